/*
 * Describes one entry in a recent-contacts list: a display name, a portrait uri, the chat target
 * id, the Rong conversation type and an int certificate. It is built field by field, from a Rong
 * Conversation (filling gaps from RongUserInfoManager's cache), or from a Parcel via CREATOR.
 * writeToParcel writes the fields in the same order the Parcel constructor reads them.
 * getSortLetters gives the index letter the entry is grouped under.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.text.TextUtils;

import io.rong.imkit.tools.CharacterParser;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RecentContact extends Model {
    /**
     * These start as empty strings, but every constructor overwrites them, so null can still
     * appear, for example when the conversation has no title.
     */
    public String name = "";
    public String uri = "";
    public String targetId;
    public Conversation. ConversationType type;
    /**
     * Set only by the field-by-field constructor and the Parcel; the Conversation constructor
     * leaves it at 0.
     */
    public int certificate;

    public RecentContact(Parcel in) {
        super(in);
        this.name = in.readString();
        this.uri = in.readString();
        this.targetId = in.readString();
        // The enum type travels as a Serializable, matching writeSerializable in writeToParcel.
        this.type = (Conversation.ConversationType)in.readSerializable();
        this.certificate = in.readInt();
    }

    public RecentContact(String name, String uri, String targetId, Conversation.ConversationType type,int certificate) {
        this.name = name;
        this.uri = uri;
        this.targetId = targetId;
        this.type = type;
        this.certificate = certificate;
    }

    /**
     * Takes the title and portrait from the conversation. For group or private chats where either
     * one is empty, both are replaced from the cached group or user info for targetId when it is
     * cached (a missing cached portrait keeps the conversation's). Other
     * conversation types keep whatever the conversation holds.
     */
    public RecentContact(Conversation conversation) {
        this.targetId = conversation.getTargetId();
        this.type = conversation.getConversationType();
        this.name = conversation.getConversationTitle();
        this.uri = conversation.getPortraitUrl();
        // The cache is consulted only when name or uri is empty, so a conversation with both
        // filled keeps its own values.
        if (type == Conversation.ConversationType.GROUP && (TextUtils.isEmpty(this.name) || TextUtils.isEmpty(this.uri))){
            Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(this.targetId);
            if (groupInfo != null) {
                this.name = groupInfo.getName();
                // The name is taken from the group info as it is, but the uri keeps the
                // conversation's portrait when the cached group has none.
                this.uri = groupInfo.getPortraitUri() != null ? groupInfo.getPortraitUri().toString() : this.uri;
            }
        }else if (type == Conversation.ConversationType.PRIVATE && (TextUtils.isEmpty(this.name) || TextUtils.isEmpty(this.uri))){
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(this.targetId);
            if (userInfo != null) {
                this.name = userInfo.getName();
                this.uri = userInfo.getPortraitUri() != null ? userInfo.getPortraitUri().toString() : this.uri;
            }
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.name);
        parcel.writeString(this.uri);
        parcel.writeString(this.targetId);
        parcel.writeSerializable(this.type);
        parcel.writeInt(this.certificate);
    }

    public static final Creator<RecentContact> CREATOR = new Creator<RecentContact>() {
        @Override
        public RecentContact createFromParcel(Parcel parcel) {
            return new RecentContact(parcel);
        }

        @Override
        public RecentContact[] newArray(int i) {
            return new RecentContact[i];
        }
    };

    /**
     * Returns the first character of CharacterParser's getSelling result for name, upper-cased,
     * when it is a letter A to Z, and "#" otherwise. For example, a result of "li" gives "L", "9x"
     * gives "#", and an empty result gives "#".
     */
    public String getSortLetters() {
        String pinyin = CharacterParser.getInstance().getSelling(name);
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        // Only the first character counts. Upper-casing before the [A-Z] check lets a lower-case
        // first letter pass.
        String sortString = pinyin.substring(0, 1).toUpperCase();
        if (sortString.matches("[A-Z]")) {
            return sortString.toUpperCase();
        } else {
            return "#";
        }
    }
}
