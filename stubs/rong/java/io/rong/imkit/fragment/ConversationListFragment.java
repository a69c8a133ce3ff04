// Small in-process replacement of the IM SDK: the list of conversations of the types the URI names
// (rong://<package>/conversationlist?private=false&group=false...), top ones first, then newest first.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends UriFragment {
    private final Runnable refresh = this::refresh;
    private final List<Conversation.ConversationType> types = new ArrayList<>();
    private ConversationListAdapter adapter;
    private ListView list;

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
        if (list != null) list.setAdapter(adapter);
    }

    public ConversationListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getActivity());
        if (adapter == null) adapter = new ConversationListAdapter(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            UIConversation item = adapter.getItem(position);
            RongIM.ConversationListBehaviorListener listener = RongIM.getInstance().getConversationListBehaviorListener();
            if (listener != null && listener.onConversationClick(getActivity(), view, item)) return;
            RongIM.getInstance().startConversation(getActivity(), item.getConversationType(), item.getConversationTargetId(),
                    item.getConversation().getConversationTitle());
        });
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            RongIM.ConversationListBehaviorListener listener = RongIM.getInstance().getConversationListBehaviorListener();
            // If no listener takes the long click, nothing more happens here, while the SDK's list
            // opens its own menu to pin or remove the conversation.
            return listener != null && listener.onConversationLongClick(getActivity(), view, adapter.getItem(position));
        });
        RongIMClient.getInstance().addObserver(refresh);
        return list;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeObserver(refresh);
        super.onDestroyView();
    }

    @Override
    protected void initFragment(Uri uri) {
        types.clear();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            // Only the presence of each type's parameter counts here, and its value is ignored; so
            // true, which makes the SDK fold that type into one aggregated row, lists each
            // conversation just as false does.
            if (uri.getQueryParameter(type.getName()) != null) types.add(type);
        }
        refresh();
    }

    /** Reads the conversations again (after each change of the store, too). */
    protected void refresh() {
        if (adapter == null || getUri() == null) return;
        if (RongIMClient.getInstance().getConnectedUserId() == null) {
            adapter.clear();
            return;
        }
        List<UIConversation> rows = new ArrayList<>();
        if (!types.isEmpty()) {
            for (Conversation conversation : RongIMClient.getInstance().getConversations(types.toArray(new Conversation.ConversationType[0]))) {
                rows.add(new UIConversation(conversation));
            }
        }
        adapter.setData(rows);
    }
}
