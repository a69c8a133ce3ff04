/*
 * Adds a button that opens RedCreateActivity for the current conversation, passing its type and
 * target id plus an extra "type" of 1. Unlike the plain red packet button, it has no constructor
 * and always shows the same icon and title. The activity's result comes back through the extension
 * to onActivityResult, which ignores it.
 */
package org.dalrorix.blocknew.im.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.activity.im.redpake.RedCreateActivity;

public class MyQuRedPagePlugin implements IPluginModule {

    Conversation.ConversationType conversationType;
    String targetId;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_qwc_selector);

    }

    @Override
    public String obtainTitle(Context context) {
        return "趣味红包";
    }

    @Override
    public void onClick(Fragment currentFragment, final RongExtension extension) {
        // Both fields are only filled on a tap, since this class takes no conversation type at
        // construction.
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        // The fragment's activity is the context for the intent, so the fragment must be attached
        // when tapped.
        Intent intent = new Intent(currentFragment.getActivity(), RedCreateActivity.class);

        intent.putExtra("conversationType", conversationType);
        intent.putExtra("targetId", targetId);
        // MyRedPagePlugin sends no "type" extra, so this extra is the only difference between the
        // intents the two buttons send.
        intent.putExtra("type", 1); //1 趣味红包
        // Request code 100 is also used by MyRedPagePlugin. Passing this directs the result to
        // this instance's onActivityResult.
        extension.startActivityForPluginResult(intent, 100, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
