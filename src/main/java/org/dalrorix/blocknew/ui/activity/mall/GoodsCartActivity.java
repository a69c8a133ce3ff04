/*
 * Shows the shopping cart held by GoodsCartManager and lets the user select entries, see the
 * total, and then check out or remove entries. The bar's right text switches between buy mode,
 * with the total and the 结算 button, and edit mode, with the 移除 button. Selection and cart contents
 * live in GoodsCartManager, not in this screen, so updatePriceTotal and isSelectAll reread it
 * after each change. RxBus events sent from elsewhere trigger the same refresh. loadData fetches
 * the cart for the signed-in user, or sends the user to login when nobody is signed in.
 */
package org.dalrorix.blocknew.ui.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.mall.Goods;
import org.dalrorix.blocknew.models.mall.GoodsCart;
import org.dalrorix.blocknew.models.mall.GoodsCartManager;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.holder.GoodsCartViewHolder;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * 购物车页面
 */
public class GoodsCartActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener<Goods> {
    @BindView(R.id.bar_title)
    TextView tvTitle;
    @BindView(R.id.bar_right_tv)
    TextView bar_right_tv;
    @BindView(R.id.lrv)
    LinearRecyclerView linearRecyclerView;
    @BindView(R.id.ivSelectAll)
    ImageView ivSelectAll;
    @BindView(R.id.tvPriceTotal)
    TextView tvPriceTotal;
    @BindView(R.id.tvBuy)
    TextView tvBuy;
    @BindView(R.id.tvRemove)
    TextView tvRemove;

    @OnClick({R.id.bar_left_iv, R.id.bar_right_tv, R.id.ivSelectAll, R.id.tvSelectAll, R.id.tvBuy, R.id.tvRemove})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_right_tv:
                // The label's current text decides which mode comes next; see removeGoods(String).
                removeGoods(bar_right_tv.getText().toString());
                break;
            case R.id.ivSelectAll:
            case R.id.tvSelectAll:
                selectAll();
                break;
            case R.id.tvBuy:
                // Checkout needs at least one selected cart entry; otherwise a toast asks the user
                // to select goods.
                if (GoodsCartManager.getSelectedCartList().size() > 0) {
                    GoodsCartManager.setGoodsTempList(null);
                    SubmitOrderActivity.openActivity(this);
                } else {
                    ToastUtil.show(getString(R.string.goods_select_not_empty));
                }
                break;
            case R.id.tvRemove:
                removeGoods();
                break;
            case R.id.bar_left_iv:
                // Selections in GoodsCartManager are cleared through setAllSelectState(false)
                // before the screen closes.
                GoodsCartManager.setAllSelectState(false);
                SwitchActivityUtil.finishActivity(this);
                break;
        }
    }

    private void removeGoods() {
        // Removal runs through GoodsCartManager, and once it emits, the totals, the list and a
        // success toast refresh. bindToLifecycle ends the stream with this activity, so the
        // callback does not reach views after the screen is gone.
        GoodsCartManager.removeCart()
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<Boolean>() {
                    @Override
                    public void _onNext(Boolean success) {
                        updatePriceTotal();
                        linearRecyclerView.showList();
                        ToastUtil.show(activity.getString(R.string.goods_remove_from_car_success));
                    }
                });
    }

    /**
     * In buy mode the label reads goods_car_edit, so a click enters edit mode: the total and
     * checkout are hidden, remove is shown, and the label becomes goods_car_done. Any other text
     * returns to buy mode.
     */
    private void removeGoods(String text) {
        if (text.equals(getString(R.string.goods_car_edit))) {
            bar_right_tv.setText(getString(R.string.goods_car_done));
            tvPriceTotal.setVisibility(View.GONE);
            tvBuy.setVisibility(View.GONE);
            tvRemove.setVisibility(View.VISIBLE);
        } else {
            bar_right_tv.setText(getString(R.string.goods_car_edit));
            tvPriceTotal.setVisibility(View.VISIBLE);
            tvBuy.setVisibility(View.VISIBLE);
            tvRemove.setVisibility(View.GONE);
        }
    }

    private void selectAll() {
        // Toggles the select-all icon, applies its new state through setAllSelectState, and then
        // refreshes the totals and the list.
        if (ivSelectAll.isSelected()) ivSelectAll.setSelected(false);
        else ivSelectAll.setSelected(true);
        GoodsCartManager.setAllSelectState(ivSelectAll.isSelected());
        updatePriceTotal();
        linearRecyclerView.showList();
    }


    /**
     * 跳转
     *
     * @param activity 回调方法传递的this参数
     */
    public static void openActivity(Activity activity) {
        SwitchActivityUtil.startActivity(activity, new Intent(activity, GoodsCartActivity.class));
    }

    @Override
    public void initIntent() {
    }

    @Override
    protected void initView() {

        bar_right_tv.setText(getString(R.string.goods_car_edit));
        bar_right_tv.setVisibility(View.VISIBLE);
        //下拉和加载更多控制

        linearRecyclerView.setLinearRecyclerListener(this);
        // The list is given GoodsCartManager's cart list, and pull-to-refresh is turned off for
        // this screen.
        linearRecyclerView.setModelList(GoodsCartManager.getGoodsCarts());
        linearRecyclerView.setSwipeRefreshEnable(false);
        linearRecyclerView.showList();
        ivSelectAll.setSelected(isSelectAll());
        updatePriceTotal();

        // "select_goods" resyncs the select-all icon and the totals, while "update_goods_car" also
        // redraws the list. "finish_after_success" is checked separately and closes the cart
        // whatever the other tags did.
        registerRxBus(RxBusEvent.class, event -> {
            if("select_goods".equals(event.getTag())){
                ivSelectAll.setSelected(isSelectAll());
                updatePriceTotal();
            }else if("update_goods_car".equals(event.getTag())){
                linearRecyclerView.showList();
                updatePriceTotal();
            }
            if ("finish_after_success".equals(event.getTag())) {
                SwitchActivityUtil.finishActivity(this);
            }
        });

        GoodsCartManager.setGoodsTemp(null);
        GoodsCartManager.getGoodsTempList().clear();
    }

    private boolean isSelectAll() {
        // A null or empty cart counts as not all selected, so the icon stays off. Otherwise the
        // result is true only when every entry is selected.
        if (GoodsCartManager.getGoodsCarts() == null || GoodsCartManager.getGoodsCarts().size() == 0) return false;
        boolean isSelectAll = true;
        for (GoodsCart goodsCart : GoodsCartManager.getGoodsCarts()) {
            if (!goodsCart.isSelected()){
                isSelectAll = false;
            }
        }
        return isSelectAll;
    }

    private void updatePriceTotal() {
        // With three entries the title gets "(3)" appended, and an empty cart shows the bare
        // title. The total combines price, integral total and unit through formatePriceCNY. Both
        // buttons show the selected count, so two selected entries give 结算(2) and 移除(2).
        int count = GoodsCartManager.getGoodsCarts().size();
        if (count > 0)
            tvTitle.setText(getString(R.string.goods_car_title) + "(" + count + ")");
        else
            tvTitle.setText(getString(R.string.goods_car_title));
        tvPriceTotal.setText(StringUtil.formatePriceCNY(
                GoodsCartManager.getPriceTotal(GoodsCartManager.getGoodsCarts()),
                GoodsCartManager.getIntegralTotal(GoodsCartManager.getGoodsCarts()),
                GoodsCartManager.getGoodsCartUnit(GoodsCartManager.getGoodsCarts())));
        tvBuy.setText("结算(" + GoodsCartManager.getSelectedCount() + ")");
        tvRemove.setText("移除(" + GoodsCartManager.getSelectedCount() + ")");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rereads GoodsCartManager each time the page comes back to the foreground, so the icon
        // and totals match its current state.
        ivSelectAll.setSelected(isSelectAll());
        updatePriceTotal();
        Logger.i("GoodsCart", "--------> onResume()");
    }

    /**
     * 获取数据
     *
     * @param more
     */
    @Override
    public void loadData(final boolean more) {
        // The fetch needs a signed-in user. With one, GoodsCartManager loads the cart by user id,
        // and the list and totals redraw on the main thread. Without one, the login screen opens
        // instead.
        Customer mMe = BlockNewApi.getInstance().getmMe();
        if (mMe != null) {
            GoodsCartManager.getGoodsCartsObservable(mMe.id)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Boolean>() {
                        @Override
                        public void _onNext(Boolean success) {
                            linearRecyclerView.showList();
                            updatePriceTotal();
                        }
                    });
        } else {
            CommonUtils.goLogin(activity);
        }
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        // Rows are created and bound by GoodsCartViewHolder, which also receives this activity.
        return GoodsCartViewHolder.getInstance(parent, this);
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder clickableViewHolder, int position, Goods item) {
        GoodsCartViewHolder.bind(clickableViewHolder, item, this);
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses view type 0, so there is a single row layout.
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_car;
    }

}
