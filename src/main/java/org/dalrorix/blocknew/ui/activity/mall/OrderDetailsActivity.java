/*
 * Shows one shop order. The screen has a recycler list and a bottom bar of action buttons. The
 * list has a header row, one row per purchased item and a footer row. Which buttons appear depends
 * on the order's show_button_status. The order arrives as a parcelable extra in initIntent and is
 * kept in mOrder. initViewDetails turns mOrder into mGoodsList and sets the button state. Confirm,
 * refund and cancel go through updateOrder, which asks for confirmation, sends the new status and
 * redraws from the order the server returns. Buy again, shipping and pay open other screens.
 */
package org.dalrorix.blocknew.ui.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.models.mall.GoodsCart;
import org.dalrorix.blocknew.models.mall.GoodsCartManager;
import org.dalrorix.blocknew.models.mall.Order;
import org.dalrorix.blocknew.models.mall.OrderResult;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.home.IndexWebViewActivity;
import org.dalrorix.blocknew.ui.dialog.ConfirmDialog;
import org.dalrorix.blocknew.ui.holder.OrderDetailsHeadViewHolder;
import org.dalrorix.blocknew.ui.holder.OrderDetailsListViewHolder;
import org.dalrorix.blocknew.ui.holder.OrderDetailsTailViewHolder;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class OrderDetailsActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener<GoodsCart> {

    @BindView(R.id.bar_title)
    TextView tvTitle;

    @BindView(R.id.tvBtnBuyAgain)
    TextView tvBtnBuyAgain;
    @BindView(R.id.tvBtnConfirm)
    TextView tvBtnConfirm;
    @BindView(R.id.tvBtnShipping)
    TextView tvBtnShipping;
    @BindView(R.id.tvBtnRefund)
    TextView tvBtnRefund;
    @BindView(R.id.tvBtnCancel)
    TextView tvBtnCancel;
    @BindView(R.id.tvBtnGoPay)
    TextView tvBtnGoPay;

    @BindView(R.id.bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.lrv)
    LinearRecyclerView linearRecyclerView;

    /**
     * Current order. It is set from the intent, replaced after each successful status update, and
     * read by every list row and button handler.
     */
    Order mOrder;

    /**
     * View types returned by getItemViewType and matched in CreateItemHolder; any type that is
     * neither head nor tail is built as an item row.
     */
    private final int VIEW_HEAD = 1;
    private final int VIEW_LIST = 2;
    private final int VIEW_TAIL = 3;

    /**
     * Rows backing the recycler: an empty GoodsCart placeholder at each end around the order's
     * goods, so its size is the goods count plus two.
     */
    private ArrayList<GoodsCart> mGoodsList = new ArrayList<>();

    /**
     * Handles the title bar's back icon and the six bottom buttons by view id.
     */
    @OnClick({R.id.bar_left_iv, R.id.tvBtnBuyAgain, R.id.tvBtnConfirm, R.id.tvBtnShipping, R.id.tvBtnRefund, R.id.tvBtnCancel, R.id.tvBtnGoPay})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_left_iv:
                SwitchActivityUtil.finishActivity(this);
                break;
            case R.id.tvBtnBuyAgain:
                // Clears the shared temp cart and fills it with this order's goods before a submit
                // screen is opened.
                GoodsCartManager.getGoodsTempList().clear();
                GoodsCartManager.setGoodsTempList(mOrder.goods_list);
                // Only the first item's goods_type picks the screen: 1 opens the virtual-order
                // submit screen and any other value opens the normal one. The order must hold at
                // least one item.
                if (mOrder.goods_list.get(0).goods_type == 1) {
                    SubmitVirtualOrderActivity.openActivity(this);
                } else {
                    SubmitOrderActivity.openActivity(this);
                }
                break;
            case R.id.tvBtnConfirm:
                // The status codes sent through updateOrder are "1" for confirm, "2" for refund
                // and "0" for cancel; the string resource is the confirmation text shown in the
                // dialog.
                updateOrder("1", getString(R.string.order_confirm_confirm));
                break;
            case R.id.tvBtnShipping:
                // Opens the shipping URL in the in-app web view when it is non-empty; otherwise
                // only a toast is shown.
                if (!StringUtil.isEmpty(mOrder.shipping_url)) {
                    IndexWebViewActivity.openActivity(this, "物流信息", mOrder.shipping_url, 1);
                } else {
                    ToastUtil.show("暂无物流信息，请稍后再试...");
                }
                break;
            case R.id.tvBtnRefund:
                updateOrder("2", getString(R.string.order_confirm_refund));
                break;
            case R.id.tvBtnCancel:
                updateOrder("0", getString(R.string.order_confirm_cancel));
                break;
            case R.id.tvBtnGoPay:
                // Payment takes a list, so this wraps the single order's number, amount and
                // integral into one OrderResult.
                ArrayList<OrderResult> orderResultList = new ArrayList<>();
                OrderResult orderResult = new OrderResult();
                orderResult.order_sn = mOrder.order_sn;
                orderResult.order_amount = mOrder.order_amount;
                orderResult.order_integral = mOrder.integral;

                orderResultList.add(orderResult);
                PayActivity.openActivity(this, orderResultList);
                break;
        }
    }

    /**
     * Needs a logged-in user; otherwise it sends the user to login and does nothing else. After
     * the dialog is confirmed it sends the status for mOrder.order_sn with the current user's id.
     * On a non-empty reply the first order replaces mOrder and the screen is rebuilt. A null or
     * empty reply leaves everything as it was.
     */
    private void updateOrder(String status, String btnContent) {
        if (!CommonUtils.isLogin()) {
            CommonUtils.goLogin(activity);
            return;
        }
        final OrderDetailsActivity activity = this;
        new ConfirmDialog(this.activity, btnContent, new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                String curUserId = BlockNewApi.getInstance().getmMe().id;

                // The request is composed with this activity's bindToLifecycle, so the
                // subscription is tied to the activity's lifecycle.
                MallDao.getInstance().updateOrderInfo(curUserId, mOrder.order_sn, status)
                        .compose(activity.bindToLifecycle())
                        .subscribe(new RxSubscriber<ArrayList<Order>>() {
                            @Override
                            public void _onNext(ArrayList<Order> orders) {
                                if (orders != null && orders.size() > 0) {
                                    mOrder = orders.get(0);

                                    initViewDetails();
                                }
                            }
                        });
            }
        }).show();
    }

    /**
     * Puts the order under the "order" key that initIntent reads back.
     */
    public static void openActivity(Activity activity, Order order) {
        Intent intent = new Intent(activity, OrderDetailsActivity.class);
        intent.putExtra("order", order);
        SwitchActivityUtil.startActivity(activity, intent);
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        // Without this extra mOrder stays unset, but initView reads it, so this screen should be
        // started through openActivity.
        if (intent.hasExtra("order")) {
            mOrder = intent.getParcelableExtra("order");
            Logger.i("--------", "--------mOrder.toString(): " + mOrder.toString());
        }
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.order_details_title));
        // This activity supplies the list's holders and bindings. Pull-to-refresh is switched off,
        // and loadData has no body.
        linearRecyclerView.setLinearRecyclerListener(this);
        linearRecyclerView.setSwipeRefreshEnable(false);
        linearRecyclerView.setModelList(mGoodsList);
        linearRecyclerView.removeFooterView();

        initViewDetails();
    }

    /**
     * Rebuilds the rows from mOrder and refreshes the buttons; it runs at start and again after
     * each status update. Example: an order with 3 goods gives 5 rows, with position 0 the head,
     * positions 1 to 3 the items and position 4 the tail.
     */
    final void initViewDetails() {
        mGoodsList.clear();
        mGoodsList.add(new GoodsCart());
        mGoodsList.addAll(mOrder.goods_list);
        mGoodsList.add(new GoodsCart());

        linearRecyclerView.showList();

        setVisibilityOfBottomButton();
    }

    /**
     * Each known status shows its own buttons and hides the others: 0 shows cancel and pay, 1
     * refund, 2 confirm and shipping, 3 buy again. -1 hides the whole bottom bar, and any other
     * value leaves visibility as it was.
     */
    private void setVisibilityOfBottomButton() {
        switch (mOrder.show_button_status) {
            case -1:
                rlBottom.setVisibility(View.GONE);
                break;
            case 0:
                tvBtnBuyAgain.setVisibility(View.GONE);
                tvBtnConfirm.setVisibility(View.GONE);
                tvBtnShipping.setVisibility(View.GONE);
                tvBtnRefund.setVisibility(View.GONE);

                tvBtnCancel.setVisibility(View.VISIBLE);
                tvBtnGoPay.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvBtnBuyAgain.setVisibility(View.GONE);
                tvBtnConfirm.setVisibility(View.GONE);
                tvBtnShipping.setVisibility(View.GONE);

                tvBtnRefund.setVisibility(View.VISIBLE);
                tvBtnCancel.setVisibility(View.GONE);
                tvBtnGoPay.setVisibility(View.GONE);
                break;
            case 2:
                tvBtnBuyAgain.setVisibility(View.GONE);
                tvBtnRefund.setVisibility(View.GONE);
                tvBtnCancel.setVisibility(View.GONE);
                tvBtnGoPay.setVisibility(View.GONE);

                tvBtnConfirm.setVisibility(View.VISIBLE);
                tvBtnShipping.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvBtnConfirm.setVisibility(View.GONE);
                tvBtnShipping.setVisibility(View.GONE);
                tvBtnRefund.setVisibility(View.GONE);
                tvBtnCancel.setVisibility(View.GONE);
                tvBtnGoPay.setVisibility(View.GONE);

                tvBtnBuyAgain.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is fetched here; all data comes from the order passed in the intent or returned by
     * updateOrder.
     */
    @Override
    public void loadData(boolean isRefresh) {

    }

    /**
     * Picks the holder from the type given by getItemViewType; any type other than head or tail
     * becomes an item row.
     */
    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        if (VIEW_HEAD == viewType) {
            return OrderDetailsHeadViewHolder.getInstance(parent, activity);
        } else if (VIEW_TAIL == viewType) {
            return OrderDetailsTailViewHolder.getInstance(parent, activity);
        } else {
            return OrderDetailsListViewHolder.getInstance(parent, activity);
        }
    }

    /**
     * Header and footer rows ignore their placeholder model and draw from mOrder. The footer gets
     * position + 1, so with 3 goods it is bound at position 4 and receives 5. Item rows draw from
     * their own GoodsCart.
     */
    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, GoodsCart model) {
        if (holder instanceof OrderDetailsHeadViewHolder) {
            OrderDetailsHeadViewHolder.bind(holder, mOrder, activity);
        } else if (holder instanceof OrderDetailsTailViewHolder) {
            OrderDetailsTailViewHolder.bind(holder, position + 1, mOrder, activity);
        } else if (holder instanceof OrderDetailsListViewHolder) {
            OrderDetailsListViewHolder.bind(holder, model, activity);
        }
    }

    /**
     * Position 0 is the header and the last index is the footer. Because initViewDetails always
     * adds both placeholders, there are at least two rows and the two never coincide.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_HEAD;
        } else if (mGoodsList.size() - 1 == position) {
            return VIEW_TAIL;
        }
        return VIEW_LIST;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_details;
    }

}
