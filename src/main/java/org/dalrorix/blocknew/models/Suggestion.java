/*
 * The sender's id is read from BlockNewApi.getMeId when the object is built, so it holds whatever
 * that returns at that moment, even if no one is signed in.
 */
package org.dalrorix.blocknew.models;

import org.dalrorix.blocknew.BlockNewApi;

/**
 * Feedback from the feedback screen, with the phone number the user left for a reply.
 */
public class Suggestion extends Model {
    public String customer_id;
    public String content;
    public String mobile;

    public Suggestion(String content, String mobile) {
        super();
        this.customer_id = BlockNewApi.getMeId();
        this.content = content;
        this.mobile = mobile;
    }
}
