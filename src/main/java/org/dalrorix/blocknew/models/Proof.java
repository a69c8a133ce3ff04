/*
 * Evidence record model holding a customer id and a category id, descriptive text, media and
 * handwriting URLs, a signature, a public key, a transaction id, a proof number, an algorithm name
 * and an int state. It is parceled as the Model base fields, then the thirteen strings in
 * declaration order, then state, with no nested objects.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

public class Proof extends Model {
    public String customer_id; // 群所属客户 id

    public String proof_category_id; // 证据类别 id

    public String name; // 名称

    public String title; // 标题

    public String comment; // 描述

    public String handwritten_url; // 手写生命 URL

    public String media_mime; // 媒体 内容类型

    public String media_url; // 媒体 URL

    public String signature; // 签名

    public String pubkey; // 公钥

    public String txid; // 交易 txid

    public String prfno; // 证据唯一编码

    public String algo; // 算法

    public int state; // 0 等待确认 1 执行中 2 暂停 3 终止

    public Proof() { super(); }

    /**
     * Reads the thirteen strings before the int state. Adding a field means putting the read here
     * and the write in writeToParcel at the same position; otherwise every later field shifts.
     */
    public Proof(Parcel in) {
        super(in);
        this.customer_id = in.readString();
        this.proof_category_id = in.readString();
        this.name = in.readString();
        this.title = in.readString();
        this.comment = in.readString();
        this.handwritten_url = in.readString();
        this.media_mime = in.readString();
        this.media_url = in.readString();
        this.signature = in.readString();
        this.pubkey = in.readString();
        this.txid = in.readString();
        this.prfno = in.readString();
        this.algo = in.readString();
        this.state = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customer_id);
        dest.writeString(this.proof_category_id);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.comment);
        dest.writeString(this.handwritten_url);
        dest.writeString(this.media_mime);
        dest.writeString(this.media_url);
        dest.writeString(this.signature);
        dest.writeString(this.pubkey);
        dest.writeString(this.txid);
        dest.writeString(this.prfno);
        dest.writeString(this.algo);
        dest.writeInt(this.state);
    }

    /**
     * Android looks up this field by name to rebuild a Proof from a Parcel and to make Proof
     * arrays for typed parcel arrays.
     */
    public static final Creator<Proof> CREATOR = new Creator<Proof>() {
        @Override
        public Proof createFromParcel(Parcel source) {
            return new Proof(source);
        }

        @Override
        public Proof[] newArray(int size) {
            return new Proof[size];
        }
    };
}
