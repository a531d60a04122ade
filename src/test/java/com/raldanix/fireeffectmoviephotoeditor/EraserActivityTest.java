/*
 * Reaches EraserActivity through the real launcher and photo pick in Screens. It reads the
 * PaintingView's private fields by reflection to check what each tab sets, that undo and redo
 * reach the view, and that the background dialog changes the shown image. It also checks that done
 * renders the layout to JPEG and starts the next screen only for abc 1 and 2.
 */
package com.raldanix.fireeffectmoviephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Native graphics mode gives bitmaps real pixels, which the pixel checks here depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserActivityTest {

    /**
     * Assumes the message bar's background is a ColorDrawable.
     */
    private static int messageColor(EraserActivity eraser) {
        return ((ColorDrawable) eraser.findViewById(R.id.messageView).getBackground()).getColor();
    }

    /**
     * The move and blurBrush fields are read by name, so renaming them in PaintingView breaks this
     * helper.
     */
    private static void tapAndAssertMode(EraserActivity eraser, int tab, int color, boolean move, boolean blur) {
        eraser.findViewById(tab).performClick();
        assertEquals(eraser.getResources().getColor(color), messageColor(eraser));
        assertEquals(move, ReflectionHelpers.getField(eraser.pv, "move"));
        assertEquals(blur, ReflectionHelpers.getField(eraser.pv, "blurBrush"));
    }

    @Test
    public void eachTabGivesTheViewItsModeAndTheMessageBarItsColour() {
        EraserActivity eraser = Screens.eraser(1);
        // Blur turns blurBrush on and leaves move mode.
        tapAndAssertMode(eraser, R.id.Blur, R.color.colorflip, false, true);
        tapAndAssertMode(eraser, R.id.Move, R.color.colormove, true, false);
        // Move mode hides the size bar.
        assertEquals(View.GONE, eraser.sizebar.getVisibility());
        tapAndAssertMode(eraser, R.id.Eraser, R.color.colorEraser, false, false);
        // Eraser after Move sets brush size 60 and shows the size bar again.
        assertEquals(60, (int) ReflectionHelpers.getField(eraser.pv, "brushSize"));
        assertEquals(View.VISIBLE, eraser.sizebar.getVisibility());
        // A second Eraser tap in a row gives the accent colour, with both modes still off.
        tapAndAssertMode(eraser, R.id.Eraser, R.color.colorAccent, false, false);
        // Size bar progress goes straight into brushSize.
        eraser.sizebar.setProgress(25);
        assertEquals(25, (int) ReflectionHelpers.getField(eraser.pv, "brushSize"));
    }

    @Test
    public void undoAndRedoReachTheView() {
        EraserActivity eraser = Screens.eraser(1);
        // DOWN and UP at different points make one stroke.
        eraser.pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        eraser.pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60, 20, 0));
        // This is the view's live list, so later size checks see each undo and redo.
        List<?> strokes = ReflectionHelpers.getField(eraser.pv, "strokes");
        tapAndAssertMode(eraser, R.id.Undo, R.color.colorUndo, false, false);
        assertEquals(0, strokes.size());
        tapAndAssertMode(eraser, R.id.Redo, R.color.colorRedo, false, false);
        assertEquals(1, strokes.size());
    }

    @Test
    public void theBackgroundGridSetsTheBackground() {
        EraserActivity eraser = Screens.eraser(2);
        eraser.findViewById(R.id.backgroung).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.coverpagegriddView);
        // The background dialog's grid is expected to hold 15 entries.
        assertEquals(15, grid.getAdapter().getCount());
        // Position 2 is the third background, which is compared with extras_obj_3 below.
        grid.performItemClick(null, 2, 2);
        Bitmap shown = ((BitmapDrawable) ((ImageView) eraser.findViewById(R.id.objectimage)).getDrawable()).getBitmap();
        Bitmap third = BitmapFactory.decodeResource(eraser.getResources(), R.drawable.extras_obj_3);
        // The pixels are read at different coordinates because the shown bitmap may be scaled; the
        // check relies on the picture being even in colour around those points.
        assertEquals(third.getPixel(1, 1), shown.getPixel(5, 5));
        // Choosing a background also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void doneSendsTheRenderedPhotoToTheNextScreenForAbc1And2Only() {
        // abc 1 leads to Firetext and abc 2 to Sticker_Acticity.
        for (Class<?> screen : new Class<?>[] {Firetext.class, Sticker_Acticity.class}) {
            EraserActivity eraser = Screens.eraser(screen == Firetext.class ? 1 : 2);
            eraser.findViewById(R.id.done).performClick();
            Intent next = shadowOf(eraser).getNextStartedActivity();
            assertEquals(screen.getName(), next.getComponent().getClassName());
            byte[] jpeg = next.getByteArrayExtra("image");
            Bitmap rendered = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            // The JPEG is the layout rendered at its own width, not the 64x48 photo from Screens.
            assertEquals(eraser.mlayout.getWidth(), rendered.getWidth());
            int middle = rendered.getPixel(rendered.getWidth() / 2, rendered.getHeight() / 2);
            // Nothing was erased, so the middle stays red; the loose limits allow for JPEG loss.
            assertTrue(Color.red(middle) > 200 && Color.green(middle) < 50);
        }
        // An abc of 3 is built by hand because the launcher only ever sends 1 or 2.
        Intent other = new Intent().putExtra("image", Screens.photo(Color.RED)).putExtra("abc", 3);
        EraserActivity eraser = Screens.start(EraserActivity.class, other);
        eraser.findViewById(R.id.done).performClick();
        assertNull(shadowOf(eraser).getNextStartedActivity());
    }
}
