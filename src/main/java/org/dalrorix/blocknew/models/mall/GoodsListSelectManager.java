/*
 * Tracks which of five options is active through static flags, all false at start; setSelect makes
 * the given option the only true flag.
 */
package org.dalrorix.blocknew.models.mall;

public class GoodsListSelectManager {
    public static boolean isVolume = false;
    public static boolean isPeople = false;
    public static boolean isTime = false;
    public static boolean isPrice = false;
    public static boolean isShop = false;

    public enum SELECT {
        VOLUME,
        PEOPLE,
        TIME,
        PRICE,
        SHOP
    }

    /**
     * Each case sets its own flag and clears the other four, so at most one flag is true after any
     * call. A null argument throws NullPointerException at the switch, and no enum constant
     * reaches the default branch.
     */
    public static void setSelect(SELECT select) {
        switch (select) {
            case VOLUME:
                isVolume = true;
                isPeople = false;
                isTime = false;
                isPrice = false;
                isShop = false;
                break;
            case PEOPLE:
                isVolume = false;
                isPeople = true;
                isTime = false;
                isPrice = false;
                isShop = false;
                break;
            case TIME:
                isVolume = false;
                isPeople = false;
                isTime = true;
                isPrice = false;
                isShop = false;
                break;
            case PRICE:
                isVolume = false;
                isPeople = false;
                isTime = false;
                isPrice = true;
                isShop = false;
                break;
            case SHOP:
                isVolume = false;
                isPeople = false;
                isTime = false;
                isPrice = false;
                isShop = true;
                break;
            default:
                break;
        }
    }
}
