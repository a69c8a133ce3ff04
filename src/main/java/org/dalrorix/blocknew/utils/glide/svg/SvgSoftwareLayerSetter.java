/*
 * Request listener that switches the target ImageView's layer type around an SVG load. On success
 * the view moves to a software layer, because hardware-accelerated canvases on older Android
 * releases can't draw a Picture; on failure it goes back to no layer. Both callbacks return false,
 * so Glide still delivers the result or error to the target itself.
 */
package org.dalrorix.blocknew.utils.glide.svg;

import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

public class SvgSoftwareLayerSetter implements RequestListener<PictureDrawable> {

    /**
     * 失败回调函数，在加载失败时回调
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
        // The target must be an ImageViewTarget, as from into(ImageView); any other target makes
        // this cast throw ClassCastException.
        ImageView view = ((ImageViewTarget<?>) target).getView();
        //View.LAYER_TYPE_NONE 不开启view离屏缓存。 这也是view默认的模式。
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        return false;
    }

    /**
     * 资源加载完成回调函数，在资源加载完成后回调
     */
    @Override
    public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {
        ImageView view = ((ImageViewTarget<?>) target).getView();
        //View.LAYER_TYPE_SOFTWARE 开启离屏缓存,并把它的缓存数据缓存到一个位图中, 使用软件 Canvas 来呈现。
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return false;
    }
}
