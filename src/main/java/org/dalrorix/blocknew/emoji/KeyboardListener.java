/*
 * Declares one callback that receives a text string to send.
 */
package org.dalrorix.blocknew.emoji;

public interface KeyboardListener {
    void send(String content);
}
