/*
 * Lists wallets for a RedChooseCoinTypeDialog, reading rows straight from the dialog's mWallets
 * list. Each row shows the coin icon, the quantity and the coin name, and the row whose coin_id
 * equals the coinId given at construction is drawn in red. A tap forwards the dialog and the
 * wallet to the listener.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.math.BigDecimal;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.models.Wallet;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;

class RedChooseCoinTypeAdapter extends RecyclerView.Adapter<RedChooseCoinTypeDialog.ItemViewHolder> {
    final RedChooseCoinTypeDialog dialog;
    final RedChooseCoinTypeDialog.ClickListener clickListener;
    final String coinId;

    RedChooseCoinTypeAdapter(RedChooseCoinTypeDialog dialog, RedChooseCoinTypeDialog.ClickListener clickListener, String coinId) {
        this.dialog = dialog;
        this.clickListener = clickListener;
        this.coinId = coinId;
    }

    @NonNull
    @Override
    public RedChooseCoinTypeDialog.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(dialog.getContext()).inflate(R.layout.item_wallet_type, parent, false);
        // ItemViewHolder is an inner class of the dialog, so each holder has to be created through
        // a dialog instance.
        return dialog.new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RedChooseCoinTypeDialog.ItemViewHolder holder, int position) {
        Wallet wallet = dialog.mWallets.get(position);
        // The placeholder is set first so that a recycled row does not keep the previous wallet's
        // icon while, or instead of, loading the new one.
        holder.vCoin.setImageResource(R.drawable.image_default);
        if (!TextUtils.isEmpty(wallet.coin.icon)) {
            ImageLoadUtil.GlideImage(dialog.getContext(), holder.vCoin, wallet.coin.icon, R.drawable.image_default);
        }
        // For this one coin id the stored quantity is divided by 100 before display, so 12345
        // shows as 123.45. Division by 100 always terminates, so the unscaled divide gives an
        // exact result. toPlainString keeps the text out of exponent notation.
        if ("8f5205c873694a6cb31d759986c02bac".equals(wallet.coin_id)) {
            holder.vQuantity.setText(new BigDecimal(wallet.quantity).divide(new BigDecimal(100)).toPlainString());
        } else {
            holder.vQuantity.setText("" + wallet.quantity);
        }
        holder.vUnit.setText(wallet.coin.showName());
        holder.itemView.setOnClickListener(v -> clickListener.click(dialog, wallet));
        // Both branches set a colour because holders are reused, and a red row would otherwise
        // pass its highlight on to other wallets.
        if (wallet.coin_id.equals(coinId)) {
            holder.vUnit.setTextColor(CommonUtils.getColor(R.color.red));
            holder.vQuantity.setTextColor(CommonUtils.getColor(R.color.red));
        } else {
            holder.vUnit.setTextColor(CommonUtils.getColor(R.color.c_333));
            holder.vQuantity.setTextColor(CommonUtils.getColor(R.color.c_333));
        }
    }

    @Override
    public int getItemCount() {
        return dialog.mWallets.size();
    }
}
