/*
 * Binds one Price row on the coin details list: exchange name, CNY price, the price in its own
 * currency after the coin unit, and a colored change badge. getInstance inflates the row and the
 * private constructor looks up its four text views once, so bind only sets text and colors on
 * cached views.
 */
package org.dalrorix.blocknew.ui.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.models.Coin;
import org.dalrorix.blocknew.models.Exchange;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.Price;
import org.dalrorix.blocknew.utils.common.StringUtil;

public class CoinDetailsViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
    public TextView tvPriceCNY, tvName, tvTrend, tvPriceCurrency;

    private CoinDetailsViewHolder(View v) {
        super(v);
        tvName = $(R.id.tvName);
        tvPriceCNY = $(R.id.tvPriceCNY);
        tvPriceCurrency = $(R.id.tvPriceCurrency);
        tvTrend = $(R.id.tvTrend);
    }

    public static CoinDetailsViewHolder getInstance(ViewGroup parent, Activity activity) {
        return new CoinDetailsViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_coin_details, parent, false));
    }

    /**
     * Casts both the holder and the model, so it needs a holder made by getInstance and a Price
     * model; coin and exchange are read without a null check.
     */
    public static void bind(AbsRecyclerViewAdapter.ClickableViewHolder holder, Model model, Activity activity) {
        final Price mModel = (Price) model;
        Coin coin = mModel.coin;
        Exchange exchange = mModel.exchange;

        CoinDetailsViewHolder viewHolder = (CoinDetailsViewHolder) holder;
        viewHolder.tvName.setText(StringUtil.getSecure(exchange.name));
        viewHolder.tvPriceCNY.setText(StringUtil.formatePriceCNY(mModel.cny));
        // Joins the coin unit, a slash and the formatted price in mModel.currency, so a unit of
        // "BTC" gives "BTC/" followed by the formatter's output.
        String currency = coin.unit + "/" + StringUtil.formatePriceCurrency(mModel.price, mModel.currency);
        viewHolder.tvPriceCurrency.setText(currency);

        setPriceColor(activity, mModel, viewHolder);

    }

    private static void setPriceColor(Activity activity, Price mModel, CoinDetailsViewHolder viewHolder) {
        // delta is in hundredths of a percent: 250 becomes 2.5f and shows "+2.5%" on green, -130
        // becomes -1.3f and shows "-1.3%" on red, and 0 shows "0.0%" on green with no plus sign.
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

}
