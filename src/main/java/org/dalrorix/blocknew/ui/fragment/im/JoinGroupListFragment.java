/*
 * Shows the user's rooms grouped into sections, initially "mine" and "join", each with its own
 * fold flag. mMap and mFold are handed live to MineRoomListAdapter, which reads them on
 * notifyData. Room data comes from GroupManager.getJoinGroupMap and loads only while the fragment
 * is visible. While hidden, waitInitData and isSynch defer the reload and room sync until
 * setUserVisibleHint(true). RxBus events for logout, booking and group fold changes trigger a
 * reload or a reset.
 */
package org.dalrorix.blocknew.ui.fragment.im;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.common.collect.Maps;
import com.mob.analysdk.AnalySDK;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.GroupManager;
import org.dalrorix.blocknew.adapter.MineRoomListAdapter;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.im.CreateRoomActivity;
import org.dalrorix.blocknew.ui.fragment.BaseFragment;
import org.dalrorix.blocknew.ui.view.CustomEmptyView;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Book;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_FoldChange;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Logout;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class JoinGroupListFragment extends BaseFragment {

    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.empty_layout)
    CustomEmptyView customEmptyView;
    @BindView(R.id.tv_create_tip)
    TextView vCreateTip;

    /**
     * Last visibility hint received; checkLoad and the logout handler use it to decide between
     * loading now and deferring.
     */
    private boolean isVisibleToUser;
    @BindView(R.id.rl_top_tip)
    View vTopTip;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_recycler_list;
    }

    private MineRoomListAdapter mAdapter;

    /**
     * Maps each section key to its rooms. The linked map keeps insertion order, which follows the
     * order of the loaded map.
     */
    private Map<String, ArrayList<Room>> mMap = Maps.newLinkedHashMap();
    /**
     * Fold flag per section key. New keys start at true, and existing keys keep their value across
     * reloads.
     */
    private Map<String, Boolean> mFold = Maps.newLinkedHashMap();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The analytics event is sent only in release builds, when the fragment becomes visible.
        if(isVisibleToUser && LocalConfig.isVersionRelease) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("功能点", "我的群");
            AnalySDK.trackEvent("社群", param);
        }
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // Runs the load and sync deferred while hidden, then clears each flag so it runs only
        // once.
        if (isVisibleToUser && waitInitData) {
            initData();
            waitInitData = false;
        }

        if (isVisibleToUser && isSynch) {
            GroupManager.getInstance().synchRooms();
            isSynch = false;
        }
    }

    /**
     * Set when a load is requested while the fragment is hidden.
     */
    private boolean waitInitData;
    boolean isSynch = false;

    @Override
    protected void initView() {

        // Two empty, folded default sections exist before any data arrives.
        mMap.put("mine", new ArrayList<>());
        mMap.put("join", new ArrayList<>());
        mFold.put("mine", true);
        mFold.put("join", true);
        // The handler checks login state. When logged in, it reloads and syncs, or defers both if
        // hidden. When logged out, it resets to the two empty folded sections.
        registerRxBus(RxBusEvent_Logout.class, logout -> {
            if (CommonUtils.isLogin()) {
                if (isVisibleToUser) {
                    initData();
                    GroupManager.getInstance().synchRooms();
                } else {
                    waitInitData = true;
                    isSynch = true;
                }
            } else {
                mMap.clear();
                mMap.put("mine", new ArrayList<>());
                mMap.put("join", new ArrayList<>());
                mFold.clear();
                mFold.put("mine", true);
                mFold.put("join", true);

                setEmptyVisibility();
                mAdapter.notifyData();
            }
        });

        if (CommonUtils.isLogin()) {
            if (isVisibleToUser) {
                GroupManager.getInstance().synchRooms();
            } else {
                isSynch = true;
            }
        }


        SpannableString spannableString = new SpannableString(getString(R.string.tip_join_room_null));
        // The clickable span covers the fixed character range 9 to 11 of the tip. A tap opens room
        // creation when logged in, and otherwise the login screen.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (CommonUtils.isLogin())
                    CreateRoomActivity.openActivity(activity);
                else
                    CommonUtils.goLogin(activity);
            }
        }, 9, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = customEmptyView.getmEmptyText();
        // LinkMovementMethod is needed for the span to receive clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);

        // The same span text and click behaviour are reused for the top tip.
        vCreateTip.setMovementMethod(LinkMovementMethod.getInstance());
        vCreateTip.setText(spannableString);

        mAdapter = new MineRoomListAdapter(activity, new MineRoomListAdapter.DateListener() {
            @Override
            public Map<String, ArrayList<Room>> getDateList() {
                // The adapter gets the live maps, so replacing their contents followed by
                // notifyData updates the list.
                return mMap;
            }

            @Override
            public Map<String, Boolean> getDataFold() {
                return mFold;
            }

        });

        recycle.setLayoutManager(new LinearLayoutManager(getContext()));
        recycle.setAdapter(mAdapter);
        mAdapter.notifyData();
        checkLoad();

        registerRxBus(RxBusEvent_Book.class, book -> {
            checkLoad();
        });

        registerRxBus(RxBusEvent_FoldChange.class, rxBusEvent_foldChange -> {
            // Only fold changes for group conversations reload this list.
            if (rxBusEvent_foldChange.getType() == Conversation.ConversationType.GROUP) {
                checkLoad();
            }
        });

    }

    /**
     * Loads now if visible; otherwise it only sets waitInitData for setUserVisibleHint.
     */
    void checkLoad() {
        if (isVisibleToUser) {
            initData();
        } else {
            waitInitData = true;
        }
    }

    void setEmptyVisibility() {

    }

    @Override
    protected void initData() {
        GroupManager.getInstance().getJoinGroupMap()
                .compose(this.<Map<String, ArrayList<Room>>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Map<String, ArrayList<Room>>>() {
                    @Override
                    public void _onNext(Map<String, ArrayList<Room>> map) {

                        // Sections are replaced wholesale, so "mine" or "join" disappear if the
                        // result lacks them. Fold flags for keys seen before are kept, and new
                        // keys are added folded.
                        mMap.clear();
                        for (Map.Entry<String, ArrayList<Room>> listEntry : map.entrySet()) {
                            mMap.put(listEntry.getKey(), listEntry.getValue());
                            if (!mFold.containsKey(listEntry.getKey()))
                                mFold.put(listEntry.getKey(), true);
                        }
                        setEmptyVisibility();
                        mAdapter.notifyData();
                    }
                });

    }
}
