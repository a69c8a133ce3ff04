/*
 * Envelope holds one envelope record: its customer_id, room and title, an amount of one coin split
 * into a quantity of shares with a taken count, and a second coin and amount on the taking side.
 * Its fifteen plain fields and three nested objects go through an Android parcel after the Model
 * base fields in one fixed order. getPayRedPack loads an envelope by id, then runs a second query
 * for the coins named by coin_id and take_coin_id and attaches the matching Coin objects to coin
 * and takenCoin before emitting the envelope.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.dao.Conditions;

public class Envelope extends Model {

    public static final Parcelable.Creator<Envelope> CREATOR = new Parcelable.Creator<Envelope>() {
        public Envelope createFromParcel(Parcel source) {
            return new Envelope(source);
        }

        public Envelope[] newArray(int size) {
            return new Envelope[size];
        }
    };

    public String customer_id;

    public String room_id;

    public String title;

    public String coin_id;

    public String golds;

    public int quantity;

    public String taken;

    public int total_takens;

    public int state;

    public int category;

    public int visibility;

    public int priority;

    public String take_customer_id;

    public String take_coin_id;

    public String take_golds;

    public Customer customer;

    public Coin coin;//要支付的哪种货币

    public Coin takenCoin;//接受的哪种货币

    public Envelope() {
    }

    /**
     * Reading order must mirror writeToParcel: the fifteen plain fields first, then customer, coin
     * and takenCoin, each rebuilt with its own class's loader.
     */
    public Envelope(Parcel in) {
        super(in);

        customer_id = in.readString();
        room_id = in.readString();
        title = in.readString();
        coin_id = in.readString();
        golds = in.readString();
        quantity = in.readInt();
        taken = in.readString();
        total_takens = in.readInt();
        state = in.readInt();
        category = in.readInt();
        visibility = in.readInt();
        priority = in.readInt();
        take_customer_id = in.readString();
        take_coin_id = in.readString();
        take_golds = in.readString();
        customer = in.readParcelable(Customer.class.getClassLoader());
        coin = in.readParcelable(Coin.class.getClassLoader());
        takenCoin = in.readParcelable(Coin.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(customer_id);
        dest.writeString(room_id);
        dest.writeString(title);
        dest.writeString(coin_id);
        dest.writeString(golds);
        dest.writeInt(quantity);
        dest.writeString(taken);
        dest.writeInt(total_takens);
        dest.writeInt(state);
        dest.writeInt(category);
        dest.writeInt(visibility);
        dest.writeInt(priority);
        dest.writeString(take_customer_id);
        dest.writeString(take_coin_id);
        dest.writeString(take_golds);
        dest.writeParcelable(customer, flags);
        dest.writeParcelable(coin, flags);
        dest.writeParcelable(takenCoin, flags);
    }

    /**
     * 获取红包
     */
    public static Observable<Envelope> getPayRedPack(String id) {
        // The coin query needs the envelope's ids, so flatMap chains it after the id query, and
        // the caller receives the envelope only once the coin query has emitted.
        return BlockNewApi.getInstance().query_new(Envelope.class, Conditions.build("id", id))
                .flatMap(envelopes -> {
                    // Only the first match is used; an empty result makes get(0) throw, and the
                    // Observable then ends with that error instead of emitting.
                    Envelope envelope = envelopes.get(0);

                    //查询红包相关的货币
                    List<String> coin_ids = new ArrayList<>();
                    coin_ids.add(envelope.coin_id);
                    coin_ids.add(envelope.take_coin_id);

                    // One condition carrying a list of ids fetches both coins in a single query;
                    // when both ids are equal the list holds that id twice.
                    Conditions conditions = Conditions.build("id", coin_ids);

                    return BlockNewApi.getInstance().query_custom(Coin.class, conditions).map(coins -> {

                        // Both checks run for each coin rather than as else-if, so when coin_id
                        // and take_coin_id name the same coin it is set on both fields; an id with
                        // no matching coin leaves its field unchanged.
                        for (Coin o : coins) {
                            if (o.id.equals(envelope.coin_id)) {
                                envelope.coin = o;

                            }
                            if (o.id.equals(envelope.take_coin_id)) {
                                envelope.takenCoin = o;
                            }
                        }

                        return envelope;
                    });
                });
    }
}
