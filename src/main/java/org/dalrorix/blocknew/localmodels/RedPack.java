/*
 * Builds red-pack display objects from Envelope and Taken rows and carries them between Android
 * components as parcels. getGroupRedPack has two forms: one starts from a loaded Envelope, the
 * other loads the Envelope by the id in RedParams and takes sender and amount fields from
 * RedParams. Both zip a count of the envelope's Taken rows with the current user's own Taken rows
 * to fill takenCount and takened. getPrivateRedPack instead loads the Envelope and its sender
 * Customer and derives takenCount from the envelope state. When isOver holds, the group builders
 * store the elapsed time between creation and last update.
 */
package org.dalrorix.blocknew.localmodels;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.im.message.RedParams;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Envelope;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.Taken;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class RedPack extends Model {


    private String room_id;
    private String customer_id;//发送者客户id
    private String envelope_id;
    private String avatar;
    private String name;
    private String golds;//金额
    private int quantity;//发红包数
    private String taken;
    private String title;//标题
    private int takenCount;//所有的已领取人数
    private boolean takened;//自己是否领取
    private int state;
    private String max_taken_id;//最大红包id
    private String time; //领取用时
    private String coin_id;//货币类型


    public RedPack() {
    }

    /**
     * Reads in the exact order of writeToParcel; takened travels as an int and is true only for 1,
     * and max_taken_id is not in the layout, so it is null after unparceling.
     */
    public RedPack(Parcel in) {
        super(in);
        this.room_id = in.readString();
        this.customer_id = in.readString();
        this.avatar = in.readString();
        this.name = in.readString();
        this.title = in.readString();
        this.golds = in.readString();
        this.quantity = in.readInt();
        this.taken = in.readString();
        this.takenCount = in.readInt();
        this.state = in.readInt();
        this.takened = in.readInt() == 1;
        this.time = in.readString();
        this.envelope_id = in.readString();
        this.coin_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.room_id);
        dest.writeString(this.customer_id);
        dest.writeString(this.avatar);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.golds);
        dest.writeInt(this.quantity);
        dest.writeString(this.taken);
        dest.writeInt(this.takenCount);
        dest.writeInt(this.state);
        dest.writeInt(this.takened ? 1 : 0);
        dest.writeString(this.time);
        dest.writeString(this.envelope_id);
        dest.writeString(this.coin_id);
    }

    public static final Parcelable.Creator<RedPack> CREATOR = new Parcelable.Creator<RedPack>() {
        @Override
        public RedPack createFromParcel(Parcel source) {
            return new RedPack(source);
        }

        @Override
        public RedPack[] newArray(int size) {
            return new RedPack[size];
        }
    };

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGolds() {
        return golds;
    }

    public void setGolds(String golds) {
        this.golds = golds;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getTaken() {
        return taken;
    }

    public void setTaken(String taken) {
        this.taken = taken;
    }

    public int getTakenCount() {
        return takenCount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTakenCount(int takenCount) {
        this.takenCount = takenCount;
    }

    public void setTakened(boolean takened) {
        this.takened = takened;
    }

    public boolean getTakened() {
        return this.takened;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMax_taken_id() {
        return max_taken_id;
    }

    public void setMax_taken_id(String max_taken_id) {
        this.max_taken_id = max_taken_id;
    }

    /**
     * True only when the taken count equals quantity exactly; e.g. quantity 5 with 5 takens is
     * over, with 4 it is not.
     */
    public boolean isOver() {
        return takenCount == quantity;
    }

    /**
     * Runs the envelope's total Taken count and the current user's Taken query together and
     * combines them with zip, so one RedPack is emitted once both have emitted. envelope.customer
     * must be non-null because its avatar and name are read. takened is true when the user's query
     * returns any row, and the work is subscribed on a new thread.
     */
    public static Observable<RedPack> getGroupRedPack(Envelope envelope_arg) {
        final Envelope envelope = envelope_arg;
        Observable<ArrayList<Taken>> takenObservabler_my = BlockNewApi.getInstance().query_custom(Taken.class, Conditions.build("envelope_id", envelope.id).add("customer_id", BlockNewApi.getMeId()), Filters.build(), 1);
        return Observable.zip(BlockNewApi.getInstance().count(Taken.class, Conditions.build("envelope_id", envelope.id)), takenObservabler_my, (number, arrayList) -> {
            RedPack redPack = new RedPack();
            redPack.setCoin_id(envelope.coin_id);
            redPack.setState(envelope.state);
            redPack.setCustomer_id(envelope.customer_id);
            redPack.setAvatar(envelope.customer.avatar);
            redPack.setName(envelope.customer.name);
            redPack.setGolds(envelope.golds);
            redPack.setTitle(envelope.title);
            redPack.setQuantity(envelope.quantity);
            redPack.setTaken(envelope.taken);
            redPack.setRoom_id(envelope.room_id);
            redPack.setTakenCount(number);
            redPack.setTakened(arrayList.size() == 0 ? false : true);
            redPack.id = envelope.id;
            redPack.create_time = envelope.create_time;
            redPack.update_time = envelope.update_time;
            // time is filled only once every share is taken, measured from the envelope's
            // create_time to its update_time; otherwise it stays null.
            if (redPack.isOver()) {
                redPack.setTime(TimeDateUtil.getDateDif(redPack.create_time, envelope.update_time));
            }
            return redPack;
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * Loads the Envelope by the RedParams id first, then runs the same count and own-Taken zip.
     * Sender, avatar, name, amount, title and quantity come from RedParams, while state, taken,
     * coin id and times come from the loaded Envelope; room_id is the RedParams target id.
     */
    public static Observable<RedPack> getGroupRedPack(RedParams redArgs) {
        String envelope_id = redArgs.getId();
        String room_id = redArgs.getTargetId();
        return BlockNewApi.getInstance().queryOne(Envelope.class, envelope_id).flatMap(envelope -> {
            Observable<ArrayList<Taken>> takenObservabler_my = BlockNewApi.getInstance().query_custom(Taken.class, Conditions.build("envelope_id", envelope_id).add("customer_id", BlockNewApi.getMeId()), Filters.build(), 1);
            return Observable.zip(BlockNewApi.getInstance().count(Taken.class, Conditions.build("envelope_id", envelope_id)), takenObservabler_my, (number, arrayList) -> {
                RedPack redPack = new RedPack();
                redPack.setCoin_id(envelope.coin_id);
                redPack.setState(envelope.state);
                redPack.setCustomer_id(redArgs.getSendId());
                redPack.setAvatar(redArgs.getAvatar());
                redPack.setName(redArgs.getName());
                redPack.setGolds(redArgs.getGolds());
                redPack.setTitle(redArgs.getTitle());
                redPack.setQuantity(redArgs.getQuantity());
                redPack.setTaken(envelope.taken);
                redPack.setRoom_id(room_id);
                redPack.setTakenCount(number);
                redPack.setTakened(arrayList.size() == 0 ? false : true);
                redPack.id = envelope.id;
                redPack.create_time = envelope.create_time;
                redPack.update_time = envelope.update_time;
                if (redPack.isOver()) {
                    redPack.setTime(TimeDateUtil.getDateDif(redPack.create_time, envelope.update_time));
                }
                return redPack;
            }).subscribeOn(Schedulers.newThread());
        });
    }

    /**
     * Loads the Envelope, then its sender Customer by id. takenCount is derived from state rather
     * than counted: state 1 gives 1, any other state gives 0. room_id, title and time are left
     * unset here.
     */
    public static Observable<RedPack> getPrivateRedPack(RedParams redArgs) {
        String envelope_id = redArgs.getId();
        return BlockNewApi.getInstance().queryOne(Envelope.class, envelope_id).flatMap(envelope -> {
            return BlockNewApi.getInstance().query_custom(Customer.class, Conditions.build("id", envelope.customer_id), Filters.build(), 1).map(customers -> {
                // Requires the Customer query to return at least one row; an empty list makes
                // get(0) throw IndexOutOfBoundsException.
                Customer customer = customers.get(0);
                RedPack redPack = new RedPack();
                redPack.setState(envelope.state);
                redPack.setTakenCount(envelope.state == 1 ? 1 : 0);
                redPack.setCustomer_id(customer.id);
                redPack.setAvatar(customer.avatar);
                redPack.setGolds(envelope.golds);
                redPack.setQuantity(envelope.quantity);
                redPack.setTaken(envelope.taken);
                redPack.id = envelope.id;
                redPack.setCoin_id(envelope.coin_id);
                redPack.create_time = envelope.create_time;
                redPack.update_time = envelope.update_time;
                redPack.setName(customer.name);
                return redPack;
            }).subscribeOn(Schedulers.newThread());
        });
    }

    private void getMaxId() {
        String time = new Date().toString();
        BlockNewApi.getInstance()
                .query_new(Taken.class, Filters.build("offset", 0).add("limit", 1)
                        .add("order", "$lt " + time + ",golds DESC"))
                .subscribe(new RxSubscriber<ArrayList<Taken>>() {
                    @Override
                    public void _onNext(ArrayList<Taken> takens) {
                        if (takens.size() == 1) {
                            max_taken_id = takens.get(0).id;
                        }
                    }
                });
    }

    public String getEnvelope_id() {
        return envelope_id;
    }

    public void setEnvelope_id(String envelope_id) {
        this.envelope_id = envelope_id;
    }

    /**
     * Returns a fixed default coin id when none is set, null or empty, so the result is never
     * empty.
     */
    public String getCoin_id() {
        if (TextUtils.isEmpty(coin_id)) return "e783617071814d9e856023b7e9aca8c4";
        return coin_id;
    }

    public void setCoin_id(String coin_id) {
        this.coin_id = coin_id;
    }
}
