package org.dalrorix.blocknew.models;

import android.os.Parcel;

/**
 * Project application by a customer, tracked by state from not submitted through issued or failed.
 */
public class Project extends Model {
    public String customer_id;  // 客户 id

    public String name; // 名称

    public String url; // URL

    public String icon; // 图标 URL

    public String unit; // 单元 URL

    public String coin_id; // 代币 id

    public String contact; // 联系人

    public String address; // 发行地址

    public String mobile; // 联系电话

    public String reject_reason; // 失败原因

    public int state; // 0 未提交 1 未审核 2 拒绝 3 可通过 4 已发行 5 失败

    public Project() { super(); }

    /**
     * The parcel carries the ten string fields in this order, after the base fields, followed by
     * state.
     */
    public Project(Parcel in) {
        super(in);
        this.customer_id = in.readString();
        this.name = in.readString();
        this.url = in.readString();
        this.icon = in.readString();
        this.unit = in.readString();
        this.coin_id = in.readString();
        this.contact = in.readString();
        this.address = in.readString();
        this.mobile = in.readString();
        this.reject_reason = in.readString();
        this.state = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customer_id);
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeString(this.icon);
        dest.writeString(this.unit);
        dest.writeString(this.coin_id);
        dest.writeString(this.contact);
        dest.writeString(this.address);
        dest.writeString(this.mobile);
        dest.writeString(this.reject_reason);
        dest.writeInt(this.state);
    }

    public static final Creator<Project> CREATOR = new Creator<Project>() {
        @Override
        public Project createFromParcel(Parcel source) {
            return new Project(source);
        }

        @Override
        public Project[] newArray(int size) {
            return new Project[size];
        }
    };
}
