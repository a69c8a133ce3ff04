/*
 * Group-bulletin message type for the IM library, carrying one content string: as JSON {"content":
 * ...} on the wire and as a single string in a Parcel. The library builds instances from received
 * bytes through the byte[] constructor and from a Parcel through CREATOR; code builds them locally
 * through obtain. encode is the inverse of the byte[] constructor, and writeToParcel is the
 * inverse of the Parcel constructor. BulletinGroupMessageProvider renders it.
 */
package org.dalrorix.blocknew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群公告
 */
@MessageTag(flag = 3, value = "BN:NtfBulletin")
public class BulletinGroupMessage extends IMMessage {

    /**
     * If the JSON is malformed or has no "content" key, content stays unset instead of an
     * exception reaching the caller; the exception is only printed.
     */
    public BulletinGroupMessage(byte[] data) {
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public BulletinGroupMessage(String content) {
        this.content = content;
    }

    public BulletinGroupMessage(Parcel in) {
        content = in.readString();
    }

    public static BulletinGroupMessage obtain(String content) {
        return new BulletinGroupMessage(content);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null content encodes as {}
            // and decodes back with content unset.
            jsonObj.put("content", content);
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

    public static final Parcelable.Creator<BulletinGroupMessage> CREATOR = new Parcelable.Creator<BulletinGroupMessage>() {
        @Override
        public BulletinGroupMessage createFromParcel(Parcel source) {
            return new BulletinGroupMessage(source);
        }
        @Override
        public BulletinGroupMessage[] newArray(int size) {
            return new BulletinGroupMessage[size];
        }
    };

    /**
     * The Parcel layout is just the content string, and the Parcel constructor must read it back
     * the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
