/*
 * Records each group message as a Chat row through BlockNewApi before handing it to RongIM, while
 * other conversation types send straight through RongIM. onCreate installs a send listener on the
 * shared RongIM instance with two jobs: it rewrites URLs in outgoing group text, and it saves the
 * user's Member row for the current room when a send fails with NOT_IN_GROUP. initFragment parses
 * the conversation type and target id from the fragment URI, and the send paths read both fields,
 * so they must be set before anything is sent. onCreateView captures the extension panel and
 * message list, which the plugin and emoticon toggles use to scroll to the end. Announcement and
 * game-plugin callbacks go to listener fields only when those are set.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.rong.common.RLog;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.GroupManager;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.im.message.RedMessage;
import org.dalrorix.blocknew.im.message.ShareMessage;
import org.dalrorix.blocknew.models.Chat;
import org.dalrorix.blocknew.models.Media;
import org.dalrorix.blocknew.models.Member;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class ConversationFragmentEx extends MyConversationFragment {
    /**
     * Starts empty and is replaced by the URI's targetId query parameter in initFragment; it is
     * the room id stored on every Chat row and the target of every message built here.
     */
    private String mTargetId = "";
    /**
     * Null until initFragment receives a non-null URI; _onImageResult calls equals on it, so it
     * must be set first.
     */
    private Conversation.ConversationType mConversationType;
    private OnShowAnnounceListener onShowAnnounceListener;
    /**
     * Assigned in onCreateView and public so a host can read it; HideRongExtension null-checks it
     * because it is null before the view exists.
     */
    public RongExtension rongExtension;
    private ListView listView;

    /**
     * Hands the listener to the parent's setOtherListener; nothing else is stored here.
     */
    public void setListener(onClickOther listener) {
        this.setOtherListener(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is set on the RongIM singleton rather than on this fragment.
        RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {

            /**
             * 消息发送前监听器处理接口
             *
             * @param message 发送的消息实体。
             * @return 处理后的消息实体。
             */
            @Override
            public io.rong.imlib.model.Message onSend(io.rong.imlib.model.Message message) {
                // Only group text messages whose target fails GroupManager.isMineRoom get their
                // text passed through StringUtil.replaceUrl. The content object is changed in
                // place and the same message is returned, so other messages go out unchanged.
                if (message.getConversationType() == Conversation.ConversationType.GROUP && message.getContent() instanceof TextMessage && !GroupManager.getInstance().isMineRoom(message.getTargetId())) {
                    String newContent = StringUtil.replaceUrl(((TextMessage) message.getContent()).getContent());
                    ((TextMessage) message.getContent()).setContent(newContent);
                }
                return message;
            }

            /**
             * 消息发送后监听器处理接口。
             *
             * @param message      发送的消息实体。
             * @param sentMessageErrorCode   发送消息的错误码。
             * @return true 消息已处理，false 交由 SDK 决定如何处理。
             */
            @Override
            public boolean onSent(io.rong.imlib.model.Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                // The Member lookup uses this fragment's mTargetId, not the message's target id.
                // If a row is found, the first one is written back with save_custom. If none is
                // found, an empty Member is emitted so the chain completes without a write. The
                // subscriber ignores the result, and true is returned at once while the query is
                // still running.
                if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP) {
                    // 被踢出群
                    BlockNewApi.getInstance().query_new(
                            Member.class,
                            Conditions.build("customer_id", BlockNewApi.getMeId())
                                    .add("room_id", mTargetId)
                    ).flatMap(rows -> {
                        if (rows.size() > 0) {
                            return BlockNewApi.getInstance().save_custom(rows.get(0));
                        } else {
                            return Observable.just(new Member());
                        }
                    }).subscribe(new RxSubscriber<Member>() {
                        @Override
                        public void _onNext(Member member) {

                        }
                    });
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void _onSendToggleClick(View v, String text) {

        // Rejects null, empty and whitespace-only text; for example "   " trims to "" and only an
        // error is logged.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
            TextMessage textMessage = TextMessage.obtain(text);
            // Returns the mentions collected while typing, or null when nobody was mentioned, in
            // which case the message carries no mention info.
            MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
            if (null != mentionedInfo) {
                textMessage.setMentionedInfo(mentionedInfo);
            }
            final Message message = Message.obtain(mTargetId, mConversationType, textMessage);

            // For group chats, RongIM.sendMessage runs only after sendChat's save emits, so a
            // failed save means nothing is sent. Other types are sent at once with no callbacks.
            if (mConversationType == Conversation.ConversationType.GROUP) {
                sendChat(message);
            } else {
                RongIM.getInstance().sendMessage(message, null, null, (IRongCallback.ISendMessageCallback) null);
            }

        } else {
            RLog.e("ConversationFragment", "text content must not be null");
        }
    }

    @Override
    public void _onImageResult(List<Uri> imageUrils, boolean isFull) {
        // Each URI is wrapped in its own one-element list, so every image is sent as a separate
        // message.
        for (final Uri uri : imageUrils) {
            if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
                List<Uri> imageUriList = new ArrayList<>();
                imageUriList.add(uri);
                SendImageManager.getInstance().sendImages(mConversationType, mTargetId, imageUriList, isFull);
                if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
                    RongIMClient.getInstance().sendTypingStatus(mConversationType, mTargetId, "RC:ImgMsg");
                }
            } else {
                // For non-private conversations each image first goes through upload and Chat
                // save. sendImages is called only in onNext, so an upload or save error reaches
                // _onError and that image is never sent.
                sendImageChat(uri)
                        .subscribe(new RxSubscriber<Chat>(){
                            @Override
                            public void _onNext(Chat chat) {
                                List<Uri> imageUriList = new ArrayList<>();
                                imageUriList.add(uri);
                                SendImageManager.getInstance().sendImages(mConversationType, mTargetId, imageUriList, isFull);
                                if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
                                    RongIMClient.getInstance().sendTypingStatus(mConversationType, mTargetId, "RC:ImgMsg");
                                }
                            }

                            @Override
                            public void _onError(Throwable e) {
                                super._onError(e);
                            }
                        });
            }
        }
    }

    /**
     * Chains three steps. The file built from the URI's path is uploaded with uploadQN, and the
     * returned key is saved as a Media url. A Chat pointing at that media's id is then saved for
     * this room and user. The result is observed on the main thread, where _onImageResult's
     * subscriber runs.
     */
    private Observable<Chat> sendImageChat(Uri imageUri) {
        // 先上传到我们的七牛
        return BlockNewApplication.uploadQN(new File(imageUri.getPath()), null)
                .flatMap(qiniuKey -> {
                    Media media = new Media();
                    media.url = qiniuKey;

                    return BlockNewApi.getInstance().save_new(media);
                })
                .flatMap(media -> {
                    Chat chat = new Chat();
                    chat.media_id = media.id;
                    chat.room_id = mTargetId;
                    chat.customer_id = BlockNewApi.getInstance().getmMe().id;
                    // Image chats get a fixed value of 5, whereas text chats in sendChat get twice
                    // their length.
                    chat.value = 5;
                    return BlockNewApi.getInstance().save_new(chat);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each content-type branch builds an observable that saves a Chat row, and the original
     * message is sent only after it emits. Content of any other type leaves obs null, so the
     * message is neither saved nor sent.
     */
    private void sendChat(Message message) {
        Observable<Chat> obs = null;
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            Chat chat = new Chat();
            chat.room_id = mTargetId;
            chat.content = ((TextMessage) message.getContent()).getContent();
            chat.customer_id = BlockNewApi.getMeId();
            // Twice the UTF-16 length; "hello" gives 10, and an emoji stored as a surrogate pair
            // counts 2 chars, giving 4.
            chat.value = chat.content.length()*2;
            obs = BlockNewApi.getInstance().save_new(chat);
            if (obs != null) {
                // The text finally sent is the content of the Chat emitted by save_new, not the
                // text originally typed.
                obs.subscribe(new RxSubscriber<Chat>() {
                    @Override
                    public void _onNext(Chat chat) {
                        ((TextMessage) content).setContent(chat.content);
                        message.setContent(content);
                        RongIM.getInstance().sendMessage(message, null, null, (IRongCallback.ISendMessageCallback) null);
                    }
                    @Override
                    public void _onError(Throwable e) {
                        super._onError(e);
                    }
                });
            }
            // Returning here keeps the shared subscription at the end of the method from
            // subscribing to obs a second time.
            return;
        } else if (content instanceof ImageMessage) {
            // The image's media url is saved as a Media row, and the Chat that references it is
            // stored with save_io instead of save_new and with no value set.
            ImageMessage mIm = (ImageMessage) message.getContent();
            Media media = new Media();
            media.url = mIm.getMediaUrl().toString();
            obs = BlockNewApi.getInstance().save_new(media).flatMap(media1 -> {
                Chat chat = new Chat();
                chat.room_id = mTargetId;
                chat.customer_id = BlockNewApi.getInstance().getmMe().id;
                chat.media_id = media1.id;
                return BlockNewApi.getInstance().save_io(chat);
            });
        } else if (content instanceof RedMessage) {
            // Red-packet and share messages are recorded with fixed placeholder text and no value;
            // the message itself is sent unchanged.
            Chat chat = new Chat();
            chat.room_id = mTargetId;
            chat.content = "发了一个红包";
            chat.customer_id = BlockNewApi.getInstance().getmMe().id;
            obs = BlockNewApi.getInstance().save_new(chat);
        }  else if (content instanceof ShareMessage) {
            Chat chat = new Chat();
            chat.room_id = mTargetId;
            chat.content = "转发了一个分享";
            chat.customer_id = BlockNewApi.getInstance().getmMe().id;
            obs = BlockNewApi.getInstance().save_new(chat);
        }
        // Shared send step for the image, red-packet and share branches; save errors go to
        // RxSubscriber._onError and the message is dropped.
        if (obs != null) {
            obs.subscribe(new RxSubscriber<Chat>() {
                @Override
                public void _onNext(Chat chat) {
                    RongIM.getInstance().sendMessage(message, null, null, (IRongCallback.ISendMessageCallback) null);
                }
                @Override
                public void _onError(Throwable e) {
                    super._onError(e);
                }
            });
        }
    }

    @Override
    public void onReadReceiptStateClick(io.rong.imlib.model.Message message) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        rongExtension = (RongExtension) view.findViewById(R.id.rc_extension);
        // The list is found in two steps: first the rc_layout_msg_list container, then rc_list
        // inside it.
        listView = (ListView) findViewById(findViewById(view, R.id.rc_layout_msg_list), R.id.rc_list);

        return view;
    }


    public void HideRongExtension() {
        if (rongExtension != null) {
            rongExtension.collapseExtension();
        }
    }

    @Override
    protected void initFragment(Uri uri) {
        super.initFragment(uri);
        if (uri != null) {
            // Locale.US keeps the uppercase mapping locale-independent, so a Turkish locale cannot
            // turn "private" into a dotted İ that valueOf rejects. For example
            // ".../group?targetId=abc" yields GROUP and "abc". A segment that matches no enum
            // constant throws IllegalArgumentException, and a null URI leaves both fields as they
            // were.
            mConversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
            mTargetId = uri.getQueryParameter("targetId");
        }
    }

    @Override
    public boolean showMoreClickItem() {
        return true;
    }

    @Override
    public void onSendToggleClick(View v, String text) {
        super.onSendToggleClick(v, text);
    }

    @Override
    public void onWarningDialog(String msg) {
        // The warning is suppressed only when the last segment is exactly lowercase "chatroom",
        // unlike the case-insensitive parse in initFragment.
        if (!getUri().getLastPathSegment().equals("chatroom")) {
            super.onWarningDialog(msg);
        }
    }

    @Override
    public void onShowAnnounceView(String content, String url) {
        if (onShowAnnounceListener != null) {
            onShowAnnounceListener.onShowAnnounceView(content, url);
        }
    }

    public void setOnShowAnnounceBarListener(OnShowAnnounceListener listener) {
        this.onShowAnnounceListener = listener;
    }

    @Override
    public void onShowStarAndTabletDialog(String targetId) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // The evaluate listener is cleared only when the activity is actually finishing, not on
        // every pause such as moving to the background.
        if (getActivity() != null && getActivity().isFinishing()) {
            RongIMClient.getInstance().setCustomServiceHumanEvaluateListener(null);
        }
    }

    @Override
    public void onPluginToggleClick(View v, ViewGroup pluginBoard) {
        // Acts only while the panel is collapsed. After 100 ms the list takes focus and jumps to
        // count minus footers minus headers; for example 30 items with 1 header and 0 footers
        // selects position 29.
        if (!rongExtension.isExtensionExpanded()) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.requestFocusFromTouch();
                    listView.setSelection(listView.getCount() - listView.getFooterViewsCount() - listView.getHeaderViewsCount());
                }
            }, 100);
        }
    }

    @Override
    public void onEmoticonToggleClick(View v, ViewGroup EmoticonBoard) {
        // Same scroll-to-end behaviour as onPluginToggleClick, triggered by the emoticon board
        // instead.
        if (!rongExtension.isExtensionExpanded()) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.requestFocusFromTouch();
                    listView.setSelection(listView.getCount() - listView.getFooterViewsCount() - listView.getHeaderViewsCount());
                }
            }, 100);
        }
    }

    public PluginListener pluginListener;

    public void setPluginListener(PluginListener pluginListener) {
        this.pluginListener = pluginListener;
    }

    /**
     * Forwards game-plugin clicks to pluginListener, and does nothing while no listener is set.
     */
    public void onClickGamePlugin(String gameId, Conversation.ConversationType conversationType, String gameName, String description) {
        if (pluginListener != null) {
            pluginListener.onClick(gameId, conversationType, gameName, description);
        }
    }

    public interface PluginListener {
        void onClick(String gameId, Conversation.ConversationType conversationType, String gameName, String description);
    }

    public interface OnShowAnnounceListener {
        void onShowAnnounceView(String content, String url);
    }
}
