/*
 * Shows coin search results. The fragment hands in each new result list through performFiltering,
 * which replaces the adapter's own copy and redraws every row. Each row shows unit and name joined
 * by a space and sends a tap on its coin straight to the listener, not through the
 * AbsRecyclerViewAdapter tap path.
 */
package org.dalrorix.blocknew.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.models.Coin;
import org.dalrorix.blocknew.utils.common.StringUtil;

/**
 * Suggestions under the coin unit field: one row per matching coin (unit and name); tapping a row
 * hands its coin to the listener.
 */
public class CoinListAdapter extends RecyclerView.Adapter<AbsRecyclerViewAdapter.ClickableViewHolder> {
    private final Fragment mFragment;
    private final OnCoinClickListener mListener;
    /**
     * The adapter's own list: performFiltering copies the given coins into it, so later changes to
     * the caller's list do not show until the next call.
     */
    private final List<Coin> mCoins = new ArrayList<>();

    public interface OnCoinClickListener {
        void onCoinClick(Coin coin);
    }

    public CoinListAdapter(Fragment fragment, OnCoinClickListener listener) {
        mFragment = fragment;
        mListener = listener;
    }

    /**
     * Shows these coins in place of the earlier ones.
     */
    public void performFiltering(ArrayList<Coin> coins) {
        mCoins.clear();
        mCoins.addAll(coins);
        notifyDataSetChanged();
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the fragment's context, so this must not run while the fragment
        // is detached and has no context.
        return new AbsRecyclerViewAdapter.ClickableViewHolder(LayoutInflater.from(mFragment.getContext())
                .inflate(R.layout.item_search_coin, parent, false));
    }

    @Override
    public void onBindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position) {
        Coin coin = mCoins.get(position);
        TextView tvUnitAndName = holder.$(R.id.tvUnitAndName);
        tvUnitAndName.setText(StringUtil.getSecure(coin.unit) + " " + StringUtil.getSecure(coin.name));
        holder.getParentView().setOnClickListener(v -> mListener.onCoinClick(coin));
    }

    @Override
    public int getItemCount() {
        return mCoins.size();
    }
}
