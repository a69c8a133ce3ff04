/*
 * Shows the signed-in customer's delivery addresses in a LinearRecyclerView and refreshes them
 * from MallDao. The list shown is DeliveryAddressManager's shared list, which loadData and
 * EditAddressActivity refill in place with clear and addAll before the view is told to redraw.
 * After a save, EditAddressActivity posts an "update_address" bus event, and this screen answers
 * it with either a reload or just a redraw. initView picks the title from type, so initIntent must
 * set type from the intent before initView runs.
 */
package org.dalrorix.blocknew.ui.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.mall.DeliveryAddress;
import org.dalrorix.blocknew.models.mall.DeliveryAddressManager;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.holder.DeliveryAddressListViewHolder;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class DeliveryAddressActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener<DeliveryAddress> {

    /**
     * MANAGER and SELECTED only change the bar title here; getType hands the value to other code.
     */
    public enum TYPE {MANAGER, SELECTED}

    @BindView(R.id.bar_title)
    TextView bar_title;
    @BindView(R.id.bar_right_tv)
    TextView bar_right_tv;

    @BindView(R.id.lrv)
    public LinearRecyclerView linearRecyclerView;

    private TYPE type;

    /**
     * The add button opens the editor with a null address and ADD, so the editor builds a new
     * record instead of changing an existing one.
     */
    @OnClick({R.id.bar_left_iv, R.id.tvAdd})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_left_iv: {
                SwitchActivityUtil.finishActivity(this);
            }
            break;
            case R.id.tvAdd: {
                EditAddressActivity.openActivity(activity, null, EditAddressActivity.TYPE.ADD);
            }
            break;
        }
    }

    public DeliveryAddressActivity.TYPE getType() {
        return type;
    }

    public static void openActivity(Activity activity, TYPE type) {
        Intent intent = new Intent(activity, DeliveryAddressActivity.class);
        intent.putExtra("type", type);
        SwitchActivityUtil.startActivity(activity, intent);
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing type extra leaves type null, and initView treats null like SELECTED and
            // shows the select title.
            type = (DeliveryAddressActivity.TYPE) intent.getExtras().get("type");
            Logger.i("--------", "-------- type --------" + type);
        }
    }

    @Override
    protected void initView() {
        if (type == TYPE.MANAGER) {
            bar_title.setText(getString(R.string.address_manager_title));
        } else {
            bar_title.setText(getString(R.string.address_select_title));
        }

        // Null data means no fresh list came with the event, so the addresses are fetched again.
        // Non-null data means EditAddressActivity has already replaced the shared list with the
        // server's result, so only a redraw is needed.
        registerRxBus(RxBusEvent.class, event -> {
            if ("update_address".equals(event.getTag())) {
                if (event.getData() == null) {
                    loadData(true);
                } else {
                    linearRecyclerView.showList();
                }
            }
        });

        linearRecyclerView.setLinearRecyclerListener(this);
        // The view is given the shared DeliveryAddressManager list that loadData and
        // EditAddressActivity refill.
        linearRecyclerView.setModelList(DeliveryAddressManager.getList());
        linearRecyclerView.setSwipeRefreshEnable(true);
    }


    /**
     * Each time the screen returns, for example back from the editor, it first redraws what is
     * cached and then reloads from the server.
     */
    @Override protected void onResume() {
        super.onResume();
        linearRecyclerView.showList();
        loadData(true);
    }

    @Override
    public void loadData(boolean isPullDownRefresh) {
        // Without a signed-in customer nothing is requested, and the login screen opens instead.
        Customer customer = BlockNewApi.getInstance().getmMe();
        if (customer != null) {
            Conditions conditions = Conditions.build().add("customer_id", customer.id);

            // Asks for this customer's addresses with a limit of 100. bindToLifecycle ends the
            // subscription along with the activity, so callbacks don't reach a destroyed screen.
            MallDao.getInstance()
                    .getDeliveryAddressList(conditions, Filters.buildLastestLimit(100))
                    .compose(this.<ArrayList<DeliveryAddress>>bindToLifecycle()).subscribe(new RxSubscriber<ArrayList<DeliveryAddress>>() {
                @Override public void _onNext(ArrayList<DeliveryAddress> list) {
                    // A null or empty answer shows the empty state but leaves the old contents of
                    // the shared list untouched.
                    if (list != null && list.size() > 0) {
                        DeliveryAddressManager.getList().clear();
                        DeliveryAddressManager.getList().addAll(list);
                        linearRecyclerView.showList();
                    } else {
                        linearRecyclerView.showEmpty(true);
                    }
                }

                // On failure the empty view shows the network-failure text instead of the list.
                @Override public void _onError(Throwable e) {
                    linearRecyclerView.showEmpty(true);
                    linearRecyclerView.setEmptyText(getString(R.string.network_access_failure));
                }
            });
        } else {
            CommonUtils.goLogin(activity);
        }
    }

    /**
     * DeliveryAddressListViewHolder builds and binds the rows, and it receives this activity in
     * both calls.
     */
    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        return DeliveryAddressListViewHolder.getInstance(parent, this);
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, DeliveryAddress item) {
        DeliveryAddressListViewHolder.bind(holder, item, this);
    }

    /**
     * Every row uses the same view type 0, so one holder layout serves the whole list.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_delivery_address;
    }
}
