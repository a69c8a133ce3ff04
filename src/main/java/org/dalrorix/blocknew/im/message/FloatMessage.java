/*
 * Message type with flag 0 in its tag, where the group and trade messages use 3. It carries a
 * content string plus optional sender user info and mention info. On the wire these are the keys
 * content, user and mentionedInfo of one JSON object; in a Parcel they are a string followed by
 * two Parcelables, written and read in the same order. The byte[] constructor mirrors encode, and
 * the Parcel constructor mirrors writeToParcel.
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

@MessageTag(flag = 0, value = "BN:FloatMessage")
public class FloatMessage extends IMMessage{
    /**
     * The keys are optional and read in order, and a JSONException stops reading at that point.
     * For example, a non-object user value leaves content set but mentionedInfo unread.
     */
    public FloatMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("content")) {
                this.content = jsonObj.getString("content");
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

    public FloatMessage(String content) {
        setContent(content);
    }

    public static FloatMessage obtain(String contentStr) {
        return new FloatMessage(contentStr);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // put removes the key when content is null, so the encoded object then has no content
            // key and decoding leaves content unset.
            jsonObj.put("content", getContent());

            // user and mentionedInfo are added only when present, matching the has() checks in the
            // byte[] constructor.
            if(this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());

            if(getJsonMentionInfo() != null){
                jsonObj.putOpt("mentionedInfo", this.getJsonMentionInfo());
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

    /**
     * The Parcel constructor reads back in this same order (content, user, mention), so both sides
     * must change together.
     */
    @Override
    public void writeToParcel(Parcel out,
                              int flags) {
        out.writeString(getContent());
        out.writeParcelable(getUserInfo(), 0);
        out.writeParcelable(getMentionedInfo(), 0);
    }

    public static final Parcelable.Creator<FloatMessage> CREATOR = new Parcelable.Creator<FloatMessage>() {

        @Override
        public FloatMessage createFromParcel(Parcel source) {
            return new FloatMessage(source);
        }

        @Override
        public FloatMessage[] newArray(int size) {
            return new FloatMessage[size];
        }
    };

    public FloatMessage(Parcel in) {
        setContent(in.readString());

        setUserInfo((UserInfo) in.readParcelable(UserInfo.class.getClassLoader()));

        setMentionedInfo((MentionedInfo) in.readParcelable(MentionedInfo.class.getClassLoader()));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
