/*
 * Each test sends a red packet in one chat and opens it as another user. The first login is used
 * only to learn the receiver's id, then the sender logs in, opens the chat, picks a packet type
 * from the extension bar's "+" menu and fills RedCreateActivity. The receiver then logs in again,
 * taps "领取红包", opens the packet from its dialog and lands on the taken list. Each startLoggedIn
 * switches the current user, so ids and names are read right after their login.
 */
package org.dalrorix.blocknew.ui.activity.im.redpake;

import static org.dalrorix.blocknew.TestBackend.newMobile;
import static org.dalrorix.blocknew.TestBackend.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.util.List;

import org.dalrorix.blocknew.AppDriver;
import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.TestBackend;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.models.Wallet;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.ui.activity.MainActivity;
import org.dalrorix.blocknew.ui.activity.im.ConversationActivity;
import org.dalrorix.blocknew.ui.activity.im.FoldListActivity;
import org.dalrorix.blocknew.ui.dialog.PayRedPackDialog;
import org.dalrorix.blocknew.ui.dialog.RedPackDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Red packets in a private chat. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    @Test
    public void aRedPacketSentFromTheChatIsDrawnAndTakenByTheOtherUser() {
        String receiver = newMobile();
        AppDriver.startLoggedIn(receiver);
        String receiverId = BlockNewApi.getMeId();

        MainActivity main = AppDriver.startLoggedIn(newMobile());
        String sender = BlockNewApi.getInstance().getmMe().name;
        IMUtil.openPrivateChat(main, receiverId, "好友");
        ConversationActivity chat = AppDriver.next(ConversationActivity.class);
        View bar = chat.findViewById(R.id.rc_extension);
        // The extension bar fills in asynchronously, so the "+" button is waited for before
        // tapping.
        runUntil(() -> AppDriver.find(bar, "+") != null);
        AppDriver.tap(bar, "+");
        AppDriver.tap(bar, "普通红包");
        RedCreateActivity create = AppDriver.next(RedCreateActivity.class);
        // A normal packet shows the ll_normal_red form; the fun packet below shows ll_pay_red.
        runUntil(() -> create.findViewById(R.id.ll_normal_red).isShown());
        ((EditText) create.findViewById(R.id.ed_amount)).setText("5");
        ((EditText) create.findViewById(R.id.ed_msg)).setText("恭喜发财");
        create.findViewById(R.id.btn_send).performClick();
        runUntil(create::isFinishing);
        AppDriver.back();
        // the provider draws it: its title, coin and the sender's "look" label
        runUntil(() -> AppDriver.texts(chat).containsAll(java.util.Arrays.asList("恭喜发财", "牛刀红包", "查看红包")));

        MainActivity main2 = AppDriver.startLoggedIn(receiver);
        ((BottomNavigationView) main2.findViewById(R.id.bnvNavigation)).setSelectedItemId(R.id.navigation_mine);
        // btn_fold only exists once the "mine" tab has been built.
        runUntil(() -> main2.findViewById(R.id.btn_fold) != null);
        main2.findViewById(R.id.btn_fold).performClick();
        FoldListActivity fold = AppDriver.next(FoldListActivity.class);
        runUntil(() -> AppDriver.texts(fold).contains("[红包]"));
        // For the receiver, the sender's message arrives in the folded list, shown by its preview
        // "[红包]".
        AppDriver.tap(fold.getWindow().getDecorView(), "[红包]");
        ConversationActivity chat2 = AppDriver.next(ConversationActivity.class);
        runUntil(() -> AppDriver.texts(chat2).contains("领取红包"));
        AppDriver.tap(chat2.getWindow().getDecorView(), "领取红包");
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof RedPackDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_open_rp).performClick();
        RedPackTakenListActivity taken = AppDriver.next(RedPackTakenListActivity.class);
        // The taken list shows the 5 from ed_amount as "5牛刀", plus the sender's name.
        runUntil(() -> AppDriver.texts(taken).contains("5牛刀"));
        assertTrue(AppDriver.texts(taken).toString(), AppDriver.texts(taken).contains(sender));
    }

    @Test
    public void aFunPacketIsTakenForTheCashItAsks() {
        String receiver = newMobile();
        AppDriver.startLoggedIn(receiver);
        String receiverId = BlockNewApi.getMeId();
        // Recharges 5 for the receiver and marks the newest Recharge row paid, which is this
        // recharge, so the receiver has cash to pay for the packet.
        TestBackend.await(MallDao.getInstance().recharge(receiverId, "5"));
        List<JsonObject> recharges = TestBackend.server().rows("Recharge");
        TestBackend.server().markPaid(recharges.get(recharges.size() - 1).get("order_sn").getAsString());

        MainActivity main = AppDriver.startLoggedIn(newMobile());
        String senderId = BlockNewApi.getMeId();
        IMUtil.openPrivateChat(main, receiverId, "好友");
        ConversationActivity chat = AppDriver.next(ConversationActivity.class);
        View bar = chat.findViewById(R.id.rc_extension);
        runUntil(() -> AppDriver.find(bar, "+") != null);
        AppDriver.tap(bar, "+");
        AppDriver.tap(bar, "趣味红包");
        RedCreateActivity create = AppDriver.next(RedCreateActivity.class);
        runUntil(() -> create.findViewById(R.id.ll_pay_red).isShown());
        ((EditText) create.findViewById(R.id.ed_amount_pay_send)).setText("10");
        ((EditText) create.findViewById(R.id.ed_amount_pay)).setText("2");
        create.findViewById(R.id.btn_send).performClick();
        runUntil(create::isFinishing);
        AppDriver.back();
        runUntil(() -> AppDriver.texts(chat).contains("查看红包"));

        MainActivity main2 = AppDriver.startLoggedIn(receiver);
        IMUtil.openPrivateChat(main2, senderId, "好友");
        ConversationActivity chat2 = AppDriver.next(ConversationActivity.class);
        AppDriver.tap(chat2, "领取红包");
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof PayRedPackDialog);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_open_rp));
        PayRedPackTakenListActivity taken = AppDriver.next(PayRedPackTakenListActivity.class);
        // A single taker exchanges the whole packet, so the list reads all 10 taken; the wallet
        // then holds 500 − 200 = 300.
        runUntil(() -> AppDriver.texts(taken).containsAll(java.util.Arrays.asList("共10牛刀，已兑换完", "10牛刀")));
        // 2 of the 5 yuan paid, in cents
        assertEquals(300, TestBackend.await(BlockNewApi.getInstance().queryOne(Wallet.class,
                Conditions.build("customer_id", receiverId).add("coin_id", "8f5205c873694a6cb31d759986c02bac"))).quantity);
    }

    @Test
    public void aLuckyPacketInAGroupIsSplitAmongItsTakersAndListedInTheirHistory() {
        // Both users join the same fixed group room through openJoinGroupChat.
        String room = "f4f832eb5d1344528217b8ad2f98fd61";
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        String sender = BlockNewApi.getInstance().getmMe().name;
        IMUtil.openJoinGroupChat(main, room, "客服公告");
        ConversationActivity chat = AppDriver.next(ConversationActivity.class);
        View bar = chat.findViewById(R.id.rc_extension);
        runUntil(() -> AppDriver.find(bar, "+") != null);
        AppDriver.tap(bar, "+");
        AppDriver.tap(bar, "拼手气");
        RedCreateActivity create = AppDriver.next(RedCreateActivity.class);
        runUntil(() -> create.findViewById(R.id.ll_normal_red).isShown());
        ((EditText) create.findViewById(R.id.ed_amount)).setText("6");
        ((EditText) create.findViewById(R.id.ed_red_num)).setText("2");
        create.findViewById(R.id.btn_send).performClick();
        runUntil(create::isFinishing);
        AppDriver.back();
        runUntil(() -> AppDriver.texts(chat).contains("查看红包"));

        // The taker is a fresh user, not the sender.
        MainActivity main2 = AppDriver.startLoggedIn(newMobile());
        IMUtil.openJoinGroupChat(main2, room, "客服公告");
        ConversationActivity chat2 = AppDriver.next(ConversationActivity.class);
        AppDriver.tap(chat2, "领取红包");
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof RedPackDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_open_rp).performClick();
        RedPackTakenListActivity taken = AppDriver.next(RedPackTakenListActivity.class);
        runUntil(() -> AppDriver.texts(taken).contains("已领取1/2个"));
        AppDriver.tap(taken, "红包记录");
        RedPackHistoryActivity history = AppDriver.next(RedPackHistoryActivity.class);
        // The taker's history lists the sender and counts one packet received.
        runUntil(() -> AppDriver.texts(history).containsAll(java.util.Arrays.asList(sender, "总共收到1个红包")));
    }
}
