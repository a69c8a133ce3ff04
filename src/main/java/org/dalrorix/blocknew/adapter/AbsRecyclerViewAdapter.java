/*
 * Gives list adapters a shared view holder with a typed find-by-id helper, and one place to attach
 * a row-tap listener set on the adapter.
 */
package org.dalrorix.blocknew.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the app's list adapters: rows are ClickableViewHolders, and a row tap goes to the
 * OnItemClickListener with the row's position. Subclasses call super.onBindViewHolder so the tap
 * is wired.
 */
public abstract class AbsRecyclerViewAdapter extends RecyclerView.Adapter<AbsRecyclerViewAdapter.ClickableViewHolder> {
    protected RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    public AbsRecyclerViewAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        // Without a listener the row is left alone, so a holder's own click handler keeps working.
        if (mOnItemClickListener != null) {
            // The position passed is the one at bind time; the holder is passed as well, so the
            // listener can reach the row's views.
            holder.getParentView().setOnClickListener(v -> mOnItemClickListener.onItemClick(position, holder));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ClickableViewHolder holder);
    }

    public static class ClickableViewHolder extends RecyclerView.ViewHolder {
        private View parentView;

        public ClickableViewHolder(View itemView) {
            super(itemView);
            parentView = itemView;
        }

        public View getParentView() {
            return parentView;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T $(int id) {
            // The cast is unchecked: asking for the wrong view type fails with a
            // ClassCastException at the caller's assignment, and an id that is not in the row
            // gives null.
            return (T) parentView.findViewById(id);
        }
    }
}
