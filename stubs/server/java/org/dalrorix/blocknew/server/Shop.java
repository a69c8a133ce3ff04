// Replacement of the app's backend for local runs and tests: the *.php routes under LocalConfig.BASE_URL_SHOP.
package org.dalrorix.blocknew.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static org.dalrorix.blocknew.server.BackendServer.CASH;
import static org.dalrorix.blocknew.server.BackendServer.GOLD;
import static org.dalrorix.blocknew.server.BackendServer.array;
import static org.dalrorix.blocknew.server.BackendServer.num;
import static org.dalrorix.blocknew.server.BackendServer.obj;
import static org.dalrorix.blocknew.server.BackendServer.str;
import static org.dalrorix.blocknew.server.BackendServer.sub;

/**
 * Goods, shops and banners from the seed; carts, addresses, orders, recharges and withdrawals kept
 * for each customer; payment through the pay providers stays unpaid until markPaid (a test's own
 * call). Shop tables: Goods, Shop, Banner (kind "discover" or "product"), HotEvent, H5Game,
 * InfoItem, JoinData, Equip (those without a room_id are the templates createShop copies),
 * Cart, Address, ShopOrder, Recharge, ShopCustomer.
 */
class Shop {

    /** The shop's accounts with the pay providers, named in the requests handed to their SDKs. */
    private static final String WECHAT_APP = "wx0000000000000000";
    private static final String WECHAT_MERCHANT = "1000000000";
    private static final String SUBJECT = "shop order";

    private static final String[] TABS = {"", "wait_pay", "wait_send", "wait_receive", "finished"};

    private final BackendServer s;

    Shop(BackendServer server) {
        this.s = server;
    }

    Object handle(BackendServer.Request req) {
        JsonObject b = req.method.equals("GET") ? new JsonObject() : req.object();
        JsonObject c = sub(b, "conditions");
        JsonObject f = sub(b, "filters");
        String customer = str(b, "customer_id");
        switch (req.route) {
            case "getUserId.php":
                JsonObject user = s.first("ShopCustomer", obj("customer_id", customer));
                if (user == null) {
                    user = s.insert("ShopCustomer", obj("customer_id", customer, "uid", String.valueOf(s.table("ShopCustomer").size() + 1)));
                }
                return obj("id", str(user, "id"), "uid", str(user, "uid"));
            case "getProductInfo_V1_2.php":
                if (c.has("name") && !c.get("name").isJsonObject()) {
                    c.add("name", obj("$regex", str(c, "name")));
                }
                return array(Query.select(s.table("Goods"), c, f));
            case "getProductInfo.php":
                JsonArray details = new JsonArray();
                for (JsonObject goods : Query.select(s.table("Goods"), c, f)) {
                    JsonObject one = goods.deepCopy();
                    one.add("other_goods", array(Query.select(s.table("Goods"), obj("supplier_id", str(goods, "supplier_id"),
                            "$not", obj("id", str(goods, "id"))), obj("limit", 6, "order", "sales DESC"))));
                    details.add(one);
                }
                return details;
            case "getShopInfo.php":
                if (c.has("name") && !c.get("name").isJsonObject()) {
                    c.add("name", obj("$regex", str(c, "name")));
                }
                JsonArray shops = new JsonArray();
                for (JsonObject shop : Query.select(s.table("Shop"), c, f)) {
                    JsonObject one = shop.deepCopy();
                    one.add("goods_list", array(Query.select(s.table("Goods"), obj("supplier_id", str(shop, "id")),
                            obj("order", "sales DESC"))));
                    shops.add(one);
                }
                return shops;
            case "getDiscoverInfoBanner.php":
                return array(s.where("Banner", obj("kind", "discover")));
            case "getProductInfoBanner.php":
                return array(s.where("Banner", obj("kind", "product")));
            case "getHotEven.php":
                List<JsonObject> hot = Query.select(s.table("HotEvent"), new JsonObject(), obj("order", "create_time DESC", "limit", 1));
                return hot.isEmpty() ? new JsonObject() : hot.get(0);
            case "addClickCount.php":
                JsonObject clicked = s.byId("Goods", str(b, "goods_id"));
                if (clicked == null) {
                    return obj("success", "0");
                }
                clicked.addProperty("click_count", String.valueOf(num(clicked, "click_count").longValue() + 1));
                return obj("success", "1");
            case "saveAddressInfo.php":
                return saveAddress(b);
            case "getAddressInfo.php":
                return array(Query.select(s.table("Address"), c, obj("order", "isDefault DESC, create_time DESC")));
            case "deleteAddressInfo.php":
                JsonObject address = s.byId("Address", str(b, "address_id"));
                if (address != null) {
                    s.remove("Address", address);
                }
                return array(Query.select(s.table("Address"), obj("customer_id", str(address, "customer_id")),
                        obj("order", "isDefault DESC, create_time DESC")));
            case "saveCartInfo.php":
                return saveCart(b);
            case "getCartInfo.php":
                return carts(Query.select(s.table("Cart"), c, f));
            case "deleteCartInfo.php":
                String owner = req.cookies.containsKey("customer_id") ? req.cookies.get("customer_id") : "";
                for (String id : str(b, "cart_id").split(",")) {
                    JsonObject cart = s.byId("Cart", id.trim());
                    if (cart != null) {
                        owner = str(cart, "customer_id");
                        s.remove("Cart", cart);
                    }
                }
                return carts(Query.select(s.table("Cart"), obj("customer_id", owner), obj("order", "create_time DESC")));
            case "getShippingFee.php":
                JsonArray fees = new JsonArray();
                for (JsonElement info : b.getAsJsonArray("goods_infos")) {
                    String goodsId = str(info.getAsJsonObject(), "goods_id");
                    fees.add(obj("goods_id", goodsId, "shipping_fee", shippingFee(s.byId("Goods", goodsId))));
                }
                return fees;
            case "saveOrderInfo.php":
                return saveOrder(b);
            case "getOrderInfo.php":
                return orders(c, f);
            case "updateOrderInfo.php":
                return updateOrder(customer, str(b, "order_sn"), str(b, "action"));
            case "create_pay.php":
            case "query_pay_status.php":
                return pay(customer, b.getAsJsonArray("order_sn"), req.route.startsWith("create") ? str(b, "pay_type") : null);
            case "recharge.php":
                BigDecimal yuan = Query.number(b.get("amount"));
                if (yuan == null || yuan.signum() <= 0) {
                    throw new BackendServer.Fail(400, "请输入充值金额");
                }
                JsonObject recharge = s.insert("Recharge", obj("order_sn", orderSn(), "customer_id", customer,
                        "amount", yuan.movePointRight(2).setScale(0, RoundingMode.DOWN).longValue(), "pay_type", str(b, "pay_type"), "pay_status", 0));
                JsonObject toPay = obj("order_sn", str(recharge, "order_sn"), "priceTotal", yuan.toPlainString(), "pay_status", "0");
                // CashTopUpActivity asks without a pay type for Alipay and with 1 for WeChat
                payRequest(toPay, str(b, "pay_type").equals("1") ? "1" : "2", str(recharge, "order_sn"), yuan);
                return toPay;
            case "withdraw.php":
                BigDecimal amount = Query.number(b.get("amount"));
                if (amount == null || amount.signum() <= 0) {
                    return obj("success", 0, "message", "请输入提现金额").toString();
                }
                try {
                    s.move(customer, CASH, -amount.movePointRight(2).setScale(0, RoundingMode.DOWN).longValue(), "APP个人提现");
                } catch (BackendServer.Fail e) {
                    return obj("success", 0, "message", e.getMessage()).toString();
                }
                return obj("success", 1, "message", "提现申请已提交").toString();
            case "saveRealNameInfo.php":
                if (str(b, "real_name").isEmpty() || str(b, "user_id").isEmpty()) {
                    return obj("success", 0, "message", "请填写姓名和身份证号").toString();
                }
                JsonObject secure = s.first("Secure", obj("customer_id", customer));
                if (secure == null) {
                    secure = s.insert("Secure", obj("customer_id", customer));
                }
                secure.addProperty("name", str(b, "real_name"));
                secure.addProperty("id_number", str(b, "user_id"));
                return obj("success", 1, "message", "认证成功").toString();
            case "getAlipayLoginData.php":
                // the sign-in request the app hands Alipay's SDK (its sign-in is outside and fails)
                return "apiname=com.alipay.account.auth&auth_type=AUTHACCOUNT&target_id=" + s.newId();
            case "create_activity_order.php":
                return claimPrize(customer, b);
            case "getActivityList.php":
                return array(Query.select(s.table("JoinData"), c, f));
            case "getAppHomeList.php":
            case "getBNDWayList.php":
                return feed(req.route.startsWith("getBND"), f);
            case "saveGameClickNum.php":
                return obj("new_url", str(s.byId("H5Game", str(b, "game_id")), "url")).toString();
            case "getGameRoomList.php":
                return gameRooms();
            case "getH5GameList.php":
                return array(s.where("H5Game", obj("type", str(b, "type"))));
            case "getDiscoverOtherItem.php":
                return array(s.table("InfoItem"));
            case "getGameResultInfo.php":
                return gameRecord(customer, str(b, "game_id"), str(b, "start_time"));
            case "getCustomerAnswerList.php":
                JsonArray answers = new JsonArray();
                for (JsonObject result : s.where("Result", obj("round_id", str(b, "round_id")))) {
                    answers.add(obj("id", str(result, "id"), "answer", str(result, "game_data")));
                }
                return answers;
            case "getEquipmentList.php":
                return equips(customer, str(b, "room_id"));
            case "sendEquipment.php":
                return sendEquip(customer, str(b, "room_id"), str(b, "equip_id"));
            case "createShop.php":
                return createShop(customer, str(b, "room_id"), str(b, "coin_id"), str(b, "price"));
            case "getShopId.php":
                return str(s.first("Shop", obj("room_id", str(b, "room_id"))), "id");
            default:
                throw new BackendServer.Fail(404, "没有这个接口：" + req.route);
        }
    }

    // ---- addresses

    private JsonObject saveAddress(JsonObject b) {
        String[] fields = {"name", "mobile", "address_code", "address_region", "address_details"};
        for (String field : fields) {
            if (str(b, field).isEmpty()) {
                return obj("success", "0");
            }
        }
        JsonObject address = s.byId("Address", str(b, "address_id"));
        if (address == null) {
            JsonObject same = obj("customer_id", str(b, "customer_id"));
            for (String field : fields) {
                same.addProperty(field, str(b, field));
            }
            if (s.first("Address", same) != null) {
                return obj("success", "2");
            }
            address = s.insert("Address", same);
        }
        for (String field : fields) {
            address.addProperty(field, str(b, field));
        }
        address.addProperty("isDefault", num(b, "isDefault").intValue());
        String customer = str(address, "customer_id");
        if (num(b, "isDefault").signum() > 0 || s.where("Address", obj("customer_id", customer)).size() == 1) {
            for (JsonObject other : s.where("Address", obj("customer_id", customer))) {
                other.addProperty("isDefault", other == address ? 1 : 0);
            }
        }
        BackendServer.touch(address);
        return obj("success", "1", "address_info", array(Query.select(s.table("Address"), obj("customer_id", customer),
                obj("order", "isDefault DESC, create_time DESC"))));
    }

    // ---- carts: a Cart row is one goods with its chosen attrs; it goes out as the goods plus the cart's fields

    private JsonObject saveCart(JsonObject b) {
        JsonObject cart;
        if (b.has("cart_id")) {
            cart = s.byId("Cart", str(b, "cart_id"));
            if (cart == null) {
                return obj("success", "0", "message", "购物车里没有这件商品");
            }
            cart.addProperty("number", num(b, "number").intValue());
        } else {
            cart = null;
            for (JsonElement e : b.getAsJsonArray("goods_infos")) {
                JsonObject info = e.getAsJsonObject();
                JsonObject goods = s.byId("Goods", str(info, "goods_id"));
                if (goods == null) {
                    return obj("success", "0", "message", "商品不存在");
                }
                JsonObject same = obj("customer_id", str(b, "customer_id"), "goods_id", str(goods, "id"));
                for (JsonObject row : s.where("Cart", same)) {
                    if (attrs(row).equals(attrs(info))) {
                        cart = row;
                    }
                }
                if (cart == null) {
                    same.add("attrs", info.has("attrs") ? info.get("attrs") : new JsonArray());
                    same.addProperty("supplier_id", str(goods, "supplier_id"));
                    same.addProperty("number", 0);
                    cart = s.insert("Cart", same);
                }
                cart.addProperty("number", num(cart, "number").intValue() + num(info, "number").intValue());
                cart.addProperty("remark", str(info, "remark"));
                cart.addProperty("imgList", str(info, "imgList"));
            }
            if (cart == null) {
                return obj("success", "0", "message", "请选择商品");
            }
        }
        BackendServer.touch(cart);
        return obj("cart_id", str(cart, "id"), "goods_kind", s.where("Cart", obj("customer_id", str(cart, "customer_id"))).size(),
                "success", "1", "message", "");
    }

    private static Set<String> attrs(JsonObject row) {
        Set<String> ids = new HashSet<>();
        if (row.has("attrs") && row.get("attrs").isJsonArray()) {
            for (JsonElement e : row.getAsJsonArray("attrs")) {
                ids.add(e.getAsString());
            }
        }
        return ids;
    }

    private JsonArray carts(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject cart : rows) {
            JsonObject line = line(cart, num(cart, "number").intValue());
            if (line != null) {
                line.addProperty("cart_id", str(cart, "id"));
                line.add("create_time", cart.get("create_time"));
                out.add(line);
            }
        }
        return out;
    }

    /**
     * The goods as bought with these attrs: the stock entry with exactly these attr ids gives the
     * price, integral and stock, and each attr group keeps only the chosen details.
     */
    private JsonObject line(JsonObject row, int number) {
        JsonObject goods = s.byId("Goods", str(row, "goods_id"));
        if (goods == null) {
            return null;
        }
        Set<String> chosen = attrs(row);
        JsonObject line = goods.deepCopy();
        for (JsonElement e : line.has("stock_numbers") ? line.getAsJsonArray("stock_numbers") : new JsonArray()) {
            JsonObject stock = e.getAsJsonObject();
            if (!chosen.isEmpty() && attrs(obj("attrs", stock.get("attr_ids"))).equals(chosen)) {
                line.addProperty("price_sale", str(stock, "price"));
                line.addProperty("integral", str(stock, "integral"));
                line.addProperty("stock", num(stock, "number").intValue());
            }
        }
        JsonArray groups = new JsonArray();
        for (JsonElement e : line.has("goods_attrs") ? line.getAsJsonArray("goods_attrs") : new JsonArray()) {
            JsonObject group = e.getAsJsonObject();
            JsonArray kept = new JsonArray();
            for (JsonElement d : group.has("attrs") ? group.getAsJsonArray("attrs") : new JsonArray()) {
                if (chosen.contains(str(d.getAsJsonObject(), "attr_id"))) {
                    kept.add(d);
                }
            }
            if (kept.size() > 0) {
                group.add("attrs", kept);
                groups.add(group);
            }
        }
        line.add("goods_attrs", groups);
        line.add("attrs", row.has("attrs") ? row.get("attrs") : new JsonArray());
        line.addProperty("number", number);
        line.addProperty("remark", str(row, "remark"));
        line.addProperty("imgList", str(row, "imgList"));
        line.addProperty("shipping_fee", shippingFee(goods));
        line.addProperty("show_other_status", "");
        return line;
    }

    private static String shippingFee(JsonObject goods) {
        return num(goods, "shipping_fee").toPlainString();
    }

    // ---- orders: one per supplier; pay_status 0 unpaid, 2 paid; shipping_status 0 waiting, 1 sent, 2 received

    private JsonArray saveOrder(JsonObject b) {
        String customer = str(b, "customer_id");
        Map<String, List<JsonObject>> bySupplier = new LinkedHashMap<>();
        for (JsonElement e : b.getAsJsonArray("goods_infos")) {
            JsonObject info = e.getAsJsonObject();
            JsonObject line = line(obj("goods_id", str(info, "goods_id"), "attrs", info.has("attrs") ? info.get("attrs") : new JsonArray(),
                    "remark", str(info, "remark"), "imgList", str(info, "imgList")), num(info, "number").intValue());
            if (line == null || num(line, "number").signum() <= 0) {
                return rejected("商品不存在");
            }
            if (num(line, "stock").intValue() < num(line, "number").intValue()) {
                return rejected(str(line, "name") + " 库存不足");
            }
            String supplier = str(line, "supplier_id");
            if (!bySupplier.containsKey(supplier)) {
                bySupplier.put(supplier, new ArrayList<JsonObject>());
            }
            bySupplier.get(supplier).add(line);
        }
        if (bySupplier.isEmpty() || str(b, "name").isEmpty() && num(b, "goods_type").signum() == 0) {
            return rejected(bySupplier.isEmpty() ? "请选择商品" : "请填写收货地址");
        }
        JsonArray results = new JsonArray();
        for (List<JsonObject> lines : bySupplier.values()) {
            BigDecimal money = BigDecimal.ZERO;
            BigDecimal shipping = BigDecimal.ZERO;
            BigDecimal integral = BigDecimal.ZERO;
            for (JsonObject line : lines) {
                BigDecimal n = num(line, "number");
                money = money.add(num(line, "price_sale").multiply(n));
                integral = integral.add(num(line, "integral").multiply(n));
                shipping = shipping.add(num(line, "shipping_fee"));
                takeStock(line, -n.intValue());
                for (JsonObject cart : s.where("Cart", obj("customer_id", customer, "goods_id", str(line, "id")))) {
                    if (attrs(cart).equals(attrs(line))) {
                        s.remove("Cart", cart);
                    }
                }
            }
            JsonObject first = lines.get(0);
            String amount = money.add(shipping).setScale(2, RoundingMode.HALF_UP).toPlainString();
            JsonObject order = s.insert("ShopOrder", obj("order_sn", orderSn(), "customer_id", customer,
                    "name", str(b, "name"), "mobile", str(b, "mobile"), "address_code", str(b, "address_code"),
                    "address_region", str(b, "address_region"), "address_details", str(b, "address_details"),
                    "goods_type", num(b, "goods_type").intValue(), "remark", str(first, "remark"),
                    "order_status", 0, "shipping_status", 0, "pay_status", 0, "other_status", 0,
                    "goods_amount", money.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                    "shipping_fee", shipping.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                    "order_amount", amount, "order_integral", integral.toPlainString(), "integral", integral.toPlainString(),
                    "money_paid", "0", "integral_pay_status", 0, "unit", str(first, "unit"), "coin_id", str(first, "coin_id"),
                    "add_time", clock(), "goods_list", array(lines)));
            results.add(obj("order_sn", str(order, "order_sn"), "order_amount", amount, "order_integral", integral.toPlainString(),
                    "integral_pay_status", 0, "goods_type", num(order, "goods_type").intValue(), "message", "", "unit", str(first, "unit")));
        }
        return results;
    }

    /**
     * The prize of an event entry (JoinData, made by the event's pages) that the customer won and
     * has not claimed (state 3): a paid order of its goods to the address given, waiting to be sent.
     */
    private JsonObject claimPrize(String customer, JsonObject b) {
        JsonObject entry = s.first("JoinData", obj("id", str(b, "joy_id"), "customer_id", customer));
        JsonObject line = entry == null ? null : line(obj("goods_id", str(entry, "goods_id")), 1);
        if (line == null || num(entry, "state").intValue() != 3 || str(b, "name").isEmpty()) {
            return obj("order_sn", "", "success", "0");
        }
        for (String free : new String[]{"price_sale", "integral", "shipping_fee"}) {
            line.addProperty(free, "0");
        }
        takeStock(line, -1);
        JsonArray prize = new JsonArray();
        prize.add(line);
        JsonObject order = s.insert("ShopOrder", obj("order_sn", orderSn(), "customer_id", customer,
                "name", str(b, "name"), "mobile", str(b, "mobile"), "address_code", str(b, "address_code"),
                "address_region", str(b, "address_region"), "address_details", str(b, "address_details"),
                "goods_type", num(line, "goods_type").intValue(), "joy_id", str(entry, "id"),
                "order_status", 1, "shipping_status", 0, "pay_status", 2, "other_status", 0,
                "goods_amount", "0.00", "shipping_fee", "0.00", "order_amount", "0.00", "order_integral", "0", "integral", "0",
                "money_paid", "0", "integral_pay_status", 0, "unit", str(line, "unit"), "coin_id", str(line, "coin_id"),
                "add_time", clock(), "pay_time", clock(), "goods_list", prize));
        entry.addProperty("state", 1);
        return obj("order_sn", str(order, "order_sn"), "success", "1");
    }

    private static JsonArray rejected(String message) {
        JsonArray one = new JsonArray();
        one.add(obj("order_sn", "", "message", message));
        return one;
    }

    private void takeStock(JsonObject line, int delta) {
        JsonObject goods = s.byId("Goods", str(line, "id"));
        if (goods == null) {
            return;
        }
        goods.addProperty("stock", num(goods, "stock").intValue() + delta);
        goods.addProperty("sales", String.valueOf(num(goods, "sales").intValue() - delta));
        for (JsonElement e : goods.has("stock_numbers") ? goods.getAsJsonArray("stock_numbers") : new JsonArray()) {
            JsonObject stock = e.getAsJsonObject();
            if (!attrs(line).isEmpty() && attrs(obj("attrs", stock.get("attr_ids"))).equals(attrs(line))) {
                stock.addProperty("number", num(stock, "number").intValue() + delta);
            }
        }
    }

    /** Tabs: 0 all, 1 waiting for pay, 2 waiting to be sent, 3 waiting to be received, 4 finished. */
    private JsonArray orders(JsonObject c, JsonObject f) {
        JsonObject cond = obj("customer_id", str(c, "customer_id"));
        switch (TABS[Math.min(TABS.length - 1, Math.max(0, num(c, "type").intValue()))]) {
            case "wait_pay": cond.addProperty("pay_status", 0); cond.addProperty("order_status", 0); break;
            case "wait_send": cond.addProperty("pay_status", 2); cond.addProperty("shipping_status", 0); break;
            case "wait_receive": cond.addProperty("shipping_status", 1); break;
            case "finished": cond.addProperty("shipping_status", 2); break;
            default:
        }
        JsonObject order = f.deepCopy();
        order.addProperty("order", "create_time DESC");
        JsonArray out = new JsonArray();
        for (JsonObject row : Query.select(s.table("ShopOrder"), cond, order)) {
            out.add(view(row));
        }
        return out;
    }

    private static JsonObject view(JsonObject order) {
        JsonObject v = order.deepCopy();
        String status;
        int button;
        if (num(order, "order_status").intValue() == 2) {
            status = "已取消";
            button = 3;
        } else if (num(order, "pay_status").intValue() != 2) {
            status = "待付款";
            button = 0;
        } else if (num(order, "shipping_status").intValue() == 0) {
            status = "待发货";
            button = 1;
        } else if (num(order, "shipping_status").intValue() == 1) {
            status = "待收货";
            button = 2;
        } else {
            status = "已完成";
            button = 3;
        }
        v.addProperty("show_order_status", status);
        v.addProperty("show_button_status", num(order, "other_status").intValue() == 1 ? -1 : button);
        v.addProperty("show_other_status", num(order, "other_status").intValue() == 1 ? "售后处理中" : "");
        return v;
    }

    /**
     * Actions: 0 cancel an unpaid order, 1 confirm receipt, 2 ask for after-sale service, 3 settle
     * an order that costs no money from the gold wallet. A refused action answers the order with
     * order_status 4 and msg, which the app shows.
     */
    private JsonArray updateOrder(String customer, String orderSn, String action) {
        JsonObject order = s.first("ShopOrder", obj("order_sn", orderSn, "customer_id", customer));
        if (order == null) {
            throw new BackendServer.Fail(404, "订单不存在");
        }
        boolean paid = num(order, "pay_status").intValue() == 2;
        boolean open = num(order, "order_status").intValue() != 2;
        String refusal = null;
        if (action.equals("0") && !paid && open) {
            order.addProperty("order_status", 2);
            for (JsonElement line : order.getAsJsonArray("goods_list")) {
                takeStock(line.getAsJsonObject(), num(line.getAsJsonObject(), "number").intValue());
            }
        } else if (action.equals("1") && num(order, "shipping_status").intValue() == 1) {
            order.addProperty("shipping_status", 2);
            order.addProperty("confirm_time", clock());
        } else if (action.equals("2") && paid) {
            order.addProperty("other_status", 1);
        } else if (action.equals("3") && !paid && open && num(order, "order_amount").signum() == 0) {
            try {
                s.move(customer, GOLD, -num(order, "order_integral").longValue(), "积分兑换");
                order.addProperty("pay_status", 2);
                order.addProperty("integral_pay_status", 1);
                order.addProperty("order_status", 1);
                order.addProperty("pay_time", clock());
                blankProofs(order);
            } catch (BackendServer.Fail e) {
                refusal = "积分不足";
            }
        } else {
            refusal = "订单当前状态不能进行此操作";
        }
        JsonArray out = new JsonArray();
        JsonObject v = view(order);
        if (refusal != null) {
            v.addProperty("order_status", 4);
            v.addProperty("msg", refusal);
        } else {
            BackendServer.touch(order);
        }
        out.add(v);
        return out;
    }

    /**
     * create_pay (payType set, 1 WeChat, 2 Alipay): the request the app hands that provider's SDK
     * (the providers are outside: the orders stay unpaid); query_pay_status: "2" once every order
     * is paid (markPaid), else "0".
     */
    private JsonObject pay(String customer, JsonArray orderSns, String payType) {
        BigDecimal total = BigDecimal.ZERO;
        boolean allPaid = orderSns != null && orderSns.size() > 0;
        for (JsonElement sn : orderSns == null ? new JsonArray() : orderSns) {
            JsonObject order = s.first("ShopOrder", obj("order_sn", sn.getAsString(), "customer_id", customer));
            if (order == null) {
                order = s.first("Recharge", obj("order_sn", sn.getAsString(), "customer_id", customer));
            }
            if (order == null) {
                throw new BackendServer.Fail(404, "订单不存在");
            }
            if (payType != null && order.has("order_amount")) {
                order.addProperty("pay_id", payType.matches("\\d+") ? Integer.parseInt(payType) : 0);
            }
            total = total.add(num(order, "order_amount"));
            allPaid &= num(order, "pay_status").intValue() == 2;
        }
        if (payType != null && allPaid) {
            throw new BackendServer.Fail(400, "订单已支付");
        }
        JsonObject out = obj("pay_status", allPaid ? "2" : "0", "priceTotal", total.toPlainString());
        String tradeNo = orderSns == null ? "" : String.join(",", new Gson().fromJson(orderSns, String[].class));
        payRequest(out, payType, tradeNo, total);
        return out;
    }

    /** What the pay provider's SDK is handed: Alipay's order string (pay type 2) or WeChat's prepay fields (1). */
    private void payRequest(JsonObject out, String payType, String tradeNo, BigDecimal total) {
        if ("2".equals(payType)) {
            // Alipay's app payment expects a signed order string from the merchant's server, but
            // this one carries only the trade number, total and subject, with no sign, so Alipay's
            // SDK will not accept it.
            out.addProperty("orderInfo", "out_trade_no=" + tradeNo + "&total_amount=" + total.toPlainString() + "&subject=" + SUBJECT);
        } else if ("1".equals(payType)) {
            out.addProperty("appid", WECHAT_APP);
            out.addProperty("partnerid", WECHAT_MERCHANT);
            // WeChat Pay's app call needs a prepayid that WeChat issued for this order and a sign
            // over these fields, but here prepayid and noncestr are made locally and sign is left
            // empty, so WeChat's SDK cannot complete the payment.
            out.addProperty("prepayid", "wx" + s.newId());
            out.addProperty("_package", "Sign=WXPay");
            out.addProperty("noncestr", s.newId());
            out.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            out.addProperty("sign", "");
        }
    }

    boolean paid(String orderSn) {
        JsonObject order = s.first("ShopOrder", obj("order_sn", orderSn));
        if (order != null && num(order, "pay_status").intValue() != 2) {
            order.addProperty("pay_status", 2);
            order.addProperty("order_status", 1);
            order.addProperty("money_paid", str(order, "order_amount"));
            order.addProperty("pay_time", clock());
            blankProofs(order);
            return true;
        }
        JsonObject recharge = s.first("Recharge", obj("order_sn", orderSn));
        if (recharge != null && num(recharge, "pay_status").intValue() != 2) {
            recharge.addProperty("pay_status", 2);
            s.move(str(recharge, "customer_id"), CASH, num(recharge, "amount").longValue(), "APP充值");
            return true;
        }
        return false;
    }

    boolean shipped(String orderSn, String shippingUrl) {
        JsonObject order = s.first("ShopOrder", obj("order_sn", orderSn, "pay_status", 2, "shipping_status", 0));
        if (order == null) {
            return false;
        }
        order.addProperty("shipping_status", 1);
        order.addProperty("shipping_url", shippingUrl);
        order.addProperty("shipping_time", clock());
        BackendServer.touch(order);
        return true;
    }

    /** A paid order of a proof category's goods gives its buyer that many blank proofs of the category. */
    private void blankProofs(JsonObject order) {
        for (JsonElement e : order.getAsJsonArray("goods_list")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject category = s.first("ProofCategory", obj("shopping_goods_id", str(line, "id")));
            if (category != null) {
                JsonObject blank = s.first("BlankProof", obj("customer_id", str(order, "customer_id"), "proof_category_id", str(category, "id")));
                if (blank == null) {
                    blank = s.insert("BlankProof", obj("customer_id", str(order, "customer_id"), "proof_category_id", str(category, "id"),
                            "shopping_goods_id", str(line, "id"), "quantity", 0));
                }
                blank.addProperty("quantity", num(blank, "quantity").intValue() + num(line, "number").intValue());
            }
        }
    }

    private String orderSn() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + s.digits(4);
    }

    /** An order's times (add_time, pay_time, confirm_time): seconds since 1970, as the app reads them. */
    private static String clock() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    // ---- the home feeds: topics (with their author), posters (with their room and coin) and goods as tagged items, newest first

    private JsonArray feed(boolean postersOnly, JsonObject f) {
        List<JsonObject> items = new ArrayList<>();
        for (String model : postersOnly ? new String[]{"Poster"} : new String[]{"Topic", "Poster", "Goods"}) {
            for (JsonObject row : s.table(model)) {
                JsonObject item = row.deepCopy();
                if (model.equals("Topic")) {
                    item.add("author", s.byId("Author", str(row, "author_id")));
                } else if (model.equals("Poster")) {
                    item.add("room", s.byId("Room", str(row, "room_id")));
                    item.add("coin", s.byId("Coin", str(row, "coin_id")));
                } else if (model.equals("Goods")) {
                    item = obj("id", str(row, "id"), "title", str(row, "name"), "cover", str(row, "image_thumb"), "link", str(row, "id"),
                            "url", "", "give_integral", str(row, "give_integral"), "price_original", str(row, "price_original"),
                            "price_sale", str(row, "price_sale"), "unit", str(row, "unit"), "coin_id", str(row, "coin_id"),
                            "create_time", row.get("create_time"));
                }
                items.add(obj("type", model.toLowerCase(Locale.ROOT), "model", item, "create_time", row.get("create_time")));
            }
        }
        JsonObject page = f.deepCopy();
        page.addProperty("order", "create_time DESC");
        JsonArray out = new JsonArray();
        for (JsonObject item : Query.select(items, new JsonObject(), page)) {
            item.remove("create_time");
            out.add(item);
        }
        return out;
    }

    // ---- games: the rounds are played elsewhere; this sums the Result rows there are

    /** The game hall: each public Game (visibility 0) of a room that stands, with its room's name and coin unit. */
    private JsonArray gameRooms() {
        JsonArray out = new JsonArray();
        for (JsonObject game : s.where("Game", obj("visibility", 0))) {
            JsonObject room = s.byId("Room", str(game, "room_id"));
            if (room == null || room.has("delete_time") && !str(room, "delete_time").isEmpty()) {
                continue;
            }
            JsonObject coin = s.byId("Coin", str(room, "coin_id").isEmpty() ? GOLD : str(room, "coin_id"));
            JsonObject category = s.byId("GameCategory", str(game, "game_category_id"));
            out.add(obj("id", str(game, "id"), "game_category_id", str(game, "game_category_id"), "bet", num(game, "bet").intValue(),
                    "player_number", s.where("Player", obj("game_id", str(game, "id"))).size(),
                    "max_play_tick", num(game, "max_play_tick").intValue(), "unit", str(coin, "min_unit"), "room_id", str(room, "id"),
                    "name", str(room, "name"), "advertisement", str(category, "description"), "background_image", str(category, "background_image")));
        }
        return out;
    }

    private JsonObject gameRecord(String customer, String gameId, String since) {
        JsonObject mine = obj("customer_id", customer, "game_id", gameId);
        Date from = Query.date(since);
        int answers = 0;
        int wins = 0;
        long won = 0;
        long best = 0;
        long total = 0;
        for (JsonObject result : s.where("Result", mine)) {
            long bonus = num(result, "bonus").longValue();
            total += bonus;
            Date at = Query.date(str(result, "create_time"));
            if (from == null || at == null || !at.before(from)) {
                answers++;
                wins += bonus > 0 ? 1 : 0;
                won += bonus;
                best = Math.max(best, bonus);
            }
        }
        return obj("this_win_number", won, "this_win_times", wins, "this_answer_number", answers, "total_win_number", total,
                "best_win_number", best, "this_win_rate", answers == 0 ? 0 : wins * 100 / answers,
                "unit", str(s.byId("Coin", GOLD), "unit"), "answer_right", String.valueOf(wins), "platform_award", "0");
    }

    // ---- a room's gifts (Equip): bought with cash, giving the buyer the room's coin

    private JsonArray equips(String customer, String roomId) {
        JsonArray out = new JsonArray();
        for (JsonObject equip : Query.select(s.table("Equip"), obj("room_id", roomId), obj("order", "equip_type ASC"))) {
            JsonObject v = equip.deepCopy();
            v.addProperty("equip_count", String.valueOf(s.where("EquipSend", obj("customer_id", customer, "equip_id", str(equip, "id"))).size()));
            out.add(v);
        }
        return out;
    }

    private JsonObject sendEquip(String customer, String roomId, String equipId) {
        JsonObject equip = s.first("Equip", obj("id", equipId, "room_id", roomId));
        JsonObject room = s.byId("Room", roomId);
        if (equip == null || room == null || roomId.isEmpty()) {
            return obj("success", 3, "message", "该群没有这件娱乐产品");
        }
        long cents = num(equip, "price").movePointRight(2).longValue();
        if (s.wallet(customer, CASH).get("quantity").getAsLong() < cents) {
            return obj("success", 2, "message", "余额不足");
        }
        s.move(customer, CASH, -cents, "购买" + str(equip, "name"));
        s.move(str(room, "customer_id"), CASH, cents, "出售" + str(equip, "name"));
        s.move(customer, str(equip, "equip_coin_id"), num(equip, "equip_coin_quantity").longValue(), "赠送" + str(equip, "name"));
        s.insert("EquipSend", obj("customer_id", customer, "equip_id", equipId, "room_id", roomId));
        return obj("success", 1, "equip_id", equipId, "message", "",
                "equip_count", String.valueOf(s.where("EquipSend", obj("customer_id", customer, "equip_id", equipId)).size()),
                "cash", BigDecimal.valueOf(s.wallet(customer, CASH).get("quantity").getAsLong(), 2).toPlainString());
    }

    /** The room owner sells the templates' gifts, each giving price (coins per yuan) × its yuan price of coin_id. */
    private JsonObject createShop(String customer, String roomId, String coinId, String price) {
        JsonObject room = s.byId("Room", roomId);
        JsonObject coin = s.byId("Coin", coinId);
        BigDecimal perYuan = Query.number(BackendServer.json(price));
        if (room == null || coin == null || perYuan == null || perYuan.signum() <= 0 || !str(room, "customer_id").equals(customer)) {
            return obj("success", 0, "message", "保存失败");
        }
        room.addProperty("coin_id", coinId);
        coin.addProperty("price", price);
        for (JsonObject template : s.where("Equip", obj("room_id", ""))) {
            JsonObject equip = s.first("Equip", obj("room_id", roomId, "equip_type", str(template, "equip_type")));
            if (equip == null) {
                equip = template.deepCopy();
                equip.remove("id");
                equip.addProperty("room_id", roomId);
                s.insert("Equip", equip);
            }
            equip.addProperty("equip_coin_id", coinId);
            equip.addProperty("equip_coin_name", str(coin, "name"));
            equip.addProperty("equip_coin_quantity", num(equip, "price").multiply(perYuan).setScale(0, RoundingMode.DOWN).toPlainString());
        }
        return obj("success", 1, "message", "保存成功");
    }
}
