/*
 * Binds one Price row of the coin list and makes the row open the coin's details screen.
 * getInstance inflates the row and the private constructor caches its four text views. bind fills
 * the unit, the optional name, the CNY price and the change badge, then attaches the click
 * listener, all on the same reused holder.
 */
package org.dalrorix.blocknew.ui.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.models.Coin;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.Price;
import org.dalrorix.blocknew.ui.activity.coin.CoinDetailsActivity;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;

public class CoinListViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

    public TextView tvUnit, tvName, tvPrice, tvTrend;

    private CoinListViewHolder(View v) {
        super(v);
        tvUnit = $(R.id.tvUnit);
        tvName = $(R.id.tvName);
        tvPrice = $(R.id.tvPrice);
        tvTrend = $(R.id.tvTrend);
    }

    public static CoinListViewHolder getInstance(ViewGroup parent, Activity activity) {
        return new CoinListViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_coin, parent, false));
    }

    /**
     * Each bind replaces the row's click listener, so a reused holder opens the coin it shows now
     * and not the one it showed before.
     */
    public static void bind(AbsRecyclerViewAdapter.ClickableViewHolder holder, Model model, Activity activity) {
        final Price mModel = (Price) model;
        Coin coin = mModel.coin;
        CoinListViewHolder viewHolder = (CoinListViewHolder) holder;
        viewHolder.tvUnit.setText(StringUtil.getSecure(coin.unit));
        // An empty name hides the view with GONE. The other branch sets VISIBLE explicitly because
        // a reused holder may still be hidden from an earlier row.
        if (!StringUtil.isEmpty(coin.name)) {
            viewHolder.tvName.setText(coin.name);
            viewHolder.tvName.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvName.setVisibility(View.GONE);
        }
        viewHolder.tvPrice.setText(StringUtil.formatePriceCNY(mModel.cny));
        setPriceColor(activity, mModel, viewHolder);
        setOnItemClickListener(holder, activity, coin);
    }

    private static void setPriceColor(Activity activity, Price mModel, CoinListViewHolder viewHolder) {
        // Uses the same scaling as the details row: delta 250 shows "+2.5%" on green, -130 shows
        // "-1.3%" on red, and 0 shows "0.0%" on green.
        float value = (float) (mModel.delta / 100.0);
        if (mModel.delta == 0) {
            viewHolder.tvTrend.setBackgroundColor(activity.getResources().getColor(R.color.green));
            viewHolder.tvTrend.setText(value + "%");
        } else if (mModel.delta > 0) {
            viewHolder.tvTrend.setBackgroundColor(activity.getResources().getColor(R.color.green));
            viewHolder.tvTrend.setText("+" + value + "%");
        } else {
            viewHolder.tvTrend.setBackgroundColor(activity.getResources().getColor(R.color.red));
            viewHolder.tvTrend.setText(value + "%");
        }
    }

    private static void setOnItemClickListener(AbsRecyclerViewAdapter.ClickableViewHolder holder, Activity activity, Coin coin) {
        // The listener goes on the holder's parent view. The Coin travels as an intent extra under
        // the key "intent_coin", so the receiving screen must read that exact key, and Coin has to
        // be a type putExtra accepts.
        holder.getParentView().setOnClickListener(v -> {
            Intent intent = new Intent(activity, CoinDetailsActivity.class);
            intent.putExtra("intent_coin", coin);
            SwitchActivityUtil.startActivity(activity, intent);
        });
    }
}
