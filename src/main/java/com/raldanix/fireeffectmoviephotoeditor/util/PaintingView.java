/*
 * Keeps a list of strokes and a redo list. A touch either pans the photo (move mode) or extends
 * the newest stroke. Each draw rebuilds the photo-to-view matrix and paints the photo and all
 * strokes into an offscreen layer. The setters only store values: brush size and blur are read
 * when a stroke starts, so they affect new strokes only.
 */
package com.raldanix.fireeffectmoviephotoeditor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows the photo scaled to fit, and erases it along finger strokes so that what lies below shows
 * through. Strokes are kept in photo coordinates, so they move with the photo in move mode and can
 * be undone and redone.
 */
public class PaintingView extends View {

    private final Bitmap photo;
    private final Matrix matrix = new Matrix();
    /**
     * Strokes are drawn in list order. undoneStrokes holds strokes taken off by undo, newest last,
     * and is emptied when a new stroke begins.
     */
    private final ArrayList<Stroke> strokes = new ArrayList<>();
    private final ArrayList<Stroke> undoneStrokes = new ArrayList<>();
    private int brushSize = 40;
    private boolean blurBrush;
    private boolean move;
    /**
     * moveX and moveY add up the pan in view pixels. lastX and lastY hold the previous touch
     * position, and only move mode uses them.
     */
    private float moveX, moveY, lastX, lastY;

    public PaintingView(Context context, Bitmap photo) {
        super(context);
        this.photo = photo;
    }

    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
    }

    public void setBlurBrush(boolean blurBrush) {
        this.blurBrush = blurBrush;
    }

    public void setMove(boolean move) {
        this.move = move;
    }

    /**
     * Moves the newest stroke onto the redo list, and does nothing when there are no strokes.
     */
    public void onClickUndo() {
        if (!strokes.isEmpty()) {
            undoneStrokes.add(strokes.remove(strokes.size() - 1));
        }
    }

    /**
     * After several undos, each redo brings back the most recently undone stroke first.
     */
    public void onClickRedo() {
        if (!undoneStrokes.isEmpty()) {
            strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
        }
    }

    /** Maps the photo onto the view: scaled to fit, centred, then shifted by the moves. */
    private float updateMatrix() {
        // Example: a 1000x500 view and a 200x200 photo give scale min(5, 2.5) = 2.5. The photo is
        // drawn 500x500 and shifted by (250, 0), plus the pan.
        float scale = Math.min(getWidth() / (float) photo.getWidth(), getHeight() / (float) photo.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - photo.getWidth() * scale) / 2 + moveX,
                (getHeight() - photo.getHeight() * scale) / 2 + moveY);
        // The scale is returned so onTouchEvent can turn the on-screen brush size into photo
        // units.
        return scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (photo == null) {
            return;
        }
        updateMatrix();
        // The layer is needed because DST_OUT strokes then clear alpha from the photo inside the
        // layer, not from the window. That leaves transparent holes when the layer is composited
        // over what lies beneath.
        int saved = canvas.saveLayer(null, null);
        // The matrix is applied after saveLayer, so strokes stored in photo coordinates line up
        // with the bitmap.
        canvas.concat(matrix);
        canvas.drawBitmap(photo, 0, 0, null);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (photo == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // On DOWN only the position is recorded, so the first move step is measured from the
        // touch-down point and not from an older gesture.
        if (move) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                moveX += x - lastX;
                moveY += y - lastY;
            }
            lastX = x;
            lastY = y;
            invalidate();
            return true;
        }
        // The inverse matrix maps the touch into photo space. With scale 2.5 and offset (250, 0),
        // view point (300, 50) becomes photo point (20, 20).
        float scale = updateMatrix();
        Matrix toPhoto = new Matrix();
        matrix.invert(toPhoto);
        float[] point = {x, y};
        toPhoto.mapPoints(point);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Stroke stroke = new Stroke();
            // Dividing by scale keeps the stroke brushSize view pixels wide on screen: 40 / 2.5 =
            // 16 photo pixels.
            stroke.paint.setStrokeWidth(brushSize / scale);
            if (blurBrush) {
                // The blur radius is a quarter of the width plus 1, so it is never zero, which
                // BlurMaskFilter does not accept. A width of 16 gives a radius of 5.
                stroke.paint.setMaskFilter(new BlurMaskFilter(brushSize / scale / 4 + 1, BlurMaskFilter.Blur.NORMAL));
            }
            stroke.path.moveTo(point[0], point[1]);
            strokes.add(stroke);
            // New drawing discards the redo list, so strokes undone earlier can no longer come
            // back.
            undoneStrokes.clear();
        }
        // Every event, including DOWN and UP, adds a point to the newest stroke.
        strokes.get(strokes.size() - 1).path.lineTo(point[0], point[1]);
        invalidate();
        return true;
    }

    /** One erasing stroke: its path in photo coordinates and the brush it was drawn with. */
    private static class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Stroke() {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // DST_OUT removes destination pixels where this paint is opaque; the paint's own
            // colour never shows.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }
    }
}
