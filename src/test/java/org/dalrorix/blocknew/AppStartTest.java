/*
 * Runs the whole app through AppDriver against TestBackend's server. One test makes a first launch
 * that shows the mall and switches tabs, printing every screen as it goes. Another restarts with a
 * stored token that logs in again, then with an altered token that is forgotten. A third starts
 * with a newer version saved on the server and checks the update dialog.
 */
package org.dalrorix.blocknew;

import static org.dalrorix.blocknew.TestBackend.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.models.Account;
import org.dalrorix.blocknew.models.Version;
import org.dalrorix.blocknew.ui.activity.MainActivity;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app from its launcher against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Also the README's run: prints each screen and tab as it shows. */
    @Test
    public void theLauncherOpensMainWithTheMallShowingTheServersGoodsAndTheTabsSwitch() {
        // printing is static, so it is switched back off in finally; otherwise every later test
        // would print too.
        AppDriver.printing = true;
        try {
            MainActivity main = AppDriver.start();
            // Waits for the goods title the server supplies to appear in the mall tab.
            runUntil(() -> AppDriver.texts(main).contains("区块牛T恤"));
            printTab(main, R.string.navigation_group);

            main.findViewById(R.id.navigation_info).performClick();
            // The switch counts as done once the mall's goods title is gone from the visible
            // texts, since hidden views are not collected.
            runUntil(() -> !AppDriver.texts(main).contains("区块牛T恤"));
            printTab(main, R.string.navigation_info);

            main.findViewById(R.id.navigation_mine).performClick();
            runUntil(() -> AppDriver.texts(main).contains("点击登录"));
            printTab(main, R.string.navigation_mine);

            main.findViewById(R.id.navigation_group).performClick();
            runUntil(() -> AppDriver.texts(main).contains("区块牛T恤"));
        } finally {
            AppDriver.printing = false;
        }
    }

    private static void printTab(MainActivity main, int name) {
        System.out.println("  tab " + main.getString(name) + ": " + String.join(" | ", AppDriver.texts(main)));
    }

    @Test
    public void aStoredTokenLogsInAtStartAndAStaleOneIsForgotten() {
        String mobile = "13800003333";
        AppDriver.startLoggedIn(mobile);

        // restart() keeps stored preferences, so the saved token logs the same customer in during
        // start-up, and mMe holds that customer.
        MainActivity main = AppDriver.restart();
        assertEquals(mobile, BlockNewApplication.getInstance().mMe.mobile);
        runUntil(IMUtil::checkConnect);

        // The token is changed only in storage; the next restart sends it to the server during
        // start-up.
        Account account = SpDao.getAccount();
        account.token = "stale";
        SpDao.putAccount(account);
        AppDriver.restart();
        // Both the in-memory login and the stored token must be gone once the altered token fails.
        assertFalse(CommonUtils.isLogin());
        assertEquals(null, SpDao.getAccount().token);
    }

    @Test
    public void theVersionCheckOffersANewerVersionFromTheServer() {
        Version version = new Version();
        version.device = "android";
        version.channel = "official";
        version.version = "9.9";
        version.notes = "新版本说明";
        version.uri = TestBackend.server().url() + "/app.apk";
        // await returns the saved record with its server id, which destroy() needs in the finally
        // block.
        version = TestBackend.await(BlockNewApi.getInstance().save_new(version));
        try {
            AppDriver.start();
            runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("新版本说明", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
            // The offered version is also stored locally.
            assertEquals("9.9", SpDao.getVersion());
        } finally {
            // the server lives on for the other tests
            TestBackend.await(BlockNewApi.getInstance().destroy(version));
        }
    }
}
