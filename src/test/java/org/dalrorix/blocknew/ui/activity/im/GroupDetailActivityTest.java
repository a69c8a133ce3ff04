package org.dalrorix.blocknew.ui.activity.im;

import static org.dalrorix.blocknew.TestBackend.await;
import static org.dalrorix.blocknew.TestBackend.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.uuzuche.lib_zxing.activity.CaptureFragment;

import java.util.List;
import java.util.Random;

import org.dalrorix.blocknew.AppDriver;
import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.models.Join;
import org.dalrorix.blocknew.models.Member;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.MainActivity;
import org.dalrorix.blocknew.ui.activity.home.MyCaptureActivity;
import org.dalrorix.blocknew.ui.activity.room.RoomListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The groups a user finds, joins and, as a member or owner, manages from the group's details. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {

    /** The seed's open group (客服公告, number 100000, owned by the service account). */
    static final String SEED_GROUP = "客服公告";

    static String mobile() {
        return "139" + (10000000 + new Random().nextInt(89999999));
    }

    /** A group of the user logged in: made through the API, as creating one has no path from the launcher. */
    static Room ownGroup(int flag) {
        Room room = new Room();
        room.customer_id = BlockNewApi.getMeId();
        room.name = "牛友群" + new Random().nextInt(100000);
        room.icon = "";
        room.flag = flag;
        return await(BlockNewApi.getInstance().save_new(room));
    }

    /** Info tab → hot groups → the group's row: its details as anyone sees them, loaded. */
    static GroupDetailActivity hotGroup(MainActivity main, String name) {
        main.findViewById(R.id.navigation_info).performClick();
        AppDriver.tap(main, "热门群");
        AppDriver.tap(AppDriver.next(RoomListActivity.class), name);
        return loaded(AppDriver.next(GroupDetailActivity.class));
    }

    static GroupDetailActivity loaded(GroupDetailActivity details) {
        runUntil(() -> ((TextView) details.findViewById(R.id.group_id)).getText().length() > 0);
        return details;
    }

    /** Joins the open group from its details and opens the details again from the chat's "more". */
    static GroupDetailActivity joinAndOpenDetails(GroupDetailActivity details) {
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

    @Test
    public void hotGroupsListTheGroupsAndOneShowsItsDetails() {
        GroupDetailActivity details = hotGroup(AppDriver.start(), SEED_GROUP);

        runUntil(() -> AppDriver.texts(details).contains("区块牛客服  >"));
        List<String> texts = AppDriver.texts(details);
        assertTrue(texts.toString(), texts.contains(SEED_GROUP) && texts.contains("100000") && texts.contains("区块牛客服  >"));
        assertTrue(details.findViewById(R.id.group_join).isShown());
    }

    @Test
    public void joiningAnOpenGroupOpensItsChatAndMakesTheUserAMemberOnce() {
        MainActivity main = AppDriver.startLoggedIn(mobile());
        GroupDetailActivity member = joinAndOpenDetails(hotGroup(main, SEED_GROUP));
        String roomId = member.getIntent().getStringExtra("TargetId");
        long mine = members(roomId).stream().filter(m -> m.customer_id.equals(BlockNewApi.getMeId())).count();
        assertEquals(1, mine);

        // joining again (the way back to a group's chat) keeps the one membership
        main = AppDriver.startLoggedIn(BlockNewApi.getInstance().getmMe().mobile);
        joinAndOpenDetails(hotGroup(main, SEED_GROUP));
        assertEquals(mine, members(roomId).stream().filter(m -> m.customer_id.equals(BlockNewApi.getMeId())).count());
    }

    @Test
    public void joiningAGroupThatApprovesMembersSendsARequestToItsOwner() {
        AppDriver.startLoggedIn(mobile());
        Room room = ownGroup(1);
        String owner = BlockNewApi.getMeId();
        MainActivity main = AppDriver.startLoggedIn(mobile());

        hotGroup(main, room.name).findViewById(R.id.group_join).performClick();
        ApplyGroupMessageEditActivity apply = AppDriver.next(ApplyGroupMessageEditActivity.class);
        ((EditText) apply.findViewById(R.id.v_edit)).setText("请让我加入");
        apply.findViewById(R.id.text_right).performClick();
        runUntil(apply::isFinishing);

        List<Join> joins = await(BlockNewApi.getInstance().query_new(Join.class, Conditions.build("room_id", room.id)));
        assertEquals(1, joins.size());
        assertEquals(BlockNewApi.getMeId(), joins.get(0).customer_id);
        assertEquals(owner, joins.get(0).room_owner_id);
        assertEquals("请让我加入", joins.get(0).apply);
        assertTrue(members(room.id).isEmpty());
    }

    @Test
    public void aRoomLinkAndTheGroupsQrCodeOpenItsDetails() {
        MainActivity main = AppDriver.startLoggedIn(mobile());
        Room room = ownGroup(0);

        main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://www.shopapp.net.example/room?id=" + room.id)));
        AppDriver.next(MainActivity.class);
        assertEquals(room.name, ((TextView) loaded(AppDriver.next(GroupDetailActivity.class)).findViewById(R.id.group_name)).getText().toString());
        AppDriver.back();

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        main.findViewById(R.id.navigation_group).performClick();
        main.findViewById(R.id.ivScan).performClick();
        MyCaptureActivity scanner = AppDriver.next(MyCaptureActivity.class);
        for (Fragment fragment : scanner.getSupportFragmentManager().getFragments()) {
            ((CaptureFragment) fragment).handleDecode(SpDao.getSeverConfigByKey("group_qrcode_share_url") + room.id, null);
        }
        assertEquals(room.name, ((TextView) loaded(AppDriver.next(GroupDetailActivity.class)).findViewById(R.id.group_name)).getText().toString());
    }
}
