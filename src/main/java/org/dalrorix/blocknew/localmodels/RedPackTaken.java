/*
 * Turns the Taken rows of one envelope into display items that carry the taker's name and avatar.
 * getTakenList fetches a page of Taken rows, collects their customer ids, queries all those
 * customers in one request, and joins the two lists in memory. The Parcel constructor and
 * writeToParcel share one field order after Model's fields: customer_id, envelope_id, name,
 * avatar, golds.
 */
package org.dalrorix.blocknew.localmodels;

import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.Taken;

public class RedPackTaken extends Model {

    private String customer_id; //客户id
    private String envelope_id; //红包id
    private String golds;
    private String avatar;
    private String name;


    public RedPackTaken() {
    }

    /**
     * name and avatar come before golds in the parcel, unlike the declaration order; both parcel
     * methods must keep this same order.
     */
    public RedPackTaken(Parcel in) {
        super(in);
        this.customer_id = in.readString();
        this.envelope_id = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.golds = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customer_id);
        dest.writeString(this.envelope_id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.golds);
    }

    public static final Parcelable.Creator<RedPackTaken> CREATOR = new Parcelable.Creator<RedPackTaken>() {
        @Override
        public RedPackTaken createFromParcel(Parcel in) {
            return new RedPackTaken(in);
        }

        @Override
        public RedPackTaken[] newArray(int size) {
            return new RedPackTaken[size];
        }
    };

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }


    public String getEnvelope_id() {
        return envelope_id;
    }

    public void setEnvelope_id(String envelope_id) {
        this.envelope_id = envelope_id;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public String getGolds() {
        return golds;
    }

    public void setGolds(String golds) {
        this.golds = golds;
    }

    /**
     * The customer lookup starts only after the Taken page arrives, inside flatMap, as a single
     * query matching id against the collected list; duplicate customer ids stay in that list as
     * they are.
     */
    public static Observable<ArrayList<RedPackTaken>> getTakenList(String envelopId, String goldId, int page) {
        return BlockNewApi.getInstance().query_new(Taken.class, Conditions.build("envelope_id", envelopId), Filters.buildLastestPage(page)).flatMap(takens -> {
            Conditions conditions = Conditions.build();
            ArrayList<String> customer_ids = new ArrayList<>();
            for (Taken taken : takens) {
                customer_ids.add(taken.customer_id);
            }
            conditions.add("id", customer_ids);
            return BlockNewApi.getInstance().query_custom(Customer.class, conditions).map(customers -> {
                ArrayList<RedPackTaken> redPackTakens = new ArrayList<>();
                for (Taken taken : takens) {
                    // id and timestamps come from the Taken row, so each item carries the Taken
                    // id, not the customer id.
                    RedPackTaken redPackTaken = new RedPackTaken();
                    redPackTaken.setCustomer_id(taken.customer_id);
                    redPackTaken.setEnvelope_id(taken.envelope_id);
                    redPackTaken.setGolds(taken.golds);
                    redPackTaken.id = taken.id;
                    redPackTaken.create_time = taken.create_time;
                    redPackTaken.update_time = taken.update_time;
                    // Each taken is matched by scanning all customers; a taken whose customer is
                    // absent keeps a null name and avatar, and taken.customer_id must be non-null
                    // because equals is called on it.
                    for (Customer customer : customers) {
                        if (taken.customer_id.equals(customer.id)) {
                            redPackTaken.setName(customer.name);
                            redPackTaken.setAvatar(customer.avatar);
                        }
                    }
                    redPackTakens.add(redPackTaken);
                }
                return redPackTakens;
            });
        });
    }
}
