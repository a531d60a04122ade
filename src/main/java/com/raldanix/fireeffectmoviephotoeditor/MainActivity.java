/*
 * Copies the chosen image's bytes fully into memory and passes them, unchanged, as the "image"
 * extra of an EraserActivity intent. The two button handlers differ only in the request code, and
 * that code comes back in onActivityResult and is sent on as "abc".
 */
package com.raldanix.fireeffectmoviephotoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Start screen: picks a photo from the device and opens EraserActivity with it. The request code
 * is the "abc" that EraserActivity.done() follows: 1 for fire text, 2 for stickers.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * The View parameter is not used here.
     */
    public void pickForText(View v) {
        pickPhoto(1);
    }

    public void pickForStickers(View v) {
        pickPhoto(2);
    }

    /**
     * The request code is kept by the platform and returned in onActivityResult, where it becomes
     * the abc extra.
     */
    private void pickPhoto(int nextScreen) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, nextScreen);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no URI, ends here, so no screen is started.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            // Reads in chunks of up to 1024 bytes until read reports no more data, so images of
            // any size are gathered whole.
            while ((len = in.read(buf)) > 0) {
                bytes.write(buf, 0, len);
            }
            in.close();
            Intent intent = new Intent(this, EraserActivity.class);
            // The encoded bytes are sent exactly as they were read, and MainActivityTest compares
            // them byte for byte.
            intent.putExtra("image", bytes.toByteArray());
            intent.putExtra("abc", requestCode);
            startActivity(intent);
        } catch (IOException e) {
            Toast.makeText(this, "Could not read the photo", Toast.LENGTH_SHORT).show();
        }
    }
}
