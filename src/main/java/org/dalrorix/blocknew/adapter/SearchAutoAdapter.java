/*
 * Shows saved search history as a RecyclerView list with one extra "clear" row at the end, and
 * narrows the list as the user types. The history is stored in SharedPreferences as one
 * comma-joined string; both the preferences file and the key are named by sp_key.
 * initSearchHistory parses that string into mOriginalValues. mObjects is what the list displays:
 * either that same list or a filtered copy made by performFiltering. Long-pressing an entry offers
 * deletion and the clear row wipes all entries; both write the stored string back before
 * refreshing the list.
 */
package org.dalrorix.blocknew.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.localmodels.SearchAutoData;

public class SearchAutoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<SearchAutoData> mOriginalValues;
    private final Object mLock = new Object();
    /**
     * Holds the entries on screen. It is the same list object as mOriginalValues until a non-empty
     * filter replaces it with a new list.
     */
    private List<SearchAutoData> mObjects;
    private int mMaxMatch = 10;
    private Context mContext;
    private String sp_key;
    private int openFrom;

    private View.OnClickListener mOnClickListener;

    public SearchAutoAdapter(Context context,int maxCount,int from,View.OnClickListener onClickListener){
        mOriginalValues=new ArrayList<>();
        mContext=context;
        mMaxMatch=maxCount;
        openFrom=from;
        // from selects which history is used: 0, 1 and 2 each pick their own key, and any other
        // value leaves sp_key null.
        switch (from){
            case 2:
                sp_key="search_history_frind";
                break;
            case 0:
                sp_key="search_history_mall";
                break;
            case 1:
                sp_key="search_history_topic";
                break;
        }
        mOnClickListener=onClickListener;

        initSearchHistory();

        mObjects=mOriginalValues;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType==0){
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.auto_seach_list_item,parent,false));
        }
        return new ClearViewHolder(LayoutInflater.from(mContext).inflate(R.layout.auto_seach_list_item_clear,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ViewHolder){
            ViewHolder vh = (ViewHolder) holder;
            SearchAutoData data = mObjects.get(position);
            vh.history.setText(data.getContent());
            vh.item.setTag(data);
            vh.item.setOnClickListener(mOnClickListener);
            // Returning true consumes the long press so the click listener does not also fire.
            // Picking the del menu item deletes this entry.
            vh.item.setOnLongClickListener(view -> {
                PopupMenu popupMenu = new PopupMenu(mContext,view);
                popupMenu.getMenuInflater().inflate(R.menu.del_history,popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(menuItem -> {
                    if(menuItem.getItemId() == R.id.del) {
                        removeSearchHistory(data);
                    }
                    return false;
                });
                popupMenu.show();
                return true;
            });
        } else {
            ((ClearViewHolder)holder).itemView.setOnClickListener(view -> clearSearchHistory());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the entry count is the extra row after the last entry. For
        // example, with 3 entries, position 3 gets type 1 and a ClearViewHolder.
        if(position==mObjects.size()){
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // The clear row is counted only when there is at least one entry, so an empty history
        // shows no rows rather than a lone clear row.
        if(mObjects!=null&&mObjects.size()>0){
            return mObjects.size()+1;
        }
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView history;
        public View item;

        public ViewHolder(View v) {
            super(v);
            item=v;
            history=v.findViewById(R.id.auto_content);
        }

    }

    public static class ClearViewHolder extends RecyclerView.ViewHolder {

        public View itemView;

        public ClearViewHolder(View v) {
            super(v);
            itemView = v;
        }
    }

    public void initSearchHistory(){
        // For example, a stored "a,b," splits into ["a","b"] because String.split drops trailing
        // empty strings. An empty or missing value leaves mOriginalValues as it is instead of
        // clearing it.
        String history = mContext.getSharedPreferences(sp_key, Context.MODE_PRIVATE).getString(sp_key, "");
        if (!TextUtils.isEmpty(history)) {
            String[] historyArray = history.split(",");
            mOriginalValues.clear();
            for (int i = 0; i < historyArray.length; i++) {
                mOriginalValues.add(new SearchAutoData().setContent(historyArray[i]));
            }
        }
    }

    private void removeSearchHistory(SearchAutoData data) {
        // Rebuilds the stored string from each entry whose text differs from the removed one, each
        // followed by a comma. So every entry with equal text leaves storage, while the list
        // removals below each take out at most one element. commit writes the string before the
        // list refreshes.
        StringBuilder builder = new StringBuilder();
        for (SearchAutoData sd : mOriginalValues) {
            if (!sd.getContent().equals(data.getContent())) {
                builder.append(sd.getContent() + ",");
            }
        }
        mContext.getSharedPreferences(sp_key, Context.MODE_PRIVATE)
                .edit()
                .putString(sp_key, builder.toString())
                .commit();

        mOriginalValues.remove(data);
        mObjects.remove(data);
        notifyDataSetChanged();
    }

    private void clearSearchHistory() {
        mContext.getSharedPreferences(sp_key, Context.MODE_PRIVATE)
                .edit()
                .putString(sp_key, "")
                .commit();
        mOriginalValues.clear();
        mObjects.clear();
        notifyDataSetChanged();
    }


    public void performFiltering(CharSequence constraint) {
        //constraint是用户输入框的内容
        if(constraint == null||constraint.length()==0) {
            //如果什么都没有输入的话，显示全部数据
            synchronized (mLock) {
                // A null or empty constraint restores the full list by reference, so later
                // removals and clears act on both fields at once.
                mObjects = mOriginalValues;
            }
            notifyDataSetChanged();
            return;
        }

        // Matching is a case-insensitive substring test; for example, "Ab" matches "cab".
        String s = constraint.toString().toLowerCase();
        int count = mOriginalValues.size();
        ArrayList<SearchAutoData> list = new ArrayList<>();
        SearchAutoData bean;
        for(int i=0;i<count;i++) {
            bean = mOriginalValues.get(i);
            String content = bean.getContent();
            if (content.toLowerCase().contains(s)) {
                list.add(bean);
            }
            // The loop stops once mMaxMatch matches are collected: with mMaxMatch 10 it breaks
            // when the list reaches 10 entries. A value of 0 or less means no limit.
            if (mMaxMatch > 0) {
                if (list.size() > mMaxMatch - 1) {
                    break;
                }
            }
        }
        mObjects = list;
        notifyDataSetChanged();
    }
}
