/*
 * Shows one coin search result as its unit and name separated by the blank_4 string, and on tap
 * opens the coin's detail screen with the Coin passed through the intent.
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
import org.dalrorix.blocknew.ui.activity.coin.CoinDetailsActivity;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;

public class SearchCoinListViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
    public TextView tvUnitAndName;

    public static SearchCoinListViewHolder getInstance(ViewGroup parent, Activity context) {
        return new SearchCoinListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_coin, parent, false));
    }

    private SearchCoinListViewHolder(View view) {
        super(view);
        tvUnitAndName = $(R.id.tvUnitAndName);
    }

    /**
     * The model must be a Coin; getSecure is applied to both fields before they are joined, so the
     * row reads unit, the blank_4 text, then name.
     */
    public static void bind(AbsRecyclerViewAdapter.ClickableViewHolder holder, Model model, Activity context) {
        final Coin coin = (Coin) model;
        SearchCoinListViewHolder mHolder = (SearchCoinListViewHolder) holder;

        String unit = StringUtil.getSecure(coin.unit);
        String name = StringUtil.getSecure(coin.name);
        String blank = context.getString(R.string.blank_4);
        mHolder.tvUnitAndName.setText(unit + blank + name);

        setOnItemClickListener(holder, context, coin);
    }

    private static void setOnItemClickListener(AbsRecyclerViewAdapter.ClickableViewHolder holder, Activity context, Coin coin) {
        // The listener goes on the whole row, and each bind replaces it with one capturing the
        // current coin.
        holder.getParentView().setOnClickListener(
                v -> {
                    Intent intent = new Intent(context, CoinDetailsActivity.class);
                    // putExtra with an object needs Coin to be Serializable or Parcelable, and
                    // CoinDetailsActivity must read the extra under this same key.
                    intent.putExtra("intent_coin", coin);
                    SwitchActivityUtil.startActivity(context, intent);
                });
    }
}
