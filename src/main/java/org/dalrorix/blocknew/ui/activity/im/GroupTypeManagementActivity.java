/*
 * Lets the user add and delete groups and returns the edited list to the caller. The list arrives
 * as a parcelable ArrayList extra and is copied into groups; the adapter shows a fixed "add" row
 * followed by one row per group. Creating or deleting goes to the server through BlockNewApi. Only
 * on success is the GroupManager cache updated, groups changed, the list refreshed and an
 * RxBusEvent_Book posted. The back button returns groups with RESULT_OK.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.GroupManager;
import org.dalrorix.blocknew.models.Group;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.dialog.DialogWithYesOrNoUtils;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Book;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class GroupTypeManagementActivity extends BaseActivity {
    GroupTypeAdapter mAdapter;
    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView vTitle;

    /**
     * Returns the list as it is now, including additions and deletions made here, under the same
     * "groups" key it arrived with.
     */
    @OnClick(R.id.btn_left)
    void onClick() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("groups", groups);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The one list the adapter reads and the back button returns; rows and this list must stay in
     * step through notifyDataSetChanged.
     */
    private ArrayList<Group> groups = new ArrayList<>();


    /**
     * requestCode comes back to the caller with the result, so it can tell this screen's result
     * apart.
     */
    public static void openActivityForResult(BaseActivity activity, final ArrayList<Group> strings, int requestCode) {
        activity.startActivityForResult(new Intent(activity, GroupTypeManagementActivity.class)
                        .putParcelableArrayListExtra("groups", strings)
                , requestCode
        );
    }

    @Override
    public void initIntent() {
        // Adds into the existing list so groups stays the same instance that the adapter and
        // onClick use.
        groups.addAll(getIntent().getParcelableArrayListExtra("groups"));
    }

    @Override
    protected void initView() {
        vTitle.setText("分组管理");
        mAdapter = new GroupTypeAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The group is owned by the current user's id; the object returned by the server, not the
     * local one, is cached and appended.
     */
    final void createNewGroup(final String groupName) {
        Group group = new Group();
        group.customer_id = BlockNewApi.getMeId();
        group.name = groupName;
        BlockNewApi.getInstance().save_new(group).compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<Group>() {
            @Override
            public void _onNext(Group t) {
                GroupManager.getInstance().synchGroup(t);
                groups.add(t);
                mAdapter.notifyDataSetChanged();
                RxBus.getInstance().post(new RxBusEvent_Book());
            }

            @Override
            public void _onError(Throwable e) {
                super._onError(e);
                hintLoading();
            }
        });
    }

    final void delGroup(final Group group) {
        // Runs the call on a new thread; on success the group is dropped from the cache by id and
        // removed from the list by equality; errors go to RxSubscriber's default handling.
        BlockNewApi.getInstance().destroy(group).subscribeOn(Schedulers.newThread()).compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<Group>() {
            @Override
            public void _onNext(Group t) {

                GroupManager.getInstance().delGroup(group.id);

                groups.remove(group);
                mAdapter.notifyDataSetChanged();

                RxBus.getInstance().post(new RxBusEvent_Book());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_type;
    }

    /**
     * Row 0 is always the add row, so every other position is offset by one into groups.
     */
    public class GroupTypeAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(GroupTypeManagementActivity.this.activity).inflate
                    (R.layout.item_group_type, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // E.g. with two groups there are three rows, and row 2 shows groups.get(1).
            if (position == 0) {
                viewHolder.vIcon.setImageResource(R.drawable.group_m_a);
                viewHolder.vName.setText("添加分组");
                viewHolder.vName.setTextColor(CommonUtils.getColor(R.color.main_orange));
                viewHolder.itemView.setOnClickListener(v -> {
                    DialogWithYesOrNoUtils.getInstance().showEditDialog(GroupTypeManagementActivity.this.activity, "分组名", "添加",
                            new DialogWithYesOrNoUtils.DialogCallBack() {
                                @Override
                                public void executeEvent(DialogInterface dialogInterface) {
                                }

                                @Override
                                public void executeEditEvent(String editText) {
                                    // An empty name only shows a toast; no request is made.
                                    if (TextUtils.isEmpty(editText)) {
                                        ToastUtil.show("分组名不能为空");
                                        return;
                                    }
                                    createNewGroup(editText);
                                }
                            });
                });
            } else {
                final Group group = groups.get(position - 1);
                viewHolder.vIcon.setImageResource(R.drawable.group_m_s);
                viewHolder.vName.setText(group.name);
                // Holders are recycled and row 0 sets an orange color and its own listener, so
                // every group row resets both on each bind.
                viewHolder.vName.setTextColor(CommonUtils.getColor(R.color.c_333));
                viewHolder.itemView.setOnClickListener(v -> {
                    DialogWithYesOrNoUtils.getInstance().showDialog(GroupTypeManagementActivity.this.activity, "确定删除该分组", "取消", "删除", new
                            DialogWithYesOrNoUtils.DialogCallBack() {
                                @Override
                                public void executeEvent(DialogInterface dialogInterface) {
                                    // The delete runs only from the confirming button's callback.
                                    delGroup(group);
                                }

                                @Override
                                public void executeEditEvent(String editText) {

                                }
                            });
                });
            }
        }

        @Override
        public int getItemCount() {
            // One more than the group count, for the add row; with an empty list only that row
            // appears.
            return groups.size() + 1;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            public ImageView vIcon;
            public TextView vName;

            /**
             * Finds both child views once, so binds only set their content.
             */
            public ItemViewHolder(View itemView) {
                super(itemView);
                vIcon = (ImageView) itemView.findViewById(R.id.icon);
                vName = (TextView) itemView.findViewById(R.id.name);
            }
        }
    }
}
