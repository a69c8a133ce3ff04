/*
 * Shows one invitation reward record per row: getInstance inflates the row layout, and bind writes
 * a Recommend's date, the invited customer's name and the coin count into its three text views.
 */
package org.dalrorix.blocknew.ui.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter.ClickableViewHolder;
import org.dalrorix.blocknew.models.Recommend;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;

public class InvitationViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

  public TextView tvTime;
  public TextView tvPeople;
  public TextView tvCoins;

  private InvitationViewHolder(View itemView) {
    super(itemView);
    tvTime = $(R.id.tvTime);
    tvPeople = $(R.id.tvPeople);
    tvCoins = $(R.id.tvCoins);
  }

  public static InvitationViewHolder getInstance(ViewGroup parent, Activity activity) {
    View view = LayoutInflater.from(activity).inflate(R.layout.item_invitation, parent, false);
    return new InvitationViewHolder(view);
  }

  public static void bind(ClickableViewHolder holder, Recommend model, Activity activity) {

    InvitationViewHolder h = (InvitationViewHolder) holder;

    // Only the date part of the record's update time is shown, in yyyy-MM-dd form.
    String time = TimeDateUtil.getFormatTime(model.update_time, "yyyy-MM-dd");
    String name = StringUtil.getSecure(model.customer.name);
    // The coin count is followed directly by the localized unit text, with no space added between
    // them.
    String coins = model.coins + activity.getString(R.string.invitation_unit);

    h.tvTime.setText(time);
    h.tvPeople.setText(name);
    h.tvCoins.setText(coins);

  }

}
