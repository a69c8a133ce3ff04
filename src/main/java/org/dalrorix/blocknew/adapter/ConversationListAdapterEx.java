/*
 * Filters the IM kit's conversation list so that two instances, one made with fold true and one
 * with fold false, show the two halves of it. setData works out each conversation's fold state and
 * passes only the matching ones on to the base adapter, in their original order.
 */
package org.dalrorix.blocknew.adapter;

import android.app.Activity;
import android.content.Context;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation list rows, split by fold state: with fold true it keeps only the folded
 * conversations (groups whose own member row is in state 4, private chats FriendManager counts as
 * folded), with fold false only the others.
 */
public class ConversationListAdapterEx extends ConversationListAdapter {
    private final boolean fold;

    public ConversationListAdapterEx(Context context, Activity activity, boolean fold) {
        super(context);
        this.fold = fold;
    }

    @Override
    public void setData(List<UIConversation> conversations) {
        // The group fold list is fetched once per setData call, not once per row.
        ArrayList<String> foldedRooms = GroupManager.getInstance().getFoldData();
        List<UIConversation> shown = new ArrayList<>();
        for (UIConversation conversation : conversations) {
            String id = conversation.getConversationTargetId();
            boolean folded;
            if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                folded = foldedRooms.contains(id);
            } else if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                folded = FriendManager.getInstance().isFold(id);
            } else {
                // Conversation types other than group and private count as unfolded, so they
                // appear only in the fold false list.
                folded = false;
            }
            if (folded == fold) {
                shown.add(conversation);
            }
        }
        super.setData(shown);
    }
}
