/*
 * Holds one topic record with its text, media paths, counters and an embedded Author, and moves it
 * across Android components as a Parcelable. CREATOR rebuilds instances through the Parcel
 * constructor. That constructor reads fields in the same order writeToParcel writes them, after
 * the base Model fields that super handles. The cover and media getters return the stored paths
 * passed through CommonUtils.getHttpUrl and leave the raw fields unchanged.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.dalrorix.blocknew.utils.common.CommonUtils;

public class Topic extends Model {

    public static final Parcelable.Creator<Topic> CREATOR = new Parcelable.Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel source) {
            return new Topic(source);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };

    public String author_id;

    public Author author;

    public String room_id;

    public String title;

    public String content;

    public String cover;

    public String url;

    public String media_1;

    public String media_2;

    public String media_3;

    public String xpath;

    public int state;

    public int total_likes;

    public int total_dislikes;

    public int total_reads;

    public Topic() {
    }

    /**
     * Reads must mirror writeToParcel one for one: base fields first, then ten strings, then four
     * ints, then the Author last. Reordering either side shifts every later value into the wrong
     * field.
     */
    public Topic(Parcel in) {
        super(in);

        this.author_id = in.readString();
        this.room_id = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.cover = in.readString();
        this.url = in.readString();

        this.media_1 = in.readString();
        this.media_2 = in.readString();
        this.media_3 = in.readString();

        this.xpath = in.readString();
        this.state = in.readInt();
        this.total_likes = in.readInt();
        this.total_dislikes = in.readInt();
        this.total_reads = in.readInt();

        // Author is read with its own class loader so the nested Parcelable's CREATOR can be
        // resolved.
        this.author = in.readParcelable(Author.class.getClassLoader());
    }

    /**
     * Returns CommonUtils.getHttpUrl applied to the stored cover, and the three media getters
     * follow the same pattern. The public field itself stays as stored.
     */
    public String getCover() {
        return CommonUtils.getHttpUrl(cover);
    }

    public String getMedia_1() {
        return CommonUtils.getHttpUrl(media_1);
    }

    public String getMedia_2() {
        return CommonUtils.getHttpUrl(media_2);
    }

    public String getMedia_3() {
        return CommonUtils.getHttpUrl(media_3);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.author_id);
        dest.writeString(this.room_id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.cover);

        dest.writeString(this.url);
        dest.writeString(this.media_1);
        dest.writeString(this.media_2);
        dest.writeString(this.media_3);
        dest.writeString(this.xpath);
        dest.writeInt(this.state);
        dest.writeInt(this.total_likes);
        dest.writeInt(this.total_dislikes);
        dest.writeInt(this.total_reads);

        dest.writeParcelable(this.author, flags);
    }
}
