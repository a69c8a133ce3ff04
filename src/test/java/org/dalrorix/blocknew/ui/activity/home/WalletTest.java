/*
 * Robolectric tests that drive the wallet screens reached from a new user's mine tab, checking
 * both what the screens show and the rows the test backend stores. Every test logs in with a fresh
 * mobile number, so balances start empty and earlier tests leave nothing behind. The helpers build
 * on one another: mineTab logs in and opens the tab, cashLedger opens the cash ledger from it, and
 * topUp opens the top-up screen from that ledger. Where the UI cannot set up a state, the tests
 * make it directly through the API or the BackendServer, for example by marking an order paid or
 * by setting a wallet's quantity.
 */
package org.dalrorix.blocknew.ui.activity.home;

import static org.dalrorix.blocknew.AppDriver.tap;
import static org.dalrorix.blocknew.TestBackend.newMobile;
import static org.dalrorix.blocknew.TestBackend.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import org.dalrorix.blocknew.AppDriver;
import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.TestBackend;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.models.Wallet;
import org.dalrorix.blocknew.models.WithdrawPassword;
import org.dalrorix.blocknew.server.BackendServer;
import org.dalrorix.blocknew.ui.dialog.ETHPassWordDialog;
import org.dalrorix.blocknew.ui.dialog.GradeDialog;
import org.dalrorix.blocknew.ui.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The wallet: balances and ledgers, topping up and withdrawing cash, tokens. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Logs in a new user and switches to the mine tab. It waits until btn_token exists because the
     * tab's buttons appear only after the switch, and every caller taps one of them straight away.
     */
    private static MainActivity mineTab() {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        tap(main.findViewById(R.id.navigation_mine));
        runUntil(() -> main.findViewById(R.id.btn_token) != null);
        return main;
    }

    /** The mine tab's cash ledger, once it shows the empty balance. */
    private static GoldListActivity cashLedger() {
        // Waiting for "0 现金" makes sure the ledger has loaded before a test compares a later
        // balance against it.
        tap(mineTab().findViewById(R.id.btn_assert));
        GoldListActivity ledger = AppDriver.next(GoldListActivity.class);
        runUntil(() -> AppDriver.texts(ledger).contains("0 现金"));
        return ledger;
    }

    /** The top-up screen, from the ledger's menu. */
    private static CashTopUpActivity topUp(GoldListActivity ledger) {
        // The ledger's right bar button opens a menu dialog. Its first entry opens the top-up
        // screen, and its second entry opens the withdrawal screen, as the withdrawal test uses.
        tap(ledger.findViewById(R.id.bar_right_tv));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.first));
        return AppDriver.next(CashTopUpActivity.class);
    }

    @Test
    public void theGoldLedgerShowsTheBalanceAndTheSignUpBonus() {
        tap(mineTab().findViewById(R.id.btn_balance));
        GoldListActivity ledger = AppDriver.next(GoldListActivity.class);
        TextView balance = ledger.findViewById(R.id.tv_balance);
        // The bonus row and the balance text can load separately. The test waits for both so that
        // it never reads an empty balance; the expected "10 牛刀" is the sign-up bonus alone.
        runUntil(() -> AppDriver.texts(ledger).contains("注册奖励") && balance.getText().length() > 0);
        assertEquals("10 牛刀", balance.getText().toString());
    }

    @Test
    public void aTopUpStaysUnpaidUntilThePayNoticeAndThenTheLedgerShowsIt() {
        GoldListActivity ledger = cashLedger();
        CashTopUpActivity topUp = topUp(ledger);
        ((EditText) topUp.findViewById(R.id.ed)).setText("12.5");
        tap(topUp.findViewById(R.id.btn_send));
        // The top-up screen closes itself once the order has been placed, so its finishing marks
        // the point where the Recharge row exists.
        runUntil(topUp::isFinishing);

        List<JsonObject> recharges = TestBackend.server().rows("Recharge");
        // The test takes the last Recharge row as the order that was just placed.
        JsonObject recharge = recharges.get(recharges.size() - 1);
        assertEquals(BlockNewApi.getMeId(), recharge.get("customer_id").getAsString());
        // A pay_status of 0 shows that the order is still unpaid before any pay notice.
        assertEquals(0, recharge.get("pay_status").getAsInt());
        // markPaid stands for the payment notice. Only after it does the order count toward the
        // balance.
        TestBackend.server().markPaid(recharge.get("order_sn").getAsString());
        AppDriver.back();
        // The balance goes from 0 to 0 + 12.5, so the ledger should show "12.5 现金" together with a
        // "+12.5" entry for the paid order.
        runUntil(() -> AppDriver.texts(ledger).contains("12.5 现金") && AppDriver.texts(ledger).contains("+12.5"));
    }

    /** Typing over a selected part of the top-up amount replaces it, and a paste with two dots is refused. */
    @Test
    public void typingOverASelectedPartOfTheTopUpAmountReplacesIt() {
        CashTopUpActivity topUp = topUp(cashLedger());
        EditText amount = topUp.findViewById(R.id.ed);
        amount.setText("12.5");
        // The test replaces characters 0 to 2 ("12") with "5", so "12.5" becomes "5.5". This shows
        // that the amount filter accepts an edit over a selection.
        amount.getText().replace(0, 2, "5");
        assertEquals("5.5", amount.getText().toString());
        amount.setText("");
        // An insert of "1.2.3" would give the text two dots, so the filter refuses all of it and
        // the field stays empty.
        amount.getText().insert(0, "1.2.3");
        assertEquals("", amount.getText().toString());
    }

    @Test
    public void aWithdrawalWithTheWithdrawPasswordTakesTheCash() {
        MainActivity main = mineTab();
        BackendServer server = TestBackend.server();
        // The 20 is topped up through MallDao and marked paid, so the ledger starts at 20 without
        // going through the top-up screens.
        TestBackend.await(MallDao.getInstance().recharge(BlockNewApi.getMeId(), "20"));
        List<JsonObject> recharges = server.rows("Recharge");
        server.markPaid(recharges.get(recharges.size() - 1).get("order_sn").getAsString());
        String mobile = BlockNewApi.getInstance().getmMe().mobile;
        // Setting the withdraw password needs an SMS code. The test reads the code the server sent
        // and hashes both the code and the password with md5 before saving.
        TestBackend.await(BlockNewApi.getInstance().sendSms(mobile));
        WithdrawPassword password = new WithdrawPassword();
        password.customer_id = BlockNewApi.getMeId();
        password.mobile = mobile;
        password.code = BlockNewApi.md5(server.smsCode(mobile));
        password.password = BlockNewApi.md5("123456");
        TestBackend.await(BlockNewApi.getInstance().save_new(password));

        tap(main.findViewById(R.id.btn_assert));
        GoldListActivity ledger = AppDriver.next(GoldListActivity.class);
        runUntil(() -> AppDriver.texts(ledger).contains("20 现金"));
        tap(ledger.findViewById(R.id.bar_right_tv));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.second));
        CashWithdrawalActivity withdrawal = AppDriver.next(CashWithdrawalActivity.class);
        ((EditText) withdrawal.findViewById(R.id.ed)).setText("7.5");
        tap(withdrawal.findViewById(R.id.btn_send));
        // Tapping send does not withdraw at once. It first opens the password dialog, and the test
        // waits for that dialog.
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof ETHPassWordDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.verify)).getChildAt(1)).setText("123456");
        tap(dialog.findViewById(R.id.btn));
        runUntil(withdrawal::isFinishing);
        AppDriver.back();
        // The balance goes from 20 to 20 − 7.5 = 12.5, and the ledger shows a "-7.5" entry for the
        // withdrawal.
        runUntil(() -> AppDriver.texts(ledger).contains("12.5 现金") && AppDriver.texts(ledger).contains("-7.5"));
    }

    @Test
    public void issuingATokenPaysItsPriceAndShowsItAsBeingMade() {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        // Reads the new user's wallet row for the given coin id, sets its quantity to 150 and
        // saves it, all before the mine tab is opened.
        Wallet gold = TestBackend.await(BlockNewApi.getInstance().queryOne(Wallet.class,
                Conditions.build("customer_id", BlockNewApi.getMeId()).add("coin_id", "e783617071814d9e856023b7e9aca8c4")));
        gold.quantity = 150;
        TestBackend.await(BlockNewApi.getInstance().save_new(gold));
        tap(main.findViewById(R.id.navigation_mine));
        // The test waits until the logged-in profile's gold reads 150, which shows that the wallet
        // change has reached the client before the issue flow checks the balance.
        runUntil(() -> BlockNewApi.getInstance().getmMe().gold == 150);
        tap(main.findViewById(R.id.btn_token));
        MyTokenActivity tokens = AppDriver.next(MyTokenActivity.class);
        tap(tokens.findViewById(R.id.issue_btn));
        IssueActivity issue = AppDriver.next(IssueActivity.class);
        ((EditText) issue.findViewById(R.id.ed_coin_name)).setText("豆子");
        ((EditText) issue.findViewById(R.id.ed_coin_unit)).setText("DOU");
        ((EditText) issue.findViewById(R.id.ed_coin_sum)).setText("1000");
        tap(issue.findViewById(R.id.btn_upload));
        // The upload button asks for a permission and then for a picture. The icon view shows only
        // once a picture has been picked.
        AppDriver.allow(issue);
        AppDriver.pick(issue, "icon.png");
        runUntil(() -> issue.findViewById(R.id.token_img).isShown());
        tap(issue.findViewById(R.id.btn_send));
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof GradeDialog && ShadowDialog.getLatestDialog().isShowing());
        // Confirming the grade dialog opens the pay dialog, and the test checks that dialog's
        // message for the price of 100.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("创建糖果红包，需要支付 100 牛刀。", ((TextView) pay.findViewById(R.id.tvContent)).getText().toString());
        tap(pay.findViewById(R.id.btn));
        runUntil(issue::isFinishing);
        AppDriver.back();
        runUntil(() -> AppDriver.texts(tokens).contains("生成中..."));
        assertTrue(AppDriver.texts(tokens).contains("豆子"));
        // The wallet is read again by its id after paying: 150 − 100 = 50.
        assertEquals(50, TestBackend.await(BlockNewApi.getInstance().queryOne(Wallet.class,
                Conditions.build("id", gold.id))).quantity);
    }

    @Test
    public void thePointsScreenOpensFromTheMineTabWithItsRows() {
        tap(mineTab().findViewById(R.id.btn_integral));
        IntegralActivity points = AppDriver.next(IntegralActivity.class);
        // The points screen shows "0" for a new user once its rows have loaded.
        runUntil(() -> AppDriver.texts(points).contains("0"));
    }

    @Test
    public void myTokensListTheOtherCoinsAndARowOpensItsLedger() {
        MainActivity main = mineTab();
        Wallet btc = new Wallet();
        btc.customer_id = BlockNewApi.getMeId();
        btc.coin_id = "0a3ec5c6633d11e88dfa00163e00077f";
        // The test saves a second wallet, for another coin id, holding 150000000 units.
        btc.quantity = 150000000;
        TestBackend.await(BlockNewApi.getInstance().save_new(btc));
        tap(main.findViewById(R.id.btn_token));
        MyTokenActivity tokens = AppDriver.next(MyTokenActivity.class);
        // The token list shows 150000000 as "1.5 BTC", so the list divides the quantity by
        // 100000000, while the ledger below shows the raw unit count.
        runUntil(() -> AppDriver.texts(tokens).contains("1.5 BTC"));
        RecyclerView rows = tokens.findViewById(R.id.recycle);
        // Row 0 is the only other coin the user holds, and tapping it opens that coin's ledger.
        tap(rows.findViewHolderForAdapterPosition(0).itemView);
        GoldListActivity ledger = AppDriver.next(GoldListActivity.class);
        runUntil(() -> "150000000 聪币".equals(((TextView) ledger.findViewById(R.id.tv_balance)).getText().toString()));
    }
}
