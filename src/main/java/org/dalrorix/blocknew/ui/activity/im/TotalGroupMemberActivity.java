/*
 * Shows all members of a group room in a five-column grid with pull-to-refresh and pages of 60.
 * From here the user can invite friends, search members or open a member's details. initIntent
 * reads the room and the member count before initView builds the adapters. The title shows size,
 * which remove-member bus events and invite results keep current. loadData pages through the
 * room's members ordered by role and then newest. It drops members without a customer, and the
 * endless-scroll listener keeps calling it until a short page turns canLoading off. Back returns
 * size to the caller, and an OK from the detail screen closes this screen with OK.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mob.analysdk.AnalySDK;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.adapter.EndlessRecyclerOnScrollListener;
import org.dalrorix.blocknew.adapter.HeaderViewRecyclerAdapter;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Member;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.ChooseFriendActivity;
import org.dalrorix.blocknew.ui.activity.home.SearchFromTypeActivity;
import org.dalrorix.blocknew.ui.view.SelectableRoundedImageView;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_removeMember;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class TotalGroupMemberActivity extends BaseActivity {
    public static final String EXTRA_ROOM = "room";
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_title)
    TextView mTitle;
    /**
     * Wraps mContentAdapter; notifications go through this wrapper because it is the adapter set
     * on the RecyclerView.
     */
    private HeaderViewRecyclerAdapter mAdapter;
    private AbsRecyclerViewAdapter mContentAdapter;
    private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;
    /**
     * Shared by loadData, the remove-member handler and the content adapter, which indexes it
     * directly by position.
     */
    List<Model> mList = new ArrayList<>();
    private String mGroupID, mGroupName;
    Room mRoom;
    /**
     * Member count shown in the title. It starts from the "size" extra, drops by one per matching
     * removal event, is replaced by an invite result, and is returned on back.
     */
    private int size;
    private int sizeChage = 0;

    /**
     * Gate for paging: set true on refresh and false once a page comes back short.
     */
    private boolean canLoading = true;

    @OnClick({R.id.btn_left,R.id.btn_invitation,R.id.rlActionbarSearch})
    void onClick(View view){
        switch (view.getId()){
            // Even the cancel result carries size, so the caller can read the updated count.
            case R.id.btn_left:
                Intent intent=new Intent();
                intent.putExtra("size",size);
                activity.setResult(RESULT_CANCELED,intent);
                finish();
                break;
            case R.id.btn_invitation:
                // The analytics event is sent only when LocalConfig.isVersionRelease is true.
                if (LocalConfig.isVersionRelease) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("功能点", "邀请");
                    AnalySDK.trackEvent("群资料", map);
                }
                ChooseFriendActivity.openActivityForResult(activity,mRoom,RC_CHOOSE);
                break;
            case R.id.rlActionbarSearch:
                SearchFromTypeActivity.OpenRoomMemberSearch(activity,mRoom.id);
                break;
        }
    }
    /**
     * The room and size extras set here are the ones initIntent reads.
     */
    public static void openActivityForResult(Activity activity, Room room, int size, int requestCode){
        activity.startActivityForResult(new Intent(activity,TotalGroupMemberActivity.class).putExtra(EXTRA_ROOM,room).putExtra("size",size), requestCode);
    }
    public static final int RC_CHOOSE = 511;

    @Override
    public void initIntent() {
        // The room extra must be present, since its id and name are read right away.
        mRoom = getIntent().getParcelableExtra(EXTRA_ROOM);
        mGroupID = mRoom.id;
        mGroupName = mRoom.name;
        size=getIntent().getIntExtra("size",0);


    }
    @Override
    protected void initView() {
        mTitle.setText(String.format(getString(R.string.total_member), size));
        initRefresh();
        mContentAdapter = createContentAdapter();
        GridLayoutManager manager=new GridLayoutManager(activity,5);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new HeaderViewRecyclerAdapter(mContentAdapter);
        mRecyclerView.setAdapter(mAdapter);
        // Scroll-triggered pages are ignored once canLoading is false.
        mEndlessRecyclerOnScrollListener=new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int currentPage) {
                if (canLoading) {
                    loadData(false);
                }
            }
        };
        mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
        // Only events for this room apply; the count drops and the first member with the event's
        // customer id is removed.
        registerRxBus(RxBusEvent_removeMember.class, event -> {
            if (mGroupID.equals(event.getRoom_id())){
                size--;
                mTitle.setText(String.format(getString(R.string.total_member), size));

                Model temp = null;
                for (Model model : mList) {
                    if (((Member)model).customer_id.equals(event.getCustomer_id())){
                        temp = model;
                        break;
                    }
                }
                mList.remove(temp);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
    private void initRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_orange);
        mSwipeRefreshLayout.setOnRefreshListener(this::refreshData);
        // Emitting through the main-thread scheduler runs the first refresh, with its spinner, as
        // a later main-thread task, tied to the activity lifecycle.
        Observable.just(true)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Boolean>() {
                    @Override
                    public void _onNext(Boolean aBoolean) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        refreshData();
                    }
                });
    }

    /**
     * The scroll listener is reset before the load, so paging starts again from the first page.
     */
    public void refreshData() {
        mEndlessRecyclerOnScrollListener.refresh();
        loadData(true);
    }

    public void loadData(boolean isRefresh) {
        if (isRefresh) {
            canLoading = true;
        }
        // The offset is page × 60 when paging; for example, page 2 gives offset 120, while a
        // refresh uses offset 0.
        BlockNewApi.getInstance().query_new(Member.class, Conditions.build("room_id", mGroupID),
                Filters.build("order", "role DESC,create_time DESC").add("offset", isRefresh ? 0 : mEndlessRecyclerOnScrollListener.getPage() * 60)
                        .add("limit", 60), 2)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Member>>() {
                    @Override
                    public void _onNext(ArrayList<Member> arrayList) {
                        // Clearing here, not before the request, keeps the old rows visible until
                        // new data arrives.
                        if (isRefresh)
                            mList.clear();
                        for (Member member : arrayList) {
                            // Members without a customer are skipped, since binding reads
                            // temp.customer's avatar, name and certificate.
                            if (member.customer!=null){
                                mList.add(member);
                            }
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.notifyDataSetChanged();
                        // The count is taken before the customer filter, so only a page with fewer
                        // than 60 rows stops paging.
                        if (arrayList.size() < 60) {
                            canLoading=false;
                        }
                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK from the member detail screen closes this screen with OK as well.
        if (requestCode==RC_USERDETAIL&&resultCode==RESULT_OK){
            activity.setResult(RESULT_OK);
            finish();
        } else if (requestCode==511&&resultCode==RESULT_OK){
            size=data.getIntExtra("size",0);
            mTitle.setText(String.format(getString(R.string.total_member), size));
            refreshData();
        }
    }
    private AbsRecyclerViewAdapter createContentAdapter() {
        return new AbsRecyclerViewAdapter(mRecyclerView) {
            @Override
            public int getItemViewType(int position) {
                return 0;
            }

            @Override
            public ClickableViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.social_chatsetting_gridview_item, parent, false);
                return new ItemViewHolder(view);
            }

            @Override
            public void onBindViewHolder(ClickableViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                final Member temp = (Member) mList.get(position);
                if (holder instanceof ItemViewHolder) {
                    ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                    ImageLoadUtil.GlideImage(activity,itemViewHolder.mImageView, temp.customer.avatar,R.drawable.de_default_portrait);
                    // The member's own name wins over the customer's name when it is non-empty.
                    if (!TextUtils.isEmpty(temp.name)){
                        itemViewHolder.title.setText(temp.name);
                    }else {
                        itemViewHolder.title.setText(temp.customer.name);
                    }

                    // Same badge rule as elsewhere: 99, 3 and 2 have their own icons, other
                    // positive values use icon_v, and zero or less hides the badge on the recycled
                    // cell.
                    if(temp.customer.certificate > 0){
                        itemViewHolder.vIcon.setVisibility(View.VISIBLE);

                        int res = R.drawable.icon_v;
                        switch (temp.customer.certificate){
                            case 99:
                                res = R.drawable.icon_guan;
                                break;
                            case 3:
                                res = R.drawable.icon_v3;
                                break;
                            case 2:
                                res = R.drawable.icon_v2;
                                break;
                        }
                        itemViewHolder.vIcon.setImageResource(res);
                    } else {
                        itemViewHolder.vIcon.setVisibility(View.GONE);
                    }

                    // Opens the member's details with RC_USERDETAIL, so an OK result returns
                    // through onActivityResult.
                    itemViewHolder.getParentView().setOnClickListener(view ->
                                    IMUserDetailActivity.openActivity_Group(activity,temp.customer_id,mRoom,RC_USERDETAIL)
                            );
                }
            }
            @Override
            public int getItemCount() {
                return mList.size();
            }
        };
    }
    /**
     * Caches the views of one social_chatsetting_gridview_item grid cell.
     */
    public class ItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        SelectableRoundedImageView mImageView;
        TextView title;
        ImageView delete;
        ImageView vIcon;
        public ItemViewHolder(View itemView) {
            super(itemView);
            mImageView = $(R.id.iv_avatar);
            title = $(R.id.tv_username);
            delete = $(R.id.badge_delete);
            vIcon = $(R.id.icon_v);
        }
    }

    /**
     * Request code for the member detail screen, matched in onActivityResult.
     */
    public static final int RC_USERDETAIL = 510;

    @Override
    public int getLayoutId() {
        return R.layout.activity_toatl_member;
    }

}
