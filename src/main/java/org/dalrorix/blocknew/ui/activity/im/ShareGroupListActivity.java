/*
 * Lists the groups the current user belongs to and returns the one tapped to the caller. loadData
 * reads the user's Member records a page at a time, turns their room ids into one Room query, and
 * appends each room as a group RecentContact to mList, the list given to the recycler view in
 * initView. Tapping a row returns that contact under "contact_extra" with RESULT_OK, and the back
 * button closes with RESULT_CANCELED. As the LinearRecyclerListener, the activity also supplies
 * row holders and binding through CreateItemHolder, BindViewHolder and getItemViewType.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Member;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.RecentContact;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class ShareGroupListActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener{
    @BindView(R.id.bar_title)
    TextView tvTitle;
    @BindView(R.id.lrv)
    LinearRecyclerView linearRecyclerView;

    /**
     * loadData only changes this instance with clear and addAll and never replaces it.
     */
    private List<RecentContact> mList=new ArrayList<>();

    @Override
    public void initIntent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_group_list;
    }

    @Override
    protected void initView() {
        // The spinner is hidden only in loadData's callbacks.
        showLoading();
        tvTitle.setText(R.string.group_contact);
        linearRecyclerView.setLinearRecyclerListener(this);
        linearRecyclerView.setModelList(mList);
    }
    @OnClick(R.id.bar_left_iv)
    void onClick(){
        // The caller receives RESULT_CANCELED and so no contact.
        setResult(RESULT_CANCELED);
        SwitchActivityUtil.finishActivity(activity);
    }

    @Override
    public void loadData(boolean refresh) {
        // A refresh starts again at offset 0 and first calls dispose(); each new subscription is
        // passed to addDispoable in _onSubscribe.
        if (refresh)
            dispose();
        //创建查询条件
        BlockNewApi.getInstance().query_new(Member.class, Conditions.build("customer_id", BlockNewApi.getMeId()), Filters
                .build().add("offset", refresh ? 0 : linearRecyclerView.getPage()))
                .compose(bindToLifecycle())
                .flatMap(new Function<List<Member>, ObservableSource<ArrayList<Room>>>() {
                    // Turns one page of memberships into a single Room query on the list of their
                    // room_ids; a null or empty page yields an empty list without a second
                    // request.
                    @Override
                    public ObservableSource<ArrayList<Room>> apply(List<Member> members) throws Exception {
                        if(members!=null&&members.size()>0){
                            Conditions conditions=Conditions.build();
                            ArrayList<String> list=new ArrayList<>();
                            for(Member m:members){
                                list.add(m.room_id);
                            }
                            conditions.add("id",list);
                            return BlockNewApi.getInstance().query_custom(Room.class,conditions);
                        }
                        return Observable.just(new ArrayList<Room>());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Room>>() {
                    // Runs on the main thread because of observeOn. A refresh clears the old rows
                    // first, otherwise rooms are appended; each room becomes a GROUP contact with
                    // its name, icon, id and certificate.
                    @Override
                    public void _onNext(ArrayList<Room> rooms) {
                        if (refresh)
                            mList.clear();
                        int size=rooms.size();

                        ArrayList<RecentContact> recentContacts=new ArrayList<>();
                        for(Room room:rooms){
                            RecentContact recentContact=new RecentContact(room.name,room.icon,room.id, Conversation.ConversationType.GROUP,room.certificate);
                            recentContacts.add(recentContact);
                        }
                        mList.addAll(recentContacts);
                        linearRecyclerView.showList();
                        // Paging ends when fewer rooms than Filters.pageSize come back; for
                        // example, a page of 3 rooms marks the list as having no more.
                        if (size < Filters.pageSize){
                            linearRecyclerView.showNoMore(true);
                        }
                        hintLoading();
                        if (size < Filters.pageSize){
                            linearRecyclerView.showNoMore(true);
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // On error the list is shown as it was and the spinner hidden; mList is
                        // left unchanged.
                        linearRecyclerView.showList();
                        hintLoading();
                    }

                    @Override
                    public void _onSubscribe(Disposable d) {
                        addDispoable(d);
                    }
                });
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        // There is a single row layout, inflated without attaching it to the parent.
        return new ItemViewHolder(LayoutInflater.from(activity).
                inflate(R.layout.item_recent_contact, parent, false));
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, final Model model) {
        // The cast holds because only loadData fills mList, and it adds only RecentContact rows.
        final RecentContact contact = (RecentContact)model;
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).vName.setText(contact.name);
            // The placeholder passed to the loader depends on the contact type; every row here is
            // GROUP, so it is the group portrait.
            ImageLoadUtil.GlideImage(activity,((ItemViewHolder) holder).vAvatar,contact.uri
                    ,contact.type== Conversation.ConversationType.GROUP? R.drawable.rc_default_group_portrait:R.drawable.rc_default_portrait);
            // Certificate 3, 99 and 2 each get their own badge and any other positive value gets
            // the plain one. Zero or below hides the badge, which matters because holders are
            // reused between rows.
            if(contact.certificate>0) {
                ((ItemViewHolder) holder).vIcon.setVisibility(View.VISIBLE);
                switch (contact.certificate) {
                    case 3:
                        ((ItemViewHolder) holder).vIcon.setImageResource(R.drawable.icon_v3);
                        break;
                    case 99:
                        ((ItemViewHolder) holder).vIcon.setImageResource(R.drawable.icon_guan);
                        break;
                    case 2:
                        ((ItemViewHolder) holder).vIcon.setImageResource(R.drawable.icon_v2);
                        break;
                    default:
                        ((ItemViewHolder) holder).vIcon.setImageResource(R.drawable.icon_v);
                        break;
                }
            }else{
                ((ItemViewHolder) holder).vIcon.setVisibility(View.GONE);
            }
            ((ItemViewHolder) holder).getParentView().setOnClickListener(view -> {
                // Returns the whole RecentContact, so it has to be a type putExtra accepts
                // (Parcelable or Serializable).
                Intent intent = new Intent();
                intent.putExtra("contact_extra", contact);
                setResult(RESULT_OK, intent);
                SwitchActivityUtil.finishActivity(activity);
            });
        }
    }

    /**
     * Only one view type, matching CreateItemHolder.
     */
    @Override
    public int getItemViewType(int position) { return 0; }

    /**
     * Holds a row's avatar, name and badge views, looked up once when the holder is created.
     */
    public class ItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public ImageView vAvatar;
        public TextView vName;
        public ImageView vIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            vAvatar=$(R.id.iv_avatar);
            vName=$(R.id.tv_name);
            vIcon=$(R.id.icon_v);
        }
    }
}
