/*
 * Lets the user edit a photo received as the "image" byte-array extra. The photo is decoded into a
 * PaintingView that sits in mlayout with the banner and interstitial ads. Bottom-bar tabs switch
 * that view between erase, blur and move modes, step undo and redo, or open a grid dialog that
 * puts one of the extraSrc drawables into objectimage. The seek bar sets the brush size. done()
 * captures mlayout and forwards the bytes to the next screen, chosen by the "abc" extra that
 * onCreate stores in nextScreen.
 */
package com.raldanix.fireeffectmoviephotoeditor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;
import com.raldanix.fireeffectmoviephotoeditor.util.PaintingView;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class EraserActivity extends AppCompatActivity {

    File mFileTemp1;
    ImageView iv;
    /**
     * Static, so the value done() writes here stays visible to any class after this activity
     * finishes.
     */
    public static String TEMP_PHOTO_FILE_NAME1;
    RelativeLayout mlayout;
    PaintingView pv;
    public static String TEMP_PHOTO_FILE_NAME = "funny_faces.jpg";
    public File imageFile;
    private TextView messageView;
    private boolean issaved = false;
    public File imageSaveFile = null;
    ImageView objectimage;
    int nextScreen;
    SeekBar sizebar;
    /**
     * Static copy of the last grid index picked in the background dialog, written in onItemClick.
     */
    public static int position;
    /**
     * The grid click position indexes this array directly, so it has 15 entries for indices 0 to
     * 14.
     */
    public static int extraSrc[] = {
            R.drawable.extras_obj_1,
            R.drawable.extras_obj_2,
            R.drawable.extras_obj_3,
            R.drawable.extras_obj_4,
            R.drawable.extras_obj_5,
            R.drawable.extras_obj_6,
            R.drawable.extras_obj_7,
            R.drawable.extras_obj_8,
            R.drawable.extras_obj_9,
            R.drawable.extras_obj_10,
            R.drawable.extras_obj_11,
            R.drawable.extras_obj_12,
            R.drawable.extras_obj_13,
            R.drawable.extras_obj_14,
            R.drawable.extras_obj_15,

    };
    AdView adView;
    /**
     * Built once when the activity is constructed and reused for the banner and for every
     * interstitial load below.
     */
    AdRequest adRequest = new AdRequest.Builder().build();
    InterstitialAd iad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);

        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.ad_unit_id));
        iad.loadAd(adRequest);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        objectimage = findViewById(R.id.objectimage);

         // getExtras() must not be null here. A missing "abc" key gives Bundle.getInt's default of
         // 0, which done() treats as "go nowhere".
         nextScreen = getIntent().getExtras().getInt("abc");

        //to get the bytes of image
         byte[] bytes = getIntent().getByteArrayExtra("image");


        //to use the image to bitmap
        Bitmap userPhoto = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        // Built from the photo decoded from the "image" extra above. The view only appears once it
        // is added to mlayout further down.
        pv = new PaintingView(getApplicationContext(), userPhoto);
        messageView = findViewById(R.id.messageView);
        BottomBar bottomBar = findViewById(R.id.bottomBar);

        DisplayMetrics dm;
        dm = getResources().getDisplayMetrics();

        int height = dm.heightPixels;
        int marginLeft = 0;
        int marginBottom = 0;
        int marginRight = 0;
        int marginTop = 0;

        // Scaled against an 800 px reference height, multiplying before dividing to keep integer
        // precision. With heightPixels 1920, messageHeight = 70*1920/800 = 168 px, the message
        // bar's height.
        int messageHeight = 70 * height / 800;

        RelativeLayout.LayoutParams message = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                messageHeight);

        message.setMargins(marginLeft, marginTop, marginRight, marginBottom);

        this.findViewById(R.id.messageView).setLayoutParams(message);
        mlayout = findViewById(R.id.mlayout);
        sizebar = findViewById(R.id.sizebar);
        // The listener is attached after this call, so progress 90 never reaches setBrushSize. The
        // brush keeps PaintingView's own size until the slider is dragged.
        sizebar.setProgress(90);
        sizebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The raw slider value is used as the brush size, with no scaling.
                pv.setBrushSize(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


       // Adding pv to mlayout puts the edited photo inside the area that done() later captures.
       mlayout.addView(pv);
        Log.e("vish", "fdgfd" + nextScreen);
        // Every branch sets the message bar colour and the slider visibility, then updates pv's
        // mode flags and calls invalidate() so the view redraws.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                // Eraser forces the brush to 60 without moving the slider, so the slider can show
                // a different size until it is dragged. show() follows loadAd() at once, and since
                // loading is asynchronous it depends on an earlier load having finished.
                if (tabId == R.id.Eraser) {
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorEraser));
                    sizebar.setVisibility(View.VISIBLE);
                    pv.setMove(false);
                    pv.setBlurBrush(false);
                    pv.invalidate();
                    pv.setBrushSize(60);
                    iad.loadAd(adRequest);
                    iad.show();
                } else if (tabId == R.id.Blur) {
                    sizebar.setVisibility(View.VISIBLE);
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorflip));
                    pv.setBlurBrush(true);
                    pv.setMove(false);
                    pv.invalidate();
                } else if (tabId == R.id.Move) {

                    messageView.setBackgroundColor(getResources().getColor(R.color.colormove));
                    pv.setBlurBrush(false);
                    pv.setMove(true);
                    pv.invalidate();
                    sizebar.setVisibility(View.GONE);
                } else if (tabId == R.id.Undo) {
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorUndo));
                    pv.onClickUndo();
                    pv.invalidate();
                    sizebar.setVisibility(View.GONE);
                    pv.setMove(false);
                } else if (tabId == R.id.Redo) {
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorRedo));
                    pv.onClickRedo();
                    pv.invalidate();
                    pv.setMove(false);
                    sizebar.setVisibility(View.GONE);
                } else if (tabId == R.id.backgroung) {
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorsave));
                    showTemplateDialog();
                    pv.invalidate();
                    pv.setMove(false);
                    sizebar.setVisibility(View.GONE);
                }
            }
        });
        //Adding a listener

        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                if (tabId == R.id.Eraser) {
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    sizebar.setVisibility(View.VISIBLE);
                    pv.setMove(false);
                    pv.setBlurBrush(false);
                    pv.invalidate();
                    pv.setBrushSize(60);
                    iad.loadAd(adRequest);
                    iad.show();
                } else if (tabId == R.id.Blur) {
                    sizebar.setVisibility(View.VISIBLE);
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorflip));
                    pv.setBlurBrush(true);
                    pv.setMove(false);
                    pv.invalidate();
                } else if (tabId == R.id.Move) {
                    sizebar.setVisibility(View.GONE);
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    pv.setBlurBrush(false);
                    pv.setMove(true);
                    pv.invalidate();
                } else if (tabId == R.id.Undo) {
                    pv.setMove(false);
                    sizebar.setVisibility(View.GONE);
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    pv.onClickUndo();
                    pv.invalidate();
                } else if (tabId == R.id.Redo) {
                    sizebar.setVisibility(View.GONE);
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorsave));
                    pv.onClickRedo();
                    pv.invalidate();
                    pv.setMove(false);
                } else if (tabId == R.id.backgroung) {
                    sizebar.setVisibility(View.GONE);
                    messageView.setBackgroundColor(getResources().getColor(R.color.colorsave));
                    showTemplateDialog();
                    pv.invalidate();
                    pv.setMove(false);
                }
            }
        });

    }

    /**
     * Sizes the grid against 480x800 reference dimensions. For example, a 1080x1920 screen gives
     * width 1080*400/480 = 900 and height 1920*600/800 = 1440, and the grid is centred both ways.
     */
    private void showTemplateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.coverpages_gridd);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int deviceWidth = dm.widthPixels;
        int deviceHeight = dm.heightPixels;
        int width = deviceWidth * 400 / 480;
        int height = deviceHeight * 600 / 800;
        RelativeLayout.LayoutParams back = new RelativeLayout.LayoutParams(width, height);
        back.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        back.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        // The GridView lives in the dialog's own layout, so it is found through dialog, not
        // through the activity.
        final GridView coverpageGriddView = dialog.findViewById(R.id.coverpagegriddView);
        coverpageGriddView.setLayoutParams(back);
        coverpageGriddView.setAdapter(new ImageAdapterGriddd(this, 1));
        coverpageGriddView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // The position parameter shadows the static field, which is why the assignment below
            // uses the class-qualified name.
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                Bitmap dstBmp = BitmapFactory.decodeResource(getResources(), extraSrc[position]);
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int deviceWidth = dm.widthPixels;
                int deviceHeight = dm.heightPixels;
                // Stretched to the full screen size in pixels without keeping the aspect ratio.
                // false turns off bilinear filtering.
                dstBmp = Bitmap.createScaledBitmap(dstBmp, deviceWidth, deviceHeight, false);
                objectimage.setImageBitmap(dstBmp);
                EraserActivity.position = position;
                // The dialog closes before the interstitial is shown, so the ad is not stacked
                // over the grid.
                dialog.cancel();
                issaved = false;

                iad.loadAd(adRequest);
                iad.show();
            }
        });
        dialog.show();
    }


    /**
     * Captures mlayout as a JPEG at quality 70 and sends the bytes as the "image" extra. "abc" 1
     * opens Firetext, 2 opens Sticker_Acticity, and any other value does nothing.
     */
    public void done(View v) {
        // Hidden in both branches and also when nextScreen matches neither target.
        sizebar.setVisibility(View.GONE);
        if (nextScreen==1){
            messageView.setBackgroundColor(getResources().getColor(R.color.colorshareapp));
            TEMP_PHOTO_FILE_NAME1 = "fireeffect";
            // getDrawingCache(true) renders mlayout and its children as they are currently drawn,
            // including pv's edits, into a bitmap.
            mlayout.setDrawingCacheEnabled(true);
            Bitmap bitmap = mlayout.getDrawingCache(true);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // compress writes into the in-memory stream, so the extra carries only the bytes, with
            // no file involved.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            byte[] bytes = stream.toByteArray();
            Intent intent = new Intent(EraserActivity.this, Firetext.class);
            intent.putExtra("image", bytes);
            startActivity(intent);
            // The bytes were already copied out by toByteArray(), so freeing the cache does not
            // affect the image sent to the next activity.
            mlayout.destroyDrawingCache();
        }else if (nextScreen==2){
            messageView.setBackgroundColor(getResources().getColor(R.color.colorshareapp));
            TEMP_PHOTO_FILE_NAME1 = "fireeffect";
            mlayout.setDrawingCacheEnabled(true);
            Bitmap bitmap = mlayout.getDrawingCache(true);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            byte[] bytes = stream.toByteArray();
            Intent intent = new Intent(EraserActivity.this, Sticker_Acticity.class);
            intent.putExtra("image", bytes);
            startActivity(intent);
            mlayout.destroyDrawingCache();
        }

    }
}
