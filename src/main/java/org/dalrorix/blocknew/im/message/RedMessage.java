/*
 * A RongCloud message type tagged "app:redpacket" that carries a content string plus optional
 * sender user info and mention info. encode and the byte-array constructor use the same JSON keys,
 * "content", "user" and "mentionedInfo". writeToParcel and the Parcel constructor move the same
 * three values in a fixed order.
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

@MessageTag(value = "app:redpacket", flag = 3)
public class RedMessage extends IMMessage {

    public static final Parcelable.Creator<RedMessage> CREATOR = new Parcelable.Creator<RedMessage>() {
        public RedMessage createFromParcel(Parcel source) {
            return new RedMessage(source);
        }

        public RedMessage[] newArray(int size) {
            return new RedMessage[size];
        }
    };

    public RedMessage(String content) {
        setContent(content);
    }

    /**
     * A JSON error is only logged, and fields read before it stay set. The nested objects are
     * converted by the inherited parse helpers.
     */
    public RedMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("content")) {
                content = jsonObj.getString("content");
            }

            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

            if (jsonObj.has("mentionedInfo")) {
                setMentionedInfo(parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static RedMessage obtain(String content) {
        return new RedMessage(content);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("content", getContent());

            // User info and mention info are added only when present, so a message without them
            // encodes to just the content key.
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }

            if (getJsonMentionInfo() != null) {
                jsonObj.putOpt("mentionedInfo", getJsonMentionInfo());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is content, user info, then mention info. The Parcel constructor reads them back
     * in exactly this order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getContent());
        dest.writeParcelable(getUserInfo(), 0);
        dest.writeParcelable(getMentionedInfo(), 0);
    }

    public RedMessage(Parcel in) {
        //读取关联数据
        setContent(in.readString());
        // Each readParcelable call uses the class loader of the expected type so the platform can
        // recreate that class.
        setUserInfo((UserInfo) in.readParcelable(UserInfo.class.getClassLoader()));
        setMentionedInfo((MentionedInfo) in.readParcelable(MentionedInfo.class.getClassLoader()));
    }
}
