/*
 * Builds the key/value map that describes a query: paging offset and limit, an SQL-like order
 * clause, or any single key. The static factories compute the offset as page times the shared
 * static pageSize and choose a fixed order string. The chainable add method puts more entries into
 * the same map, and getHashMap hands that map to the caller.
 */
package org.dalrorix.blocknew.dao;

import android.text.TextUtils;

import java.util.HashMap;

public class Filters {

    /**
     * 过滤条件，如 offset、limit、order 等
     */
    private HashMap<String, Object> mFilters;
    // 每页大小
    public static int pageSize = 20;

    public static Filters build() {
        return new Filters();
    }

    public static Filters build(int offset, int limit, String order) {
        return new Filters(offset, limit, order);
    }

    public static Filters buildOne() {
        // Only a limit of 1 is stored, with no offset or order key.
        return new Filters().add("limit", 1);
    }

    public static Filters buildLimit(int limit) {
        return new Filters().add("limit", limit);
    }

    public static Filters buildLastestLimit(int limit) {
        return new Filters(0, limit,"create_time DESC");
    }

    public static Filters buildPage(int page, String order) {
        // Pages are zero-based: page 0 gives offset 0, and page 2 with pageSize 20 gives offset 40
        // and limit 20. pageSize is a mutable static, so changing it affects every later page
        // factory.
        return new Filters((page) * pageSize, pageSize, order);
    }

    /**
     * 分页，排序为空时不加排序条件
     */
    public static Filters buildLastestPageAndOrder(int page,String order) {
        // TextUtils.isEmpty treats null and "" alike, and both leave the "order" key out of the
        // map instead of storing an empty value.
        if (TextUtils.isEmpty(order)) {
            return new Filters((page) * pageSize, pageSize);
        }else {
            return new Filters((page) * pageSize, pageSize, order);
        }
    }

    public static Filters buildLastestPage(int page) {
        return new Filters((page) * pageSize, pageSize,"create_time DESC");
    }

    /**
     * 按流通量降序
     */
    public static Filters buildLastestPageOrderByVolumn(int page) {
        return new Filters((page) * pageSize, pageSize,"volumn DESC");
    }

    /**
     * 按销量降序
     */
    public static Filters buildLastestPageOrderBySales(int page) {
        return new Filters((page) * pageSize, pageSize,"sales DESC");
    }

    /**
     * 按点击量降序
     */
    public static Filters buildLastestPageOrderByPeople(int page) {
        return new Filters((page) * pageSize, pageSize,"click_count DESC");
    }

    /**
     * 按时间
     */
    public static Filters buildLastestPageOrderByTime(int page) {
        return new Filters((page) * pageSize, pageSize,"create_time DESC");
    }

    /**
     * 按价格，isUp 为 true 时降序，否则升序
     */
    public static Filters buildLastestPageOrderByPrice(int page,boolean isUp) {
        if (isUp) {
            return new Filters((page) * pageSize, pageSize,"price_sale DESC");
        }else {
            return new Filters((page) * pageSize, pageSize,"price_sale ASC");
        }
    }

    public static Filters build(String key, Object value) {
        return new Filters(key, value);
    }

    public static Filters buildLatest(int limit) {
        return new Filters(0, limit, "create_time DESC");
    }

    public static Filters buildFirst(int limit) {
        return new Filters(0, limit, "create_time ASC");
    }

    public static Filters buildOneLatestByRounds() {
        // Offset 0, limit 1, sorted by rounds descending, so the query asks for the single row
        // with the highest rounds.
        return new Filters(0, 1, "rounds DESC");
    }

    public static Filters buildOrderByCoinIdAndRounds(int page) {
        // Two sort keys: coin_id ascending first, then rounds descending within each coin_id.
        return new Filters((page) * pageSize, pageSize, "coin_id ASC, rounds DESC");
    }

    public static Filters buildLastestPageOrderByUnit() {
        // Not paged: the offset is always 0 and the limit is one pageSize of rows.
        return new Filters(0, pageSize, "unit ASC");
    }

    public static Filters buildLastestPageOrderByName() {
        return new Filters(0, pageSize, "name ASC");
    }

    private Filters() {
        mFilters = new HashMap<>();
    }

    private Filters(int offset, int limit) {
        mFilters = new HashMap<>();
        add("offset", offset);
        add("limit", limit);
    }

    private Filters(int offset, int limit, String order) {
        mFilters = new HashMap<>();
        add("offset", offset);
        add("limit", limit);
        add("order", order);
    }

    private Filters(String key, Object value) {
        mFilters = new HashMap<>();
        add(key, value);
    }

    public <T> Filters add(String key, T value) {
        // HashMap.put replaces the value of an existing key, so add("limit", 5) after a factory
        // has set a limit overrides it. Returning this allows calls to be chained.
        mFilters.put(key, value);
        return this;
    }

    public HashMap<String, Object> getHashMap() {
        // Returns the internal map itself, not a copy, so later add calls and changes made by the
        // caller affect the same map.
        return mFilters;
    }
}
