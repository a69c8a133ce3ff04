/*
 * Deal holds one trade record between a seller and a buyer and carries it across Android parcels,
 * writing its own fields after those of the Model base in a fixed order that the Parcel
 * constructor reads back in the same sequence. It also formats the cash amount and a one-hour
 * countdown for display, and launchBtc fills a new deal from its arguments and passes it to the
 * shared BlockNewApi instance through save_new.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Observable;

import java.math.BigDecimal;

import org.dalrorix.blocknew.BlockNewApi;

public class Deal extends Model {

    public static final Parcelable.Creator<Deal> CREATOR = new Parcelable.Creator<Deal>() {
        public Deal createFromParcel(Parcel source) {
            return new Deal(source);
        }

        public Deal[] newArray(int size) {
            return new Deal[size];
        }
    };

    public String bid_id;

    public String seller_id;

    public String buyer_id;

    public String coin_id;

    public String golds;

    public int cash;

    public String txid;

    public String buyer_address;

    public String error;

    public int state;

    /**
     * cash is held in hundredths, so it is divided by 100 exactly: 1234 gives "12.34", 5 gives
     * "0.05" and 100 gives "1". Dividing by 100 always ends, so divide without a rounding mode
     * cannot throw here.
     */
    public String cashString() {
        BigDecimal money = new BigDecimal(cash).divide(new BigDecimal(100));
        return money.toPlainString();
    }

    public Deal() {
    }

    /**
     * Reads in the same order writeToParcel writes; a field added to one method must go to the
     * same position in the other, or every later value lands in the wrong field.
     */
    public Deal(Parcel in) {
        super(in);

        bid_id = in.readString();
        seller_id = in.readString();
        buyer_id = in.readString();
        coin_id = in.readString();
        golds = in.readString();
        cash = in.readInt();
        txid = in.readString();
        buyer_address = in.readString();
        error = in.readString();
        state = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(bid_id);
        dest.writeString(seller_id);
        dest.writeString(buyer_id);
        dest.writeString(coin_id);
        dest.writeString(golds);
        dest.writeInt(cash);
        dest.writeString(txid);
        dest.writeString(buyer_address);
        dest.writeString(error);
        dest.writeInt(state);
    }

    public String getTime() {
        // Counts down to one hour after create_time and formats the rest as minutes and seconds:
        // with 605000 ms left, dm is 10 and ds is 5, giving "10:05"; once the hour has passed the
        // text stays "00:00".
        long time = create_time.getTime() + 1000 * 60 * 60 - System.currentTimeMillis();
        String data = "00:00"; //剩余时间

        if (time > 0) {
            int dm = (int) (time / (1000 * 60));
            int ds = (int) (time - (dm * 1000 * 60)) / 1000;
            data = String.format("%02d:%02d", dm, ds);
        }

        return data;
    }

    /**
     * coin_id, txid, error and state keep their defaults; the returned Observable is whatever
     * save_new returns for this deal.
     */
    public static Observable<Deal> launchBtc(String seller_id, String buyer_id, String golds, int cash, String buyer_address) {
        Deal deal = new Deal();
        deal.buyer_id = buyer_id;
        deal.seller_id = seller_id;
        deal.cash = cash;
        deal.golds = golds;
        deal.buyer_address = buyer_address;

        return BlockNewApi.getInstance().save_new(deal);
    }
}
