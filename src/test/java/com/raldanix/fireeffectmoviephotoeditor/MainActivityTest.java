/*
 * Checks the launcher's hand-off through the real pick flow in Screens. Each button must start
 * EraserActivity with the exact picked bytes and its abc, and a cancelled pick must start nothing.
 */
package com.raldanix.fireeffectmoviephotoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensTheEraserWithThePickedPhotoAndItsAbc() {
        MainActivity launcher = Screens.launcher();
        byte[] photo = Screens.photo(Color.BLUE);
        int[] buttons = {R.id.textButton, R.id.stickerButton};
        // nextScreen 1 uses the text button and 2 the sticker button, matching the request codes.
        for (int nextScreen = 1; nextScreen <= 2; nextScreen++) {
            Intent started = Screens.pick(launcher, buttons[nextScreen - 1], photo);
            assertEquals(EraserActivity.class.getName(), started.getComponent().getClassName());
            // The bytes must arrive unchanged, with no re-encoding.
            assertArrayEquals(photo, started.getByteArrayExtra("image"));
            assertEquals(nextScreen, started.getIntExtra("abc", 0));
        }
    }

    @Test
    public void aCancelledPickStartsNothing() {
        MainActivity launcher = Screens.launcher();
        launcher.findViewById(R.id.textButton).performClick();
        Intent request = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // A cancelled result with null data must take the early return in onActivityResult.
        shadowOf(launcher).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
