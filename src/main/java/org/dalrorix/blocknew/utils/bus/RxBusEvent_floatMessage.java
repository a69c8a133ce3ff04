/*
 * Mutable event for a floating message: it holds a user name, URI, equip type, content, target ID
 * and display type. It is filled either by the full constructor or by setters after the
 * no-argument constructor.
 */
package org.dalrorix.blocknew.utils.bus;

public class RxBusEvent_floatMessage {
    private String user_name;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getmTargetId() {
        return mTargetId;
    }

    public void setmTargetId(String mTargetId) {
        this.mTargetId = mTargetId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int equip_type;
    private String content;
    private String mTargetId;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    private String uri;

    /**
     * type 1  顶部弹窗广播（有跳转）  2 底部弹幕
     */
    private int type;
    /**
     * The argument order differs from the field order: uri comes second, right after user_name.
     */
    public RxBusEvent_floatMessage(String user_name, String uri, int equip_type, String content, String mTargetId, int type) {
        this.uri=uri;
        this.user_name=user_name;
        this.equip_type=equip_type;
        this.content=content;
        this.mTargetId=mTargetId;
        this.type=type;
    }

    /**
     * Leaves the strings null and both ints 0, so type matches neither documented value until it
     * is set.
     */
    public RxBusEvent_floatMessage() {
    }
}
