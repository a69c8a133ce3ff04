/*
 * Starts the app with a freshly logged-in user and has LocalCloud deliver a group text message.
 * The test expects a system notification titled with the group's name whose tap opens
 * ConversationActivity showing the message. runUntil keeps the main looper going until the
 * notification is posted, then again until the chat displays the text.
 */
package org.dalrorix.blocknew.im;

import static org.dalrorix.blocknew.TestBackend.newMobile;
import static org.dalrorix.blocknew.TestBackend.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import io.rong.imlib.LocalCloud;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.dalrorix.blocknew.AppDriver;
import org.dalrorix.blocknew.ui.activity.im.ConversationActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the IM cloud pushes while the user is elsewhere in the app. */
@RunWith(RobolectricTestRunner.class)
public class IMNotificationReceiverTest {

    @Test
    public void aGroupMessageIsNotifiedUnderItsRoomsNameAndItsTapOpensTheChat() throws Exception {
        AppDriver.startLoggedIn(newMobile());
        // Delivered before the notification manager is read. runUntil below keeps polling until
        // the notification for it appears.
        LocalCloud.deliver("someone", Conversation.ConversationType.GROUP, "f4f832eb5d1344528217b8ad2f98fd61", "RC:TxtMsg",
                TextMessage.obtain("群里有新消息").encode(), null);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // (what others said in that room earlier comes too, when the user connects)
        runUntil(() -> notified(manager) != null);
        Notification notification = notified(manager);
        // The title is the room's name, not the sender's.
        assertEquals("客服公告", shadowOf(notification).getContentTitle());

        // Sending the content intent is what a tap does; AppDriver.next then picks up the activity
        // it starts.
        notification.contentIntent.send();
        ConversationActivity chat = AppDriver.next(ConversationActivity.class);
        runUntil(() -> AppDriver.texts(chat).contains("群里有新消息"));
    }

    private static Notification notified(NotificationManager manager) {
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // Matched by message text, since earlier messages of the room may post notifications
            // too. String.valueOf turns a missing text into "null", which never matches.
            if ("群里有新消息".equals(String.valueOf(shadowOf(notification).getContentText()))) {
                return notification;
            }
        }
        return null;
    }
}
