package org.dalrorix.blocknew;

import static org.dalrorix.blocknew.TestBackend.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.server.BackendServer;
import org.dalrorix.blocknew.ui.activity.MainActivity;
import org.dalrorix.blocknew.ui.activity.account.LoginActivity;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the app as a user does: from the manifest's launcher against the replacement backend
 * (TestBackend), screen by screen. The screens shown stand on a stack: next() shows the one the top
 * screen started, back() leaves the top screen and hands its result to the one under it.
 */
public final class AppDriver {

    /** The screens on show, the top last (closed at the next start, restart or test). */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** Whether each screen prints what it shows when it comes up (the README's run). */
    public static boolean printing;

    private AppDriver() {
    }

    /** The app started from its launcher with nobody logged in; the resumed MainActivity. */
    public static MainActivity start() {
        BackendServer server = TestBackend.server();
        if (printing) {
            System.out.println("backend " + server.url());
        }
        reset();
        return launch();
    }

    /**
     * As start(), then the user logs in with an SMS code on the login screen that the mall's cart
     * opens for a signed-out user; back at MainActivity once the IM has connected.
     */
    public static MainActivity startLoggedIn(String mobile) {
        MainActivity main = start();
        main.findViewById(R.id.llRight).performClick();
        LoginActivity login = next(LoginActivity.class);
        loginBySms(login, mobile, true);
        runUntil(login::isFinishing);
        back();
        runUntil(() -> CommonUtils.isLogin() && IMUtil.checkConnect());
        return main;
    }

    /**
     * The app started again as after its process ended: the screens closed, what the process held
     * in memory gone (the customer, the IM connection, the application's start run afresh), what it
     * stored kept; then launched.
     */
    public static MainActivity restart() {
        closeScreens();
        settle();
        BlockNewApi.getInstance().clearMe();
        RuntimeEnvironment.getApplication().onCreate();
        return launch();
    }

    /**
     * Types the number, asks for a code and types the one the server sent (or, not rightCode, one
     * that differs from it), then logs in.
     */
    public static void loginBySms(LoginActivity login, String mobile, boolean rightCode) {
        BackendServer server = TestBackend.server();
        ((EditText) login.findViewById(R.id.etPhone)).setText(mobile);
        String before = server.smsCode(mobile);
        login.findViewById(R.id.tvSend).performClick();
        runUntil(() -> server.smsCode(mobile) != null && !server.smsCode(mobile).equals(before));
        String code = server.smsCode(mobile);
        ((EditText) login.findViewById(R.id.etCode)).setText(rightCode ? code : code.startsWith("0") ? "1" + code.substring(1) : "0" + code.substring(1));
        login.findViewById(R.id.rlLogin).performClick();
    }

    /**
     * Runs the manifest's launcher activity with what the app has stored, until it opens
     * MainActivity (SplashActivity waits for the config, the login with a stored token and 2 s).
     */
    public static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest names no launcher activity", launcher);
        Class<? extends Activity> type;
        try {
            type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        show(Robolectric.buildActivity(type, launcher));
        runUntil(() -> started() != null);
        return next(MainActivity.class);
    }

    /** The screen on top. */
    public static Activity current() {
        return screens.get(screens.size() - 1).get();
    }

    /**
     * Shows the screen that the top one started (waiting for it), which must be of the given type;
     * a top screen that finished itself meanwhile is closed first.
     */
    public static <T extends Activity> T next(Class<T> type) {
        runUntil(() -> started() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("the screen opened", type.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> top = screens.get(screens.size() - 1);
        if (top.get().isFinishing()) {
            screens.remove(top);
            top.pause().stop().destroy();
        } else {
            top.pause().stop();
        }
        return type.cast(show(Robolectric.buildActivity(type, intent)));
    }

    /**
     * Leaves the top screen (with the back key unless it finished itself); the one under it gets
     * the result, if it asked for one, and shows again.
     */
    public static Activity back() {
        ActivityController<? extends Activity> top = screens.remove(screens.size() - 1);
        Activity left = top.get();
        if (!left.isFinishing()) {
            left.onBackPressed();
            runUntil(left::isFinishing);
        }
        top.pause().stop().destroy();
        ActivityController<? extends Activity> under = screens.get(screens.size() - 1);
        under.restart();
        try {
            shadowOf(under.get()).receiveResult(left.getIntent(), shadowOf(left).getResultCode(), shadowOf(left).getResultIntent());
        } catch (RuntimeException e) {
            // started with startActivity: no result goes back
            if (!String.valueOf(e.getMessage()).startsWith("No intent matches")) {
                throw e;
            }
        }
        under.resume();
        return under.get();
    }

    /**
     * Taps the view, then lets the main looper run, as the time to the user's next tap does (views
     * bound with ButterKnife take no second tap until the looper has run).
     */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The user picks an image in the system's picker that the screen opened for a result (ACTION_GET_CONTENT,
     * or a chooser of it): a small file in the app's cache comes back.
     */
    public static void pick(Activity screen, String name) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try {
            Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        runUntil(() -> started() != null);
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent asked = Intent.ACTION_CHOOSER.equals(picker.getAction()) ? picker.getParcelableExtra(Intent.EXTRA_INTENT) : picker;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The texts the screen shows, in layout order (views shown, not hidden). */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    private static Activity show(ActivityController<? extends Activity> controller) {
        screens.add(controller);
        Activity activity = controller.setup().get();
        if (printing) {
            print(activity);
        }
        return activity;
    }

    /** Prints the screen: its class, title and texts. */
    public static void print(Activity activity) {
        System.out.println(activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\": " + String.join(" | ", texts(activity)));
    }

    /**
     * A clean app: the screens of an earlier test closed, the user logged out through the app's own
     * logout (account, customer, IM and cart), the started screens forgotten.
     */
    private static void reset() {
        closeScreens();
        settle();
        CommonUtils.logout();
        assertTrue(!CommonUtils.isLogin());
        grantPermissions();
    }

    /**
     * The user has granted what the manifest asks for, so no permission screen comes between the
     * app's screens (MainActivity asks at start; next() would take the request for the next screen).
     */
    private static void grantPermissions() {
        try {
            String[] asked = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets what is still on its way (replies to requests, their callbacks) land first. */
    private static void settle() {
        BackendServer server = TestBackend.server();
        runUntil(() -> System.currentTimeMillis() - server.lastRequestAt() > 300);
    }

    /**
     * Closes the screens an earlier test left open before the next test's app is set up, so their
     * timers and bus subscriptions end with them (Robolectric runs it: src/test/resources/META-INF/services).
     */
    public static final class CloseScreens implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            closeScreens(false);
        }
    }

    private static void closeScreens() {
        closeScreens(!screens.isEmpty() && screens.get(0).get().getApplication() == RuntimeEnvironment.getApplication());
    }

    private static void closeScreens(boolean thisTest) {
        if (thisTest) {
            screens.get(screens.size() - 1).pause().stop();
        }
        for (ActivityController<? extends Activity> controller : screens) {
            if (thisTest) {
                controller.destroy();
            } else if (!controller.get().isDestroyed()) {
                // Their windows went with the earlier test's looper: only their own onDestroy runs
                // (it drops their bus subscriptions and streams).
                ReflectionHelpers.callInstanceMethod(Activity.class, controller.get(), "performDestroy");
            }
        }
        screens.clear();
        if (thisTest) {
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        }
    }
}
