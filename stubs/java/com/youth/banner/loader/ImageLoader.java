/*
 * Stand-in for Banner 1.x's loader.ImageLoader (com.youth.banner, not served): the app's loader shows one
 * banner image (any path object: url, resource id, file) in an ImageView that Banner creates.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
