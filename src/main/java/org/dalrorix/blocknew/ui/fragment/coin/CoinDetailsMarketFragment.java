/*
 * Lists a coin's market prices, one row per price. The prices are loaded through three chained
 * BlockNewApi queries. The first query fetches Price records for the coin, and its first result
 * supplies a rounds value. The second fetches that coin's prices for those rounds, one page at a
 * time. The third fetches the Exchange records those prices refer to. On the main thread,
 * getComplete joins prices to exchanges and the results go into mList, which ListFragment shares
 * with the recycler view. The coin must be set through setCoinId before loadData runs.
 */
package org.dalrorix.blocknew.ui.fragment.coin;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Coin;
import org.dalrorix.blocknew.models.Exchange;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.Price;
import org.dalrorix.blocknew.ui.fragment.ListFragment;
import org.dalrorix.blocknew.ui.holder.CoinDetailsViewHolder;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class CoinDetailsMarketFragment extends ListFragment {
	@BindView(R.id.rlHead)
	RelativeLayout rlHead;
	@BindView(R.id.tvName)
	TextView tvName;
	@BindView(R.id.tvPrice)
	TextView tvPrice;
	@BindView(R.id.tvTrend)
	TextView tvTrend;

	private Coin coin;

	/**
	 * Despite its name, this stores the whole Coin. loadData needs it to be non-null and to have a
	 * non-empty id.
	 */
	public void setCoinId(Coin coin) {
		this.coin = coin;
	}

	@Override
	protected void initView() {
		super.initView();

		// The coin_details_market array must contain at least three entries, because indices 0 to
		// 2 are read.
		String[] titles = CommonUtils.getStringArray(R.array.coin_details_market);
		tvName.setText(titles[0]);
		tvPrice.setText(titles[1]);
		tvTrend.setText(titles[2]);

		rlHead.setVisibility(View.GONE);
	}

	@Override
	public void loadData(boolean isRefresh) {
		// Without a coin id nothing is queried. showList is still called so that the list leaves
		// its loading state with whatever mList already holds.
		if (coin == null || TextUtils.isEmpty(coin.id)) {
			linearRecyclerView.showList();
			return;
		}

		// priceAll is created anew on each call and shared by the later steps of the chain. It
		// carries the second query's prices through to the final join.
		ArrayList<Price> priceAll = new ArrayList<>();

		BlockNewApi.getInstance().query_new(Price.class, getConditionsRound(), getFiltersRounds(), 1)
				.flatMap(prices -> {
					Logger.i("--------", "----> prices.size(): " + prices.size());
					for (Price p : prices) {
						Logger.i("--------", "----> p.toString(): " + p.toString());
					}
					// The second query depends on the first query's result: its rounds value is
					// taken from that result's first element.
					return BlockNewApi.getInstance().query_custom(Price.class, getConditionsPrice(prices), getFiltersPrice(), 1);
				})
				.flatMap(morePrices -> {
					Logger.i("--------", "----> prices.size(): " + morePrices.size());
					for (Price p : morePrices) {
						Logger.i("--------", "----> p.toString(): " + p.toString());
					}

					priceAll.addAll(morePrices);
					// Exchanges are looked up only for ids that appear in the collected prices.
					return BlockNewApi.getInstance().query_custom(Exchange.class, getConditionsExchange(priceAll), getFiltersExchange(), 1);
				})
				.compose(this.<ArrayList<Exchange>>bindUntilEvent(FragmentEvent.DESTROY))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxSubscriber<ArrayList<Exchange>>() {
					@Override
					public void _onNext(ArrayList<Exchange> exchanges) {
						Logger.i("--------", "----> exchanges.size(): " + exchanges.size());
						for (Exchange e : exchanges) {
							Logger.i("--------", "----> e.toString(): " + e.toString());
						}

						// A refresh replaces the list, and any other load appends to it. In the
						// latter case the new page is added after the rows already shown.
						if (isRefresh) {
							mList.clear();
						}
						mList.addAll(getComplete(priceAll, exchanges));
						linearRecyclerView.showList();
					}

					@Override
					public void _onError(Throwable e) {
						linearRecyclerView.showList();
					}
				});
	}

	/**
	 * Joins prices to exchanges by exchange_id and attaches both the exchange and this fragment's
	 * coin to each kept price. A price with no matching named exchange is dropped. For prices
	 * A(ex1), B(ex2) and C(null), with ex1 named "X" and ex2 unnamed, only A is kept. A price is
	 * added once for every exchange whose id matches it.
	 */
	private ArrayList<Price> getComplete(ArrayList<Price> prices, ArrayList<Exchange> exchanges) {
		ArrayList<Price> modelList = new ArrayList<>();

		for (Price p : prices) {
			for (Exchange e : exchanges) {
				if (p.exchange_id != null && p.exchange_id.equals(e.id) && !StringUtil.isEmpty(e.name)) {
					p.exchange = e;
					p.coin = coin;
					modelList.add(p);
				}
			}
		}

		return modelList;
	}

	private Conditions getConditionsRound() {
		Conditions conditions = Conditions.build();
		conditions.add("coin_id", coin.id);

		return conditions;
	}

	private Filters getFiltersRounds() {
		return Filters.buildOneLatestByRounds();
	}

	private Conditions getConditionsPrice(ArrayList<Price> prices) {
		Conditions conditions = Conditions.build();
		conditions.add("coin_id", coin.id);
		// prices must not be empty here, because get(0) on an empty list throws
		// IndexOutOfBoundsException and the chain ends in _onError.
		conditions.add("rounds", prices.get(0).rounds);

		return conditions;
	}

	private Filters getFiltersPrice() {
		// The page comes from the recycler view, so paging forward changes which prices the second
		// query returns.
		return Filters.buildLastestPageOrderByVolumn(linearRecyclerView.getPage());
	}

	private Conditions getConditionsExchange(ArrayList<Price> prices) {
		Conditions conditions = Conditions.build();
		ArrayList<String> exhanges = new ArrayList<>();
		for (Price price : prices) {
			if (!StringUtil.isEmpty(price.exchange_id)) {
				exhanges.add(price.exchange_id);
			}
		}
		// Prices with an empty exchange_id are left out of the id list.
		conditions.add("id", exhanges);

		return conditions;
	}

	private Filters getFiltersExchange() {
		return Filters.buildLastestPageOrderByName();
	}

	@Override
	public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int type) {
		return CoinDetailsViewHolder.getInstance(parent, activity);
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, Model model) {
		CoinDetailsViewHolder.bind(holder, model, activity);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_list_coin;
	}
}
