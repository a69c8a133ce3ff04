/*
 * Lists blank certificate categories with their remaining quantities in a paged recycler view,
 * letting the user use one or go buy more. The recycler calls loadData to fetch pages and
 * CreateItemHolder and BindViewHolder to render rows, while mList is the list it shows and
 * loadData fills. A row with quantity above zero opens the editor for that category under
 * RC_USE_PROOF, and a successful result triggers a full refresh so quantities reflect the used
 * certificate. A row with zero quantity opens the goods page for its shopping_goods_id instead.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mob.analysdk.AnalySDK;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.localmodels.ProofListData;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.mall.GoodsDetailsActivity;
import org.dalrorix.blocknew.ui.proof.EditProofActivity;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class ProofCategoryListActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener<ProofListData> {

    /**
     * Request code shared between the editor launch in BindViewHolder and the check in
     * onActivityResult.
     */
    private static final int RC_USE_PROOF = 100;
    @BindView(R.id.bar_title) TextView vTitle;
    @BindView(R.id.lrv) LinearRecyclerView linearRecyclerView;

    /**
     * Backing list handed to the recycler in initView; loadData mutates it in place and calls
     * showList, so this same instance must be kept.
     */
    ArrayList<ProofListData> mList = new ArrayList<>();
    public static void openActivity(BaseActivity activity ){
        Intent intent = new Intent(activity,ProofCategoryListActivity.class);
        activity.startActivity(intent);
    }
    @Override public int getLayoutId() {
        return R.layout.activity_proofcategory_list;
    }

    @Override public void initIntent() {

    }

    @OnClick(R.id.bar_left_iv)
    void onClick(){
        finish();
    }

    @Override protected void initView() {
        vTitle.setText("空白证书列表");
        linearRecyclerView.setModelList(mList);
        linearRecyclerView.setLinearRecyclerListener(this);
    }

    @Override protected void
    onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the editor reloads from page 0; any other result leaves
        // the list as is.
        if(requestCode == RC_USE_PROOF && resultCode == Activity.RESULT_OK){
            loadData(true);
        }
    }
    @Override public void loadData(boolean isRefresh) {

        // On refresh, earlier subscriptions are disposed and page 0 is requested; otherwise the
        // recycler's current page is requested.
        if(isRefresh)
            dispose();
        ProofListData.query_new(isRefresh?0:linearRecyclerView.getPage())
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new RxSubscriber<ArrayList<ProofListData>>() {
            @Override public void _onNext(ArrayList<ProofListData> proofListData) {
                int listSize = proofListData.size();
                if(isRefresh)
                    mList.clear();

                mList.addAll(proofListData);
                linearRecyclerView.showList();
                // A page shorter than Filters.pageSize is taken as the last; if pageSize were 20
                // and 7 rows arrived, the recycler is told there are no more.
                if(listSize<Filters.pageSize) linearRecyclerView.showNoMore(true);
            }
            @Override public void _onSubscribe(Disposable d) {
                super._onSubscribe(d);
                // Registers the subscription with the activity so a later refresh can dispose it.
                addDispoable(d);
            }
        });
    }

    @Override public AbsRecyclerViewAdapter.ClickableViewHolder
    CreateItemHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(this).inflate(R.layout.item_proof_category,parent,false));
    }

    @Override public void
    BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, ProofListData item) {
        ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
        itemViewHolder.title.setText(item.title+" "+item.quantity+" 张");
        // Text and listener are reassigned on every bind because holders are reused across rows
        // with different quantities.
        if(item.quantity>0){
            itemViewHolder.btn.setText("立即使用>");
            itemViewHolder.btn.setOnClickListener(view -> {
                EditProofActivity.openActivity(activity,item.id,RC_USE_PROOF);
            });
        }
        else {
            itemViewHolder.btn.setText("去购买>");
            itemViewHolder.btn.setOnClickListener(view -> {
                // Analytics are recorded only when LocalConfig.isVersionRelease is set; navigation
                // happens either way.
                if (LocalConfig.isVersionRelease) {
                    HashMap<String, Object> event = new HashMap<>();
                    event.put("功能点", "购买");
                    AnalySDK.trackEvent("证书", event);
                }
                GoodsDetailsActivity.openActivity(activity,item.shopping_goods_id);
            });
        }
    }

    @Override public int getItemViewType(int position) {
        return 0;
    }


    public class ItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder{
        public TextView title,btn;

        public ItemViewHolder(View view) {
            super(view);
            title = $(R.id.title);
            btn = $(R.id.btn);
        }
    }
}
