/*
 * Holds the parameters returned for starting a payment (app and merchant ids, prepay id, package,
 * nonce, timestamp and signature) plus the total, payment status and a message, and makes them
 * Parcelable. The Parcel constructor and writeToParcel handle the Model fields first and then
 * these eleven strings in identical order, so both must be edited together.
 */
package org.dalrorix.blocknew.models.mall;

import android.os.Parcel;
import android.os.Parcelable;

import org.dalrorix.blocknew.models.Model;

public class PayResult extends Model {
    public String orderInfo;  // 加签的参数订单详情
    public String appid;  // 应用的AppID
    public String partnerid;  // 商家的id
    public String prepayid;
    /**
     * Named with a leading underscore because package is a reserved word in Java.
     */
    public String _package;  // 订单类型
    public String noncestr;
    public String timestamp;  // 时间戳
    public String sign;  // sign签名


    public String priceTotal;
    /**
     * Kept as a string, unlike the int pay_status in Order.
     */
    public String pay_status;
    public String message;


    public PayResult() {
        super();
    }

    public PayResult(Parcel in) {
        super(in);

        orderInfo = in.readString();
        appid = in.readString();
        partnerid = in.readString();
        prepayid = in.readString();
        _package = in.readString();
        noncestr = in.readString();
        timestamp = in.readString();
        sign = in.readString();

        priceTotal = in.readString();
        pay_status = in.readString();
        message = in.readString();
    }

    public static final Parcelable.Creator<PayResult> CREATOR		= new Parcelable.Creator<PayResult>() {

        public PayResult createFromParcel(Parcel in)	{ return new PayResult(in); }
        public PayResult[] newArray(int size) 		    { return new PayResult[size]; }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(orderInfo);
        dest.writeString(appid);
        dest.writeString(partnerid);
        dest.writeString(prepayid);
        dest.writeString(_package);
        dest.writeString(noncestr);
        dest.writeString(timestamp);
        dest.writeString(sign);

        dest.writeString(priceTotal);
        dest.writeString(pay_status);
        dest.writeString(message);
    }

    @Override
    public String toString() {
        String description = "id: " + id
                + ", orderInfo: " + orderInfo
                + ", appid: " + appid
                + ", partnerid: " + partnerid
                + ", prepayid: " + prepayid
                + ", _package: " + _package
                + ", noncestr: " + noncestr
                + ", timestamp: " + timestamp
                + ", sign: " + sign
                + ", priceTotal: " + priceTotal
                + ", pay_status: " + pay_status;
        return description;
    }

}
