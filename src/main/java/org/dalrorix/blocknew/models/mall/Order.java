/*
 * Holds one mall order as the client receives it (buyer contact, status codes, money amounts as
 * strings, timestamps, tracking data and the purchased cart lines) and passes it between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel are a matched pair. Each
 * handles the Model fields first and then this class's fields in one fixed sequence, so a field
 * added, removed or moved in one must change the same way in the other. Most getters return fields
 * as stored, while the two fee getters and getUnit put a fixed default in place of a missing
 * value.
 */
package org.dalrorix.blocknew.models.mall;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.utils.common.StringUtil;

public class Order extends Model {

    public String name;
    public String order_sn;
    public String customer_id;
    public int order_status;
    public int shipping_status;
    public int pay_status;
    public int other_status;
    public String show_order_status;
    public String show_other_status;
    public int show_button_status;
    public String mobile;
    public String address_details;  // 收货人收货地址
    public String remark;
    public int pay_id;

    public String pay_name;

    /**
     * Amounts stay as the strings received, so nothing here parses or rounds them.
     */
    public String goods_amount;
    public String shipping_fee;   // 邮费
    public String pay_fee;   // 支付手续费用
    public String money_paid;
    public String order_amount;   // 订单总额
    public String order_integral;
    public String integral;
    public int buymax;

    public String discount;

    // 订单时间
    public String add_time;   // 下单时间
    public String confirm_time;   // 订单确认时间
    public String pay_time;   // 订单支付时间
    public String shipping_time;  // 配送时间
    public String shipping_no;  // 物流单号

    public String shipping_url;   // 物流单号URL


    public String msg;
    public String unit;
    public int integral_pay_status;
    public String coin_id;

    /**
     * Left null by the no-argument constructor; it is only filled by the Parcel constructor or by
     * a caller.
     */
    public ArrayList<GoodsCart> goods_list;


    public Order() {
        super();
    }

    /**
     * Rebuilds an order from a parcel written by writeToParcel. super(in) must run first because
     * the Model fields come before this class's fields in the stream.
     */
    public Order(Parcel in) {
        super(in);
        name = in.readString();
        order_sn = in.readString();
        customer_id = in.readString();
        order_status = in.readInt();
        shipping_status = in.readInt();
        pay_status = in.readInt();
        other_status = in.readInt();
        show_order_status = in.readString();
        show_other_status = in.readString();
        show_button_status = in.readInt();

        // name is read a second time because writeToParcel writes it twice at the matching
        // position. Dropping it on only one side would shift every later value by one slot, so
        // mobile would receive address_details and so on.
        name = in.readString();
        mobile = in.readString();
        address_details = in.readString();
        remark = in.readString();
        pay_id = in.readInt();

        pay_name = in.readString();

        goods_amount = in.readString();
        shipping_fee = in.readString();
        pay_fee = in.readString();
        money_paid = in.readString();
        order_amount = in.readString();
        order_integral = in.readString();
        integral = in.readString();
        buymax = in.readInt();

        discount = in.readString();
        add_time = in.readString();
        confirm_time = in.readString();
        pay_time = in.readString();
        shipping_time = in.readString();
        shipping_no = in.readString();
        shipping_url = in.readString();

        msg = in.readString();
        unit = in.readString();
        integral_pay_status = in.readInt();
        coin_id = in.readString();

        // Passes GoodsCart's class loader so the parcelled cart lines can be recreated. A list
        // written as null comes back as null.
        goods_list = in.readArrayList(GoodsCart.class.getClassLoader());
    }

    /**
     * Lets Android rebuild single orders and order arrays from a parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Order> CREATOR		= new Parcelable.Creator<Order>() {

        public Order createFromParcel(Parcel in)	{ return new Order(in); }
        public Order[] newArray(int size) 		    { return new Order[size]; }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(name);
        dest.writeString(order_sn);
        dest.writeString(customer_id);
        dest.writeInt(order_status);
        dest.writeInt(shipping_status);
        dest.writeInt(pay_status);
        dest.writeInt(other_status);
        dest.writeString(show_order_status);
        dest.writeString(show_other_status);
        dest.writeInt(show_button_status);

        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(address_details);
        dest.writeString(remark);
        dest.writeInt(pay_id);

        dest.writeString(pay_name);

        dest.writeString(goods_amount);
        dest.writeString(shipping_fee);
        dest.writeString(pay_fee);
        dest.writeString(money_paid);
        dest.writeString(order_amount);
        dest.writeString(order_integral);
        dest.writeString(integral);
        dest.writeInt(buymax);

        dest.writeString(discount);
        dest.writeString(add_time);
        dest.writeString(confirm_time);
        dest.writeString(pay_time);
        dest.writeString(shipping_time);
        dest.writeString(shipping_no);
        dest.writeString(shipping_url);

        dest.writeString(msg);
        dest.writeString(unit);
        dest.writeInt(integral_pay_status);
        dest.writeString(coin_id);

        // writeList records each element together with its type, which lets readArrayList in the
        // constructor restore GoodsCart objects.
        dest.writeList(goods_list);
    }

    @Override
    public String toString() {
        String description = "id: " + id
                + ", order_sn: " + order_sn + ", customer_id: " + customer_id + ", order_status: " + order_status
                + ", shipping_status: " + shipping_status + ", pay_status: " + pay_status + ", other_status: " + other_status
                + ", show_order_status: " + show_order_status + ", show_other_status: " + show_other_status + ", show_button_status: " + show_button_status
                + ", name: " + name;
        return description;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public int getOrder_status() {
        return order_status;
    }

    public int getShipping_status() {
        return shipping_status;
    }

    public int getPay_status() {
        return pay_status;
    }

    public int getOther_status() {
        return other_status;
    }

    /**
     * Returns the order-status display text, not show_other_status.
     */
    public String getShow_status() {
        return show_order_status;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress_details() {
        return address_details;
    }

    public String getRemark() {
        return remark;
    }

    public int getPay_id() {
        return pay_id;
    }

    public String getPay_name() {
        return pay_name;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public String getShipping_fee() {
        // Returns "0.00" when StringUtil.isEmpty flags the stored fee, so an order with no fee
        // still shows an amount. For example, a null shipping_fee reads as "0.00", while "12.50"
        // passes through unchanged.
        return StringUtil.isEmpty(shipping_fee) ? "0.00" : shipping_fee;
    }

    public String getPay_fee() {
        // Uses the same "0.00" fallback as getShipping_fee for a missing payment fee.
        return StringUtil.isEmpty(pay_fee) ? "0.00" : pay_fee;
    }

    public String getMoney_paid() {
        return money_paid;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getConfirm_time() {
        return confirm_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getShipping_time() {
        return shipping_time;
    }

    public String getShipping_no() {
        return shipping_no;
    }

    public String getShipping_url() {
        return shipping_url;
    }

    public ArrayList<GoodsCart> getGoods_list() {
        return goods_list;
    }

    public String getUnit() {
        // Only a null unit is replaced by the fixed default label. Any other value, including an
        // empty string, is returned as is.
        return (unit == null) ? "牛刀" : unit;
    }

}
