/*
 * Opens already loading every wallet of the current user; the results arrive on the main thread in
 * RedChooseCoinTypeSubscriber, which is handed this dialog. The adapter is given the listener and
 * the current coin id, and passes the chosen wallet to the listener together with the dialog;
 * RedCreateActivity's listeners dismiss it there. Dismissing disposes compositeDisposable, and
 * since loading runs only in the constructor, a dismissed dialog is not reloaded.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Wallet;

/**
 * Lists all of the current user's wallets to choose the coin of a red packet. The wallet matching
 * coinId is highlighted. RedChooseCoinTypeAdapter binds the rows and RedChooseCoinTypeSubscriber
 * fills them.
 */
public class RedChooseCoinTypeDialog extends Dialog {

    public interface ClickListener {
        void click(RedChooseCoinTypeDialog dialog, Wallet wallet);
    }

    /**
     * Package-visible along with mWallets, so other classes in this package can reach the list and
     * its adapter.
     */
    final RecyclerView.Adapter<ItemViewHolder> adapter;
    CompositeDisposable compositeDisposable;
    ArrayList<Wallet> mWallets = new ArrayList<>();

    public RedChooseCoinTypeDialog(@NonNull Context context, String coinId, ClickListener clickListener) {
        super(context, R.style.InvitationDialog);
        // Created before loadData, because dismiss disposes it and a dismiss may come before the
        // query returns.
        compositeDisposable = new CompositeDisposable();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_redpack_choose_coin_type, null);
        setContentView(view);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        RecyclerView recyclerView = view.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets this dialog as well as the listener, so the listener can dismiss the
        // dialog it was called from.
        adapter = new RedChooseCoinTypeAdapter(this, clickListener, coinId);
        recyclerView.setAdapter(adapter);
        loadData();
    }

    /**
     * Cancelling on dismiss stops a late result from updating a closed dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // A disposed CompositeDisposable cannot be reused: anything added to it afterwards is
        // disposed at once.
        compositeDisposable.dispose();
    }

    private void loadData() {
        BlockNewApi.getInstance().query_new(Wallet.class,
                Conditions.build("customer_id", BlockNewApi.getMeId()), Filters.buildFirst(999))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RedChooseCoinTypeSubscriber(this));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView vUnit;
        public TextView vQuantity;
        public ImageView vCoin;

        public ItemViewHolder(View view) {
            super(view);
            vUnit = (TextView) itemView.findViewById(R.id.tv_unit);
            vQuantity = (TextView) itemView.findViewById(R.id.tv_quantity);
            vCoin = (ImageView) itemView.findViewById(R.id.iv_coin);
        }
    }
}
