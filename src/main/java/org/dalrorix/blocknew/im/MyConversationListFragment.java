/*
 * Extends the RongCloud IM kit's ConversationListFragment with two public hooks for the app's
 * screens: one empties the current adapter, the other asks the kit fragment to load its list
 * again.
 */
package org.dalrorix.blocknew.im;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * The conversation list of the IM tab and of the folded-conversations screen. Which
 * conversations show is decided by its ConversationListAdapterEx.
 */
public class MyConversationListFragment extends ConversationListFragment {

    /**
     * Empties the list (on logout).
     */
    public void AdapterClear() {
        // getAdapter can return null, and then there is nothing to clear.
        if (getAdapter() != null) {
            getAdapter().clear();
        }
    }

    /**
     * Reads the conversations again (after their fold state may have changed).
     */
    public void updateData() {
        refresh();
    }
}
