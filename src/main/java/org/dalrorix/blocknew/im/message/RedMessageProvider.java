/*
 * Renders red-packet chat messages and handles taps on them in the IM conversation list. newView
 * inflates the bubble and caches its child views in a ViewHolder tag, which bindView reads back
 * after parsing the message's JSON content into RedParams. onItemClick parses the same content,
 * then fetches the packet's current state through RedPack or Envelope, chosen by conversation type
 * and category. It hands the result to the ConversationActivity, which shows a claim or pay dialog
 * or the taken list. The context field is shared state: newView sets it and onItemClick casts it,
 * so a tap can only be handled after a view was created inside a ConversationActivity.
 */
package org.dalrorix.blocknew.im.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.localmodels.RedPack;
import org.dalrorix.blocknew.models.Envelope;
import org.dalrorix.blocknew.ui.activity.im.ConversationActivity;
import org.dalrorix.blocknew.ui.activity.im.redpake.PayRedPackTakenListActivity;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

@ProviderTag(messageContent = RedMessage.class)
public class RedMessageProvider extends IContainerItemProvider.MessageProvider<RedMessage> {

    /**
     * Set by newView and read by onItemClick, which has no context parameter; it must be a
     * ConversationActivity for the cast there to succeed.
     */
    Context context;

    @Override
    public void bindView(View view, int position, RedMessage data, UIMessage message) {
        // Relies on the ViewHolder that newView stored as the tag; a view built elsewhere would
        // fail this cast.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        RedParams redParams = new RedParams(data.getContent());
        viewHolder.message.setText(redParams.getTitle());
        // An empty or missing redName falls back to a fixed default label; otherwise the
        // red-packet suffix is appended to the given name.
        if (TextUtils.isEmpty(redParams.getRedName())) {
            viewHolder.bottom.setText("区块牛红包");
        } else {
            viewHolder.bottom.setText(redParams.getRedName() + "红包");
        }
        // The sender sees the "view" prompt and everyone else the "claim" prompt; with no sendId
        // in the content, the packet is treated as someone else's.
        String sendId = redParams.getSendId();
        if (sendId != null && sendId.equals(BlockNewApi.getMeId()))
            viewHolder.redtip.setText("查看红包");
        else
            viewHolder.redtip.setText("领取红包");
        // Only an exact match on this coin id picks icon_redpack; any other id, including a null
        // coin_id, gets icon_redpack_bnd. Calling equals on the literal keeps a null coin_id from
        // throwing.
        if ("8f5205c873694a6cb31d759986c02bac".equals(redParams.getCoin_id()))
            viewHolder.imageView.setImageResource(R.drawable.icon_redpack);
        else
            viewHolder.imageView.setImageResource(R.drawable.icon_redpack_bnd);
        // SEND uses the self bubble; every other direction uses the other-party bubble.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            viewHolder.bg.setBackgroundResource(R.drawable.bg_redpack_self);
        } else {
            viewHolder.bg.setBackgroundResource(R.drawable.bg_redpack_other);
        }
    }

    @Override
    public Spannable getContentSummary(RedMessage data) {
        // The list summary is the same fixed tag for every red packet, with no title or amount.
        return new SpannableString("[红包]");
    }

    @Override
    public void onItemClick(View view, int position, RedMessage data, UIMessage message) {
        // Content is reparsed on every tap; RedParams leaves type null when the JSON can't be
        // parsed, and that sends the tap down the non-group branch below.
        RedParams redParams = new RedParams(data.getContent());
        ConversationActivity iConversationActivity = (ConversationActivity) context;
        // Each of the four requests below hides the loading indicator in both _onNext and
        // _onError, so a new branch must keep that pairing or the indicator stays up.
        iConversationActivity.showLoading();
        // Four paths: group or not, crossed with category 0 (a RedPack lookup) or any other
        // category (an Envelope lookup by id).
        if (redParams.getType() == Conversation.ConversationType.GROUP) {
            if (redParams.getCategory() == 0) {
                // bindToLifecycle ties the request to the activity so callbacks stop once it ends;
                // observeOn moves them to the main thread, where the dialogs and navigation must
                // run.
                RedPack.getGroupRedPack(redParams).compose(iConversationActivity.bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxSubscriber<RedPack>() {
                            @Override
                            public void _onNext(RedPack redPack) {
                                iConversationActivity.hintLoading();
                                // In groups the sender gets no special case: clickFunc opens the
                                // taken list if this user already took the packet, otherwise the
                                // claim dialog.
                                clickFunc(iConversationActivity, redPack);
                            }

                            @Override
                            public void _onError(Throwable e) {
                                // super._onError keeps RxSubscriber's own error handling before
                                // the indicator is dismissed.
                                super._onError(e);
                                iConversationActivity.hintLoading();
                            }
                        });
            } else {
                Envelope.getPayRedPack(redParams.getId()).compose(iConversationActivity.bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxSubscriber<Envelope>() {
                            @Override
                            public void _onNext(Envelope envelope) {
                                iConversationActivity.hintLoading();
                                clickFunc(iConversationActivity, envelope);
                            }

                            @Override
                            public void _onError(Throwable e) {
                                super._onError(e);
                                iConversationActivity.hintLoading();
                            }
                        });
            }
        } else {
            // Captured once so the callbacks below compare the current user against this message's
            // sender.
            String sendId = redParams.getSendId();
            if (redParams.getCategory() == 0) {
                RedPack.getPrivateRedPack(redParams).compose(iConversationActivity.bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxSubscriber<RedPack>() {
                            @Override
                            public void _onNext(RedPack redPack) {
                                iConversationActivity.hintLoading();
                                // The sender always goes to the taken list; others get the claim
                                // dialog only while state is 0. For example, a recipient tapping a
                                // packet with state 1 sees the list.
                                if (sendId != null && sendId.equals(BlockNewApi.getMeId())) {
                                    iConversationActivity.goRedTakenList(redPack);
                                } else if (redPack.getState() == 0) {
                                    iConversationActivity.showRedDialog(redPack);
                                } else {
                                    iConversationActivity.goRedTakenList(redPack);
                                }
                            }

                            @Override
                            public void _onError(Throwable e) {
                                super._onError(e);
                                iConversationActivity.hintLoading();
                            }
                        });
            } else {
                Envelope.getPayRedPack(redParams.getId()).compose(iConversationActivity.bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxSubscriber<Envelope>() {
                            @Override
                            public void _onNext(Envelope envelope) {
                                iConversationActivity.hintLoading();
                                // State 0 opens the pay dialog for anyone, the sender included;
                                // with any other state the sender opens the PRIVATE taken list and
                                // others still get the pay dialog.
                                if (envelope.state == 0) {
                                    clickFunc(iConversationActivity, envelope);
                                } else if (sendId != null && sendId.equals(BlockNewApi.getMeId())) {
                                    PayRedPackTakenListActivity.openActivity(iConversationActivity, envelope, Conversation.ConversationType.PRIVATE);
                                } else {
                                    clickFunc(iConversationActivity, envelope);
                                }
                            }

                            @Override
                            public void _onError(Throwable e) {
                                super._onError(e);
                                iConversationActivity.hintLoading();
                            }
                        });
            }
        }
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        this.context = context;
        // Inflated with a null parent, so the layout_ attributes on the layout's root are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_red_message, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.message = view.findViewById(R.id.tv_message);
        viewHolder.bottom = view.findViewById(R.id.tv_bottom);
        viewHolder.redtip = view.findViewById(R.id.tv_redtip);
        viewHolder.imageView = view.findViewById(R.id.iv_avatar);
        viewHolder.bg = view.findViewById(R.id.bg);
        // Storing the holder as the tag lets bindView skip the findViewById lookups on recycled
        // views.
        view.setTag(viewHolder);
        return view;
    }

    class ViewHolder {
        TextView message;
        TextView bottom;
        TextView redtip;
        ImageView imageView;
        View bg;
    }

    /**
     * getTakened decides between the taken list and the claim dialog.
     */
    private void clickFunc(ConversationActivity iConversationActivity, RedPack redPack) {
        if (redPack.getTakened()) {
            iConversationActivity.goRedTakenList(redPack);
        } else {
            //显示红包弹窗
            iConversationActivity.showRedDialog(redPack);
        }
    }

    /**
     * Always opens the pay dialog whatever the envelope's state; callers that want the taken list
     * check the state before calling.
     */
    private void clickFunc(ConversationActivity iConversationActivity, Envelope envelope) {
        iConversationActivity.showPayRedDialog(envelope);
    }
}
