/*
 * Reads one history string from SharedPreferences, splits it on commas into mList and shows it
 * through an ArrayAdapter that wraps that same list. Every reload therefore clears and refills
 * mList and then notifies the adapter. The search type comes from the fragment's arguments set by
 * getInstance, and getKey turns it into both the preferences file name and the key inside that
 * file. Tapping a row hands its text to the host activity's views, and the clear action removes
 * the key and reloads.
 */
package org.dalrorix.blocknew.ui.fragment.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.activity.home.SearchFromTypeActivity;
import org.dalrorix.blocknew.ui.fragment.BaseFragment;

/**
 * The search history of SearchFromTypeActivity, newest first, as that screen stores it: one
 * comma-joined string under the key of the search type (a room's id for a room's members). A tap
 * searches the entry again; the list can be cleared.
 */
public class SearchHistoryFragment extends BaseFragment {

    private ListView listView;
    /**
     * Backing list of the adapter; it is changed in place and never replaced, because the adapter
     * holds this very instance.
     */
    private final List<String> mList = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * getKey reads the "type" argument put here from getArguments, so the fragment must be created
     * through this method.
     */
    public static SearchHistoryFragment getInstance(int type) {
        SearchHistoryFragment fragment = new SearchHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search_history;
    }

    @Override
    protected void initView() {
        listView = parentView.findViewById(R.id.list_view);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, mList);
        listView.setAdapter(adapter);
        // The entry goes into the screen's search field, and its search button runs it.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String text = mList.get(position);
            EditText etSearch = activity.findViewById(R.id.etSearch);
            etSearch.setText(text);
            // Puts the caret at the end of the inserted text.
            etSearch.setSelection(text.length());
            activity.findViewById(R.id.tvSearch).performClick();
        });
        parentView.findViewById(R.id.tv_clear).setOnClickListener(v -> {
            // commit writes synchronously, so the loadHistory call that follows reads the emptied
            // value.
            getPreferences().edit().remove(getKey()).commit();
            loadHistory();
        });
        loadHistory();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again after a search, which has added to the history.
        if (!hidden && adapter != null) {
            loadHistory();
        }
    }

    /**
     * The same string names the preferences file and the key inside it; for room members it is the
     * host intent's "room_id" extra, so each room keeps its own history.
     */
    private String getKey() {
        switch (getArguments().getInt("type")) {
            case SearchFromTypeActivity.FROM_TOPIC:
                return SearchFromTypeActivity.SEARCH_HISTORY_TOPIC;
            case SearchFromTypeActivity.FROM_IM:
                return SearchFromTypeActivity.SEARCH_HISTORY_FRIEND;
            case SearchFromTypeActivity.FROM_ROOM_MEMBER:
                return activity.getIntent().getStringExtra("room_id");
            default:
                return SearchFromTypeActivity.SEARCH_HISTORY_MALL;
        }
    }

    private SharedPreferences getPreferences() {
        return activity.getSharedPreferences(getKey(), Context.MODE_PRIVATE);
    }

    private void loadHistory() {
        // An absent or empty value gives an empty list; otherwise "a,b" becomes the rows "a" and
        // "b" in stored order.
        String history = getPreferences().getString(getKey(), "");
        mList.clear();
        if (!TextUtils.isEmpty(history)) {
            mList.addAll(Arrays.asList(history.split(",")));
        }
        adapter.notifyDataSetChanged();
    }
}
