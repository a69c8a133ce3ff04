/*
 * Shows one purchased item inside an order's details. getInstance inflates the row, and bind
 * writes the cart entry's thumbnail, name, quantity-and-attribute text and price, then makes the
 * row open the item's detail screen. The price text combines the sale price with the entry's
 * integral amount and unit, as the goods list rows do.
 */
package org.dalrorix.blocknew.ui.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter.ClickableViewHolder;
import org.dalrorix.blocknew.models.mall.GoodsCart;
import org.dalrorix.blocknew.models.mall.GoodsCartManager;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.mall.GoodsDetailsActivity;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.StringUtil;

public class OrderDetailsListViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

  private RelativeLayout rlGoodsOne;
  private ImageView ivGoods;
  private TextView tvName;
  private TextView tvSpecification;
  private TextView tvPrice;

  private OrderDetailsListViewHolder(View itemView) {
    super(itemView);
    rlGoodsOne = $(R.id.rlGoodsOne);
    ivGoods = $(R.id.ivGoods);
    tvName = $(R.id.tvName);
    tvSpecification = $(R.id.tvSpecification);
    tvPrice = $(R.id.tvPrice);
  }

  public static OrderDetailsListViewHolder getInstance(ViewGroup parent, Activity activity) {
    View view = LayoutInflater.from(activity).inflate(R.layout.item_order_details_goods, parent, false);
    return new OrderDetailsListViewHolder(view);
  }

  //绑定商品列表
  public static void bind(ClickableViewHolder holder, GoodsCart cart, BaseActivity activity) {
    OrderDetailsListViewHolder h = (OrderDetailsListViewHolder) holder;
    if (!StringUtil.isEmpty(cart.image_thumb)) {
      ImageLoadUtil.GlideImage(activity, h.ivGoods, cart.image_thumb);
    } else {
      // Without a thumbnail, the drawable is cleared so that an image left over from a recycled
      // row cannot cover the default picture set as the background.
      h.ivGoods.setImageDrawable(null);
      h.ivGoods.setBackgroundResource(R.drawable.image_default);
    }

    h.tvName.setText(cart.name);
    h.tvSpecification.setText(StringUtil.getSecure(GoodsCartManager.getNumberAndAttr(cart)));
    h.tvPrice.setText(StringUtil.formatePriceCNY(cart.price_sale, cart.integral, cart.getUnit()));
    h.rlGoodsOne.setOnClickListener(view -> {
          // Tapping opens details only for items whose sale price parses to a nonzero number. For
          // example, "0.00" parses to 0.0, and the tap then does nothing.
          if (0.0 != Double.parseDouble(cart.price_sale)) {
            GoodsDetailsActivity.openActivity(activity, cart.id, cart.supplier_id);
          }
        }
    );

  }
}
