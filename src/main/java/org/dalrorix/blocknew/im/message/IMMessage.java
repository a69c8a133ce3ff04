/*
 * Shared base of the app's RongCloud message contents: each subclass keeps its whole payload as
 * one JSON string in the protected content field.
 */
package org.dalrorix.blocknew.im.message;

import io.rong.imlib.model.MessageContent;

/**
 * Base of the app's own message types. Each carries its payload as JSON text in content, which
 * the matching *Params class reads and writes.
 */
public abstract class IMMessage extends MessageContent {
    protected String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
