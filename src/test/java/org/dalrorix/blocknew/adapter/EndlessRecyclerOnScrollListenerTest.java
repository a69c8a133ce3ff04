/*
 * Drives a real RecyclerView with a LinearLayoutManager and a counting adapter to check
 * EndlessRecyclerOnScrollListener's paging. onLoadMore fires once when the last row scrolls into
 * view, and not again until the adapter reports more rows; refresh() resets the page counter to 0.
 */
package org.dalrorix.blocknew.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EndlessRecyclerOnScrollListenerTest {
    /**
     * Read by getItemCount each time, so reassigning it and calling notifyDataSetChanged grows the
     * list without a new adapter.
     */
    private int rows = 20;

    @Test
    public void scrollingToTheEndAsksForTheNextPageOnceUntilTheListGrows() {
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(100, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return rows;
            }
        });
        List<Integer> asked = new ArrayList<>();
        EndlessRecyclerOnScrollListener listener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                asked.add(page);
            }
        };
        recyclerView.addOnScrollListener(listener);
        // Scrolling needs a measured and laid-out view. At 200 px high with 50 px rows, four rows
        // show, positions 0 to 3.
        layout(recyclerView);

        // 200 px moves the window to rows 4 to 7, still well short of row 19.
        recyclerView.scrollBy(0, 200);
        assertEquals("no ask before the last row shows", 0, asked.size());
        // The huge offset stops at the end: 20 rows make 1000 px, so there are 800 px of travel,
        // and row 19 comes into view. The small back-and-forth that follows returns to the end
        // without a second ask.
        recyclerView.scrollBy(0, 10000);
        recyclerView.scrollBy(0, -100);
        recyclerView.scrollBy(0, 100);
        assertEquals("one ask, for page 1, while the list has not grown", Arrays.asList(1), asked);

        // Doubling to 40 rows and laying out again is what lets the next scroll to the end count
        // as a new page.
        rows = 40;
        recyclerView.getAdapter().notifyDataSetChanged();
        layout(recyclerView);
        recyclerView.scrollBy(0, 10000);
        assertEquals(Arrays.asList(1, 2), asked);
        assertEquals(2, listener.getPage());

        listener.refresh();
        assertEquals("a refresh starts again from page 0", 0, listener.getPage());
    }

    private static void layout(RecyclerView recyclerView) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 100, 200);
    }
}
