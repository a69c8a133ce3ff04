/*
 * Renders one order row in a recycler list and wires up its actions. getInstance inflates
 * item_order, and the private constructor caches every child view. The static bind then casts the
 * generic holder and model and fills the shop header, the goods area, the count line and the
 * price. It also picks which action buttons show from show_button_status and attaches click
 * handlers that capture that order. The goods area switches between one detailed item and up to
 * four thumbnails. The status-changing buttons go through updateOrder, which asks for
 * confirmation, calls the server, and on a non-empty reply posts an "update_order_status" bus
 * event.
 */
package org.dalrorix.blocknew.ui.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.mall.GoodsCart;
import org.dalrorix.blocknew.models.mall.GoodsCartManager;
import org.dalrorix.blocknew.models.mall.Order;
import org.dalrorix.blocknew.models.mall.OrderResult;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.home.IndexWebViewActivity;
import org.dalrorix.blocknew.ui.activity.mall.PayActivity;
import org.dalrorix.blocknew.ui.activity.mall.ShopActivity;
import org.dalrorix.blocknew.ui.activity.mall.SubmitOrderActivity;
import org.dalrorix.blocknew.ui.activity.mall.SubmitVirtualOrderActivity;
import org.dalrorix.blocknew.ui.dialog.ConfirmDialog;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * Holds only view references; all binding is done by static methods that receive the holder, so
 * one instance can be rebound to any order as the list recycles it.
 */
public class OrderListViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
    private RelativeLayout rlShop;
    private ImageView ivShopAvatar;
    private TextView tvShopName;
    private TextView tvOrderStatus;

    /**
     * 商品数量为一件
     */
    private RelativeLayout rlGoodsOne;
    private ImageView ivGoods; // 商品图片
    private TextView tvName; // 商品名称
    private TextView tvSpecification; // 商品规格

    /**
     * 商品数量为多件
     */
    private LinearLayout llGoodsMore;
    private ImageView ivGoods1;
    private ImageView ivGoods2;
    private ImageView ivGoods3;
    private ImageView ivGoods4;

    /**
     * tvNumber shows the item-count label built by getGoodsNumber, and tvPriceTotal shows the
     * formatted amount that follows it.
     */
    private TextView tvNumber;
    private TextView tvPriceTotal;

    /**
     * Wraps all six action buttons, so hiding it hides the whole action row whatever each button's
     * own visibility is.
     */
    private LinearLayout llBtn;
    private TextView tvBtnBuyAgain; // 再次购买
    private TextView tvBtnConfirm; // 确认收货
    private TextView tvBtnShipping; // 物流信息
    private TextView tvBtnRefund; // 申请售后
    private TextView tvBtnCancel; // 取消订单
    private TextView tvBtnGoPay; // 去付款

    public static OrderListViewHolder getInstance(ViewGroup parent, Activity context) {
        // Inflates with attachToRoot false because the RecyclerView attaches the item view itself;
        // the parent is passed so the layout params of item_order are resolved.
        return new OrderListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order, parent, false));
    }

    /**
     * Private, so holders come only from getInstance with the item_order layout that every $
     * lookup below expects.
     */
    private OrderListViewHolder(View view) {
        super(view);
        rlShop = $(R.id.rlShop);
        ivShopAvatar = $(R.id.ivShopAvatar); // 店铺logo
        tvShopName = $(R.id.tvShopName);
        tvOrderStatus = $(R.id.tvOrderStatus);
        rlGoodsOne = $(R.id.rlGoodsOne);
        ivGoods = $(R.id.ivGoods);
        tvName = $(R.id.tvName); // 商品名称
        tvSpecification = $(R.id.tvSpecification); // 商品规格
        llGoodsMore = $(R.id.llGoodsMore);
        ivGoods1 = $(R.id.ivGoods1);
        ivGoods2 = $(R.id.ivGoods2);
        ivGoods3 = $(R.id.ivGoods3);
        ivGoods4 = $(R.id.ivGoods4);
        tvNumber = $(R.id.tvNumber); // 商品数量
        tvPriceTotal = $(R.id.tvPriceTotal); // 总价

        llBtn = $(R.id.llBtn);
        tvBtnBuyAgain = $(R.id.tvBtnBuyAgain);
        tvBtnConfirm = $(R.id.tvBtnConfirm);
        tvBtnShipping = $(R.id.tvBtnShipping); // 物流信息
        tvBtnRefund = $(R.id.tvBtnRefund);
        tvBtnCancel = $(R.id.tvBtnCancel);
        tvBtnGoPay = $(R.id.tvBtnGoPay);
    }

    /**
     * The model must be an Order and the holder an OrderListViewHolder, or the casts throw
     * ClassCastException; the shop header is taken from the first goods entry.
     */
    public static void bind(AbsRecyclerViewAdapter.ClickableViewHolder holder, Model model, BaseActivity context) {
        final Order order = (Order) model;
        OrderListViewHolder mholder = (OrderListViewHolder) holder;
        // Every later step reads goods_list.get(0), so an order with no goods returns here before
        // any view is touched.
        if (order.goods_list.size() == 0) return;

        if (!StringUtil.isEmpty(order.goods_list.get(0).supplier_logo)) {
            ImageLoadUtil.GlideImage(context, mholder.ivShopAvatar, order.goods_list.get(0).supplier_logo);
        } else {
            // Clearing the drawable first removes a logo Glide may have loaded into this recycled
            // view for an earlier order, so the default shop icon background shows.
            mholder.ivShopAvatar.setImageDrawable(null);
            mholder.ivShopAvatar.setBackgroundResource(R.drawable.icon_shop);
        }
        // The concatenation runs before getSecure, so getSecure always receives a non-null string;
        // a null supplier_name becomes "null >".
        mholder.tvShopName.setText(StringUtil.getSecure(order.goods_list.get(0).supplier_name + " >"));
        mholder.tvOrderStatus.setText(StringUtil.getSecure(order.show_order_status));
        // 多件商品展示缩略图，单件商品展示详情
        if (order.goods_list.size() > 1) {
            // Two or more goods show thumbnails; exactly one shows the detailed single-item row.
            initGoodsMore(mholder, context, order.goods_list);
        } else {
            initGoodsOne(mholder, context, order.goods_list.get(0));
        }
        mholder.tvNumber.setText(getGoodsNumber(order, context));
        // Combines the order amount, the integral value and the order's unit into one price
        // string.
        mholder.tvPriceTotal.setText(StringUtil.getSecure(StringUtil.formatePriceCNY(order.order_amount, order.integral, order.getUnit())));

        setVisibilityOfBottomButton(order, mholder);
        setOnClickListener(mholder, context, order);
    }

    private static void setVisibilityOfBottomButton(Order order, OrderListViewHolder mholder) {
        // Each of the cases -1 to 3 sets the row and all six buttons explicitly, so nothing from a
        // previously bound order stays visible; a value outside that range matches no case and
        // leaves the views as the last bind left them.
        switch (order.show_button_status) {
            case -1: // 不展示按钮
                mholder.llBtn.setVisibility(View.GONE);
                break;
            case 0: // 取消订单、去付款
                mholder.llBtn.setVisibility(View.VISIBLE);
                mholder.tvBtnBuyAgain.setVisibility(View.GONE);
                mholder.tvBtnConfirm.setVisibility(View.GONE);
                mholder.tvBtnShipping.setVisibility(View.GONE);
                mholder.tvBtnRefund.setVisibility(View.GONE);
                mholder.tvBtnCancel.setVisibility(View.VISIBLE);
                mholder.tvBtnGoPay.setVisibility(View.VISIBLE);
                break;
            case 1: // 申请售后
                mholder.llBtn.setVisibility(View.VISIBLE);
                mholder.tvBtnBuyAgain.setVisibility(View.GONE);
                mholder.tvBtnConfirm.setVisibility(View.GONE);
                mholder.tvBtnShipping.setVisibility(View.GONE);
                mholder.tvBtnRefund.setVisibility(View.VISIBLE);
                mholder.tvBtnCancel.setVisibility(View.GONE);
                mholder.tvBtnGoPay.setVisibility(View.GONE);
                break;
            case 2: // 确认收货、物流信息
                mholder.llBtn.setVisibility(View.VISIBLE);
                mholder.tvBtnBuyAgain.setVisibility(View.GONE);
                mholder.tvBtnConfirm.setVisibility(View.VISIBLE);
                mholder.tvBtnShipping.setVisibility(View.VISIBLE);
                mholder.tvBtnRefund.setVisibility(View.GONE);
                mholder.tvBtnCancel.setVisibility(View.GONE);
                mholder.tvBtnGoPay.setVisibility(View.GONE);
                break;
            case 3: // 再次购买
                mholder.llBtn.setVisibility(View.VISIBLE);
                mholder.tvBtnBuyAgain.setVisibility(View.VISIBLE);
                mholder.tvBtnConfirm.setVisibility(View.GONE);
                mholder.tvBtnShipping.setVisibility(View.GONE);
                mholder.tvBtnRefund.setVisibility(View.GONE);
                mholder.tvBtnCancel.setVisibility(View.GONE);
                mholder.tvBtnGoPay.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shows the single-item layout and hides the thumbnail strip; the spec line comes from
     * GoodsCartManager.getNumberAndAttr for this one item.
     */
    private static void initGoodsOne(OrderListViewHolder mholder, Activity context, GoodsCart goods) {
        mholder.rlGoodsOne.setVisibility(View.VISIBLE);
        mholder.llGoodsMore.setVisibility(View.GONE);

        if (!StringUtil.isEmpty(goods.image_thumb)) {
            ImageLoadUtil.GlideImage(context, mholder.ivGoods, goods.image_thumb);
        } else {
            // Clears any image from an earlier bind so the default background is what shows.
            mholder.ivGoods.setImageDrawable(null);
            mholder.ivGoods.setBackgroundResource(R.drawable.image_default);
        }
        mholder.tvName.setText(StringUtil.getSecure(goods.name));
        mholder.tvSpecification.setText(StringUtil.getSecure(GoodsCartManager.getNumberAndAttr(goods)));
    }

    private static void initGoodsMore(OrderListViewHolder mholder, Activity context, ArrayList<GoodsCart> goodsList) {
        mholder.rlGoodsOne.setVisibility(View.GONE);
        mholder.llGoodsMore.setVisibility(View.VISIBLE);

        // bind only calls this with more than one item, so the default branch covers four or more
        // goods; for example, 7 goods fill the four thumbnail slots while the count line still
        // reads 7.
        switch (goodsList.size()) {
            case 2:
                initGoodsMore2(mholder, context, goodsList);
                break;
            case 3:
                initGoodsMore3(mholder, context, goodsList);
                break;
            default:
                initGoodsMore4(mholder, context, goodsList);
                break;
        }
    }

    /**
     * Reads indices 0 and 1, then hides slots 3 and 4 so a recycled view that showed more
     * thumbnails drops them.
     */
    private static void initGoodsMore2(OrderListViewHolder mholder, Activity context, ArrayList<GoodsCart> goodsList) {
        if (!StringUtil.isEmpty(goodsList.get(0).image_thumb)) {
            ImageLoadUtil.GlideImage(context, mholder.ivGoods1, goodsList.get(0).image_thumb);
        } else {
            mholder.ivGoods1.setImageDrawable(null);
            mholder.ivGoods1.setBackgroundResource(R.drawable.image_default);
        }
        if (!StringUtil.isEmpty(goodsList.get(1).image_thumb)) {
            ImageLoadUtil.GlideImage(context, mholder.ivGoods2, goodsList.get(1).image_thumb);
        } else {
            mholder.ivGoods2.setImageDrawable(null);
            mholder.ivGoods2.setBackgroundResource(R.drawable.image_default);
        }

        mholder.ivGoods1.setVisibility(View.VISIBLE);
        mholder.ivGoods2.setVisibility(View.VISIBLE);
        mholder.ivGoods3.setVisibility(View.GONE);
        mholder.ivGoods4.setVisibility(View.GONE);
    }

    /**
     * Reads indices 0 to 2 and hides only the fourth slot.
     */
    private static void initGoodsMore3(OrderListViewHolder mholder, Activity context, ArrayList<GoodsCart> goodsList) {
        if (!StringUtil.isEmpty(goodsList.get(0).image_thumb)) {
            ImageLoadUtil.GlideImage(context, mholder.ivGoods1, goodsList.get(0).image_thumb);
        } else {
            mholder.ivGoods1.setImageDrawable(null);
            mholder.ivGoods1.setBackgroundResource(R.drawable.image_default);
        }
        if (!StringUtil.isEmpty(goodsList.get(1).image_thumb)) {
            ImageLoadUtil.GlideImage(context, mholder.ivGoods2, goodsList.get(1).image_thumb);
        } else {
            mholder.ivGoods2.setImageDrawable(null);
            mholder.ivGoods2.setBackgroundResource(R.drawable.image_default);
        }
        if (!StringUtil.isEmpty(goodsList.get(2).image_thumb)) {
            ImageLoadUtil.GlideImage(context, mholder.ivGoods3, goodsList.get(2).image_thumb);
        } else {
            mholder.ivGoods3.setImageDrawable(null);
            mholder.ivGoods3.setBackgroundResource(R.drawable.image_default);
        }
        mholder.ivGoods1.setVisibility(View.VISIBLE);
        mholder.ivGoods2.setVisibility(View.VISIBLE);
        mholder.ivGoods3.setVisibility(View.VISIBLE);
        mholder.ivGoods4.setVisibility(View.GONE);
    }

    /**
     * Makes all four slots visible; goods past the fourth are not shown anywhere in the row.
     */
    private static void initGoodsMore4(OrderListViewHolder mholder, Activity context, ArrayList<GoodsCart> goodsList) {
        if (!StringUtil.isEmpty(goodsList.get(0).image_thumb)) {
            ImageLoadUtil.GlideImage(context, mholder.ivGoods1, goodsList.get(0).image_thumb);
        } else {
            mholder.ivGoods1.setImageDrawable(null);
            mholder.ivGoods1.setBackgroundResource(R.drawable.image_default);
        }
        if (!StringUtil.isEmpty(goodsList.get(1).image_thumb)) {
            ImageLoadUtil.GlideImage(context, mholder.ivGoods2, goodsList.get(1).image_thumb);
        } else {
            mholder.ivGoods2.setImageDrawable(null);
            mholder.ivGoods2.setBackgroundResource(R.drawable.image_default);
        }
        if (!StringUtil.isEmpty(goodsList.get(2).image_thumb)) {
            ImageLoadUtil.GlideImage(context, mholder.ivGoods3, goodsList.get(2).image_thumb);
        } else {
            mholder.ivGoods3.setImageDrawable(null);
            mholder.ivGoods3.setBackgroundResource(R.drawable.image_default);
        }
        if (!StringUtil.isEmpty(goodsList.get(0).image_thumb)) {
            ImageLoadUtil.GlideImage(context, mholder.ivGoods4, goodsList.get(0).image_thumb);
        } else {
            mholder.ivGoods4.setImageDrawable(null);
            mholder.ivGoods4.setBackgroundResource(R.drawable.image_default);
        }
        mholder.ivGoods1.setVisibility(View.VISIBLE);
        mholder.ivGoods2.setVisibility(View.VISIBLE);
        mholder.ivGoods3.setVisibility(View.VISIBLE);
        mholder.ivGoods4.setVisibility(View.VISIBLE);
    }

    /**
     * 共3件商品，实付款：
     */
    private static String getGoodsNumber(Order order, Activity context) {
        // For an order with 3 goods this yields "共3件商品", then the blank_4 string, then "实付款：",
        // which labels the amount shown in tvPriceTotal.
        return "共" + order.goods_list.size() + "件" + "商品" + context.getString(R.string.blank_4) + "实付款：";
    }

    /**
     * bind calls this on every bind, and setOnClickListener replaces the previous listener, so a
     * recycled view never keeps handlers bound to an older order.
     */
    private static void setOnClickListener(OrderListViewHolder mholder, BaseActivity context, Order order) {
        // 店铺
        mholder.rlShop.setOnClickListener(v -> {
            // Shop id, name, logo and customer id all come from the first goods entry, matching
            // the header shown for the row.
            String shop_id = order.goods_list.get(0).supplier_id;
            ShopActivity.openActivity(context, shop_id, order.goods_list.get(0).supplier_name, order.goods_list.get(0).supplier_logo, order.goods_list.get(0).supplier_customer_id);
        });
        // 再次购买
        mholder.tvBtnBuyAgain.setOnClickListener(v -> {
            // The shared temp goods list is cleared and then set to this order's goods before a
            // submit screen opens; the first item's goods_type picks the screen, 1 for the virtual
            // order form and any other value for the regular one.
            GoodsCartManager.getGoodsTempList().clear();
            GoodsCartManager.setGoodsTempList(order.goods_list);
            if (order.goods_list.get(0).goods_type == 1) {
                SubmitVirtualOrderActivity.openActivity(context);
            } else {
                SubmitOrderActivity.openActivity(context);
            }
        });
        // 确认收货
        mholder.tvBtnConfirm.setOnClickListener(v -> updateOrder(context, order, "1", context.getString(R.string.order_confirm_confirm)));
        // 物流信息
        mholder.tvBtnShipping.setOnClickListener(v -> {
            if (!StringUtil.isEmpty(order.shipping_url)) {
                // A non-empty shipping_url opens in a web view titled "物流信息"; an empty one only
                // shows a toast.
                IndexWebViewActivity.openActivity(context, "物流信息", order.shipping_url, 1);
            } else {
                ToastUtil.show("暂无物流信息，请稍后再试...");
            }
        });
        // 申请售后
        mholder.tvBtnRefund.setOnClickListener(v -> updateOrder(context, order, "2", context.getString(R.string.order_confirm_refund)));
        // 取消订单
        mholder.tvBtnCancel.setOnClickListener(v -> updateOrder(context, order, "0", context.getString(R.string.order_confirm_cancel)));
        // 去支付
        mholder.tvBtnGoPay.setOnClickListener(v -> {
            // PayActivity receives a one-element list built from this order: its order_sn, its
            // order_amount and the goods_type of its first item.
            ArrayList<OrderResult> oderResult = new ArrayList<>();
            OrderResult item = new OrderResult();
            item.order_sn = order.order_sn;
            item.order_amount = order.order_amount;
            item.goods_type = ((GoodsCart) order.getGoods_list().get(0)).goods_type;
            oderResult.add(item);
            PayActivity.openActivity(context, oderResult);
        });
    }

    /**
     * The status codes come from the callers: "0" cancels, "1" confirms receipt and "2" requests
     * after-sales, while tip is the confirmation text; a user who is not logged in is sent to
     * login and sees no dialog.
     */
    private static void updateOrder(BaseActivity context, Order order, String status, String tip) {
        if (!CommonUtils.isLogin()) {
            CommonUtils.goLogin(context);
            return;
        }
        // The server request is sent only from the dialog's confirm callback.
        new ConfirmDialog(context, tip, () -> {
            String userId = BlockNewApi.getMeId();
            // Uses the current user's id and this order's sn, with bindToLifecycle tying the
            // request to the hosting activity.
            MallDao.getInstance().updateOrderInfo(userId, order.order_sn, status)
                    .compose(context.bindToLifecycle())
                    .subscribe(new RxSubscriber<ArrayList<Order>>() {
                        @Override
                        public void _onNext(ArrayList<Order> data) {
                            // A null or empty reply posts nothing; this method never changes the
                            // row itself, and any refresh comes from code subscribed to the posted
                            // event.
                            if (data != null && data.size() > 0) {
                                // 更新订单列表
                                RxBus.getInstance().post(new RxBusEvent<Object>("update_order_status", null));
                            }
                        }
                    });
        }).show();
    }
}
