/*
 * Holds the room and game details carried inside a game message's content string and converts them
 * to and from a flat JSON object. The String constructor reads each key only if it is present, so
 * absent keys leave the matching field null. toJson writes all six fields back under the same
 * keys. GameMessageProvider builds one from a received message to label the bubble and to route a
 * tap.
 */
package org.dalrorix.blocknew.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class GameParams extends IMParams {

    /**
     * game_id : 游戏id
     * describe : 活动描述
     * room_id : 房间id
     * room_name : 房间名称
     */

    private String game_id;
    private String describe;
    private String room_id;
    private String room_name;
    /**
     * These two fields are public as well as exposed through accessors; GameMessageProvider reads
     * both directly.
     */
    public String game_category_id;
    public String game_category_name;


    /**
     * JSONObject.getString coerces non-string values, so {"room_id":12} yields room_id "12".
     * Malformed input is caught and logged and leaves every field null, because the parse fails
     * before any assignment.
     */
    public GameParams(String input) {
        try {
            JSONObject jsonObject = new JSONObject(input);
            if(jsonObject.has("game_id")){
                this.game_id = jsonObject.getString("game_id");
            }
            if(jsonObject.has("describe")){
                this.describe = jsonObject.getString("describe");
            }
            if(jsonObject.has("room_id")){
                this.room_id = jsonObject.getString("room_id");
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves every field null; on such an instance toJson returns {}.
     */
    public GameParams(){}

    @Override
    public String toJson() {

        // put with a null value removes the key rather than storing JSON null. Unset fields are
        // therefore omitted, and the String constructor reads them back as null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_id", game_id);
            jsonObject.put("describe", describe);
            jsonObject.put("room_id", room_id);
            jsonObject.put("room_name", room_name);
            jsonObject.put("game_category_id", game_category_id);
            jsonObject.put("game_category_name", game_category_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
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
