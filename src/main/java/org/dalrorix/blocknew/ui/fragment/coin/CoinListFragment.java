/*
 * Shows one page of coin prices as a list, with a three-column header picked by a type constant.
 * loadData queries a page of USD Price records, then the Coin records whose ids appear in them,
 * and joins the two so each kept Price carries its Coin. The joined rows go into the inherited
 * mList and are drawn by CoinListViewHolder. initView writes the header text, so the header
 * TextViews must already be bound when it runs.
 */
package org.dalrorix.blocknew.ui.fragment.coin;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Coin;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.Price;
import org.dalrorix.blocknew.ui.fragment.ListFragment;
import org.dalrorix.blocknew.ui.holder.CoinListViewHolder;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class CoinListFragment extends ListFragment {

    /**
     * Page kinds passed to newInstance; each one selects the header labels in intHeadView.
     */
    public static final int TYPE_STATE = 1;
    public static final int TYPE_RISK = 2;
    public static final int TYPE_MARKET = 3;

    private static final String ARG_TYPE = "type";

    private int type;

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvTrend)
    TextView tvTrend;

    /**
     * The type goes into the arguments bundle as well as the field because a fragment recreated
     * from its arguments starts with the field at zero, and initView reads it back from the
     * bundle.
     */
    public static CoinListFragment newInstance(int type) {
        CoinListFragment fragment = new CoinListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        fragment.setType(type);
        return fragment;
    }

    private void setType(int type) {
        this.type = type;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_list_coin;
    }

    @Override
    public void initView() {
        super.initView();
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE, type);
        }
        intHeadView(type);
    }

    private void intHeadView(int type) {
        // TYPE_STATE and TYPE_RISK load the same label array; any other value matches no case and
        // leaves the header text untouched.
        switch (type) {
            case TYPE_STATE:
                setHeadData(CommonUtils.getStringArray(R.array.coin_state_risk));
                break;
            case TYPE_RISK:
                setHeadData(CommonUtils.getStringArray(R.array.coin_state_risk));
                break;
            case TYPE_MARKET:
                setHeadData(CommonUtils.getStringArray(R.array.coin_market));
                break;

        }
    }

    /**
     * The array needs at least three labels; a shorter one throws ArrayIndexOutOfBoundsException.
     */
    private void setHeadData(String[] s) {
        tvName.setText(s[0]);
        tvPrice.setText(s[1]);
        tvTrend.setText(s[2]);
    }

    @Override
    public void loadData(final boolean isRefresh) {
        // Local, so each load starts empty; flatMap fills it before the coin query starts, so
        // _onNext sees every price of this page.
        final ArrayList<Price> priceAll = new ArrayList<>();
        // The page number comes from linearRecyclerView, the subscription ends at the DESTROY
        // event, and results are handled on the main thread.
        BlockNewApi.getInstance()
                .query_new(Price.class, getConditions(), getFiltersPrice(), 1)
                .flatMap(new Function<ArrayList<Price>, ObservableSource<ArrayList<Coin>>>() {
                    @Override
                    public ObservableSource<ArrayList<Coin>> apply(ArrayList<Price> prices) throws Exception {
                        // An empty price page skips the coin query but still emits an empty list,
                        // so _onNext runs and a refresh still clears the list.
                        if (prices.isEmpty()) {
                            return Observable.just(new ArrayList<Coin>());
                        }

                        priceAll.addAll(prices);
                        return BlockNewApi.getInstance().query_custom(Coin.class, getConditionsCoin(prices), getFiltersCoin(), 1);
                    }
                })
                .compose(this.<ArrayList<Coin>>bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Coin>>() {
                    @Override
                    public void _onNext(ArrayList<Coin> coins) {
                        Logger.i("--------", "----> priceAll.size(): " + priceAll.size());
                        for (Price p : priceAll) {
                            Logger.i("--------", "----> price.cny: " + p.cny);
                            Logger.i("--------", "----> price.cny: " + StringUtil.formatePriceCNY(p.cny));
                        }
                        Logger.i("--------", "----> coins.size(): " + coins.size());
                        for (Coin c : coins) {
                            Logger.i("--------", "----> c.toString(): " + c.toString());
                        }
                        // A refresh replaces the list, while a later page is appended.
                        if (isRefresh) {
                            mList.clear();
                        }
                        mList.addAll(getComplete(priceAll, coins));
                        linearRecyclerView.showList();
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // A failure in either query ends here and shows the empty view with a
                        // network-failure message, leaving mList unchanged.
                        linearRecyclerView.showEmpty(true);
                        linearRecyclerView.setEmptyText(getString(R.string.network_access_failure));
                    }
                });
    }

    /**
     * Keeps each Price whose coin_id equals a returned Coin's id, in price order, and attaches
     * that Coin; unmatched prices are dropped. For example, prices for ids a, b and c with coins
     * for a and c give [a, c]. A Price is added once per matching Coin, so two coins sharing an id
     * add it twice.
     */
    private ArrayList<Price> getComplete(ArrayList<Price> prices, ArrayList<Coin> coins) {
        ArrayList<Price> temp = new ArrayList<>();
        for (Price p : prices) {
            for (Coin c : coins) {
                // A null coin_id throws NullPointerException here.
                if (p.coin_id.equals(c.id)) {
                    p.coin = c;
                    temp.add(p);
                }
            }
        }
        return temp;
    }

    private Conditions getConditions() {
        return Conditions.build().add("rounds", "0").add("exchange_id", "").add("currency", "USD");
    }

    /**
     * Puts every coin_id of the page into one id condition, so all coins come back in a single
     * query.
     */
    private Conditions getConditionsCoin(ArrayList<Price> prices) {
        ArrayList<String> list = new ArrayList<>();
        for (Price p : prices) {
            list.add(p.coin_id);
        }
        return Conditions.build().add("id", list);
    }

    private Filters getFiltersPrice() {
        return Filters.buildLastestPageOrderByVolumn(linearRecyclerView.getPage());
    }

    private Filters getFiltersCoin() {
        return Filters.buildLastestPageOrderByUnit();
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one row layout, so every position reports type 0.
        return 0;
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        return CoinListViewHolder.getInstance(parent, activity);
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, final int position, Model model) {
        CoinListViewHolder.bind(holder, model, activity);
    }

    @OnClick({R.id.rlActionbarSearch})
    void onClick() {
    }
}
