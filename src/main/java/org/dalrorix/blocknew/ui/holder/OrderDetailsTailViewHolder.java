/*
 * Fills the lower part of an order details page: the order number with a copy button, the order
 * time, the payment method and time, and the goods, shipping and total amounts. getInstance
 * inflates that section, and bind takes the values from an Order. The copy button puts the raw
 * order number on the system clipboard and shows a toast.
 */
package org.dalrorix.blocknew.ui.holder;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.math.BigDecimal;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter.ClickableViewHolder;
import org.dalrorix.blocknew.models.mall.Order;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;

public class OrderDetailsTailViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

  private TextView tvOrderSN;
  private TextView tvCopy;
  private TextView tvOrderTime;
  private TextView tvPayWay;
  private TextView tvPayTime;

  private TextView tvPriceGoods;
  private TextView tvPriceShipping;
  private TextView tvPriceTotal;

  private OrderDetailsTailViewHolder(View itemView) {
    super(itemView);
    tvOrderSN = $(R.id.tvOrderSN);
    tvCopy = $(R.id.tvCopy);
    tvOrderTime = $(R.id.tvOrderTime);
    tvPayWay = $(R.id.tvPayWay);
    tvPayTime = $(R.id.tvPayTime);

    tvPriceGoods = $(R.id.tvPriceGoods);
    tvPriceShipping = $(R.id.tvPriceShipping);
    tvPriceTotal = $(R.id.tvPriceTotal);
  }

  public static OrderDetailsTailViewHolder getInstance(ViewGroup parent, Activity activity) {
    View view = LayoutInflater.from(activity).inflate(R.layout.include_order_details_center, parent, false);
    return new OrderDetailsTailViewHolder(view);
  }

  public static void bind(ClickableViewHolder holder, int viewsType, Order order, BaseActivity activity) {
    OrderDetailsTailViewHolder h = (OrderDetailsTailViewHolder) holder;

    h.tvOrderSN.setText("订单编号：" + StringUtil.getSecure(order.order_sn));
    h.tvOrderTime.setText("下单时间：" + TimeDateUtil.getTimeStampText(order.add_time));

    // Payment method names are looked up by pay_id in this array. Only ids 0 through 7 are looked
    // up; any other id leaves the method and time views as they were.
    String[] payWay = activity.getResources().getStringArray(R.array.pay_way);
    if (order.pay_id >= 0 && order.pay_id < 8) {
      h.tvPayWay.setText("支付方式：" + payWay[order.pay_id]);
      // A pay_id of 0 hides the payment time row, and every other id in range shows it.
      if (0 != order.pay_id) {
        h.tvPayTime.setText("支付时间：" + TimeDateUtil.getTimeStampText(order.pay_time));
        h.tvPayTime.setVisibility(View.VISIBLE);
      } else {
        h.tvPayTime.setVisibility(View.GONE);
      }
    }

    // The goods subtotal is the order amount minus the shipping fee, computed exactly in
    // BigDecimal. For example, 105.50 minus 5.50 gives 100.00.
    h.tvPriceGoods.setText(StringUtil.formatePriceCNY(
        (new BigDecimal(order.order_amount)).subtract(new BigDecimal(order.shipping_fee)).toString(),
        order.integral, order.getUnit()));

    h.tvPriceShipping.setText(StringUtil.formatePriceCNY(order.shipping_fee));
    h.tvPriceTotal.setText(StringUtil.formatePriceCNY(order.order_amount, order.integral, order.getUnit()));

    h.tvCopy.setOnClickListener(view -> {
      ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
      // Only the order number itself is copied, without the label shown in the text view.
      ClipData clipData = ClipData.newPlainText("Label", order.order_sn);
      cm.setPrimaryClip(clipData);
      ToastUtil.show("单号已复制到剪切板");
    });
  }
}
