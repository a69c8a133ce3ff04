/*
 * Shows the signed-in user's wallets in pages of Filters.pageSize, oldest first, with each row
 * showing the coin's logo, name and quantity. Tapping a row opens GoldListActivity with request
 * code 100. When that screen returns RESULT_OK, the list is loaded again from the first page.
 * mList is shared with the LinearRecyclerView, and loadData changes that list in place. isFirst
 * changes how the first refresh behaves.
 */
package org.dalrorix.blocknew.ui.fragment.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Wallet;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.home.GoldListActivity;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class WalletListActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener<Wallet> {

    @BindView(R.id.lrv)
    LinearRecyclerView linearRecyclerView;
    @BindView(R.id.bar_title)
    TextView vTitle;
    /**
     * Stays true until the first query subscribes. Until then, a refresh does not call dispose().
     */
    protected boolean isFirst = true;
    private List<Wallet> mList = new ArrayList<>();

    public static void openActivity(BaseActivity activity) {
        activity.startActivity(new Intent(activity, WalletListActivity.class));
    }

    @OnClick(R.id.bar_left_iv)
    void onClick() {
        SwitchActivityUtil.finishActivity(activity);
    }

    @Override
    public void initIntent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_list;
    }

    @Override
    protected void initView() {
        vTitle.setVisibility(View.VISIBLE);
        vTitle.setText("我的余额");
        linearRecyclerView.setLinearRecyclerListener(this);
        linearRecyclerView.setModelList(mList);
    }

    @Override
    public void loadData(boolean refresh) {
        // dispose() is skipped on the very first load. After that, each refresh disposes of
        // earlier subscriptions before querying again.
        if (!isFirst && refresh) {
            dispose();
        }
        // The query is limited to wallets whose customer_id is the current user. The offset is
        // page times Filters.pageSize, or 0 on refresh. For example, page 3 asks from row 3 ×
        // pageSize, and each request asks for one page.
        BlockNewApi.getInstance().query_new(Wallet.class, Conditions.build("customer_id", BlockNewApi.getMeId()), Filters.build("offset", refresh ? 0 : linearRecyclerView.getPage()*Filters.pageSize).add("limit", Filters.pageSize).add("order", "create_time ASC"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new RxSubscriber<ArrayList<Wallet>>() {
                @Override
                public void _onNext(ArrayList<Wallet> wallets) {
                    int size = wallets.size();
                    if (refresh) {
                        mList.clear();
                    }
                    mList.addAll(wallets);
                    linearRecyclerView.showList();
                    if (size < Filters.pageSize)
                        linearRecyclerView.showNoMore(true);
                }

                @Override
                public void _onSubscribe(Disposable disposable) {
                    super._onSubscribe(disposable);
                    addDispoable(disposable);
                    // Cleared once a subscription is registered, so every later refresh goes
                    // through dispose().
                    isFirst = false;
                }
            });
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(this).inflate(R.layout.item_wallet_list, parent, false));
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, final Wallet wallet) {
        // The model is read from mList at this position, the same list given to the view in
        // initView.
        final Wallet item = mList.get(position);

        ItemViewHolder mHolder = (ItemViewHolder) holder;
        // Holders are reused, so the logo and name are reset to defaults first. Without this, a
        // row whose coin is null would keep the previous row's icon and name.
        mHolder.vLogo.setImageResource(R.drawable.image_default);
        mHolder.vTypeName.setText("");
        if (item.coin != null) {
            // An empty or null icon keeps the default drawable and skips image loading.
            if (TextUtils.isEmpty(item.coin.icon)) {
                mHolder.vLogo.setImageResource(R.drawable.image_default);
            } else {
                ImageLoadUtil.GlideImage(activity, mHolder.vLogo, item.coin.icon, R.drawable.image_default);
            }
            mHolder.vTypeName.setText(item.coin.showName());
        }
        if (item.coin != null) {
            // With a coin, the quantity is followed by the coin's min_unit text. Without a coin,
            // only the quantity is shown.
            mHolder.vQuantity.setText(item.quantity + item.coin.min_unit);
        } else {
            mHolder.vQuantity.setText(String.valueOf(item.quantity));
        }
        // Request code 100 must match the check in onActivityResult for the list to refresh on
        // return.
        mHolder.itemView.setOnClickListener(view -> GoldListActivity.openActivity(activity, item, 100));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the request started with code 100 reloads the first page.
        // Any other result leaves the list as it is.
        if(requestCode==100 && resultCode==RESULT_OK){
            loadData(true);
        }
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    public class ItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        /**
         * Field initializers run right after super(itemView) returns, so these lookups happen once
         * the base holder has been built with the row view.
         */
        public TextView vTypeName= $(R.id.tv_name);
        public TextView vQuantity= $(R.id.tv_quantity);
        public ImageView vLogo= $(R.id.iv_logo);

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
