// Small in-process replacement of the IM SDK: one conversation on screen. The message list (rc_list inside
// rc_layout_msg_list; each row drawn by the provider registered for its type) over the input bar (rc_extension).
package io.rong.imkit.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.actions.IClickActions;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationFragment extends UriFragment {
    private final List<UIMessage> messages = new ArrayList<>();
    private final Runnable refresh = this::refresh;
    private ListView list;
    private RongExtension extension;
    private LinearLayout moreBar;
    private MessageAdapter adapter;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private boolean moreMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout messageArea = new FrameLayout(getActivity());
        messageArea.setId(R.id.rc_layout_msg_list);
        list = new ListView(getActivity());
        list.setId(R.id.rc_list);
        list.setDivider(null);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        adapter = new MessageAdapter();
        list.setAdapter(adapter);
        messageArea.addView(list);
        root.addView(messageArea, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        moreBar = new LinearLayout(getActivity());
        moreBar.setGravity(Gravity.CENTER);
        moreBar.setVisibility(View.GONE);
        root.addView(moreBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        extension = new RongExtension(getActivity());
        extension.setId(R.id.rc_extension);
        root.addView(extension, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        RongIMClient.getInstance().addObserver(refresh);
        return root;
    }

    @Override
    protected void initFragment(Uri uri) {
        if (uri == null) return;
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        extension.setConversation(this, conversationType, targetId);
        if (isResumed()) RongIMClient.getInstance().setOpenConversation(conversationType, targetId);
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (conversationType == null) return;
        RongIMClient.getInstance().setOpenConversation(conversationType, targetId);
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIMClient.getInstance().setOpenConversation(null, null);
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeObserver(refresh);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        extension.onActivityPluginResult(requestCode, resultCode, data);
    }

    private void refresh() {
        if (conversationType == null || adapter == null) return;
        // Every stored message is loaded at once on each refresh, whereas the SDK loads history in
        // pages as the list is scrolled up.
        List<Message> stored = RongIMClient.getInstance().getMessages(conversationType, targetId);
        List<Message> checked = getCheckedMessages();
        messages.clear();
        for (Message message : stored) {
            UIMessage row = new UIMessage(message);
            for (Message c : checked) if (c.getMessageId() == message.getMessageId()) row.setChecked(true);
            messages.add(row);
        }
        adapter.notifyDataSetChanged();
        // the newest row, once the list is laid out (set before its first layout, a selection is lost
        // when the window leaves touch mode)
        list.post(() -> list.setSelection(messages.size() - 1));
    }

    // ---- hooks of the input bar ----

    /** The send button: sends the text as a TextMessage. */
    public void onSendToggleClick(View v, String text) {
        if (text == null || text.trim().isEmpty()) return;
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), null, null,
                (IRongCallback.ISendMessageCallback) null);
    }

    /** Before the plugin board opens or closes. */
    public void onPluginToggleClick(View v, ViewGroup pluginBoard) {
    }

    /** Before the emoticon board opens or closes. */
    public void onEmoticonToggleClick(View v, ViewGroup emoticonBoard) {
    }

    /** Images picked with the image plugin: each is sent. */
    public void onImageResult(List<Uri> uris, boolean isFull) {
        SendImageManager.getInstance().sendImages(conversationType, targetId, uris, isFull);
    }

    /** A tap on a message's read receipt (there are no receipts in-process). */
    public void onReadReceiptStateClick(Message message) {
    }

    /** Whether a long press offers "more" (the multi-select bar). */
    public boolean showMoreClickItem() {
        return false;
    }

    /** The actions of the multi-select bar. */
    public List<IClickActions> getMoreClickActions() {
        return new ArrayList<>();
    }

    public void onWarningDialog(String msg) {
        new AlertDialog.Builder(getActivity()).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
    }

    /** An announcement of the conversation (customer service only; none in-process). */
    public void onShowAnnounceView(String content, String url) {
    }

    /** The rating dialog of a customer-service conversation (none in-process). */
    public void onShowStarAndTabletDialog(String targetId) {
    }

    /** true when the press closed the multi-select bar or the extension board. */
    public boolean onBackPressed() {
        if (moreMode) {
            resetMoreActionState();
            return true;
        }
        if (extension != null && extension.isExtensionExpanded()) {
            extension.collapseExtension();
            return true;
        }
        return false;
    }

    /** Location sharing is not offered in-process. */
    public boolean isLocationSharing() {
        return false;
    }

    /** With no location sharing there is nothing to quit: the screen closes. */
    public void showQuitLocationSharingDialog(Activity activity) {
        activity.finish();
    }

    // ---- multi-select ----

    public List<Message> getCheckedMessages() {
        List<Message> checked = new ArrayList<>();
        for (UIMessage message : messages) if (message.isChecked()) checked.add(message.getMessage());
        return checked;
    }

    public void resetMoreActionState() {
        moreMode = false;
        for (UIMessage message : messages) message.setChecked(false);
        moreBar.setVisibility(View.GONE);
        extension.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private void startMoreMode(UIMessage first) {
        moreMode = true;
        first.setChecked(true);
        moreBar.removeAllViews();
        for (IClickActions action : getMoreClickActions()) {
            ImageView icon = new ImageView(getActivity());
            icon.setImageDrawable(action.obtainDrawable(getActivity()));
            int size = (int) (48 * getResources().getDisplayMetrics().density);
            moreBar.addView(icon, new LinearLayout.LayoutParams(size, size));
            icon.setOnClickListener(v -> action.onClick(this));
        }
        extension.collapseExtension();
        extension.setVisibility(View.GONE);
        moreBar.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private void onLongClick(View view, UIMessage row) {
        RongIM.ConversationClickListener listener = RongIM.getInstance().getConversationClickListener();
        if (listener != null && listener.onMessageLongClick(getActivity(), view, row.getMessage())) return;
        boolean more = showMoreClickItem();
        // Only delete, and optionally more, is offered here, whereas the SDK's long-press menu
        // also has items such as copy for text messages.
        String[] options = more ? new String[]{"删除", "更多…"} : new String[]{"删除"};
        OptionsPopupDialog.newInstance(getActivity(), options).setOptionsPopupDialogListener(which -> {
            if (which == 0) RongIM.getInstance().deleteMessages(new int[]{row.getMessage().getMessageId()}, null);
            else startMoreMode(row);
        }).show();
    }

    @SuppressWarnings("unchecked")
    private void onClick(View view, int position, UIMessage row, IContainerItemProvider.MessageProvider provider) {
        if (moreMode) {
            row.setChecked(!row.isChecked());
            adapter.notifyDataSetChanged();
            return;
        }
        RongIM.ConversationClickListener listener = RongIM.getInstance().getConversationClickListener();
        if (listener != null && listener.onMessageClick(getActivity(), view, row.getMessage())) return;
        if (provider != null) provider.onItemClick(view, position, row.getMessage().getContent(), row);
    }

    private void onPortraitClick(Message message) {
        RongIM.ConversationClickListener listener = RongIM.getInstance().getConversationClickListener();
        if (listener != null) listener.onUserPortraitClick(getActivity(), conversationType, sender(message), targetId);
    }

    private UserInfo sender(Message message) {
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
        return user != null ? user : new UserInfo(message.getSenderUserId(), message.getSenderUserId(), null);
    }

    /** One row: the provider's view, with the sender's portrait and name unless its @ProviderTag says otherwise. */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public UIMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessage().getMessageId();
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            UIMessage row = getItem(position);
            Message message = row.getMessage();
            IContainerItemProvider.MessageProvider provider = RongIM.getInstance().getMessageProvider(message.getContent().getClass());
            ProviderTag tag = provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
            Activity activity = getActivity();
            int dp = (int) activity.getResources().getDisplayMetrics().density;

            LinearLayout line = new LinearLayout(activity);
            line.setPadding(8 * dp, 6 * dp, 8 * dp, 6 * dp);
            View content = provider == null ? null : provider.newView(activity, line);
            if (content == null) return line;
            provider.bindView(content, position, message.getContent(), row);
            content.setOnClickListener(v -> onClick(v, position, row, provider));
            content.setOnLongClickListener(v -> {
                onLongClick(v, row);
                return true;
            });
            if (moreMode) {
                CheckBox box = new CheckBox(activity);
                box.setChecked(row.isChecked());
                box.setOnClickListener(v -> row.setChecked(box.isChecked()));
                line.addView(box);
            }
            if (tag != null && tag.centerInHorizontal()) {
                line.setGravity(Gravity.CENTER_HORIZONTAL);
                line.addView(content);
                return line;
            }
            boolean mine = message.getMessageDirection() == Message.MessageDirection.SEND;
            line.setGravity(mine ? Gravity.END : Gravity.START);
            LinearLayout column = new LinearLayout(activity);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(mine ? Gravity.END : Gravity.START);
            UserInfo sender = sender(message);
            if (!mine && conversationType == Conversation.ConversationType.GROUP) {
                TextView name = new TextView(activity);
                GroupUserInfo member = RongUserInfoManager.getInstance().getGroupUserInfo(targetId, message.getSenderUserId());
                name.setText(member != null && member.getNickname() != null && !member.getNickname().isEmpty()
                        ? member.getNickname() : sender.getName());
                column.addView(name);
            }
            column.addView(content);
            ImageView portrait = null;
            if (tag == null || tag.showPortrait()) {
                portrait = new ImageView(activity);
                portrait.setBackgroundColor(0xFFB0BEC5);
                portrait.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (sender.getPortraitUri() != null) Glide.with(activity).load(sender.getPortraitUri()).into(portrait);
                portrait.setOnClickListener(v -> onPortraitClick(message));
            }
            LinearLayout.LayoutParams portraitSize = new LinearLayout.LayoutParams(40 * dp, 40 * dp);
            portraitSize.setMargins(4 * dp, 0, 4 * dp, 0);
            if (!mine && portrait != null) line.addView(portrait, portraitSize);
            line.addView(column);
            if (mine && portrait != null) line.addView(portrait, portraitSize);
            return line;
        }
    }
}
