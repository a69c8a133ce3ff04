/*
 * Shows the hot-event cover in the fragment's ImageActivity view and makes a tap open the event's
 * link in IndexWebViewActivity; like the banner subscriber, it registers its subscription with the
 * fragment through addDisposable.
 */
package org.dalrorix.blocknew.ui.fragment.mall;

import io.reactivex.disposables.Disposable;

import org.dalrorix.blocknew.models.HotEvent;
import org.dalrorix.blocknew.ui.activity.home.IndexWebViewActivity;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

class HotEventSubscriber extends RxSubscriber<HotEvent> {
        private final MallIndexFragment fragment;

        HotEventSubscriber(MallIndexFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void _onNext(HotEvent hotEvent) {
            ImageLoadUtil.GlideImage(fragment.activity,fragment.ImageActivity,hotEvent.cover);
            // Setting the listener on every emission replaces the previous one, so a tap follows
            // the latest event's link.
            fragment.ImageActivity.setOnClickListener(v -> IndexWebViewActivity.openActivity(fragment.activity,"",hotEvent.link,0));
        }

        @Override
        public void _onSubscribe(Disposable d) {
            super._onSubscribe(d);
            fragment.addDisposable(d);
        }
    }
