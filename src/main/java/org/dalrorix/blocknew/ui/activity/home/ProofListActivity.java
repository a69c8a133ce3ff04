/*
 * Shows the signed-in customer's certificates in a paged recycler view, with a count of blank
 * certificates they still hold. onResume re-queries the sum of quantity over the customer's
 * BlankProof records, storing it in sum and updating the count label and empty-state text; sum
 * stays -1 until that answer arrives. The use button relies on sum: it opens a type picker when
 * blanks remain, or offers the shop when none do. Certificates created in the editor come back
 * through onActivityResult and are inserted at the top without reloading.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mob.analysdk.AnalySDK;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.models.BlankProof;
import org.dalrorix.blocknew.models.Proof;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.mall.ShopActivity;
import org.dalrorix.blocknew.ui.dialog.DialogWithYesOrNoUtils;
import org.dalrorix.blocknew.ui.dialog.ProofTypeDialog;
import org.dalrorix.blocknew.ui.proof.EditProofActivity;
import org.dalrorix.blocknew.ui.proof.ShowProofActivity;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class ProofListActivity extends BaseActivity
        implements LinearRecyclerView.LinearRecyclerListener<Proof> {
    /**
     * Request code for the editor launch from the type picker; onActivityResult matches it to pick
     * up the new certificate.
     */
    private final int RC_USE_PROOF = 100;
    public static void openActivity(Activity activity){
        activity.startActivity(new Intent(activity,ProofListActivity
                .class));
    }
    @BindView(R.id.tv_proofCount) TextView vProofCount;
    @BindView(R.id.bar_title) TextView vTitle;
    @BindView(R.id.lrv_proof) LinearRecyclerView linearRecyclerView;

    /**
     * Blank certificate count from the server; -1 means it has not arrived yet.
     */
    int sum = -1;

    @OnClick({R.id.btn_use,R.id.btn_buy,R.id.bar_left_iv,R.id.empty_top})
    void onClick(View view){
        switch (view.getId()){
            case R.id.empty_top:

                ProofCategoryListActivity.openActivity(activity);
                break;
            case R.id.btn_use:
                // Ignores the tap until the count has arrived, so the choice between picker and
                // shop is never made on the -1 placeholder.
                if(sum<=-1) break;

                if (LocalConfig.isVersionRelease) {
                    HashMap<String, Object> event = new HashMap<>();
                    event.put("功能点", "使用");
                    AnalySDK.trackEvent("证书", event);
                }
                // The picker's callback passes the chosen value s to the editor, launched for a
                // result so the new certificate can be added here.
                if(sum>0) new ProofTypeDialog(activity, (dialog1, s) -> {
                    EditProofActivity.openActivity(activity,s,RC_USE_PROOF);
                    dialog1.dismiss();
                }).show();
                else DialogWithYesOrNoUtils.getInstance().showDialog(this, "还没有空白证书，快去买一张吧",
                    new DialogWithYesOrNoUtils.DialogCallBack() {
                        @Override public void executeEvent(DialogInterface dialog) {
                            // Confirming sends the user to the shop for the goods id held in the
                            // server config under proof-goods-id.
                            ShopActivity.openActivity(activity,SpDao.getSeverConfigByKey("proof-goods-id"));
                        }

                        @Override public void executeEditEvent(String editText) {

                        }
                    });
                break;
            case R.id.btn_buy:
                if (LocalConfig.isVersionRelease) {
                    HashMap<String, Object> event = new HashMap<>();
                    event.put("功能点", "购买");
                    AnalySDK.trackEvent("证书", event);
                }
                ShopActivity.openActivity(activity,SpDao.getSeverConfigByKey("proof-goods-id"));
                break;
            case R.id.bar_left_iv:
                finish();
                break;
        }
    }

    @Override protected void
    onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == RC_USE_PROOF && resultCode == Activity.RESULT_OK){
            // The editor returns the created certificate under the data extra; inserting it at
            // index 0 puts it at the top without a reload.
            Proof proof = data.getParcelableExtra("data");
            mList.add(0,proof);
            linearRecyclerView.showList();
        }
    }

    /**
     * Shared with the recycler through setModelList; loadData and onActivityResult both change it
     * in place.
     */
    private List<Proof> mList = new ArrayList<>();
    @Override public void initIntent() {

    }

    @Override protected void onResume() {
        super.onResume();
        // Recounted on every resume, so the count reflects blanks bought or used on other screens.
        _initSum();
    }

    private void _initSum() {
        // Sums quantity across BlankProof records whose customer_id is the signed-in user's, on a
        // new thread, and applies the result on the main thread.
        BlockNewApi.getInstance().sum(BlankProof.class,
                "quantity",
                Conditions.build("customer_id", BlockNewApi.getMeId()))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new RxSubscriber<Integer>() {
                @Override public void _onNext(Integer integer) {
                    sum = integer;
                    initProofCount(integer);
                }
            });
    }

    @Override public int getLayoutId() {
        return R.layout.activity_proof_list;
    }

    @Override protected void initView() {
        vTitle.setText("我的证书");
        linearRecyclerView.setEmptyImage(R.drawable.proof_list_empty);
        linearRecyclerView.setModelList(mList);
        linearRecyclerView.setLinearRecyclerListener(this);
    }

    @Override public void loadData(boolean isRefresh) {
        if(isRefresh)
            dispose();
        BlockNewApi.getInstance()
            .query_new(Proof.class,
                Conditions.build("customer_id", BlockNewApi.getMeId()),
                Filters.buildLastestPage(isRefresh ?0:linearRecyclerView.getPage()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new RxSubscriber<ArrayList<Proof>>() {

                @Override public void _onNext(ArrayList<Proof> proofs) {
                    int listSize = proofs.size();
                    if(isRefresh)
                        mList.clear();

                    mList.addAll(proofs);
                    linearRecyclerView.showList();
                    // A page shorter than Filters.pageSize is taken as the last; if pageSize were
                    // 20 and 7 rows arrived, the recycler is told there are no more.
                    if(listSize<Filters.pageSize) linearRecyclerView.showNoMore(true);
                }

                @Override public void _onError(Throwable e) {
                    super._onError(e);

                }

                @Override public void _onSubscribe(Disposable d) {
                    super._onSubscribe(d);
                    // Registers the subscription with the activity so a later refresh can dispose
                    // it.
                    addDispoable(d);
                }
            });
    }

    @Override public AbsRecyclerViewAdapter.ClickableViewHolder
    CreateItemHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder( LayoutInflater.from(activity)
            .inflate(R.layout.item_proof,parent,false) );
    }

    @Override public void
    BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, Proof proof) {
        // Holders of any other type are left untouched.
        if(!(holder instanceof ItemViewHolder)) return;
        ItemViewHolder itemHolder = (ItemViewHolder)holder;
        itemHolder.vTitle.setText(proof.title);
        // State 1 shows the last update time as year-month-day hour:minute; any other state shows
        // a fixed status string instead.
        if(proof.state==1) itemHolder.vTime.setText(TimeDateUtil.getFormatTime(proof.update_time,
                "yyyy-MM-dd HH:mm"));
        else itemHolder.vTime.setText(R.string.item_proof_state);
        itemHolder.vName.setText(String.format(getString(R.string.item_proof_name), proof.name));
        itemHolder.vDesc.setText(String.format(getString(R.string.item_proof_desc),
                proof.comment));
        // Analytics are recorded only when LocalConfig.isVersionRelease is set; opening the
        // certificate happens either way.
        itemHolder.getParentView().setOnClickListener(view -> {
            if (LocalConfig.isVersionRelease) {
                HashMap<String, Object> event = new HashMap<>();
                event.put("功能点", "列表");
                AnalySDK.trackEvent("证书", event);
            }
            //查看确权证书
            if(TextUtils.isEmpty(SpDao.getSeverConfigByKey("proof-url"))) {
                ShowProofActivity.openActivity(activity,proof);
            }else {
                String url = SpDao.getSeverConfigByKey("proof-url") + "?id=" + proof.id;
                IndexWebViewActivity.openActivity(activity, "确权证书", url, 0);
            }
        });
    }

    @Override public int getItemViewType(int position) {
        return 0;
    }

    private void initProofCount(int count){
        vProofCount.setText(String.format(getString(R.string.proof_num_tip),count));
        // Empty-state text follows the blank count: zero prompts buying, any other count prompts
        // using one.
        if(count == 0) linearRecyclerView.setEmptyText("还没有空白证书，快去买一张吧");
        else linearRecyclerView.setEmptyText("买了这么多空白证书，快去使用一张吧");
    }

    public class ItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder{

        public TextView vTitle, vTime, vName, vDesc;

        public ItemViewHolder(View view) {
            super(view);
            vTitle = $(R.id.tv_title);
            vTime = $(R.id.tv_time);
            vName = $(R.id.tv_name);
            vDesc = $(R.id.tv_desc);
        }
    }
}
