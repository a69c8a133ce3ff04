/*
 * Holds an activity's title, logo, target and share settings, built either from a JSON string or
 * from a Parcel. The JSON constructor keeps the raw text in jsonStr and copies each known key when
 * it is present. The Parcel constructor and writeToParcel move the six parsed fields after the
 * base Model fields.
 */
package org.dalrorix.blocknew.models.mall;

import android.os.Parcel;
import android.os.Parcelable;

import org.dalrorix.blocknew.models.Model;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityResult extends Model {

    public static final Parcelable.Creator<ActivityResult> CREATOR = new Parcelable.Creator<ActivityResult>() {
        @Override
        public ActivityResult createFromParcel(Parcel source) {
            return new ActivityResult(source);
        }

        @Override
        public ActivityResult[] newArray(int size) {
            return new ActivityResult[size];
        }
    };

    public String title;
    public String logo;
    public String target;
    public String share_title;
    public String share_content;
    public int is_share;
    public String jsonStr;

    /**
     * jsonStr is set before parsing, so the raw text survives a parse failure. Keys are read one
     * after another, so if one throws, earlier fields keep their values and later ones stay null
     * or 0. For example, is_share holding "yes", which getInt cannot convert, leaves the five
     * string fields set and is_share at 0.
     */
    public ActivityResult(String result) {
        jsonStr = result;
        try {
            JSONObject json = new JSONObject(result);
            if (json.has("title")) {
                this.title = json.getString("title");
            }
            if (json.has("logo")) {
                this.logo = json.getString("logo");
            }
            if (json.has("target")) {
                this.target = json.getString("target");
            }
            if (json.has("share_title")) {
                this.share_title = json.getString("share_title");
            }
            if (json.has("share_content")) {
                this.share_content = json.getString("share_content");
            }
            if (json.has("is_share")) {
                this.is_share = json.getInt("is_share");
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ActivityResult() {
    }

    public ActivityResult(Parcel in) {
        super(in);
        this.title = in.readString();
        this.logo = in.readString();
        this.target = in.readString();
        this.share_title = in.readString();
        this.share_content = in.readString();
        this.is_share = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(logo);
        dest.writeString(target);
        dest.writeString(share_title);
        dest.writeString(share_content);
        dest.writeInt(is_share);
    }
}
