// Small in-process replacement of the IM SDK: the receiver of push notifications. The app declares its subclass
// in the manifest for the actions ACTION_MESSAGE_ARRIVED and ACTION_MESSAGE_CLICKED.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    public static final String EXTRA_MESSAGE = "message";

    /** true: the app has handled it; false: the default notification is shown. */
    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    /** true: the app has handled it; false: the conversation opens. */
    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = intent.getParcelableExtra(EXTRA_MESSAGE);
        if (message == null) return;
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            if (!onNotificationMessageArrived(context, message)) RongNotificationInterface.sendNotification(context, message);
        } else if (ACTION_MESSAGE_CLICKED.equals(intent.getAction())) {
            if (!onNotificationMessageClicked(context, message)) {
                Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
                        .appendPath(message.getConversationType().name().toLowerCase(Locale.US))
                        .appendQueryParameter("targetId", message.getTargetId())
                        .appendQueryParameter("title", message.getTargetUserName())
                        .appendQueryParameter("isFromPush", "true").build();
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
