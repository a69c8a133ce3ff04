/*
 * Shows a room's members as a paged list and lets the user file a complaint against one of them.
 * initView hands mList to the LinearRecyclerView, and loadData fills that same list page by page
 * from BlockNewApi.query_new, filtered by the room id. Tapping a row records that member's
 * customer id in mClickId and opens a ComplainDialog. The dialog's choice passes through
 * executeEvent to send, which saves a Complain and closes the screen on success.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.content.DialogInterface;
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
import org.dalrorix.blocknew.models.Complain;
import org.dalrorix.blocknew.models.Member;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.dialog.ComplainDialog;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class ComplainActivity extends BaseActivity implements
        LinearRecyclerView.LinearRecyclerListener,ComplainDialog.DialogCallBack{

    @BindView(R.id.lrv)
    LinearRecyclerView linearRecyclerView;
    private String mRoomId;

    /**
     * Shared by reference with the LinearRecyclerView and changed only on the main thread. It
     * holds only members with a non-null customer, which BindViewHolder relies on when it reads
     * customer fields.
     */
    private List<Member> mList = new ArrayList<>();
    /**
     * Customer id of the last tapped row; read by send when the dialog reports a choice.
     */
    private String mClickId;

    @OnClick({R.id.bar_left_iv})
    void onClick(View view){
        switch (view.getId()){
            case R.id.bar_left_iv:
                finish();
                break;
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_complain;
    }

    @Override
    public void initIntent() {
        mRoomId = getIntent().getStringExtra("TargetId");
    }

    @Override
    protected void initView() {
        linearRecyclerView.setModelList(mList);
        linearRecyclerView.setLinearRecyclerListener(this);
    }

    @Override
    public void loadData(boolean isRefresh) {
        if (isRefresh) {
            dispose();
        }
        // Requests page 0 on refresh and otherwise the list view's current page. Results are
        // delivered on the main thread, where mList is changed.
        BlockNewApi.getInstance().query_new(Member.class, Conditions
                .build("room_id", mRoomId),
                Filters.buildLastestPage(isRefresh ? 0 : linearRecyclerView.getPage()))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Member>>() {
                    @Override
                    public void _onNext(ArrayList<Member> Members) {
                        // size is taken before rows with a null customer are dropped, so the end
                        // check follows the server's count. For example, a page of 20 rows with 3
                        // lacking a customer adds 17 rows but still compares 20 with
                        // Filters.pageSize.
                        int size = Members.size();
                        // Clearing waits until the new page arrives, so the old rows stay visible
                        // until then.
                        if (isRefresh)
                            mList.clear();

                        //移除用户为null数据
                        for(Member member:Members) {
                            if(member.customer != null) mList.add(member);
                        }
                        linearRecyclerView.showList();
                        if (size < Filters.pageSize) {
                            linearRecyclerView.showNoMore(true);
                        }
                    }

                    @Override
                    public void _onSubscribe(Disposable d) {
                        super._onSubscribe(d);
                        addDispoable(d);
                    }
                });

    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_complain,parent,false));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, Model model) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            Member member = (Member) model;

            // TextUtils.isEmpty treats null and empty the same way, so a member without its own
            // name shows the customer's name instead.
            itemViewHolder.vNickName.setText(TextUtils.isEmpty(member.name)?member.customer.name:member.name);
            ImageLoadUtil.GlideImage(activity,itemViewHolder.vAvatar,member.customer.avatar);
            itemViewHolder.getParentView().setOnClickListener(v -> {
                // Set before the dialog opens so that send knows which customer is being reported.
                mClickId = member.customer_id;

                // The choice is forwarded to executeEvent, the same method the activity implements
                // for ComplainDialog.DialogCallBack.
                new ComplainDialog(ComplainActivity.this,(dialog, which) -> {
                    executeEvent(dialog,which);
                }).show();

            });


        }

    }

    @Override
    public void executeEvent(DialogInterface dialog, int which) {
        dialog.dismiss();
        send(which);
    }


    /**
     * Saves a complaint with the reported customer as entity_id, the dialog's which as category
     * and the current user as customer_id. On success the loading indicator is hidden and the
     * screen closes. On error the base handler runs, the indicator is hidden and the screen stays
     * open.
     */
    private void send(int which){
        showLoading();
        Complain complain = new Complain();
        complain.entity_id = mClickId;
        complain.category = which;
        complain.room_id = mRoomId;
        complain.customer_id = BlockNewApi.getMeId();
        BlockNewApi.getInstance().save_new(complain).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Complain>() {
                    @Override
                    public void _onNext(Complain complain) {
                        hintLoading();
                        finish();
                    }

                    @Override
                    public void _onError(Throwable ex) {
                        super._onError(ex);
                        hintLoading();
                    }
                });

    }

    /**
     * Row holder for item_complain; finds the avatar and name views through the base $ helper.
     */
    public class ItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder{
        public ImageView vAvatar;
        public TextView vNickName;
        public ImageView vChoose;

        public ItemViewHolder(View view){
            super(view);
            vAvatar = $(R.id.iv_avatar);
            vNickName = $(R.id.tv_name);

        }
    }


}
