/*
 * Wraps a game invitation as an IM message whose payload is one content string plus optional
 * sender and mention data. The byte[] constructor and encode() are inverse JSON codecs over the
 * keys content, user and mentionedInfo, both using UTF-8. The Parcel constructor and writeToParcel
 * are the in-process pair and must handle the same three values in the same order. The content
 * string is itself JSON, which GameParams parses for display and click handling.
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
 * The tag value identifies this type on the wire, so sender and receiver must agree on it. The
 * flags ask the IM library to store the message and count it as unread.
 */
@MessageTag(value = "app:gamemessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GameMessage extends IMMessage {


    public GameMessage(String content) {
        setContent(content);
    }

    /**
     * Each key is optional. A payload of {} leaves content, user and mentions unset, and a
     * malformed payload is caught and logged before any field is assigned.
     */
    public GameMessage(byte[] data) {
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

    public static GameMessage obtain(String content) {
        return new GameMessage(content);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // If getContent() is null, put removes the key instead of writing it, so the
            // receiver's decoder leaves content null.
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
     * Reads in exactly the order writeToParcel writes: content, user, then mentions.
     */
    public GameMessage(Parcel in) {
        setContent(in.readString());
        setUserInfo(in.readParcelable(UserInfo.class.getClassLoader()));
        setMentionedInfo(in.readParcelable(MentionedInfo.class.getClassLoader()));
    }

    public static final Parcelable.Creator<GameMessage> CREATOR = new Parcelable.Creator<GameMessage>() {
        @Override
        public GameMessage createFromParcel(Parcel source) {
            return new GameMessage(source);
        }

        @Override
        public GameMessage[] newArray(int size) {
            return new GameMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
