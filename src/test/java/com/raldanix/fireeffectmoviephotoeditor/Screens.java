package com.raldanix.fireeffectmoviephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/** Opens the app's screens the way it joins them: launcher, photo pick, eraser, done(). */
class Screens {

    static byte[] photo(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static MainActivity launcher() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.raldanix.fireeffectmoviephotoeditor");
        return (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Taps the launcher's button, answers the pick with the photo and returns what it starts. */
    static Intent pick(MainActivity launcher, int buttonId, byte[] photo) {
        launcher.findViewById(buttonId).performClick();
        Intent request = shadowOf(launcher).getNextStartedActivity();
        Uri uri = Uri.parse("content://media/photo/1");
        shadowOf(launcher.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(photo));
        shadowOf(launcher).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        return shadowOf(launcher).getNextStartedActivity();
    }

    static EraserActivity eraser(int nextScreen) {
        int button = nextScreen == 1 ? R.id.textButton : R.id.stickerButton;
        return start(EraserActivity.class, pick(launcher(), button, photo(Color.RED)));
    }

    /** Runs done() on the eraser screen and opens the screen it starts. */
    static <T extends Activity> T afterEraser(int nextScreen, Class<T> screen) {
        // FileProvider keeps its roots in a static cache; each test has its own storage folders.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<String, Object>());
        EraserActivity eraser = eraser(nextScreen);
        eraser.findViewById(R.id.done).performClick();
        Intent next = shadowOf(eraser).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
