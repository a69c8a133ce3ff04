/*
 * Keeps the signed-in customer's shopping cart in a static in-memory list. The list is loaded from
 * MallDao on login and emptied on logout, and server replies to adds and deletes update it. When
 * the count changes, an "update_goods_car" RxBus event is posted. Separate static slots hold goods
 * staged for direct purchase, either one item in goodsTemp or a batch in goodsTempList, each
 * wrapped as a selected GoodsCart. Selection flags on the cached entries decide the price and
 * integral totals, the comma-joined id string sent for deletion, and local removal.
 */
package org.dalrorix.blocknew.models.mall;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class GoodsCartManager {
    /**
     * Cached cart entries for the current customer. A refresh or delete replaces them, an add
     * appends or increments them, and getGoodsCarts() hands out this same list, so every caller
     * shares it.
     */
    private static ArrayList<GoodsCart> goodsCarts = new ArrayList<>();

    /**
     * Batch of goods staged by setGoodsTempList. Each call replaces it with a new list, so a list
     * obtained earlier is not changed afterwards.
     */
    private static ArrayList<GoodsCart> goodsTempList = new ArrayList<>();
    /**
     * Single staged item set by setGoodsTemp; null when nothing is staged.
     */
    private static GoodsCart goodsTemp = null;

    /**
     * Posts the size of the local cache, not a count from the server.
     */
    private static void postSizeChagne() {
        RxBus.getInstance().post(new RxBusEvent("update_goods_car", goodsCarts.size()));
    }

    public static void logout() {
        // Clears before posting, so listeners receive a size of 0.
        goodsCarts.clear();
        postSizeChagne();
    }

    public static void login(String logined_customer_id) {
        getGoodsCarts(logined_customer_id);
    }

    public static void getGoodsCarts(String logined_customer_id) {
        // Loads at most the newest 100 entries for the customer. This subscriber is the only
        // consumer, so the cache updates when the request emits and the caller gets no signal.
        MallDao.getInstance().getGoodsCartList(Conditions.build("customer_id", logined_customer_id),
                Filters.buildLastestLimit(100))
                .subscribe(new RxSubscriber<ArrayList<GoodsCart>>() {

                    @Override
                    public void _onNext(ArrayList<GoodsCart> goodsCartInfoList) {
                        // A null or empty response still clears the cache; the size event is
                        // posted only when entries arrive.
                        goodsCarts.clear();
                        if (goodsCartInfoList != null && goodsCartInfoList.size() > 0) {
                            goodsCarts.addAll(goodsCartInfoList);
                            postSizeChagne();
                        }
                    }
                });
    }

    /**
     * Same load as getGoodsCarts, but the cache update runs inside map. It happens only once a
     * caller subscribes, and the emitted true marks completion whatever the list held.
     */
    public static Observable<Boolean> getGoodsCartsObservable(String logined_customer_id) {
        return MallDao.getInstance().getGoodsCartList(Conditions.build("customer_id", logined_customer_id),
                Filters.buildLastestLimit(100))
                .map(list -> {
                    goodsCarts.clear();
                    if (list != null && list.size() > 0) {
                        goodsCarts.addAll(list);
                        postSizeChagne();
                    }
                    return true;
                });
    }

    /**
     * Returns the shared list itself, so a change a caller makes shows in every later read and in
     * the totals.
     */
    public static ArrayList<GoodsCart> getGoodsCarts() {
        return goodsCarts;
    }

    /**
     * Saves the item to the server cart with the current user's id and the chosen attribute ids,
     * then mirrors the result locally. Emits false only when the server answers success "0", after
     * showing its message. A null result or any other success value emits true without touching
     * the cache.
     */
    public static Observable<Boolean> AddGoodsCart(GoodsCart cart, List<String> attrIds, String priceSaleSelected, String integralSelected) {
        GoodsCartRequest request = GoodsCartRequest.getRequest(cart, attrIds);
        return MallDao.getInstance().saveCartInfo(request)
                .map(new Function<GoodsCartResult, Boolean>() {
            @Override
            public Boolean apply(GoodsCartResult cartResult) {
                if (cartResult != null) {
                    if ("1".equals(cartResult.success)) {
                        // The event carries the server's goods_kind, not the local list size.
                        RxBus.getInstance().post(new RxBusEvent("update_goods_car", cartResult.goods_kind));
                        boolean isNew = true;
                        // A returned cart_id already in the cache means the server merged the
                        // item. For example, a cached number 2 plus an added 3 gives 5, and the
                        // passed cart is not stored.
                        for (GoodsCart goodsCart : goodsCarts) {
                            if (goodsCart.cart_id.equals(cartResult.cart_id)) {
                                goodsCart.number += cart.number;
                                isNew = false;
                                break;
                            }
                        }
                        if (isNew) {
                            // Otherwise the passed cart object itself is stored, stamped with the
                            // server id and the price and integral chosen on screen, so later
                            // changes the caller makes to it reach the cache.
                            cart.cart_id = cartResult.cart_id;
                            cart.price_sale = priceSaleSelected;
                            cart.integral = integralSelected;
                            goodsCarts.add(cart);
                        }
                        return true;
                    } else if ("0".equals(cartResult.success)) {
                        ToastUtil.show(cartResult.message);
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Deletes every selected entry in one request using the comma-joined ids from
     * getSelectedCartId. It then replaces the whole cache with the list the server sends back,
     * rather than removing entries locally.
     */
    public static Observable<Boolean> removeCart() {
        return MallDao.getInstance().deleteCartInfo(getSelectedCartId())
                .map(new Function<List<GoodsCart>, Boolean>() {
                    @Override
                    public Boolean apply(List<GoodsCart> goodsCartList) {
                        goodsCarts.clear();
                        goodsCarts.addAll(goodsCartList);
                        postSizeChagne();
                        return true;
                    }
                });
    }

    /**
     * Sets each detail's isChecked to whether its attr_id appears in attrIds, skipping groups
     * marked "0". Example: attrIds [a] with details a and b leaves a checked and b unchecked. An
     * empty attrIds runs no inner loop, so every flag keeps its previous value.
     */
    private static void updateGoodsAttr(Goods goods, List<String> attrIds) {
        boolean isFind;
        for (GoodsAttr goods_attr : goods.goods_attrs) {
            if ("0".equals(goods_attr.goods_attr_is_select)) {
                continue;
            }
            for (GoodsAttrDetails goods_attr_name : goods_attr.attrs) {
                isFind = false;
                for (String attrId : attrIds) {
                    if (attrId.equals(goods_attr_name.attr_id)) {
                        goods_attr_name.isChecked = true;
                        isFind = true;
                    } else if (!isFind) {
                        goods_attr_name.isChecked = false;
                    }
                }
            }
        }
    }

    public static void setGoodsTemp(Goods goods) {
        if (goods == null) {
            goodsTemp = null;
            return;
        }
        // Wraps the goods in a new GoodsCart. A count of 0 becomes 1 so the staged purchase is
        // never empty, and the entry starts selected so the totals include it.
        GoodsCart goodsCart = new GoodsCart(goods);
        if (goodsCart.number == 0) {
            goodsCart.number = 1;
        }
        goodsCart.setSelected(true);
        goodsTemp = goodsCart;
    }

    /**
     * Stages one configured item: the chosen attributes are applied to the new copy, and the count
     * is taken as given with no minimum of 1.
     */
    public static void setGoodsTemp(Goods goods, String priceSaleSelected, String integralSelected, int count, List<String> attrIds) {
        GoodsCart goodsCart = new GoodsCart(goods);
        updateGoodsAttr(goodsCart, attrIds);
        goodsCart.price_sale = priceSaleSelected;
        goodsCart.integral = integralSelected;
        goodsCart.number = count;
        goodsCart.setSelected(true);
        goodsTemp = goodsCart;
    }

    public static GoodsCart getGoodsTemp() {
        return goodsTemp;
    }

    public static ArrayList<GoodsCart> getGoodsTempList() {
        return goodsTempList;
    }

    public static void setGoodsTempList(ArrayList<GoodsCart> goodsList) {
        // A null list keeps the previously staged batch.
        if (goodsList == null) {
            return;
        }
        ArrayList<GoodsCart> carts = new ArrayList<>();
        for (Goods goods : goodsList) {
            GoodsCart goodsCart = new GoodsCart(goods);
            if (goodsCart.number == 0) {
                goodsCart.number = 1;
            }
            goodsCart.setSelected(true);

            // Every attribute group is made selectable and every value checked, so getAttr and
            // getAttrIds on these entries list all values of the goods.
            for (GoodsAttr goods_attr : goodsCart.goods_attrs) {
                goods_attr.goods_attr_is_select = "1";
                for (GoodsAttrDetails goods_attr_name : goods_attr.attrs) {
                    goods_attr_name.isChecked = true;
                }
            }
            carts.add(goodsCart);
        }
        goodsTempList = carts;
    }

    /**
     * Sums price_sale times number over selected entries only. Example: "12.5" x 2 plus "3" x 1
     * gives 28.00. With nothing selected the result is "0.0", the string of the starting value.
     * setScale(2) has no rounding mode, so a price with more than two decimals throws
     * ArithmeticException. A non-numeric price throws NumberFormatException.
     */
    public static String getPriceTotal(ArrayList<GoodsCart> list) {
        BigDecimal bigDecimal = BigDecimal.valueOf(0.0);
        for (GoodsCart goodsCart : list) {
            if (goodsCart.isSelected()) {
                bigDecimal = (new BigDecimal(goodsCart.price_sale)).multiply(BigDecimal.valueOf(goodsCart.number)).add(bigDecimal).setScale(2);
            }
        }
        return bigDecimal + "";
    }

    public static String getIntegralTotal(ArrayList<GoodsCart> list) {
        int integrel = 0;
        for (GoodsCart goodsCart : list) {
            try {
                if (goodsCart.isSelected()) {
                    integrel += Integer.parseInt(goodsCart.integral) * goodsCart.number;
                }
            } catch (NumberFormatException e) {
                // an empty or non-numeric integral counts as 0, and the other entries still count
            }
        }
        // A zero total returns an empty string, so callers can show nothing instead of 0. Example:
        // "10" x 3 plus "5" x 1 gives "35".
        if (integrel == 0) return "";
        return integrel + "";
    }

    /**
     * Takes the unit of the first entry only, whether selected or not; an empty list gives "".
     */
    public static String getGoodsCartUnit(ArrayList<GoodsCart> list) {
        if (list.size() > 0) {
            return list.get(0).getUnit();
        }
        return "";
    }

    public static int getSelectedCount() {
        int count = 0;
        for (GoodsCart goodsCart : goodsCarts) {
            if (goodsCart.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns a new list holding the same entry objects. Editing its items changes the cache, but
     * removing from it does not.
     */
    public static ArrayList<GoodsCart> getSelectedCartList() {
        ArrayList<GoodsCart> carts = new ArrayList<>();
        for (GoodsCart goodsCart : goodsCarts) {
            if (goodsCart.isSelected()) {
                carts.add(goodsCart);
            }
        }
        return carts;
    }

    /**
     * Joins selected cart ids with commas and drops the trailing one: ids 7 and 9 give "7,9", and
     * nothing selected gives "".
     */
    public static String getSelectedCartId() {
        String cartIds = "";
        for (GoodsCart goodsCart : goodsCarts) {
            if (goodsCart.isSelected()) {
                cartIds += goodsCart.cart_id + ",";
            }
        }
        return cartIds.length() > 1 ? cartIds.substring(0, cartIds.length() - 1) : cartIds;
    }

    /**
     * Removes selected entries from the cache only, without a server call. The size event is
     * posted only when something was selected.
     */
    public static void removeSelected() {
        if (getSelectedCartList().size() > 0) {
            goodsCarts.removeAll(getSelectedCartList());
            postSizeChagne();
        }
    }

    /**
     * Starts with a fixed count label around the number, then appends the value of each checked
     * detail in selectable groups, each followed by a semicolon. Number 2 with Red and XL checked
     * yields the label for 2 followed by "Red;XL;".
     */
    public static String getNumberAndAttr(GoodsCart goodsCart) {
        String attrs = "数量:" + goodsCart.number + "件;";
        for (GoodsAttr goods_attr : goodsCart.goods_attrs) {
            if ("0".equals(goods_attr.goods_attr_is_select)) {
                continue;
            }
            for (GoodsAttrDetails goods_attr_name : goods_attr.attrs) {
                if (goods_attr_name.isChecked) {
                    attrs += goods_attr_name.attr_value + ";";
                }
            }
        }
        return attrs;
    }

    /**
     * Same walk as getNumberAndAttr without the count label; with no checked values it returns "".
     */
    public static String getAttr(GoodsCart goodsCart) {
        String attrs = "";
        for (GoodsAttr goods_attr : goodsCart.goods_attrs) {
            if ("0".equals(goods_attr.goods_attr_is_select)) {
                continue;
            }
            for (GoodsAttrDetails goods_attr_name : goods_attr.attrs) {
                if (goods_attr_name.isChecked) {
                    attrs += goods_attr_name.attr_value + ";";
                }
            }
        }
        return attrs;
    }

    /**
     * Collects the ids of the values getAttr would show, in the same order.
     */
    public static ArrayList<String> getAttrIds(GoodsCart goodsCart) {
        ArrayList<String> attrIds = new ArrayList<>();
        for (GoodsAttr goods_attr : goodsCart.goods_attrs) {
            if ("0".equals(goods_attr.goods_attr_is_select)) {
                continue;
            }
            for (GoodsAttrDetails goods_attr_name : goods_attr.attrs) {
                if (goods_attr_name.isChecked) {
                    attrIds.add(goods_attr_name.attr_id);
                }
            }
        }
        return attrIds;
    }

    /**
     * Changes only the cached cart entries, not the staged item or batch.
     */
    public static void setAllSelectState(boolean checked) {
        for (GoodsCart goodsCart : goodsCarts) {
            goodsCart.setSelected(checked);
        }
    }
}
