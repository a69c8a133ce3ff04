/*
 * Drives the mall flows end to end against the test backend. shop logs in with a mobile number
 * that differs per test, so no two tests share a user, cart, addresses or orders, and waits until
 * the mall lists its goods. choose, address, addAddress, orderShirt, addShirtToCart and openCart
 * make up the common path: goods, spec dialog, submit screen, address, pay screen. Steps find
 * views by the text they show through tap and texts, poll for asynchronous answers with runUntil
 * and let pending work finish with settle. Payment, shipping and a won prize are set directly on
 * the test server, not through the app.
 */
package org.dalrorix.blocknew.ui.activity.mall;

import static org.dalrorix.blocknew.AppDriver.settle;
import static org.dalrorix.blocknew.AppDriver.tap;
import static org.dalrorix.blocknew.AppDriver.texts;
import static org.dalrorix.blocknew.TestBackend.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.dalrorix.blocknew.AppDriver;
import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.TestBackend;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.models.Wallet;
import org.dalrorix.blocknew.models.mall.GoodsCartManager;
import org.dalrorix.blocknew.models.mall.OrderResult;
import org.dalrorix.blocknew.ui.activity.MainActivity;
import org.dalrorix.blocknew.ui.activity.home.EventWebActivity;
import org.dalrorix.blocknew.ui.activity.home.IndexWebViewActivity;
import org.dalrorix.blocknew.ui.activity.home.InvitationActivity;
import org.dalrorix.blocknew.ui.dialog.ShareDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The cart, orders and their payment, delivery addresses and the prizes of mall events. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    private static MainActivity shop(String mobile) {
        MainActivity main = AppDriver.startLoggedIn(mobile);
        // The goods' name shows only once the mall's list has loaded.
        runUntil(() -> texts(main).contains("区块牛T恤"));
        return main;
    }

    private static View window(Activity activity) {
        // Text is searched in the decor view, so views anywhere in the window are found, not just
        // the content.
        return activity.getWindow().getDecorView();
    }

    /** Opens the goods, taps the button and confirms the size in the spec dialog. */
    private static void choose(Activity from, String goods, String button, String size) {
        choose(from, goods, button, size, 1);
    }

    /** As above, in the given number of pieces. */
    private static void choose(Activity from, String goods, String button, String size, int pieces) {
        tap(window(from), goods);
        GoodsDetailsActivity details = AppDriver.next(GoodsDetailsActivity.class);
        // This text shows once the goods' details have loaded, before the buttons are used.
        runUntil(() -> texts(details).contains("牛刀商城"));
        tap(window(details), button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Goods without sizes, such as the points voucher, pass null and skip this tap.
        if (size != null) {
            tap(dialog.getWindow().getDecorView(), size);
        }
        // The dialog starts at one piece, so pieces − 1 clicks are made: 2 pieces means one click.
        for (int i = 1; i < pieces; i++) {
            dialog.findViewById(R.id.ivNumberAdd).performClick();
        }
        dialog.findViewById(R.id.tvConfirm).performClick();
    }

    /** On the address list: a new address in the first region of the picker. */
    private static void addAddress(DeliveryAddressActivity list, String name, String details) {
        tap(window(list), "新增地址");
        EditAddressActivity edit = AppDriver.next(EditAddressActivity.class);
        ((EditText) edit.findViewById(R.id.etName)).setText(name);
        ((EditText) edit.findViewById(R.id.etMobile)).setText("13812345678");
        ((EditText) edit.findViewById(R.id.etAddressDetails)).setText(details);
        // The region picker is confirmed as it opens, so every address added here is in the
        // picker's first region, shown as "北京市 北京市 东城区".
        tap(window(edit), "所在地区");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        tap(window(edit), "完成");
        settle(); // the form closes at once; its save answers while it goes
        AppDriver.back();
        // The list shows the region and the details with no space between them, for example "北京市
        // 北京市 东城区" + "文三路 1 号".
        runUntil(() -> texts(list).contains("北京市 北京市 东城区" + details));
    }

    /** On the submit screen: a new address (the user's first) chosen if none is yet, then shown. */
    private static void address(SubmitOrderActivity submit) {
        // The prompt shows only while the user has no address; otherwise the submit screen already
        // shows one.
        if (texts(submit).contains("请先添加收货地址")) {
            tap(window(submit), "请先添加收货地址");
            DeliveryAddressActivity list = AppDriver.next(DeliveryAddressActivity.class);
            addAddress(list, "张三", "文三路 1 号");
            // Tapping the row picks it for the order; back returns to the submit screen, which
            // then shows "name, mobile".
            tap(window(list), "北京市 北京市 东城区文三路 1 号");
            AppDriver.back();
        }
        runUntil(() -> texts(submit).contains("张三, 13812345678"));
    }

    /** A T-shirt in M bought now, sent to a new address (the user's first): the pay screen. */
    private static PayActivity orderShirt(Activity from) {
        choose(from, "区块牛T恤", "立即购买", "M");
        SubmitOrderActivity submit = AppDriver.next(SubmitOrderActivity.class);
        address(submit);
        // Shipping shows once the address is set, so it is waited for before the totals are
        // checked.
        runUntil(() -> texts(submit).contains("运费：6.00"));
        assertTrue(texts(submit).containsAll(Arrays.asList("张三, 13812345678", "区块牛T恤", "M;", "￥65.00")));
        tap(window(submit), "提交订单");
        return AppDriver.next(PayActivity.class);
    }

    /** The number on the mall's cart button; none while the button hides it (an empty cart keeps the last number). */
    private static String cartCount(MainActivity main) {
        TextView badge = main.findViewById(R.id.tvRight);
        // When the badge is hidden this returns "", so a wait on "1" or "2" cannot pass on a stale
        // number.
        return badge.isShown() ? badge.getText().toString() : "";
    }

    /** Puts the T-shirt in the size into the cart, which then counts the given number of lines. */
    private static void addShirtToCart(MainActivity main, String size, String lines) {
        choose(main, "区块牛T恤", "加入购物车", size);
        // The count is of cart lines, not pieces: a second size makes "2", while more pieces of
        // one size do not.
        runUntil(() -> lines.equals(cartCount(main)));
        AppDriver.back();
    }

    /** Opens the cart from the mall's cart button. */
    private static GoodsCartActivity openCart(MainActivity main) {
        main.findViewById(R.id.llRight).performClick();
        GoodsCartActivity cart = AppDriver.next(GoodsCartActivity.class);
        // The cart loads its lines after opening; settle lets them show before the caller reads
        // them.
        settle();
        return cart;
    }

    /** The row of a list that shows the text, or null while none does. */
    private static View row(Activity activity, String text) {
        View view = AppDriver.find(window(activity), text);
        // The row is the parent of the view showing the text, so the text must sit directly in the
        // row; null while no view shows it.
        return view == null ? null : (View) view.getParent();
    }

    private static String orderSn(PayActivity pay) {
        // The order number comes from the first OrderResult in the pay screen's "results" extra,
        // which is what the test server's markPaid and markShipped take.
        return pay.getIntent().<OrderResult>getParcelableArrayListExtra("results").get(0).order_sn;
    }

    @Test
    @Config(qualifiers = "h1600dp") // the list's footers on screen
    public void theCartTakesGoodsInTheChosenSizeChangesTheirNumberRemovesThemAndChecksThemOut() {
        MainActivity main = shop("13900020001");
        addShirtToCart(main, "L", "1");

        GoodsCartActivity cart = openCart(main);
        assertTrue(texts(cart).containsAll(Arrays.asList("区块牛T恤", "L;", "￥69.00", "1")));
        // One click raises the line to 2 pieces: at ￥69.00 each the total reads ￥138.00.
        cart.findViewById(R.id.ivNumberAdd).performClick();
        tap(window(cart), "全选");
        assertTrue(texts(cart).containsAll(Arrays.asList("2", "￥138.00", "结算(1)")));
        tap(window(cart), "编辑");
        // In edit mode the footer offers removal of the one selected line.
        tap(window(cart), "移除(1)");
        runUntil(() -> !texts(cart).contains("区块牛T恤"));
        AppDriver.back();
        // Reopening the cart checks that the removal was kept, not just hidden on screen.
        GoodsCartActivity again = openCart(main);
        assertFalse(texts(again).contains("区块牛T恤"));

        AppDriver.back();
        addShirtToCart(main, "L", "1");
        // L then M make two lines; the add click below raises only the first line.
        addShirtToCart(main, "M", "2");
        GoodsCartActivity two = openCart(main);
        two.findViewById(R.id.ivNumberAdd).performClick();
        tap(window(two), "全选");
        tap(window(two), "结算(2)");
        SubmitOrderActivity submit = AppDriver.next(SubmitOrderActivity.class);
        address(submit);
        tap(window(submit), "提交订单");
        // The pay screen shows the order's total for both lines.
        assertTrue(texts(AppDriver.next(PayActivity.class)).contains("￥199.00"));
        AppDriver.back();
        AppDriver.back();
        // Back from the pay and submit screens returns to the cart, which no longer has the
        // checked-out lines.
        runUntil(() -> !texts(two).contains("区块牛T恤"));
    }

    @Test
    public void aNumberTheServerDidNotKeepGoesBackInTheCart() {
        MainActivity main = shop("13900020012");
        addShirtToCart(main, "L", "1");
        GoodsCartActivity cart = openCart(main);
        // the line is taken out of the cart on another device
        TestBackend.await(MallDao.getInstance().deleteCartInfo(GoodsCartManager.getGoodsCarts().get(0).cart_id));
        // The raise is sent for a line the server no longer has, so the server does not keep it.
        cart.findViewById(R.id.ivNumberAdd).performClick();
        // The cart's manager falls back to the kept number 1, and the shown number follows after
        // settle.
        runUntil(() -> GoodsCartManager.getGoodsCarts().get(0).number == 1);
        settle();
        assertEquals("1", ((TextView) cart.findViewById(R.id.tvNumber)).getText().toString());
    }

    @Test
    public void anOrderGoesToTheChosenAddressWithShippingAndAlipayLeavesItUnpaid() {
        PayActivity pay = orderShirt(shop("13900020002"));
        assertTrue(texts(pay).contains("￥65.00"));

        // Confirming without first picking 微信支付 leaves the order unpaid.
        tap(window(pay), "确定支付");
        OrderListActivity list = AppDriver.next(OrderListActivity.class);
        runUntil(() -> texts(list).contains("去付款"));
        // The order list opens at tab 1, the unpaid tab that shows 去付款.
        assertEquals(1, ((android.support.v4.view.ViewPager) list.findViewById(R.id.vpOrderList)).getCurrentItem());
        assertTrue(texts(list).containsAll(Arrays.asList("待付款", "区块牛T恤", "￥65.00")));
    }

    @Test
    public void anOrderPaidWithWechatShowsPaidOnceTheProviderReportsIt() throws InterruptedException {
        PayActivity pay = orderShirt(shop("13900020003"));
        tap(window(pay), "微信支付");
        tap(window(pay), "确定支付");
        // markPaid returns true when the test server finds and marks the order, standing for the
        // provider's report.
        assertTrue(TestBackend.server().markPaid(orderSn(pay)));
        // Leaving and returning lets the pay screen check the order again and go on to the finish
        // screen.
        AppDriver.leaveAndReturn();

        FinishPayActivity finish = AppDriver.next(FinishPayActivity.class);
        assertTrue(texts(finish).contains("实付：￥65.00"));
        // the page's share button: the WebView calls the bridge on a thread of its own
        Thread page = new Thread(() -> finish.new EventJsInterface().share_link("{\"title\":\"区块牛\",\"target\":\"" + TestBackend.server().url() + "/h5/\"}"));
        page.start();
        // join makes sure the bridge call has been made before the dialog is polled for.
        page.join();
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // The share dialog is dismissed so the next tap reaches the finish screen.
        ShadowDialog.getLatestDialog().dismiss();
        tap(window(finish), "查看订单");
        OrderListActivity list = AppDriver.next(OrderListActivity.class);
        tap(window(list), "待发货");
        // A paid order is listed under 待发货 with 申请售后.
        runUntil(() -> texts(list).contains("申请售后"));
    }

    @Test
    @Config(qualifiers = "h1600dp") // the 待收货 list's footers on screen
    public void aShippedOrderShowsItsLogisticsAndIsConfirmedReceived() {
        PayActivity pay = orderShirt(shop("13900020008"));
        tap(window(pay), "确定支付");
        OrderListActivity list = AppDriver.next(OrderListActivity.class);
        assertTrue(TestBackend.server().markPaid(orderSn(pay)));
        // The order is paid and then shipped with a logistics URL on the test server, so it moves
        // to the 待收货 tab.
        assertTrue(TestBackend.server().markShipped(orderSn(pay), TestBackend.server().url() + "/shipping/" + orderSn(pay)));
        tap(window(list), "待收货");
        runUntil(() -> texts(list).contains("确认收货"));

        tap(window(list), "查看物流");
        IndexWebViewActivity logistics = AppDriver.next(IndexWebViewActivity.class);
        assertTrue(texts(logistics).contains("物流信息"));
        AppDriver.back();
        tap(window(list), "确认收货");
        // Receipt is confirmed in a dialog; the order then leaves 待收货 and shows under 已完成 with
        // 再次购买.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        runUntil(() -> !texts(list).contains("确认收货"));
        tap(window(list), "已完成");
        runUntil(() -> texts(list).contains("再次购买"));
    }

    /** Goods bought at once, from the cart's screen, leave the goods selected in the cart in the cart. */
    @Test
    public void buyingAGoodsAtOnceKeepsTheGoodsSelectedInTheCart() {
        MainActivity main = shop("13900020010");
        addShirtToCart(main, "L", "1");
        GoodsCartActivity cart = openCart(main);
        tap(window(cart), "全选");
        assertTrue(texts(cart).contains("结算(1)"));

        // Buying at once, from the cart's screen, must not clear the cart's selection.
        orderShirt(cart);
        // Backs out of the pay screen and the rest until the cart is the current screen again.
        while (AppDriver.current() != cart) {
            AppDriver.back();
        }
        settle();
        // The cart's texts are the failure message, to show what it listed instead.
        assertTrue(texts(cart).toString(), texts(cart).containsAll(Arrays.asList("区块牛T恤", "L;", "结算(1)")));
    }

    /** An address chosen for an order and then deleted in the address manager is no longer the order's. */
    @Test
    public void aChosenAddressDeletedInTheAddressManagerIsNoLongerTheOrders() {
        MainActivity main = shop("13900020011");
        choose(main, "区块牛T恤", "立即购买", "M");
        SubmitOrderActivity submit = AppDriver.next(SubmitOrderActivity.class);
        address(submit);
        // Tapping the shown address opens the address list to pick another.
        tap(window(submit), "张三, 13812345678");
        DeliveryAddressActivity pick = AppDriver.next(DeliveryAddressActivity.class);
        addAddress(pick, "李四", "长安街 2 号");
        // The second address is picked for the order and then shown on the submit screen.
        tap(window(pick), "北京市 北京市 东城区长安街 2 号");
        AppDriver.back();
        runUntil(() -> texts(submit).contains("李四, 13812345678"));
        while (AppDriver.current() != main) {
            AppDriver.back();
        }

        tap(window(main), "我的");
        tap(window(main), "商城中心");
        tap(window(AppDriver.next(MallCenterActivity.class)), "地址管理");
        DeliveryAddressActivity list = AppDriver.next(DeliveryAddressActivity.class);
        settle();
        // Deletes the picked address from the manager, through its row's own 删除.
        tap(row(list, "北京市 北京市 东城区长安街 2 号"), "删除");
        runUntil(() -> !texts(list).contains("北京市 北京市 东城区长安街 2 号"));
        AppDriver.back();
        AppDriver.back();
        tap(window(main), "商城");
        choose(main, "区块牛T恤", "立即购买", "M");
        SubmitOrderActivity again = AppDriver.next(SubmitOrderActivity.class);
        runUntil(() -> texts(again).contains("运费：6.00"));
        // With the picked address deleted, the new order shows the first address again.
        assertTrue(texts(again).toString(), texts(again).contains("张三, 13812345678"));
    }

    @Test
    public void addressesAreAddedMadeDefaultEditedAndDeleted() {
        MainActivity main = shop("13900020004");
        tap(window(main), "我的");
        tap(window(main), "商城中心");
        MallCenterActivity center = AppDriver.next(MallCenterActivity.class);
        tap(window(center), "地址管理");
        DeliveryAddressActivity list = AppDriver.next(DeliveryAddressActivity.class);
        addAddress(list, "张三", "文三路 1 号");
        addAddress(list, "李四", "长安街 2 号");

        // Makes the second address the default; its row is rebuilt, so it is looked up again
        // below.
        row(list, "北京市 北京市 东城区长安街 2 号").findViewById(R.id.ivDefault).performClick();
        // The row can be missing while the list reloads, so it is checked for null before its
        // texts.
        runUntil(() -> row(list, "北京市 北京市 东城区长安街 2 号") != null
                && texts(row(list, "北京市 北京市 东城区长安街 2 号")).contains("默认地址"));
        settle();
        tap(row(list, "北京市 北京市 东城区文三路 1 号"), "删除");
        runUntil(() -> !texts(list).contains("北京市 北京市 东城区文三路 1 号"));

        // With one address left there is only one 编辑 to tap.
        tap(window(list), "编辑");
        EditAddressActivity edit = AppDriver.next(EditAddressActivity.class);
        ((EditText) edit.findViewById(R.id.etAddressDetails)).setText("长安街 3 号");
        tap(window(edit), "完成");
        settle();
        AppDriver.back();
        runUntil(() -> texts(list).contains("北京市 北京市 东城区长安街 3 号"));
        AppDriver.back();
        // The mall center shows the default address with a full-width comma, unlike the submit
        // screen's ", ".
        assertTrue(texts(center).containsAll(Arrays.asList("李四，13812345678", "长安街 3 号")));
    }

    @Test
    public void ordersAreCancelledUnpaidBoughtAgainAndTakenToAfterSaleServicePaid() {
        MainActivity main = shop("13900020005");
        // Closing the pay screen leaves the order unpaid and opens the order list.
        tap(window(orderShirt(main)), "关闭");
        OrderListActivity unpaid = AppDriver.next(OrderListActivity.class);
        runUntil(() -> texts(unpaid).contains("去付款"));
        tap(window(unpaid), "区块牛T恤");
        OrderDetailsActivity details = AppDriver.next(OrderDetailsActivity.class);
        tap(window(details), "取消订单");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Cancelling is confirmed in a dialog; the details then show 已取消.
        runUntil(() -> texts(details).contains("已取消"));

        tap(window(details), "再次购买");
        SubmitOrderActivity again = AppDriver.next(SubmitOrderActivity.class);
        // Buying again fills the submit screen with the last order's address, goods and size.
        runUntil(() -> texts(again).containsAll(Arrays.asList("张三, 13812345678", "区块牛T恤", "M;", "运费：6.00")));
        tap(window(again), "提交订单");
        PayActivity pay = AppDriver.next(PayActivity.class);
        tap(window(pay), "确定支付");
        AppDriver.next(OrderListActivity.class);
        // The new order is paid on the test server, so the mall center's 待发货 list shows it.
        assertTrue(TestBackend.server().markPaid(orderSn(pay)));
        while (AppDriver.current() != main) {
            AppDriver.back();
        }
        tap(window(main), "我的");
        tap(window(main), "商城中心");
        MallCenterActivity center = AppDriver.next(MallCenterActivity.class);
        tap(window(center), "待发货");
        OrderListActivity sent = AppDriver.next(OrderListActivity.class);
        runUntil(() -> texts(sent).contains("申请售后"));
        tap(window(sent), "区块牛T恤");
        OrderDetailsActivity paid = AppDriver.next(OrderDetailsActivity.class);
        tap(window(paid), "申请售后");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // After-sale service is confirmed in a dialog; the details then show 售后处理中.
        runUntil(() -> texts(paid).contains("售后处理中"));
    }

    @Test
    public void pointsGoodsBeyondTheUsersPointsLeadToEarningPoints() {
        MainActivity main = shop("13900020006");
        choose(main, "牛刀兑换券", "立即购买", null);
        SubmitVirtualOrderActivity submit = AppDriver.next(SubmitVirtualOrderActivity.class);
        tap(window(submit), "提交订单");
        runUntil(() -> AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("赚取积分"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A new user's points fall short of the voucher's 100.
        assertTrue(AppDriver.texts(dialog).contains("抱歉，你的积分数不足100牛刀，无法购买此商品！"));
        tap(dialog, "赚取积分");
        // the invitation screen, or the invitation page the config names
        String earn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
        assertTrue(earn, Arrays.asList(InvitationActivity.class.getName(), EventWebActivity.class.getName()).contains(earn));
    }

    @Test
    public void pointsGoodsInTwoPiecesWithinTheUsersPointsArePaidInPointsForBoth() {
        MainActivity main = shop("13900020009");
        // The user's wallet for this coin is read and set to 250 points before buying.
        Wallet gold = TestBackend.await(BlockNewApi.getInstance().queryOne(Wallet.class,
                Conditions.build("customer_id", BlockNewApi.getMeId()).add("coin_id", "e783617071814d9e856023b7e9aca8c4")));
        gold.quantity = 250;
        TestBackend.await(BlockNewApi.getInstance().save_new(gold));
        choose(main, "牛刀兑换券", "立即购买", null, 2);
        SubmitVirtualOrderActivity submit = AppDriver.next(SubmitVirtualOrderActivity.class);
        tap(window(submit), "提交订单");
        // Two pieces of the 100-point voucher ask for 200 points.
        runUntil(() -> AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定使用200牛刀购买商品？"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定支付");

        FinishPayActivity finish = AppDriver.next(FinishPayActivity.class);
        assertTrue(texts(finish).contains("实付：￥0.00"));
        // 250 − 200 leaves 50 points in the wallet.
        assertEquals(50, TestBackend.await(BlockNewApi.getInstance().queryOne(Wallet.class, Conditions.build("id", gold.id))).quantity);
        tap(window(finish), "查看订单");
        OrderListActivity list = AppDriver.next(OrderListActivity.class);
        runUntil(() -> texts(list).containsAll(Arrays.asList("牛刀兑换券", "待发货")));
    }

    @Test
    public void aWonEventsPrizeIsClaimedAsAnOrderWaitingToBeSent() throws IOException {
        MainActivity main = shop("13900020007");
        // the event's own pages enter the user, who wins its prize
        String entry = "{\"customer_id\":\"" + BlockNewApi.getMeId() + "\",\"name\":\"T恤抽奖\",\"goods_id\":\"1001\",\"state\":3,"
                + "\"status\":2,\"count_number\":3,\"join_number\":100,\"end_number\":100,\"position\":1,\"cover\":\"\",\"event\":\"\"}";
        // The entry is posted straight to the test server's create endpoint, as the event's pages
        // would; close releases the response.
        new OkHttpClient().newCall(new Request.Builder().url(TestBackend.server().url() + "/api/create/JoinData")
                .post(RequestBody.create(MediaType.parse("application/json"), entry)).build()).execute().close();

        tap(window(main), "我的");
        tap(window(main), "我的活动");
        MallEventListActivity events = AppDriver.next(MallEventListActivity.class);
        runUntil(() -> texts(events).contains("去领奖"));
        tap(window(events), "去领奖");
        SubmitOrderActivity submit = AppDriver.next(SubmitOrderActivity.class);
        runUntil(() -> texts(submit).contains("区块牛T恤"));
        tap(window(submit), "请先添加收货地址");
        DeliveryAddressActivity list = AppDriver.next(DeliveryAddressActivity.class);
        addAddress(list, "王五", "湖滨路 3 号");
        tap(window(list), "北京市 北京市 东城区湖滨路 3 号");
        AppDriver.back();
        runUntil(() -> texts(submit).contains("王五, 13812345678"));
        tap(window(submit), "提交订单");

        OrderListActivity sent = AppDriver.next(OrderListActivity.class);
        // A claimed prize opens the order list at tab 2, the 待发货 tab.
        assertEquals(2, ((android.support.v4.view.ViewPager) sent.findViewById(R.id.vpOrderList)).getCurrentItem());
        runUntil(() -> texts(sent).containsAll(Arrays.asList("待发货", "区块牛T恤", "申请售后")));
        AppDriver.back();
        AppDriver.back();
        tap(window(main), "我的活动");
        MallEventListActivity claimed = AppDriver.next(MallEventListActivity.class);
        // Once claimed, the event shows 查看活动 instead of 去领奖.
        runUntil(() -> texts(claimed).contains("查看活动"));
    }
}
