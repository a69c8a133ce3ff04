/*
 * Gathers a friend, customer or directory contact into one parcelable row for contact lists. Three
 * constructors fill different subsets of fields from Customer, Directory and Friend models.
 * setApplyFriend fills the same fields from a Friend seen from its other party. getShowName picks
 * the label, getSortLetters turns that label into an index letter, and getFriendType classifies
 * the row by which id fields are set. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, after Model's own fields; isChoose is not in that layout, so a row
 * read back from a parcel starts unchosen.
 */
package org.dalrorix.blocknew.localmodels;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.imkit.tools.CharacterParser;

import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Directory;
import org.dalrorix.blocknew.models.Friend;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;

public class FriendData extends Model {

    private String friend_model_id;
    private String friend_id;
    private String friend_customer_name;
    private String friend_nick_name;
    private String avatar;
    private String customer_id;
    private String apply;
    private String comment;
    private String name;
    private String phone;
    private String update_time;
    private String update_time_date;
    private String cno;
    private String source;
    private int state;
    private int certificate; //身份认证
    /**
     * Selection flag toggled through setChoose; it lives only in memory and is not written to the
     * parcel.
     */
    private boolean isChoose = false;


    public FriendData() {
    }

    /**
     * Must read in the same order and types as writeToParcel; super(in) consumes Model's fields
     * first, so a new field has to be added at the same position in both methods or every later
     * field shifts.
     */
    public FriendData(Parcel in) {
        super(in);
        this.friend_model_id = in.readString();
        this.friend_id = in.readString();
        this.friend_customer_name = in.readString();
        this.friend_nick_name = in.readString();
        this.avatar = in.readString();
        this.customer_id = in.readString();
        this.apply = in.readString();
        this.comment = in.readString();
        this.name = in.readString();
        this.phone = in.readString();
        this.update_time = in.readString();
        this.update_time_date = in.readString();
        this.cno = in.readString();
        this.source = in.readString();
        this.state = in.readInt();
        this.certificate = in.readInt();
    }

    /**
     * Builds a row from a customer alone, so friend_model_id stays null and getFriendType falls
     * through to the friend_id check, giving 2 when the customer id is non-empty.
     */
    public FriendData(Customer customer) {
        this.friend_id = customer.id;
        this.friend_customer_name = customer.name;
        this.avatar = customer.avatar;
        this.cno = customer.cno;
        this.certificate = customer.certificate;
    }

    /**
     * Builds a row from a directory entry: name and phone come from it, and friend_id is only the
     * customer_id the entry carries, so an entry without one gives type 1 in getFriendType.
     */
    public FriendData(Directory directory) {
        this.name = directory.name;
        this.phone = directory.mobile;
        this.customer_id = directory.owner_id;
        this.friend_id = directory.customer_id;
    }

    /**
     * Copies the relation from the Friend's own side: friend_id is the other party and customer_id
     * the owner. friend.update_time must be non-null because toString is called on it. When no
     * customer is attached the block below is skipped, leaving phone, cno, avatar,
     * friend_customer_name and certificate unset.
     */
    public FriendData(Friend friend) {
        this.friend_model_id = friend.id;
        this.friend_id = friend.friend_id;
        this.friend_nick_name = friend.nickname;
        this.customer_id = friend.customer_id;
        this.apply = friend.apply;
        this.comment = friend.comment;
        this.update_time = TimeDateUtil.getFormatTime(friend.update_time,"yyyy-MM-dd HH:mm:ss");
        this.update_time_date = friend.update_time.toString();
        this.source = friend.source;
        this.state = friend.state;

        if (friend.customer != null) {
            this.phone = friend.customer.mobile;
            this.cno = friend.customer.cno;
            this.avatar = friend.customer.avatar;
            this.friend_customer_name = friend.customer.name;
            this.certificate = friend.customer.certificate;
        }
    }

    /**
     * Rebuilds a Friend with only the relation fields; customer details and update times are not
     * copied back into it.
     */
    public Friend getFriend() {
        Friend friend = new Friend();
        friend.id = this.friend_model_id;
        friend.friend_id = this.friend_id;
        friend.nickname = this.friend_nick_name;
        friend.customer_id = this.customer_id;
        friend.apply = this.apply;
        friend.comment = this.comment;
        friend.source = this.source;
        friend.state = this.state;
        return friend;
    }

    /**
     * Same mapping as the Friend constructor except friend_id and customer_id are swapped, so the
     * Friend's customer_id becomes this row's friend_id and the row views the relation from its
     * other party.
     */
    public void setApplyFriend(Friend friend) {
        this.friend_model_id = friend.id;
        this.friend_id = friend.customer_id;
        this.friend_nick_name = friend.nickname;
        this.customer_id = friend.friend_id;
        this.apply = friend.apply;
        this.comment = friend.comment;
        this.update_time = TimeDateUtil.getFormatTime(friend.update_time,"yyyy-MM-dd HH:mm:ss");
        this.update_time_date = friend.update_time.toString();
        this.source = friend.source;
        this.state = friend.state;

        if (friend.customer != null) {
            this.phone = friend.customer.mobile;
            this.cno = friend.customer.cno;
            this.avatar = friend.customer.avatar;
            this.friend_customer_name = friend.customer.name;
            this.certificate = friend.customer.certificate;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.friend_model_id);
        dest.writeString(this.friend_id);
        dest.writeString(this.friend_customer_name);
        dest.writeString(this.friend_nick_name);
        dest.writeString(this.avatar);
        dest.writeString(this.customer_id);
        dest.writeString(this.apply);
        dest.writeString(this.comment);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.update_time);
        dest.writeString(this.update_time_date);
        dest.writeString(this.cno);
        dest.writeString(this.source);
        dest.writeInt(this.state);
        dest.writeInt(this.certificate);
    }

    public static final Parcelable.Creator<FriendData> CREATOR = new Parcelable.Creator<FriendData>() {
        @Override
        public FriendData createFromParcel(Parcel source) {
            FriendData friendData = new FriendData(source);
            return friendData;
        }

        @Override
        public FriendData[] newArray(int size) {
            return new FriendData[size];
        }
    };

    public String getFriend_model_id() {
        return friend_model_id;
    }

    public void setFriend_model_id(String friend_model_id) {
        this.friend_model_id = friend_model_id;
    }

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public String getFriend_customer_name() {
        return friend_customer_name;
    }

    public void setFriend_customer_name(String friend_customer_name) {
        this.friend_customer_name = friend_customer_name;
    }

    public String getFriend_nick_name() {
        return friend_nick_name;
    }

    public void setFriend_nick_name(String friend_nick_name) {
        this.friend_nick_name = friend_nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getApply() {
        return apply;
    }

    public void setApply(String apply) {
        this.apply = apply;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time_date(String update_time_date) {
        this.update_time_date = update_time_date;
    }

    public String getUpdate_time_date() {
        return update_time_date;
    }

    public void setCno(String cno) {
        this.cno = cno;
    }

    public String getCno() {
        return cno;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setCertificate(int certificate) {
        this.certificate = certificate;
    }

    public int getCertificate() {
        return certificate;
    }

    /**
     * Falls back from nickname to customer name to directory name, treating null and empty alike;
     * if all three are empty it returns an empty string, never null.
     */
    public String getShowName() {
        String name = "";
        // if a remark exists, show the remark
        if (!TextUtils.isEmpty(friend_nick_name)) {
            name = friend_nick_name;
        } else if (!TextUtils.isEmpty(friend_customer_name)) {
            name = friend_customer_name;
        } else if (!TextUtils.isEmpty(this.name)) {
            name = this.name;
        }
        return name;
    }

    /**
     * Returns 0 when friend_model_id is set, else 2 when friend_id is set, else 1; e.g. a row
     * built from a Directory entry with no customer_id gives 1.
     */
    public int getFriendType() {
        if (!TextUtils.isEmpty(this.getFriend_model_id())) {
            return 0;
        } else if (!TextUtils.isEmpty(this.getFriend_id())) {
            return 2;
        }
        return 1;
    }

    /**
     * Takes the first character of the spelling CharacterParser returns for getShowName and
     * upper-cases it. An empty spelling, or a first character outside A-Z, gives "#". A spelling
     * starting with "m" yields "M"; one starting with "3" yields "#".
     */
    public String getSortLetters() {
        String sortString = CharacterParser.getInstance().getSelling(this.getShowName());
        if (TextUtils.isEmpty(sortString)) {
            return "#";
        }
        String firstWord = sortString.substring(0, 1).toUpperCase();
        // If not a-z,set #
        if (firstWord.matches("[A-Z]")) {
            return firstWord.toUpperCase();
        } else {
            return "#";
        }
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
