package com.raldanix.fireeffectmoviephotoeditor;

import android.content.Context;

/**
 * The background grid of the eraser screen: one image for each entry of EraserActivity.extraSrc.
 */
public class ImageAdapterGriddd extends ImageAdapterGridd {

    public ImageAdapterGriddd(Context context, int tag) {
        super(context, EraserActivity.extraSrc);
    }
}
