/*
 * End-to-end Robolectric tests of posters (ads). Each test starts the app logged in with
 * newMobile() and seeds the backend through BlockNewApi calls, waiting on each with
 * TestBackend.await. It then drives the screens with AppDriver taps and runUntil polls, and
 * finally reads the gold wallets back from the server. gold and setGold share one wallet lookup,
 * so setGold updates the customer's existing GOLD wallet or creates one when there is none.
 * TopicTest imports gold, so its public signature is used outside this file.
 */
package org.dalrorix.blocknew.ui.activity.poster;

import static org.dalrorix.blocknew.AppDriver.tap;
import static org.dalrorix.blocknew.TestBackend.newMobile;
import static org.dalrorix.blocknew.TestBackend.runUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import java.util.List;
import java.util.Random;

import org.dalrorix.blocknew.AppDriver;
import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.TestBackend;
import org.dalrorix.blocknew.adapter.GroupManager;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.models.Poster;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.models.Wallet;
import org.dalrorix.blocknew.ui.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Posters: viewing one earns its reward; posting one into my group pays its budget. */
@RunWith(RobolectricTestRunner.class)
public class PosterTest {

    /**
     * The same id TopicTest uses as WRITER; the first test makes this customer the poster's owner,
     * who pays for its views.
     */
    static final String OWNER = "1b3a68fb6fb311e89f1d7cd30a51816e";
    /**
     * The coin_id both tests check; gold() filters on it and stamps it onto a wallet it has to
     * create.
     */
    static final String GOLD = "e783617071814d9e856023b7e9aca8c4";

    /** The customer's gold wallet, a new empty one while there is none. */
    public static Wallet gold(String customerId) {
        // Only the first wallet in the server's answer is used, so a customer is expected to hold
        // one wallet per coin.
        List<Wallet> wallets = TestBackend.await(BlockNewApi.getInstance().query_new(Wallet.class,
                Conditions.build("customer_id", customerId).add("coin_id", GOLD)));
        if (!wallets.isEmpty()) {
            return wallets.get(0);
        }
        // Not saved here; only setGold persists it, so a caller that only reads gets an unsaved
        // object.
        Wallet wallet = new Wallet();
        wallet.customer_id = customerId;
        wallet.coin_id = GOLD;
        return wallet;
    }

    /** The customer's gold as a fixture (the server takes any record). */
    static void setGold(String customerId, long quantity) {
        Wallet wallet = gold(customerId);
        wallet.quantity = quantity;
        // Sets quantity outright rather than adding, so the starting balance is exact whatever
        // earlier tests left on the shared backend.
        TestBackend.await(BlockNewApi.getInstance().save_new(wallet));
    }

    static Room room(String owner) {
        Room room = new Room();
        // The random suffix keeps room names apart across tests, since the second test waits for
        // its room by name.
        room.name = "广告群" + new Random().nextInt(1000);
        room.customer_id = owner;
        room.icon = "";
        return TestBackend.await(BlockNewApi.getInstance().save_new(room));
    }

    @Test
    public void viewingAPosterForFiveSecondsEarnsItsReward() {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        // The owner's 100 pays for the poster; the final check expects 70, the 20-coin budget plus
        // a 10 fee, matching the second test's 100 - 30 - 10.
        setGold(OWNER, 100);
        Poster poster = new Poster();
        poster.customer_id = OWNER;
        poster.room_id = room(OWNER).id;
        poster.title = "新店开张" + new Random().nextInt(1000);
        // Points the poster at the test server so that the details page loads locally.
        poster.url = TestBackend.server().url() + "/poster";
        poster.coins = 20;
        poster.coins_each_view = 2;
        TestBackend.await(BlockNewApi.getInstance().save_new(poster));
        tap(main.findViewById(R.id.navigation_info));
        // Polled because layout_ad only exists once the info tab has shown its content.
        runUntil(() -> main.findViewById(R.id.layout_ad) != null);
        tap(main.findViewById(R.id.layout_ad));
        PosterListActivity list = AppDriver.next(PosterListActivity.class);
        runUntil(() -> AppDriver.texts(list).contains(poster.title));
        // The reward line is the second text after the title in the row, and it shows the poster's
        // 20 coins still to earn.
        assertEquals("还可以领20牛刀", AppDriver.texts(list).get(AppDriver.texts(list).indexOf(poster.title) + 2));
        RecyclerView rows = list.findViewById(R.id.recycle);
        // Taps row 0, so this poster must be listed first.
        tap(rows.findViewHolderForAdapterPosition(0).itemView);
        AppDriver.next(PosterDetailsActivity.class);
        // The +2 toast is the sign that the view was credited; waiting for it ensures the wallet
        // reads below see the new balances.
        runUntil(() -> "赠送+2牛刀".equals(ShadowToast.getTextOfLatestToast()));

        // 12 means a new user starts at 10 (the tip test ends at 6 after tipping 4), plus the 2
        // paid for one view.
        assertEquals(12, gold(BlockNewApi.getMeId()).quantity);
        assertEquals(70, gold(OWNER).quantity);
    }

    @Test
    public void postingAnAdIntoMyGroupPaysItsBudgetAndTheFee() {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        // A room owned by me, joined in IM and synced locally so the group chooser can list it.
        Room room = room(BlockNewApi.getMeId());
        TestBackend.await(IMUtil.joinGroupChat(BlockNewApi.getMeId(), BlockNewApi.getInstance().getmMe().name, room));
        GroupManager.getInstance().synchRoom(room);
        // 100 gold covers the 30-coin budget and the 10 fee checked at the end.
        setGold(BlockNewApi.getMeId(), 100);
        tap(main.findViewById(R.id.navigation_info));
        runUntil(() -> main.findViewById(R.id.layout_ad) != null);
        tap(main.findViewById(R.id.layout_ad));
        PosterListActivity list = AppDriver.next(PosterListActivity.class);
        tap(list.findViewById(R.id.btn_poster));
        MineGroupChooseActivity groups = AppDriver.next(MineGroupChooseActivity.class);
        RecyclerView rows = groups.findViewById(R.id.recycle);
        runUntil(() -> AppDriver.texts(groups).contains(room.name));
        // Row 0 must be the room just created.
        tap(rows.findViewHolderForAdapterPosition(0).itemView);
        ApplyPosterActivity apply = AppDriver.next(ApplyPosterActivity.class);
        ((EditText) apply.findViewById(R.id.ed_title)).setText("我的广告");
        ((EditText) apply.findViewById(R.id.ed_url)).setText("http://127.0.0.1/ad");
        ((EditText) apply.findViewById(R.id.ed_coins)).setText("30");
        tap(apply.findViewById(R.id.iv_image));
        // Grants the permission the image picker asks for, then answers the picker with ad.png.
        AppDriver.allow(apply);
        AppDriver.pick(apply, "ad.png");
        // The image upload shows a dialog; waiting for it to close ensures the image is in place
        // before submitting.
        runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        tap(apply.findViewById(R.id.btn));
        // Submitting opens a confirmation dialog, and its right button accepts.
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.right));
        // The apply screen finishing marks the save and the payment as done, so the server reads
        // below are final.
        runUntil(apply::isFinishing);

        // The room is new, so the only poster in it is the one just posted.
        List<Poster> posters = TestBackend.await(BlockNewApi.getInstance().query_new(Poster.class, Conditions.build("room_id", room.id)));
        assertEquals("我的广告", posters.get(0).title);
        assertEquals(30, posters.get(0).coins);
        assertEquals(100 - 30 - 10, gold(BlockNewApi.getMeId()).quantity);
    }

}
