/*
 * A points list screen that connects a LinearRecyclerView to this activity, which acts as its data
 * source and row factory. initView registers the activity as the listener and hands over mList.
 * The view then calls loadData, which adds entries to that same list and asks the view to redraw.
 * Rows are built by CreateItemHolder and filled by BindViewHolder, and all rows use one view type.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.models.Integral;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;

/**
 * 我的积分
 */

public class IntegralActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener {
    @BindView(R.id.lrv)
    LinearRecyclerView linearRecyclerView;

    /**
     * Shared by reference with linearRecyclerView through setModelList, so adding to it here
     * changes what the view shows after showList.
     */
    private List<Model> mList = new ArrayList<>();

    @OnClick(R.id.bar_left_iv)
    void onClick() {
        SwitchActivityUtil.finishActivity(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral;
    }

    @Override
    public void initIntent() {

    }

    @Override
    protected void initView() {
        // The listener is registered before the list is handed over, so callbacks into this
        // activity are in place when the view starts using mList.
        linearRecyclerView.setLinearRecyclerListener(this);
        linearRecyclerView.setModelList(mList);
    }

    /**
     * lrv控件的数据加载接口
     *
     * @param isNext
     */
    @Override
    public void loadData(boolean isNext) {
        // Every call, whether isNext is true or false, appends ten Integral entries with ids "0"
        // to "9". A second call gives twenty rows with repeated ids.
        for (int i = 0; i < 10; i++) {
            Integral integral = new Integral();
            integral.id = "" + i;
            mList.add(integral);
        }
        linearRecyclerView.showList();
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(this).inflate(R.layout.item_integal,parent,false));
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder clickableViewHolder, int position, Model defaultModel) {
        // The cast happens before the holder check, so a model that is not an Integral throws
        // ClassCastException even for another holder type.
        Integral integral = (Integral) defaultModel;
        if(clickableViewHolder instanceof ItemViewHolder){
            ((ItemViewHolder)clickableViewHolder).textView.setText(integral.id);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // One view type for every position, so CreateItemHolder always inflates item_integal.
        return 0;
    }

    public class ItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Looks up the row's text view once per holder, so rebinding only changes its text.
            textView = $(R.id.text);
        }
    }
}
