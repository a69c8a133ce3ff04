/*
 * Registers a renderer for FloatMessage so the library can list it. The conversation list shows a
 * fixed bracketed label, while the chat row is a bare TextView that bindView leaves empty, so the
 * message takes an empty item. Clicks do nothing.
 */
package org.dalrorix.blocknew.im.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = FloatMessage.class)
public class FloatMessageProvider extends IContainerItemProvider.MessageProvider<FloatMessage> {
    Context context;
    @Override
    public Spannable getContentSummary(FloatMessage data) {
        return new SpannableString("[道具]");
    }

    @Override
    public void onItemClick(View view, int position, FloatMessage text, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        this.context = context;
        return new TextView(context);
    }

    @Override
    public void bindView(View view, int position, FloatMessage content, UIMessage message) {}

}
