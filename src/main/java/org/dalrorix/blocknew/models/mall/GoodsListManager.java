/*
 * Holds two static lists, goods and shops, shared by every caller in the process.
 */
package org.dalrorix.blocknew.models.mall;

import java.util.ArrayList;

public class GoodsListManager {
    public static ArrayList<Goods> goodsList = new ArrayList<>();
    public static ArrayList<Shop> shopList = new ArrayList<>();
}
