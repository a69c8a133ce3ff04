/*
 * Robolectric tests that drive the account screens reached from the mine tab. Each test logs in
 * with a fresh mobile number against the BackendServer from TestBackend, then checks the result
 * both in the UI and in what the server stores. Tests start from mineTab or settings, move between
 * screens with AppDriver, tap through click, and wait with runUntil for asynchronous replies.
 * Server state is read through BlockNewApi with await. Permissions are granted before each test,
 * and the system properties a test sets are cleared after it.
 */
package org.dalrorix.blocknew;

import static org.dalrorix.blocknew.TestBackend.await;
import static org.dalrorix.blocknew.TestBackend.newMobile;
import static org.dalrorix.blocknew.TestBackend.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.models.Certify;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Invitation;
import org.dalrorix.blocknew.server.BackendServer;
import org.dalrorix.blocknew.ui.activity.MainActivity;
import org.dalrorix.blocknew.ui.activity.account.PasswordBackFirstActivity;
import org.dalrorix.blocknew.ui.activity.customer.CustomerEditActivity;
import org.dalrorix.blocknew.ui.activity.home.AccountBindActivity;
import org.dalrorix.blocknew.ui.activity.home.BindPhoneActivity;
import org.dalrorix.blocknew.ui.activity.home.CertifyActivity;
import org.dalrorix.blocknew.ui.activity.home.ChangeBindPhoneActivity;
import org.dalrorix.blocknew.ui.activity.home.InvitationActivity;
import org.dalrorix.blocknew.ui.activity.home.SetActivity;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.wallet.ui.WithdrawPasswordCreateActivity;
import org.dalrorix.blocknew.wallet.ui.WithdrawPasswordUpdateActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account screens from the mine tab, against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final BackendServer server = TestBackend.server();
    /**
     * JUnit makes a new instance for each test, so every test gets its own newMobile() value.
     */
    private final String mobile = newMobile();

    /** A user who has granted what the app asks for (the platform's permission dialog is not driven). */
    @Before
    public void setUp() {
        grantPermissions();
    }

    /** The sign-in settings go. */
    @After
    public void tearDown() {
        // Only weChatIsBoundToTheAccount sets these properties; clearing them keeps them from
        // reaching later tests in the same JVM.
        System.clearProperty("sharesdk.clients");
        System.clearProperty("sharesdk.user.id");
    }

    static MainActivity mineTab(String mobile) {
        MainActivity main = AppDriver.startLoggedIn(mobile);
        click(main.findViewById(R.id.navigation_mine));
        // Waits for the mine tab's header to exist before returning, so callers can find its
        // buttons.
        runUntil(() -> main.findViewById(R.id.ll_head) != null);
        return main;
    }

    static SetActivity settings(String mobile) {
        click(mineTab(mobile).findViewById(R.id.btn_setting));
        // AppDriver.next is given the screen that the tap should have opened.
        return AppDriver.next(SetActivity.class);
    }

    static Customer customerOnServer() {
        // The query by the logged-in user's id is expected to return one row, and get(0) throws if
        // the server has none.
        return await(BlockNewApi.getInstance().query_new(Customer.class, Conditions.build("id", BlockNewApi.getMeId()))).get(0);
    }

    /** A tap, once the main looper has run (ButterKnife takes one tap per looper turn). */
    static void click(View view) {
        // Idling first lets the previous tap's debounce reset. performClick returns false when the
        // view has no click listener, which fails the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.performClick());
    }

    private void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Asks the server for a code for this number and waits until it has sent one. */
    private String smsCode(View send, String number) {
        click(send);
        // Polls because the code is issued asynchronously after the tap; the second lookup then
        // reads the code now known to be there.
        runUntil(() -> server.smsCode(number) != null);
        return server.smsCode(number);
    }

    /** A 6-digit password typed into one of the password boxes. */
    private static void typeCode(View verifyCodeView, String code) {
        ViewGroup group = (ViewGroup) verifyCodeView;
        // Sets the whole code on every EditText child of the box, rather than one digit per child.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) {
                ((EditText) group.getChildAt(i)).setText(code);
            }
        }
    }

    /** The picker the screen opened answers with a small image, as the user picks one. */
    static void pickImage(Activity screen) throws IOException {
        // Fails unless the screen started its picker for a result; the request returned carries
        // the intent to answer.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File image = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // An 8×8 ARGB bitmap compressed as PNG gives the screen a real, decodable image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers with RESULT_OK and a file Uri to the temp image, the way a picker returns the
        // chosen item.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    static void grantPermissions() {
        // The permissions are granted through the shadow application, so the app's permission
        // checks pass without a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void loggingOutInTheSettingsLeavesTheMineTabLoggedOut() {
        SetActivity settings = settings(mobile);
        // The cast below expects the main screen to be in front once the settings screen is left.
        AppDriver.settle(); // the login's wallet reply lands before the user logs out
        click(settings.findViewById(R.id.btn_exit));
        MainActivity main = (MainActivity) AppDriver.back();
        // The logged-out state is checked first in the UI, then through CommonUtils.
        runUntil(() -> main.findViewById(R.id.tv_not_login).isShown());

        assertFalse(CommonUtils.isLogin());
    }

    @Test
    public void aNewLoginPasswordSetWithAnSmsCodeLogsIn() {
        click(settings(mobile).findViewById(R.id.btn_modify_password));
        PasswordBackFirstActivity password = AppDriver.next(PasswordBackFirstActivity.class);
        // The screen is expected to fill in the logged-in number by itself.
        assertEquals(mobile, text(password, R.id.etPhone));
        type(password, R.id.etCode, smsCode(password.findViewById(R.id.tvSend), mobile));
        type(password, R.id.et_password, "new-pass1");
        type(password, R.id.et_password_again, "new-pass1");
        click(password.findViewById(R.id.btn_sure));
        runUntil(password::isFinishing);

        // Logging in again through the API with the new password shows that the server stored it.
        assertTrue(await(BlockNewApi.getInstance().loginByPassword(mobile, "new-pass1")));
    }

    @Test
    public void aBoundPhoneIsChangedToANewNumber() {
        click(settings(mobile).findViewById(R.id.btn_bind));
        AccountBindActivity bind = AppDriver.next(AccountBindActivity.class);
        click(bind.findViewById(R.id.btn_phone));
        // The change-bind screen's account row leads to the number entry screen.
        click(AppDriver.next(ChangeBindPhoneActivity.class).findViewById(R.id.tv_account));
        BindPhoneActivity phone = AppDriver.next(BindPhoneActivity.class);
        String newMobile = newMobile();
        type(phone, R.id.etPhone, newMobile);
        type(phone, R.id.etCode, smsCode(phone.findViewById(R.id.tvSend), newMobile));
        click(phone.findViewById(R.id.rlLogin));
        runUntil(phone::isFinishing);
        AppDriver.back();
        // The two backs leave the bind screen in front again, where the masked number is checked.
        AppDriver.back();

        // For an 11-digit number such as 12345678901, the expected text is "123****901   >": the
        // first three digits, four stars, the digits from index 8 on, then the arrow.
        assertEquals(newMobile.substring(0, 3) + "****" + newMobile.substring(8) + "   >", text(bind, R.id.bind_phone));
        assertEquals(newMobile, customerOnServer().mobile);
    }

    @Test
    public void weChatIsBoundToTheAccount() {
        System.setProperty("sharesdk.clients", "Wechat");
        // The user id is built from this test's number, so the stored wxid can be matched to this
        // account.
        System.setProperty("sharesdk.user.id", "wx" + mobile);
        click(settings(mobile).findViewById(R.id.btn_bind));
        AccountBindActivity bind = AppDriver.next(AccountBindActivity.class);
        click(bind.findViewById(R.id.btn_weixin));
        // The 已绑定 prefix shows on screen once the bind is done.
        runUntil(() -> text(bind, R.id.bind_weixin).startsWith("已绑定"));

        assertEquals("wx" + mobile, customerOnServer().wxid);
    }

    @Test
    public void realNameVerificationEndsWithTheFailedAlipaySignIn() {
        click(mineTab(mobile).findViewById(R.id.vRz));
        // The newest dialog after tapping vRz is the real-name form.
        Dialog secure = ShadowDialog.getLatestDialog();
        ((EditText) secure.findViewById(R.id.etAliName)).setText("张三");
        click(secure.findViewById(R.id.btn));
        // The flow is expected to end with the 授权失败 toast, because no Alipay sign-in succeeds
        // here.
        runUntil(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));

        // After the toast, the newest dialog is the loading one; it must be closed while the form
        // stays open.
        assertFalse("the loading dialog is gone", ShadowDialog.getLatestDialog().isShowing());
        assertTrue(secure.isShowing());
        // A failed sign-in leaves no secure record on the local user.
        assertNull(BlockNewApi.getInstance().getmMe().secure);
    }

    @Test
    public void anEditedNameAndAvatarAreSavedAndShownOnTheMineTab() throws IOException {
        click(mineTab(mobile).findViewById(R.id.ll_head));
        CustomerEditActivity edit = AppDriver.next(CustomerEditActivity.class);
        type(edit, R.id.et_name, "新名字");
        click(edit.findViewById(R.id.btn_head));
        // This must follow the btn_head tap, since that tap is what starts the picker answered
        // here.
        pickImage(edit);
        click(edit.findViewById(R.id.bar_right_tv));
        runUntil(edit::isFinishing);
        MainActivity main = (MainActivity) AppDriver.back();

        assertEquals("新名字", text(main, R.id.tv_name));
        Customer saved = customerOnServer();
        assertEquals("新名字", saved.name);
        // The stored avatar URL must point into the test server's /files/ path; the assertion
        // message shows the actual value on failure.
        assertTrue(saved.avatar, saved.avatar.startsWith(server.url() + "/files/"));
    }

    @Test
    public void aPersonalVCertificationIsAppliedFor() {
        click(mineTab(mobile).findViewById(R.id.ll_head));
        click(AppDriver.next(CustomerEditActivity.class).findViewById(R.id.certify));
        CertifyActivity certify = AppDriver.next(CertifyActivity.class);
        // Waits until the button reads 立即申请 before tapping it.
        runUntil(() -> "立即申请".equals(text(certify, R.id.btn)));
        click(certify.findViewById(R.id.btn));
        runUntil(() -> text(certify, R.id.btn).startsWith("审核中"));

        // The application is read back by the user's id; entity_type "Customer" and state 0 are
        // the values expected for a personal application.
        Certify saved = await(BlockNewApi.getInstance().query_new(Certify.class,
                Conditions.build("customer_id", BlockNewApi.getMeId()))).get(0);
        assertEquals("Customer", saved.entity_type);
        assertEquals(0, saved.state);
    }

    @Test
    public void aWithdrawalPasswordIsSetThenChanged() {
        SetActivity settings = settings(mobile);
        click(settings.findViewById(R.id.btn_withdraw_password));
        WithdrawPasswordCreateActivity create = AppDriver.next(WithdrawPasswordCreateActivity.class);
        type(create, R.id.etCode, smsCode(create.findViewById(R.id.tvSend), mobile));
        // The same six digits go in twice, as the password and its confirmation.
        typeCode(create.findViewById(R.id.verify_code_view_0), "123456");
        typeCode(create.findViewById(R.id.verify_code_view_1), "123456");
        click(create.findViewById(R.id.send_button));
        runUntil(create::isFinishing);
        AppDriver.back();

        // Now that a password exists, the same settings button is expected to open the update
        // screen instead of the create screen.
        click(settings.findViewById(R.id.btn_withdraw_password));
        WithdrawPasswordUpdateActivity update = AppDriver.next(WithdrawPasswordUpdateActivity.class);
        // Taps the text by its content. The activity this starts must carry the service account's
        // id as targetId in its data Uri.
        AppDriver.tap(update, "忘记密码？联系客服");
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BlockNewApi.getInstance().getmMe().service.service_customer_id, chat.getData().getQueryParameter("targetId"));
        // The old password goes in first, then the new one twice.
        typeCode(update.findViewById(R.id.old), "123456");
        typeCode(update.findViewById(R.id.new0), "654321");
        typeCode(update.findViewById(R.id.new1), "654321");
        click(update.findViewById(R.id.send_button));
        runUntil(update::isFinishing);

        // The test ends by having the server compare the stored password with the md5 of 654321.
        await(BlockNewApi.getInstance().comparePassword(BlockNewApi.getMeId(), BlockNewApi.md5("654321")));
    }

    @Test
    public void theInvitationCodeIsShownAndAnInvitersCodeBindsTheInviter() {
        // The inviter is the server's first customer, read before this test logs in.
        Customer inviter = await(BlockNewApi.getInstance().query_new(Customer.class, Conditions.build())).get(0);
        click(mineTab(mobile).findViewById(R.id.btn_invitation));
        InvitationActivity invitation = AppDriver.next(InvitationActivity.class);
        // A six-character text is taken to mean the user's code has loaded.
        runUntil(() -> text(invitation, R.id.tvInvitationMine).length() == 6);
        // the link shared: the config's page, whose query's last parameter takes the user's id
        click(invitation.findViewById(R.id.bar_right_iv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.llShareLink));
        String copied = ((ClipboardManager) invitation.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The link is the last space-separated token of the copied text: a text ending in a URL
        // with path /share and query customer_id=42 yields /share and 42.
        Uri link = Uri.parse(copied.substring(copied.lastIndexOf(' ') + 1));
        assertEquals("/share", link.getPath());
        assertEquals(BlockNewApi.getMeId(), link.getQueryParameter("customer_id"));
        Invitation inviters = new Invitation();
        inviters.customer_id = inviter.id;
        // The code comes from the server's reply to saving an invitation owned by the inviter.
        String code = await(BlockNewApi.getInstance().save_new(inviters)).code;

        TextView tip = invitation.findViewById(R.id.top_tip);
        // The tip becomes Spanned once its clickable part is set, and its first ClickableSpan
        // opens the code dialog.
        runUntil(() -> tip.getText() instanceof Spanned);
        ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etInvitation)).setText(code);
        click(dialog.findViewById(R.id.rlConfirm));

        // The bind is confirmed when the tip names the inviter.
        runUntil(() -> text(invitation, R.id.top_tip).equals("我的邀请人：" + inviter.name));
    }
}
