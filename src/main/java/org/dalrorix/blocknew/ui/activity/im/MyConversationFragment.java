/*
 * Extends the IM kit's conversation fragment so a subclass can take over text and image sending:
 * each SDK callback is forwarded to a public underscore method whose default calls the SDK's own
 * implementation. The two listeners are plain fields that the host may set at any time. The touch
 * hook checks for a null listener on every touch, so touches before setOtherListener are simply
 * not reported.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.actions.IClickActions;
import io.rong.imkit.fragment.ConversationFragment;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.R;

/**
 * The conversation fragment with the app's hooks: the typed text and the picked images go to
 * _onSendToggleClick and _onImageResult (which ConversationFragmentEx overrides), a touch on the
 * message list goes to the onClickOther listener, and the multi-select bar deletes.
 */
public class MyConversationFragment extends ConversationFragment {
    /**
     * Null until setOtherListener runs; the list's touch hook skips the call while it is null.
     */
    private onClickOther otherListener;
    private OnShowAnnounceBarListener onShowAnnounceBarListener;

    public interface onClickOther {
        void onClick(MotionEvent event);
    }

    public interface OnShowAnnounceBarListener {
        void setAnnounceData(String type, String content);
    }

    public void setOtherListener(onClickOther listener) {
        this.otherListener = listener;
    }

    public void setOnShowAnnounceBarListener(OnShowAnnounceBarListener listener) {
        this.onShowAnnounceBarListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Touches still reach the list: the listener only hears them.
        findViewById(findViewById(view, R.id.rc_layout_msg_list), R.id.rc_list).setOnTouchListener((v, event) -> {
            // Only ACTION_DOWN is forwarded, so a tap or a scroll is reported once per gesture,
            // not for every move event.
            if (otherListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                otherListener.onClick(event);
            }
            return false;
        });
        return view;
    }

    @Override
    public void onSendToggleClick(View v, String text) {
        // Going through the public method lets ConversationFragmentEx replace the sending without
        // overriding the SDK callback itself.
        _onSendToggleClick(v, text);
    }

    /**
     * Sends the text as the SDK does; ConversationFragmentEx replaces it.
     */
    public void _onSendToggleClick(View v, String text) {
        super.onSendToggleClick(v, text);
    }

    @Override
    public void onImageResult(List<Uri> uris, boolean isFull) {
        // Same routing as for text: an override of _onImageResult decides what happens to the
        // picked URIs and the full-size flag.
        _onImageResult(uris, isFull);
    }

    /**
     * Sends the images as the SDK does; ConversationFragmentEx replaces it.
     */
    public void _onImageResult(List<Uri> uris, boolean isFull) {
        super.onImageResult(uris, isFull);
    }

    @Override
    public List<IClickActions> getMoreClickActions() {
        // A new list holding only the delete action, so none of the actions the SDK would
        // otherwise supply appear in the multi-select bar.
        List<IClickActions> actions = new ArrayList<>();
        actions.add(new MyDeleteClickActions());
        return actions;
    }
}
