/*
 * Runs two logins on LoginActivity against the backend. From the Mine tab's logged-out prompt, a
 * correct SMS code finishes the screen, and MainActivity then shows the user's name. From llRight,
 * a wrong code leaves a toast with the server's error and nobody logged in.
 */
package org.dalrorix.blocknew.ui.activity.account;

import static org.dalrorix.blocknew.TestBackend.runUntil;
import static org.junit.Assert.assertFalse;

import org.dalrorix.blocknew.AppDriver;
import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.activity.MainActivity;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Logging in on the login screen with an SMS code that the replacement backend sends. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void theMineTabsLoginWithTheSmsCodeBringsTheUserBackLoggedIn() {
        MainActivity main = AppDriver.start();
        main.findViewById(R.id.navigation_mine).performClick();
        runUntil(() -> AppDriver.texts(main).contains("点击登录"));
        // Tapping the logged-out prompt is what opens LoginActivity.
        main.findViewById(R.id.tv_not_login).performClick();

        LoginActivity login = AppDriver.next(LoginActivity.class);
        // The last argument is true here and false in the other test, which expects the wrong-code
        // error.
        AppDriver.loginBySms(login, "13900004444", true);
        runUntil(login::isFinishing);
        AppDriver.back();

        // Both must hold: the login flag, and getmMe's name on the Mine tab, which may show up
        // after the flag is set.
        runUntil(() -> CommonUtils.isLogin() && AppDriver.texts(main).contains(BlockNewApi.getInstance().getmMe().name));
        assertFalse(main.findViewById(R.id.tv_not_login).isShown());
    }

    @Test
    public void aWrongCodeShowsTheErrorAndStaysLoggedOut() {
        AppDriver.start().findViewById(R.id.llRight).performClick();
        LoginActivity login = AppDriver.next(LoginActivity.class);
        AppDriver.loginBySms(login, "13900005555", false);
        // No toast yet gives "null" through String.valueOf, so the wait simply continues.
        runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("验证码错误"));

        assertFalse(login.isFinishing());
        assertFalse(CommonUtils.isLogin());
    }
}
