// Small in-process replacement of the IM SDK: the conversation's input bar (emoticon toggle, text, send, plugin
// toggle) over a board of the registered extension modules' plugins or of emoticons.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class RongExtension extends LinearLayout {
    /**
     * This is a fixed list of twelve emoji, whereas the SDK's emoticon board pages through its
     * full emoji set.
     */
    private static final String[] EMOTICONS = {"😀", "😂", "😊", "😍", "😎", "😭", "😡", "👍", "👏", "🙏", "🎉", "❤"};

    private final EditText input;
    private final FrameLayout board;
    private final GridLayout pluginBoard;
    private final GridLayout emoticonBoard;
    private ConversationFragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private IPluginModule resultPlugin;

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF4F4F6);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button emoticonToggle = button(context, "☺");
        input = new EditText(context);
        input.setHint("");
        Button send = button(context, "发送");
        Button pluginToggle = button(context, "+");
        bar.addView(emoticonToggle);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        bar.addView(pluginToggle);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        board = new FrameLayout(context);
        board.setVisibility(GONE);
        pluginBoard = new GridLayout(context);
        pluginBoard.setColumnCount(4);
        emoticonBoard = new GridLayout(context);
        emoticonBoard.setColumnCount(6);
        for (String emoticon : EMOTICONS) {
            TextView item = new TextView(context);
            item.setText(emoticon);
            item.setTextSize(24);
            item.setPadding(dp(8), dp(8), dp(8), dp(8));
            item.setOnClickListener(v -> input.getText().insert(Math.max(input.getSelectionStart(), 0), emoticon));
            emoticonBoard.addView(item);
        }
        board.addView(pluginBoard);
        board.addView(emoticonBoard);
        addView(board, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (fragment != null) fragment.onSendToggleClick(v, text);
            input.setText("");
        });
        pluginToggle.setOnClickListener(v -> {
            if (fragment != null) fragment.onPluginToggleClick(v, pluginBoard);
            toggle(pluginBoard);
        });
        emoticonToggle.setOnClickListener(v -> {
            if (fragment != null) fragment.onEmoticonToggleClick(v, emoticonBoard);
            toggle(emoticonBoard);
        });
    }

    private Button button(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        return button;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** Binds the bar to its conversation; the fragment gets the bar's clicks. */
    public void setConversation(ConversationFragment fragment, Conversation.ConversationType type, String targetId) {
        this.fragment = fragment;
        this.conversationType = type;
        this.targetId = targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    private void toggle(View content) {
        if (isExtensionExpanded() && content.getVisibility() == VISIBLE) {
            collapseExtension();
            return;
        }
        if (content == pluginBoard) fillPlugins();
        pluginBoard.setVisibility(content == pluginBoard ? VISIBLE : GONE);
        emoticonBoard.setVisibility(content == emoticonBoard ? VISIBLE : GONE);
        board.setVisibility(VISIBLE);
        hideKeyboard();
    }

    /** The plugins of every registered extension module for this conversation's type. */
    private void fillPlugins() {
        pluginBoard.removeAllViews();
        for (DefaultExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            for (IPluginModule plugin : module.getPluginModules(conversationType)) {
                LinearLayout item = new LinearLayout(getContext());
                item.setOrientation(VERTICAL);
                item.setGravity(Gravity.CENTER_HORIZONTAL);
                item.setPadding(dp(8), dp(8), dp(8), dp(8));
                ImageView icon = new ImageView(getContext());
                icon.setImageDrawable(plugin.obtainDrawable(getContext()));
                item.addView(icon, new LayoutParams(dp(48), dp(48)));
                TextView title = new TextView(getContext());
                title.setText(plugin.obtainTitle(getContext()));
                title.setGravity(Gravity.CENTER);
                item.addView(title);
                item.setOnClickListener(v -> plugin.onClick(fragment, this));
                pluginBoard.addView(item);
            }
        }
    }

    /** Starts the activity from the conversation's fragment; its result goes back to the plugin. */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        // Only the most recent plugin is remembered here, so a second call made before a result
        // arrives takes the result over, and the request code reaches the fragment unchanged; the
        // SDK instead encodes the plugin's position in the request code and rejects codes that do
        // not fit in eight bits.
        resultPlugin = plugin;
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Called by the fragment with the results of the activities the plugins started. */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        IPluginModule plugin = resultPlugin;
        resultPlugin = null;
        if (plugin != null) plugin.onActivityResult(requestCode, resultCode, data);
    }

    public void collapseExtension() {
        board.setVisibility(GONE);
        hideKeyboard();
    }

    public boolean isExtensionExpanded() {
        return board.getVisibility() == VISIBLE;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
