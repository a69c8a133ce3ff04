/*
 * Intercepts Rong push notifications so that group messages carry the group's room name. For a
 * group message, it looks up the Room by the message's target id through BlockNewApi. Then, on the
 * main thread, it rewrites the message and posts it through RongNotificationInterface. Other
 * conversation types are passed over without any work here.
 */
package org.dalrorix.blocknew.im;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;
import io.rong.push.notification.RongNotificationInterface;

import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class IMNotificationReceiver extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {

        if (message.getConversationType() == RongPushClient.ConversationType.GROUP) {
            BlockNewApi.getInstance()
                    .query_new(Room.class, Conditions.build("id", message.getTargetId()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<ArrayList<Room>>() {
                        @Override
                        public void _onNext(ArrayList<Room> data) {
                            // When no room matches the target id, no notification is posted for
                            // this message.
                            if (data.size() > 0) {
                                Room room = data.get(0);
                                message.setTargetUserName(room.name);
                                // For share messages, the push text is replaced with the sender's
                                // name followed by a fixed label.
                                if(message.getObjectName().equals("app:share")){
                                    message.setPushContent(message.getSenderName() + ":[分享]");
                                }
                                RongNotificationInterface.sendNotification(context, message);
                            }
                        }
                    });
            // True is returned at once, before the query completes, so the notification appears
            // later and only if the lookup succeeds.
            return true;
        }
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        // Clicks are not handled here.
        return false;
    }
}
