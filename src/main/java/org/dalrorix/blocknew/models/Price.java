/*
 * Market price model for one coin on one exchange, with the nested coin and exchange. The price
 * and the CNY figure are strings, while rounds, delta and volumn are ints. The Parcel layout is
 * the Model base fields, then the flat fields in declaration order, then coin and exchange.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

public class Price extends Model {

    public String coin_id; // 哪个币

    public String exchange_id; // 哪个交易所

    public int rounds; // 排位

    /**
     * Kept as a string, so no rounding happens when it passes through a Parcel or toString.
     */
    public String price; // 价格

    public String cny; // 人民币

    public int delta; // 百分比率

    public String currency; // 标币

    public int volumn; // 交易量

    public Coin coin; // 币

    public Exchange exchange; // 交易所

    public Price() { super(); }

    public Price(Parcel in) {
        super(in);
        this.coin_id = in.readString();
        this.exchange_id = in.readString();
        this.rounds = in.readInt();
        this.price = in.readString();
        this.cny = in.readString();
        this.delta = in.readInt();
        this.currency = in.readString();
        this.volumn = in.readInt();
        this.coin = in.readParcelable(Coin.class.getClassLoader());
        this.exchange = in.readParcelable(Exchange.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.coin_id);
        dest.writeString(this.exchange_id);
        dest.writeInt(this.rounds);
        dest.writeString(this.price);
        dest.writeString(this.cny);
        dest.writeInt(this.delta);
        dest.writeString(this.currency);
        dest.writeInt(this.volumn);
        dest.writeParcelable(this.coin, flags);
        dest.writeParcelable(this.exchange, flags);
    }

    public static final Creator<Price> CREATOR = new Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel source) {
            return new Price(source);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };

    /**
     * Lists the flat fields for logging and leaves out the nested coin and exchange and the three
     * timestamps; null values print as the word null.
     */
    @Override
    public String toString() {
        return "id: " + id + ", exchange_id: " + exchange_id + ", price: " + price + ", cny: " + cny + ", coin_id: " + coin_id + ", rounds: " + rounds + ", delta: " + delta + ", currency: " + currency + ", volumn: " + volumn;
    }
}
