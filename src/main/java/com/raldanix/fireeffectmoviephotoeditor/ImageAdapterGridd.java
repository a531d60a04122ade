/*
 * Backs an adapter view with an int array of drawable ids: count, item and item id all index that
 * array, and getView fills the recycled view with the id at that position.
 */
package com.raldanix.fireeffectmoviephotoeditor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * One image for each drawable id, in order. With Constants.tag_Sachine the ids are the stickers of
 * Constants.sachineSrc.
 */
public class ImageAdapterGridd extends BaseAdapter {

    private final Context context;
    private final int[] images;

    public ImageAdapterGridd(Context context, int tag) {
        // Any other tag gets an empty array, so getCount is 0 and the view shows no items.
        this(context, tag == Constants.tag_Sachine ? Constants.sachineSrc : new int[0]);
    }

    /**
     * This constructor lets ImageAdapterGriddd pass its own array.
     */
    ImageAdapterGridd(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable id boxed as an Integer; a position outside the array throws.
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes that any recycled view came from this adapter and is an ImageView.
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        imageView.setPadding(8, 8, 8, 8);
        imageView.setImageResource(images[position]);
        return imageView;
    }
}
