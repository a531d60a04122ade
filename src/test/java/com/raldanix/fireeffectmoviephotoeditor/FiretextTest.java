/*
 * Opens Firetext the way the app does, through the eraser's done with abc 1, on mounted external
 * storage. It adds text through the text dialog, then checks the sliders, the colour and font
 * pickers, dragging and double-tap removal, numbered JPEG saving and the share intents. Added
 * texts are TextViews appended to mlayout, so the helpers treat the last child as the newest text.
 */
package com.raldanix.fireeffectmoviephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * Native graphics mode is needed to read real pixels back from saved JPEGs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FiretextTest {

    private Firetext screen;

    @Before
    public void openFromTheEraser() {
        // Saving writes to external storage, which must report itself mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screen = Screens.afterEraser(1, Firetext.class);
    }

    /**
     * If the tab opened no dialog, this returns whichever dialog was shown last.
     */
    private Dialog tap(int tab) {
        screen.findViewById(tab).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Idling the main looper lets queued main-thread work finish before the new TextView is read
     * as mlayout's last child.
     */
    private TextView addText(String text) {
        Dialog dialog = tap(R.id.tab_text);
        ((EditText) dialog.findViewById(R.id.edit_txt)).setText(text);
        dialog.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (TextView) screen.mlayout.getChildAt(screen.mlayout.getChildCount() - 1);
    }

    @Test
    public void doneAddsTheTypedTextAndCancelAddsNothing() {
        // Child count before any text is added, used as the baseline.
        int before = screen.mlayout.getChildCount();
        assertEquals("Hot", addText("Hot").getText().toString());
        assertEquals(before + 1, screen.mlayout.getChildCount());
        // Cancel closes the text dialog without adding a view.
        tap(R.id.tab_text).findViewById(R.id.cancel).performClick();
        assertEquals(before + 1, screen.mlayout.getChildCount());
    }

    @Test
    public void slidersChangeTheLastTextOrAskForTextFirst() {
        // With no text yet, a slider change shows a toast and opens the text dialog.
        screen.sizebar.setProgress(30);
        assertEquals("Add Text First", ShadowToast.getTextOfLatestToast());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.edit_txt));
        // A further progress step while that dialog is up must not open another one.
        screen.sizebar.setProgress(31);
        assertEquals("one dialog for the whole drag", 1, ShadowDialog.getShownDialogs().size());
        TextView text = addText("Hot");
        // Slider values act on the newest text.
        screen.sizebar.setProgress(40);
        screen.rotatebar.setProgress(90);
        // getTextSize returns pixels, so 40 sp is compared as 40 times scaledDensity.
        assertEquals(40 * screen.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        assertEquals(90, text.getRotation(), 0.01);
    }

    @Test
    public void thePickedColourAndFontGoToTheLastText() {
        TextView text = addText("Hot");
        Dialog picker = tap(R.id.tab_color);
        ((SeekBar) picker.findViewById(R.id.redSeekBar)).setProgress(0);
        ((SeekBar) picker.findViewById(R.id.blueSeekBar)).setProgress(0);
        // With red and blue at 0 the result is exactly Color.GREEN, so the picker must start with
        // green and alpha at 255.
        picker.findViewById(R.id.okColorButton).performClick();
        assertEquals(Color.GREEN, text.getCurrentTextColor());

        Typeface before = text.getTypeface();
        ListView fonts = (ListView) tap(R.id.tab_font).findViewById(R.id.lv);
        // The font list has one row for each FontFamily entry.
        assertEquals(screen.getResources().getStringArray(R.array.FontFamily).length, fonts.getAdapter().getCount());
        // Choosing row 1 gives the text a different Typeface object.
        fonts.performItemClick(null, 1, 0);
        assertNotSame(before, text.getTypeface());
    }

    /**
     * Times are set explicitly so the gaps between taps are known.
     */
    private static MotionEvent event(long time, int action, float x, float y) {
        return MotionEvent.obtain(time, time, action, x, y, 0);
    }

    @Test
    public void aDragMovesTheTextAndADoubleTapRemovesItOnYes() {
        TextView text = addText("Hot");
        float x = text.getX();
        text.dispatchTouchEvent(event(0, MotionEvent.ACTION_DOWN, 5, 5));
        // The finger moves (30, 20) from the down point, and the text must follow by 30 in x.
        text.dispatchTouchEvent(event(10, MotionEvent.ACTION_MOVE, 35, 25));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(x + 30, text.getX(), 0.01);

        // DOWN at 1000, UP at 1010 and DOWN again at 1100 form a double tap, which asks for
        // confirmation.
        text.dispatchTouchEvent(event(1000, MotionEvent.ACTION_DOWN, 5, 5));
        text.dispatchTouchEvent(event(1010, MotionEvent.ACTION_UP, 5, 5));
        text.dispatchTouchEvent(event(1100, MotionEvent.ACTION_DOWN, 5, 5));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Yes removes the text from mlayout.
        assertEquals(-1, screen.mlayout.indexOfChild(text));
    }

    @Test
    public void saveWritesANumberedJpegAndSaysWhere() throws Exception {
        // This is the first save, so the file counter is at 1.
        addText("Hot");
        tap(R.id.tab_save);
        // The file sits in a folder named after the app at the root of external storage.
        File saved = new File(Environment.getExternalStorageDirectory(),
                screen.getString(R.string.app_name) + "/Fire_photo1.JPEG");
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(screen.mlayout.getWidth(), photo.getWidth());
        int white = 0;
        // Over a red photo only the added text gives strong blue, so more than 20 such pixels in
        // the top-left 100x40 area show the text was drawn into the file.
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 40; y++) {
                white += Color.blue(photo.getPixel(x, y)) > 200 ? 1 : 0;
            }
        }
        assertTrue("the text is in the saved photo", white > 20);
        assertEquals("Save to : " + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // A later save, even after a share-app tap, takes the next number, 2.
        screen.findViewById(R.id.tab_shareapp).performClick();
        tap(R.id.tab_save);
        assertTrue(new File(saved.getParentFile(), "Fire_photo2.JPEG").exists());
    }

    /**
     * Shares are wrapped in a chooser; this returns the intent inside it.
     */
    private Intent shared() {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareSendsTheCurrentImageAndShareAppSendsTheAppsText() {
        // Share saves first, and the stream points at Fire_photo1 through the app's file provider,
        // with read permission granted.
        tap(R.id.tab_share);
        Intent image = shared();
        Uri uri = image.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.raldanix.fireeffectmoviephotoeditor.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("Fire_photo1.JPEG"));
        assertTrue((image.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Sharing again without changes reuses the same file instead of writing a new number.
        tap(R.id.tab_share);
        assertEquals(uri, shared().getParcelableExtra(Intent.EXTRA_STREAM));

        // After an edit, sharing writes a new file, number 2.
        addText("More");
        tap(R.id.tab_share);
        assertTrue(((Uri) shared().getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("Fire_photo2.JPEG"));

        // Share-app sends plain text that names the app.
        tap(R.id.tab_shareapp);
        Intent text = shared();
        assertEquals("text/plain", text.getType());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains(screen.getString(R.string.app_name)));
    }

    @Test
    public void aTempFileThatCannotBeWrittenFailsTheSaveAndSharesNothing() {
        // A directory at the temp file's path makes writing that file fail.
        assertTrue(screen.mFileTemp1.mkdirs());
        tap(R.id.tab_share);
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
        // After the failed save no chooser is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
