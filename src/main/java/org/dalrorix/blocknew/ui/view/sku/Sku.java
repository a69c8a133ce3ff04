package org.dalrorix.blocknew.ui.view.sku;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Works out what each choice of attributes, complete or partial, stands for.
 */
public class Sku {

    /**
     * From the stock entries (keys like "3;7;"), a map from every non-empty part of each key, its
     * ids in the key's order joined by ";" (e.g. "3", "7", "3;7"), to the stock of all entries
     * that hold that part, with the price and points of the first such entry.
     */
    public static Map<String, SkuBaseModel> skuCollection(Map<String, SkuBaseModel> productStocks) {
        Map<String, SkuBaseModel> result = new HashMap<>();
        for (Map.Entry<String, SkuBaseModel> entry : productStocks.entrySet()) {
            List<String> ids = new ArrayList<>();
            for (String id : entry.getKey().split(";")) {
                if (!TextUtils.isEmpty(id)) ids.add(id);
            }
            SkuBaseModel stock = entry.getValue();
            for (int mask = 1; mask < (1 << ids.size()); mask++) {
                List<String> part = new ArrayList<>();
                for (int i = 0; i < ids.size(); i++) {
                    if ((mask & (1 << i)) != 0) part.add(ids.get(i));
                }
                String key = TextUtils.join(";", part);
                SkuBaseModel known = result.get(key);
                result.put(key, known == null ? stock
                        : new SkuBaseModel(known.getPrice(), known.getIntegral(), known.getStock() + stock.getStock()));
            }
        }
        return result;
    }
}
