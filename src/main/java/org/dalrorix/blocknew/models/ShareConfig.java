/*
 * Read-only bean: three private strings with getters and no setters, so the app never changes them
 * once the object is built.
 */
package org.dalrorix.blocknew.models;

/**
 * One entry of GameCategory's share_config list: the image and titles of a game's share card.
 */
public class ShareConfig {
    private String share_img;
    private String share_title;
    private String share_title1;

    public String getShare_img() {
        return share_img;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_title1() {
        return share_title1;
    }
}
