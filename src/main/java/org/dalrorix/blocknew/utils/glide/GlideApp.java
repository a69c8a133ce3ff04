/*
 * Hands out one app-wide GlideRequests, made lazily under the class lock. The first with() call
 * registers the SVG decoder and transcoder on Glide's registry. It then builds the request manager
 * with a lifecycle that is always started and has no child managers, so no screen going away
 * pauses or clears its requests. The Fragment and View overloads only reach a Context and return
 * the same instance.
 */
package org.dalrorix.blocknew.utils.glide;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import org.dalrorix.blocknew.utils.glide.svg.SvgDrawableTranscoder;

/**
 * Entry to the app's Glide loads: one GlideRequests for the whole app, bound to the application
 * context, whose loads run while the app runs. Made on first use, which also teaches Glide to read
 * SVG files (decoded with AndroidSVG, drawn by SvgDrawableTranscoder) for loads as PictureDrawable.
 */
public final class GlideApp {

    /**
     * This field is written and read only inside the synchronized with(Context), so the registry
     * setup runs once.
     */
    private static GlideRequests sRequests;

    private GlideApp() {
    }

    @NonNull
    public static synchronized GlideRequests with(@NonNull Context context) {
        // Without this check, every call would append another SVG decoder to Glide's registry.
        if (sRequests == null) {
            Context appContext = context.getApplicationContext();
            Glide glide = Glide.get(appContext);
            glide.getRegistry()
                    .register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
                    .append(InputStream.class, SVG.class, new ResourceDecoder<InputStream, SVG>() {
                        @Override
                        public boolean handles(@NonNull InputStream source, @NonNull Options options) {
                            // Claims every stream it is offered; a stream that is not SVG fails in
                            // decode instead.
                            return true;
                        }

                        @Override
                        public Resource<SVG> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
                            try {
                                return new SimpleResource<>(SVG.getFromInputStream(source));
                            } catch (SVGParseException e) {
                                // Wrapping the parse error in IOException lets Glide treat a bad
                                // SVG as a failed load.
                                throw new IOException("Cannot load SVG from stream", e);
                            }
                        }
                    });
            Lifecycle lifecycle = new Lifecycle() {
                @Override
                public void addListener(@NonNull LifecycleListener listener) {
                    // Starting each listener at once makes requests begin immediately, and because
                    // onStop is never called they are never paused.
                    listener.onStart();
                }

                @Override
                public void removeListener(@NonNull LifecycleListener listener) {
                }
            };
            // The empty set tells Glide this manager has no descendant managers to pause or resume
            // along with it.
            sRequests = new GlideRequests(glide, lifecycle, () -> Collections.<RequestManager>emptySet(), appContext);
        }
        return sRequests;
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        // The fragment's activity serves only to reach the application context, so the load does
        // not follow the fragment's lifecycle.
        return with(fragment.getActivity());
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return with(view.getContext());
    }
}
