// Small in-process replacement of the IM SDK: the base of every message body; encode() gives its wire form.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;
    private MentionedInfo mentionedInfo;

    /** The body as UTF-8 JSON; each type also has a public (byte[]) constructor reading it back. */
    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }

    /** {"id", "name", "portrait"}, or null when no user is set. */
    public JSONObject getJSONUserInfo() {
        if (userInfo == null || userInfo.getUserId() == null) return null;
        JSONObject json = new JSONObject();
        try {
            json.put("id", userInfo.getUserId());
            json.putOpt("name", userInfo.getName());
            if (userInfo.getPortraitUri() != null) json.put("portrait", userInfo.getPortraitUri().toString());
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    public UserInfo parseJsonToUserInfo(JSONObject json) {
        String id = json.optString("id");
        if (TextUtils.isEmpty(id)) return null;
        String portrait = json.optString("portrait");
        return new UserInfo(id, json.optString("name"), TextUtils.isEmpty(portrait) ? null : Uri.parse(portrait));
    }

    /** {"userIdList": [...], "mentionedContent"}, or null when nobody is mentioned. */
    public JSONObject getJsonMentionInfo() {
        if (mentionedInfo == null) return null;
        JSONObject json = new JSONObject();
        try {
            json.put("userIdList", new JSONArray(mentionedInfo.getMentionedUserIdList()));
            json.putOpt("mentionedContent", mentionedInfo.getMentionedContent());
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    public MentionedInfo parseJsonToMentionInfo(JSONObject json) {
        List<String> ids = new ArrayList<>();
        JSONArray array = json.optJSONArray("userIdList");
        for (int i = 0; array != null && i < array.length(); i++) ids.add(array.optString(i));
        return new MentionedInfo(ids, json.optString("mentionedContent", null));
    }
}
