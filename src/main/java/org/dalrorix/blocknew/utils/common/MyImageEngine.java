/*
 * Adapts the Matisse image picker's ImageEngine interface to ImageLoadUtil. Every thumbnail and
 * full-size load goes through Glide at the size Matisse requests, with full disk caching.
 */
package org.dalrorix.blocknew.utils.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * 图片加载引擎
 */
class MyImageEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Thumbnails are square, resize x resize, with Matisse's placeholder.
        ImageLoadUtil.GlideImage_bitmap(context, resize,resize,placeholder,imageView,uri);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // GIF thumbnails take the bitmap path, so they show a still frame.
        ImageLoadUtil.GlideImage_bitmap(context, resize,resize,placeholder,imageView,uri);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        ImageLoadUtil.GlideImage_bitmap(context, resizeX,resizeY,imageView,uri);

    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {

        // Full-size GIFs go through GlideImage_gif so that they animate.
        ImageLoadUtil.GlideImage_gif(context, resizeX,resizeY,imageView,uri);
    }

    @Override
    public boolean supportAnimatedGif() {
        return true;
    }

}
