/*
 * Extends Glide's RequestBuilder so that listener, load and the option methods return
 * GlideRequest, which keeps chains in that type. The overrides pass through to RequestBuilder and
 * only narrow the return type. The option methods build a one-option RequestOptions with a static
 * factory and merge it in with apply. The constructor is package-private, so instances come from
 * code in this package, such as GlideRequests.
 */
package org.dalrorix.blocknew.utils.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * A RequestBuilder that takes the request options (placeholder, error, size, cache, crop) in the
 * chain itself, the way GlideApp's callers write their loads.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
        // The casts hold because RequestBuilder returns the same builder it was called on.
        return (GlideRequest<TranscodeType>) super.listener(listener);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @NonNull
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        // apply merges into the options already set, and a later value of the same option replaces
        // an earlier one, so placeholder(a).placeholder(b) shows b.
        return (GlideRequest<TranscodeType>) apply(RequestOptions.placeholderOf(resourceId));
    }

    @NonNull
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) apply(RequestOptions.placeholderOf(drawable));
    }

    @NonNull
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) apply(RequestOptions.errorOf(resourceId));
    }

    @NonNull
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Sizes are in pixels; the image is decoded to this size instead of the target view's
        // size.
        return (GlideRequest<TranscodeType>) apply(RequestOptions.overrideOf(width, height));
    }

    @NonNull
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // For example, DiskCacheStrategy.NONE skips the disk cache for this load only.
        return (GlideRequest<TranscodeType>) apply(RequestOptions.diskCacheStrategyOf(strategy));
    }

    @NonNull
    public GlideRequest<TranscodeType> centerCrop() {
        // Scales the image to fill the target and crops whatever overflows.
        return (GlideRequest<TranscodeType>) apply(RequestOptions.centerCropTransform());
    }
}
