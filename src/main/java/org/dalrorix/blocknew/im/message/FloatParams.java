/*
 * Holds the fields carried as JSON in a floating-item message: a sender name, an integer
 * equip_type, text content, a uri and a send time. The String constructor reads each key that is
 * present, and toJson writes all of them back under the same keys. send_time is kept as the
 * original string and is parsed to a number only by its getter.
 */
package org.dalrorix.blocknew.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatParams extends IMParams {
    private String user_name;
    private int equip_type;
    private String content;
    private String uri;
    private String send_time;

    public FloatParams() {
    }

    public FloatParams(String json) {
        try {
            JSONObject obj = new JSONObject(json);

            if(obj.has("user_name"))
                this.user_name = obj.getString("user_name");

            // getInt also accepts numeric strings such as "2". If the key is absent, equip_type
            // stays 0, and toJson always writes it because an int cannot be null.
            if(obj.has("equip_type"))
                this.equip_type = obj.getInt("equip_type");

            if(obj.has("content"))
                this.content = obj.getString("content");

            if(obj.has("uri"))
                this.uri = obj.getString("uri");

            if(obj.has("send_time"))
                this.send_time = obj.getString("send_time");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_name", user_name);
            obj.put("equip_type", equip_type);
            obj.put("content", content);
            obj.put("uri", uri);
            obj.put("send_time", send_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getEquip_type() {
        return equip_type;
    }

    public void setEquip_type(int equip_type) {
        this.equip_type = equip_type;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns 0 when no send_time was set; a non-numeric value, such as one with a decimal point,
     * makes Long.parseLong throw NumberFormatException.
     */
    public long getSend_time() {
        return send_time == null ? 0 : Long.parseLong(send_time);
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }
}
