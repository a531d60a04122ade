/*
 * Opens Sticker_Acticity through the eraser's done with abc 2. It checks the sticker gallery, that
 * saving draws the stickers into a numbered JPEG, the share, share-app and more-apps intents, and
 * that a failed save shares nothing. Added stickers are read by reflection from the private list
 * of selectedImageView.
 */
package com.raldanix.fireeffectmoviephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Gallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerActivityTest {

    private Sticker_Acticity screen;

    @Before
    public void openFromTheEraser() {
        // Saving writes to external storage, which must report itself mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screen = Screens.afterEraser(2, Sticker_Acticity.class);
    }

    /**
     * Opens the gallery and picks the first sticker, sachine1.
     */
    private void addFirstSticker() {
        screen.findViewById(R.id.tab_sticker).performClick();
        screen.simpleGallery1.performItemClick(null, 0, 0);
    }

    @Test
    public void theStickerTabShowsTheGalleryAndATapAddsThatSticker() {
        addFirstSticker();
        Gallery gallery = screen.simpleGallery1;
        assertEquals(View.VISIBLE, gallery.getVisibility());
        // The gallery holds every id in Constants.sachineSrc.
        assertEquals(Constants.sachineSrc.length, gallery.getAdapter().getCount());
        List<Bitmap> stickers = ReflectionHelpers.getField(screen.selectedImageView, "stickers");
        assertEquals(1, stickers.size());
        Bitmap first = BitmapFactory.decodeResource(screen.getResources(), R.drawable.sachine1);
        // The added bitmap must come from the same drawable, compared at pixel (24, 24).
        assertEquals(first.getPixel(24, 24), stickers.get(0).getPixel(24, 24));
    }

    @Test
    public void saveWritesANumberedJpegWithTheStickersAndSaysWhere() throws Exception {
        addFirstSticker();
        // Save file names use the Firephotoeditor prefix, numbered from 1, in the app-named
        // folder.
        screen.findViewById(R.id.tab_save).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(),
                screen.getString(R.string.app_name) + "/Firephotoeditor1.JPEG");
        assertEquals("Save to : " + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The sticker is placed in the middle, so the centre pixel should be close to the
        // sticker's own; a margin of 30 allows for JPEG loss and scaling.
        int middle = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        int sticker = BitmapFactory.decodeResource(screen.getResources(), R.drawable.sachine1).getPixel(24, 24);
        assertTrue(Math.abs(Color.green(middle) - Color.green(sticker)) < 30);
        assertTrue(Math.abs(Color.red(middle) - Color.red(sticker)) < 30);
    }

    private Intent started(String action) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        return intent;
    }

    @Test
    public void shareShareAppAndMoreAppsStartWhatTheySay() {
        // Share with no stickers still saves, as Firephotoeditor1.
        screen.findViewById(R.id.tab_share).performClick();
        Intent image = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = image.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.raldanix.fireeffectmoviephotoeditor.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("Firephotoeditor1.JPEG"));
        // After a sticker is added, the next share writes number 2.
        addFirstSticker();
        screen.findViewById(R.id.tab_share).performClick();
        Intent current = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(((Uri) current.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("Firephotoeditor2.JPEG"));

        screen.findViewById(R.id.tab_shareapp).performClick();
        Intent text = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        // Share-app text must contain the package name.
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains(screen.getPackageName()));

        // More-apps starts a view intent, and only its host is checked.
        screen.findViewById(R.id.tab_moreapp).performClick();
        assertEquals("play.google.com", started(Intent.ACTION_VIEW).getData().getHost());
    }

    @Test
    public void aSaveFileThatCannotBeWrittenFailsTheSaveAndSharesNothing() {
        // A directory at the first save file's path makes the save fail.
        assertTrue(new File(Environment.getExternalStorageDirectory(),
                screen.getString(R.string.app_name) + "/Firephotoeditor1.JPEG").mkdirs());
        screen.findViewById(R.id.tab_share).performClick();
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
        // No share is started after the failed save.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
