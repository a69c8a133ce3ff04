package org.dalrorix.blocknew.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * A list adapter of search rows; BaseSearchListFragment keeps a field of this type.
 */
public abstract class RecycleViewAdapter extends RecyclerView.Adapter<AbsRecyclerViewAdapter.ClickableViewHolder> {
}
