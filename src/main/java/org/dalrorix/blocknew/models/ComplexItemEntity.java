/*
 * Plain bean with a getter and a setter for each field and no logic; type is a bare int, and no
 * constants for its values are defined here.
 */
package org.dalrorix.blocknew.models;

/**
 * One line of the chat's marquee: its type tells what it announces, content is the text shown.
 */
public class ComplexItemEntity extends Model {
    private int type;
    private String content;

    public ComplexItemEntity() {
        super();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
