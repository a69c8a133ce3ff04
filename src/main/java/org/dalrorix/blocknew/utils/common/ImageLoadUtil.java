/*
 * Static helpers that load images into Android views through Glide, turn drawables, SVG text and
 * views into Bitmaps, and download or save images with RxJava. Most GlideImage overloads parse a
 * URL string and ask CommonUtils.getUrlIsSvg whether it is SVG. They then hand off to a
 * GlideImage_svg overload, which decodes to a PictureDrawable through the generated GlideApp, or
 * to a GlideImage_bitmap overload. Requests started with an Activity or Fragment follow that
 * host's lifecycle. saveImage chains GetImageInputStream with a PNG write on the IO scheduler, and
 * the class holds no fields, so no state is shared between calls.
 */
package org.dalrorix.blocknew.utils.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.utils.glide.GlideApp;
import org.dalrorix.blocknew.utils.glide.svg.SvgSoftwareLayerSetter;

public class ImageLoadUtil {


    /**
     * Snapshots the view's drawing cache into a separate Bitmap and returns null when the view
     * yields no cache. createBitmap copies the cache before the cache is turned off, so the result
     * does not depend on the cache afterwards. On the null branch the cache is left enabled.
     */
    public static Bitmap getCacheBitmapFromView(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        final Bitmap drawingCache = view.getDrawingCache();
        Bitmap bitmap;
        if (drawingCache != null) {
            bitmap = Bitmap.createBitmap(drawingCache);
            view.setDrawingCacheEnabled(false);
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Downloads url and writes it as a PNG under DirUtil.getSaveIamgePath(), then broadcasts a
     * media-scan intent and emits the file Uri. subscribeOn puts both the download and this map on
     * an IO thread. An exception from opening or writing the file arrives as onError.
     */
    public static Single<Uri> saveImage(String url) {
        return GetImageInputStream(url).subscribeOn(Schedulers.io()).map(bitmap -> {
            // The name is the directory string plus the current millisecond count plus .png,
            // joined with no separator, so the directory value must end with one for the file to
            // land inside it.
            String filePath = DirUtil.getSaveIamgePath() + System.currentTimeMillis() + ".png";
            FileOutputStream fileOutputStream = new FileOutputStream(filePath);
            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            Uri uri = Uri.fromFile(new File(filePath));
            // The scan broadcast lets the media store index the new file so gallery apps can list
            // it.
            BlockNewApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

            return uri;
        });
    }

    /**
     * Lazily opens an HTTP connection to imageurl and decodes the response body into a Bitmap on
     * subscription. The blocking work runs on the subscribing thread unless the caller applies
     * subscribeOn, as saveImage does. Bad URLs, timeouts and HTTP failures surface as onError. A
     * body BitmapFactory cannot decode yields null, which RxJava 2 reports as a
     * NullPointerException error.
     */
    public static Single<Bitmap> GetImageInputStream(String imageurl) {
        return Single.fromCallable(() -> {
            Bitmap btpm = null;
            URL url;
            HttpURLConnection connection;
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(6000); //超时设置
            connection.setDoInput(true);
            connection.setUseCaches(false); //设置不使用缓存
            InputStream inputStream = connection.getInputStream();
            btpm = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

            return btpm;
        });
    }

    /**
     * Parses SVG markup and rasterises it on a white background into an ARGB_8888 Bitmap,
     * returning null when parsing fails. A size the document leaves unset is reported as -1 and
     * falls back to 500 px, and fractional sizes round up. For example, a document 120.4 wide with
     * no height gives a 121 x 500 bitmap.
     */
    public static Bitmap imageFromString(String svgStr) {
        SVG svg = null;
        try {
            svg = SVG.getFromString(svgStr);
        } catch (SVGParseException e) {
            e.printStackTrace();
            return null;
        }
        float imageWidth = 0;
        if (svg.getDocumentWidth() != -1) {
            imageWidth = svg.getDocumentWidth();
        } else {
            imageWidth = 500;
        }

        float imageHeight = 0;
        if (svg.getDocumentHeight() != -1) {
            imageHeight = svg.getDocumentHeight();
        } else {
            imageHeight = 500;
        }

        Bitmap b = Bitmap.createBitmap((int) Math.ceil(imageWidth), (int) Math.ceil(imageHeight), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(b);
        // Filling white first makes the SVG's transparent regions white in the result.
        bitmapCanvas.drawRGB(255, 255, 255);
        svg.renderToCanvas(bitmapCanvas);
        return b;
    }

    /**
     * Loads uri as an SVG PictureDrawable with the SvgSoftwareLayerSetter listener and shows
     * image_default while loading. The request follows the Activity lifecycle. The overloads below
     * differ only in host, placeholder and size.
     */
    public static void GlideImage_svg(Activity activity, Uri uri, ImageView view) {
        GlideApp.with(activity)
                .as(PictureDrawable.class)
                .listener(new SvgSoftwareLayerSetter())
                .load(uri)
                .placeholder(R.drawable.image_default)
                .into(view);
    }

    /**
     * Same as the Activity form, but bound to the Fragment's lifecycle, so the load stops with the
     * fragment.
     */
    public static void GlideImage_svg(Fragment fragment, Uri uri, ImageView view) {
        GlideApp.with(fragment)
                .as(PictureDrawable.class)
                .listener(new SvgSoftwareLayerSetter())
                .load(uri)
                .placeholder(R.drawable.image_default)
                .into(view);
    }

    /**
     * Uses the caller's drawable res as the placeholder instead of image_default.
     */
    public static void GlideImage_svg(Activity activity, Uri uri, ImageView view, @DrawableRes int res) {
        GlideApp.with(activity)
                .as(PictureDrawable.class)
                .listener(new SvgSoftwareLayerSetter())
                .load(uri)
                .placeholder(res)
                .into(view);
    }

    public static void GlideImage_svg(Fragment fragment, Uri uri, ImageView view, @DrawableRes int res) {
        GlideApp.with(fragment)
                .as(PictureDrawable.class)
                .listener(new SvgSoftwareLayerSetter())
                .load(uri)
                .placeholder(res)
                .into(view);
    }

    /**
     * override makes Glide decode at width x height instead of the ImageView's measured size.
     */
    public static void GlideImage_svg(Activity activity, Uri uri, ImageView view, int width, int height) {
        GlideApp.with(activity)
                .as(PictureDrawable.class)
                .listener(new SvgSoftwareLayerSetter())
                .load(uri)
                .override(width, height)
                .placeholder(R.drawable.image_default)
                .into(view);
    }

    public static void GlideImage_svg(Fragment fragment, Uri uri, ImageView view, int width, int height) {
        GlideApp.with(fragment)
                .as(PictureDrawable.class)
                .listener(new SvgSoftwareLayerSetter())
                .load(uri)
                .override(width, height)
                .placeholder(R.drawable.image_default)
                .into(view);
    }

    /**
     * Decodes uri to a Bitmap and sets it from a SimpleTarget instead of targeting the view. Glide
     * therefore does not track the view, so a later load into the same view does not cancel this
     * one. A SimpleTarget built without dimensions asks for Target.SIZE_ORIGINAL, so the bitmap
     * comes at full size.
     */
    public static void GlideImage_bitmap(Activity activity, Uri uri, ImageView imageView) {
        GlideApp.with(activity)
                .asBitmap()
                .load(uri)
                .placeholder(R.drawable.image_default)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                    }
                });
    }

    /**
     * For reused views such as list rows, the caller stores the URL string as the view's tag. The
     * result is applied only if the tag still equals uri when the load finishes. A tag must be set
     * before the result arrives, because getTag().toString() is called on it.
     */
    public static void GlideImage_bitmap_setTag(Activity activity, String uri, ImageView imageView) {
        GlideApp.with(activity)
                .asBitmap()
                .load(uri)
                .placeholder(R.drawable.image_default)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Example: a row tagged a.png is rebound to b.png before a.png arrives, so
                        // the late a.png bitmap is dropped here.
                        if (imageView.getTag().toString().equals(uri)) {
                            imageView.setImageBitmap(resource);
                        }
                    }
                });
    }

    /**
     * Sets the loaded bitmap as the view's background, so this works for any View and not only
     * ImageView. dawableRes is the placeholder.
     */
    public static void GlideBgImage(Activity activity, String uri, View view, @DrawableRes int dawableRes) {
        GlideApp.with(activity)
                .asBitmap()
                .load(uri)
                .placeholder(dawableRes)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        view.setBackground(bitmap2Drawable(resource));
                    }
                });
    }

    /**
     * Same as above, without a placeholder.
     */
    public static void GlideBgImage(Activity activity, String uri, View view) {
        GlideApp.with(activity)
                .asBitmap()
                .load(uri)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        view.setBackground(bitmap2Drawable(resource));
                    }
                });
    }

    private static Drawable bitmap2Drawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

    /**
     * Targets the ImageView directly, so Glide sizes the load to the view and cancels it when the
     * view gets a new request.
     */
    public static void GlideImage_bitmap(Fragment fragment, Uri uri, ImageView view) {
        GlideApp.with(fragment)
                .asBitmap()
                .load(uri)
                .placeholder(R.drawable.image_default)
                .into(view);
    }

    public static void GlideImage_bitmap(Activity activity, Uri uri, ImageView view, @DrawableRes int res) {
        GlideApp.with(activity)
                .asBitmap()
                .load(uri)
                .placeholder(res)
                .into(view);
    }

    /**
     * Requests an empty model with only the actionbar_avatar_default error drawable configured and
     * no placeholder.
     */
    public static void GlideImage_default(Activity activity, ImageView view) {
        GlideApp.with(activity)
                .load("")
                .error(R.drawable.actionbar_avatar_default)
                .into(view);
    }

    public static void GlideImage_bitmap(Fragment fragment, Uri uri, ImageView view, @DrawableRes int res) {
        GlideApp.with(fragment)
                .asBitmap()
                .load(uri)
                .placeholder(res)
                .into(view);
    }

    public static void GlideImage_bitmap(Activity activity, Uri uri, ImageView view, int width, int height) {
        GlideApp.with(activity)
                .asBitmap()
                .load(uri)
                .override(width, height)
                .into(view);
    }

    public static void GlideImage_bitmap(Fragment fragment, Uri uri, ImageView view, int width, int height) {
        GlideApp.with(fragment)
                .asBitmap()
                .load(uri)
                .override(width, height)
                .into(view);
    }

    /**
     * MyImageEngine uses this for thumbnails. It decodes at width x height and uses
     * DiskCacheStrategy.ALL, which keeps both the source data and the resized result on disk.
     */
    public static void GlideImage_bitmap(Context context, int width, int height, Drawable placeholderDrawable, ImageView view, Uri uri) {
        GlideApp.with(context)
                .asBitmap()
                .load(uri)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholderDrawable)
                .into(view);
    }

    /**
     * Same as the previous overload without a placeholder; MyImageEngine calls it for full images.
     */
    public static void GlideImage_bitmap(Context context, int width, int height, ImageView view, Uri uri) {
        GlideApp.with(context)
                .asBitmap()
                .load(uri)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * Loads uri as an animated GIF at width x height through plain Glide with a RequestOptions
     * object, with full disk caching. A source that is not a GIF fails to decode on this path.
     */
    public static void GlideImage_gif(Context context, int width, int height, ImageView view, Uri uri) {
        RequestOptions options = new RequestOptions()
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(options)
                .into(view);
    }

    /**
     * Plays the bundled GIF resource res in view.
     */
    public static void GlideImage_gif(Context context, ImageView view, @DrawableRes int res) {
        Glide.with(context)
                .asGif()
                .load(res)
                .into(view);
    }

    /**
     * Picks the SVG or bitmap path using CommonUtils.getUrlIsSvg(url), with res as the
     * placeholder. A null or empty url shows res directly and starts no request.
     */
    public static void GlideImage(Activity activity, ImageView view, String url, @DrawableRes int res) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(res);
            return;
        }

        Uri uri = Uri.parse(url);
        if (CommonUtils.getUrlIsSvg(url)) {
            GlideImage_svg(activity, uri, view, res);
        } else {
            GlideImage_bitmap(activity, uri, view, res);
        }
    }

    /**
     * Same dispatch for a Fragment host, with no empty-url shortcut: url goes straight to
     * Uri.parse.
     */
    public static void GlideImage(Fragment fragment, ImageView view, String url, @DrawableRes int res) {
        Uri uri = Uri.parse(url);
        if (CommonUtils.getUrlIsSvg(url)) {
            GlideImage_svg(fragment, uri, view, res);
        } else {
            GlideImage_bitmap(fragment, uri, view, res);
        }
    }

    /**
     * Loads a local file as a Bitmap with the default placeholder.
     */
    public static void GlideImage(Activity activity, ImageView view, File file) {
        GlideApp.with(activity)
                .asBitmap()
                .load(file)
                .placeholder(R.drawable.image_default)
                .into(view);
    }

    /**
     * An empty url shows the default avatar through GlideImage_default. Any other url is sent to
     * the SVG or bitmap path with the default placeholder. url must be non-null, since equals is
     * called on it.
     */
    public static void GlideImage(Activity activity, ImageView view, String url) {
        if (url.equals("")) {
            GlideImage_default(activity, view);
            return;
        }
        Uri uri = Uri.parse(url);
        if (CommonUtils.getUrlIsSvg(url)) {
            GlideImage_svg(activity, uri, view);
        } else {
            GlideImage_bitmap(activity, uri, view);
        }
    }

    public static void GlideImage(Fragment fragment, ImageView view, String url) {
        Uri uri = Uri.parse(url);
        if (CommonUtils.getUrlIsSvg(url)) {
            GlideImage_svg(fragment, uri, view);
        } else {
            GlideImage_bitmap(fragment, uri, view);
        }
    }

    /**
     * Dispatches with a fixed width x height. SVGs keep the image_default placeholder; bitmaps get
     * none.
     */
    public static void GlideImage(Fragment fragment, int width, int height, ImageView view, String url) {
        Uri uri = Uri.parse(url);
        if (CommonUtils.getUrlIsSvg(url)) {
            GlideImage_svg(fragment, uri, view, width, height);
        } else {
            GlideImage_bitmap(fragment, uri, view, width, height);
        }
    }

    /**
     * SubsamplingScaleImageView takes an ImageSource rather than a drawable, so both branches load
     * into a SimpleTarget and hand it a Bitmap. SVGs are first rasterised by
     * pictureDrawable2Bitmap at their intrinsic size.
     */
    public static void GlideImage(Fragment fragment, SubsamplingScaleImageView view, String url, int width, int height) {
        Uri uri = Uri.parse(url);
        if (CommonUtils.getUrlIsSvg(url)) {
            GlideApp.with(fragment)
                    .as(PictureDrawable.class)
                    .load(uri)
                    .into(new SimpleTarget<PictureDrawable>() {
                        @Override
                        public void onResourceReady(@NonNull PictureDrawable resource, @Nullable Transition<? super PictureDrawable> transition) {
                            Bitmap bitmap = pictureDrawable2Bitmap(resource);
                            view.setImage(ImageSource.bitmap(bitmap));
                        }
                    });
        } else {
            GlideApp.with(fragment)
                    .asBitmap()
                    .load(url)
                    .placeholder(R.drawable.image_default)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            view.setImage(ImageSource.bitmap(resource));
                        }
                    });
        }

    }

    public static void GlideImage(Activity activity, int width, int height, ImageView view, String url) {
        Uri uri = Uri.parse(url);
        if (CommonUtils.getUrlIsSvg(url)) {
            GlideImage_svg(activity, uri, view, width, height);
        } else {
            GlideImage_bitmap(activity, uri, view, width, height);
        }
    }

    /**
     * Glide.with(View) binds the request to the Fragment or Activity that holds the given view;
     * the parameter named fragment is a View.
     */
    public static void GlideImage(View fragment, ImageView view, String url) {
        GlideApp.with(fragment)
                .load(url)
                .into(view);
    }


    /**
     * Loads uri into view as whatever Drawable Glide decodes, with defaultImg as the placeholder
     * and full disk caching. CommonUtils is not consulted here.
     */
    public static void GlideImage(Context context, ImageView view, String uri, @DrawableRes int defaultImg) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defaultImg);
        Glide.with(context)
                .asDrawable()
                .load(uri)
                .apply(options)
                .into(view);
    }

    /**
     * Same as above for a local file.
     */
    public static void GlideImage(Context context, ImageView view, File file, @DrawableRes int defaultImg) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defaultImg);
        Glide.with(context)
                .asDrawable()
                .load(file)
                .apply(options)
                .into(view);
    }

    /**
     * Rasterises the PictureDrawable at its intrinsic size into an ARGB_8888 Bitmap. Both
     * dimensions must be positive, since Bitmap.createBitmap throws IllegalArgumentException
     * otherwise.
     */
    public static Bitmap pictureDrawable2Bitmap(PictureDrawable pictureDrawable) {
        Bitmap bitmap = Bitmap.createBitmap(
                pictureDrawable.getIntrinsicWidth(),
                pictureDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        canvas.drawPicture(pictureDrawable.getPicture());
        return bitmap;
    }

    /**
     * Draws any Drawable into a new Bitmap at its intrinsic size, with the same positive-size rule
     * as pictureDrawable2Bitmap. Opaque drawables use RGB_565 at 2 bytes per pixel instead of 4.
     * For example, an opaque 100 x 50 drawable takes 10,000 bytes rather than 20,000.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // draw() paints inside the drawable's bounds, so the bounds are set to the full bitmap;
        // otherwise it paints into whatever bounds it last had.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Wraps a Glide load in an Observable that emits the Drawable each time the target receives
     * one. It never calls onComplete, and since onLoadFailed is not overridden, a failed load
     * emits nothing. The load starts on subscription, and Glide's into must run on the main
     * thread, so subscribe there.
     */
    public static Observable<Drawable> getDrawable(Context context, String url) {
        return Observable.create(emitter -> GlideApp.with(context).asDrawable()
                .load(url).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        emitter.onNext(resource);
                    }
                }));

    }

}
