/*
 * Shows a paged list of bids for one category, taken from the "type" argument, and opens a chat
 * about a bid when its row button is tapped. getInstance must create the fragment, because
 * onCreate reads that argument before the base class sets up. initView gives mList to the
 * LinearRecyclerView, so loadData only changes that shared list and asks the view to redraw. Each
 * result page either replaces the list on refresh or is appended to it, and a short page tells the
 * view that no more rows exist.
 */
package org.dalrorix.blocknew.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.models.Bid;
import org.dalrorix.blocknew.ui.fragment.BaseFragment;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class TraFragment extends BaseFragment implements LinearRecyclerView.LinearRecyclerListener<Bid> {

	@BindView(R.id.lrv)
	LinearRecyclerView linearRecyclerView;
	/**
	 * Category code read from the arguments in onCreate and sent as the "category" condition of
	 * every query.
	 */
	private int type;
	private List<Bid> mList = new ArrayList<>();

	public static TraFragment getInstance(int type) {
		TraFragment fragment = new TraFragment();
		final Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_tra;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// If the key is missing, getInt returns 0. If the fragment was created without arguments,
		// bundle is null and this line throws.
		type = bundle.getInt("type");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		linearRecyclerView.setModelList(mList);
		linearRecyclerView.setLinearRecyclerListener(this);
	}

	@Override
	public void loadData(boolean refresh) {
		if (refresh) {
			// On refresh, subscriptions registered through addDisposable below are disposed before
			// the first page is requested again.
			dispose();
		}
		// The offset is page times 20, with 20 rows per request, newest first. For example, page 2
		// asks for offset 40 and limit 20, and a refresh always asks for offset 0. Results are
		// observed on the main thread because the callback changes mList, which the view draws
		// from.
		BlockNewApi.getInstance().query_new(Bid.class, Conditions.build("category", type), Filters.build("offset", (refresh ? 0 : linearRecyclerView.getPage()) * 20).add("limit", 20).add("order", "create_time DESC")).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<ArrayList<Bid>>() {

			@Override
			public void _onNext(ArrayList<Bid> Bids) {
				int size = Bids.size();
				if (refresh) {
					// A refresh replaces the list. Any other load appends the next page to the
					// rows already there.
					mList.clear();
				}
				mList.addAll(Bids);
				linearRecyclerView.showList();
				// A page smaller than a full page means the server has no more rows. For example,
				// 7 results end paging.
				if (size < Filters.pageSize)
					linearRecyclerView.showNoMore(true);
			}

			@Override
			public void _onSubscribe(Disposable disposable) {
				super._onSubscribe(disposable);
				// Registering the subscription is what lets a later refresh dispose of it.
				addDisposable(disposable);
			}
		});
	}

	@Override
	public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
		return new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_bid, parent, false));
	}

	@Override
	public void BindViewHolder(final AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, final Bid bid) {
		final ItemViewHolder mHolder = (ItemViewHolder) holder;
		ImageLoadUtil.GlideImage(this, mHolder.ivAvatar, bid.customer.avatar, R.drawable.actionbar_avatar_default);
		mHolder.tvName.setText(bid.customer.name);
		// Category 0 gets the buy label and any other value gets the sell label, followed by the
		// amount in golds. For example, category 0 with golds 2 shows the buy label, then 2, then
		// the coin word.
		mHolder.tvCoin.setText(("" + (bid.category == 0 ? "买入" : "出售") + bid.golds + "比特币"));
		// negotiable equal to 0 adds the non-negotiable marker. Any other value adds the
		// negotiable marker.
		mHolder.tvCash.setText("单价：" + bid.cash + "元/比特币 " + (bid.negotiable == 0 ? "(不可议价)" : "(可议价)"));
		mHolder.tvMsg.setText(bid.comment);
		mHolder.btn.setOnClickListener( view -> {
				if (CommonUtils.isLogin()) {
					// The user cannot open a chat on their own bid. In that case a toast is shown
					// and the method returns before any chat starts.
					if (bid.customer_id.equals(BlockNewApi.getMeId())) {
						ToastUtil.show("这是你自己的挂单");
						return;
					}
					// The chat opens with the other customer's last login time, formatted as
					// month, day and time, and with this bid's id.
					String tip="上次登录时间:"+TimeDateUtil.getFormatTime(bid.customer.last_login, "MM月dd日 HH:mm:ss");
					IMUtil.openBtcChat(activity, bid.customer_id, bid.customer.name,tip , bid.id);
				} else {
					CommonUtils.goLogin(activity);
				}
		});
	}

	@Override
	public int getItemViewType(int i) {
		return 0;
	}

	/**
	 * Finds its six views by id once, when the holder is created, so binding only sets their
	 * content.
	 */
	class ItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

		ImageView ivAvatar;
		TextView tvName;
		TextView tvCoin;
		TextView tvCash;
		TextView tvMsg;
		TextView btn;

		public ItemViewHolder(View view) {
			super(view);
			ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
			tvName = (TextView) view.findViewById(R.id.tvName);
			tvCoin = (TextView) view.findViewById(R.id.tvCoin);
			tvCash = (TextView) view.findViewById(R.id.tvCash);
			tvMsg = (TextView) view.findViewById(R.id.tvMsg);
			btn = (TextView) view.findViewById(R.id.btn);
		}
	}
}
