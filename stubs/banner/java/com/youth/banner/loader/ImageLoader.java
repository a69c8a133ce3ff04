/* Replacement of the banner library's image loader: the app's subclass puts each image into its view. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /**
     * Unlike the library's loader, there is no createImageView, so Banner always makes plain
     * ImageViews.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
