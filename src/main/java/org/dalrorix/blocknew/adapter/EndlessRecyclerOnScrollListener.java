/*
 * Triggers paged loading from scroll events. Subclasses implement onLoadMore and call refresh when
 * the list is reloaded from the start.
 */
package org.dalrorix.blocknew.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the user scrolls down to the last row. The first page is page 0;
 * each ask raises the page by one, and no further ask is made until the list has grown past the
 * size it had at the last ask. refresh() starts over from page 0.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager mLayoutManager;
    private int page = 0;
    /**
     * Starts at -1 so the first check passes even for an empty list.
     */
    private int countAtLastAsk = -1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only a scroll down counts; layout passes report dy 0.
        if (dy <= 0) return;
        int count = mLayoutManager.getItemCount();
        // Example: with 20 rows and row 19 visible, countAtLastAsk becomes 20 and onLoadMore(1)
        // runs. Further scrolling while there are still 20 rows asks for nothing, and if that page
        // adds no rows, no ask is made again until refresh.
        if (count > countAtLastAsk && mLayoutManager.findLastVisibleItemPosition() >= count - 1) {
            countAtLastAsk = count;
            page++;
            onLoadMore(page);
        }
    }

    public int getPage() {
        return page;
    }

    public void refresh() {
        page = 0;
        countAtLastAsk = -1;
    }

    public abstract void onLoadMore(int page);
}
