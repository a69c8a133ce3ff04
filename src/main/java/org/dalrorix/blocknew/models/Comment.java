/*
 * Data holder of one comment with public fields; customer holds the commenter's full profile next
 * to the bare customer_id.
 */
package org.dalrorix.blocknew.models;

/**
 * A comment on a topic. media holds the URL of an attached image, as uploadQN returns it.
 */
public class Comment extends Model {
    public String topic_id;
    public String customer_id;
    public String content;
    public String media;

    public Customer customer; // 评论人

    public Comment() {
        super();
    }
}
