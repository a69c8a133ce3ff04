/*
 * Trade message type. Its content is a JSON string of deal fields, which DealParams parses, and it
 * can also carry sender user info and mention info. On the wire the three travel as the keys
 * content, user and mentionedInfo of one JSON object; in a Parcel they are a string followed by
 * two Parcelables. The byte[] constructor mirrors encode and the Parcel constructor mirrors
 * writeToParcel, and DealMessageProvider renders the result.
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

@MessageTag(flag = 3, value = "app:Deal")
public class DealMessage extends IMMessage {

    /**
     * Each key is optional and they are read in order, so a parse error part-way keeps what was
     * set before it: for example, a non-object user value still leaves content set but skips
     * mentionedInfo.
     */
    public DealMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("content")) {
                this.content =jsonObj.getString("content");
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

    public DealMessage(String content) {
        setContent(content);
    }

    public static DealMessage obtain(String contentStr) {
        return new DealMessage(contentStr);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("content", getContent());

            // user and mentionedInfo are written only when present, so the decoder's has() checks
            // find them only for messages that carried them.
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
     * The write order (content, user, mention) must match the read order in the Parcel
     * constructor; changing one side alone misreads the parcel.
     */
    @Override
    public void writeToParcel(Parcel out,
                              int flags) {
        out.writeString(getContent());
        out.writeParcelable(getUserInfo(), 0);
        out.writeParcelable(getMentionedInfo(), 0);
    }

    public static final Parcelable.Creator<DealMessage> CREATOR = new Parcelable.Creator<DealMessage>() {

        @Override
        public DealMessage createFromParcel(Parcel source) {
            return new DealMessage(source);
        }

        @Override
        public DealMessage[] newArray(int size) {
            return new DealMessage[size];
        }
    };

    public DealMessage(Parcel in) {
        setContent(in.readString());

        // Each Parcelable is read with its own class's loader so that its type can be recreated.
        setUserInfo((UserInfo) in.readParcelable(UserInfo.class.getClassLoader()));

        setMentionedInfo((MentionedInfo) in.readParcelable(MentionedInfo.class.getClassLoader()));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
