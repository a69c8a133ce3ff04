/*
 * Renders the header of an order details list: the order's status line, an optional secondary
 * status and a delivery address block. getInstance inflates the header layout, and bind fills it
 * from an Order. bind toggles visibility on each pass, so a reused holder does not keep parts of a
 * previous order.
 */
package org.dalrorix.blocknew.ui.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter.ClickableViewHolder;
import org.dalrorix.blocknew.models.mall.Order;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.common.StringUtil;

public class OrderDetailsHeadViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

  private RelativeLayout rlOrderStatus;
  private TextView tvOrderStatus;
  private TextView tvOrderChildStatus;
  private TextView tvNameAndMobile;
  private TextView tvAddress;
  private View rlAddress;

  private OrderDetailsHeadViewHolder(View itemView) {
    super(itemView);
    rlOrderStatus = $(R.id.rlOrderStatus);
    tvOrderStatus = $(R.id.tvOrderStatus);
    tvOrderChildStatus = $(R.id.tvOrderChildStatus);
    tvNameAndMobile = $(R.id.tvNameAndMobile);
    tvAddress = $(R.id.tvAddress);
    rlAddress = $(R.id.rl_address);
  }

  public static OrderDetailsHeadViewHolder getInstance(ViewGroup parent, Activity activity) {
    View view = LayoutInflater.from(activity).inflate(R.layout.include_order_details_status, parent, false);
    return new OrderDetailsHeadViewHolder(view);
  }

  public static void bind(ClickableViewHolder holder, Order order, BaseActivity activity) {

    OrderDetailsHeadViewHolder h = (OrderDetailsHeadViewHolder) holder;

    h.tvOrderStatus.setText(StringUtil.getSecure(order.show_order_status));
    // When there is no secondary status text, the line is set to GONE, so no blank line takes up
    // space in the header.
    if (!StringUtil.isEmpty(order.show_other_status)) {
      h.tvOrderChildStatus.setText(StringUtil.getSecure(order.show_other_status));
      h.tvOrderChildStatus.setVisibility(View.VISIBLE);
    } else {
      h.tvOrderChildStatus.setVisibility(View.GONE);
    }

    // The address block is hidden only when name, mobile and address are all empty. If any one of
    // them is present the block shows, with name and mobile joined by a full-width comma.
    if (TextUtils.isEmpty(order.name) && TextUtils.isEmpty(order.mobile) && TextUtils.isEmpty(order.address_details)) {
      h.rlAddress.setVisibility(View.GONE);
    } else {
      h.rlAddress.setVisibility(View.VISIBLE);
      h.tvNameAndMobile.setText(order.name + "，" + order.mobile);
      h.tvAddress.setText(StringUtil.getSecure(order.address_details));
    }
  }

}
