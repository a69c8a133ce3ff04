/*
 * Popup for choosing one of the current customer's wallets, limited to two coin ids, that reports
 * the choice together with the whole list to a listener. The constructor builds an inline adapter
 * over mWallets and then calls loadData. loadData's main-thread subscriber replaces mWallets and
 * refreshes the adapter. Rows show icon, quantity and coin name, and the row matching coinId is
 * drawn in red. dismiss is overridden to also cancel pending subscriptions, so a query still
 * running cannot deliver into a closed dialog; afterwards compositeDisposable is null.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Wallet;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class RedQuChooseCoinTypeDialog extends Dialog {
    /**
     * Assigned in the constructor before loadData runs, because the load subscriber refreshes it.
     */
    private final RecyclerView.Adapter<ItemViewHolder> adapter;

    public interface ClickListener {
        void click(RedQuChooseCoinTypeDialog redChooseCoinTypeDialog, Wallet wallet, ArrayList<Wallet> mWallets);
    }

    RecyclerView recyclerView;

    ClickListener clickListener;

    /**
     * coinId marks the wallet to highlight; a null coinId matches no row, since
     * coin_id.equals(null) is false.
     */
    String coinId;

    CompositeDisposable compositeDisposable;
    /**
     * The same list object is passed to the listener on each click, so the listener sees whatever
     * the latest load put into it.
     */
    ArrayList<Wallet> mWallets = new ArrayList<>();

    public RedQuChooseCoinTypeDialog(@NonNull Context context, String coinId, ClickListener clickListener) {
        super(context, R.style.InvitationDialog);
        this.coinId = coinId;
        this.clickListener = clickListener;
        compositeDisposable = new CompositeDisposable();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_redpack_choose_coin_type, null);
        setContentView(view);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        recyclerView = view.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<ItemViewHolder>() {
            @NonNull
            @Override
            public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_wallet_type, parent, false);
                return new ItemViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
                Wallet wallet = mWallets.get(position);
                // The placeholder goes in first so a recycled row never shows the previous
                // wallet's icon.
                holder.vCoin.setImageResource(R.drawable.image_default);
                if (!TextUtils.isEmpty(wallet.coin.icon)) {
                    ImageLoadUtil.GlideImage(getContext(), holder.vCoin, wallet.coin.icon, R.drawable.image_default);
                }
                // Only this coin's quantity is scaled down by 100, so 250 shows as 2.5. Because
                // division by 100 always terminates, the unscaled divide is exact.
                if ("8f5205c873694a6cb31d759986c02bac".equals(wallet.coin_id)) {
                    holder.vQuantity.setText(new BigDecimal(wallet.quantity).divide(new BigDecimal(100)).toPlainString());
                } else {
                    holder.vQuantity.setText("" + wallet.quantity);
                }
                holder.vUnit.setText(wallet.coin.showName());
                // The listener receives the dialog, the tapped wallet and the full list; the
                // dialog stays open unless the listener dismisses it.
                holder.itemView.setOnClickListener(v -> clickListener.click(RedQuChooseCoinTypeDialog.this, wallet, mWallets));
                // Both colours are set on every bind because rows are recycled, and a leftover red
                // would otherwise mark the wrong wallet.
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
                return mWallets.size();
            }
        };
        recyclerView.setAdapter(adapter);
        loadData();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dispose();
    }

    private void loadData() {
        // Only wallets with these two coin ids are requested; the second id is the one whose
        // quantity is scaled at bind time.
        List<String> ids = new ArrayList<>();
        ids.add("e783617071814d9e856023b7e9aca8c4");
        ids.add("8f5205c873694a6cb31d759986c02bac");
        Filters filters = Filters.buildFirst(999);
        // The conditions combine the signed-in customer's id with the coin id list, so only that
        // user's wallets for the two coins come back.
        BlockNewApi.getInstance().query_new(Wallet.class,
                Conditions.build("customer_id", BlockNewApi.getMeId()).add("coin_id", ids),
                filters)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Wallet>>() {
                    @Override
                    public void _onNext(ArrayList<Wallet> wallets) {
                        // Clearing first makes each result a full replacement of the list rather
                        // than an addition to it.
                        mWallets.clear();
                        mWallets.addAll(wallets);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void _onSubscribe(Disposable disposable) {
                        super._onSubscribe(disposable);
                        // Tracking the subscription lets dismiss, through dispose, cancel a query
                        // that is still in flight.
                        compositeDisposable.add(disposable);
                    }
                });
    }

    /**
     * Cancels every tracked subscription and sets the container to null, so a repeated dismiss
     * finds null and skips.
     */
    protected void dispose() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable.clear();
            compositeDisposable = null;
        }
    }

    /**
     * Holds the row's name, quantity and icon views so binding does not look them up again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView vUnit;
        public TextView vQuantity;
        public ImageView vCoin;

        public ItemViewHolder(View inflate) {
            super(inflate);
            vUnit = (TextView) itemView.findViewById(R.id.tv_unit);
            vQuantity = (TextView) itemView.findViewById(R.id.tv_quantity);
            vCoin = (ImageView) itemView.findViewById(R.id.iv_coin);
        }

    }
}
