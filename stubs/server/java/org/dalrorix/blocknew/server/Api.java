// Replacement of the app's backend for local runs and tests: the routes under LocalConfig.BASE_URL (…/api/).
package org.dalrorix.blocknew.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.rong.imlib.LocalCloud;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.dalrorix.blocknew.server.BackendServer.CASH;
import static org.dalrorix.blocknew.server.BackendServer.GOLD;
import static org.dalrorix.blocknew.server.BackendServer.num;
import static org.dalrorix.blocknew.server.BackendServer.obj;
import static org.dalrorix.blocknew.server.BackendServer.str;
import static org.dalrorix.blocknew.server.BackendServer.sub;

/**
 * select, count, sum, create, update and destroy on any model, with the fields a server makes
 * (ids, times, room numbers, invitation codes, the split of a red packet...), plus login, send_sms,
 * captcha, upload and the withdraw password routes.
 */
class Api {

    /** The belongsTo keys of BlockNewApi's schemas: the app reads them as non-null strings. */
    private static final Map<String, List<String>> RELATION_KEYS = new HashMap<>();

    static {
        String[] schemas = {"Topic:author_id", "Price:coin_id,exchange_id", "Chat:customer_id,media_id",
                "Comment:customer_id", "Member:customer_id,group_id", "Recommend:customer_id", "Gold:customer_id",
                "Envelope:customer_id,coin_id", "Taken:envelope_id,customer_id,coin_id,room_id", "Wallet:coin_id",
                "Poster:room_id,coin_id", "Join:room_id,customer_id", "Bid:customer_id", "Chatter:customer_id,coin_id",
                "Bet:customer_id", "Player:customer_id", "Room:coin_id,category"};
        for (String schema : schemas) {
            String[] parts = schema.split(":");
            RELATION_KEYS.put(parts[0], Arrays.asList(parts[1].split(",")));
        }
    }

    /** Never answered through the generic routes: they hold tokens and passwords. */
    private static final List<String> PRIVATE = Arrays.asList("Account", "Binding");
    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    private final BackendServer s;

    Api(BackendServer server) {
        this.s = server;
    }

    static List<String> relationKeys(String model) {
        List<String> keys = RELATION_KEYS.get(model);
        return keys == null ? Collections.<String>emptyList() : keys;
    }

    Object handle(BackendServer.Request req) {
        String[] p = req.route.split("/");
        String model = p.length > 1 ? p[1] : "";
        switch (p[0]) {
            case "login":
                return login(req.object());
            case "send_sms":
                return sendSms(req.object());
            case "captcha":
                return captcha();
            case "verify_captcha":
                return verifyCaptcha(req.object());
            case "upload":
                return upload(req);
            case "compare":
                return comparePassword(req.object());
            default:
        }
        if (model.isEmpty()) {
            throw new BackendServer.Fail(404, "没有这个接口：" + req.route);
        }
        boolean hidden = PRIVATE.contains(model);
        JsonElement body = req.json();
        switch (p[0]) {
            case "select":
                return hidden ? new JsonArray() : out(model, Query.select(s.table(model), sub(body.getAsJsonObject(), "conditions"),
                        sub(body.getAsJsonObject(), "filters")));
            case "count":
                return String.valueOf(hidden ? 0 : s.where(model, sub(body.getAsJsonObject(), "conditions")).size());
            case "sum":
                return sum(model, p.length > 2 ? p[2] : "", sub(body.getAsJsonObject(), "conditions"));
            default:
        }
        if (hidden) {
            throw new BackendServer.Fail(403, "不允许的操作");
        }
        switch (p[0]) {
            case "create":
                if (model.equals("WithdrawPassword")) {
                    return createPassword(body.getAsJsonObject());
                }
                if (body.isJsonArray()) {
                    JsonArray created = new JsonArray();
                    for (JsonElement one : body.getAsJsonArray()) {
                        created.add(create(model, one.getAsJsonObject()));
                    }
                    return created;
                }
                return create(model, body.getAsJsonObject());
            case "update":
                if (model.equals("WithdrawPassword")) {
                    return updatePassword(body.getAsJsonObject());
                }
                if (p.length > 2) {
                    return update(model, p[2], body.getAsJsonObject());
                }
                JsonArray updated = new JsonArray();
                for (JsonElement one : body.getAsJsonArray()) {
                    updated.add(update(model, str(one.getAsJsonObject(), "id"), one.getAsJsonObject()));
                }
                return updated;
            case "destroy":
                if (p.length > 2) {
                    JsonObject row = s.byId(model, p[2]);
                    if (row == null) {
                        throw new BackendServer.Fail(404, "数据不存在");
                    }
                    s.remove(model, row);
                    return out(model, row);
                }
                List<JsonObject> gone = Query.select(s.table(model), sub(body.getAsJsonObject(), "conditions"),
                        sub(body.getAsJsonObject(), "filters"));
                for (JsonObject row : gone) {
                    s.remove(model, row);
                }
                return out(model, gone);
            default:
                throw new BackendServer.Fail(404, "没有这个接口：" + req.route);
        }
    }

    // ---- records

    private JsonObject out(String model, JsonObject row) {
        JsonObject copy = row.deepCopy();
        if (model.equals("WithdrawPassword")) {
            copy.remove("password");
            copy.remove("old_password");
            copy.remove("code");
        }
        return copy;
    }

    private JsonArray out(String model, List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(out(model, row));
        }
        return array;
    }

    private String sum(String model, String field, JsonObject conditions) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject row : s.where(model, conditions)) {
            BigDecimal n = Query.number(row.get(field));
            total = n == null ? total : total.add(n);
        }
        return total.stripTrailingZeros().scale() <= 0 ? total.toBigInteger().toString() : total.toPlainString();
    }

    /** The body's own values: no id or times, no nested models; Gson's date text becomes ours. */
    private static JsonObject clean(JsonObject body) {
        JsonObject row = new JsonObject();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            JsonElement v = e.getValue();
            if (Arrays.asList("id", "create_time", "update_time", "delete_time").contains(e.getKey()) || v.isJsonObject() || v.isJsonNull()) {
                continue;
            }
            if (v.isJsonPrimitive() && Query.GSON_DATE.matcher(v.getAsString()).matches()) {
                Date d = Query.date(v.getAsString());
                if (d != null) {
                    v = BackendServer.json(Query.format(d));
                }
            }
            row.add(e.getKey(), v);
        }
        return row;
    }

    JsonObject create(String model, JsonObject body) {
        JsonObject row = clean(body);
        switch (model) {
            case "Room":
                row.addProperty("rno", nextNumber("Room", "rno", 100000));
                if (!row.has("golds")) {
                    row.addProperty("golds", "0");
                }
                break;
            case "Customer":
                row.addProperty("cno", nextNumber("Customer", "cno", 10000000));
                break;
            case "Invitation":
                row.addProperty("code", invitationCode());
                break;
            case "Passcode":
                StringBuilder secret = new StringBuilder();
                for (int i = 0; i < 16; i++) {
                    secret.append(BASE32.charAt(s.random.nextInt(32)));
                }
                row.addProperty("secret", secret.toString());
                row.addProperty("qr_url", "");
                row.remove("token");
                break;
            case "Envelope":
                long golds = whole(row, "golds");
                if (num(row, "category").signum() == 0 && golds < num(row, "quantity").longValue()) {
                    throw new BackendServer.Fail(400, "单个红包金额不能少于1");
                }
                s.move(str(row, "customer_id"), str(row, "coin_id"), -golds, "发红包");
                row.addProperty("taken", "0");
                row.addProperty("total_takens", 0);
                row.addProperty("state", 0);
                break;
            case "Taken":
                take(row);
                break;
            case "Gift":
                // a tip on a topic: the receiver is the topic's Author (or a customer); gold goes to that customer
                long tip = whole(row, "golds");
                JsonObject author = s.byId("Author", str(row, "receiver_id"));
                s.move(str(row, "customer_id"), GOLD, -tip, "打赏文章");
                s.move(author != null ? str(author, "customer_id") : str(row, "receiver_id"), GOLD, tip, "文章获得打赏");
                break;
            case "Poster":
                // the poster's budget and the posting fee (poster-price) are paid up front; views are paid from the budget
                if (str(row, "coin_id").isEmpty()) {
                    row.addProperty("coin_id", GOLD);
                }
                JsonObject fee = s.first("Config", obj("key", "poster-price"));
                s.move(str(row, "customer_id"), str(row, "coin_id"), -(whole(row, "coins") + num(fee, "value").longValue()), "发布广告");
                row.addProperty("taken_coins", 0);
                break;
            case "Viewer":
                // one reward per customer and poster, while the budget lasts
                JsonObject poster = s.byId("Poster", str(row, "poster_id"));
                if (poster == null) {
                    throw new BackendServer.Fail(404, "广告不存在");
                }
                long each = num(poster, "coins_each_view").longValue();
                boolean seen = s.first("Viewer", obj("poster_id", str(poster, "id"), "customer_id", str(row, "customer_id"))) != null;
                if (seen || num(poster, "coins").longValue() - num(poster, "taken_coins").longValue() < each) {
                    each = 0;
                } else {
                    s.move(str(row, "customer_id"), str(poster, "coin_id"), each, "浏览广告");
                    poster.addProperty("taken_coins", num(poster, "taken_coins").longValue() + each);
                }
                row.addProperty("coin_id", str(poster, "coin_id"));
                row.addProperty("coins", each);
                break;
            case "Proof":
                // a certificate uses up one blank proof of its category and gets its number
                JsonObject blank = s.first("BlankProof", obj("customer_id", str(row, "customer_id"),
                        "proof_category_id", str(row, "proof_category_id")));
                if (blank == null || num(blank, "quantity").intValue() <= 0) {
                    throw new BackendServer.Fail(400, "没有空白证书");
                }
                blank.addProperty("quantity", num(blank, "quantity").intValue() - 1);
                row.addProperty("prfno", "PRF" + s.digits(12));
                row.addProperty("state", 0);
                break;
            case "MakeCoin":
                JsonObject price = s.first("Config", obj("key", "make-token-price"));
                s.move(str(row, "customer_id"), GOLD, -num(price, "value").longValue(), "发行通证");
                break;
            case "Member":
                // one membership per customer and room: joining again (the app saves a Member on
                // each join and each group conversation tap) answers the one there is
                JsonObject member = s.first("Member", obj("room_id", str(row, "room_id"), "customer_id", str(row, "customer_id")));
                if (member != null) {
                    return out(model, member);
                }
                // a member is in the room's IM group, as a backend puts one in through its IM provider
                LocalCloud.joinGroup(str(row, "customer_id"), str(row, "room_id"));
                break;
            case "Game":
                if (str(row, "bonus_coin_id").isEmpty()) {
                    String roomCoin = str(s.byId("Room", str(row, "room_id")), "coin_id");
                    row.addProperty("bonus_coin_id", roomCoin.isEmpty() ? GOLD : roomCoin);
                }
                break;
            default:
        }
        return out(model, s.insert(model, row));
    }

    private JsonObject update(String model, String id, JsonObject body) {
        JsonObject row = s.byId(model, id);
        if (row == null) {
            throw new BackendServer.Fail(404, "数据不存在");
        }
        JsonObject changes = clean(body);
        if (model.equals("Passcode")) {
            if (!totp(str(row, "secret"), str(changes, "token"))) {
                throw new BackendServer.Fail(400, "验证码错误");
            }
            changes.remove("token");
            changes.remove("secret");
        }
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
            row.add(e.getKey(), e.getValue());
        }
        BackendServer.touch(row);
        if (model.equals("Join") && num(row, "state").intValue() == 1) {
            admit(row);
        }
        return out(model, row);
    }

    /**
     * A join request the room's owner accepted: the applicant joins the room with what the app's
     * own join of an open group writes (IMUtil.joinGroupChat): the room's RongyunRoom if it has
     * none, and a Member in state 1 (which puts them in the IM group); once, as a Member is.
     */
    private void admit(JsonObject join) {
        String roomId = str(join, "room_id");
        if (s.first("RongyunRoom", obj("room_id", roomId)) == null) {
            s.insert("RongyunRoom", obj("room_id", roomId));
        }
        JsonObject customer = s.byId("Customer", str(join, "customer_id"));
        create("Member", obj("customer_id", str(join, "customer_id"), "room_id", roomId, "role", 0,
                "name", str(customer, "name"), "state", 1, "source", 0));
    }

    private String nextNumber(String model, String field, long start) {
        long max = start - 1;
        for (JsonObject row : s.table(model)) {
            BigDecimal n = Query.number(row.get(field));
            max = n == null ? max : Math.max(max, n.longValue());
        }
        return String.valueOf(max + 1);
    }

    private String invitationCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                code.append(chars.charAt(s.random.nextInt(chars.length())));
            }
            if (s.first("Invitation", obj("code", code.toString())) == null) {
                return code.toString();
            }
        }
    }

    private static long whole(JsonObject row, String field) {
        BigDecimal n = Query.number(row.get(field));
        if (n == null || n.signum() <= 0 || n.stripTrailingZeros().scale() > 0) {
            throw new BackendServer.Fail(400, "金额错误");
        }
        return n.longValueExact();
    }

    /**
     * Opens a red packet. Category 0: a random share of what is left (the last one takes the
     * rest), once per customer. Other categories: the taker asks for an amount and pays
     * take_golds * amount / golds of take_coin_id to the sender; too little of it gives that cost
     * as the message, which the app reads as 余额不足.
     */
    private void take(JsonObject row) {
        JsonObject env = s.byId("Envelope", str(row, "envelope_id"));
        if (env == null) {
            throw new BackendServer.Fail(404, "红包不存在");
        }
        String taker = str(row, "customer_id");
        BigDecimal total = num(env, "golds");
        BigDecimal taken = num(env, "taken");
        long left = total.subtract(taken).longValue();
        int count = num(env, "total_takens").intValue();
        int quantity = num(env, "quantity").intValue();
        boolean lucky = num(env, "category").signum() == 0;
        long amount;
        if (lucky) {
            if (left <= 0 || count >= quantity) {
                throw new BackendServer.Fail(400, "红包已领完");
            }
            if (s.first("Taken", obj("envelope_id", str(env, "id"), "customer_id", taker)) != null) {
                throw new BackendServer.Fail(400, "你已经领过这个红包");
            }
            int rest = quantity - count;
            long most = rest == 1 ? left : Math.max(1, Math.min(left - (rest - 1), left * 2 / rest - 1));
            amount = rest == 1 ? left : 1 + (long) (s.random.nextDouble() * most);
            amount = Math.min(amount, most);
        } else {
            amount = whole(row, "golds");
            if (amount > left) {
                throw new BackendServer.Fail(400, "红包余额不足");
            }
            String payCoin = str(env, "take_coin_id");
            long cost = num(env, "take_golds").multiply(BigDecimal.valueOf(amount))
                    .divide(total, 0, RoundingMode.UP).longValue();
            if (s.wallet(taker, payCoin).get("quantity").getAsLong() < cost) {
                throw new BackendServer.Fail(400, String.valueOf(cost));
            }
            s.move(taker, payCoin, -cost, "拆红包");
            s.move(str(env, "customer_id"), payCoin, cost, "红包被拆");
        }
        s.move(taker, str(env, "coin_id"), amount, "领红包");
        row.addProperty("golds", String.valueOf(amount));
        row.addProperty("coin_id", str(env, "coin_id"));
        BigDecimal nowTaken = taken.add(BigDecimal.valueOf(amount));
        env.addProperty("taken", nowTaken.toPlainString());
        env.addProperty("total_takens", count + 1);
        boolean over = lucky ? count + 1 >= quantity : nowTaken.compareTo(total) >= 0;
        env.addProperty("state", over ? 1 : 0);
        BackendServer.touch(env);
    }

    /** RFC 6238 with the Passcode's Base32 secret: 6 digits, 30 s steps, one step either way. */
    private boolean totp(String secret, String code) {
        try {
            byte[] key = new byte[secret.length() * 5 / 8];
            long bits = 0;
            int have = 0;
            int at = 0;
            for (char c : secret.toCharArray()) {
                bits = (bits << 5) | BASE32.indexOf(c);
                have += 5;
                if (have >= 8) {
                    key[at++] = (byte) (bits >> (have - 8));
                    have -= 8;
                }
            }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            long step = new Date().getTime() / 30000;
            for (long t = step - 1; t <= step + 1; t++) {
                byte[] h = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(t).array());
                int o = h[h.length - 1] & 0xf;
                int n = ((h[o] & 0x7f) << 24 | (h[o + 1] & 0xff) << 16 | (h[o + 2] & 0xff) << 8 | (h[o + 3] & 0xff)) % 1000000;
                if (String.format("%06d", n).equals(code)) {
                    return true;
                }
            }
            return false;
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- login: by token, SMS code (with a password, or binding a phone), password, third party

    private JsonObject login(JsonObject b) {
        String mobile = str(b, "mobile");
        String username = str(b, "username");
        String channel = str(b, "channel");
        String bindTo = str(b, "customer_id");
        JsonObject account;
        if (!mobile.isEmpty()) {
            checkSms(mobile, str(b, "code"));
            account = s.first("Account", obj("username", mobile));
            if (!bindTo.isEmpty()) {
                if (account != null && !str(account, "customer_id").equals(bindTo)) {
                    throw new BackendServer.Fail(400, "该手机号已绑定其他账号");
                }
                account = accountOf(bindTo);
                account.addProperty("username", mobile);
                s.byId("Customer", bindTo).addProperty("mobile", mobile);
            } else if (account == null) {
                account = newCustomer(mobile, obj("name", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)), "mobile", mobile));
            }
            if (!str(b, "password").isEmpty()) {
                account.addProperty("password", str(b, "password"));
            }
        } else if (!str(b, "token").isEmpty()) {
            account = username.isEmpty() ? null : s.first("Account", obj("username", username, "token", str(b, "token")));
            if (account == null) {
                throw new BackendServer.Fail(401, "登录已失效，请重新登录");
            }
            return reply(account);
        } else if (!channel.isEmpty()) {
            account = loginByChannel(b, channel, bindTo);
        } else if (!username.isEmpty()) {
            account = s.first("Account", obj("username", username));
            if (account == null || str(account, "password").isEmpty() || !str(account, "password").equalsIgnoreCase(str(b, "password"))) {
                throw new BackendServer.Fail(400, "用户名或密码错误");
            }
        } else {
            throw new BackendServer.Fail(400, "请输入登录信息");
        }
        account.addProperty("token", s.newId());
        JsonObject customer = s.byId("Customer", str(account, "customer_id"));
        customer.add("last_login", customer.has("this_login") ? customer.get("this_login") : BackendServer.json(Query.format(new Date())));
        customer.addProperty("this_login", Query.format(new Date()));
        return reply(account);
    }

    private JsonObject loginByChannel(JsonObject b, String channel, String bindTo) {
        String channelId = str(b, "channel_id");
        String global = str(b, "global_channel_id");
        if (channelId.isEmpty()) {
            throw new BackendServer.Fail(400, "授权失败");
        }
        JsonObject binding = s.first("Binding", obj("channel", channel, "channel_id", channelId));
        if (binding == null && !global.isEmpty()) {
            binding = s.first("Binding", obj("global_channel_id", global));
        }
        String customerId;
        if (binding != null) {
            customerId = str(binding, "customer_id");
            if (!bindTo.isEmpty() && !bindTo.equals(customerId)) {
                throw new BackendServer.Fail(400, "该账号已绑定其他用户");
            }
        } else {
            BigDecimal sex = Query.number(b.get("sex"));
            customerId = bindTo.isEmpty() ? str(newCustomer(channel + "_" + channelId, obj("name", str(b, "name"),
                    "avatar", str(b, "avatar"), "sex", sex == null ? 0 : sex.intValue())), "customer_id") : bindTo;
            s.insert("Binding", obj("channel", channel, "channel_id", channelId, "global_channel_id", global, "customer_id", customerId));
        }
        if (channel.equals("weixin")) {
            s.byId("Customer", customerId).addProperty("wxid", channelId);
        }
        return accountOf(customerId);
    }

    private JsonObject accountOf(String customerId) {
        if (s.byId("Customer", customerId) == null) {
            throw new BackendServer.Fail(404, "用户不存在");
        }
        JsonObject account = s.first("Account", obj("customer_id", customerId));
        return account != null ? account : s.insert("Account", obj("customer_id", customerId, "username", customerId, "token", ""));
    }

    /** The Customer with its Account, IM token, gold and cash wallets, service link and sign-up bonus. */
    private JsonObject newCustomer(String username, JsonObject fields) {
        JsonObject customer = obj("name", "", "avatar", "", "sex", 0, "mobile", "", "wxid", "", "alipayid", "", "city", "",
                "comment", "", "gold", 0, "cash", 0, "total_blank_proofs", 0, "certificate", 0);
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            customer.add(e.getKey(), e.getValue());
        }
        String id = str(create("Customer", customer), "id");
        JsonObject account = s.insert("Account", obj("customer_id", id, "username", username, "token", ""));
        // the IM token comes from the IM cloud, as a real backend asks its IM provider; the IM replacement
        // (stubs/rong) runs in the app's process, so this holds where the server runs there too
        s.insert("RongyunCustomer", obj("customer_id", id, "token", LocalCloud.getToken(id)));
        s.wallet(id, GOLD);
        s.wallet(id, CASH);
        if (!s.serviceCustomerId.isEmpty()) {
            s.insert("Service", obj("customer_id", id, "service_customer_id", s.serviceCustomerId));
        }
        BigDecimal bonus = Query.number(s.first("Config", obj("key", "register-bonus")) == null ? null
                : s.first("Config", obj("key", "register-bonus")).get("value"));
        if (bonus != null && bonus.signum() > 0) {
            s.move(id, GOLD, bonus.longValue(), "注册奖励");
            s.insert("Audit", obj("customer_id", id, "operation", 0, "coins", bonus.longValue(), "claimed", 0, "resul", 0));
        }
        return account;
    }

    private static JsonObject reply(JsonObject account) {
        return obj("id", str(account, "id"), "customer_id", str(account, "customer_id"), "username", str(account, "username"),
                "token", str(account, "token"), "create_time", account.get("create_time"), "update_time", account.get("update_time"));
    }

    // ---- codes

    private JsonObject sendSms(JsonObject b) {
        String mobile = str(b, "mobile");
        if (mobile.isEmpty()) {
            throw new BackendServer.Fail(400, "请输入手机号码");
        }
        // No text message goes out here: the six digits are only kept in smsCodes for checkSms, so
        // a local run has to take the code from the server's memory rather than from a phone.
        s.smsCodes.put(mobile, s.digits(6));
        return obj("message", "验证码已发送");
    }

    /** The app sends the code as upper-case MD5 hex; a code is good once. */
    private void checkSms(String mobile, String codeMd5) {
        String sent = s.smsCodes.get(mobile);
        if (sent == null || !md5(sent).equalsIgnoreCase(codeMd5)) {
            throw new BackendServer.Fail(400, "验证码错误");
        }
        s.smsCodes.remove(mobile);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject captcha() {
        int a = 1 + s.random.nextInt(9);
        int b = 1 + s.random.nextInt(9);
        String key = s.newId();
        s.captchas.put(key, String.valueOf(a + b));
        return obj("key", key, "data", "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"120\" height=\"40\">"
                + "<rect width=\"120\" height=\"40\" fill=\"#eeeeee\"/><text x=\"12\" y=\"28\" font-size=\"22\" fill=\"#333333\">"
                + a + " + " + b + " = ?</text></svg>");
    }

    private JsonObject verifyCaptcha(JsonObject b) {
        String answer = s.captchas.remove(str(b, "key"));
        if (answer == null || !answer.equals(str(b, "text").trim())) {
            throw new BackendServer.Fail(400, "请输入正确结果");
        }
        return obj("message", "ok");
    }

    // ---- withdraw password: the app sends it as MD5; it never goes out again

    private JsonObject createPassword(JsonObject b) {
        checkSms(str(b, "mobile"), str(b, "code"));
        if (str(b, "password").isEmpty()) {
            throw new BackendServer.Fail(400, "请输入提现密码");
        }
        JsonObject row = s.first("WithdrawPassword", obj("customer_id", str(b, "customer_id")));
        if (row == null) {
            row = s.insert("WithdrawPassword", obj("customer_id", str(b, "customer_id"), "mobile", str(b, "mobile")));
        }
        row.addProperty("password", str(b, "password"));
        return out("WithdrawPassword", row);
    }

    private JsonObject updatePassword(JsonObject b) {
        JsonObject row = s.first("WithdrawPassword", obj("customer_id", str(b, "customer_id")));
        if (row == null || !str(row, "password").equalsIgnoreCase(str(b, "old_password")) || str(b, "password").isEmpty()) {
            throw new BackendServer.Fail(400, "原密码错误");
        }
        row.addProperty("password", str(b, "password"));
        BackendServer.touch(row);
        return out("WithdrawPassword", row);
    }

    private JsonObject comparePassword(JsonObject b) {
        JsonObject row = s.first("WithdrawPassword", obj("customer_id", str(b, "customer_id")));
        if (row == null) {
            throw new BackendServer.Fail(400, "请先设置提现密码");
        }
        if (!str(row, "password").equalsIgnoreCase(str(b, "password"))) {
            throw new BackendServer.Fail(400, "提现密码错误");
        }
        return obj("message", "ok");
    }

    // ---- upload: one multipart part "file", kept in memory and served under /files/

    private JsonObject upload(BackendServer.Request req) {
        int at = req.contentType.indexOf("boundary=");
        if (at < 0) {
            throw new BackendServer.Fail(400, "没有文件");
        }
        byte[] boundary = ("--" + req.contentType.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = req.body;
        for (int start = indexOf(body, boundary, 0); start >= 0; ) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, headEnd < 0 ? body.length : headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            if (head.contains("name=\"file\"")) {
                String name = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                String ext = name.contains(".") && !name.equals(head) ? name.substring(name.lastIndexOf('.')) : "";
                String file = s.newId() + ext;
                s.files.put(file, Arrays.copyOfRange(body, headEnd + 4, next - 2));
                return create("Media", obj("url", s.origin + "/files/" + file, "name", name.equals(head) ? file : name,
                        "customer_id", req.cookies.containsKey("customer_id") ? req.cookies.get("customer_id") : ""));
            }
            start = next;
        }
        throw new BackendServer.Fail(400, "没有文件");
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
