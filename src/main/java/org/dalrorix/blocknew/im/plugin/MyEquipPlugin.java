/*
 * Adds a chat extension panel button that does not open a screen itself. When tapped, it posts an
 * RxBusEvent_Equip carrying the current conversation's target id and type, and whatever subscribes
 * to that event does the work. The type given to the constructor is only a starting value, because
 * onClick overwrites both fields from the extension. onActivityResult is empty because no activity
 * is started from here.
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
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Equip;

public class MyEquipPlugin implements IPluginModule {

    Conversation.ConversationType conversationType;
    String targetId;

    public MyEquipPlugin(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.gift);
    }

    @Override
    public String obtainTitle(Context context) {
        return "本店热销";
    }

    @Override
    public void onClick(Fragment currentFragment, final RongExtension extension) {
        // Both fields are read again on every tap, so the event describes the conversation the
        // extension is showing now, not the one passed at construction.
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        RxBus.getInstance().post(new RxBusEvent_Equip(targetId,conversationType));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
