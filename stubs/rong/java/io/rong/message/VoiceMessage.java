// Small in-process replacement of the IM SDK: a voice message. The app only reads its type name (for typing
// statuses); nothing records voice, so it carries just the audio's URI and length.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class VoiceMessage extends MessageContent {
    private Uri uri;
    private int duration;

    public VoiceMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // Only a "uri" string and "duration" are read and written here, while the SDK's voice
            // message carries the recorded audio itself as Base64 under "content", so a body from
            // the SDK gives a null uri here.
            String url = json.optString("uri");
            uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
            duration = json.optInt("duration");
        } catch (JSONException ignored) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("uri", uri == null ? null : uri.toString());
            json.put("duration", duration);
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
        dest.writeParcelable(uri, 0);
        dest.writeInt(duration);
    }

    protected VoiceMessage(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        duration = in.readInt();
    }

    public static final Creator<VoiceMessage> CREATOR = new Creator<VoiceMessage>() {
        @Override
        public VoiceMessage createFromParcel(Parcel in) {
            return new VoiceMessage(in);
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };
}
