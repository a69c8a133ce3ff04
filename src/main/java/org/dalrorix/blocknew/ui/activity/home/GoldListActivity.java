/*
 * Shows one wallet's balance and a paged list of its Gold entries. initIntent picks up either a
 * wallet or a bare coin id. initView shows the wallet at once if it arrived with its coin and
 * otherwise fetches it. LinearRecyclerView drives paging by calling loadData and the item
 * callbacks. Fetched pages are appended to mList, the list the recycler view was given, and
 * showAmount formats every amount in both the header and the rows.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Gold;
import org.dalrorix.blocknew.models.Wallet;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.dialog.CashMenuDialog;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * The ledger of one of the user's wallets: its balance and its Gold records, newest first. The cash
 * wallet is topped up and withdrawn from here (CashMenuDialog); opened from a game, the screen only
 * shows. After a top-up or withdrawal it returns RESULT_OK.
 */
public class GoldListActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener<Gold> {

    /**
     * The cash coin: amounts are kept in cents.
     */
    private static final String COIN_CASH = "8f5205c873694a6cb31d759986c02bac";
    /**
     * Request code that onActivityResult treats as a finished top-up or withdrawal.
     */
    private static final int RC_CASH = 100;

    private LinearRecyclerView<Gold> linearRecyclerView;
    private TextView vBalance;
    private TextView vTitle;

    /**
     * Handed to linearRecyclerView through setModelList: loadData writes into it and
     * BindViewHolder reads from it by position.
     */
    private List<Gold> mList = new ArrayList<>();
    private Wallet wallet;
    private String coinId;
    /**
     * Callers from a game pass "game", which hides the top-up and withdraw menu; any other value,
     * including null, leaves it visible.
     */
    private String from;

    public static void openActivity(Activity activity, String coinId) {
        activity.startActivity(new Intent(activity, GoldListActivity.class).putExtra("coin_id", coinId));
    }

    /**
     * Starts for a result so the caller can learn through RESULT_OK that the balance changed; from
     * stays null, so the menu is shown.
     */
    public static void openActivity(Activity activity, Wallet wallet, int requestCode) {
        openActivity(activity, wallet, requestCode, null);
    }

    public static void openActivity(Activity activity, Wallet wallet, int requestCode, String from) {
        activity.startActivityForResult(new Intent(activity, GoldListActivity.class)
                .putExtra("wallet", wallet).putExtra("from", from), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_gold_list;
    }

    @Override
    public void initIntent() {
        wallet = getIntent().getParcelableExtra("wallet");
        // A passed wallet wins, and its coin_id is used even if a "coin_id" extra is also present.
        coinId = wallet != null ? wallet.coin_id : getIntent().getStringExtra("coin_id");
        from = getIntent().getStringExtra("from");
    }

    @Override
    protected void initView() {
        linearRecyclerView = findViewById(R.id.lrv);
        vBalance = findViewById(R.id.tv_balance);
        vTitle = findViewById(R.id.bar_title);
        View vMenu = findViewById(R.id.bar_right_tv);
        findViewById(R.id.bar_left_iv).setOnClickListener(v -> finish());
        vMenu.setVisibility("game".equals(from) ? View.GONE : View.VISIBLE);
        vMenu.setOnClickListener(v -> {
            // Clicks that come before loadWallet has answered do nothing, because the dialog's
            // screens need the wallet.
            if (wallet != null) {
                showCashMenu();
            }
        });
        linearRecyclerView.setModelList(mList);
        linearRecyclerView.setLinearRecyclerListener(this);
        // A wallet passed without its coin object can't be shown, because showWallet reads the
        // coin's display name, so it is fetched again by customer and coin.
        if (wallet != null && wallet.coin != null) {
            showWallet();
        } else {
            loadWallet();
        }
    }

    /**
     * Queries the current user's wallet for coinId, then stores it and shows it on the main
     * thread.
     */
    private void loadWallet() {
        BlockNewApi.getInstance()
                .queryOne(Wallet.class, Conditions.build("customer_id", BlockNewApi.getMeId()).add("coin_id", coinId))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Wallet>() {
                    @Override
                    public void _onNext(Wallet w) {
                        wallet = w;
                        showWallet();
                    }
                });
    }

    private void showWallet() {
        // Requires wallet.coin to be non-null; the title and the balance unit both use the coin's
        // display name.
        vTitle.setText(wallet.coin.showName());
        vBalance.setText(showAmount(wallet.quantity) + " " + wallet.coin.showName());
    }

    /**
     * Cash amounts are kept in cents and divided by 100 exactly: 12345 gives "123.45", 150 gives
     * "1.5", -250 gives "-2.5". Division by 100 always terminates, so no rounding mode is needed,
     * and toPlainString avoids exponent notation. Other coins print the raw count.
     */
    private String showAmount(long amount) {
        return COIN_CASH.equals(coinId)
                ? new BigDecimal(amount).divide(new BigDecimal(100)).toPlainString()
                : String.valueOf(amount);
    }

    private void showCashMenu() {
        // Only the cash wallet can be topped up and withdrawn yet; the menu says so for the others.
        new CashMenuDialog(activity, coinId, new CashMenuDialog.ClickListener() {
            @Override
            public void firstClick(CashMenuDialog dialog, String coin_id) {
                dialog.dismiss();
                // The dialog hands back a coin id; for anything but the cash coin the dialog just
                // closes.
                if (COIN_CASH.equals(coin_id)) {
                    CashTopUpActivity.openActivity(activity, wallet);
                }
            }

            @Override
            public void secondClick(CashMenuDialog dialog, String coin_id) {
                dialog.dismiss();
                if (COIN_CASH.equals(coin_id)) {
                    CashWithdrawalActivity.openActivity(activity, wallet);
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A top-up or withdrawal changed the balance: reload it and the ledger, and tell the caller.
        if (requestCode == RC_CASH && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            // loadWallet replaces wallet with a fresh copy, so the header picks up the new
            // quantity.
            loadWallet();
            linearRecyclerView.refreshData();
        }
    }

    @Override
    public void loadData(boolean isRefresh) {
        // A refresh calls dispose() first and always asks for page 0; a load-more asks for the
        // page the recycler view reports.
        if (isRefresh) dispose();
        BlockNewApi.getInstance()
                .query_new(Gold.class,
                        Conditions.build("customer_id", BlockNewApi.getMeId()).add("coin_id", coinId),
                        Filters.buildLastestPage(isRefresh ? 0 : linearRecyclerView.getPage()))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Gold>>() {
                    @Override
                    public void _onNext(ArrayList<Gold> golds) {
                        // Old rows are cleared only once the new page arrives, so they stay
                        // visible while a refresh is in flight.
                        if (isRefresh) mList.clear();
                        mList.addAll(golds);
                        linearRecyclerView.showList();
                        // A short page means nothing follows: when fewer than Filters.pageSize
                        // rows come back, load-more is switched off. An empty first page also
                        // lands here.
                        if (golds.size() < Filters.pageSize)
                            linearRecyclerView.showNoMore(true);
                    }
                });
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup viewGroup, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(this).inflate(R.layout.item_gold_list, viewGroup, false));
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder viewHolder, int position, Gold gold) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        Gold item = mList.get(position);
        holder.vComment.setText(item.comment);
        // Times are shown as month, day and 24-hour time with seconds.
        holder.vTime.setText(TimeDateUtil.getFormatTime(item.create_time, "MM月dd日 HH:mm:ss"));
        // Only entries above zero get the orange colour and a "+" sign. Zero and negative entries
        // are shown as formatted, so -250 cents on the cash coin reads "-2.5".
        if (item.gold > 0) {
            holder.vGold.setTextColor(CommonUtils.getColor(R.color.main_orange));
            holder.vGold.setText("+" + showAmount(item.gold));
        } else {
            holder.vGold.setTextColor(CommonUtils.getColor(R.color.c_333));
            holder.vGold.setText(showAmount(item.gold));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the one item layout, so a single view type is enough.
        return 0;
    }

    /**
     * Holds the three text views of item_gold_list; they are found once at creation and refilled
     * by BindViewHolder.
     */
    public class ItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public TextView vComment, vTime, vGold;

        public ItemViewHolder(View itemView) {
            super(itemView);
            vComment = $(R.id.comment);
            vTime = $(R.id.time);
            vGold = $(R.id.gold);
        }
    }
}
