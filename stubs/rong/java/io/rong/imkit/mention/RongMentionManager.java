// Small in-process replacement of the IM SDK: the mentions typed into the input bar. The bar offers no @-picker,
// so a message never mentions anyone.
package io.rong.imkit.mention;

import io.rong.imlib.model.MentionedInfo;

public class RongMentionManager {
    private static final RongMentionManager INSTANCE = new RongMentionManager();

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    /** The mentions of the text being sent; null: none. */
    public MentionedInfo onSendButtonClick() {
        return null;
    }
}
