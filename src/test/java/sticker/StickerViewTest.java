/*
 * Checks that a drag on a StickerView moves only the sticker whose bounds hold the touch point,
 * reading the view's private bounds list by reflection after each drag.
 */
package sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    private static void drag(StickerView view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void aDragMovesOnlyTheStickerUnderTheFinger() {
        StickerView view = new StickerView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 200, 200);
        view.addSticker(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        // The list is fetched once, so later assertions see what the view writes into it.
        List<RectF> bounds = ReflectionHelpers.getField(view, "bounds");
        // A 20 by 20 sticker starts centred in the 200 by 200 view: 100 minus 10 is 90, 100 plus
        // 10 is 110.
        assertEquals(new RectF(90, 90, 110, 110), bounds.get(0));

        drag(view, 100, 100, 150, 120);
        // Moving from (100,100) to (150,120) shifts the sticker by 50 and 20.
        assertEquals(new RectF(140, 110, 160, 130), bounds.get(0));

        view.addSticker(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        // The new sticker also starts at 90 to 110; (95,95) lies only inside it, so the shift of
        // -60 and -40 moves it alone.
        drag(view, 95, 95, 35, 55);
        assertEquals(new RectF(30, 50, 50, 70), bounds.get(1));
        assertEquals(new RectF(140, 110, 160, 130), bounds.get(0));

        // (5,5) lies in no sticker, so nothing moves and a down there is not consumed.
        drag(view, 5, 5, 60, 60);
        assertFalse(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        assertEquals(new RectF(30, 50, 50, 70), bounds.get(1));
    }
}
