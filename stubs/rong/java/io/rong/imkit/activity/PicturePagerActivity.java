// Small in-process replacement of the IM SDK: shows one picture of a conversation (a remote one is downloaded into
// ImageLoader's disk cache first); a long press calls onPictureLongClick. The app's subclass is declared in its
// manifest for the action ACTION.
package io.rong.imkit.activity;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;

import io.rong.imageloader.core.ImageLoader;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PicturePagerActivity extends FragmentActivity {
    public static final String ACTION = "io.rong.imkit.intent.action.picturepagerview";
    public static final String EXTRA_THUMB = "thumbUri";
    public static final String EXTRA_LARGE = "largeImageUri";

    private ImageView image;
    private Uri thumbUri;
    private Uri largeUri;
    /** The large picture, once it can be read from a file (null while it downloads). */
    private Uri loadedUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        image = new ImageView(this);
        image.setBackgroundColor(0xFF000000);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A single image view shows just the picture named by the intent, whereas the SDK's
        // activity is a pager through the conversation's picture messages.
        setContentView(image);
        thumbUri = getIntent().getParcelableExtra(EXTRA_THUMB);
        largeUri = getIntent().getParcelableExtra(EXTRA_LARGE);
        image.setOnClickListener(v -> finish());
        image.setOnLongClickListener(v -> onPictureLongClick(v, thumbUri, loadedUri));
        if (largeUri == null) return;
        String scheme = largeUri.getScheme();
        if (scheme != null && scheme.startsWith("http")) {
            File cached = ImageLoader.getInstance().getDiskCache().get(largeUri.toString());
            if (cached != null) show(cached);
            else download();
        } else {
            show(new File(largeUri.getPath()));
        }
    }

    private void download() {
        new Thread(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(largeUri.toString()).build()).execute();
                 InputStream body = response.body().byteStream()) {
                if (!response.isSuccessful()) return;
                File file = ImageLoader.getInstance().getDiskCache().save(largeUri.toString(), body);
                runOnUiThread(() -> show(file));
            } catch (Exception ignored) {
                // the picture stays unloaded; a long press then says so
            }
        }).start();
    }

    private void show(File file) {
        image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        loadedUri = largeUri;
    }

    /** A long press on the picture; largeImageUri is null while the picture is not loaded. true: handled. */
    public boolean onPictureLongClick(View v, Uri thumbUri, Uri largeImageUri) {
        return false;
    }
}
