/*
 * Captures one submit-order row's holder, views, data list, text, activity, image view, upload
 * callback and cart when built. Each click passes all of them, with the view that was clicked, to
 * SubmitOrderListViewHolder.removeUploadedImage. The listener does no work of its own.
 */
package org.dalrorix.blocknew.ui.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import org.dalrorix.blocknew.models.mall.GoodsCart;
import org.dalrorix.blocknew.ui.activity.mall.SubmitOrderActivity;

/**
 * Click listener that keeps the values a submit-order row had at bind time. On click it forwards
 * them, with the clicked view, to SubmitOrderListViewHolder.removeUploadedImage.
 */
public  final class SubmitOrderListClickListener implements View.OnClickListener {

    /**
     * Every argument is stored as given. A click therefore acts on the values from the bind that
     * created this listener, not on whatever the row holds later.
     */
    public SubmitOrderListClickListener(SubmitOrderListViewHolder holder, View view, List data, String text, Activity activity, ImageView iv, SubmitOrderActivity.uploadImageView uploadImageViewListener, GoodsCart cart) {
        this.holder= holder;
        this.view= view;
        this.data= data;
        this.text= text;
        this.activity= activity;
        this.iv= iv;
        this.uploadImageViewListener= uploadImageViewListener;
        this.cart= cart;
    }

    private final SubmitOrderListViewHolder holder;

    private final View view;

    private final List data;

    private final String text;

    private final Activity activity;

    private final ImageView iv;

    private final SubmitOrderActivity.uploadImageView uploadImageViewListener;

    private final GoodsCart cart;

    @Override
    public final void onClick(View clickedView) {
        // The clicked view goes last, after the captured values, in the order removeUploadedImage
        // takes them.
        SubmitOrderListViewHolder.removeUploadedImage(holder, view, data, text, activity, iv, uploadImageViewListener, cart, clickedView);
    }
}
