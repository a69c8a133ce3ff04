/*
 * Robolectric tests of finding, joining and managing groups, mostly through GroupDetailActivity.
 * The helpers chain: ownGroup saves a room through the API, hotGroup opens its details from the
 * info tab's hot-group list, loaded waits for the details to fill, and joinAndOpenDetails joins
 * and comes back as a member. Many tests log in several users one after another, and whoever
 * logged in last is the acting user for both the API calls and the screens. ownerWithMember stores
 * its group and member in the static room and member fields, so the tests that read those fields
 * must call it first.
 */
package org.dalrorix.blocknew.ui.activity.im;

import static org.dalrorix.blocknew.TestBackend.await;
import static org.dalrorix.blocknew.TestBackend.newMobile;
import static org.dalrorix.blocknew.TestBackend.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.rong.imlib.LocalCloud;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.dalrorix.blocknew.AppDriver;
import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.TestBackend;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.models.Bulletin;
import org.dalrorix.blocknew.models.Certify;
import org.dalrorix.blocknew.models.Coin;
import org.dalrorix.blocknew.models.Complain;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Friend;
import org.dalrorix.blocknew.models.Join;
import org.dalrorix.blocknew.models.Member;
import org.dalrorix.blocknew.models.Operation;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.ChooseFriendActivity;
import org.dalrorix.blocknew.ui.activity.MainActivity;
import org.dalrorix.blocknew.ui.activity.account.LoginActivity;
import org.dalrorix.blocknew.ui.activity.home.BulletinListActivity;
import org.dalrorix.blocknew.ui.activity.home.CertifyActivity;
import org.dalrorix.blocknew.ui.activity.home.MyCaptureActivity;
import org.dalrorix.blocknew.ui.activity.home.SearchFromTypeActivity;
import org.dalrorix.blocknew.ui.activity.room.RoomListActivity;
import org.dalrorix.blocknew.ui.dialog.ComplainDialog;
import org.dalrorix.blocknew.ui.dialog.ShareDialog;
import org.dalrorix.blocknew.ui.proof.InPutDataActivity;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The groups a user finds, joins and, as a member or owner, manages from the group's details. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {

    /** A group of the user logged in: made through the API, as creating one has no path from the launcher. */
    static Room ownGroup(int flag) {
        // A random suffix from 0 to 99999 keeps the name distinct from groups left by earlier
        // tests, because hotGroup picks the group's row by its visible name. A flag of 1 is the
        // value the approval tests use, and 0 gives an open group.
        Room room = new Room();
        room.customer_id = BlockNewApi.getMeId();
        room.name = "牛友群" + new Random().nextInt(100000);
        room.icon = "";
        room.flag = flag;
        return await(BlockNewApi.getInstance().save_new(room));
    }

    /** Info tab → hot groups → the group's row: its details as anyone sees them, loaded. */
    static GroupDetailActivity hotGroup(MainActivity main, String name) {
        // Each step is found by its visible text or by tapping a view, so hotGroup works from a
        // main screen in any state whose info tab can be shown.
        main.findViewById(R.id.navigation_info).performClick();
        AppDriver.tap(main, "热门群");
        AppDriver.tap(AppDriver.next(RoomListActivity.class), name);
        return loaded(AppDriver.next(GroupDetailActivity.class));
    }

    static GroupDetailActivity loaded(GroupDetailActivity details) {
        // The group id text is filled only once the details have loaded, so an empty text means
        // the details are not ready for assertions.
        runUntil(() -> ((TextView) details.findViewById(R.id.group_id)).getText().length() > 0);
        return details;
    }

    /** Joins the open group from its details and opens the details again from the chat's "more". */
    static GroupDetailActivity joinAndOpenDetails(GroupDetailActivity details) {
        // Joining opens the group's chat, and its right-hand button opens the details again. The
        // member's own nickname row is filled only for a member, so the test also waits for it.
        details.findViewById(R.id.group_join).performClick();
        ConversationActivity chat = AppDriver.next(ConversationActivity.class);
        chat.findViewById(R.id.btn_right).performClick();
        GroupDetailActivity member = loaded(AppDriver.next(GroupDetailActivity.class));
        runUntil(() -> ((TextView) member.findViewById(R.id.group_displayname_text)).getText().length() > 0);
        return member;
    }

    static List<Member> members(String roomId) {
        return await(BlockNewApi.getInstance().query_new(Member.class, Conditions.build("room_id", roomId)));
    }

    /** ownerWithMember's group and its member besides the owner. */
    static Room room;
    static Customer member;

    /**
     * A customer (logged in once, so that they exist) who is a member of a group that the user
     * then logged in owns and has joined; the owner's details of it, opened from its chat.
     */
    static GroupDetailActivity ownerWithMember() {
        AppDriver.startLoggedIn(newMobile());
        // The first login exists only to create this customer. The second login makes the owner
        // the current user for the room and the membership saves that follow.
        member = BlockNewApi.getInstance().getmMe();
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        room = ownGroup(0);
        await(BlockNewApi.getInstance().save_new(new Member(member.id, member.name, room.id, 1)));
        // After the member saved through the API, the owner also joins through the screens, so the
        // group ends up with two members.
        return joinAndOpenDetails(hotGroup(main, room.name));
    }

    /** How many complaints the server holds from the user logged in, of the first reason, against the customer in the room. */
    static int complaints(String roomId, String customerId) {
        // Filters on category 0, the reason that complainOfTheFirstReason picks, and on the
        // current user as the complainant.
        return await(BlockNewApi.getInstance().count(Complain.class, Conditions.build("room_id", roomId)
                .add("entity_id", customerId).add("customer_id", BlockNewApi.getMeId()).add("category", 0)));
    }

    /** Picks the first reason in the complaint dialog on show. */
    static void complainOfTheFirstReason() {
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof ComplainDialog);
        RecyclerView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.recycle);
        // The reasons load after the dialog shows, so the test waits for a first row before
        // clicking it.
        runUntil(() -> reasons.getChildCount() > 0);
        reasons.getChildAt(0).performClick();
    }

    @Test
    public void hotGroupsListTheGroupsAndOneShowsItsDetails() {
        AppDriver.startLoggedIn(newMobile());
        Room room = ownGroup(0);
        String owner = BlockNewApi.getInstance().getmMe().name;
        // The details are opened through AppDriver.start() after the owner created the room, and
        // the join button must still show on them.
        GroupDetailActivity details = hotGroup(AppDriver.start(), room.name);

        // The room is saved through the API without a Member row, so even the owner is not counted
        // and the list reads "(0)". For the same reason the "查看更多群成员" link is absent.
        runUntil(() -> AppDriver.texts(details).contains(owner + "  >") && AppDriver.texts(details).contains("全部群成员(0)"));
        List<String> texts = AppDriver.texts(details);
        assertTrue(texts.toString(), texts.contains(room.name) && texts.contains(room.rno) && !texts.contains("查看更多群成员"));
        assertTrue(details.findViewById(R.id.group_join).isShown());
    }

    @Test
    public void joiningAnOpenGroupOpensItsChatAndMakesTheUserAMemberOnce() {
        AppDriver.startLoggedIn(newMobile());
        Room room = ownGroup(0);
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        joinAndOpenDetails(hotGroup(main, room.name));
        assertEquals(BlockNewApi.getMeId(), members(room.id).get(0).customer_id);

        // joining again (the way back to a group's chat) keeps the one membership
        for (int i = 0; i < 3; i++) {
            AppDriver.back();
        }
        joinAndOpenDetails(hotGroup(main, room.name));
        // Joining a second time keeps the member count at 1, so the join does not add a duplicate
        // Member row.
        assertEquals(1, members(room.id).size());
    }

    /** A visitor taps join on another user's group with the flag, logs in by SMS and comes back. */
    private static Room visitorJoinsAndLogsIn(int flag) {
        AppDriver.startLoggedIn(newMobile());
        Room room = ownGroup(flag);
        GroupDetailActivity details = hotGroup(AppDriver.start(), room.name);

        // The join opens the login screen first. After logging in by SMS and closing that screen,
        // the app continues the join that was interrupted.
        details.findViewById(R.id.group_join).performClick();
        LoginActivity login = AppDriver.next(LoginActivity.class);
        AppDriver.loginBySms(login, newMobile(), true);
        runUntil(login::isFinishing);
        AppDriver.back();
        return room;
    }

    @Test
    public void aVisitorWhoJoinsLogsInFirstAndIsThenInTheGroupsChat() {
        Room room = visitorJoinsAndLogsIn(0);
        // For the open group (flag 0) the continued join lands in the chat, and the new user
        // becomes its first member.
        AppDriver.next(ConversationActivity.class);
        assertEquals(BlockNewApi.getMeId(), members(room.id).get(0).customer_id);
    }

    /** A visitor who joins a group that approves its members logs in first and then meets the application form, not the group. */
    @Test
    public void aVisitorWhoJoinsAGroupThatApprovesMembersLogsInAndThenMeetsTheApplicationForm() {
        Room room = visitorJoinsAndLogsIn(1);
        // For the approving group (flag 1) the continued join shows the application form and no
        // member is added.
        AppDriver.next(ApplyGroupMessageEditActivity.class);
        assertTrue(members(room.id).isEmpty());
    }

    @Test
    public void joiningAGroupThatApprovesMembersSendsARequestToItsOwnerWhoseYesMakesAMember() {
        // The owner's mobile is kept so the same owner can log in again later to answer the
        // requests.
        String ownerMobile = newMobile();
        AppDriver.startLoggedIn(ownerMobile);
        Room room = ownGroup(1);
        String owner = BlockNewApi.getMeId();
        String[] mobiles = {newMobile(), newMobile()};
        Customer[] applicants = new Customer[2];
        for (int i = 0; i < 2; i++) {
            MainActivity main = AppDriver.startLoggedIn(mobiles[i]);
            applicants[i] = BlockNewApi.getInstance().getmMe();
            hotGroup(main, room.name).findViewById(R.id.group_join).performClick();
            ApplyGroupMessageEditActivity apply = AppDriver.next(ApplyGroupMessageEditActivity.class);
            ((EditText) apply.findViewById(R.id.v_edit)).setText("请让我加入");
            apply.findViewById(R.id.text_right).performClick();
            runUntil(apply::isFinishing);
        }

        // At this point getMeId is the second applicant, so exactly one Join row must exist for
        // that applicant, carrying the owner's id and the application text.
        List<Join> joins = await(BlockNewApi.getInstance().query_new(Join.class, Conditions.build("room_id", room.id)
                .add("customer_id", BlockNewApi.getMeId())));
        assertEquals(1, joins.size());
        assertEquals(owner, joins.get(0).room_owner_id);
        assertEquals("请让我加入", joins.get(0).apply);
        assertTrue(members(room.id).isEmpty());

        // the owner's group notices (opened by the IM's system conversation, which the replacement
        // has none of): yes to the first, no to the second
        MainActivity main = AppDriver.startLoggedIn(ownerMobile);
        // The notice screen is started directly with an Intent, because the app normally reaches
        // it through a conversation the test cannot open.
        main.startActivity(new Intent(main, GroupMessageActivity.class));
        GroupMessageActivity notices = AppDriver.next(GroupMessageActivity.class);
        for (int i = 0; i < 2; i++) {
            String name = applicants[i].name;
            runUntil(() -> AppDriver.find(notices.getWindow().getDecorView(), name) != null);
            // Each applicant's row is found by name, and its buttons are found within that row:
            // "同意" for the first applicant and "拒绝" for the second.
            AppDriver.tap((View) AppDriver.find(notices.getWindow().getDecorView(), name).getParent(), i == 0 ? "同意" : "拒绝");
        }
        runUntil(() -> AppDriver.texts(notices).containsAll(Arrays.asList("已同意", "已拒绝")));
        // The owner sends a group message after answering both requests, so it can reach only the
        // IM group's members at that time.
        LocalCloud.deliver(owner, Conversation.ConversationType.GROUP, room.id, "RC:TxtMsg", TextMessage.obtain("欢迎").encode(), null);
        AppDriver.back();
        GroupDetailActivity details = hotGroup(main, room.name);
        runUntil(() -> AppDriver.texts(details).containsAll(Arrays.asList("全部群成员(1)", applicants[0].name)));
        assertTrue(!AppDriver.texts(details).contains(applicants[1].name));

        // only the member is in the IM group: the owner's message reaches them alone
        AppDriver.startLoggedIn(mobiles[1]);
        // Running the main looper until idle lets any pending delivery finish before the test
        // checks that the refused applicant has no messages.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RongIMClient.getInstance().getMessages(Conversation.ConversationType.GROUP, room.id).isEmpty());
        AppDriver.startLoggedIn(mobiles[0]);
        // The accepted applicant does receive the owner's message once logged in.
        runUntil(() -> !RongIMClient.getInstance().getMessages(Conversation.ConversationType.GROUP, room.id).isEmpty());
    }

    @Test
    public void aRoomLinkAndTheGroupsQrCodeOpenItsDetails() {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        Room room = ownGroup(0);

        // the link, tapped elsewhere, comes to the app
        main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://www.shopapp.net.example/room?id=" + room.id))
                .setPackage(main.getPackageName()));
        // The view link is aimed at the app's own package and opens MainActivity, which then opens
        // the group's details.
        AppDriver.next(MainActivity.class);
        assertEquals(room.name, ((TextView) loaded(AppDriver.next(GroupDetailActivity.class)).findViewById(R.id.group_name)).getText().toString());
        AppDriver.back();

        // The scanner needs the camera and storage permissions, so they are granted before it is
        // opened.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        main.findViewById(R.id.navigation_group).performClick();
        main.findViewById(R.id.ivScan).performClick();
        MyCaptureActivity scanner = AppDriver.next(MyCaptureActivity.class);
        // Every fragment is treated as the capture fragment. The test feeds it the group share
        // address followed by the room id, which is the text the group's QR card encodes.
        for (Fragment fragment : scanner.getSupportFragmentManager().getFragments()) {
            ((CaptureFragment) fragment).handleDecode(SpDao.getSeverConfigByKey("group_qrcode_share_url") + room.id, null);
        }
        assertEquals(room.name, ((TextView) loaded(AppDriver.next(GroupDetailActivity.class)).findViewById(R.id.group_name)).getText().toString());
    }

    @Test
    public void theMemberListAndItsSearchFindAMembersProfile() {
        GroupDetailActivity details = ownerWithMember();

        details.findViewById(R.id.group_member).performClick();
        TotalGroupMemberActivity all = AppDriver.next(TotalGroupMemberActivity.class);
        // Both the added member and the owner appear in the full member list.
        runUntil(() -> AppDriver.texts(all).contains(member.name));
        assertTrue(AppDriver.texts(all).contains(BlockNewApi.getInstance().getmMe().name));

        all.findViewById(R.id.rlActionbarSearch).performClick();
        SearchFromTypeActivity search = AppDriver.next(SearchFromTypeActivity.class);
        ((EditText) search.findViewById(R.id.etSearch)).setText(member.name);
        search.findViewById(R.id.tvSearch).performClick();
        // The search result row is picked by its "用户ID：" label followed by the member's cno.
        AppDriver.tap(search, "用户ID：" + member.cno);
        IMUserDetailActivity profile = AppDriver.next(IMUserDetailActivity.class);
        runUntil(() -> AppDriver.texts(profile).contains("用户id:" + member.cno));
        assertTrue(AppDriver.texts(profile).contains(member.name));
    }

    @Test
    public void theOwnerRemovesAMemberAndReportsOne() {
        GroupDetailActivity details = ownerWithMember();
        AppDriver.tap(details, member.name);
        IMUserDetailActivity profile = AppDriver.next(IMUserDetailActivity.class);
        runUntil(() -> AppDriver.texts(profile).contains("用户id:" + member.cno));

        profile.findViewById(R.id.btn_right).performClick();
        // The menu's del entry removes the member. The group goes from two members to one, the
        // owner.
        ShadowDialog.getLatestDialog().findViewById(R.id.del).performClick();
        runUntil(() -> "成功移除该成员".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, members(room.id).size());

        profile.findViewById(R.id.btn_right).performClick();
        // The banned entry opens the complaint dialog. Choosing a reason files one complaint
        // against the member and closes the profile.
        ShadowDialog.getLatestDialog().findViewById(R.id.banned).performClick();
        complainOfTheFirstReason();
        runUntil(profile::isFinishing);
        assertEquals(1, complaints(room.id, member.id));
    }

    @Test
    public void reportingTheGroupFilesAComplaintAgainstTheMemberChosen() {
        GroupDetailActivity details = ownerWithMember();

        details.findViewById(R.id.complain).performClick();
        ComplainActivity complain = AppDriver.next(ComplainActivity.class);
        // The group's complaint screen lists the members. Tapping one and a reason files the
        // complaint against that member for this room.
        AppDriver.tap(complain, member.name);
        complainOfTheFirstReason();
        runUntil(complain::isFinishing);
        assertEquals(1, complaints(room.id, member.id));
    }

    /** The owner's details of a group of their own, from its chat. */
    static GroupDetailActivity ownerDetails() {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        Room room = ownGroup(0);
        return joinAndOpenDetails(hotGroup(main, room.name));
    }

    static Room room(GroupDetailActivity details) {
        // The room is read again from the server through the details' TargetId extra, so inside
        // runUntil it reflects saves that are still arriving.
        return await(BlockNewApi.getInstance().queryOne(Room.class, details.getIntent().getStringExtra("TargetId")));
    }

    static Member myMembership(String roomId) {
        // Returns null when the current user has no Member row in the room, which the quit test
        // relies on.
        return members(roomId).stream().filter(m -> m.customer_id.equals(BlockNewApi.getMeId())).findFirst().orElse(null);
    }

    /** Types the text into the input screen the row opens and confirms it. */
    static void input(GroupDetailActivity details, int row, String text) {
        details.findViewById(row).performClick();
        InPutDataActivity input = AppDriver.next(InPutDataActivity.class);
        ((EditText) input.findViewById(R.id.edit_data)).setText(text);
        input.findViewById(R.id.bar_right_tv).performClick();
        // Confirming saves the input. Going back returns to the details so the next step can
        // continue there.
        AppDriver.back();
    }

    @Test
    public void theOwnerRenamesTheGroupSetsANicknameAndChangesTheAvatar() throws Exception {
        GroupDetailActivity details = ownerDetails();
        String roomId = details.getIntent().getStringExtra("TargetId");

        input(details, R.id.ll_group_name, "牛人俱乐部");
        runUntil(() -> "牛人俱乐部".equals(room(details).name));
        assertEquals("牛人俱乐部", ((TextView) details.findViewById(R.id.group_name)).getText().toString());

        input(details, R.id.group_displayname, "小牛");
        runUntil(() -> "小牛".equals(myMembership(roomId).name));
        // The nickname row shows the saved name followed by two spaces and ">".
        assertEquals("小牛  >", ((TextView) details.findViewById(R.id.group_displayname_text)).getText().toString());

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        details.findViewById(R.id.group_header).performClick();
        GroupHeadShowActivity head = AppDriver.next(GroupHeadShowActivity.class);
        head.findViewById(R.id.bar_right_tv).performClick();
        // The header screen's right bar button starts a picker. The test captures that Intent and
        // answers it itself with an 8 by 8 PNG written to the cache directory.
        Intent pick = Shadows.shadowOf(head).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        runUntil(() -> !room(details).icon.isEmpty());
        // The new icon starts with the test server's URL, which shows the picked picture was
        // uploaded before the room was saved.
        assertTrue(room(details).icon, room(details).icon.startsWith(TestBackend.server().url()));
    }

    @Test
    public void theGroupSwitchesFoldApprovalTopAndQuiet() {
        GroupDetailActivity details = ownerDetails();
        String roomId = details.getIntent().getStringExtra("TargetId");

        details.findViewById(R.id.sw_join).performClick();
        // The join switch turns on approval, which shows as room flag 1.
        runUntil(() -> room(details).flag == 1);
        details.findViewById(R.id.sw_fold).performClick();
        // Folding sets the member's state to 4 and also turns on do-not-disturb for the group
        // conversation.
        runUntil(() -> myMembership(roomId).state == 4);
        runUntil(() -> RongIMClient.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, roomId)
                == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
        details.findViewById(R.id.sw_group_top).performClick();
        runUntil(() -> RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, roomId).isTop());

        // while folded, do-not-disturb stays on
        details.findViewById(R.id.sw_group_notfaction).performClick();
        // Tapping the notification switch while the group is folded leaves do-not-disturb on.
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB,
                RongIMClient.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, roomId));
    }

    @Test
    public void theOwnersAnnouncementShowsInTheDetailsAndItsListWhereItIsDeleted() {
        GroupDetailActivity details = ownerDetails();
        // "暂无公告" shows while the group has no bulletin. In that state the announcement row opens
        // the editor; once a bulletin exists, the same row opens the bulletin list.
        runUntil(() -> AppDriver.texts(details).contains("暂无公告"));

        details.findViewById(R.id.group_announcement).performClick();
        GroupNoticeActivity notice = AppDriver.next(GroupNoticeActivity.class);
        ((EditText) notice.findViewById(R.id.edit_data)).setText("周五晚上八点开会");
        notice.findViewById(R.id.text_right).performClick();
        runUntil(notice::isFinishing);
        AppDriver.back();
        assertTrue(AppDriver.texts(details).contains("周五晚上八点开会"));

        details.findViewById(R.id.group_announcement).performClick();
        BulletinListActivity bulletins = AppDriver.next(BulletinListActivity.class);
        runUntil(() -> AppDriver.texts(bulletins).contains("周五晚上八点开会"));
        bulletins.findViewById(R.id.del).performClick();
        runUntil(() -> !AppDriver.texts(bulletins).contains("周五晚上八点开会"));
        // Deleting from the list also removes the Bulletin row, so the room's bulletin count is 0.
        assertEquals(0, (int) await(BlockNewApi.getInstance().count(Bulletin.class,
                Conditions.build("room_id", details.getIntent().getStringExtra("TargetId")))));
    }

    @Test
    public void theGroupsQrCardHoldsItsShareAddressAndIsSavedAndShared() throws Exception {
        GroupDetailActivity details = ownerDetails();
        String roomId = details.getIntent().getStringExtra("TargetId");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        // Saving the card needs mounted external storage. The success toast carries the saved path
        // after "保存成功！\n", and the test checks that path is a real file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        details.findViewById(R.id.group_qr).performClick();
        GroupQrShowActivity card = AppDriver.next(GroupQrShowActivity.class);
        runUntil(() -> AppDriver.texts(card).contains(room(details).name));
        card.findViewById(R.id.btn_save).performClick();
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("保存成功"));
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring("保存成功！\n".length())).isFile());

        File qr = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(qr)) {
            ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_qr)).getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A one-element array lets the anonymous callback hand back its result. A failed decode
        // stores "", so the assertion fails on the comparison instead of on a null.
        String[] read = new String[1];
        CommonUtils.analyzeBitmap(qr.getPath(), new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                read[0] = result;
            }

            @Override
            public void onAnalyzeFailed() {
                read[0] = "";
            }
        });
        assertEquals(SpDao.getSeverConfigByKey("group_qrcode_share_url") + roomId, read[0]);

        // The main looper is run until idle so the card finishes its pending work before share
        // opens the ShareDialog.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        card.findViewById(R.id.btn_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void clearingTheHistoryEmptiesTheGroupsChat() {
        GroupDetailActivity details = ownerDetails();
        String roomId = details.getIntent().getStringExtra("TargetId");
        LocalCloud.deliver("someone", Conversation.ConversationType.GROUP, roomId, "RC:TxtMsg", TextMessage.obtain("你好").encode(), null);
        // The test waits until the delivered message is stored locally, so clearing has something
        // to remove.
        runUntil(() -> !RongIMClient.getInstance().getMessages(Conversation.ConversationType.GROUP, roomId).isEmpty());

        details.findViewById(R.id.group_clean).performClick();
        runUntil(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(RongIMClient.getInstance().getMessages(Conversation.ConversationType.GROUP, roomId).isEmpty());
    }

    /** The menu's last entry (退出/解散) and yes. */
    static void leave(GroupDetailActivity details) {
        details.findViewById(R.id.btn_right).performClick();
        // In the menu, del is the quit or dissolve entry. The AlertDialog's positive button
        // confirms it, and the details then close.
        ShadowDialog.getLatestDialog().findViewById(R.id.del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(details::isFinishing);
    }

    @Test
    public void aMemberQuitsAGroupAndAnOwnerDissolvesOne() {
        AppDriver.startLoggedIn(newMobile());
        Room theirs = ownGroup(0);
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        leave(joinAndOpenDetails(hotGroup(main, theirs.name)));
        assertEquals(null, myMembership(theirs.id));
        // A member who quits loses the Member row and the local group conversation.
        assertEquals(null, RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, theirs.id));

        Room mine = ownGroup(0);
        // Two steps back close the chat and the first details of the other group before the new
        // group is opened.
        AppDriver.back();
        AppDriver.back();
        leave(joinAndOpenDetails(hotGroup(main, mine.name)));
        // When the owner leaves, the group is dissolved: the Room row itself is gone.
        assertTrue(await(BlockNewApi.getInstance().query_new(Room.class, Conditions.build("id", mine.id))).isEmpty());
    }

    @Test
    public void theOwnerAppliesForTheGroupsCertification() {
        GroupDetailActivity details = ownerDetails();
        details.findViewById(R.id.btn_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.certify).performClick();
        CertifyActivity certify = AppDriver.next(CertifyActivity.class);
        AppDriver.tap(certify, "立即申请");
        runUntil(() -> AppDriver.texts(certify).contains("审核中,请稍后。。。"));
        // The application shows as one Certify row for this Room, from the owner, in state 0 while
        // it is under review.
        assertEquals(1, (int) await(BlockNewApi.getInstance().count(Certify.class, Conditions.build("entity_type", "Room")
                .add("entity_id", details.getIntent().getStringExtra("TargetId")).add("customer_id", BlockNewApi.getMeId()).add("state", 0))));
    }

    @Test
    public void theOwnerMakesAMemberGroupPutsHimselfInItAndAsksToMergeAnotherGroup() {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        Room other = ownGroup(0);
        // The owner makes and joins two groups, so management counts "(2个我创建的群)" and the merge
        // screen has another group to offer.
        joinAndOpenDetails(hotGroup(main, other.name));
        Room room = ownGroup(0);
        AppDriver.back();
        AppDriver.back();
        GroupDetailActivity details = joinAndOpenDetails(hotGroup(main, room.name));

        details.findViewById(R.id.group_management).performClick();
        GroupManagementActivity management = AppDriver.next(GroupManagementActivity.class);
        runUntil(() -> AppDriver.texts(management).contains("(2个我创建的群) >"));
        management.findViewById(R.id.btn_group).performClick();
        GroupTypeManagementActivity groups = AppDriver.next(GroupTypeManagementActivity.class);
        AppDriver.tap(groups, "添加分组");
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.searchC)).setText("亲友");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> AppDriver.texts(groups).contains("亲友"));
        groups.findViewById(R.id.btn_left).performClick();
        AppDriver.back();
        assertTrue(AppDriver.texts(management).contains("(1个分组) >"));

        management.findViewById(R.id.btn_merge).performClick();
        GroupMergeActivity merge = AppDriver.next(GroupMergeActivity.class);
        AppDriver.tap(merge, other.name);
        merge.findViewById(R.id.text_right).performClick();
        runUntil(merge::isFinishing);
        // A merge request is stored as one Operation row from the other group to this one, made by
        // the owner.
        assertEquals(1, (int) await(BlockNewApi.getInstance().count(Operation.class, Conditions.build("src_room_id", other.id)
                .add("dst_room_id", room.id).add("customer_id", BlockNewApi.getMeId()))));
        AppDriver.back();
        AppDriver.back();

        details.findViewById(R.id.group_custom).performClick();
        CustomGroupActivity custom = AppDriver.next(CustomGroupActivity.class);
        AppDriver.tap(custom, "亲友");
        // Picking the custom group fills the membership's group_id. The test waits for it to be
        // non-empty before it checks the row's label.
        runUntil(() -> myMembership(room.id).group_id != null && !myMembership(room.id).group_id.isEmpty());
        custom.findViewById(R.id.btn_left).performClick();
        AppDriver.back();
        assertEquals("亲友 >", ((TextView) details.findViewById(R.id.tv_group_custom)).getText().toString());
    }

    /** A coin the user logged in issued (made through the API: issuing is the wallet's). */
    static Coin ownCoin() {
        Coin coin = new Coin();
        coin.name = "牛币" + new Random().nextInt(1000);
        coin.customer_id = BlockNewApi.getMeId();
        // Gives the coin a price of "5" and a mine_spacing of "0", and saves it as belonging to
        // the current user so that the group screens offer it.
        coin.price = "5";
        coin.mine_spacing = "0";
        return await(BlockNewApi.getInstance().save_new(coin));
    }

    @Test
    public void theOwnerStartsChatMiningWithACoinOfHisOwn() {
        GroupDetailActivity details = ownerDetails();
        Coin coin = ownCoin();

        details.findViewById(R.id.chat_mining).performClick();
        ChatMiningActivity mining = AppDriver.next(ChatMiningActivity.class);
        // Tapping the prompt opens the mining setup. The coin set up there is one of the owner's
        // own, and the page lists it.
        AppDriver.tap(mining, "该群还未开启挖矿功能，点我开启");
        ChatMiningSetActivity set = AppDriver.next(ChatMiningSetActivity.class);
        runUntil(() -> AppDriver.texts(set).contains(coin.name));
        ((EditText) set.findViewById(R.id.et_count)).setText("50");
        set.findViewById(R.id.text_right).performClick();
        runUntil(set::isFinishing);

        assertEquals(coin.id, room(details).coin_id);
        Coin saved = await(BlockNewApi.getInstance().queryOne(Coin.class, coin.id));
        // Saving sets the coin's mine_golds to "50" and ties the coin and the room to each other
        // in both directions.
        assertEquals("50", saved.mine_golds);
        assertEquals(room(details).id, saved.room_id);
        AppDriver.back();
        // Once mining is set up, the mining screen no longer shows the prompt after going back.
        runUntil(() -> !AppDriver.texts(mining).contains("该群还未开启挖矿功能，点我开启"));
    }

    /** From the owner's details: the group's shop opened for a coin of the owner's own, which it returns. */
    static Coin openShop(GroupDetailActivity details) {
        Coin coin = ownCoin();
        details.findViewById(R.id.chat_equip).performClick();
        SetEquipActivity shop = AppDriver.next(SetEquipActivity.class);
        runUntil(() -> AppDriver.texts(shop).contains(coin.name));
        // The shop screen lists the owner's coin, and saving with the right bar button closes the
        // screen with a "保存成功" toast.
        shop.findViewById(R.id.text_right).performClick();
        runUntil(shop::isFinishing);
        return coin;
    }

    @Test
    public void theOwnerOpensTheGroupsShopForACoinOfHisOwn() {
        GroupDetailActivity details = ownerDetails();
        Coin coin = openShop(details);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(coin.id, room(details).coin_id);
    }

    @Test
    public void theOwnerInvitesAFriendIntoTheGroup() {
        ownerWithMember();
        // Saves a Friend row. Viewing the friend's profile then puts them into the list that the
        // friend chooser reads.
        await(BlockNewApi.getInstance().save_new(new Friend(BlockNewApi.getMeId(), member.id, 1)));
        // a friend's profile, once seen, puts the friend in the phone's list of friends
        IMUserDetailActivity profile = IMUserDetailActivityTest.profileOf(member);
        runUntil(() -> profile.findViewById(R.id.rl_note).isShown());
        // Four steps back leave the profile and the ownerWithMember screens, so the current
        // activity is the main screen, which is then cast.
        for (int i = 0; i < 4; i++) {
            AppDriver.back();
        }
        Room mine = ownGroup(0);
        GroupDetailActivity details = joinAndOpenDetails(hotGroup((MainActivity) AppDriver.current(), mine.name));

        GridView grid = details.findViewById(R.id.gridview);
        // The member grid of a new group has two cells. The second cell opens the friend chooser.
        runUntil(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        ChooseFriendActivity choose = AppDriver.next(ChooseFriendActivity.class);
        runUntil(() -> AppDriver.texts(choose).contains(member.name));
        RecyclerView rows = choose.findViewById(R.id.recycle);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The chooser rows are matched by name, and only the member's row has its choose
            // button clicked.
            if (member.name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                rows.getChildAt(i).findViewById(R.id.btn_choose).performClick();
            }
        }
        choose.findViewById(R.id.btn_invitation).performClick();
        runUntil(choose::isFinishing);
        AppDriver.back();
        assertTrue(members(mine.id).stream().anyMatch(m -> m.customer_id.equals(member.id)));
        // The invite adds the friend as a member, so the count reads 2: the owner and the friend.
        assertEquals("全部群成员(2)", ((TextView) details.findViewById(R.id.group_member_size)).getText().toString());
    }
}
