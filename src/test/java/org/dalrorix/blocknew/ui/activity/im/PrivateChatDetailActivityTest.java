/*
 * Sets up two users: the first login only supplies an id and name for the other side of the chat,
 * then the second user opens a private chat with them and sends a message. The chat's "更多" button
 * leads to its settings, where the test pins the chat and clears its history. It checks both
 * results in the RongIMClient store and in the chat screen itself.
 */
package org.dalrorix.blocknew.ui.activity.im;

import static org.dalrorix.blocknew.TestBackend.newMobile;
import static org.dalrorix.blocknew.TestBackend.runUntil;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.dalrorix.blocknew.AppDriver;
import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.ui.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings of a private chat, from the chat's "more" button. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatDetailActivityTest {

    @Test
    public void theChatIsPutOnTopAndItsHistoryCleared() {
        AppDriver.startLoggedIn(newMobile());
        String other = BlockNewApi.getMeId();
        String otherName = BlockNewApi.getInstance().getmMe().name;
        // Logging in again makes this new user the current one, so other and otherName must be
        // read before this line.
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        IMUtil.openPrivateChat(main, other, otherName);
        ConversationActivity chat = AppDriver.next(ConversationActivity.class);
        ConversationActivityTest.send(chat, "在吗");
        runUntil(() -> AppDriver.texts(chat).contains("在吗"));

        AppDriver.tap(chat.getWindow().getDecorView(), "更多");
        PrivateChatDetailActivity detail = AppDriver.next(PrivateChatDetailActivity.class);
        runUntil(() -> AppDriver.texts(detail).contains(otherName));
        detail.findViewById(R.id.sw_freind_top).performClick();
        detail.findViewById(R.id.clean_friend).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The pin is checked on the IM client's own conversation record, not on the screen.
        runUntil(() -> RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, other).isTop());

        AppDriver.back();
        // Returning to the chat must drop the cleared message, and the local message store must be
        // empty as well.
        runUntil(() -> !AppDriver.texts(chat).contains("在吗"));
        assertTrue(RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, other).isEmpty());
    }
}
