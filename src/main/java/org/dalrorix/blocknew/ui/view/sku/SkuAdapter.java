package org.dalrorix.blocknew.ui.view.sku;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.ui.view.sku.SkuProductModel.AttributesEntity.AttributeMembersEntity;

/**
 * The members of one attribute group as buttons; the chosen one is marked. A tap goes to the
 * group's ItemClickListener.
 */
public class SkuAdapter extends RecyclerView.Adapter<AbsRecyclerViewAdapter.ClickableViewHolder> {
    private final List<AttributeMembersEntity> attributeMembersEntities;
    private AttributeMembersEntity currentSelectedItem;
    private ItemClickListener onClickListener;

    public SkuAdapter(List<AttributeMembersEntity> attributeMembersEntities) {
        this.attributeMembersEntities = attributeMembersEntities;
    }

    public List<AttributeMembersEntity> getAttributeMembersEntities() {
        return attributeMembersEntities;
    }

    public AttributeMembersEntity getCurrentSelectedItem() {
        return currentSelectedItem;
    }

    public void setCurrentSelectedItem(AttributeMembersEntity item) {
        currentSelectedItem = item;
        notifyDataSetChanged();
    }

    public ItemClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(ItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AbsRecyclerViewAdapter.ClickableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position) {
        AttributeMembersEntity item = attributeMembersEntities.get(position);
        TextView view = (TextView) holder.getParentView();
        boolean selected = item == currentSelectedItem;
        view.setText(item.getName());
        view.setSelected(selected);
        view.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        view.setBackgroundColor(selected ? ContextCompat.getColor(view.getContext(), R.color.main_orange) : Color.LTGRAY);
        view.setOnClickListener(v -> {
            if (onClickListener != null) onClickListener.onItemClickListener(position);
        });
    }

    @Override
    public int getItemCount() {
        return attributeMembersEntities.size();
    }
}
