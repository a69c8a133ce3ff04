/*
 * Collects what a share needs: its TYPE, an id, title, text, image url, link and local data, plus
 * an envelope customer id, price and coin name. Instances come only from build(type), and most
 * setters return this so values can be chained, as in
 * ShareInfo.build(TYPE.WEB).setLink(url).setTitle(t).
 */
package org.dalrorix.blocknew.models;

import org.dalrorix.blocknew.dao.SpDao;

public class ShareInfo {

    /**
     * Fixed at build time; there is no setter for it.
     */
    private TYPE type;
    private String id;
    /**
     * The default title is read from SpDao's server config under "share-title" when the object is
     * created, and setTitle replaces it.
     */
    private String title = SpDao.getSeverConfigByKey("share-title");
    private String text;
    private String imageUrl;
    private String link;
    private String localData;
    private String envelope_customer_id;
    //红包信息
    private String price;
    private String coinname;


    /**
     * Private, so build is the only way to create one.
     */
    private ShareInfo(TYPE type) {
        this.type = type;
    }

    public static ShareInfo build(TYPE type) {
        ShareInfo cb = new ShareInfo(type);
        return cb;
    }

    public ShareInfo setId(String id) {
        this.id = id;
        return this;
    }

    public ShareInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareInfo setText(String text) {
        this.text = text;
        return this;
    }

    public ShareInfo setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareInfo setLink(String link) {
        this.link = link;
        return this;
    }

    public TYPE getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public String getLocalData() {
        return localData;
    }

    public String getEnvelope_customer_id() {
        return envelope_customer_id;
    }

    /**
     * Unlike the setters above, these return void and cannot be chained.
     */
    public void setEnvelope_customer_id(String envelope_customer_id) {
        this.envelope_customer_id = envelope_customer_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCoinname() {
        return coinname;
    }

    public void setCoinname(String coinname) {
        this.coinname = coinname;
    }

    public ShareInfo setLocalData(String localData) {
        this.localData = localData;
        return this;
    }

    /**
     * The kinds of content a share can carry, chosen once in build.
     */
    public enum TYPE {
        TOPIC, INVITATION, GOODS, SHOP, WEB, ROOM, POSTER, ENVELOPE
    }
}
