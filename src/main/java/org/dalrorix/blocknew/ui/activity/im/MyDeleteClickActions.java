/*
 * Multi-select delete action for the IM conversation screen: it supplies the delete icon and
 * deletes the messages checked in the conversation fragment.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongIM;
import io.rong.imkit.actions.IClickActions;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

import org.dalrorix.blocknew.R;

public class MyDeleteClickActions implements IClickActions {

    public MyDeleteClickActions() {

    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_select_multi_delete);
    }

    @Override
    public void onClick(Fragment currentFragment) {
        // The current fragment must be a MyConversationFragment; any other fragment type throws
        // ClassCastException here.
        MyConversationFragment fragment = (MyConversationFragment) currentFragment;


        List<Message> selectedMessage = fragment.getCheckedMessages();

        // With a null or empty selection nothing is deleted and the multi-select state is not
        // reset.
        if (selectedMessage != null && selectedMessage.size() > 0) {
            int[] messageIds = new int[selectedMessage.size()];
            for (int i = 0; i < selectedMessage.size(); i++) {
                messageIds[i] = selectedMessage.get(i).getMessageId();
            }
            // The null callback means the delete outcome is not observed, and the state is reset
            // right after the request without waiting for it.
            RongIM.getInstance().deleteMessages(messageIds, (RongIMClient.ResultCallback) null);
            fragment.resetMoreActionState();
        }
    }
}
