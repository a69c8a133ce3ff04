/*
 * Lets the user move a contact, the Member passed in the intent, into one of their custom groups
 * or out of all of them, and create new groups. Groups come from GroupManager's local cache. Each
 * group gets an inflated row in a LinearLayout and an ItemHolder, kept in a map by group id, that
 * shows a tick when the member's group_id matches. Tapping a row saves the changed member through
 * BlockNewApi and then refreshes the ticks; creating a group saves it, caches it and appends a
 * row. Both back paths return the member and the ticked group's name as an OK result.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhihu.matisse.internal.utils.SizeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.GroupManager;
import org.dalrorix.blocknew.models.Group;
import org.dalrorix.blocknew.models.Member;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.dialog.DialogWithYesOrNoUtils;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Book;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class CustomGroupActivity extends BaseActivity {
    @BindView(R.id.iv_mine)             ImageView vMine;
    @BindView(R.id.iv_join)             ImageView vJoin;
    @BindView(R.id.iv_fold)             ImageView vFold;
    @BindView(R.id.none_tip)            TextView  noneTip;
    @BindView(R.id.top_custom)          RelativeLayout topCustom;
    @BindView(R.id.ll_custom)           LinearLayout linearLayout;
    @BindView(R.id.tv_title)            TextView  vTitle;
    /**
     * groups keeps every shown group in display order, map lets every row's holder be revisited by
     * group id, and name holds the ticked group's name or stays empty when no group matches.
     */
    private ArrayList<Group>       groups = new ArrayList<>();
    private Map<String, ItemHolder> map   = new HashMap<>();
    private Member member;
    private String name = "";
    /**
     * Chosen by the caller: 0, 1 and 2 each show one of the three header icons in initView, and
     * any other value shows none of them.
     */
    private int    type;

    /**
     * The caller reads the result in onActivityResult under the same requestCode; member must be
     * non-null, because every row compares its group_id.
     */
    public static void openActivityForResult(BaseActivity activity, int type, Member member, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CustomGroupActivity.class).putExtra("type", type)
                .putExtra("member", member), requestCode);
    }

    @OnClick(R.id.btn_left)
    void onBlack() {
        // Always RESULT_OK, carrying the possibly changed member and the ticked group's name, or
        // an empty name when the member is in no group.
        Intent intent = new Intent();
        intent.putExtra("member", member);
        intent.putExtra("name", name);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default cancel so a system back also hands the member and name back to the
        // caller.
        Intent intent = new Intent();
        intent.putExtra("member", member);
        intent.putExtra("name", name);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.btn_create)
    void onCreateNewGroup() {
        DialogWithYesOrNoUtils.getInstance().showEditDialog(activity, "分组名", "添加", new DialogWithYesOrNoUtils.DialogCallBack() {
            @Override
            public void executeEditEvent(String editText) {
                // TextUtils.isEmpty is true only for null or zero length, so an empty name only
                // shows a toast while whitespace-only text still creates a group.
                if (TextUtils.isEmpty(editText)) {
                    ToastUtil.show("分组名不能为空");
                } else {
                    createNewGroup(editText);
                }
            }

            @Override
            public void executeEvent(DialogInterface dialogInterface) {

            }
        });
    }

    @Override
    public void initIntent() {
        // member is dereferenced by every row comparison and by changeGroup, so later code relies
        // on this extra being present.
        member = getIntent().getParcelableExtra("member");
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView() {
        vTitle.setText("移动分组");
        vMine.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        vJoin.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        vFold.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        loadData();
    }

    @Override
    public void loadData() {
        super.loadData();
        // Cached groups are appended before the empty tip or list header is chosen and the rows
        // are built.
        groups.addAll(GroupManager.getInstance().getLocalGroups());
        _initCustom();
        for (Group group : groups) {
            addGroupToLinear(group);
        }
    }

    /**
     * Picks the empty tip or the list header from the group count; it runs again after each new
     * group, so the first creation hides the tip.
     */
    private void _initCustom() {
        if (groups.size() > 0) {
            noneTip.setVisibility(View.GONE);
            topCustom.setVisibility(View.VISIBLE);
        } else {
            noneTip.setVisibility(View.VISIBLE);
            topCustom.setVisibility(View.GONE);
        }
    }

    private void addGroupToLinear(Group group) {
        // Inflated without a parent, so the row has no layout params; the full-width, 45 dp params
        // set below supply them.
        final View      v      = getLayoutInflater().inflate(R.layout.item_group, null);
        ItemHolder      holder = new ItemHolder(v, group);
        // Ticks the row if the member already belongs to this group and records that name for the
        // result.
        if (holder.updateChoose(member)) {
            name = group.name;
        }
        map.put(group.id, holder);
        LinearLayout.LayoutParams params;
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) SizeUtils.dp2px(activity, 45.0F));
        linearLayout.addView(v);
        v.setLayoutParams(params);
    }

    private void updateChooseShow() {
        // Reset first so the name ends empty when the member has left every group; each holder
        // then re-checks its tick against the saved member.
        name="";
        for (Map.Entry<String, ItemHolder> entry : map.entrySet()) {
            ItemHolder item = entry.getValue();
            if (item.updateChoose(member)) {
                name=item.group.name;
            }
        }
    }


    public class ItemHolder {
        public Group    group;
        public View     itemView;
        public TextView vName;
        public ImageView vChoose;

        public ItemHolder(View itemView, final Group group) {
            this.group = group;
            this.itemView = itemView;
            vName = (TextView) itemView.findViewById(R.id.tv_group_name);
            vChoose = (ImageView) itemView.findViewById(R.id.iv_choose);
            vName.setText(group.name);
            // A tap on any part of the row toggles the member's membership of this row's group.
            itemView.setOnClickListener(v->changeGroup(group));
        }

        public boolean updateChoose(Member member) {
            // group.id must be non-null; a member whose group_id is "" matches no group, so no
            // tick shows.
            boolean c=group.id.equals(member.group_id);
            vChoose.setVisibility(c ? View.VISIBLE : View.GONE);
            return c;
        }
    }

    private void changeGroup(Group group) {
        // Kept so a failed save can roll the local member back.
        final String oldGroupId = member.group_id;
        // Tapping the current group removes the member from it, giving group_id ""; any other row
        // moves it there. Example: member in A, tap A gives "", tap B gives B.
        if (member.group_id.equals(group.id)) {
            member.group_id = "";
        } else {
            member.group_id = group.id;
        }
        BlockNewApi.getInstance().save_new(member)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Member>() {
                    @Override
                    public void _onNext(Member it) {
                        // The server's copy replaces the local one and then drives the cache, the
                        // ticks and the returned name.
                        member = it;
                        GroupManager.getInstance().synchMember(member);
                        updateChooseShow();
                        // Lets screens listening on RxBus know that grouping data changed.
                        RxBus.getInstance().post(new RxBusEvent_Book());
                        hintLoading();
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // Restored before the base error handling so the ticks and the returned
                        // member keep the old group.
                        member.group_id = oldGroupId;
                        super._onError(e);
                        hintLoading();
                    }
                });
    }

    private void createNewGroup(String name) {
        Group g = new Group();
        // A new group is owned by the current user's id.
        g.customer_id = BlockNewApi.getMeId();
        g.name = name;
        showLoading();
        BlockNewApi.getInstance().save_new(g)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Group>() {
                    @Override
                    public void _onNext(Group it) {
                        // Cached first so other readers of GroupManager see it, then appended
                        // after the existing rows and the empty tip refreshed.
                        GroupManager.getInstance().synchGroup(it);
                        groups.add(it);
                        _initCustom();
                        addGroupToLinear(it);
                        hintLoading();
                        RxBus.getInstance().post(new RxBusEvent_Book());
                    }

                    @Override
                    public void _onError(Throwable e) {
                        super._onError(e);
                        hintLoading();
                    }
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_group;
    }
}
