/*
 * Holds the fields of a trade carried inside DealMessage's content string and converts them to and
 * from JSON. The String constructor fills each field whose key is present, and toJson writes them
 * back under the same keys, so a DealParams built from toJson's output has the same values. All
 * values are kept as strings; DealMessageProvider reads buyer_id, golds, cash and message to draw
 * the bubble.
 */
package org.dalrorix.blocknew.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class DealParams extends IMParams {
    private String deal_id;//         -- 交易ID
    private String buyer_id;//        -- 买家ID
    private String seller_id;//       -- 卖家ID
    private String address;//   -- 地址
    private String coin_id;

    /**
     * golds is shown as-is as the coin quantity, while cash is converted for display by
     * DealMessageProvider.formatCash.
     */
    private String golds;
    private String cash;
    private String message;

    public DealParams() {
    }

    /**
     * getString converts values that are not strings, so "cash": 12345 is stored as "12345".
     * Absent keys stay null, malformed JSON leaves every field null, and an exception part-way
     * keeps the fields already set.
     */
    public DealParams(String json) {
        try {
            JSONObject obj = new JSONObject(json);

            if(obj.has("deal_id"))
                this.deal_id = obj.getString("deal_id");

            if(obj.has("buyer_id"))
                this.buyer_id = obj.getString("buyer_id");

            if(obj.has("seller_id"))
                this.seller_id = obj.getString("seller_id");

            if(obj.has("coin_id"))
                this.coin_id = obj.getString("coin_id");

            if(obj.has("golds"))
                this.golds = obj.getString("golds");

            if(obj.has("cash"))
                this.cash = obj.getString("cash");

            if(obj.has("address"))
                this.address = obj.getString("address");

            if(obj.has("message"))
                this.message = obj.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * put with a null value drops the key, so unset fields are left out instead of being written
     * as JSON null; parsing the result leaves them null again.
     */
    @Override
    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("deal_id", deal_id);
            obj.put("buyer_id", buyer_id);
            obj.put("seller_id", seller_id);
            obj.put("golds", golds);
            obj.put("coin_id", coin_id);
            obj.put("cash", cash);
            obj.put("address", address);
            obj.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public String getGolds() {
        return golds;
    }

    public void setGolds(String golds) {
        this.golds = golds;
    }

    public String getCoin_id() {
        return coin_id;
    }

    public void setCoin_id(String coin_id) {
        this.coin_id = coin_id;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getDeal_id() {
        return deal_id;
    }

    public void setDeal_id(String deal_id) {
        this.deal_id = deal_id;
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
