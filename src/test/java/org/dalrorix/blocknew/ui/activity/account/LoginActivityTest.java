package org.dalrorix.blocknew.ui.activity.account;

import static org.dalrorix.blocknew.TestBackend.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import java.util.Random;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.TestBackend;
import org.dalrorix.blocknew.adapter.ShareHelper;
import org.dalrorix.blocknew.server.BackendServer;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login screen with an SMS code that the replacement backend sends. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private BackendServer server;
    private LoginActivity activity;
    private String mobile;

    @Before
    public void setUp() {
        server = TestBackend.server();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        mobile = "138" + (10000000 + new Random().nextInt(89999999));
        ((EditText) activity.findViewById(R.id.etPhone)).setText(mobile);
        activity.findViewById(R.id.tvSend).performClick();
        runUntil(() -> server.smsCode(mobile) != null);
    }

    private void loginWithCode(String code) {
        ((EditText) activity.findViewById(R.id.etCode)).setText(code);
        activity.findViewById(R.id.rlLogin).performClick();
    }

    @Test
    public void theSmsCodeLogsInAndTheScreenReturnsLoginSucceed() {
        loginWithCode(server.smsCode(mobile));
        runUntil(activity::isFinishing);

        assertEquals(ShareHelper.LOGIN_SUCCEED, shadowOf(activity).getResultCode());
        assertTrue(CommonUtils.isLogin());
        assertEquals(mobile, BlockNewApi.getInstance().getmMe().mobile);
    }

    @Test
    public void aWrongCodeShowsTheErrorAndStaysLoggedOut() {
        String code = server.smsCode(mobile);
        loginWithCode(code.equals("000000") ? "111111" : "000000");
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("验证码错误"));

        assertFalse(activity.isFinishing());
        assertFalse(CommonUtils.isLogin());
    }
}
