package org.dalrorix.blocknew;

import static org.dalrorix.blocknew.TestBackend.runUntil;

import org.dalrorix.blocknew.ui.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app from its launcher against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theLauncherOpensMainWithTheMallShowingTheServersGoods() {
        MainActivity main = AppDriver.start();
        runUntil(() -> AppDriver.texts(main).contains("区块牛T恤"));
    }
}
