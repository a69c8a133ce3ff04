/*
 * Runs a single search screen for four sources, picked by the int "type" extra that the static
 * openers put on the Intent. initIntent turns that type into openFrom and sp_key. initView then
 * adds a history fragment and a type-specific search fragment into the same frame, shows history
 * first and raises the keyboard after a delay. Submitting saves the trimmed query to a
 * comma-joined history under sp_key, shows the search fragment and hands it the query; clearing or
 * refocusing the field drops the results and shows history again. openFrom and sp_key must be set
 * before initView, since both fragments are built from them.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mob.analysdk.AnalySDK;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.fragment.search.BaseSearchFragment;
import org.dalrorix.blocknew.ui.fragment.search.BaseSearchListFragment;
import org.dalrorix.blocknew.ui.fragment.search.FindSearchFragment;
import org.dalrorix.blocknew.ui.fragment.search.IMSearchFragment;
import org.dalrorix.blocknew.ui.fragment.search.MallSearchFragment;
import org.dalrorix.blocknew.ui.fragment.search.SearchHistoryFragment;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class SearchFromTypeActivity extends BaseActivity {
    /**
     * Values of the "type" extra; each one picks a search fragment in getSearchFragment and a
     * history key in initIntent.
     */
    public static final int FROM_MALL = 0;
    public static final int FROM_TOPIC = 1;
    public static final int FROM_IM = 2;
    public static final int FROM_ROOM_MEMBER = 3;
    /**
     * Each string serves as both the SharedPreferences file name and the key inside it that holds
     * that source's history.
     */
    public static final String SEARCH_HISTORY_MALL = "search_history_mall";
    public static final String SEARCH_HISTORY_TOPIC = "search_history_topic";
    public static final String SEARCH_HISTORY_FRIEND = "search_history_frind";


    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.iv_del)
    ImageView vDel;


    /**
     * Starts as FROM_MALL and is overwritten from the extra, which also defaults to 0 when absent.
     */
    private int openFrom = 0;
    private SearchHistoryFragment historyFragment;
    private BaseSearchFragment searchFragment;
    /**
     * History key and file name; for room-member search it is the room id, and it stays null for a
     * type outside the four constants.
     */
    private String sp_key;

    @OnClick({R.id.ivBack, R.id.tvSearch, R.id.iv_del})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                SwitchActivityUtil.finishActivity(this);
                break;
            case R.id.tvSearch:
                goSearch();
                break;
            case R.id.iv_del:
                // Clearing the text also returns from results to history when the fragment found
                // in the frame carries the "search" tag given in initView.
                Fragment f = getSupportFragmentManager().findFragmentById(R.id.frame);
                f.getTag();
                if (f != null && f.getTag().equals("search")) {
                    toHistoryFragment();
                }
                etSearch.setText("");
                break;
        }
    }

    /**
     * Each of the three openers below logs an analytics event only when
     * LocalConfig.isVersionRelease is set, then starts this activity with its own type.
     */
    public static void OpenMallSearch(Context context) {
        if (LocalConfig.isVersionRelease) {
            HashMap mallsearch = new HashMap();
            mallsearch.put("商城", "商品、商铺");
            AnalySDK.trackEvent("搜索", mallsearch);
        }
        context.startActivity(new Intent(context, SearchFromTypeActivity.class)
                .putExtra("type", FROM_MALL));
    }

    public static void OpenTopicSearch(Context context) {
        if (LocalConfig.isVersionRelease) {
            HashMap topicsearch = new HashMap();
            topicsearch.put("发现", "群聊、资讯");
            AnalySDK.trackEvent("搜索", topicsearch);
        }
        context.startActivity(new Intent(context, SearchFromTypeActivity.class)
                .putExtra("type", FROM_TOPIC));
    }

    public static void OpenIMSearch(Context context) {
        if (LocalConfig.isVersionRelease) {
            HashMap imsearch = new HashMap();
            imsearch.put("社群", "用户、群聊");
            AnalySDK.trackEvent("搜索", imsearch);
        }
        context.startActivity(new Intent(context, SearchFromTypeActivity.class)
                .putExtra("type", FROM_IM));
    }

    /**
     * No analytics event here; the room id travels as an extra and later becomes both the history
     * key and the argument of the room-member fragment.
     */
    public static void OpenRoomMemberSearch(Context context, String room_id) {
        context.startActivity(new Intent(context, SearchFromTypeActivity.class)
                .putExtra("type", FROM_ROOM_MEMBER)
                .putExtra("room_id", room_id));

    }

    @Override
    public void initIntent() {
        openFrom = getIntent().getIntExtra("type", 0);
        switch (openFrom) {
            case FROM_MALL:
                sp_key = SEARCH_HISTORY_MALL;
                break;
            case FROM_TOPIC:
                sp_key = SEARCH_HISTORY_TOPIC;
                break;
            case FROM_ROOM_MEMBER:
                sp_key = getIntent().getStringExtra("room_id");
                break;
            case FROM_IM:
                sp_key = SEARCH_HISTORY_FRIEND;
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_type;
    }

    @Override
    protected void initView() {
        etSearch.setHint(R.string.search_hint);
        // Gaining focus while results are up switches back to history, using the same tag check as
        // the delete button but without clearing the text.
        etSearch.setOnFocusChangeListener((view, b) -> {
            if (b) {
                Fragment f = getSupportFragmentManager().findFragmentById(R.id.frame);
                if (f != null && f.getTag().equals("search")) {
                    toHistoryFragment();
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon is visible only while the field holds at least one character.
                if (TextUtils.isEmpty(s)) {
                    vDel.setVisibility(View.GONE);
                } else {
                    vDel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        historyFragment = SearchHistoryFragment.getInstance(openFrom);
        searchFragment = getSearchFragment();
        // Both fragments are added once, with tags "history" and "search"; the click and focus
        // handlers look for the "search" tag, and later switches only hide and show them.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame, historyFragment, "history")
                .add(R.id.frame, searchFragment, "search")
                .hide(searchFragment)
                .show(historyFragment)
                .commit();

        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        // Opens the keyboard 998 ms after setup, on the main thread; bindToLifecycle ties the
        // timer to the activity lifecycle so it is dropped when the activity ends.
        Observable.timer(998, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Long>() {
                    @Override
                    public void _onNext(Long aLong) {
                        InputMethodManager inputManager = (InputMethodManager) etSearch
                                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(etSearch, 0);


                    }
                });
    }

    /**
     * Hides the keyboard only when isSoftShowing reports it up, then saves and searches; an empty
     * query is not saved but is still passed to the fragment.
     */
    private void goSearch() {
        if (isSoftShowing()) {
            hideSoftKeyboard();
            etSearch.clearFocus();
        }
        String txt = etSearch.getText().toString().trim();
        saveSearchHistory(txt);
        toSearchFragment();
        searchFragment.goSearch(txt);

    }

    private void toHistoryFragment() {
        // Results are cleared before the search fragment is hidden, so old results are not kept
        // behind the history list.
        searchFragment.clearData();
        getSupportFragmentManager().beginTransaction()
                .hide(searchFragment)
                .show(historyFragment)
                .commit();
    }

    private void toSearchFragment() {
        // Adds the search fragment if it is not attached yet, otherwise just shows it; either way
        // history is hidden.
        if (!searchFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .hide(historyFragment)
                    .add(R.id.frame, searchFragment)
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .hide(historyFragment)
                    .show(searchFragment)
                    .commit();
        }
    }


    /**
     * History is one string of entries, each followed by a comma. Example: stored "b,a," splits to
     * [b, a]; saving "a" removes the first match, puts it in front and writes "a,b,", so a
     * repeated query moves to the top instead of appearing twice.
     */
    private void saveSearchHistory(String query) {
        if (query.length() < 1) return;
        SharedPreferences preferences = getSharedPreferences(sp_key, Context.MODE_PRIVATE);
        String str = preferences.getString(sp_key, "");
        String[] s1 = str.split(",");
        List<String> list = new ArrayList<>(Arrays.asList(s1));
        // split returns no elements only when the stored value is made of commas alone; then this
        // branch is skipped and the else below writes just the query.
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String his = list.get(i);
                if (query.equals(his)) {
                    list.remove(i);
                    break;
                }
            }
            list.add(0, query);
        }
        if (list.size() > 0) {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                s.append(list.get(i) + ",");
            }
            preferences.edit().putString(sp_key, s.toString())
                    .commit();
        } else {
            preferences.edit()
                    .putString(sp_key, query + ",")
                    .commit();
        }
    }

    /**
     * Unknown types fall back to the mall fragment, matching the 0 default of the type extra.
     */
    private BaseSearchFragment getSearchFragment() {
        BaseSearchFragment fragment = null;
        switch (openFrom) {
            case FROM_MALL:
                fragment = MallSearchFragment.getInstance();
                break;
            case FROM_TOPIC:
                fragment = FindSearchFragment.getInstance();
                break;
            case FROM_IM:
                fragment = IMSearchFragment.getInstance();
                break;
            case FROM_ROOM_MEMBER:
                // Room-member search reuses the list fragment, passing 7 and the room id held in
                // sp_key.
                fragment = BaseSearchListFragment.getInstance(7, sp_key);
                break;
            default:
                fragment = MallSearchFragment.getInstance();
        }
        return fragment;
    }


    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
        {
            // toggleSoftInput flips the keyboard state, so here it hides the keyboard, because
            // goSearch calls this only after isSoftShowing returned true.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Treats the keyboard as showing when the visible frame ends above two thirds of the decor
     * view height. Example: a 1920 px decor view gives 1280; a visible bottom of 1100 returns
     * true, and one of 1920 returns false.
     */
    private boolean isSoftShowing() {
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int diffHeight = screenHeight * 2 / 3;
        return diffHeight > rect.bottom;
    }
}
