/*
 * Converts a decoded SVG held in a Glide resource into a drawable. The SVG is rendered once into a
 * Picture at its own declared size, wrapped in a PictureDrawable, and returned in a plain resource
 * wrapper so Glide can hand it to a target.
 */
package org.dalrorix.blocknew.utils.glide.svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;

/**
 * 自定义资源转码器,将文件资源 Resource<SVG> transcode 转码 为 Resource<PictureDrawable>
 */
public class SvgDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {

    @Nullable
    @Override
    public Resource<PictureDrawable> transcode(@NonNull Resource<SVG> toTranscode, @NonNull Options options) {
        // Rendering happens once per transcode, so later draws of the drawable replay the recorded
        // Picture instead of parsing the SVG again.
        SVG svg = toTranscode.get();
        //renderToPicture 创建一个新的用户空间，其大小由画面的大小定义。这只适用于SVG还包含width和height属性的文档。否则，请使用 renderToPicture(int, int)。
        Picture picture = svg.renderToPicture();
        //PictureDrawable 是一个可绘制的对象, 封装了一个图片对象,内容可以通过 Canvas.drawPicture方法绘制出来。
        PictureDrawable pictureDrawable = new PictureDrawable(picture);
        //SimpleResource简单的资源包装类，该类的实例不会执行任何操作，仅仅只是作为 Engine 内 Resource 的包装类
        return new SimpleResource<>(pictureDrawable);
    }
}
