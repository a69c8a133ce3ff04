/*
 * Turns a list of banner entries from an Rx stream into the mall carousel. It collects each
 * entry's image URL, replaces whatever sits in the fragment's rlImageWheel with a new Banner built
 * from those URLs, and routes taps by the tapped entry's type. The subscription is registered with
 * the fragment through addDisposable alongside the fragment's other requests.
 */
package org.dalrorix.blocknew.ui.fragment.mall;

import com.mob.analysdk.AnalySDK;
import com.youth.banner.Banner;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.models.BannerData;
import org.dalrorix.blocknew.ui.activity.home.EventWebActivity;
import org.dalrorix.blocknew.ui.activity.mall.GoodsDetailsActivity;
import org.dalrorix.blocknew.ui.activity.mall.ShopActivity;
import org.dalrorix.blocknew.utils.glide.GlideImageLoader;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

class BannerSubscriber extends RxSubscriber<ArrayList<BannerData>> {
        private final MallIndexFragment fragment;

        BannerSubscriber(MallIndexFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void _onNext(ArrayList<BannerData> banners) {
            ArrayList<String> bannersUrl = new ArrayList<>();
            for (BannerData b : banners) {
                bannersUrl.add(b.banner);
            }
            // An empty list leaves the previous carousel in place rather than clearing it.
            if (null != banners && banners.size() > 0) {
                // Removing the old views first keeps repeated refreshes from stacking carousels in
                // the container.
                fragment.rlImageWheel.removeAllViews();
                Banner banner = GlideImageLoader.getBannerSimple(fragment.activity, bannersUrl);
                // position indexes banners directly, which lines up because bannersUrl was filled
                // in the same order, one URL per entry.
                banner.setOnBannerListener(position -> {
                    if (LocalConfig.isVersionRelease){
                        HashMap<String, Object> eventMap = new HashMap<>();
                        eventMap.put("功能点","轮播图");
                        AnalySDK.trackEvent("商城",eventMap);
                    }
                    // Type 0 opens a shop, 1 a goods detail page and 2 an event web page, each
                    // with the entry's link; any other type only records the tracking event.
                    if (banners.get(position).type == 0) {
                        String link = banners.get(position).link;
                        ShopActivity.openActivity(fragment.activity, link);
                    } else if ((1 == banners.get(position).type)) {
                        GoodsDetailsActivity.openActivity(fragment.activity, banners.get(position).link);
                    } else if (2 == banners.get(position).type) {
                        EventWebActivity.openActivity(fragment.activity, banners.get(position).link);
                    }
                });
                fragment.rlImageWheel.addView(banner);
            }
        }

        @Override
        public void _onSubscribe(Disposable d) {
            super._onSubscribe(d);
            fragment.addDisposable(d);
        }
    }
