/*
 * Keeps bitmaps and their on-screen rectangles in two parallel lists at matching indices. Drawing
 * follows list order, so later stickers cover earlier ones. Hit-testing runs from the end of the
 * list so that it agrees with what is visible.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Layer of stickers over the photo. Each new sticker is placed in the middle, over the others; a
 * drag moves the topmost sticker under the finger.
 */
public class StickerView extends View {

    private final ArrayList<Bitmap> stickers = new ArrayList<>();
    private final ArrayList<RectF> bounds = new ArrayList<>();
    /**
     * Holds the same RectF object that is stored in bounds, so offsetting it moves the drawn
     * sticker directly.
     */
    private RectF dragged;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSticker(Bitmap bitmap) {
        // Example: a 100x80 bitmap in a 500x400 view gets left 200 and top 160, and is drawn at
        // its own pixel size.
        float left = (getWidth() - bitmap.getWidth()) / 2f;
        float top = (getHeight() - bitmap.getHeight()) / 2f;
        stickers.add(bitmap);
        bounds.add(new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight()));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < stickers.size(); i++) {
            // A null source rectangle draws the whole bitmap into its bounds.
            canvas.drawBitmap(stickers.get(i), null, bounds.get(i), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragged = null;
            // The loop stops at the first hit from the end, which is the sticker drawn last.
            for (int i = bounds.size() - 1; i >= 0 && dragged == null; i--) {
                if (bounds.get(i).contains(x, y)) {
                    dragged = bounds.get(i);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && dragged != null) {
            dragged.offset(x - lastX, y - lastY);
            invalidate();
        }
        // The position is updated on every event, so each MOVE offsets by the step since the
        // previous event.
        lastX = x;
        lastY = y;
        // Returning false when DOWN hits no sticker means the rest of that gesture is not
        // delivered here, so the touch passes to views below.
        return dragged != null;
    }
}
