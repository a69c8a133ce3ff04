/*
 * Registers a provider for NtfMessage whose methods do nothing: bindView and onItemClick are
 * empty, newView returns no view, and getContentSummary returns no summary.
 */
package org.dalrorix.blocknew.im.message;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = NtfMessage.class)
public class NtfMessageProvider extends IContainerItemProvider.MessageProvider<NtfMessage> {

    @Override
    public void bindView(View v, int position, NtfMessage content, UIMessage message) {
    }

    @Override
    public Spannable getContentSummary(NtfMessage data) {
        return null;
    }

    @Override
    public void onItemClick(View view, int position, NtfMessage content, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        return null;
    }
}
