/*
 * Holds a game's result statistics and the room they came from, and converts them to and from a
 * flat JSON object whose keys equal the field names. The String constructor copies each key only
 * when present, leaving absent fields null. toJson writes all thirteen fields back, so present
 * values round-trip as strings. GameStatisticsMessageProvider builds one from a message's content
 * and reads most fields directly, since only room_id is private.
 */
package org.dalrorix.blocknew.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class GameStatisticsParams extends IMParams {

    private String room_id;
    /**
     * Kept as text. The provider parses it as an int: a positive value means points won, zero or
     * below means points lost, and a non-integer leads to the error view.
     */
    public String this_win_number;
    public String this_win_times;
    public String this_answer_number;
    /**
     * total_win_number and best_win_number are shown as they are, with unit appended.
     */
    public String total_win_number;
    public String best_win_number;
    /**
     * Shown with a % appended, so it is stored without the sign.
     */
    public String this_win_rate;

    public String getAnswer_right() {
        return answer_right;
    }

    public void setAnswer_right(String answer_right) {
        this.answer_right = answer_right;
    }

    public String getPlatform_award() {
        return platform_award;
    }

    public void setPlatform_award(String platform_award) {
        this.platform_award = platform_award;
    }

    /**
     * Suffix appended to this_win_number, best_win_number and total_win_number when they are
     * displayed.
     */
    public       String unit;

    /**
     * When null, the provider shows a fixed fallback phrase instead of the room name.
     */
    public       String room_name;
    public String answer_right;
    /**
     * The provider shows its award row only when this is non-empty.
     */
    public String platform_award;
    /**
     * Both category fields are passed, together with the room id, to the activity's plugin
     * listener on a tap.
     */
    public String game_category_id;
    public String game_category_name;


    /**
     * getString coerces numbers, so {"this_win_number":-20} stores "-20", which the provider
     * parses back to -20. If the input is not valid JSON, the exception is caught and logged
     * before any field is set, leaving all of them null. An input of {} also leaves all fields
     * null.
     */
    public GameStatisticsParams(String input) {
        try {
            JSONObject jsonObject = new JSONObject(input);
            if(jsonObject.has("room_id")){
                this.room_id = jsonObject.getString("room_id");
            }
            if(jsonObject.has("this_win_number")){
                this.this_win_number = jsonObject.getString("this_win_number");
            }
            if(jsonObject.has("this_win_times")){
                this.this_win_times = jsonObject.getString("this_win_times");
            }
            if(jsonObject.has("this_answer_number")){
                this.this_answer_number = jsonObject.getString("this_answer_number");
            }
            if(jsonObject.has("total_win_number")){
                this.total_win_number = jsonObject.getString("total_win_number");
            }
            if(jsonObject.has("best_win_number")){
                this.best_win_number = jsonObject.getString("best_win_number");
            }
            if(jsonObject.has("this_win_rate")){
                this.this_win_rate = jsonObject.getString("this_win_rate");
            }
            if(jsonObject.has("unit")){
                this.unit = jsonObject.getString("unit");
            }
            if(jsonObject.has("room_name")){
                this.room_name = jsonObject.getString("room_name");
            }
            if(jsonObject.has("game_category_id")){
                this.game_category_id = jsonObject.getString("game_category_id");
            }
            if(jsonObject.has("game_category_name")){
                this.game_category_name = jsonObject.getString("game_category_name");
            }
            if(jsonObject.has("answer_right")){
                this.answer_right = jsonObject.getString("answer_right");
            }
            if(jsonObject.has("platform_award")){
                this.platform_award = jsonObject.getString("platform_award");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves every field null, so toJson on a fresh instance returns {}.
     */
    public GameStatisticsParams(){}

    @Override
    public String toJson() {

        // put removes the key for a null value, so only set fields appear in the output; a field
        // set to "" is still written.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("room_id", room_id);
            jsonObject.put("this_win_number", this_win_number);
            jsonObject.put("this_win_times", this_win_times);
            jsonObject.put("this_answer_number", this_answer_number);
            jsonObject.put("total_win_number", total_win_number);
            jsonObject.put("best_win_number", best_win_number);
            jsonObject.put("this_win_rate", this_win_rate);
            jsonObject.put("unit", unit);
            jsonObject.put("room_name", room_name);
            jsonObject.put("game_category_id", game_category_id);
            jsonObject.put("game_category_name", game_category_name);
            jsonObject.put("answer_right", answer_right);
            jsonObject.put("platform_award", platform_award);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }


    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getThis_win_number() {
        return this_win_number;
    }

    public void setThis_win_number(String this_win_number) {
        this.this_win_number = this_win_number;
    }

    public String getThis_win_times() {
        return this_win_times;
    }

    public void setThis_win_times(String this_win_times) {
        this.this_win_times = this_win_times;
    }

    public String getThis_answer_number() {
        return this_answer_number;
    }

    public void setThis_answer_number(String this_answer_number) {
        this.this_answer_number = this_answer_number;
    }

    public String getTotal_win_number() {
        return total_win_number;
    }

    public void setTotal_win_number(String total_win_number) {
        this.total_win_number = total_win_number;
    }

    public String getBest_win_number() {
        return best_win_number;
    }

    public void setBest_win_number(String best_win_number) {
        this.best_win_number = best_win_number;
    }

    public String getThis_win_rate() {
        return this_win_rate;
    }

    public void setThis_win_rate(String this_win_rate) {
        this.this_win_rate = this_win_rate;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getGame_category_id() {
        return game_category_id;
    }

    public void setGame_category_id(String game_category_id) {
        this.game_category_id = game_category_id;
    }

    public String getGame_category_name() {
        return game_category_name;
    }

    public void setGame_category_name(String game_category_name) {
        this.game_category_name = game_category_name;
    }
}
