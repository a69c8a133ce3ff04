/*
 * Carries a game's result summary as an IM message and, apart from its wire tag, has the same
 * shape as GameMessage. Its content string is JSON that GameStatisticsMessageProvider parses with
 * GameStatisticsParams. The byte[] constructor and encode() convert content, user and
 * mentionedInfo to and from one UTF-8 JSON object. The Parcel constructor and writeToParcel copy
 * the same three values in a fixed order.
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
 * The receiving side uses the tag value to pick this class. The flags ask the library to store the
 * message and count it as unread.
 */
@MessageTag(value = "app:gameStatisticsMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GameStatisticsMessage extends IMMessage {


    public GameStatisticsMessage(String content) {
        setContent(content);
    }

    /**
     * Each key is optional. If the bytes are not valid JSON, the exception is caught and logged
     * and nothing is assigned.
     */
    public GameStatisticsMessage(byte[] data) {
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

    public static GameStatisticsMessage obtain(String content) {
        return new GameStatisticsMessage(content);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null content drops the key, because put removes mappings for null values.
            jsonObj.put("content", getContent());
            if (getJSONUserInfo() != null)
                jsonObj.putOpt("user", getJSONUserInfo());
            if(getJsonMentionInfo()!=null)
                jsonObj.putOpt("mentionedInfo", getJsonMentionInfo());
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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getContent());
        dest.writeParcelable(getUserInfo(), 0);
        dest.writeParcelable(getMentionedInfo(), 0);
    }


    /**
     * Must read in the order writeToParcel writes: content, user, then mentions. Any mismatch
     * would assign the values to the wrong fields.
     */
    public GameStatisticsMessage(Parcel in) {
        setContent(in.readString());
        setUserInfo(in.readParcelable(UserInfo.class.getClassLoader()));
        setMentionedInfo(in.readParcelable(MentionedInfo.class.getClassLoader()));
    }

    public static final Parcelable.Creator<GameStatisticsMessage> CREATOR = new Parcelable.Creator<GameStatisticsMessage>() {
        @Override
        public GameStatisticsMessage createFromParcel(Parcel source) {
            return new GameStatisticsMessage(source);
        }

        @Override
        public GameStatisticsMessage[] newArray(int size) {
            return new GameStatisticsMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
