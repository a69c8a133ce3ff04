/*
 * A RongCloud message type tagged "BN:NtfMsg" that carries one string, the content field inherited
 * from IMMessage. It moves that string through JSON bytes (the byte-array constructor and encode),
 * through a Parcel (writeToParcel and the Parcel constructor), and through direct construction via
 * obtain.
 */
package org.dalrorix.blocknew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "BN:NtfMsg", flag = 0)
public class NtfMessage extends IMMessage {
    public static final Parcelable.Creator<NtfMessage> CREATOR = new Parcelable.Creator<NtfMessage>() {
        public NtfMessage createFromParcel(Parcel source) {
            return new NtfMessage(source);
        }

        public NtfMessage[] newArray(int size) {
            return new NtfMessage[size];
        }
    };

    /**
     * Decodes the bytes as UTF-8 JSON and copies "content" if it is present. A parse error is only
     * logged and leaves content unset.
     */
    public NtfMessage(byte[] data) {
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public NtfMessage(String content) {
        this.content = content;
    }

    public static NtfMessage obtain(String content) {
        return new NtfMessage(content);
    }

    /**
     * Reads only the single string that writeToParcel writes, so the two must change together.
     */
    public NtfMessage(Parcel in) {
        //读取关联数据
        content = in.readString();
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("content", content);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Returns UTF-8 JSON bytes. A null content is dropped by put, so decoding these bytes
            // leaves content unset.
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }
}
