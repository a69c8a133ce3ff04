/*
 * Lets a list show fixed views above and below an AbsRecyclerViewAdapter's rows. Every adapter
 * position falls in one of three ranges: headers first, then content rows, mapped back by
 * subtracting the header count, then footers. Content changes are forwarded with their positions
 * shifted by the header count, while adding header or footer views, or dropping the footers,
 * redraws everything. Each header or footer view is wrapped once in a plain ViewHolder and reused.
 */
package org.dalrorix.blocknew.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps a content adapter with header views before its rows and footer views after them. The
 * content keeps its own positions and view types; headers and footers take view types below
 * any the content uses.
 */
public class HeaderViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each header gets TYPE_HEADER plus its index and each footer TYPE_FOOTER plus its index. The
     * content adapter's view types must stay outside these ranges, or its rows would be taken for
     * headers or footers.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final AbsRecyclerViewAdapter mWrappedAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private final Map<View, RecyclerView.ViewHolder> mViewHolders = new HashMap<>();

    public HeaderViewRecyclerAdapter(AbsRecyclerViewAdapter adapter) {
        mWrappedAdapter = adapter;
        // Changes announced on the content adapter are shown by this one.
        mWrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Example: with 2 headers, a change to content row 3 is reported at adapter
                // position 5.
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
            }
        });
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        notifyDataSetChanged();
    }

    /**
     * Drops every footer view.
     */
    public void removeFootView() {
        mFooterViews.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mWrappedAdapter.getItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = mHeaderViews.size();
        int content = mWrappedAdapter.getItemCount();
        // Example with 2 headers, 5 content rows and 1 footer: position 1 is TYPE_HEADER + 1,
        // position 4 has the content type of row 2, and position 7 is TYPE_FOOTER + 0.
        if (position < headers) return TYPE_HEADER + position;
        if (position < headers + content) return mWrappedAdapter.getItemViewType(position - headers);
        return TYPE_FOOTER + position - headers - content;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
            return viewHolderOf(mHeaderViews.get(viewType - TYPE_HEADER));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooterViews.size()) {
            return viewHolderOf(mFooterViews.get(viewType - TYPE_FOOTER));
        }
        // Any type outside the header and footer ranges is a content type, so its holder comes
        // from the content adapter.
        return mWrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * A header or footer View keeps the one ViewHolder made for it: a second one would attach the
     * View while the first still holds it.
     */
    private RecyclerView.ViewHolder viewHolderOf(View view) {
        if (!mViewHolders.containsKey(view)) {
            mViewHolders.put(view, new RecyclerView.ViewHolder(view) {
            });
        }
        return mViewHolders.get(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers and footers need no binding because their views come ready-made. Content holders
        // are cast back to ClickableViewHolder, which holds because the content adapter created
        // them.
        int headers = mHeaderViews.size();
        if (position >= headers && position < headers + mWrappedAdapter.getItemCount()) {
            mWrappedAdapter.onBindViewHolder((AbsRecyclerViewAdapter.ClickableViewHolder) holder, position - headers);
        }
    }
}
