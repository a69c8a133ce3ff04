/*
 * Describes a coin type: display strings, supply counts as longs, publishing, contract and mining
 * settings as strings, and an int state. writeToParcel writes the Model base fields and then every
 * field in a fixed sequence that differs from the declaration order, and the Parcel constructor
 * reads that same sequence. toString builds a debug line from a subset of the fields, and showName
 * picks the label shown to users.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 币种
 */
public class Coin extends Model {

    public String icon;
    public String name;
    public String unit;
    public String min_unit;

    public long total;
    public long published;

    public String publish;
    public String url;
    public String comment;
    public String room_id;
    public String contract_address;
    public String customer_id;
    public String price;

    public String mine_golds;
    public String mine_difficulty;
    public String mine_spacing;

    public int state;

    public Coin(){}
    
    public Coin(Parcel in) {
        super(in);
        this.icon = in.readString();
        this.name = in.readString();
        this.unit = in.readString();
        this.min_unit = in.readString();
        // url is read right after min_unit, not where it is declared, because writeToParcel writes
        // it there; keep this sequence in step with the writer.
        this.url = in.readString();
        // total and published are longs, read with readLong to match writeLong.
        this.total = in.readLong();
        this.published = in.readLong();
        this.publish = in.readString();
        this.comment = in.readString();
        this.contract_address = in.readString();
        this.state = in.readInt();
        this.customer_id = in.readString();
        this.room_id = in.readString();
        this.price = in.readString();
        this.mine_golds = in.readString();
        this.mine_difficulty = in.readString();
        this.mine_spacing = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeString(this.unit);
        dest.writeString(this.min_unit);
        dest.writeString(this.url);
        dest.writeLong(this.total);
        dest.writeLong(this.published);
        dest.writeString(this.publish);
        dest.writeString(this.comment);
        dest.writeString(this.contract_address);
        dest.writeInt(this.state);
        dest.writeString(this.customer_id);
        dest.writeString(this.room_id);
        dest.writeString(this.price);
        dest.writeString(this.mine_golds);
        dest.writeString(this.mine_difficulty);
        dest.writeString(this.mine_spacing);
    }

    public static final Parcelable.Creator<Coin> CREATOR = new Parcelable.Creator<Coin>() {
        @Override
        public Coin createFromParcel(Parcel source) {
            return new Coin(source);
        }

        @Override
        public Coin[] newArray(int size) {
            return new Coin[size];
        }
    };

    @Override
    public String toString() {
        // Lists id, total, published, publish, name, unit, min_unit, url, icon, comment and
        // contract_address, but leaves out state, price, customer_id, room_id and the mining
        // fields.
        return "id: " + this.id + ", total: " + this.total + ", published: " + this.published + ", publish: " + this.publish +
                ", name: " + this.name + ", unit: " + this.unit + ", min_unit: " + this.min_unit + ", url: " + this.url +
                ", icon: " + this.icon + ", comment: " + this.comment + ", contract_address: " + this.contract_address;
    }

    //名字不为空显示名字，名字为空显示单位
    public String showName() {
        // TextUtils.isEmpty is true for both null and an empty string, so either one falls back to
        // unit. For example, name null with unit "ABC" returns "ABC", and unit is returned even
        // when it is null itself.
        if(TextUtils.isEmpty(name)){
            return unit;
        }else {
            return name;
        }
    }
}
