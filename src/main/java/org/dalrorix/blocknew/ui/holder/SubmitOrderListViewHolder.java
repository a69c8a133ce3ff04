/*
 * Binds one cart item on the order-submit page. The row shows the shop logo and name, the goods
 * thumbnail, name, attributes and price, the quantity, a remark field that writes back into the
 * cart, and a grid of picture tiles. The pictures come from cart.mList. Each picture gets a tile
 * with a delete button, whose tap goes through SubmitOrderListClickListener to
 * removeUploadedImage. An extra add tile, with no delete button, is placed while the tile count
 * stays under both the list size plus one and 10. Tapping the add tile passes its ImageView and
 * the cart to the activity's uploadImageView. The remark watcher is removed before the text is set
 * and attached again afterwards.
 */
package org.dalrorix.blocknew.ui.holder;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.mall.GoodsCart;
import org.dalrorix.blocknew.models.mall.GoodsCartManager;
import org.dalrorix.blocknew.ui.activity.mall.SubmitOrderActivity;
import org.dalrorix.blocknew.ui.view.FlowLayout;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.StringUtil;

public class SubmitOrderListViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

    public RelativeLayout rlShop;
    public ImageView ivShopAvatar;
    public TextView tvShopName;
    public ImageView ivGoods;
    public TextView tvName;
    public TextView tvAttr;
    public TextView tvPrice;
    public TextView tvPriceOriginal;
    public TextView tvNumber;
    public EditText etRemark;

    public FlowLayout layoutUpload;

    /**
     * The one watcher currently on etRemark. It is kept so the next bind can remove it before the
     * field's text is replaced.
     */
    private TextWatcher remarkWatcher;

    private SubmitOrderListViewHolder(View itemView) {
        super(itemView);
        rlShop = $(R.id.rlShop);
        ivShopAvatar = $(R.id.ivShopAvatar);
        tvShopName = $(R.id.tvShopName);
        ivGoods = $(R.id.ivGoods);
        tvName = $(R.id.tvName);
        tvAttr = $(R.id.tvAttr);
        tvPrice = $(R.id.tvPrice);
        tvPriceOriginal = $(R.id.tvPriceOriginal);
        tvNumber = $(R.id.tvNumber);
        etRemark = $(R.id.etRemark);
        layoutUpload = $(R.id.layout_upload);
    }

    public static SubmitOrderListViewHolder getInstance(ViewGroup parent, Activity activity) {
        return new SubmitOrderListViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.item_submit_order, parent, false));
    }

    /**
     * view may be null, in which case the add tile ignores taps.
     */
    public static void bind(AbsRecyclerViewAdapter.ClickableViewHolder holder, final Model model, final Activity activity,
                            final SubmitOrderActivity.uploadImageView view) {
        final GoodsCart cart = (GoodsCart) model;
        final List<String> mlist = cart.mList;
        SubmitOrderListViewHolder holder1 = (SubmitOrderListViewHolder) holder;
        holder1.tvShopName.setText(StringUtil.getSecure(cart.supplier_name + " >"));

        if (!StringUtil.isEmpty(cart.supplier_logo)) {    //图片
            ImageLoadUtil.GlideImage(activity, holder1.ivShopAvatar, cart.supplier_logo);
        } else {
            holder1.ivShopAvatar.setImageDrawable(null);
            holder1.ivShopAvatar.setBackgroundResource(R.drawable.icon_shop);
        }

        if (!StringUtil.isEmpty(cart.image_thumb)) {    //图片
            ImageLoadUtil.GlideImage(activity, holder1.ivGoods, cart.image_thumb);
        } else {
            holder1.ivGoods.setImageDrawable(null);
            holder1.ivGoods.setBackgroundResource(R.drawable.image_default);
        }

        holder1.tvName.setText(StringUtil.getSecure(cart.name));
        holder1.tvAttr.setText(StringUtil.getSecure(GoodsCartManager.getAttr(cart)));
        holder1.tvPrice.setText(StringUtil.formatePriceCNY(cart.price_sale, cart.integral, cart.getUnit()));

        // Without this removal, the setText below would fire the old watcher and write this cart's
        // remark, or "", into the cart the recycled holder showed before.
        if (holder1.remarkWatcher != null) {
            holder1.etRemark.removeTextChangedListener(holder1.remarkWatcher);
        }
        if (!StringUtil.isEmpty(cart.remark)) {
            holder1.etRemark.setText(StringUtil.getSecure(cart.remark));
        } else {
            holder1.etRemark.setText("");
        }

        // A quantity of 0 is displayed as "x1".
        if (cart.number == 0) {
            updateNumber(holder1.tvNumber, 1);
        } else {
            updateNumber(holder1.tvNumber, cart.number);
        }

        // The holder is recycled, so the tiles from the previous cart are dropped before the tiles
        // are rebuilt from this cart's list.
        holder1.layoutUpload.removeAllViews();
        for (int i = 0; i < mlist.size(); i++) {
            final View mView = LayoutInflater.from(activity).inflate(R.layout.item_upload_img, null);
            final String url = mlist.get(i);
            ImageView img = mView.findViewById(R.id.img);
            final ImageView img_delete = mView.findViewById(R.id.img_delete);
            Glide.with(activity).load(url).into(img);
            holder1.layoutUpload.addView(mView);
            img_delete.setVisibility(View.VISIBLE);
            // The listener receives the tile, the list and the url, so a tap removes this exact
            // tile and its url.
            img_delete.setOnClickListener(new SubmitOrderListClickListener(holder1, mView, mlist, url, activity, img, view, cart));
        }
        // After the loop the tile count equals the list size, so only the cap of 10 decides. With
        // 3 pictures there are 4 tiles, one of them the add tile. With 10 pictures there are 10
        // tiles and no add tile.
        if (holder1.layoutUpload.getChildCount() < mlist.size() + 1 && holder1.layoutUpload.getChildCount() < 10) {
            final View mView = LayoutInflater.from(activity).inflate(R.layout.item_upload_img, null);
            final ImageView img = mView.findViewById(R.id.img);
            ImageView img_delete = mView.findViewById(R.id.img_delete);
            img_delete.setVisibility(View.GONE);
            holder1.layoutUpload.addView(mView);
            mView.setOnClickListener(view1 -> {
                if (view != null) {
                    view.intoImage(img, cart);
                }
            });
        }

        // Attached last, after the programmatic setText, so only the user's edits reach the cart.
        watchRemark(holder1, activity, cart);
    }

    /**
     * The delete click of an uploaded picture's tile, forwarded by SubmitOrderListClickListener.
     */
    static void removeUploadedImage(SubmitOrderListViewHolder holder1, View mView, List<String> mlist, String url, Activity activity,
                               ImageView img, SubmitOrderActivity.uploadImageView view, GoodsCart cart, View clicked) {
        // List.remove(url) drops only the first equal string, so of two identical urls one stays
        // in the list.
        holder1.layoutUpload.removeView(mView);
        mlist.remove(url);
        // An add tile is placed only when none exists yet. With 10 pictures, deleting one leaves 9
        // tiles and 9 urls, and 9 < 10 holds on both sides, so an add tile appears. With 3
        // pictures plus the add tile, deleting one leaves 3 tiles and 2 urls, and 3 < 3 is false,
        // so no second add tile is made.
        if (holder1.layoutUpload.getChildCount() < mlist.size() + 1 && holder1.layoutUpload.getChildCount() < 10) {
            final View mView1 = LayoutInflater.from(activity).inflate(R.layout.item_upload_img, null);
            final ImageView img1 = mView1.findViewById(R.id.img);
            final ImageView img_delete1 = mView1.findViewById(R.id.img_delete);
            img_delete1.setVisibility(View.GONE);
            holder1.layoutUpload.addView(mView1);
            mView1.setOnClickListener(v -> {
                if (view != null) {
                    view.intoImage(img1, cart);
                }
            });
        }
    }

    private static void updateNumber(TextView tvNumber, int number) {
        // A quantity of 3 becomes "x3".
        tvNumber.setText(StringUtil.getSecure("x" + number));
    }

    private static void watchRemark(final SubmitOrderListViewHolder holder, final Activity activity, final GoodsCart goods) {
        holder.remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit stores the field's whole text in the cart item, which is the state the
                // order is built from.
                goods.remark = s.toString();
            }
        };
        holder.etRemark.addTextChangedListener(holder.remarkWatcher);
    }

}
