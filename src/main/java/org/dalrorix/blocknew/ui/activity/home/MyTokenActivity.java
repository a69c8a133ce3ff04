/*
 * Shows the current user's coin holdings in two tabs and lets the user open a holding or issue a
 * new coin. loadData builds one reactive chain. It loads a page of wallets and, on tab 2, adds the
 * MakeCoin entries still in state 0. It turns these into rows, applies them to mList on the main
 * thread, and then, on tab 1 only, turns pending deposits into coins through DepositCoinFunction.
 * Each emitted coin reaches the subscriber, which may append a row and then refreshes the list.
 * Row state decides rendering: 1 is a wallet, 2 a coin being generated, 0 a deposit coin.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Coin;
import org.dalrorix.blocknew.models.Deposit;
import org.dalrorix.blocknew.models.MakeCoin;
import org.dalrorix.blocknew.models.Wallet;
import org.dalrorix.blocknew.models.WalletList;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;

public class MyTokenActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener<WalletList> {

    @BindView(R.id.lrv)
    LinearRecyclerView linearRecyclerView;
    @BindView(R.id.bar_title)
    TextView barTitle;
    @BindView(R.id.tab_1)
    TextView tvTab_1;
    @BindView(R.id.tab_2)
    TextView tvTab_2;
    @BindView(R.id.tab_line_1)
    View vTab_line_1;
    @BindView(R.id.tab_line_2)
    View vTab_line_2;

    /**
     * Current tab, 1 or 2. The operators in loadData and DepositCoinFunction read it while a load
     * runs, so every change goes through selectTab, which reloads.
     */
    int selectId = 1;
    /**
     * Backing list handed to the recycler in initView; BindViewHolder reads rows from here by
     * position.
     */
    List<WalletList> mList = new ArrayList<>();

    @OnClick({R.id.bar_left_iv, R.id.tab_1, R.id.tab_2, R.id.issue_btn})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_left_iv:
                SwitchActivityUtil.finishActivity(activity);
                break;
            case R.id.tab_1:
                // A tab click only recolors and reloads when the tab actually changes.
                if (selectId != 1) {
                    selectId = 1;
                    selectTab();
                }
                break;
            case R.id.tab_2:
                if (selectId != 2) {
                    selectId = 2;
                    selectTab();
                }
                break;
            case R.id.issue_btn:
                // Request code 555 is handled in onActivityResult by switching to tab 2.
                IssueActivity.openActivityForResult(activity, 555);
                break;
        }
    }

    public static void openActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MyTokenActivity.class));
    }

    public void initIntent() {

    }

    @Override
    protected void initView() {
        barTitle.setText("我的糖果");
        // Registers this activity as the listener that creates and binds the item holders.
        linearRecyclerView.setModelList(mList);
        linearRecyclerView.setLinearRecyclerListener(this);
        linearRecyclerView.setItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // Only wallet rows (state 1) open details; their fields are copied into a Wallet
                // for GoldListActivity under request code 101.
                if (mList.get(position).state == 1) {
                    Wallet wallet = new Wallet();
                    wallet.quantity = mList.get(position).quantity;
                    wallet.coin = mList.get(position).coin;
                    wallet.customer_id = mList.get(position).customer_id;
                    wallet.coin_id = mList.get(position).coin_id;
                    GoldListActivity.openActivity(activity, wallet, 101);
                }

            }
        });
    }

    /**
     * Recolors both tab labels and underlines for selectId, then always reloads from the first
     * page.
     */
    private void selectTab() {
        switch (selectId) {
            case 1:
                tvTab_1.setTextColor(getResources().getColor(R.color.main_orange));
                vTab_line_1.setBackgroundColor(getResources().getColor(R.color.main_orange));
                tvTab_2.setTextColor(getResources().getColor(R.color.c_333));
                vTab_line_2.setBackgroundColor(getResources().getColor(R.color.c_line));
                break;
            case 2:
                tvTab_1.setTextColor(getResources().getColor(R.color.c_333));
                vTab_line_1.setBackgroundColor(getResources().getColor(R.color.c_line));
                tvTab_2.setTextColor(getResources().getColor(R.color.main_orange));
                vTab_line_2.setBackgroundColor(getResources().getColor(R.color.main_orange));
                break;
        }
        loadData(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_token;
    }

    @Override
    public void loadData(boolean reload) {
        // On a reload, dispose() runs first, before loading starts again.
        if (reload) {
            dispose();
        }
        showLoading();
        // Both the wallet query and the deposit query below exclude these two coin ids through the
        // same "$not" map.
        List<String> ids = new ArrayList<>();
        ids.add("e783617071814d9e856023b7e9aca8c4");
        ids.add("8f5205c873694a6cb31d759986c02bac");
        Map<String, List<String>> notMap = new HashMap<>();
        notMap.put("coin_id", ids);
        // Wallet and generating rows are collected here and applied to mList on the main thread,
        // with the adapter told, before the deposit lookups match against them.
        List<WalletList> rows = new ArrayList<>();
        // A reload asks for page 0, otherwise for the recycler's current page.
        Observable<Coin> observable = BlockNewApi.getInstance().query_new(Wallet.class, Conditions.build("customer_id", BlockNewApi.getMeId()).add("$not", notMap), Filters.buildLastestPage(reload ? 0 : linearRecyclerView.getPage())).flatMap(list -> {
            // On tab 2, state-0 MakeCoin entries go into rows before any wallet row, so they are
            // listed first; the wallet list itself passes through unchanged.
            if (selectId == 2) {
                return BlockNewApi.getInstance().query_custom(MakeCoin.class, Conditions.build("customer_id", BlockNewApi.getMeId()).add("state", 0))
                        .map(list1 -> {
                            for (MakeCoin makeCoin : list1) {
                                WalletList walletList = new WalletList();
                                walletList.makeCoin = makeCoin;
                                walletList.state = 2;
                                rows.add(walletList);
                            }
                            return list;
                        });
            }
            return Observable.just(list);
        })
                .map(list -> {
                    // Wallets without a coin are dropped. Tab 1 keeps every other wallet; tab 2
                    // keeps only those whose coin's customer_id is the current user, that is,
                    // coins the user created.
                    switch (selectId) {
                        case 1:
                            for (Wallet wallet : list) {
                                if (wallet.coin != null) {
                                    WalletList walletList = new WalletList();
                                    walletList.coin = wallet.coin;
                                    walletList.coin_id = wallet.coin_id;
                                    walletList.customer_id = wallet.customer_id;
                                    walletList.quantity = wallet.quantity;
                                    walletList.state = 1;
                                    rows.add(walletList);
                                }
                            }
                            break;
                        case 2:
                            for (Wallet wallet : list) {
                                if (wallet.coin != null && wallet.coin.customer_id.equals(BlockNewApi.getMeId())) {
                                    WalletList walletList = new WalletList();
                                    walletList.coin = wallet.coin;
                                    walletList.coin_id = wallet.coin_id;
                                    walletList.customer_id = wallet.customer_id;
                                    walletList.quantity = wallet.quantity;
                                    walletList.state = 1;
                                    rows.add(walletList);
                                }
                            }
                            break;
                    }
                    return list;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(list -> {
                    // Runs on the main thread because it changes mList and the adapter. A reload
                    // replaces the rows; paging appends them, so 3 rows loaded onto 5 shown gives
                    // 8.
                    if (reload) {
                        mList.clear();
                    }
                    mList.addAll(rows);
                    linearRecyclerView.notifyDataSetChanged();
                    return list;
                })
                .flatMap(new Function<List<Wallet>, ObservableSource<Coin>>() {
                    @Override
                    public ObservableSource<Coin> apply(List<Wallet> list) throws Exception {
                        List<Deposit> tps = new ArrayList<>();
                        // On tab 1, pending deposits (state 0) are fetched oldest first, up to
                        // 9999, with the same coin exclusions. concatMap keeps their order through
                        // DepositCoinFunction.
                        if (selectId == 1) {
                            return BlockNewApi.getInstance().query_custom(Deposit.class, Conditions.build("customer_id", BlockNewApi.getMeId()).add("$not", notMap).add("state", 0), Filters.build(0, 9999, "create_time ASC"))
                                    .concatMap(depositList -> {
                                        // With no deposits, one placeholder deposit is still
                                        // emitted so that the subscriber runs at least once, which
                                        // hides the loading indicator and shows the list.
                                        if (depositList.size() == 0) {
                                            Deposit deposit = new Deposit();
                                            deposit.coin_id = "";
                                            return Observable.just(deposit);
                                        }
                                        return Observable.fromIterable(depositList);
                                    }).concatMap(new DepositCoinFunction(MyTokenActivity.this));
                        } else {
                            // On tab 2 a single empty Coin plays the same role, so the subscriber
                            // still runs once.
                            return Observable.just(new Coin());
                        }
                    }
                });

        observable
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coin -> {
                            // Runs once for each emitted coin, so after 3 deposits the list is
                            // refreshed 3 times.
                            hintLoading();
                            // Only a named coin becomes a deposit row (state 0); the empty
                            // placeholders add nothing.
                            if (coin.name != null) {
                                WalletList walletList = new WalletList();
                                walletList.coin = coin;
                                walletList.state = 0;
                                mList.add(walletList);
                            }
                            // move the BTC entry to the top of the list
                            for (int i = 0; i < mList.size(); i++) {
                                WalletList walletList = mList.get(i);
                                if (walletList.coin_id != null && walletList.coin_id.equals("0a3ec5c6633d11e88dfa00163e00077f")) {
                                    mList.remove(i);
                                    mList.add(0, walletList);
                                }
                            }
                            linearRecyclerView.showList();
                            // Paging is always reported as finished.
                            linearRecyclerView.showNoMore(true);
                        },
                        throwable -> {
                            // Rows already shown before the error stay in the list.
                            ToastUtil.show(throwable.getMessage());
                            hintLoading();
                        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 only refreshes the recycler. Request code 555 switches to tab 2 and
        // reloads, even when tab 2 is already selected.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            linearRecyclerView.refreshData();
        }
        if (requestCode == 555 && resultCode == Activity.RESULT_OK) {
            selectId = 2;
            selectTab();
        }
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(this).inflate(R.layout.item_token_list, parent, false));
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, WalletList data) {
        ItemViewHolder vHolder = ((ItemViewHolder) holder);
        // The row is taken from mList by position rather than from the data argument.
        WalletList wallet = mList.get(position);
        // Generating rows show the MakeCoin name and icon and fixed orange status text, and return
        // before any coin field is read, because these rows have no coin.
        if (wallet.state == 2) {
            vHolder.vComment.setText(wallet.makeCoin.name);
            ImageLoadUtil.GlideImage(activity, vHolder.img, wallet.makeCoin.icon, R.drawable.icon_eth_logo);
            vHolder.vQuantity.setTextColor(getResources().getColor(R.color.main_orange));
            vHolder.vQuantity.setText("生成中...");
            return;
        } else {
            // The color is reset here because holders are recycled, and one last used for a
            // generating row would otherwise keep orange text.
            vHolder.vQuantity.setTextColor(getResources().getColor(R.color.c_333));
        }

        vHolder.vComment.setText(wallet.coin.name);
        // Without an icon URL, the image is cleared and the default logo is set as the background
        // instead of being loaded.
        if (wallet.coin.icon != null) {
            ImageLoadUtil.GlideImage(activity, vHolder.img, wallet.coin.icon, R.drawable.icon_eth_logo);
        } else {
            vHolder.img.setImageDrawable(null);
            vHolder.img.setBackgroundResource(R.drawable.icon_eth_logo);
        }

        if (wallet.state == 1) {
            // This one coin id has its quantity formatted through CommonUtils.getUnitBTC; the
            // others show the raw quantity followed by the unit.
            if (wallet.coin_id.equals("0a3ec5c6633d11e88dfa00163e00077f")) {
                vHolder.vQuantity.setText(CommonUtils.getUnitBTC(wallet.quantity) + " " + wallet.coin.unit);
            } else {
                vHolder.vQuantity.setText(wallet.quantity + " " + wallet.coin.unit);
            }
        } else if (wallet.state == 0) {
            vHolder.vQuantity.setText("确认中");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, item_token_list.
        return 0;
    }

    public class ItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

        public TextView vComment;
        public TextView vQuantity;
        public ImageView img;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Resolves the name, quantity and icon views from the item layout once per holder.
            vComment = $(R.id.comment);
            vQuantity = $(R.id.tv_quantity);
            img = $(R.id.img);
        }
    }
}
