/*
 * An IM message type, registered under its own tag, whose payload is one content string plus
 * optional sender and mention data. The byte[] constructor and encode() read and write these as
 * one UTF-8 JSON object with the keys content, user and mentionedInfo. The Parcel constructor and
 * writeToParcel copy the same three values in one fixed order. obtain is shorthand for the String
 * constructor.
 */
package org.dalrorix.blocknew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receivers select this class by the tag value; the flags request storage and unread counting.
 */
@MessageTag(value = "app:giftmessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GiftMessage extends IMMessage {


    public GiftMessage(String content) {
        setContent(content);
    }

    /**
     * Keys are optional and read one by one. If the bytes are not valid JSON, the exception is
     * logged and no field is set.
     */
    public GiftMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            if(jsonObject.has("content")){
                this.content = jsonObject.getString("content");
            }
            if (jsonObject.has("user"))
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            if(jsonObject.has("mentionedInfo")){
                setMentionedInfo(parseJsonToMentionInfo(jsonObject.getJSONObject("mentionedInfo")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static GiftMessage obtain(String content) {
        return new GiftMessage(content);
    }

    @Override
    public byte[] encode() {
        // A null content, user or mention object is left out: put drops keys with null values, and
        // the other two are guarded by null checks.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("content", getContent());
            if (getJSONUserInfo() != null)
                jsonObj.putOpt("user", getJSONUserInfo());
            if(getJsonMentionInfo()!=null)
                jsonObj.putOpt("mentionedInfo", getJsonMentionInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The null return below is reached only if UTF-8 encoding throws.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getContent());
        dest.writeParcelable(getUserInfo(), 0);
        dest.writeParcelable(getMentionedInfo(), 0);
    }


    /**
     * Reads content, user, then mentions, in the order writeToParcel writes them.
     */
    public GiftMessage(Parcel in) {
        setContent(in.readString());
        setUserInfo(in.readParcelable(UserInfo.class.getClassLoader()));
        setMentionedInfo(in.readParcelable(MentionedInfo.class.getClassLoader()));
    }

    public static final Parcelable.Creator<GiftMessage> CREATOR = new Parcelable.Creator<GiftMessage>() {
        @Override
        public GiftMessage createFromParcel(Parcel source) {
            return new GiftMessage(source);
        }

        @Override
        public GiftMessage[] newArray(int size) {
            return new GiftMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
