/*
 * Shows the signed-in user's friends as an address book with an alphabet side bar, and loads it
 * only while the fragment is visible. initView wires the adapter, the letter bar and two event-bus
 * listeners. A load asked for while hidden is deferred through waitInitData and isSynch and then
 * run from setUserVisibleHint. initData counts friend rows with state 0 to set isRed, reads the
 * local friend list off the main thread, then rebuilds mList, the letter list and the
 * letter-to-position map on the main thread. The adapter reads its rows and isRed back through the
 * DateListener callbacks, and letter taps arrive through onItemTouch.
 */
package org.dalrorix.blocknew.ui.fragment.im;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.mob.analysdk.AnalySDK;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AlphabetListHandler;
import org.dalrorix.blocknew.adapter.FriendManager;
import org.dalrorix.blocknew.adapter.GroupManager;
import org.dalrorix.blocknew.adapter.MineAddressBookAdapter;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.localmodels.FriendData;
import org.dalrorix.blocknew.models.Friend;
import org.dalrorix.blocknew.ui.fragment.BaseFragment;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Book;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Logout;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class MineAddressBookFragment extends BaseFragment implements MineAddressBookAdapter.DateListener, AlphabetListHandler.AlphabetListListener
{
	@BindView(R.id.rl_not_login)
	View vNotLogin;

	@BindView(R.id.recycle)
	RecyclerView recycle;

	@OnClick(R.id.btn_login)
	void login(){
		CommonUtils.goLogin(this,activity, RESULT_CODE);

	}

	/**
	 * Shared with the adapter through getDateList; initData clears and refills this same instance
	 * rather than replacing it.
	 */
	protected List<FriendData> mList = new ArrayList<>();

	public static final int RESULT_CODE = 40001;

	/**
	 * Maps each index letter to the adapter position that onItemTouch scrolls to; it is filled by
	 * initData.
	 */
	HashMap<String,Integer> mSortKeys = new HashMap<>();

	/**
	 * Index letters shown by the side bar; the handler is given this exact list, so refilling it
	 * and calling disPlay refreshes the bar.
	 */
	List<String> mStringList = new ArrayList<>();

	private MineAddressBookAdapter mAdapter;

	private boolean isVisibleToUser;

	/**
	 * Set when a load is requested while hidden; setUserVisibleHint clears it after loading on
	 * becoming visible.
	 */
	private boolean waitInitData;

	private boolean mShouldScroll;

	private int mToPosition;

	private LinearLayoutManager linearLayoutManager;

	private AlphabetListHandler mAlphabetListHandler;

	/**
	 * True when initData finds any friend row for this user with state 0; the adapter reads it
	 * through isRed.
	 */
	boolean isRed = false;

	boolean isSynch = false;

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_mine_friend;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// An analytics event is sent each time the page becomes visible, but only in release
		// builds.
		if(isVisibleToUser && LocalConfig.isVersionRelease) {
			HashMap<String, Object> map = new HashMap();
			map.put("功能点", "通讯录");
			AnalySDK.trackEvent("社群", map);
		}

		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		// The list reloads on every switch to visible, deferred or not, so waitInitData only needs
		// clearing here.
		if (isVisibleToUser) {
			initData();
			waitInitData = false;
		}
		if(isVisibleToUser){
			// Runs a friend sync that initView or the login listener deferred while the page was
			// hidden.
			if(isSynch) {
				FriendManager.getInstance().synchFriends();
				isSynch = false;
			}
		}
	}

	@Override
	protected void initView() {
		// The same event is posted on login and logout; the login state at delivery decides the
		// branch.
		registerRxBus(RxBusEvent_Logout.class, logout->{
			if(CommonUtils.isLogin())
			{
				if(isVisibleToUser)
				{
					initData();
					FriendManager.getInstance().synchFriends();
				}
				else
				{
					isSynch = true;
					waitInitData = true;
				}
			}
			else
			{
				// After logout the rows are dropped and the adapter goes back to its sync
				// placeholder state.
				mList.clear();
				mAdapter.SetShowSynch(true);
				mAdapter.notifyDataSetChanged();
			}
		});
		// At startup a hidden fragment only sets isSynch. On becoming visible that triggers
		// synchFriends, as a visible one does at once.
		if(CommonUtils.isLogin())
		{
			if(isVisibleToUser)
				FriendManager.getInstance().synchFriends();
			else
				isSynch = true;
		}

		mAlphabetListHandler = new AlphabetListHandler(this, (LinearLayout) parentView.findViewById(R.id.ll_alphabet),mStringList);
		mAdapter = new MineAddressBookAdapter(getActivity(),this);
		// Placeholder state until the first load finishes; initData turns it off.
		mAdapter.SetShowSynch(true);
		linearLayoutManager = new LinearLayoutManager(getContext());
		recycle.setLayoutManager(linearLayoutManager);
		recycle.setAdapter(mAdapter);
		mAlphabetListHandler.disPlay();
		mAdapter.notifyDataSetChanged();

		// Loads now if visible, otherwise marks the load as deferred; the same check reruns on
		// every address-book event.
		checkLoad();
		registerRxBus(RxBusEvent_Book.class,onbook->{
			checkLoad();
		});
	}

	void checkLoad()
	{
		if (isVisibleToUser) {
			initData();
		} else {
			waitInitData = true;
		}
	}

	@Override
	public void initData() {
		// The count sets isRed before the local list is read, so the adapter sees both together;
		// results are dropped once the fragment's lifecycle ends, and the rebuild below runs on
		// the main thread because it touches views.
		BlockNewApi.getInstance().count(Friend.class, Conditions.build("friend_id",BlockNewApi.getMeId()).add("state",0))
				.observeOn(Schedulers.io()).flatMap(val->{
			isRed = val>0;
			return FriendManager.getInstance().getLocalLink();
			})
				.compose(this.<ArrayList<FriendData>>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxSubscriber<ArrayList<FriendData>>() {
			@Override
			public void _onNext(ArrayList<FriendData> value) {

				mList.clear();
				mList.addAll(value);

				mSortKeys.clear();
				mStringList.clear();
				// '#' always comes first in the bar and maps to position 0.
				mStringList.add("#");
				mSortKeys.put("#",0);

				// Example: sort letters A, A, B give the bar #, A, B and positions # to 0, A to 1,
				// B to 3; item indexes are shifted by one and only the first index of each letter
				// is kept.
				for(int i = 0;i < mList.size(); i ++) {
					String name = mList.get(i).getSortLetters();
					if(!mStringList.contains(name)) {
						mStringList.add(name);
						mSortKeys.put(name,i + 1);
					}
				}

				mAlphabetListHandler.disPlay();
				mAdapter.SetShowSynch(false);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the login screen started with RESULT_CODE reloads the list, whatever the
		// result code.
		switch (requestCode)
		{
			case RESULT_CODE:
				initData();
				break;
		}
	}

	@Override
	public List<FriendData> getDateList() {
		return mList;
	}

	@Override
	public boolean isRed() {
		return isRed;
	}

	@Override
	public void onItemTouch(String val) {
		// Looks up the position recorded by initData for the tapped letter.
		int section = mSortKeys.get(val);

		CommonUtils.MoveToPosition(linearLayoutManager,recycle,section);
	}

	/**
	 * Linear scan for the first item whose upper-cased first sort character equals section,
	 * returning -1 when none match; sort letters must be non-empty.
	 */
	public int getPositionForSection(int section) {
		for (int i=0; i < mList.size(); i++) {
			String sortStr = mList.get(i).getSortLetters().toUpperCase();
			char firstChar = sortStr.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Orders friends by plain String.compareTo of their sort letters, normalized to -1, 0 or 1;
	 * equal keys are logged.
	 */
	public static class FriendDataComparator implements Comparator<FriendData> {

		@Override
		public int compare(FriendData o1, FriendData o2) {

			String a=o1.getSortLetters();

			String b=o2.getSortLetters();

			int flag=a.compareTo(b);

			if(flag>0){
				return 1;
			}else if(flag<0){
				return -1;
			}else{
				Logger.e("FriendDataComparator",a+"     "+b);
				return 0;
			}
		}
	}

	/**
	 * Brings position to the top: above the visible range it smooth-scrolls there, inside it
	 * scrolls by that child's top offset, below it smooth-scrolls and records mToPosition and
	 * mShouldScroll.
	 */
	private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
		int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
		int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
		if (position < firstItem) {
			mRecyclerView.smoothScrollToPosition(position);
		} else if (position <= lastItem) {
			// Example: if the children show positions 10 to 20 and position is 14, child 4 is used
			// and the list scrolls by its top.
			int movePosition = position - firstItem;
			if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
				int top = mRecyclerView.getChildAt(movePosition).getTop();
				mRecyclerView.smoothScrollBy(0, top);
			}
		} else {
			mRecyclerView.smoothScrollToPosition(position);
			mToPosition = position;
			mShouldScroll = true;
		}
	}
}
