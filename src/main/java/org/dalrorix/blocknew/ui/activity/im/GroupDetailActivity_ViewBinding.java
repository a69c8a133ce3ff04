/*
 * Connects GroupDetailActivity's fields and handlers to the views of its layout through Butter
 * Knife. The two-argument constructor finds every view under source and casts it to the field's
 * type. It sends all clicks to the activity's single onClick and all switch toggles to its single
 * checkedChanged, so those methods must tell views apart by id. Each view given a listener is also
 * kept in a private field here. unbind, called once, nulls the activity's fields and then removes
 * those listeners.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.DemoGridView;
import org.dalrorix.blocknew.ui.view.switchbutton.SwitchButton;

public class GroupDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; null after unbind, which is what makes a second unbind throw.
     */
    private GroupDetailActivity target;

    /**
     * There is one reference per view that has a listener, including views the activity never
     * stores. This lets unbind detach every listener after the activity's own fields are gone.
     */
    private View btnRightView;
    private View swJoinView;
    private View headComplainView;
    private View groupHeaderView;
    private View groupMasterView;
    private View chatEquipView;
    private View chatMiningView;
    private View groupDisplaynameView;
    private View groupAnnouncementView;
    private View groupJoinView;
    private View groupQuitView;
    private View groupDismissView;
    private View groupCleanView;
    private View swGroupTopView;
    private View swGroupNotfactionView;
    private View swFoldView;
    private View groupCustomView;
    private View lookMoreMemberView;
    private View btnLeftView;
    private View groupManagementView;
    private View groupMemberView;
    private View groupQrView;
    private View llGroupNameView;
    private View complainView;

    @UiThread
    public GroupDetailActivity_ViewBinding(GroupDetailActivity target) {
        // Falls back to searching the whole window's decor view, so the activity's content must be
        // set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupDetailActivity_ViewBinding(final GroupDetailActivity target, View source) {
        this.target = target;

        // Reused for each view that gets a listener: it is found once, cast into the activity
        // field if there is one, kept in this class and given its handler.
        View view;
        // findRequiredView throws IllegalStateException when the id isn't under source. The quoted
        // text names the field and method in that message, so a missing view fails at bind time.
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onClick'");
        // castView throws if the view isn't a Button; the uncast view is the one stored and
        // listened to below.
        target.mBtnRight = Utils.castView(view, R.id.btn_right, "field 'mBtnRight'", Button.class);
        btnRightView = view;
        // Butter Knife's DebouncingOnClickListener drops further clicks until the current one has
        // been handled, so a quick double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Display-only views are found and cast in one call and get no listener.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        // Kept as a plain View, so any view class with this id is accepted.
        target.mMemberLook = Utils.findRequiredView(source, R.id.group_member_look, "field 'mMemberLook'");
        target.mMemberConversation = Utils.findRequiredView(source, R.id.member, "field 'mMemberConversation'");
        // This switch both fills swJoin and reports toggles to checkedChanged; the cast to
        // CompoundButton below requires SwitchButton to be one.
        view = Utils.findRequiredView(source, R.id.sw_join, "field 'swJoin' and method 'checkedChanged'");
        target.swJoin = Utils.castView(view, R.id.sw_join, "field 'swJoin'", SwitchButton.class);
        swJoinView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // Toggles reach checkedChanged without debouncing, with the switch and its new
                // checked state.
                target.checkedChanged(p0, p1);
            }
        });
        // mSwjoin is the LinearLayout with id ll_sw_join, not the switch bound to swJoin just
        // above.
        target.mSwjoin = Utils.findRequiredViewAsType(source, R.id.ll_sw_join, "field 'mSwjoin'", LinearLayout.class);
        target.mHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'mHead'", LinearLayout.class);
        target.mJoined = Utils.findRequiredViewAsType(source, R.id.ll_joined, "field 'mJoined'", LinearLayout.class);
        // Bound as a plain View, like mGroupMaster and mCustomGroup, and also made a click target.
        view = Utils.findRequiredView(source, R.id.head_complain, "field 'mHeadComplain' and method 'onClick'");
        target.mHeadComplain = view;
        headComplainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The avatar ImageView is both a field and a click target.
        view = Utils.findRequiredView(source, R.id.group_header, "field 'mGroupHeader' and method 'onClick'");
        target.mGroupHeader = Utils.castView(view, R.id.group_header, "field 'mGroupHeader'", ImageView.class);
        groupHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The ImageView and TextViews bound next are for display only and carry no listener.
        target.mGroupNameEdit = Utils.findRequiredViewAsType(source, R.id.iv_group_name, "field 'mGroupNameEdit'", ImageView.class);
        target.mGroupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'mGroupName'", TextView.class);
        target.mGroupId = Utils.findRequiredViewAsType(source, R.id.group_id, "field 'mGroupId'", TextView.class);
        target.mGroupMasterName = Utils.findRequiredViewAsType(source, R.id.tv_group_master, "field 'mGroupMasterName'", TextView.class);
        target.mGroupCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mGroupCreateTime'", TextView.class);
        target.mGroupNoticeData = Utils.findRequiredViewAsType(source, R.id.tv_announcement_data, "field 'mGroupNoticeData'", TextView.class);
        target.mSelfGroupNick = Utils.findRequiredViewAsType(source, R.id.group_displayname_text, "field 'mSelfGroupNick'", TextView.class);
        // Another plain-View field that is also clickable; its id is group_master.
        view = Utils.findRequiredView(source, R.id.group_master, "field 'mGroupMaster' and method 'onClick'");
        target.mGroupMaster = view;
        groupMasterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // findRequiredViewAsType fails unless the view really is a DemoGridView.
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'mGridView'", DemoGridView.class);
        target.mTvGroupManagement = Utils.findRequiredViewAsType(source, R.id.group_management_text, "field 'mTvGroupManagement'", TextView.class);
        // chatEquip and chatMining are RelativeLayouts bound both as fields and as click targets.
        view = Utils.findRequiredView(source, R.id.chat_equip, "field 'chatEquip' and method 'onClick'");
        target.chatEquip = Utils.castView(view, R.id.chat_equip, "field 'chatEquip'", RelativeLayout.class);
        chatEquipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_mining, "field 'chatMining' and method 'onClick'");
        target.chatMining = Utils.castView(view, R.id.chat_mining, "field 'chatMining'", RelativeLayout.class);
        chatMiningView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The display-name and announcement rows are LinearLayouts that double as click targets.
        view = Utils.findRequiredView(source, R.id.group_displayname, "field 'mGroupDisplayName' and method 'onClick'");
        target.mGroupDisplayName = Utils.castView(view, R.id.group_displayname, "field 'mGroupDisplayName'", LinearLayout.class);
        groupDisplaynameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.group_announcement, "field 'mGroupNotice' and method 'onClick'");
        target.mGroupNotice = Utils.castView(view, R.id.group_announcement, "field 'mGroupNotice'", LinearLayout.class);
        groupAnnouncementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The join, quit and dismiss buttons all go to the same onClick, which has to decide which
        // one was pressed.
        view = Utils.findRequiredView(source, R.id.group_join, "field 'mJoinBtn' and method 'onClick'");
        target.mJoinBtn = Utils.castView(view, R.id.group_join, "field 'mJoinBtn'", Button.class);
        groupJoinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.group_quit, "field 'mQuitBtn' and method 'onClick'");
        target.mQuitBtn = Utils.castView(view, R.id.group_quit, "field 'mQuitBtn'", Button.class);
        groupQuitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.group_dismiss, "field 'mDismissBtn' and method 'onClick'");
        target.mDismissBtn = Utils.castView(view, R.id.group_dismiss, "field 'mDismissBtn'", Button.class);
        groupDismissView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // groupClean is a LinearLayout and a click target, like the rows above.
        view = Utils.findRequiredView(source, R.id.group_clean, "field 'groupClean' and method 'onClick'");
        target.groupClean = Utils.castView(view, R.id.group_clean, "field 'groupClean'", LinearLayout.class);
        groupCleanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Three more switches share checkedChanged with swJoin, so that handler receives four
        // different switches.
        view = Utils.findRequiredView(source, R.id.sw_group_top, "field 'messageTop' and method 'checkedChanged'");
        target.messageTop = Utils.castView(view, R.id.sw_group_top, "field 'messageTop'", SwitchButton.class);
        swGroupTopView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.checkedChanged(p0, p1);
            }
        });
        // The id is spelled sw_group_notfaction, and the layout must use the same name.
        view = Utils.findRequiredView(source, R.id.sw_group_notfaction, "field 'messageNotification' and method 'checkedChanged'");
        target.messageNotification = Utils.castView(view, R.id.sw_group_notfaction, "field 'messageNotification'", SwitchButton.class);
        swGroupNotfactionView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.checkedChanged(p0, p1);
            }
        });
        // The last of the four switches; its release in unbind also goes through the
        // CompoundButton cast.
        view = Utils.findRequiredView(source, R.id.sw_fold, "field 'messageFold' and method 'checkedChanged'");
        target.messageFold = Utils.castView(view, R.id.sw_fold, "field 'messageFold'", SwitchButton.class);
        swFoldView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.checkedChanged(p0, p1);
            }
        });
        // Display-only text next to the clickable group_custom view bound right after it.
        target.mTvCustomGroup = Utils.findRequiredViewAsType(source, R.id.tv_group_custom, "field 'mTvCustomGroup'", TextView.class);
        view = Utils.findRequiredView(source, R.id.group_custom, "field 'mCustomGroup' and method 'onClick'");
        target.mCustomGroup = view;
        groupCustomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // mlookMore is a TextView that is both a field and a click target.
        view = Utils.findRequiredView(source, R.id.look_more_member, "field 'mlookMore' and method 'onClick'");
        target.mlookMore = Utils.castView(view, R.id.look_more_member, "field 'mlookMore'", TextView.class);
        lookMoreMemberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Two member-count TextViews, display only.
        target.mTextViewMemberSizeLook = Utils.findRequiredViewAsType(source, R.id.group_member_size_look, "field 'mTextViewMemberSizeLook'", TextView.class);
        target.mTextViewMemberSize = Utils.findRequiredViewAsType(source, R.id.group_member_size, "field 'mTextViewMemberSize'", TextView.class);
        // scrollView is only handed to the activity; nothing in this class scrolls it.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        // From here on the views are click targets only. The activity has no field for them, so
        // these private references are the only way unbind can reach them.
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        btnLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.group_management, "method 'onClick'");
        groupManagementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.group_member, "method 'onClick'");
        groupMemberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.group_qr, "method 'onClick'");
        groupQrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_group_name, "method 'onClick'");
        llGroupNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The last view bound. Each added view needs a line here, a field above if it has a
        // listener, and a matching release in unbind.
        view = Utils.findRequiredView(source, R.id.complain, "method 'onClick'");
        complainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupDetailActivity target = this.target;
        // A second call throws here instead of dereferencing views that are already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the check above catches any later call.
        this.target = null;

        // Every activity field set in the constructor is nulled here; a field bound above but left
        // out here would keep its view reachable from the activity.
        target.mBtnRight = null;
        target.mTitle = null;
        target.mMemberLook = null;
        target.mMemberConversation = null;
        target.swJoin = null;
        target.mSwjoin = null;
        target.mHead = null;
        target.mJoined = null;
        target.mHeadComplain = null;
        target.mGroupHeader = null;
        target.mGroupNameEdit = null;
        target.mGroupName = null;
        target.mGroupId = null;
        target.mGroupMasterName = null;
        target.mGroupCreateTime = null;
        target.mGroupNoticeData = null;
        target.mSelfGroupNick = null;
        target.mGroupMaster = null;
        target.mGridView = null;
        target.mTvGroupManagement = null;
        target.chatEquip = null;
        target.chatMining = null;
        target.mGroupDisplayName = null;
        target.mGroupNotice = null;
        target.mJoinBtn = null;
        target.mQuitBtn = null;
        target.mDismissBtn = null;
        target.groupClean = null;
        target.messageTop = null;
        target.messageNotification = null;
        target.messageFold = null;
        target.mTvCustomGroup = null;
        target.mCustomGroup = null;
        target.mlookMore = null;
        target.mTextViewMemberSizeLook = null;
        target.mTextViewMemberSize = null;
        target.scrollView = null;

        // Each listener is removed before its reference is dropped. The handlers capture target,
        // so leaving them attached would keep the activity reachable from its views and still send
        // events to it.
        btnRightView.setOnClickListener(null);
        btnRightView = null;
        ((CompoundButton) swJoinView).setOnCheckedChangeListener(null);
        // Switches are released through the checked-change listener they were given, not through a
        // click listener.
        swJoinView = null;
        headComplainView.setOnClickListener(null);
        headComplainView = null;
        groupHeaderView.setOnClickListener(null);
        groupHeaderView = null;
        groupMasterView.setOnClickListener(null);
        groupMasterView = null;
        chatEquipView.setOnClickListener(null);
        chatEquipView = null;
        chatMiningView.setOnClickListener(null);
        chatMiningView = null;
        groupDisplaynameView.setOnClickListener(null);
        groupDisplaynameView = null;
        groupAnnouncementView.setOnClickListener(null);
        groupAnnouncementView = null;
        groupJoinView.setOnClickListener(null);
        groupJoinView = null;
        groupQuitView.setOnClickListener(null);
        groupQuitView = null;
        groupDismissView.setOnClickListener(null);
        groupDismissView = null;
        groupCleanView.setOnClickListener(null);
        groupCleanView = null;
        ((CompoundButton) swGroupTopView).setOnCheckedChangeListener(null);
        swGroupTopView = null;
        ((CompoundButton) swGroupNotfactionView).setOnCheckedChangeListener(null);
        swGroupNotfactionView = null;
        ((CompoundButton) swFoldView).setOnCheckedChangeListener(null);
        swFoldView = null;
        groupCustomView.setOnClickListener(null);
        groupCustomView = null;
        lookMoreMemberView.setOnClickListener(null);
        lookMoreMemberView = null;
        // The click-only views follow, released in the same order as they were bound.
        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
        groupManagementView.setOnClickListener(null);
        groupManagementView = null;
        groupMemberView.setOnClickListener(null);
        groupMemberView = null;
        groupQrView.setOnClickListener(null);
        groupQrView = null;
        llGroupNameView.setOnClickListener(null);
        llGroupNameView = null;
        complainView.setOnClickListener(null);
        complainView = null;
    }
}
