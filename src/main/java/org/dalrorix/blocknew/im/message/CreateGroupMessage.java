/*
 * Group-creation notice message registered under its own tag string. Like BulletinGroupMessage, it
 * carries one content string, as JSON {"content": ...} on the wire and as a single string in a
 * Parcel. The byte[] constructor and encode are inverses, as are the Parcel constructor and
 * writeToParcel, and obtain builds one locally.
 */
package org.dalrorix.blocknew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "BN:NtfCreate")
public class CreateGroupMessage extends IMMessage{

    /**
     * A decode failure, or a JSON body that cannot be parsed or has no "content" key, leaves
     * content unset; nothing is thrown to the caller.
     */
    public CreateGroupMessage(byte[] data) {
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

    public CreateGroupMessage(String content) {
        this.content = content;
    }

    public static CreateGroupMessage obtain(String content){
        return new CreateGroupMessage(content);
    }

    public CreateGroupMessage(Parcel in) {
        content = in.readString();
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // put drops the key when content is null, so the result is {}.
            jsonObj.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // UTF-8 is a charset every Java platform must support, so the null return below is not
            // expected in practice.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final Parcelable.Creator<CreateGroupMessage> CREATOR = new Parcelable.Creator<CreateGroupMessage>() {
        @Override
        public CreateGroupMessage createFromParcel(Parcel source) {
            return new CreateGroupMessage(source);
        }
        @Override
        public CreateGroupMessage[] newArray(int size) {
            return new CreateGroupMessage[size];
        }
    };

    /**
     * Writes only content; the Parcel constructor depends on this single-string layout.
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
