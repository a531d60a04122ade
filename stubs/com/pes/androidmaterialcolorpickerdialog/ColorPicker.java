package com.pes.androidmaterialcolorpickerdialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.SeekBar;

/**
 * Stand-in for the colour picker library: a dialog with red, green and blue sliders and an OK
 * button (okColorButton) that the caller listens to.
 */
public class ColorPicker extends Dialog {

    private final SeekBar redBar, greenBar, blueBar;

    public ColorPicker(Activity activity, int red, int green, int blue) {
        super(activity);
        setContentView(R.layout.color_picker);
        redBar = findViewById(R.id.redSeekBar);
        greenBar = findViewById(R.id.greenSeekBar);
        blueBar = findViewById(R.id.blueSeekBar);
        redBar.setProgress(red);
        greenBar.setProgress(green);
        blueBar.setProgress(blue);
    }

    public int getColor() {
        return Color.rgb(redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress());
    }
}
