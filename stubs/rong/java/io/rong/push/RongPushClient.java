// Small in-process replacement of the IM SDK: the push side's conversation types.
package io.rong.push;

public class RongPushClient {

    /** The same names as the IM conversation types. */
    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, SYSTEM, APP_PUBLIC_SERVICE, PUBLIC_SERVICE
    }
}
