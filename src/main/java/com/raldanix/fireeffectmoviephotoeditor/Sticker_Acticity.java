/*
 * Shows a photo received as encoded bytes in the "image" extra, lets the user pick stickers from a
 * gallery strip and drop them onto a StickerView, then saves or shares the composed screen. A
 * bottom bar drives everything: its select and reselect listeners run the same actions for the
 * sticker, save, share, share-app and more-apps tabs. Saving renders the mlayout container through
 * its drawing cache into a temp JPEG, then copies it to a numbered file whose number comes from a
 * counter in default shared preferences. The issaved flag ties these steps together: saveas sets
 * it, an added or dragged sticker clears it, and sharing saves first only when it is clear.
 */
package com.raldanix.fireeffectmoviephotoeditor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.IdRes;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sticker.StickerView;

public class Sticker_Acticity extends AppCompatActivity {
    StickerView selectedImageView;
    RelativeLayout mlayout;
    Gallery simpleGallery1;
    /**
     * Last sticker bitmap decoded from the gallery; it persists between clicks and is what
     * addSticker receives.
     */
    Bitmap frameBitmap;
    public File imageSaveFile = null;
    /**
     * Name of the intermediate JPEG that saveas writes before copying; createAppDir puts it in the
     * external temp folder or the internal files dir.
     */
    public static String TEMP_PHOTO_FILE_NAME = "Fire_photo.jpg";
    /**
     * Base name of the saved copy, assigned in saveas; with external storage the preference
     * counter and ".JPEG" are appended, e.g. Firephotoeditor4.JPEG.
     */
    public static String TEMP_PHOTO_FILE_NAME1;
    public static int position;
    public File imageFile;
    AdView adView;
    ImageView objectimage;
    InterstitialAd iad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        objectimage=findViewById(R.id.objectimage);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        selectedImageView = findViewById(R.id.selectedImageView);
        // The caller must supply a non-null "image" byte array; a missing extras bundle or array
        // fails here before any view is wired.
        Bundle b = getIntent().getExtras();
        byte[] bytes = b.getByteArray("image");
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        objectimage.setImageBitmap(bitmap);
       messageView = findViewById(R.id.messageView);
       // onCrt needs selectedImageView and messageView already looked up, because its listeners
       // use both.
       onCrt();
        // saveas writes to the mFileTemp1 path set here, so this must run before any save.
        createAppDir();
        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);
        // One interstitial is created here and reused; each ad-triggering action reloads it with
        // adRequest before calling show.
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.ad_unit_id));
        iad.loadAd(adRequest);
    }
    public void onCrt() {
        simpleGallery1 = findViewById(R.id.simpleGallery1);

        mlayout = findViewById(R.id.mlayout);
        selectedImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A moved sticker is a new edit, so the next Share saves again.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    issaved = false;
                }
                // Returning false leaves the event unconsumed, so the StickerView still handles
                // the drag itself.
                return false;
            }
        });
        BottomBar bottomBar = findViewById(R.id.bottomBar);
        // Runs when a different tab is chosen; each branch sets the messageView colour and hides
        // the gallery unless the sticker tab is active.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                if (tabId == R.id.tab_sticker) {
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorflip));
                    simpleGallery1.setVisibility(View.VISIBLE);
                    // Puts 15 pixels between thumbnails in the strip.
                    simpleGallery1.setSpacing(15);

                    // Rebuilds the adapter and click handler every time the sticker tab is chosen.
                    showTemplateDialog(Constants.tag_Sachine);

                } else if (tabId == R.id.tab_save) {

                    simpleGallery1.setVisibility(View.INVISIBLE);
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorsave));
                    // Saves unconditionally, so each tap advances the preference counter and
                    // writes another numbered file.
                    saveas();
                    iad.loadAd(adRequest);
                    iad.show();

                } else if (tabId == R.id.tab_share) {

                    simpleGallery1.setVisibility(View.INVISIBLE);
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorshare));

                    // Every added or moved sticker clears the flag, so sharing reuses the last
                    // saved file only while it still shows the current stickers.
                    if (issaved == false) {
                        saveas();
                    }
                    // A failed save leaves nothing current to share.
                    if (issaved == false) {
                        return;
                    }
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("image/jpeg");

                    // Wraps the saved file in a content URI from the FileProvider with this
                    // authority; the read-permission flag lets the receiving app open it.
                    Uri photoURI = FileProvider.getUriForFile(Sticker_Acticity.this, "com.raldanix.fireeffectmoviephotoeditor.provider", imageSaveFile);
                    share.putExtra(Intent.EXTRA_STREAM, photoURI);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(Intent.createChooser(share, "Share image using"));

                } else if (tabId == R.id.tab_shareapp) {
                    simpleGallery1.setVisibility(View.INVISIBLE);
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorshareapp));
                    shareapp();

                } else if (tabId == R.id.tab_moreapp) {
                    simpleGallery1.setVisibility(View.INVISIBLE);
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                // Opens the store developer page in whichever app handles the view intent.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                startActivity(intent);
                }
            }
        });

        // Tapping the tab that is already selected fires this listener instead, so every action is
        // repeated here; the only difference is that more-apps opens a store search rather than
        // the developer page.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                if (tabId == R.id.tab_sticker) {
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorflip));
                    simpleGallery1.setVisibility(View.VISIBLE);
                    simpleGallery1.setSpacing(15);
                    showTemplateDialog(Constants.tag_Sachine);
                } else if (tabId == R.id.tab_save) {
                    simpleGallery1.setVisibility(View.INVISIBLE);
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorsave));
                    saveas();
                    iad.loadAd(adRequest);
                    iad.show();
                } else if (tabId == R.id.tab_share) {
                    simpleGallery1.setVisibility(View.INVISIBLE);
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorshare));

                    // Same rule as the select listener: save only when stale, and stop if that
                    // save failed.
                    if (issaved == false) {
                        saveas();
                    }
                    if (issaved == false) {
                        return;
                    }

                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("image/jpeg");

                    Uri photoURI = FileProvider.getUriForFile(Sticker_Acticity.this, "com.raldanix.fireeffectmoviephotoeditor.provider", imageSaveFile);
                    share.putExtra(Intent.EXTRA_STREAM, photoURI);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(Intent.createChooser(share, "Share image using"));
                } else if (tabId == R.id.tab_shareapp) {
                    simpleGallery1.setVisibility(View.INVISIBLE);
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorshareapp));
                    shareapp();
                } else if (tabId == R.id.tab_moreapp) {
                    simpleGallery1.setVisibility(View.INVISIBLE);
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=example%20studio&c=apps&hl=en"));
                    startActivity(intent);

                }
            }
        });
    }
    /**
     * Fills the gallery with the thumbnails for pos and installs a click handler that turns the
     * clicked position into a sticker on the StickerView.
     */
    private void showTemplateDialog(final int pos) {
        simpleGallery1.setAdapter(new ImageAdapterGridd(this, pos));
        simpleGallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Only the tag_Sachine set is mapped; index is the clicked adapter position and
                // indexes sachineSrc directly, so the adapter's order must match that array.
                if (pos == Constants.tag_Sachine) {
                    frameBitmap = BitmapFactory.decodeResource(getResources(), Constants.sachineSrc[index]);
                }
                selectedImageView.addSticker(frameBitmap);
                // The new sticker makes the last saved file stale, so the next Share saves again.
                issaved = false;
                iad.loadAd(adRequest);
                iad.show();
            }
        });
    }
    File mFileTemp1;
    AdRequest adRequest = new AdRequest.Builder().build();
    /**
     * Creates <external storage>/<app name>/temp and sets mFileTemp1 inside it, or falls back to
     * the internal files dir when external storage is not mounted.
     */
    private void createAppDir() {
        String app_path_root = Environment.getExternalStorageDirectory().getAbsoluteFile()
                + "/";

        // The mkdirs result is ignored; an existing folder is fine.
        new File(app_path_root + getString(R.string.app_name) + "/temp")
                .mkdirs();

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            this.mFileTemp1 = new File(app_path_root + getString(R.string.app_name) + "/temp/", TEMP_PHOTO_FILE_NAME);
        } else {
            this.mFileTemp1 = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
    }
    private TextView messageView;
    private boolean issaved = false;
    public void saveas() {
        // Set first so that any failure below can clear it; callers read the flag after the call
        // to learn whether the save succeeded.
        issaved = true;
        TEMP_PHOTO_FILE_NAME1 = "Firephotoeditor";
        mlayout.setDrawingCacheEnabled(true);
        int width = mlayout.getMeasuredWidth();
        int height = mlayout.getMeasuredHeight();
        // Forcing a layout at the measured size makes the drawing cache cover the whole container.
        mlayout.layout(0, 0, width, height);
        Bitmap bmtemp = mlayout.getDrawingCache(true);
        try {
            FileOutputStream fos = new FileOutputStream(this.mFileTemp1);
            // JPEG at quality 90.
            bmtemp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (IOException e2) {
            e2.printStackTrace();
            issaved = false;
        }
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The counter advances on every call, even when the JPEG write failed; e.g. a stored 3
        // becomes 4 and gives Firephotoeditor4.JPEG. commit writes it synchronously.
        int count = mPrefs.getInt("count", 0);
        count++;
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt("count", count);
        editor.commit();
        String app_path_root = Environment.getExternalStorageDirectory().getAbsoluteFile()
                + "/";
        new File(app_path_root + getString(R.string.app_name) + "/"
                + getString(R.string.app_name)).mkdirs();

        if (Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState())) {
            this.imageSaveFile = new File(app_path_root
                    + getString(R.string.app_name) + "/" + TEMP_PHOTO_FILE_NAME1 + count
                    + ".JPEG");
            FileOutputStream fos;
            try {
                // Opening and closing the stream creates an empty target file, which copyFile then
                // overwrites.
                fos = new FileOutputStream(this.imageSaveFile);
                fos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        } else {
            // This internal fallback name has no counter or extension, so each save here replaces
            // the same file.
            this.imageSaveFile = new File(getFilesDir(),
                    TEMP_PHOTO_FILE_NAME1);
        }
        try {
            copyFile(this.mFileTemp1, this.imageSaveFile);
        } catch (IOException e) {
            e.printStackTrace();
            issaved = false;
        }
        // Restores mlayout to the photo view's size below messageView after the forced layout
        // above.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(objectimage.getWidth(), objectimage.getHeight());

        params.addRule(RelativeLayout.BELOW, R.id.messageView);
        params.setMargins(0, 0, 0, 0);
        mlayout.setLayoutParams(params);
        mlayout.setDrawingCacheEnabled(false);
        // The check comes after the layout reset and cache release, so the container is restored
        // whether or not the save worked.
        if (issaved == false) {
            Toast.makeText(this, "Save failed", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "Save to : " + this.imageSaveFile.getAbsolutePath(),
                Toast.LENGTH_SHORT).show();
        try {
            // Asks the media scanner to index the new file so gallery apps can list it; the
            // completion callback does nothing.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{this.imageSaveFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                }
            });

            // Any exception from the scan request or this broadcast is swallowed, so the save
            // still counts as done.
            sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
        }
    }
    /**
     * Copies sourceFile into destFile byte for byte, replacing any existing content; saveas uses
     * it to move the temp JPEG to its numbered name.
     */
    public void copyFile(File sourceFile, File destFile)
            throws IOException {
        InputStream in = new FileInputStream(sourceFile);
        OutputStream out = new FileOutputStream(destFile);

        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of stream, which ends the loop; each pass writes only the len
        // bytes actually read.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }
    /**
     * Opens a chooser to send a plain-text message carrying the app name and a store link built
     * from this package name.
     */
    public void shareapp() {

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        String shareBody = "Hey there i am using this beautiful andoroid app "
                + getString(R.string.app_name)
                + "\nIts really nice to have this app in my phone."
                + "\n\nYou can also download it from here \n\n"
                + "https://play.google.com/store/apps/details?id=" + getPackageName();
        String subject = getString(R.string.app_name);
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        share.putExtra(Intent.EXTRA_TEXT, shareBody);

        startActivity(Intent.createChooser(share, "Share Via"));

    }
}
