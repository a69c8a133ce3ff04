// Small in-process replacement of the IM SDK: a text message.
package io.rong.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TextMessage extends MessageContent {
    private String content;

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    private TextMessage() {
    }

    public TextMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            content = json.optString("content");
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            if (json.has("mentionedInfo")) setMentionedInfo(parseJsonToMentionInfo(json.getJSONObject("mentionedInfo")));
        } catch (JSONException e) {
            content = "";
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Writes only content, user and mentionedInfo; the SDK's TextMessage also carries an extra
     * string, which this stub neither keeps nor encodes.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            json.putOpt("user", getJSONUserInfo());
            json.putOpt("mentionedInfo", getJsonMentionInfo());
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeParcelable(getUserInfo(), 0);
        dest.writeParcelable(getMentionedInfo(), 0);
    }

    protected TextMessage(Parcel in) {
        content = in.readString();
        setUserInfo(in.readParcelable(UserInfo.class.getClassLoader()));
        setMentionedInfo(in.readParcelable(MentionedInfo.class.getClassLoader()));
    }

    public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel in) {
            return new TextMessage(in);
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };
}
