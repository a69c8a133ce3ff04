/*
 * Represents a user: profile strings, int and long balances, three Date fields, and nested
 * Passcode, Invitation, Service and Secure objects. writeToParcel writes the Model base fields,
 * then strings and numbers, then the Dates as Serializable, and the four nested Parcelables last.
 * The Parcel constructor reads the exact same sequence, and CREATOR routes unparcelling through
 * it. getSortLetters reduces the name to a single A–Z key or "#".
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imkit.tools.CharacterParser;

import java.util.Date;

/**
 * 用户
 */
public class Customer extends Model {

    public String cno;                      // cno
    public String name;                     // 呢称
    public String avatar;                   // 头像
    public int sex;                         // 0: 女 1：男
    public String mobile;                   // 联系电话
    public String wxid;                     // 微信号
    public String alipayid;                 // 支付宝号
    public String city;                     // 城市
    public String comment;                  // 个性签名
    public long gold;                       // 积分
    public int cash;                        // 修行币
    public int total_blank_proofs;          // 空白凭证
    public int certificate;                 // 修行证书
    public Date birthday;                   // 出生年月
    public Date last_login;                 // 上次登录
    public Date this_login;                 // 本次登录

    public Passcode passcode;
    public Invitation invitation;
    public Service service;
    public Secure secure;

    public Customer() {}

    public Customer(Parcel in) {
        super(in);
        this.cno = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.sex = in.readInt();
        this.mobile = in.readString();
        this.wxid = in.readString();
        this.alipayid = in.readString();
        // comment is read before city, unlike the declaration order, because writeToParcel writes
        // comment first.
        this.comment = in.readString();
        this.city = in.readString();
        // gold is a long and cash an int, so each read call must match its write call or every
        // later field is misread.
        this.gold = in.readLong();
        this.cash = in.readInt();
        this.total_blank_proofs = in.readInt();
        this.certificate = in.readInt();
        // Dates go through readSerializable and need a cast back to Date; a null Date written by
        // writeSerializable comes back as null.
        this.birthday = (Date)in.readSerializable();
        this.last_login = (Date)in.readSerializable();
        this.this_login = (Date)in.readSerializable();
        // The four nested objects are read with their own class loaders, in the same Passcode,
        // Invitation, Service, Secure order in which they are written.
        this.passcode = in.readParcelable(Passcode.class.getClassLoader());
        this.invitation = in.readParcelable(Invitation.class.getClassLoader());
        this.service = in.readParcelable(Service.class.getClassLoader());
        this.secure = in.readParcelable(Secure.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.cno);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeInt(this.sex);
        dest.writeString(this.mobile);
        dest.writeString(this.wxid);
        dest.writeString(this.alipayid);
        dest.writeString(this.comment);
        dest.writeString(this.city);
        dest.writeLong(this.gold);
        dest.writeInt(this.cash);
        dest.writeInt(this.total_blank_proofs);
        dest.writeInt(this.certificate);
        dest.writeSerializable(this.birthday);
        dest.writeSerializable(this.last_login);
        dest.writeSerializable(this.this_login);
        dest.writeParcelable(this.passcode, flags);
        dest.writeParcelable(this.invitation, flags);
        dest.writeParcelable(this.service, flags);
        dest.writeParcelable(this.secure, flags);
    }

    public static final Parcelable.Creator<Customer> CREATOR = new Parcelable.Creator<Customer>() {
        @Override
        public Customer createFromParcel(Parcel source) {
            return new Customer(source);
        }

        @Override
        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };

    @Override
    public String toString() {
        // Includes birthday but leaves out avatar, the two login Dates and the nested objects.
        return "id: " + this.id + ", cno: " + this.cno + ", name: " + this.name + ", sex: " + this.sex + ", mobile: "
                + this.mobile + ", wxid: " + this.wxid + ", alipayid: " + this.alipayid + ", city: " + this.city +
                ", birthday: " + this.birthday + ", gold: " + this.gold + ", cash: " + this.cash + ", total_blank_proofs: " + this.total_blank_proofs
                + ", certificate: " + this.certificate + ", comment: " + this.comment;
    }

    //名字拼音首字母，非字母时返回 #
    public String getSortLetters() {
        // Null or empty names return "#" before CharacterParser is ever called.
        if (name == null || name.isEmpty()) {
            return "#";
        }
        // Takes the first character of the text that CharacterParser.getSelling returns for the
        // name and uppercases it; for example, if that text begins with "z", the key is "Z".
        String selling = CharacterParser.getInstance().getSelling(name).substring(0, 1).toUpperCase();
        // Only a single ASCII letter A–Z passes; a digit, a symbol or any other character, such as
        // "1", yields "#".
        if (selling.matches("[A-Z]")) {
            return selling.toUpperCase();
        } else {
            return "#";
        }
    }
}
