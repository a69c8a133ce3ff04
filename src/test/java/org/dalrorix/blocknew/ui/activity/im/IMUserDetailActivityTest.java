/*
 * Drives another user's profile through the app's screens, either a group member's profile reached
 * by tapping a name in the group details that GroupDetailActivityTest.ownerWithMember sets up, or
 * a phone contact's profile opened directly. Each test taps through AppDriver and waits with
 * runUntil for the backend's answer before it checks anything. It then checks both what the screen
 * shows and the Friend rows read back through BlockNewApi. profileOf only works while the group
 * details are the current activity, and friendsOf reads the stored rows.
 */
package org.dalrorix.blocknew.ui.activity.im;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.dalrorix.blocknew.TestBackend.await;
import static org.dalrorix.blocknew.TestBackend.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import java.util.List;

import org.dalrorix.blocknew.AppDriver;
import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.TestBackend;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.localmodels.FriendData;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Friend;
import org.dalrorix.blocknew.models.Invitation;
import org.dalrorix.blocknew.ui.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Another user's profile, reached from a group's members (a phone contact's as the address book opens it), and what the user does there. */
@RunWith(RobolectricTestRunner.class)
public class IMUserDetailActivityTest {

    /** The customer's profile, tapped in the members of the group details on show; loaded. */
    static IMUserDetailActivity profileOf(Customer customer) {
        AppDriver.tap(AppDriver.current(), customer.name);
        IMUserDetailActivity profile = AppDriver.next(IMUserDetailActivity.class);
        // The "用户id:" line with the cno appears only after the profile data has arrived, so once
        // this returns, callers can rely on the buttons having their final visibility.
        runUntil(() -> AppDriver.texts(profile).contains("用户id:" + customer.cno));
        return profile;
    }

    static List<Friend> friendsOf(String customerId) {
        // Returns the Friend rows whose customer_id is the given id, that is, the rows this
        // customer created, whether requests or friendships; await blocks until the query
        // completes.
        return await(BlockNewApi.getInstance().query_new(Friend.class, Conditions.build("customer_id", customerId)));
    }

    @Test
    public void aMembersProfileShowsNoButtonsUntilLoadedAndSendsAFriendRequest() {
        GroupDetailActivityTest.ownerWithMember();
        Customer member = GroupDetailActivityTest.member;
        IMUserDetailActivity profile;
        // The assertion must run inside the block, before any answer can reach the profile; the
        // later runUntil can only succeed after the lock is released.
        synchronized (TestBackend.server()) { // opened while the server has not answered yet
            AppDriver.tap(AppDriver.current(), member.name);
            profile = AppDriver.next(IMUserDetailActivity.class);
            // Neither "同意" nor "发消息" may appear while the relationship is still unknown.
            assertFalse(AppDriver.texts(profile).contains("同意") || AppDriver.texts(profile).contains("发消息"));
        }
        runUntil(() -> AppDriver.texts(profile).contains("用户id:" + member.cno));
        // A loaded member who is not yet a friend gets only the add-friend button.
        assertTrue(profile.findViewById(R.id.btn_add_friend).isShown());

        profile.findViewById(R.id.btn_add_friend).performClick();
        AddFriendMessageEditActivity request = AppDriver.next(AddFriendMessageEditActivity.class);
        // The request screen prefills the text from the group's name and the current user's name,
        // for example "我是" + room name + "群的" + my name.
        String greeting = "我是" + GroupDetailActivityTest.room.name + "群的" + BlockNewApi.getInstance().getmMe().name;
        assertEquals(greeting, ((EditText) request.findViewById(R.id.v_edit)).getText().toString());
        request.findViewById(R.id.text_right).performClick();
        runUntil(request::isFinishing);

        assertEquals("好友申请发送成功！", ShadowToast.getTextOfLatestToast());
        // A sent request is one Friend row from me to the member, with state 0 and apply holding
        // the greeting; the remark test below uses state 1 for an existing friendship.
        List<Friend> sent = friendsOf(BlockNewApi.getMeId());
        assertEquals(1, sent.size());
        assertEquals(member.id, sent.get(0).friend_id);
        assertEquals(0, sent.get(0).state);
        assertEquals(greeting, sent.get(0).apply);
    }

    @Test
    public void aPhoneContactIsInvitedBySmsOnceContactsAreAllowed() {
        MainActivity main = AppDriver.startLoggedIn(TestBackend.newMobile());
        Invitation invitation = new Invitation();
        invitation.customer_id = BlockNewApi.getMeId();
        // The invitation code saved for this user is what the SMS body must end with.
        String code = await(BlockNewApi.getInstance().save_new(invitation)).code;
        FriendData contact = new FriendData();
        contact.setName("张三");
        contact.setPhone("13812345678");
        // as the address book opens a phone contact (the address book has no path from the launcher)
        IMUserDetailActivity.openActivity_friendData(main, contact, main.getString(R.string.from_phone_tip));
        IMUserDetailActivity profile = AppDriver.next(IMUserDetailActivity.class);
        AppDriver.tap(profile, "邀请注册");
        // The tap triggers a permission request. Once it is recorded, the test answers it by hand
        // with denials for both requested entries, which must produce the failure toast and no
        // SMS.
        runUntil(() -> shadowOf(profile).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals(profile.getString(R.string.tip_request_permissions_fail), ShadowToast.getTextOfLatestToast());

        AppDriver.tap(profile, "邀请注册");
        // After the second tap is granted, the SMS intent starts, addressed as smsto: plus the
        // contact's phone.
        AppDriver.allow(profile);
        runUntil(() -> AppDriver.started() != null);
        assertEquals("smsto:13812345678", AppDriver.started().getDataString());
        assertTrue(AppDriver.started().getStringExtra("sms_body").endsWith("&invitation_code=" + code));
    }

    @Test
    public void aRemarkOnAFriendIsSavedAndShownOnTheProfile() {
        GroupDetailActivityTest.ownerWithMember();
        Customer member = GroupDetailActivityTest.member;
        // a friend already (accepting a request has no path from the launcher)
        await(BlockNewApi.getInstance().save_new(new Friend(BlockNewApi.getMeId(), member.id, 1)));
        IMUserDetailActivity profile = profileOf(member);

        profile.findViewById(R.id.rl_note).performClick();
        NoteInformationActivity note = AppDriver.next(NoteInformationActivity.class);
        ((EditText) note.findViewById(R.id.ed_name)).setText("老王");
        ((EditText) note.findViewById(R.id.ed_comment)).setText("隔壁的同事");
        note.findViewById(R.id.text_right).performClick();
        runUntil(note::isFinishing);
        // Going back must refresh the profile, so that the remark replaces the name as the title,
        // the real name moves to the "昵称:" line, and the comment shows.
        AppDriver.back();

        List<String> texts = AppDriver.texts(profile);
        assertTrue(texts.toString(), texts.contains("老王") && texts.contains("昵称:" + member.name) && texts.contains("隔壁的同事"));
        // This test stored only one row for me, so get(0) is the row the remark edited.
        Friend friend = friendsOf(BlockNewApi.getMeId()).get(0);
        assertEquals("老王", friend.nickname);
        assertEquals("隔壁的同事", friend.comment);
    }
}
