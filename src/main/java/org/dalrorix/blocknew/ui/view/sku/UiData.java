package org.dalrorix.blocknew.ui.view.sku;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dalrorix.blocknew.ui.view.sku.SkuProductModel.AttributesEntity.AttributeMembersEntity;

/**
 * The state of one attribute chooser: an adapter per group in group order, the members chosen
 * (in group order) and what each choice stands for (Sku.skuCollection).
 */
public class UiData {
    private List<SkuAdapter> adapters = new ArrayList<>();
    private List<AttributeMembersEntity> selectedEntities = new ArrayList<>();
    private Map<String, SkuBaseModel> result = new HashMap<>();

    public List<SkuAdapter> getAdapters() {
        return adapters;
    }

    public List<AttributeMembersEntity> getSelectedEntities() {
        return selectedEntities;
    }

    public Map<String, SkuBaseModel> getResult() {
        return result;
    }

    public void setResult(Map<String, SkuBaseModel> result) {
        this.result = result;
    }
}
