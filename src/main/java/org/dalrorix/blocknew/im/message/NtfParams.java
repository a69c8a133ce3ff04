/*
 * Parses notification JSON into fields, reading each one only when its key is present, and toJson
 * writes the same seven keys back. The category string decides the kind of notification: the TYPE_
 * constants list the known values, and each is* predicate compares category to one of them.
 * getCreatAt converts the createdAt text into epoch milliseconds.
 */
package org.dalrorix.blocknew.im.message;

import android.text.TextUtils;
import android.util.Log;

import java.util.Date;

import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class NtfParams extends IMParams {

    /**
     * The values that the is* predicates below match against category.
     */
    public static final String TYPE_FRIEND = "friend";
    public static final String TYPE_ROOM = "room";
    public static final String TYPE_BULLETIN = "bulletin";
    public static final String TYPE_MEMBER = "member";
    public static final String TYPE_MINE = "mine";
    public static final String TYPE_JOIN = "join-round";
    public static final String TYPE_LEAVE = "leave-round";
    public static final String TYPE_RESULT = "result";

    public static final String TYPE_TAKEN = "taken";

    private String category;
    private String msg;

    private String customer_id;


    private String round;
    private String game_id;
    private String room_id;
    private String createdAt;

    /**
     * Every field is read with getString, so numbers arrive as text. A JSON error is only logged;
     * fields read before it stay set and the rest stay null.
     */
    public NtfParams(String content) {

        try {
            JSONObject jsonObject = new JSONObject(content);

            if (jsonObject.has("category"))
                category = jsonObject.getString("category");
            if (jsonObject.has("msg"))
                msg = jsonObject.getString("msg");
            if (jsonObject.has("customer_id"))
                customer_id = jsonObject.getString("customer_id");
            if (jsonObject.has("round"))
                round = jsonObject.getString("round");
            if (jsonObject.has("createdAt"))
                createdAt = jsonObject.getString("createdAt");
            if (jsonObject.has("game_id"))
                game_id = jsonObject.getString("game_id");
            if (jsonObject.has("room_id"))
                room_id = jsonObject.getString("room_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Keys whose field is null are dropped by put, so the output holds only the fields that were
     * set.
     */
    @Override
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("category", category);
            jsonObject.put("msg", msg);
            jsonObject.put("customer_id", customer_id);
            jsonObject.put("round", round);
            jsonObject.put("createdAt", createdAt);
            jsonObject.put("game_id", game_id);
            jsonObject.put("room_id", room_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMsg() {
        return msg;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Each predicate calls equals on category, so category must be non-null before any is* call.
     */
    public boolean isTaken() {
        return category.equals(TYPE_TAKEN);
    }

    public boolean isFriend() {
        return category.equals(TYPE_FRIEND);
    }

    public boolean isRoom() {
        return category.equals(TYPE_ROOM);
    }

    public boolean isBulletin() {
        return category.equals(TYPE_BULLETIN);
    }

    public boolean isMember() {
        return category.equals(TYPE_MEMBER);
    }
    public boolean isMine() {
        return category.equals(TYPE_MINE);
    }

    public boolean isJoin() {
        return category.equals(TYPE_JOIN);
    }

    public boolean isLeave() {
        return category.equals(TYPE_LEAVE);
    }

    public boolean isResult() {
        return category.equals(TYPE_RESULT);
    }


    public String getRound() {
        return round;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Returns 0 for a null or empty createdAt. Otherwise it parses the text with a pattern that
     * expects a 'T' between date and time and a general time zone suffix, and returns the result
     * as milliseconds since the epoch.
     */
    public long getCreatAt (){
        if (!TextUtils.isEmpty(createdAt)){

            Date date = TimeDateUtil.getDateFormString(createdAt,"yyyy-MM-dd'T'HH:mm:ssz");
            // Logs the parsed instant in the pattern yyyy-MM-dd HH:mm:ss, without the zone, at
            // error level under the tag ">>>".
            Log.e(">>>",TimeDateUtil.getFormatTime(date,"yyyy-MM-dd HH:mm:ss"));
            return date.getTime();
        }
        return 0;
    }
}
