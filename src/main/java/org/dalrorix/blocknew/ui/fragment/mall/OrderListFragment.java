/*
 * Shows a paged list of the logged-in customer's orders of one type and opens the order's details
 * screen on tap. getInstance stores the type both in a field and in the arguments, and initView
 * reads it back. initView also wires the row click listener and subscribes to an
 * "update_order_status" bus event that reloads from the start. loadData queries MallDao by
 * customer_id and type, then replaces or appends rows in the inherited mList.
 */
package org.dalrorix.blocknew.ui.fragment.mall;

import android.os.Bundle;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.mall.Order;
import org.dalrorix.blocknew.ui.activity.mall.OrderDetailsActivity;
import org.dalrorix.blocknew.ui.fragment.ListFragment;
import org.dalrorix.blocknew.ui.holder.OrderListViewHolder;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class OrderListFragment extends ListFragment<Order> implements AbsRecyclerViewAdapter.OnItemClickListener {
    /**
     * Becomes true only at the end of initView and is never set back to false here.
     */
    public boolean isInit = false;
    /**
     * Order type sent as the "type" query condition. It is mirrored into the "type" argument so a
     * recreated fragment gets it back.
     */
    private int mType;

    /**
     * The type is kept in a field, mirrored in the arguments, and sent as the "type" condition of
     * every order query.
     */
    public static OrderListFragment getInstance(int type) {
        OrderListFragment fragment = new OrderListFragment();
        // The empty Bundle has to be set before setType. Otherwise setType finds no arguments, and
        // the type would live only in the field.
        fragment.setArguments(new Bundle());
        fragment.setType(type);
        return fragment;
    }

    public void setType(int type) {
        mType = type;
        Bundle args = getArguments();
        // Arguments are null when this runs before setArguments. In that case only the field holds
        // the type.
        if (args != null) args.putInt("type", type);
    }


    @Override
    public void initView() {
        super.initView();
        // A recreated instance starts with the field at 0, so the saved argument takes priority.
        // The field value is used only when there is no "type" key.
        if (getArguments() != null) mType = getArguments().getInt("type", mType);
        linearRecyclerView.setBackgroundColor(getResources().getColor(R.color.c_bg));
        linearRecyclerView.setItemClickListener(this);
        // Any bus event with this tag reloads from offset 0, replacing the rows now shown.
        registerRxBus(RxBusEvent.class, rxBusEvent -> {
            if ("update_order_status".equals(rxBusEvent.getTag())) {//更新订单状态
                loadData(true);
            }
        });
        isInit = true;
    }

    @Override
    public void loadData(boolean reset) {
        // loadData can be reached before initView has bound the list view, and nothing is loaded
        // then.
        if (linearRecyclerView == null) {
            return;
        }

        Customer customer = BlockNewApi.getInstance().getmMe();
        if (customer == null) {
            // With no current customer, no query is sent and the login screen is opened instead.
            CommonUtils.goLogin(activity);
        } else {
            Conditions conditions = Conditions.build()
                    .add("customer_id", customer.id).add("type", mType);
            // A reset asks for offset 0. Otherwise the list view's current page value is passed to
            // Filters.
            MallDao.getInstance().getOrderInfo(conditions, Filters.buildLastestPage(reset ? 0 : linearRecyclerView.getPage()))
                    .compose(bindToLifecycle())
                    .subscribe(new RxSubscriber<ArrayList<Order>>() {
                        @Override
                        public void _onNext(ArrayList<Order> list) {
                            // The reply size is taken before merging. For example, with a page
                            // size of 20, a reply of 7 rows marks the end, while exactly 20 leaves
                            // paging open.
                            int add = list.size();

                            // Clearing happens inside the callback, so the old rows stay on screen
                            // until the reply arrives.
                            if (reset) mList.clear();
                            mList.addAll(list);
                            linearRecyclerView.showList();

                            //显示没有更多了(根据返回数据小于分页数量判断)
                            if (add < Filters.pageSize) {
                                linearRecyclerView.showNoMore(true);
                            }
                        }

                        @Override
                        public void _onError(Throwable e) {
                            // On failure the list view is still told to show its rows, which keeps
                            // the rows already loaded.
                            super._onError(e);
                            linearRecyclerView.showList();
                        }
                    });
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Every order uses the same row layout, so the view type is the constant 0.
        return 0;
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        return OrderListViewHolder.getInstance(parent, activity);
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, Order item) {
        OrderListViewHolder.bind(holder, item, activity);
    }

    @Override
    public void onItemClick(int i, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        // The tapped position indexes straight into mList to pick the order handed to the details
        // screen.
        OrderDetailsActivity.openActivity(activity, mList.get(i));
    }
}
