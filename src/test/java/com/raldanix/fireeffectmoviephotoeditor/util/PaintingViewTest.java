/*
 * Drives a PaintingView with synthetic touches and judges the result by rendering it into a fresh
 * bitmap and reading pixel alpha. Each view sits over a fully opaque red 100 by 100 photo, or
 * none, so 255 means the photo shows and 0 means nothing was drawn there. Strokes erase, so undo,
 * redo, move mode and brush softness are all measured by which pixels turn transparent.
 */
package com.raldanix.fireeffectmoviephotoeditor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes draw() really rasterise, so the pixel reads see actual erasing and
 * blurring.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintingViewTest {

    private static PaintingView view(Bitmap photo) {
        PaintingView view = new PaintingView(RuntimeEnvironment.getApplication(), photo);
        // Without layout the view would have zero size; 100 by 100 matches the photo and the
        // bitmap that alpha() reads.
        view.layout(0, 0, 100, 100);
        return view;
    }

    private static PaintingView redPhotoView() {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        return view(photo);
    }

    private static boolean touch(PaintingView view, int action, float x, float y) {
        // The return value tells whether the view handled the event, which the no-photo test
        // checks.
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A horizontal stroke at height y from x 10 to 90. */
    private static void stroke(PaintingView view, float y) {
        touch(view, MotionEvent.ACTION_DOWN, 10, y);
        touch(view, MotionEvent.ACTION_MOVE, 50, y);
        touch(view, MotionEvent.ACTION_MOVE, 90, y);
        touch(view, MotionEvent.ACTION_UP, 90, y);
    }

    private static int alpha(PaintingView view, int x, int y) {
        // A new bitmap starts fully transparent, so anything the view leaves undrawn reads as
        // alpha 0.
        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return Color.alpha(shown.getPixel(x, y));
    }

    @Test
    public void aStrokeErasesItsPathAndUndoRedoTakeItBackAndAgain() {
        PaintingView view = redPhotoView();
        stroke(view, 50);
        assertEquals(0, alpha(view, 50, 50));
        assertEquals(255, alpha(view, 50, 5));
        view.onClickUndo();
        assertEquals(255, alpha(view, 50, 50));
        view.onClickRedo();
        assertEquals(0, alpha(view, 50, 50));
        // A redo with nothing to redo, and a second undo past the only stroke, must both leave the
        // view unchanged.
        view.onClickRedo();
        view.onClickUndo();
        view.onClickUndo();
        assertEquals(255, alpha(view, 50, 50));
    }

    @Test
    public void aNewStrokeAfterUndoDropsTheRedo() {
        PaintingView view = redPhotoView();
        stroke(view, 20);
        view.onClickUndo();
        stroke(view, 80);
        // The stroke at row 80 cleared the redo history, so this cannot restore the one at row 20.
        view.onClickRedo();
        assertEquals(255, alpha(view, 50, 20));
        assertEquals(0, alpha(view, 50, 80));
    }

    @Test
    public void aDragInMoveModeMovesThePhotoAndErasesNothing() {
        PaintingView view = redPhotoView();
        view.setMove(true);
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_MOVE, 80, 50);
        touch(view, MotionEvent.ACTION_UP, 80, 50);
        // The drag shifts the photo 30 pixels right, leaving columns 0 to 29 uncovered; move mode
        // erases nothing, so columns 50 and 95 stay opaque.
        assertEquals(0, alpha(view, 10, 50));
        assertEquals(255, alpha(view, 50, 50));
        assertEquals(255, alpha(view, 95, 50));
    }

    @Test
    public void aSoftStrokeLeavesPartlyTransparentPixelsAtItsEdge() {
        PaintingView soft = redPhotoView();
        soft.setBlurBrush(true);
        soft.setBrushSize(30);
        stroke(soft, 50);
        PaintingView hard = redPhotoView();
        hard.setBrushSize(30);
        stroke(hard, 50);
        // A soft brush fades over several rows, while a hard one allows at most two anti-aliased
        // edge pixels.
        assertTrue(partlyTransparent(soft) > 4);
        assertTrue(partlyTransparent(hard) <= 2);
    }

    private static int partlyTransparent(PaintingView view) {
        int count = 0;
        // Scans column 50 from the stroke's centre row down, and each alpha() call redraws the
        // whole view.
        for (int y = 50; y < 100; y++) {
            int alpha = alpha(view, 50, y);
            if (alpha > 0 && alpha < 255) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void withoutAPhotoTouchesDoNothing() {
        PaintingView view = view(null);
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 50, 50));
        assertEquals(0, alpha(view, 50, 50));
    }
}
