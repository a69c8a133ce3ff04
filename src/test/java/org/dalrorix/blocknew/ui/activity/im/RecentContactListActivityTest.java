package org.dalrorix.blocknew.ui.activity.im;

import static org.dalrorix.blocknew.TestBackend.newMobile;
import static org.dalrorix.blocknew.TestBackend.runUntil;

import android.support.design.widget.BottomNavigationView;

import java.util.Arrays;

import org.dalrorix.blocknew.AppDriver;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.activity.MainActivity;
import org.dalrorix.blocknew.ui.activity.mall.GoodsDetailsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sharing into a chat: the recent chats to pick from, and the card that goes there. */
@RunWith(RobolectricTestRunner.class)
public class RecentContactListActivityTest {

    @Test
    public void goodsSharedIntoARecentChatShowThereAsACardThatOpensThem() {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        ((BottomNavigationView) main.findViewById(R.id.bnvNavigation)).setSelectedItemId(R.id.navigation_mine);
        AppDriver.tap(main, "客服");
        ConversationActivity service = AppDriver.next(ConversationActivity.class);
        // more than the chat has room for: the newest shows as each is sent, and when the chat opens
        for (int i = 0; i < 8; i++) {
            ConversationActivityTest.send(service, "你好" + i);
        }
        runUntil(() -> AppDriver.texts(service).contains("你好7"));
        AppDriver.back();

        ((BottomNavigationView) main.findViewById(R.id.bnvNavigation)).setSelectedItemId(R.id.navigation_group);
        AppDriver.tap(main, "区块牛T恤");
        GoodsDetailsActivity goods = AppDriver.next(GoodsDetailsActivity.class);
        runUntil(() -> AppDriver.texts(goods).contains("立即购买"));
        goods.findViewById(R.id.bar_right_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llShareGroup).performClick();
        RecentContactListActivity recent = AppDriver.next(RecentContactListActivity.class);
        AppDriver.tap(recent, "区块牛客服");

        ConversationActivity chat = AppDriver.next(ConversationActivity.class);
        runUntil(() -> AppDriver.texts(chat).containsAll(Arrays.asList("你好7", "区块牛T恤")));
        AppDriver.tap(chat, "区块牛T恤");
        GoodsDetailsActivity shared = AppDriver.next(GoodsDetailsActivity.class);
        // the name comes with the goods' answer; the buttons show before it
        runUntil(() -> AppDriver.texts(shared).contains("区块牛T恤"));
    }
}
