/*
 * Robolectric tests of chat screens. Outgoing text, images and gifts go through the chat's input
 * bar, and incoming messages are injected with LocalCloud.deliver as if another user had sent
 * them. The send helper types into the input bar and taps its send button. The tests then check
 * three things: the texts on screen, the messages RongIMClient holds locally, and the Chat, Media
 * and Wallet rows the backend saved.
 */
package org.dalrorix.blocknew.ui.activity.im;

import static org.dalrorix.blocknew.TestBackend.newMobile;
import static org.dalrorix.blocknew.TestBackend.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import io.rong.imlib.LocalCloud;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dalrorix.blocknew.AppDriver;
import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.TestBackend;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.im.message.FloatMessage;
import org.dalrorix.blocknew.im.message.FloatParams;
import org.dalrorix.blocknew.models.Chat;
import org.dalrorix.blocknew.models.Coin;
import org.dalrorix.blocknew.models.Media;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.models.Wallet;
import org.dalrorix.blocknew.ui.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Chats through the IM replacement: what is sent, what comes in from others. */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    /**
     * Room id shared by the group tests. The tests rely on the backend already holding this room
     * together with its welcome bulletin.
     */
    private static final String SERVICE_ROOM = "f4f832eb5d1344528217b8ad2f98fd61";

    /** Types the text into the chat's input bar and sends it. */
    static void send(ConversationActivity chat, String text) {
        // The send label appears only once the input bar is ready. The empty-text lookup that
        // follows then finds the input field, since it is the view in the bar whose text is "".
        runUntil(() -> AppDriver.find(chat.findViewById(R.id.rc_extension), "发送") != null);
        EditText input = (EditText) AppDriver.find(chat.findViewById(R.id.rc_extension), "");
        input.setText(text);
        AppDriver.tap(chat.findViewById(R.id.rc_extension), "发送");
    }

    @Test
    public void aTextToTheServiceShowsInTheChatAndItsReplyUnreadInTheFoldedList() {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        ((BottomNavigationView) main.findViewById(R.id.bnvNavigation)).setSelectedItemId(R.id.navigation_mine);
        runUntil(() -> main.findViewById(R.id.btn_server) != null);
        // Opens the private chat with the service account from the mine tab, once that tab's
        // button has been inflated.
        main.findViewById(R.id.btn_server).performClick();
        ConversationActivity chat = AppDriver.next(ConversationActivity.class);
        send(chat, "你好，客服");
        runUntil(() -> AppDriver.texts(chat).contains("你好，客服"));
        // Leaving the chat before the reply arrives means the reply counts as unread instead of
        // being read in an open chat.
        AppDriver.back();

        // The service account's id comes from the logged-in profile. The reply is delivered from
        // that id into the PRIVATE conversation addressed to the current user.
        String service = BlockNewApi.getInstance().getmMe().service.service_customer_id;
        LocalCloud.deliver(service, Conversation.ConversationType.PRIVATE, BlockNewApi.getMeId(), "RC:TxtMsg",
                TextMessage.obtain("有什么可以帮您").encode(), null);
        main.findViewById(R.id.btn_fold).performClick();
        FoldListActivity fold = AppDriver.next(FoldListActivity.class);
        runUntil(() -> AppDriver.texts(fold).contains("有什么可以帮您"));
        // the row: who it is with (asked of the server), the reply, its time and one unread
        runUntil(() -> AppDriver.texts(fold).contains("区块牛客服"));
        // In the folded list's row the unread count is the last text. One delivered reply gives
        // "1".
        assertEquals("1", AppDriver.texts(fold).get(AppDriver.texts(fold).size() - 1));
    }

    @Test
    public void aGroupChatOffersItsPluginsAndSavesATextBeforeSendingIt() {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        IMUtil.openJoinGroupChat(main, SERVICE_ROOM, "客服公告");
        ConversationActivity chat = AppDriver.next(ConversationActivity.class);
        // the title with the member count, the room's latest bulletin
        runUntil(() -> AppDriver.texts(chat).containsAll(Arrays.asList("客服公告(0)", "欢迎来到区块牛")));
        View bar = chat.findViewById(R.id.rc_extension);
        runUntil(() -> AppDriver.find(bar, "+") != null);
        AppDriver.tap(bar, "+");
        // The plugin names are checked only after "+" has opened the extension panel.
        assertTrue(AppDriver.texts(bar).containsAll(Arrays.asList("图片", "拼手气", "本店热销", "答题闯关", "幸运转盘")));

        send(chat, "大家好");
        runUntil(() -> AppDriver.texts(chat).contains("大家好"));
        // Sending the text leaves a Chat row for this room and sender on the backend, and its
        // content is checked.
        ArrayList<Chat> saved = TestBackend.await(BlockNewApi.getInstance().query_new(Chat.class,
                Conditions.build("room_id", SERVICE_ROOM).add("customer_id", BlockNewApi.getMeId())));
        assertEquals("大家好", saved.get(0).content);
    }

    @Test
    public void anImageInAGroupChatIsUploadedAndSavedBeforeItIsSent() {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        IMUtil.openJoinGroupChat(main, SERVICE_ROOM, "客服公告");
        ConversationActivity chat = AppDriver.next(ConversationActivity.class);
        View bar = chat.findViewById(R.id.rc_extension);
        runUntil(() -> AppDriver.find(bar, "+") != null);
        AppDriver.tap(bar, "+");
        AppDriver.tap(bar, "图片");
        AppDriver.pick(chat, "photo.png");
        // The image has been sent once the local GROUP message list for the room holds an
        // ImageMessage from the current user.
        runUntil(() -> RongIMClient.getInstance().getMessages(Conversation.ConversationType.GROUP, SERVICE_ROOM).stream()
                .anyMatch(m -> m.getContent() instanceof ImageMessage && BlockNewApi.getMeId().equals(m.getSenderUserId())));

        Chat saved = TestBackend.await(BlockNewApi.getInstance().queryOne(Chat.class,
                Conditions.build("room_id", SERVICE_ROOM).add("customer_id", BlockNewApi.getMeId())));
        assertEquals(5, saved.value);
        Media media = TestBackend.await(BlockNewApi.getInstance().queryOne(Media.class, Conditions.build("id", saved.media_id)));
        // The saved Chat row points to a Media row. That row's URL lies under the test server's
        // /files/ path, which shows the picture was uploaded there.
        assertTrue(media.url, media.url.startsWith(TestBackend.server().url() + "/files/"));
    }

    @Test
    public void aMemberBuysAGiftFromTheGroupsShopWithCash() {
        // The owner's group and its shop have to exist before the buyer logs in, because the owner
        // sets them up under a separate login.
        GroupDetailActivity details = GroupDetailActivityTest.ownerDetails();
        Room room = GroupDetailActivityTest.room(details);
        Coin coin = GroupDetailActivityTest.openShop(details);

        MainActivity main = AppDriver.startLoggedIn(newMobile());
        // Gives the buyer 10 in paid cash so the 5 gift can be paid for.
        TestBackend.await(MallDao.getInstance().recharge(BlockNewApi.getMeId(), "10"));
        List<JsonObject> recharges = TestBackend.server().rows("Recharge");
        TestBackend.server().markPaid(recharges.get(recharges.size() - 1).get("order_sn").getAsString());
        IMUtil.openJoinGroupChat(main, room.id, room.name);
        ConversationActivity chat = AppDriver.next(ConversationActivity.class);
        View bar = chat.findViewById(R.id.rc_extension);
        runUntil(() -> AppDriver.find(bar, "+") != null);
        AppDriver.tap(bar, "+");
        AppDriver.tap(bar, "本店热销");
        // the gift chosen by the name the panel shows is the one its card names
        runUntil(() -> AppDriver.find(chat.findViewById(R.id.gift_layout), "幸运之星") != null);
        AppDriver.tap(chat.findViewById(R.id.gift_layout), "幸运之星");
        AppDriver.tap(chat.findViewById(R.id.btn_send));
        // The confirm button sits in the latest dialog's window, so the search starts from that
        // window's decor view.
        AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认发送");
        // the gift's card in the chat: the star of 5 yuan gives 5 × the shop's 100 a yuan of the owner's coin
        runUntil(() -> AppDriver.texts(chat).containsAll(Arrays.asList("购买了'幸运之星'", "价值：¥5", "获赠500 " + coin.name)));
        // The test reads the buyer's wallet row for a fixed coin id and expects the same 500 that
        // the gift card shows.
        assertEquals(500, TestBackend.await(BlockNewApi.getInstance().queryOne(Wallet.class,
                Conditions.build("customer_id", BlockNewApi.getMeId()).add("coin_id", "8f5205c873694a6cb31d759986c02bac"))).quantity);
    }

    @Test
    public void aGiftFromAnotherMemberFloatsOverTheOpenGroupChat() {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        IMUtil.openJoinGroupChat(main, SERVICE_ROOM, "客服公告");
        ConversationActivity chat = AppDriver.next(ConversationActivity.class);
        // Waits for the title so the chat is fully open before the gift message arrives.
        runUntil(() -> AppDriver.texts(chat).contains("客服公告(0)"));

        FloatParams gift = new FloatParams();
        gift.setUser_name("老王");
        gift.setEquip_type(2);
        gift.setContent("送出幸运之星");
        // The gift is delivered from another sender into the open room under the "BN:FloatMessage"
        // object name. The test checks that its content text appears over the chat.
        LocalCloud.deliver("someone", Conversation.ConversationType.GROUP, SERVICE_ROOM, "BN:FloatMessage",
                new FloatMessage(gift.toJson()).encode(), null);
        runUntil(() -> AppDriver.texts(chat).contains("送出幸运之星"));
    }
}
