/*
 * Room membership model. It can be built empty, from a customer id, name and room id (optionally
 * with a state), or from a Parcel. The parcel layout is the Model base fields, then seven flat
 * fields in declaration order, then the nested customer and group.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

public class Member extends Model {

    public String customer_id; // 群员id

    public String room_id; // 房间 id

    public int role; // 0 普通身份 1 管理员

    public String name; // 名称

    public String group_id; // 用户组 id

    public int state; // 0 待审核 1 通过 9 删除

    public int source; // 0 未知 1 明人引荐 2 皓讯 3 搜索 4 扫描

    public Customer customer; // 客户

    public Group group; // 用户组

    public Member() { super(); }

    /**
     * The argument order is customer id, name, room id, which differs from the field order. role
     * and state keep the int default 0, so by the field comments the member has the normal role
     * and is pending review; group_id, customer and group stay null.
     */
    public Member(String customer_id, String name, String room_id) {
        super();
        this.customer_id = customer_id;
        this.room_id = room_id;
        this.name = name;
        this.source = 0;
    }

    /**
     * Same as the three-argument constructor but also sets state; passing 1, for example, marks
     * the member as approved under the state codes. role stays 0.
     */
    public Member(String customer_id, String name, String room_id, int state) {
        super();
        this.customer_id = customer_id;
        this.room_id = room_id;
        this.name = name;
        this.state = state;
        this.source = 0;
    }

    public Member(Parcel in) {
        super(in);
        this.customer_id = in.readString();
        this.room_id = in.readString();
        this.role = in.readInt();
        this.name = in.readString();
        this.group_id = in.readString();
        this.state = in.readInt();
        this.source = in.readInt();
        this.customer = in.readParcelable(Customer.class.getClassLoader());
        this.group = in.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customer_id);
        dest.writeString(this.room_id);
        dest.writeInt(this.role);
        dest.writeString(this.name);
        dest.writeString(this.group_id);
        dest.writeInt(this.state);
        dest.writeInt(this.source);
        dest.writeParcelable(this.customer, flags);
        dest.writeParcelable(this.group, flags);
    }

    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel source) {
            return new Member(source);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };
}
