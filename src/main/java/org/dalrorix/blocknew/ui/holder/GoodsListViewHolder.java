/*
 * Builds and fills RecyclerView rows for mall goods. getInstance or getInstance_topic inflates a
 * row layout and wraps it in a holder. One of the two static bind overloads then copies a
 * GoodsSimple or a Goods into the row's name, reward, price, struck-through original price and
 * cover image, and sets a row click that opens GoodsDetailsActivity. The topic variant sizes its
 * image from a width that is computed once and kept in static fields shared by every holder, so
 * the first topic holder built fixes that size for all later ones.
 */
package org.dalrorix.blocknew.ui.holder;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.analysdk.AnalySDK;

import java.math.BigDecimal;
import java.util.HashMap;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter.ClickableViewHolder;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.mall.Goods;
import org.dalrorix.blocknew.models.mall.GoodsSimple;
import org.dalrorix.blocknew.models.mall.Shop;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.mall.GoodsDetailsActivity;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.StringUtil;

public class GoodsListViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

  public ImageView ivCommodity;
  public TextView tvName;
  public TextView tvPrice;
  public TextView tvSend;
  public TextView tvPriceOriginal;

  /**
   * Topic image size in pixels, shared by all holders. A width of 0 means the size is not yet
   * computed, which getInstance_topic checks before computing it.
   */
  private static int mImageW, mImageH;

  private GoodsListViewHolder(View itemView) {
    super(itemView);
    ivCommodity = $(R.id.ivCommodity);
    tvName = $(R.id.tvName);
    tvPrice = $(R.id.tvPrice);
    tvSend = $(R.id.tvSend);
    tvPriceOriginal = $(R.id.tvPriceOriginal);
  }

  public static GoodsListViewHolder getInstance_topic(
      ViewGroup parent, Activity activity) {
    View itemView = LayoutInflater.from(activity).inflate(R.layout.item_goods_topic,
        parent, false);
    GoodsListViewHolder holder = new GoodsListViewHolder(itemView);
    if (0 == mImageW) calculateImageMeasure(holder.getParentView(), activity);
    holder.ivCommodity.getLayoutParams().width = mImageW;
    holder.ivCommodity.getLayoutParams().height = mImageH;
    return holder;
  }

  public static GoodsListViewHolder getInstance(
      ViewGroup parent, Activity activity) {
    View itemView = LayoutInflater.from(activity).inflate(R.layout.item_goods,
        parent, false);
    return new GoodsListViewHolder(itemView);
  }

  public static void bind(ClickableViewHolder holder, GoodsSimple goods, BaseActivity activity) {
    GoodsListViewHolder h = (GoodsListViewHolder) holder;
    h.tvName.setText(StringUtil.getSecure(goods.title));
    // The reward is compared as a BigDecimal, so any value numerically equal to zero, such as
    // 0.00, hides the label instead of showing a zero reward.
    if (new BigDecimal(goods.give_integral).compareTo(new BigDecimal(0)) > 0) {
      h.tvSend.setVisibility(View.VISIBLE);
      h.tvSend.setText(String.format(CommonUtils.getString(R.string.buy_give_bnd),
          goods.give_integral, goods.getUnit()));
    } else {
      h.tvSend.setVisibility(View.GONE);
    }

    h.tvPrice.setText(StringUtil.formatePriceCNY(goods.price_sale, "", ""));
    // The original price is shown, struck through, only when it is not equal to the sale price.
    // Equal prices hide the view, so a recycled row does not keep an old value.
    if (!goods.price_sale.equals(goods.price_original)) {
      h.tvPriceOriginal.setVisibility(View.VISIBLE);
      h.tvPriceOriginal.setText(StringUtil.formatePriceCNY(goods.price_original));
      h.tvPriceOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间画线
    } else {
      h.tvPriceOriginal.setVisibility(View.GONE);
    }

    // The placeholder is set before loading, so a recycled row does not show the previous item's
    // picture while the cover loads or when there is no cover.
    h.ivCommodity.setImageResource(R.drawable.image_default);
    if (!StringUtil.isEmpty(goods.cover)) {
      ImageLoadUtil.GlideImage(activity, h.ivCommodity, goods.cover, R.drawable.image_default);
    } else {
      h.ivCommodity.setImageResource(R.drawable.image_default);
    }
    h.getParentView().setOnClickListener(view -> {
      GoodsDetailsActivity.openActivity(activity, goods.id);
    });

  }


  /**
   * Binds a Goods model. A Shop passed in returns at once and leaves the row as it was, and any
   * other model that is not a Goods fails the cast.
   */
  public static void bind(ClickableViewHolder holder, Model model, BaseActivity activity) {

    if (model instanceof Shop) return;

    Goods goods = (Goods) model;
    GoodsListViewHolder h = (GoodsListViewHolder) holder;

    h.tvName.setText(StringUtil.getSecure(goods.name));
    if (goods.give_integral > 0) {
      h.tvSend.setVisibility(View.VISIBLE);
      h.tvSend.setText(String.format(CommonUtils.getString(R.string.buy_give_bnd),
          goods.give_integral, goods.getUnit()));
    } else {
      h.tvSend.setVisibility(View.GONE);
    }

    // Unlike the GoodsSimple overload, the price text here also carries the item's integral amount
    // and unit.
    h.tvPrice.setText(StringUtil.formatePriceCNY(goods.price_sale, goods.integral, goods.getUnit()));
    if (!goods.price_sale.equals(goods.price_original)) {
      h.tvPriceOriginal.setVisibility(View.VISIBLE);
      h.tvPriceOriginal.setText(StringUtil.formatePriceCNY(goods.price_original));
      h.tvPriceOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间画线
    } else {
      h.tvPriceOriginal.setVisibility(View.GONE);
    }

    h.ivCommodity.setImageResource(R.drawable.image_default);
    if (!StringUtil.isEmpty(goods.image_thumb)) {
      ImageLoadUtil.GlideImage(activity, h.ivCommodity, goods.image_thumb, R.drawable.image_default);
    } else {
      h.ivCommodity.setImageResource(R.drawable.image_default);
    }
    setOnItemClickListener(holder.getParentView(), activity, goods);
  }

  /**
   * Each tap records a mall analytics event through AnalySDK, only in release configuration, and
   * then opens the details screen with both the goods id and the supplier id.
   */
  private static void setOnItemClickListener(View parent, Activity activity, Goods goods) {
    parent.setOnClickListener(view -> {
      if (LocalConfig.isVersionRelease) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("功能点", "商品");
        AnalySDK.trackEvent("商城", hashMap);
      }
      GoodsDetailsActivity.openActivity(activity, goods.id, goods.supplier_id);
    });

  }

  /**
   * Takes the window width, less the parent's horizontal padding and a 6dp margin, and splits it
   * into thirds at a 3:2 width-to-height ratio. For example, a 1080px window with no padding and
   * 6dp equal to 18px leaves 1062, giving a width of 354 and a height of 236.
   */
  private static void calculateImageMeasure(View parent, Activity activity) {
    int width = activity.getWindow().getDecorView().getRootView().getWidth() - parent.getPaddingLeft() - parent.getPaddingRight() - CommonUtils.dip2px(activity, 6);
    mImageW = width / 3;
    mImageH = (int) (mImageW / 3f * 2);
  }
}
