/*
 * Runs the group-management screen: it reads a room and a creation flag from its launch intent,
 * then loads the local group list and the user's own rooms off the main thread and shows how many
 * of each exist in two labels. The group entry opens GroupTypeManagementActivity for a result
 * under RC_GROUP, and the list it returns replaces groups and refreshes the labels. The merge
 * entry, shown only when isCreate is true, opens GroupMergeActivity with the room and the loaded
 * room list. initView depends on isCreate, which initIntent sets.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mob.analysdk.AnalySDK;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.GroupManager;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.models.Group;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class GroupManagementActivity extends BaseActivity {
    /**
     * Request code for the group-type screen; onActivityResult accepts returned groups only under
     * this code.
     */
    public static final int RC_GROUP = 1;
    public static final int RC_MERGE = 2;
    @BindView(R.id.tv_group)
    TextView vGroup;
    @BindView(R.id.tv_merge)
    TextView vMerge;
    @BindView(R.id.tv_title)
    TextView vTitle;
    @BindView(R.id.btn_merge)
    View vBtnMerge;


    /**
     * Filled by the second stage of loadData; counted in the merge label and handed to
     * GroupMergeActivity as the merge candidates.
     */
    private ArrayList<Room> roomArrayList = new ArrayList<>();
    /**
     * Appended from the local group store in loadData and replaced wholesale when the group-type
     * screen returns a list.
     */
    private ArrayList<Group> groups = new ArrayList<>();

    private Room room;
    /**
     * Controls the merge button's visibility; falls back to true when the launch intent carries no
     * such extra.
     */
    private boolean isCreate;


    public static void openActivity(BaseActivity activity, Room room, Boolean isCreate) {
        Intent intent = new Intent(activity, GroupManagementActivity.class);
        intent.putExtra("room", room);
        intent.putExtra("isCreate", isCreate);
        activity.startActivity(intent);
    }

    /**
     * One handler serves all three buttons and branches on the clicked view's id.
     */
    @OnClick({R.id.btn_left, R.id.btn_group, R.id.btn_merge})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_group: {
                // Analytics events are sent only in release builds, before the navigation happens.
                if (LocalConfig.isVersionRelease) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("功能点", "分组");
                    AnalySDK.trackEvent("管理群", map);
                }

                GroupTypeManagementActivity.openActivityForResult(activity, groups, RC_GROUP);
                break;
            }
            case R.id.btn_merge: {
                if (LocalConfig.isVersionRelease) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("功能点", "合并");
                    AnalySDK.trackEvent("管理群", map);
                }

                GroupMergeActivity.openActivity(activity, room, roomArrayList);
                break;
            }

        }
    }

    @Override
    public void initIntent() {
        room = getIntent().getParcelableExtra("room");
        isCreate = getIntent().getBooleanExtra("isCreate", true);
    }

    @Override
    protected void initView() {
        vTitle.setText("群管理");
        vBtnMerge.setVisibility(isCreate ? View.VISIBLE : View.GONE);
        loadData();
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        // Local groups are read on a new thread and appended in flatMap, which then switches to
        // the stream of the user's rooms; those arrive on the main thread, are appended to
        // roomArrayList, and both labels are set. bindToLifecycle ties the subscription to this
        // activity's lifecycle.
        Observable
                .create((ObservableEmitter<ArrayList<Group>> e) -> {
                    e.onNext(GroupManager.getInstance().getLocalGroups());
                })
                .subscribeOn(Schedulers.newThread())
                .flatMap(groups -> {
                    // this.groups is the field; the bare groups is the lambda parameter holding
                    // the freshly loaded list.
                    this.groups.addAll(groups);
                    return GroupManager.getInstance().getMineRoom();
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Room>>() {
                    @Override
                    public void _onNext(ArrayList<Room> rooms) {
                        hintLoading();
                        roomArrayList.addAll(rooms);
                        setRightText();
                    }

                    @Override
                    public void _onError(Throwable e) {
                        super._onError(e);
                        hintLoading();
                    }
                });
        hintLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result under RC_GROUP that carries data replaces the whole group list with the
        // returned one.
        if (requestCode == RC_GROUP && data != null) {
            ArrayList<Group> groupsList = data.getParcelableArrayListExtra("groups");
            groups.clear();
            groups.addAll(groupsList);
            setRightText();
        }
    }

    /**
     * With 3 groups and 2 rooms, the labels read "(3个分组) >" and "(2个我创建的群) >".
     */
    private void setRightText() {
        vGroup.setText("(" + groups.size() + "个分组) >");
        vMerge.setText("(" + roomArrayList.size() + "个我创建的群) >");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_management;
    }
}
