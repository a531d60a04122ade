/*
 * Lets the user place draggable text over a picture handed in by the starting intent, style it,
 * and save or share the composed result as a JPEG. onCreate decodes the picture, sizes the header
 * and wires the bottom bar through onCrt, whose tabs open the text, color and font dialogs or call
 * saveas and the share paths. All styling goes to textDynamic, the text view added most recently,
 * and every edit clears issaved, which the share tabs check to decide whether to render again.
 * saveas renders mlayout into the temp file chosen by createAppDir, then copies it to a numbered
 * file that sharing exposes through a content URI.
 */
package com.raldanix.fireeffectmoviephotoeditor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.IdRes;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pes.androidmaterialcolorpickerdialog.ColorPicker;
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

/**
 * The activity's fields are shared by all its listeners; mlayout holds the picture and the added
 * text views and is the view that saveas renders.
 */
public class Firetext extends AppCompatActivity {


    RelativeLayout mlayout;
    StickerView selectedImageView;
    /**
     * Newest text view added by showtextdialog; null until the first Done, which the size,
     * rotation, font and color handlers test before styling.
     */
    private TextView textDynamic;
    private TextView messageView;
    /**
     * Base name for saved files; saveas sets it before building the numbered output name.
     */
    public static String TEMP_PHOTO_FILE_NAME1;
    /**
     * Name of the intermediate render file, placed in a folder by createAppDir.
     */
    public static String TEMP_PHOTO_FILE_NAME = "Fire_photo.jpg";
    ImageView objectimage;
    String name;

    RelativeLayout skbr;
    SeekBar sizebar, rotatebar;
    public static int position = 0;
    Gallery simpleGallery1;
    ColorPicker cp;
    private String[] fontface;
    private GestureDetector gestureDetecture;
    /**
     * Set at the start of saveas, cleared by a failed write there and by every edit; the share
     * tabs reuse imageSaveFile only while it is true.
     */
    private boolean issaved = false;
    /**
     * Last text dialog created; the seek bars check it so they do not open a second one while it
     * is still showing.
     */
    private Dialog textdialog;
    /**
     * Starts true and is not changed in this class, so SnapDrag always drags and consumes the
     * touch.
     */
    private boolean isTextMode = true;


    InterstitialAd iad;
    AdView adView;
    /**
     * One request object reused for the banner and every interstitial load.
     */
    AdRequest adRequest = new AdRequest.Builder().build();
    Bitmap frameBitmap;
    /**
     * Output file of the latest saveas, which both share tabs hand out; null until the first save.
     */
    public File imageSaveFile = null;
    public File imageFile;
    /**
     * Intermediate JPEG that saveas writes before copying; set once by createAppDir during
     * onCreate.
     */
    File mFileTemp1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firetext);

        gestureDetecture = new GestureDetector(this, new GestureListener());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        objectimage = findViewById(R.id.objectimage);

        // The starting intent must carry extras holding a byte array under "image"; without them
        // the decode below cannot run.
        Bundle bundle = getIntent().getExtras();

        byte[] byteArray = bundle.getByteArray("image");

        Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

        objectimage.setImageBitmap(bmp);

        messageView = findViewById(R.id.messageView);
        // Header height scales with the screen at 70 px per 800 px of height, e.g. a 1920 px tall
        // screen gives 1920 * 70 / 800 = 168 px.
        DisplayMetrics dims = getResources().getDisplayMetrics();
        int height = dims.heightPixels;
        height = height * 70 / 800;

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                height);
        layoutParams2.setMargins(0, 0, 0, 0);
        findViewById(R.id.messageView).setLayoutParams(layoutParams2);


        // onCrt runs after setContentView because it looks up views, and createAppDir must run
        // before any save because saveas writes to mFileTemp1.
        onCrt();

        createAppDir();


        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);
        // The interstitial is loaded here so it can be ready by the time the save tab or the font
        // list calls show().
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.ad_unit_id));
        iad.loadAd(adRequest);
    }

    /**
     * Binds the seek bars and the bottom bar; selected and reselected tabs run the same actions,
     * except that sharing on reselect uses a generic image type and adds a text line.
     */
    public void onCrt() {

        sizebar = findViewById(R.id.sizebar);
        // Progress is passed straight to setTextSize, which reads it as scaled pixels, so the
        // bar's range is the range of text sizes.
        sizebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {
                if (textDynamic != null) {
                    issaved = false;
                    textDynamic.setTextSize(progress);
                } else if (textdialog == null || !textdialog.isShowing()) {
                    // A drag asks for text once, not on every progress step.
                    Toast.makeText(getApplicationContext(), "Add Text First", Toast.LENGTH_SHORT).show();
                    showtextdialog();
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        //Rotation bar

        rotatebar = findViewById(R.id.rotatebar);
        // Progress becomes the rotation in degrees around the view's pivot; as with the size bar,
        // with no text it prompts once rather than on each step.
        rotatebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {
                if (textDynamic != null) {
                    issaved = false;
                    textDynamic.setRotation(progress);
                } else if (textdialog == null || !textdialog.isShowing()) {
                    Toast.makeText(getApplicationContext(), "Add Text First", Toast.LENGTH_SHORT).show();
                    showtextdialog();

                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        skbr = findViewById(R.id.skbr);


        mlayout = findViewById(R.id.mlayout);

        BottomBar bottomBar = findViewById(R.id.bottomBar);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {

                // Each tab tints the header with its own color, and only the tabs that edit text
                // show the two bars.
                if (tabId == R.id.tab_text) {
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorflip));
                    showtextdialog();

                    sizebar.setVisibility(View.VISIBLE);
                    rotatebar.setVisibility(View.VISIBLE);
                } else if (tabId == R.id.tab_color) {
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    showcolordialog();

                    sizebar.setVisibility(View.VISIBLE);
                    rotatebar.setVisibility(View.VISIBLE);


                } else if (tabId == R.id.tab_font) {
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorshare));

                    sizebar.setVisibility(View.VISIBLE);
                    rotatebar.setVisibility(View.VISIBLE);
                    list();

                } else if (tabId == R.id.tab_save) {

                    // The interstitial is requested again and shown before the save runs.
                    iad.loadAd(adRequest);
                    iad.show();

                    sizebar.setVisibility(View.GONE);
                    rotatebar.setVisibility(View.GONE);
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorsave));
                    saveas();
                } else if (tabId == R.id.tab_share) {
                    sizebar.setVisibility(View.GONE);
                    rotatebar.setVisibility(View.GONE);
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorshare));

                    // Every edit clears issaved, so sharing reuses the last written
                    // imageSaveFile only while it still shows the current edits.
                    if (!issaved)
                        saveas();
                    // A failed save leaves nothing current to share.
                    if (!issaved)
                        return;


                    // The file goes out as a content URI from FileProvider with a read grant, so
                    // the receiving app can open it; the authority must match a declared provider
                    // whose paths cover the save folder.
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    shareIntent.putExtra(
                            Intent.EXTRA_STREAM, FileProvider.getUriForFile(Firetext.this, "com.raldanix.fireeffectmoviephotoeditor.provider", imageSaveFile));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, "Share image using"));

                } else if (tabId == R.id.tab_shareapp) {
                    sizebar.setVisibility(View.GONE);
                    rotatebar.setVisibility(View.GONE);
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorshareapp));
                    shareapp();
                }
            }
        });

        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {


                if (tabId == R.id.tab_text) {
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorflip));
                    showtextdialog();

                    sizebar.setVisibility(View.VISIBLE);
                    rotatebar.setVisibility(View.VISIBLE);

                } else if (tabId == R.id.tab_color) {
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    showcolordialog();
                    sizebar.setVisibility(View.VISIBLE);
                    rotatebar.setVisibility(View.VISIBLE);

                } else if (tabId == R.id.tab_font) {
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorshare));


                    sizebar.setVisibility(View.VISIBLE);
                    rotatebar.setVisibility(View.VISIBLE);
                    list();

                } else if (tabId == R.id.tab_save) {

                    iad.loadAd(adRequest);
                    iad.show();

                    sizebar.setVisibility(View.GONE);
                    rotatebar.setVisibility(View.GONE);
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorsave));
                    saveas();
                } else if (tabId == R.id.tab_share) {
                    sizebar.setVisibility(View.GONE);
                    rotatebar.setVisibility(View.GONE);
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorshare));

                    // Same rule as on first selection: render again only when an edit came after
                    // the last save, and stop if that save failed.
                    if (!issaved)
                        saveas();
                    if (!issaved)
                        return;

                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(Firetext.this, "com.raldanix.fireeffectmoviephotoeditor.provider", imageSaveFile));
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Reselecting share also attaches a text line with a store address built from
                    // the package name.
                    share.putExtra(
                            Intent.EXTRA_TEXT,
                            "Hello, I have created this Image using This App @ https://play.google.com/store/apps/details?id="
                                    + getPackageName());
                    startActivity(Intent.createChooser(share, "Send your image"));

                } else if (tabId == R.id.tab_shareapp) {
                    sizebar.setVisibility(View.GONE);
                    rotatebar.setVisibility(View.GONE);
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorshareapp));
                    shareapp();
                }
            }
        });

    }

    /**
     * Creates the temp folder under the external storage root and the app name, and puts
     * mFileTemp1 there when external storage is mounted, otherwise in the app's private files dir.
     */
    private void createAppDir() {
        String directoryPath = Environment.getExternalStorageDirectory().toString();
        new File(directoryPath + "/" + getString(R.string.app_name) + "/temp").mkdirs();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp1 = new File(directoryPath + "/" + getString(R.string.app_name) + "/temp/", TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp1 = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
    }

    /**
     * Renders mlayout to a bitmap, writes it to mFileTemp1, copies that to a numbered file and
     * hands it to the media scanner; a failed write shows a toast and returns before the scan.
     */
    public void saveas() {
        // The flag is set before anything is written; a write below that fails clears it again.
        issaved = true;
        TEMP_PHOTO_FILE_NAME1 = "Fire_photo";

        //Saving to sdcard

        mlayout.setDrawingCacheEnabled(true);
        // layout() places mlayout at the origin with its measured size so the cache captures all
        // of it; the layout params set after the copy put it back below the header.
        int width = mlayout.getMeasuredWidth();
        int height = mlayout.getMeasuredHeight();

        mlayout.layout(0, 0, width, height);

        Bitmap b2 = mlayout.getDrawingCache(true);


        try {
            FileOutputStream fos = new FileOutputStream(mFileTemp1);
            // JPEG at quality 90; the temp file is overwritten by every save.
            b2.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (IOException e1) {
            e1.printStackTrace();
            issaved = false;
        }

        //Creates and sets counter which name the image
        SharedPreferences sP = PreferenceManager.getDefaultSharedPreferences(this);
        // The counter in default preferences numbers the output: with 0 stored, this save writes
        // Fire_photo1.JPEG and stores 1, so every call with storage mounted gets a new name.
        int count = sP.getInt("count", 0);
        SharedPreferences.Editor editor = sP.edit();
        editor.putInt("count", count + 1);
        editor.commit();


        String directoryPath = Environment.getExternalStorageDirectory().toString();
        // Creates a nested folder named after the app; the output file itself goes one level up,
        // directly in the app folder.
        new File(directoryPath + "/" + getString(R.string.app_name) + "/" + getString(R.string.app_name)).mkdirs();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            imageSaveFile = new File(directoryPath + "/" + getString(R.string.app_name) + "/" + TEMP_PHOTO_FILE_NAME1 + (count + 1) + ".JPEG");
            try {
                FileOutputStream out;
                // Opening and closing the stream creates or truncates the output file before
                // copyFile fills it.
                out = new FileOutputStream(imageSaveFile);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Without mounted storage the output goes to the private files dir under the bare base
            // name, so each save replaces the one before.
            imageSaveFile = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME1);
        }
        try {
            copyFile(mFileTemp1, imageSaveFile);
        } catch (IOException e1) {
            e1.printStackTrace();
            issaved = false;
        }


        // Restores mlayout to the picture's current size, placed below the header.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                objectimage.getWidth(), objectimage.getHeight());
        lp.addRule(RelativeLayout.BELOW, R.id.messageView);

        lp.setMargins(0, 0, 0, 0);

        mlayout.setLayoutParams(lp);

        mlayout.setDrawingCacheEnabled(false);

        if (!issaved) {
            Toast.makeText(Firetext.this, "Save failed", Toast.LENGTH_SHORT).show();
            return;
        }

        // toast when save file
        Toast.makeText(Firetext.this, "Save to : " + imageSaveFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();

        // The scan registers the new file with the media store so galleries can list it;
        // exceptions here are swallowed because the file is already written.
        try {
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{imageSaveFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
        }


    }

    /**
     * Copies src to dst in 1 KB chunks, replacing dst's contents; read returns -1 at end of
     * stream, which ends the loop.
     */
    public void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);

        // Transfer bytes from in to out
        byte[] bufs = new byte[1024];
        int len;
        while ((len = in.read(bufs)) > 0) {
            out.write(bufs, 0, len);
        }
        in.close();
        out.close();
    }


    /**
     * Opens a dialog listing each font in the FontFamily array, each row drawn in its own font;
     * tapping a row applies that font to the newest text view, or prompts for text when there is
     * none, and closes the dialog.
     */
    public void list() {

        // Stored in the field for the click handler below, which indexes it by the tapped row.
        fontface = getResources().getStringArray(R.array.FontFamily);
        // Option dialog box
        final Dialog dlg = new Dialog(Firetext.this);

        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dlg.setContentView(R.layout.fonts_layout);

        DisplayMetrics dims = getResources().getDisplayMetrics();
        int width = dims.widthPixels;
        int height = dims.heightPixels;

        // The list scales with the screen, e.g. 1080 x 1920 gives 1080 * 400 / 480 = 900 by 1920 *
        // 600 / 800 = 1440 px.
        width = width * 400 / 480;
        height = height * 600 / 800;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
                height);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        ListView list = dlg.findViewById(R.id.lv);
        list.setLayoutParams(layoutParams);
        list.setAdapter(new BaseAdapter() {


            public String[] fontface;

            {
                // The adapter loads its own copy of the array, which shadows the activity field
                // inside this class.
                fontface = getResources().getStringArray(R.array.FontFamily);
            }

            @Override
            public int getCount() {
                return fontface.length;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = null;
                Typeface myTypeFace;
                if (convertView == null) textView = new TextView(getApplicationContext());
                else textView = (TextView) convertView;

                // Array entries are asset paths; the typeface is loaded on every bind, and a
                // recycled row is fully restyled.
                myTypeFace = Typeface.createFromAsset(getApplicationContext().getAssets(), fontface[position]);

                textView.setTypeface(myTypeFace);
                // Every row shows the app name as sample text.
                textView.setText(getString(R.string.app_name));
                textView.setPadding(4, 4, 4, 4);
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundColor(0xFF3D485A);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                textView.setWidth(70);
                textView.setHeight(150);

                iad.loadAd(adRequest);
                iad.show();

                return textView;
            }
        });


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // pos indexes the same array the adapter draws from, so the font applied matches the
            // row shown.
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {

                if (textDynamic != null) {
                    issaved = false;
                    textDynamic.setTypeface(Typeface.createFromAsset(getAssets(), fontface[pos]));
                } else {
                    Toast.makeText(getApplicationContext(), "Add Text First", Toast.LENGTH_SHORT).show();
                    showtextdialog();
                }
                dlg.dismiss();

            }
        });

        dlg.show();


    }

    /**
     * Opens a color picker starting at white (255, 255, 255); its OK button applies the picked
     * color to the newest text view, or opens the text dialog when there is none, then closes the
     * picker.
     */
    public void showcolordialog() {

        cp = new ColorPicker(Firetext.this, 255, 255, 255);
        /* Show color picker dialog */
        cp.show();
        Button okColor = cp.findViewById(R.id.okColorButton);
        okColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textDynamic != null) {
                    issaved = false;
                    textDynamic.setTextColor(cp.getColor());
                } else {
                    showtextdialog();
                }

                cp.dismiss();

            }
        });
    }

    /**
     * Shows a text entry dialog; Done builds a new white TextView from the entry, adds it to
     * mlayout and makes it the target of later styling, while earlier texts stay in place with
     * their last style.
     */
    private void showtextdialog() {
        final Dialog dialog = new Dialog(Firetext.this);
        // Recorded so the seek bars can tell whether this dialog is still showing.
        textdialog = dialog;

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.text_dialog);

        DisplayMetrics dims = getResources().getDisplayMetrics();
        int width = dims.widthPixels;
        int height = dims.heightPixels;

        // Dialog size scales with the screen, e.g. 1080 x 1920 gives 900 by 1920 * 200 / 800 = 480
        // px.
        width = width * 400 / 480;
        height = height * 200 / 800;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
                height);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        RelativeLayout rl = dialog.findViewById(R.id.tl);
        rl.setLayoutParams(layoutParams);

        final EditText edt = dialog.findViewById(R.id.edit_txt);
        Button done = dialog.findViewById(R.id.done);
        Button cancel = dialog.findViewById(R.id.cancel);
        done.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                name = edt.getText().toString();
                issaved = false;
                textDynamic = new TextView(Firetext.this);

                textDynamic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                    }
                });
                textDynamic.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
                textDynamic.setText(name);
                textDynamic.setTextColor(Color.WHITE);
                // Text is stretched to twice its normal width.
                textDynamic.setTextScaleX(2);
                textDynamic.setGravity(Gravity.CENTER_HORIZONTAL);
                // Starts at 20 sp; moving the size bar replaces this with the bar's progress.
                textDynamic.setTextSize(20);
                textDynamic.setPadding(10, 10, 10, 10);
                textDynamic.setText(name);
                // A view just constructed is not yet attached, so it is added here;
                // isAttachedToWindow needs API 19, hence the annotation on onClick.
                if (!textDynamic.isAttachedToWindow())
                    mlayout.addView(textDynamic);

                // Each text view gets its own SnapDrag, so drag offsets are kept per view.
                textDynamic.setOnTouchListener(new SnapDrag());

                dialog.cancel();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Asks for confirmation and, on Yes, removes the given view from mlayout and marks the
     * composition unsaved; No or cancelling leaves it in place.
     */
    private void showDeleteDialog(final View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Delete");
        builder.setMessage("Are you sure you want to delete")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mlayout.removeView(view);
                        issaved = false;
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sends a plain-text invitation naming the app, with a store address built from the package
     * name, through the system chooser.
     */
    public void shareapp() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        String shareBody = "Hey there i am using this beautiful andoroid app " + getString(R.string.app_name) + "\nIts really nice to have this app in my phone.\n\nYou can also download it from here \n\nhttps://play.google.com/store/apps/details?id=" + this.getPackageName();
        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(share, "Share Via"));
    }

    /**
     * Moves a text view with the finger and opens the delete dialog on double tap; dX and dY hold
     * the offset between the view's position and the finger at touch down.
     */
    private class SnapDrag implements View.OnTouchListener {
        private float dX, dY;
        private boolean result;

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            int action = event.getAction();

            // The shared detector reports true for the touch that completes a double tap, because
            // GestureListener handles onDoubleTap.
            result = gestureDetecture.onTouchEvent(event);

            if (result) {
                //double tap action , delete view from layer
                showDeleteDialog(view);

            }

            // Showing the delete prompt does not stop dragging: the same event still reaches the
            // switch below.
            if (isTextMode) {
                float x = event.getRawX();
                float y = event.getRawY();
                // handle presses that arent double-clicks.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Worked case: a view at x 100 touched at raw x 150 gives dX = -50; moving
                        // the finger to 200 puts the view at 150, keeping the grab point under the
                        // finger.
                        dX = view.getX() - event.getRawX();
                        dY = view.getY() - event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        issaved = false;
                        // A zero-duration animation sets the position at once; raw screen
                        // coordinates keep the offset valid while the view itself moves.
                        view.animate()
                                .x(event.getRawX() + dX)
                                .y(event.getRawY() + dY)
                                .setDuration(0)
                                .start();
                        break;

                    default:
                        break;
                }
                // Consuming the touch keeps later MOVE events coming to this listener and keeps
                // the view's own click handling from running.
                return true;
            }
            return false;
        }
    }

    /**
     * Handles only double taps, returning true so the detector reports them; every other gesture
     * keeps the default false.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }


}
