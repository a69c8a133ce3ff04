/*
 * Holds the fields of a red-packet message and converts them to and from the JSON string carried
 * as message content. The String constructor fills whichever keys are present, and toJson writes
 * them back under the same names. A parsed-then-serialized payload therefore keeps its keys,
 * except that a missing type comes back as GROUP. RedMessageProvider builds one from the content
 * on every bind and tap; the setters and the no-argument constructor let an instance be filled
 * field by field before toJson.
 */
package org.dalrorix.blocknew.im.message;

import io.rong.imlib.model.Conversation;

import org.json.JSONException;
import org.json.JSONObject;

public class RedParams extends IMParams {
    private int state;
    private String id;
    private String title;//标题
    private String sendId;//发送者ID
    private String targetId;//接收者id
    private String avatar;//头像
    private String name;//名称
    private String redName;
    private String golds;
    private String coin_id;
    private int quantity;//红包个数
    private int category;//红包类型
    /**
     * Null only when parsing failed before the type step; otherwise always set, with GROUP as the
     * default.
     */
    private Conversation.ConversationType type;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public Conversation.ConversationType getType() {
        return type;
    }

    public void setType(Conversation.ConversationType type) {
        this.type = type;
    }

    public RedParams() {
    }

    /**
     * Every key is optional; an absent key leaves its field at the default, null for strings and 0
     * for ints.
     */
    public RedParams(String data) {
        try {
            JSONObject object = new JSONObject(data);
            if (object.has("title")) {
                title = object.getString("title");
            }
            if (object.has("id")) {
                id = object.getString("id");
            }
            if (object.has("state")) {
                // getInt throws when the value isn't numeric, and the outer catch then skips every
                // later key, so sendId through coin_id stay unset and type stays null.
                state = object.getInt("state");
            }
            if (object.has("sendId")) {
                sendId = object.getString("sendId");
            }
            if (object.has("targetId")) {
                targetId = object.getString("targetId");
            }
            if (object.has("avatar")) {
                avatar = object.getString("avatar");
            }
            if (object.has("name")) {
                name = object.getString("name");
            }
            if (object.has("redName")) {
                redName = object.getString("redName");
            }
            if (object.has("golds")) {
                golds = object.getString("golds");
            }
            if (object.has("quantity")) {
                quantity = object.getInt("quantity");
            }
            if (object.has("category")) {
                category = object.getInt("category");
            } else {
                // A missing category means 0, which RedMessageProvider handles as a RedPack rather
                // than an Envelope.
                category = 0;
            }
            if (object.has("coin_id")) {
                coin_id = object.getString("coin_id");
            }
            if (object.has("type")) {
                // A non-numeric type is caught here rather than by the outer catch, so it falls
                // back to GROUP instead of ending the parse.
                try {
                    type = Conversation.ConversationType.setValue(object.getInt("type"));
                } catch (JSONException e) {
                    type = Conversation.ConversationType.GROUP;
                }
            } else {
                type = Conversation.ConversationType.GROUP;
            }
        } catch (JSONException e) {
            // Parse errors are only logged; the object keeps whatever fields were read before the
            // failure.
            e.printStackTrace();
        }
    }

    @Override
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("id", id);
            jsonObject.put("state", state);
            jsonObject.put("sendId", sendId);
            jsonObject.put("targetId", targetId);
            jsonObject.put("name", name);
            jsonObject.put("redName", redName);
            jsonObject.put("avatar", avatar);
            jsonObject.put("quantity", quantity);
            jsonObject.put("category", category);
            jsonObject.put("golds", golds);
            jsonObject.put("coin_id", coin_id);
            // type is written only when set, so a null type comes back as GROUP after a toJson and
            // parse round trip.
            if (type != null) {
                jsonObject.put("type", type.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGolds() {
        return golds;
    }

    public void setGolds(String golds) {
        this.golds = golds;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getRedName() {
        return redName;
    }

    public void setRedName(String redName) {
        this.redName = redName;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCoin_id() {
        return coin_id;
    }

    public void setCoin_id(String coin_id) {
        this.coin_id = coin_id;
    }
}
