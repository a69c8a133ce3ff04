/*
 * Holds app-wide constants: build switches, event keys, size limits, and the base, share and image
 * URLs built from those switches. Every field is implicitly public static final and is set once,
 * in declaration order, when the interface is first initialized, so later fields can use earlier
 * ones. A system property can redirect the three server URLs at that moment.
 */
package org.dalrorix.blocknew.common;

public interface LocalConfig {

    /**
     * Both switches are boxed Boolean values, so the ternaries below unbox them at initialization
     * rather than being folded as compile-time constants.
     */
    Boolean isVersionRelease = true;
    Boolean isVersionChina = true;
    String BASE_URL_HEAD = isVersionRelease ? "www." : "dev.";
    String BASE_URL_HEAD_SHOP = isVersionRelease ? "" : "shopping.";
    String BASE_URL_TAIL = isVersionChina ? "net" : "global";
    String server_customer_id = "1b3a68fb6fb311e89f1d7cd30a51816e";
    String SELECT_ADDRESS = "select_address";
    String UPDATE_ADDRESS = "update_address";
    String SELECT_GOODS = "select_goods";
    String FRIEND_ADD = "friend_add";
    String FRIEND_UPDATE = "friend_update";
    String FRIEND_NOTE = "friend_note";
    String FRIEND_DEL = "friend_add";
    String TOPIC_UPDATE = "topic_update";
    String CUSTOMER_UPDATE = "customer_update";
    String UPDATE_SHOP_LIST = "update_shop_list";
    String UPDATE_GOODS_LIST = "update_goods_list";
    String UPDATE_GOODS_DETAILS_SPEC = "update_goods_details_spec";
    String UPDATE_GOODS_CAR = "update_goods_car";
    String UPDATE_SHIPPING_FEE = "update_shipping_fee";
    String UPDATE_ORDER_STATUS = "update_order_status";
    String WX_PAY_SUCCESS = "wx_pay_success";
    String QUERY_PAY_STATUS = "query_order_status";
    String FINISH_AFTER_SUCCESS = "finish_after_success";
    String DOWN_FINISH = "down_finish";

    int LENGTH_MIN_PASSWORD = 6;
    int LENGTH_COUNT_DOWN = 60;

    String secured_transactions_customer_id = "65";

    // 资源目录名
    String DIR_NAME = "blocknew";

    String ETH_IMAGE = "http://image.shopapp.net.example/image/jpg/ETH.png";

    /**
     * Scheme, host and port of a server that stands in for the three URLs below (local runs and
     * tests: the replacement backend in stubs/server). Unset, they stay as they are.
     */
    String SERVER = System.getProperty("blocknew.server", "");
    /**
     * SERVER is read only once, when the interface is initialized, so the property must be set
     * before any field here is first touched; a later change has no effect. A non-empty value gets
     * "/api/" appended, so one ending in a slash would put a double slash before api.
     */
    String BASE_URL = SERVER.isEmpty() ? "https://" + BASE_URL_HEAD + "shopapp." + BASE_URL_TAIL + ".example/api/" : SERVER + "/api/";
    String BASE_URL_SHOP = SERVER.isEmpty() ? "https://" + BASE_URL_HEAD_SHOP + "shopapp." + BASE_URL_TAIL + ".example/" : SERVER + "/shop/";
    /**
     * Unlike the two URLs above, the built-in layout URL uses plain http; a redirected one takes
     * whatever scheme SERVER carries.
     */
    String MAIN_CONFIG_URL = SERVER.isEmpty() ? "http://" + BASE_URL_HEAD + "shopapp." + BASE_URL_TAIL + ".example/layouts/discover2/main.json" : SERVER + "/layouts/discover2/main.json";

    // app外分享
    String BASE_SHARE_URL_OUT_APP = "https://www.shopapp." + BASE_URL_TAIL + ".example/share/";

    // app外分享
    // 商品
    String BASE_SHARE_URL_GOODS_OUT_APP = "https://shopapp." + BASE_URL_TAIL + ".example/mobile/goods.php?id=";
    // 供应商
    String BASE_SHARE_URL_SUPPLIER_OUT_APP = "https://shopapp." + BASE_URL_TAIL + ".example/mobile/supplier.php?suppId=";
    // 商品扫码购买链接
    String URL_GOODS_SCAN_IN_APP = "shopapp";
    String URL_GOODS_SCAN_OUT_APP = "shopapp://www.shopapp." + BASE_URL_TAIL + ".example/goods?from=web&id=";

    // app内分享
    // 动态
    String BASE_SHARE_URL_TOPIC_IN_APP = "shopapp://www.shopapp." + BASE_URL_TAIL + ".example/topic?id=";
    // 商品
    String BASE_SHARE_URL_GOODS_IN_APP = "shopapp://www.shopapp." + BASE_URL_TAIL + ".example/goods?id=";
    // 供应商
    String BASE_SHARE_URL_SUPPLIER_IN_APP = "shopapp://www.shopapp." + BASE_URL_TAIL + ".example/supplier?id=";
    // 海报
    String BASE_SHARE_URL_POSTER_IN_APP = "shopapp://www.shopapp." + BASE_URL_TAIL + ".example/poster?id=";
    // H5页面
    String SHARE_URL_WEB_IN_APP = "https://www.shopapp." + BASE_URL_TAIL + ".example/h5/";

    // app邀请链接
    String URL_INVITATION = "https://www.shopapp.net.example/h5/" + "#/code";

    // app商家入驻链接
    String URL_SHOP_AGREEMENT = "https://www.shopapp.net.example/h5/" + "#/enter";

    // app图片
    String URL_APP_IMAGE_DEFAULT = isVersionChina ? "http://image.shopapp.net.example/image/app/icon_app_china.png" : "http://image.shopapp.net.example/image/app/icon_app_china_not.png";
    /**
     * Picks the rectangular icon variant by the same China switch as the square one above.
     */
    String URL_APP_IMAGE_DEFAULT_RECT = isVersionChina ? "http://image.shopapp.net.example/image/app/icon_app_rect_china.png" : "http://image.shopapp.net.example/image/app/icon_app_rect_china_not.png";

    String GAME_1 = isVersionRelease ? "209134138c0b4a138e5f6beacc9079ea" : "209134138c0b4a138e5f6beacc9079ea";
    String game_id1 = "e023e880a86111e993ad7cd30a518060";
    String room_id1 = "150c9954a84711e993ad7cd30a518060";

    String GAME_2 = isVersionRelease ? "8ebecd897bab4234957093937ff7e69f" : "8ebecd897bab4234957093937ff7e69f";
    String GAME_3 = isVersionRelease ? "0e81e598a84511e993ad7cd30a518060" : "0e81e598a84511e993ad7cd30a518060";
    String GAME_4 = isVersionRelease ? "4123db5fa84511e993ad7cd30a518060" : "4123db5fa84511e993ad7cd30a518060";

    String rob_url = "https://www.shopapp.net.example/h5/#/list";
    String play = "http://www.shopapp.net.example/h5/#/gamesindex?item=1";
    String btcH5 = "https://www.shopapp.net.example/btcH5/#/?game_id=af58c4ac62e44884b56a830a4deca1b6";
    String Game_3 = "http://www.shopapp.net.example/game/petparty";
    String duihuan = "http://www.shopapp.net.example/game/activity";
}
