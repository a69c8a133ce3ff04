/*
 * Header row of the goods list that hosts an image carousel. The constructor sizes the
 * rlImageWheel container once, scaling the server-configured banner width and height to the screen
 * width. Each bind fetches the banner list and builds a Banner view from the image URLs. It routes
 * taps by banner type and swaps the new Banner into the container. currentBanner remembers which
 * view the next bind must remove.
 */
package org.dalrorix.blocknew.ui.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.youth.banner.Banner;

import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter.ClickableViewHolder;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.models.BannerData;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.home.EventWebActivity;
import org.dalrorix.blocknew.ui.activity.mall.GoodsDetailsActivity;
import org.dalrorix.blocknew.ui.activity.mall.ShopActivity;
import org.dalrorix.blocknew.utils.glide.GlideImageLoader;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class GoodsListHeadViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

    private RelativeLayout rlImageWheel;

    /**
     * The Banner most recently added to rlImageWheel; null until the first non-empty fetch.
     */
    private Banner currentBanner;

    private GoodsListHeadViewHolder(View itemView) {
        super(itemView);
        rlImageWheel = $(R.id.rlImageWheel);

        // 设置轮播比例
        ViewGroup.LayoutParams params = rlImageWheel.getLayoutParams();
        // 宽度比例
        float ratio1 = 1.0f * BlockNewApplication.getWindWidth();
        // 长宽比例（从服务器获取）
        int ratio2 = SpDao.getSeverConfigByKey_int("banner-width");
        int ratio3 = SpDao.getSeverConfigByKey_int("banner-height");
        // ratio1 is a float, so this divides in floating point. For example, screen width 1080
        // with banner-width 750 and banner-height 300 gives a ratio of 1.44 and a height of 432.
        // That keeps the server's aspect ratio at full width.
        float ratio = ratio1 / ratio2;
        // 计算轮播图片的高度
        params.height = (int) (ratio * ratio3);
        rlImageWheel.setLayoutParams(params);
    }

    public static GoodsListHeadViewHolder getInstance(ViewGroup parent, Activity activity) {
        return new GoodsListHeadViewHolder(LayoutInflater.from(activity).inflate(R.layout.include_banner, parent, false));
    }

    /**
     * Fetches banners on each bind and replaces the previous Banner view in the container. The request is
     * bound to the activity's lifecycle.
     */
    public static void bind(ClickableViewHolder holder, BaseActivity activity) {
        GoodsListHeadViewHolder headViewHolder = (GoodsListHeadViewHolder) holder;

        // 商品列表图片轮播
        MallDao.getInstance().getGoodsListBanner()
                .compose(activity.bindToLifecycle())
                .subscribe(new RxSubscriber<ArrayList<BannerData>>() {
                    @Override
                    public void _onNext(ArrayList<BannerData> data) {
                        // 广告轮播
                        final ArrayList<String> listBanner = new ArrayList<>();
                        // URLs are collected in the same order as data, so a Banner position
                        // indexes straight into data in the click listener.
                        for (BannerData bannerData : data) {
                            listBanner.add(bannerData.banner);
                        }

                        // An empty result leaves the current banner in place.
                        if (data != null && 0 < data.size()) {
                            final Banner banner = GlideImageLoader.getBannerSimple(activity, listBanner);

                            // 设置轮播的点击事件
                            banner.setOnBannerListener(position -> {
                                // Type 0 opens the shop, 1 the goods detail and 2 the web page,
                                // each with the banner's link; other types do nothing.
                                if (data.get(position).type == 0) {
                                    ShopActivity.openActivity(activity, data.get(position).link);
                                } else if (1 == data.get(position).type) {
                                    GoodsDetailsActivity.openActivity(activity, data.get(position).link);
                                } else if (2 == data.get(position).type) {
                                    EventWebActivity.openActivity(activity, data.get(position).link);
                                }
                            });

                            // Removing the old Banner first keeps repeated binds from stacking
                            // carousels in the container.
                            if (headViewHolder.currentBanner != null) {
                                headViewHolder.rlImageWheel.removeView(headViewHolder.currentBanner);
                            }
                            headViewHolder.rlImageWheel.addView(banner);
                            headViewHolder.currentBanner = banner;
                        }
                    }
                });
    }
}
