/*
 * Supplies the standard red packet button of the extension panel, whose look depends on whether
 * the conversation is a group. The stored conversation type picks between the group selector and
 * title and the ordinary ones. A tap refreshes that type and the target id from the extension,
 * then opens RedCreateActivity with them. No "type" extra is sent, which is how its intent differs
 * from MyQuRedPagePlugin's, and the returned result is not handled.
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

public class MyRedPagePlugin implements IPluginModule {



    Conversation.ConversationType conversationType;
    String targetId;

    public MyRedPagePlugin(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        // Until the first tap this uses the constructor's value; after onClick it follows the
        // extension's conversation type.
        if (conversationType == Conversation.ConversationType.GROUP){
            return ContextCompat.getDrawable(context, R.drawable.rc_psq_selector);
        }else {
            return ContextCompat.getDrawable(context, R.drawable.rc_putonghongbao_selector);
        }

    }

    @Override
    public String obtainTitle(Context context) {

        if (conversationType == Conversation.ConversationType.GROUP){
            return "拼手气";
        }else {
            return "普通红包";
        }

    }

    @Override
    public void onClick(Fragment currentFragment, final RongExtension extension) {
        // Overwriting the constructor value here means later icon and title calls follow the
        // extension's conversation type.
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        // The fragment's activity is the context for the intent, so the fragment must be attached
        // when tapped.
        Intent intent = new Intent(currentFragment.getActivity(), RedCreateActivity.class);

        intent.putExtra("conversationType", conversationType);
        intent.putExtra("targetId", targetId);
        // Request code 100 matches MyQuRedPagePlugin. Passing this directs the result to this
        // instance's empty onActivityResult.
        extension.startActivityForPluginResult(intent, 100, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
