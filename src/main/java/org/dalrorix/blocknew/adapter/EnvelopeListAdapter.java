/*
 * Binds each Envelope in a list owned by the caller to one history row. The list is held by
 * reference, so the caller changes it and then calls a notify method for the rows to update. Rows
 * get no tap handling here.
 */
package org.dalrorix.blocknew.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.models.Envelope;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;

/**
 * Rows of the red-packet hall: who sent each envelope, its title, coin and time. It shows the
 * list it was given, which the fragment changes in place.
 */
public class EnvelopeListAdapter extends RecyclerView.Adapter<AbsRecyclerViewAdapter.ClickableViewHolder> {
    private final BaseActivity mActivity;
    /**
     * The very list object the caller passed, not a copy, so getItemCount reads its current size
     * each time.
     */
    private final List<Envelope> mList;

    public EnvelopeListAdapter(BaseActivity activity, List<Envelope> list) {
        mActivity = activity;
        mList = list;
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AbsRecyclerViewAdapter.ClickableViewHolder(LayoutInflater.from(mActivity)
                .inflate(R.layout.item_envelope_history, parent, false));
    }

    @Override
    public void onBindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position) {
        Envelope envelope = mList.get(position);
        ImageView vAvatar = holder.$(R.id.rc_left);
        TextView vName = holder.$(R.id.tv_name);
        TextView vMessage = holder.$(R.id.tv_message);
        TextView vBottom = holder.$(R.id.tv_bottom);
        TextView vTime = holder.$(R.id.top_time);
        // A missing customer gives a null avatar URL; the default portrait drawable is passed
        // alongside it to ImageLoadUtil.
        ImageLoadUtil.GlideImage(mActivity, vAvatar, envelope.customer == null ? null : envelope.customer.avatar, R.drawable.rc_default_portrait);
        vName.setText(envelope.customer == null ? "" : envelope.customer.name);
        vMessage.setText(envelope.title);
        // The coin's name gets the red-packet suffix. A missing coin, customer or time leaves that
        // text empty instead of throwing.
        vBottom.setText(envelope.coin == null ? "" : envelope.coin.name + "红包");
        vTime.setText(envelope.create_time == null ? "" : TimeDateUtil.getNewChatTime(envelope.create_time.getTime()));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
