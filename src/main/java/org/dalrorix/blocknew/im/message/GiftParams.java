/*
 * Holds the fields of a gift message's JSON content. The String constructor reads each known key
 * from a JSON string, and toJson writes them back under the same keys, so output from one can be
 * read by the other. The provider and the conversation screen build one from the message content
 * whenever they need the gift's type, name, price or supplier.
 */
package org.dalrorix.blocknew.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftParams extends IMParams {



    /**
     * Kept as text; when displaying, the provider treats null or empty as "0".
     */
    private String cash;
    /**
     * Stays 0 when the key is absent or parsing stops before reaching it; the provider maps values
     * 1 to 4 to icons.
     */
    private int equip_type;
    private String name;
    private String virtual_currency;

    private String unit;

    private String equip_id;
    private String supplier_id;
    private String supplier_name;
    private String supplier_logo;
    private String supplier_customer_id;

    private String goods_id;

    /**
     * Leaves every String field null and equip_type 0; the setters fill them in.
     */
    public GiftParams() {

    }

    /**
     * Each key is read only when present, so an absent key keeps null, or 0 for equip_type.
     * getString turns a non-string value such as a number into its text form. getInt accepts a
     * number or a numeric string; any other equip_type value throws, and the catch then skips
     * every later key while keeping the ones already read.
     */
    public GiftParams(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);

            if (jsonObject.has("cash"))
                cash = jsonObject.getString("cash");

            if (jsonObject.has("equip_type"))
                equip_type = jsonObject.getInt("equip_type");

            if (jsonObject.has("name"))
                name = jsonObject.getString("name");

            if (jsonObject.has("virtual_currency"))
                virtual_currency = jsonObject.getString("virtual_currency");

            if (jsonObject.has("unit"))
                unit = jsonObject.getString("unit");

            if (jsonObject.has("equip_id"))
                equip_id = jsonObject.getString("equip_id");


            if (jsonObject.has("supplier_id"))
                supplier_id = jsonObject.getString("supplier_id");

            if (jsonObject.has("supplier_name"))
                supplier_name = jsonObject.getString("supplier_name");
            if (jsonObject.has("supplier_logo"))
                supplier_logo = jsonObject.getString("supplier_logo");
            if (jsonObject.has("supplier_customer_id"))
                supplier_customer_id = jsonObject.getString("supplier_customer_id");

            if (jsonObject.has("goods_id"))
                goods_id = jsonObject.getString("goods_id");


        } catch (JSONException e) {
            // Parse errors are only logged, so callers get a partly filled or empty object instead
            // of an exception.
            e.printStackTrace();
        }
    }

    /**
     * Writes all eleven keys. With Android's org.json, put with a null value drops the key, so
     * fields that were never set are left out rather than written as JSON null. equip_type is
     * always present.
     */
    @Override
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cash", cash);
            jsonObject.put("equip_type", equip_type);
            jsonObject.put("name", name);
            jsonObject.put("virtual_currency", virtual_currency);
            jsonObject.put("unit", unit);

            jsonObject.put("equip_id", equip_id);
            jsonObject.put("supplier_id", supplier_id);
            jsonObject.put("supplier_name", supplier_name);
            jsonObject.put("supplier_logo", supplier_logo);
            jsonObject.put("supplier_customer_id", supplier_customer_id);
            jsonObject.put("goods_id", goods_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public int getEquip_type() {
        return equip_type;
    }

    public void setEquip_type(int equip_type) {
        this.equip_type = equip_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }



    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getVirtual_currency() {
        return virtual_currency;
    }

    public void setVirtual_currency(String virtual_currency) {
        this.virtual_currency = virtual_currency;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getEquip_id() {
        return equip_id;
    }

    public void setEquip_id(String equip_id) {
        this.equip_id = equip_id;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getSupplier_logo() {
        return supplier_logo;
    }

    public void setSupplier_logo(String supplier_logo) {
        this.supplier_logo = supplier_logo;
    }

    public String getSupplier_customer_id() {
        return supplier_customer_id;
    }

    public void setSupplier_customer_id(String supplier_customer_id) {
        this.supplier_customer_id = supplier_customer_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
