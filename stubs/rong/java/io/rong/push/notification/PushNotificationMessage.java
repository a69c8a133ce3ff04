// Small in-process replacement of the IM SDK: what a push notification tells of a message.
package io.rong.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.push.RongPushClient;

/**
 * Holds just the conversation type, target, object name, push text and sender name, while the
 * SDK's class also carries fields such as the push id, push data and sender id, which nothing here
 * reads or parcels.
 */
public class PushNotificationMessage implements Parcelable {
    private RongPushClient.ConversationType conversationType;
    private String targetId;
    private String targetUserName;
    private String objectName;
    private String pushContent;
    private String senderName;

    public PushNotificationMessage() {
    }

    protected PushNotificationMessage(Parcel in) {
        String type = in.readString();
        conversationType = type == null ? null : RongPushClient.ConversationType.valueOf(type);
        targetId = in.readString();
        targetUserName = in.readString();
        objectName = in.readString();
        pushContent = in.readString();
        senderName = in.readString();
    }

    public RongPushClient.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(RongPushClient.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationType == null ? null : conversationType.name());
        dest.writeString(targetId);
        dest.writeString(targetUserName);
        dest.writeString(objectName);
        dest.writeString(pushContent);
        dest.writeString(senderName);
    }

    public static final Creator<PushNotificationMessage> CREATOR = new Creator<PushNotificationMessage>() {
        @Override
        public PushNotificationMessage createFromParcel(Parcel in) {
            return new PushNotificationMessage(in);
        }

        @Override
        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };
}
