/*
 * Image loader for banner views that fetches each picture with Glide, scaled to the window width
 * at the configured width-to-height ratio and center-cropped. The two factory methods build,
 * configure and start a Banner with this loader. The first takes the ratio from the server-config
 * keys banner-width and banner-height; the second takes it from the caller.
 */
package org.dalrorix.blocknew.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.SpDao;

public class GlideImageLoader extends ImageLoader {

    /**
     * Only their ratio matters, since they scale the target height; width must be non-zero.
     */
    private int width, height;

    /**
     * @param width  图片的矢量宽
     * @param height 图片的矢量高
     */
    public GlideImageLoader(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Target height is windowWidth / width * height in float math: a 1080 window with a
        // 750:300 ratio gives 1.44 * 300 = 432.
        GlideApp.with(context).load(path)
                .override(BlockNewApplication.getWindWidth(), (int) (BlockNewApplication.getWindWidth() * 1.0f / width * height))
                .centerCrop()
                .placeholder(R.drawable.image_default)
                .into(imageView);
    }

    public static Banner getBannerSimple(Context context, ArrayList<String> imageList) {
        Banner banner = new Banner(context);
        //设置图片集合
        banner.setImages(imageList)
                //设置banner样式
                .setBannerStyle(2)
                //设置指示器位置（当banner模式中有指示器时）
                .setIndicatorGravity(6)
                //设置轮播时间
                .setDelayTime(4000)
                //设置图片加载器
                .setImageLoader(new GlideImageLoader(SpDao.getSeverConfigByKey_int("banner-width"),
                        SpDao.getSeverConfigByKey_int("banner-height")))
                //start方法必须放在最后执行
                .start();
        return banner;
    }

    public static Banner getBannerSimple(Context context, ArrayList<String> imageList,int width ,int height) {
        Banner banner = new Banner(context);
        //设置图片集合
        banner.setImages(imageList)
                //设置banner样式
                .setBannerStyle(2)
                //设置指示器位置（当banner模式中有指示器时）
                .setIndicatorGravity(6)
                //设置轮播时间
                .setDelayTime(4000)
                //设置图片加载器
                .setImageLoader(new GlideImageLoader(width, height))
                //start方法必须放在最后执行
                .start();
        return banner;
    }



    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 is 27.5 + 0.5 = 28
        // px.
        return (int) (dpValue * scale + 0.5f);
    }
}
