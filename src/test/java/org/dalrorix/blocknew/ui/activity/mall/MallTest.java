/*
 * Drives the app's mall through Robolectric against the test backend: the home screen, goods
 * details, shops, search, sharing, scanning and incoming links. Each test starts the app through
 * AppDriver and waits with runUntil until backend data appears on screen. It then taps views by
 * their text or id and checks the screen that AppDriver.next reports as started. The helpers mall
 * and details bundle the start-and-wait steps, so a test goes on only once goods have loaded. The
 * stock test changes a goods row every test reads and puts it back in a finally block.
 */
package org.dalrorix.blocknew.ui.activity.mall;

import static org.dalrorix.blocknew.AppDriver.tap;
import static org.dalrorix.blocknew.AppDriver.texts;
import static org.dalrorix.blocknew.TestBackend.await;
import static org.dalrorix.blocknew.TestBackend.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.dalrorix.blocknew.AppDriver;
import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.TestBackend;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.models.mall.Goods;
import org.dalrorix.blocknew.ui.activity.MainActivity;
import org.dalrorix.blocknew.ui.activity.home.IndexWebViewActivity;
import org.dalrorix.blocknew.ui.activity.home.MyCaptureActivity;
import org.dalrorix.blocknew.ui.activity.home.SearchFromTypeActivity;
import org.dalrorix.blocknew.ui.activity.im.ConversationActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mall: its home, goods, shops, search, and the links and codes that open goods. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    /**
     * Starts the app and returns only once the home screen lists the T-shirt, the sign that the
     * goods list has come back from the backend; taps made earlier would find nothing.
     */
    private static MainActivity mall() {
        MainActivity main = AppDriver.start();
        runUntil(() -> texts(main).contains("区块牛T恤"));
        return main;
    }

    /**
     * Takes the goods details screen AppDriver reports as opened next and waits until it shows the
     * shop's name, which appears only after the goods have loaded.
     */
    private static GoodsDetailsActivity details() {
        GoodsDetailsActivity details = AppDriver.next(GoodsDetailsActivity.class);
        runUntil(() -> texts(details).contains("牛刀商城"));
        return details;
    }

    @Test
    public void theHomeListsShopsOnItsTabItsHotEventOpensItsPageAndItsBannerTheGoods() {
        MainActivity main = mall();
        // The hot-event image gets its click listener only after the home data arrives, so a tap
        // before this wait would do nothing.
        runUntil(() -> main.findViewById(R.id.ImageActivity).hasOnClickListeners());
        AppDriver.tap(main.findViewById(R.id.ImageActivity));
        // The page's WebView is the first child of the wvContent container, and its last loaded
        // URL must be the backend's hot-event path.
        WebView hot = (WebView) ((ViewGroup) AppDriver.next(IndexWebViewActivity.class).findViewById(R.id.wvContent)).getChildAt(0);
        assertEquals(TestBackend.server().url() + "/event/hot", shadowOf(hot).getLastLoadedUrl());
        AppDriver.back();
        // Back on the home screen, the shops tab lists each shop with its enter button and its
        // name.
        tap(main.getWindow().getDecorView(), "店铺");
        runUntil(() -> texts(main).contains("进店"));
        assertTrue(texts(main).contains("牛刀商城"));

        ViewGroup wheel = main.findViewById(R.id.rlImageWheel);
        runUntil(() -> wheel.getChildCount() > 0);
        // The banner wheel wraps its pager in one extra layer; clicking the first page opens the
        // goods, whose name and price are the third and fourth texts on the details screen.
        ViewGroup pager = (ViewGroup) ((ViewGroup) wheel.getChildAt(0)).getChildAt(0);
        pager.getChildAt(0).performClick();
        assertEquals(java.util.Arrays.asList("区块牛T恤", "￥59.00"), texts(details()).subList(2, 4));
    }

    @Test
    public void goodsDetailsShowTheGoodsAndItsShopListsTheShopsGoods() {
        MainActivity main = mall();
        tap(main.getWindow().getDecorView(), "区块牛T恤");
        GoodsDetailsActivity details = details();
        assertTrue(texts(details).containsAll(java.util.Arrays.asList("区块牛T恤", "￥59.00", "￥99.00", "选择：尺码分类", "牛刀兑换券")));

        tap(details.getWindow().getDecorView(), "牛刀商城");
        ShopActivity shop = AppDriver.next(ShopActivity.class);
        runUntil(() -> texts(shop).contains("牛刀兑换券") && texts(shop).contains("区块牛T恤"));
    }

    @Test
    public void theSellersServiceOpensAPrivateChatWithTheShopsCustomer() {
        MainActivity main = AppDriver.startLoggedIn("13900010001");
        runUntil(() -> texts(main).contains("区块牛T恤"));
        tap(main.getWindow().getDecorView(), "区块牛T恤");
        tap(details().getWindow().getDecorView(), "客服");

        // The chat is started by intent, so the test resolves the next started intent to check
        // that it targets ConversationActivity and carries the shop's customer id as targetId.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(chat, 0).activityInfo.name);
        assertEquals("1b3a68fb6fb311e89f1d7cd30a51816e", chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void sharingGoodsToWechatSharesTheGoodsPage() {
        // Set before AppDriver starts the app, so the property is already in place when the share
        // dialog is built.
        System.setProperty("sharesdk.clients", "Wechat");
        MainActivity main = AppDriver.startLoggedIn("13900010002");
        runUntil(() -> texts(main).contains("区块牛T恤"));
        tap(main.getWindow().getDecorView(), "区块牛T恤");
        GoodsDetailsActivity details = details();
        // The right-hand bar icon opens the share dialog, and its WeChat entry hands the share to
        // that platform.
        details.findViewById(R.id.bar_right_iv).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信");

        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        runUntil(() -> wechat.getLastShare() != null);
        // The shared URL must begin with the out-of-app goods link, then id 1001 followed by '&',
        // so an id such as 10010 would not pass.
        assertTrue(((String) wechat.getLastShare().get("url")).startsWith(LocalConfig.BASE_SHARE_URL_GOODS_OUT_APP + "1001&"));
    }

    @Test
    public void searchFindsGoodsAndShopsByNameNoneForNoMatchAndKeepsTheQuery() {
        MainActivity main = mall();
        tap(main.getWindow().getDecorView(), "搜索");
        SearchFromTypeActivity search = AppDriver.next(SearchFromTypeActivity.class);
        ((EditText) search.findViewById(R.id.etSearch)).setText("T恤");
        search.findViewById(R.id.tvSearch).performClick();
        runUntil(() -> texts(search).contains("区块牛T恤"));
        assertTrue(!texts(search).contains("牛刀兑换券"));
        ((EditText) search.findViewById(R.id.etSearch)).setText("牛刀");
        search.findViewById(R.id.tvSearch).performClick();
        runUntil(() -> texts(search).containsAll(java.util.Arrays.asList("牛刀兑换券", "牛刀商城")));
        ((EditText) search.findViewById(R.id.etSearch)).setText("望远镜");
        search.findViewById(R.id.tvSearch).performClick();
        // Nothing matches this query, so there is no text to wait for; settle lets the search
        // finish before the check that the earlier results are gone.
        AppDriver.settle();
        assertTrue(!texts(search).contains("牛刀兑换券") && !texts(search).contains("牛刀商城"));

        AppDriver.back();
        // Reopening search waits for an earlier query to show on the new screen.
        tap(main.getWindow().getDecorView(), "搜索");
        SearchFromTypeActivity found = AppDriver.next(SearchFromTypeActivity.class);
        runUntil(() -> texts(found).contains("T恤"));
    }

    @Test
    public void scanningAGoodsCodeOpensTheGoodsOnceTheCameraIsAllowed() {
        MainActivity main = mall();
        main.findViewById(R.id.ivScan).performClick();
        // Robolectric records the camera permission request without answering it, so the test
        // grants the permissions in the shadow application and delivers the result to the activity
        // itself.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

        MyCaptureActivity capture = AppDriver.next(MyCaptureActivity.class);
        ((CaptureFragment) capture.getSupportFragmentManager().findFragmentById(R.id.fl_zxing_container))
                .handleDecode("https://www.blocknew.example/goods_detail.html?id=1002", null);
        runUntil(() -> texts(details()).contains("牛刀兑换券"));
    }

    @Test
    public void aGoodsLinkOpensTheGoods() {
        MainActivity main = mall();
        // Delivers a view intent to the running main activity, as a link arriving while the app is
        // open; the goods it names must open.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main,
                new Intent(Intent.ACTION_VIEW, Uri.parse(LocalConfig.BASE_SHARE_URL_GOODS_IN_APP + "1002")));
        runUntil(() -> texts(details()).contains("牛刀兑换券"));
    }

    /** A quantity typed for goods out of stock stays in the buy dialog, and confirming says it exceeds the stock. */
    @Test
    public void aQuantityTypedForGoodsOutOfStockIsRefusedAsOverTheStock() {
        // A newly made mobile number signs in a user of its own.
        MainActivity main = AppDriver.startLoggedIn(TestBackend.newMobile());
        // Reads the shared goods row 1002 from the backend and saves it with zero stock; the
        // finally block restores the saved count so the other tests still find it in stock.
        Goods coupon = new Gson().fromJson(TestBackend.server().rows("Goods").stream()
                .filter(row -> row.get("id").getAsString().equals("1002")).findFirst().get(), Goods.class);
        int stock = coupon.stock;
        coupon.stock = 0;
        await(BlockNewApi.getInstance().save_new(coupon));
        try {
            tap(main, "牛刀兑换券");
            GoodsDetailsActivity details = details();
            tap(details, "立即购买");
            Dialog dialog = ShadowDialog.getLatestDialog();
            EditText number = dialog.findViewById(R.id.editNumber);
            // Two pieces of goods with no stock exceed it, so confirming keeps the dialog open and
            // shows the over-stock toast.
            number.setText("2");
            tap(dialog.getWindow().getDecorView(), "确定");
            assertTrue(dialog.isShowing());
            assertEquals("超过库存数量", ShadowToast.getTextOfLatestToast());
        } finally {
            coupon.stock = stock;
            await(BlockNewApi.getInstance().save_new(coupon));
        }
    }
}
