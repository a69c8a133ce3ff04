package org.dalrorix.blocknew.ui.view.sku;

import org.dalrorix.blocknew.ui.view.sku.SkuProductModel.AttributesEntity.AttributeMembersEntity;

/**
 * A tap on a member of one group: it becomes that group's choice, or, if it was already chosen,
 * the group is left without one; the chosen members are then gathered again in group order.
 */
public abstract class ItemClickListener {
    protected UiData mUiData;
    protected SkuAdapter mSkuAdapter;

    public ItemClickListener(UiData uiData, SkuAdapter skuAdapter) {
        mUiData = uiData;
        mSkuAdapter = skuAdapter;
    }

    public void onItemClickListener(int position) {
        AttributeMembersEntity item = mSkuAdapter.getAttributeMembersEntities().get(position);
        mSkuAdapter.setCurrentSelectedItem(item == mSkuAdapter.getCurrentSelectedItem() ? null : item);
        mUiData.getSelectedEntities().clear();
        for (SkuAdapter adapter : mUiData.getAdapters()) {
            if (adapter.getCurrentSelectedItem() != null) {
                mUiData.getSelectedEntities().add(adapter.getCurrentSelectedItem());
            }
        }
    }
}
