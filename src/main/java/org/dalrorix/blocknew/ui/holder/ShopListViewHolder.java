/*
 * Binds one shop row: the shop's name, its logo or a fallback shop icon, and up to three goods
 * thumbnails, with tap handlers. getInstance inflates item_shop, and the private constructor looks
 * up every child view once. The static bind fills a recycled holder from a model and then
 * reattaches the listeners. The adapter must pass a ShopListViewHolder together with a Shop.
 * Tapping the enter-shop text opens the shop screen, and tapping a thumbnail opens that goods
 * item's details.
 */
package org.dalrorix.blocknew.ui.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.mall.Goods;
import org.dalrorix.blocknew.models.mall.Shop;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.mall.GoodsDetailsActivity;
import org.dalrorix.blocknew.ui.activity.mall.ShopActivity;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.StringUtil;

public class ShopListViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

    public TextView tvEnterShop;
    public ImageView ivShopAvatar;
    public TextView tvShopName;
    public ImageView ivGoods1;
    public ImageView ivGoods2;
    public ImageView ivGoods3;

    private ShopListViewHolder(View itemView) {
        super(itemView);
        tvEnterShop = $(R.id.tvEnterShop);
        ivShopAvatar = $(R.id.ivShopAvatar);
        tvShopName = $(R.id.tvShopName);
        ivGoods1 = $(R.id.ivGoods1);
        ivGoods2 = $(R.id.ivGoods2);
        ivGoods3 = $(R.id.ivGoods3);
    }

    /**
     * Inflates with attachToRoot false, so the RecyclerView attaches the row itself and the
     * parent's layout params still apply.
     */
    public static ShopListViewHolder getInstance(ViewGroup parent, Activity activity) {
        return new ShopListViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_shop, parent, false));
    }

    /**
     * A Goods model returns at once and leaves the views as they were last bound. Any other model
     * that is not a Shop fails at the cast with a ClassCastException.
     */
    public static void bind(AbsRecyclerViewAdapter.ClickableViewHolder holder, Model model, final BaseActivity activity) {
        if (model instanceof Goods) return;
        final Shop shop= (Shop) model;
        ShopListViewHolder holder1 = (ShopListViewHolder) holder;
        holder1.tvShopName.setText(StringUtil.getSecure(shop.name));

        if (!StringUtil.isEmpty(shop.logo)) {    //图片
            ImageLoadUtil.GlideImage(activity, holder1.ivShopAvatar, shop.logo);
        } else {
            // Clearing the drawable first keeps an image left from an earlier bind of this
            // recycled holder from covering the fallback icon.
            holder1.ivShopAvatar.setImageDrawable(null);
            holder1.ivShopAvatar.setBackgroundResource(R.drawable.icon_shop);
        }

        // The thumbnail count follows the list size. For example, a list of 2 fills and shows the
        // first two slots and makes the third INVISIBLE, so it keeps its space and the row stays
        // aligned. Goods after the third are not shown.
        if (shop.goods_list.size() == 1) {
            setImage(holder1.ivGoods1, activity, shop.goods_list.get(0).image_thumb);
            holder1.ivGoods1.setVisibility(View.VISIBLE);
            holder1.ivGoods2.setVisibility(View.INVISIBLE);
            holder1.ivGoods3.setVisibility(View.INVISIBLE);
        } else if (shop.goods_list.size() == 2) {
            setImage(holder1.ivGoods1, activity, shop.goods_list.get(0).image_thumb);
            setImage(holder1.ivGoods2, activity, shop.goods_list.get(1).image_thumb);
            holder1.ivGoods1.setVisibility(View.VISIBLE);
            holder1.ivGoods2.setVisibility(View.VISIBLE);
            holder1.ivGoods3.setVisibility(View.INVISIBLE);
        } else if (shop.goods_list.size() >= 3) {
            setImage(holder1.ivGoods1, activity, shop.goods_list.get(0).image_thumb);
            setImage(holder1.ivGoods2, activity, shop.goods_list.get(1).image_thumb);
            setImage(holder1.ivGoods3, activity, shop.goods_list.get(2).image_thumb);
            holder1.ivGoods1.setVisibility(View.VISIBLE);
            holder1.ivGoods2.setVisibility(View.VISIBLE);
            holder1.ivGoods3.setVisibility(View.VISIBLE);
        } else {
            // Reached when the list is empty: all three slots are hidden but keep their space.
            holder1.ivGoods1.setVisibility(View.INVISIBLE);
            holder1.ivGoods2.setVisibility(View.INVISIBLE);
            holder1.ivGoods3.setVisibility(View.INVISIBLE);
        }

        // The listeners are set again on every bind so that they close over this shop rather than
        // the one the recycled holder showed before.
        setOnClickListener(holder1, activity, shop);
    }

    /**
     * An empty url shows the default image as a background, after clearing any recycled drawable.
     */
    private static void setImage(ImageView imageView, BaseActivity activity, String url) {
        if (!StringUtil.isEmpty(url)) {    //图片
            ImageLoadUtil.GlideImage(activity, imageView, url);
        } else {
            imageView.setImageDrawable(null);
            imageView.setBackgroundResource(R.drawable.image_default);
        }
    }

    private static void setOnClickListener(final ShopListViewHolder holder, final BaseActivity activity, final Shop shop) {
        // Passes the shop's id, name, logo and customer_id to the shop screen.
        holder.tvEnterShop.setOnClickListener(v -> ShopActivity.openActivity(activity, shop.id, shop.name,
                shop.logo, shop.customer_id));
        holder.ivGoods1.setOnClickListener(v -> {
            // Each thumbnail checks the list size before indexing, so a slot that has no goods
            // item does nothing when tapped.
            if (shop.goods_list.size() > 0) GoodsDetailsActivity.openActivity(activity, shop.goods_list.get(0).id);
        });
        holder.ivGoods2.setOnClickListener(v -> {
            if (shop.goods_list.size() > 1) GoodsDetailsActivity.openActivity(activity, shop.goods_list.get(1).id);
        });
        holder.ivGoods3.setOnClickListener(v -> {
            if (shop.goods_list.size() > 2) GoodsDetailsActivity.openActivity(activity, shop.goods_list.get(2).id);
        });
    }

}
