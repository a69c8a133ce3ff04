/*
 * Drives the app's activities through Robolectric the way a user does. start() and restart() run
 * the manifest's launcher, the first after logging out and the second keeping what is stored.
 * next() builds the activity the top screen last started, and back() tears down the top screen and
 * hands its result to the one below. All of these share the static screens list, whose last entry
 * is the top screen, so next(), back(), current() and leaveAndReturn() need a screen shown first.
 * CloseScreens and closeScreens empty that list between tests and force ButterKnife's tap flag
 * back on.
 */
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
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.server.BackendServer;
import org.dalrorix.blocknew.ui.activity.MainActivity;
import org.dalrorix.blocknew.ui.activity.account.LoginActivity;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowActivity;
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

    /**
     * Only static helpers; never instantiated.
     */
    private AppDriver() {
    }

    /** The app started from its launcher with nobody logged in; the resumed MainActivity. */
    public static MainActivity start() {
        BackendServer server = TestBackend.server();
        if (printing) {
            System.out.println("backend " + server.url());
        }
        // reset() closes the previous test's screens and logs out before launch(), so every
        // start() begins signed out with an empty stack.
        reset();
        return launch();
    }

    /**
     * As start(), then the user logs in with an SMS code on the login screen that the mall's cart
     * opens for a signed-out user; back at MainActivity once the IM has connected.
     */
    public static MainActivity startLoggedIn(String mobile) {
        MainActivity main = start();
        // Tapping llRight on the mall while signed out is what makes MainActivity start
        // LoginActivity; next() fails with the intent in its message if any other screen opened.
        main.findViewById(R.id.llRight).performClick();
        LoginActivity login = next(LoginActivity.class);
        loginBySms(login, mobile, true);
        // Waits for the login screen to finish itself after a successful login; back() then only
        // tears it down, skipping the back key because it is already finishing.
        runUntil(login::isFinishing);
        back();
        // A successful login alone does not mean the IM is up; waiting here lets callers assume
        // both the login and a live IM connection.
        runUntil(() -> CommonUtils.isLogin() && IMUtil.checkConnect());
        return main;
    }

    /**
     * The app started again as after its process ended: the screens closed, what the process held
     * in memory gone (the customer, the IM connection, the application's start run afresh), what it
     * stored kept; then launched.
     */
    public static MainActivity restart() {
        // settle() waits for the backend to be quiet, so no reply to the closed screens arrives
        // after the in-memory customer is cleared below.
        closeScreens();
        settle();
        BlockNewApi.getInstance().clearMe();
        // Calling onCreate again re-runs the application's start-up on the same Application
        // object, as a new process would run it; stored preferences are untouched.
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
        // Remembers the code already on record for this number (null if none), so the wait below
        // passes only once a new code has been sent, not on one from an earlier login.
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
        // The launcher intent comes from the manifest's MAIN/LAUNCHER activity, so launch()
        // follows whichever activity the manifest names rather than a fixed class.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest names no launcher activity", launcher);
        Class<? extends Activity> type;
        try {
            // Loads the named class so Robolectric can build it; a class that is not an Activity
            // fails in asSubclass with ClassCastException.
            type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // If the launcher screen has finished itself by the time next() runs, next() destroys it
        // and MainActivity becomes the only screen on the stack.
        show(Robolectric.buildActivity(type, launcher));
        // Waits until the launcher screen has started another activity of any kind; started() has
        // already dropped permission prompts.
        runUntil(() -> started() != null);
        return next(MainActivity.class);
    }

    /** The screen on top. */
    public static Activity current() {
        // Throws IndexOutOfBoundsException when no screen is shown.
        return screens.get(screens.size() - 1).get();
    }

    /**
     * Shows the screen that the top one started (waiting for it), which must be of the given type;
     * a top screen that finished itself meanwhile is closed first.
     */
    public static <T extends Activity> T next(Class<T> type) {
        runUntil(() -> started() != null);
        // Consumes the intent from Robolectric's queue of started activities, so each started
        // screen is taken only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Intents resolving to another package are skipped; when the manifest resolves nothing,
        // packageOf falls back to the intent's own package, possibly null, and equals(null) is
        // false, so such intents are skipped too.
        while (!RuntimeEnvironment.getApplication().getPackageName().equals(packageOf(intent))) {
            // another app's screen (the system's permission request): not one of the app's
            runUntil(() -> started() != null);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The class names are compared, so an implicit intent the manifest resolves to another
        // activity, or to none, fails here with the intent in the message.
        assertEquals("the screen opened by " + intent, type.getName(), screenOf(intent));
        ActivityController<? extends Activity> top = screens.get(screens.size() - 1);
        // A top screen that finished itself (such as the launcher after opening MainActivity) is
        // destroyed and dropped; otherwise it is only stopped and stays on the stack for back().
        if (top.get().isFinishing()) {
            screens.remove(top);
            top.pause().stop().destroy();
        } else {
            top.pause().stop();
        }
        // show() pushes the new controller and builds the screen with the started intent, so it
        // reads the extras it was given.
        return type.cast(show(Robolectric.buildActivity(type, intent)));
    }

    /**
     * Leaves the top screen (with the back key unless it finished itself); the one under it gets
     * the result, if it asked for one, and shows again.
     */
    public static Activity back() {
        // The stack must hold at least two screens, since the one under the popped top is read
        // below.
        ActivityController<? extends Activity> top = screens.remove(screens.size() - 1);
        Activity left = top.get();
        // A screen that finished itself (as after a successful login) does not get the back key
        // again; otherwise onBackPressed is expected to finish it.
        if (!left.isFinishing()) {
            left.onBackPressed();
            runUntil(left::isFinishing);
        }
        top.pause().stop().destroy();
        ActivityController<? extends Activity> under = screens.get(screens.size() - 1);
        // restart() takes the stopped screen to started again, and the result is delivered before
        // resume(), the order Android itself uses for onActivityResult.
        under.restart();
        try {
            // receiveResult matches the left screen's intent against the requests the lower screen
            // made for a result and passes on whatever result code and data the left screen set.
            shadowOf(under.get()).receiveResult(left.getIntent(), shadowOf(left).getResultCode(), shadowOf(left).getResultIntent());
        } catch (RuntimeException e) {
            // started with startActivity: no result goes back
            if (!String.valueOf(e.getMessage()).startsWith("No intent matches")) {
                throw e;
            }
        }
        under.resume();
        // what the tap that led back posted (butterknife re-enables taps so) runs before the next tap
        shadowOf(Looper.getMainLooper()).idle();
        return under.get();
    }

    /**
     * The user leaves the app from the top screen and comes back to it (as from another app that
     * screen opened).
     */
    public static Activity leaveAndReturn() {
        ActivityController<? extends Activity> top = screens.get(screens.size() - 1);
        // Runs the top screen through pause, stop, restart and resume without finishing it, so its
        // stop and resume paths run while the stack stays the same.
        top.pause().stop().restart().resume();
        return top.get();
    }

    /** Waits until the screen shows the text, then taps it as {@link #tap(View, String)} does. */
    public static void tap(Activity activity, String text) {
        // Searches the whole window from the decor view until something visible shows exactly this
        // text.
        runUntil(() -> find(activity.getWindow().getDecorView(), text) != null);
        tap(activity.getWindow().getDecorView(), text);
    }

    /**
     * Taps what shows the text, as a user does: the view itself or the nearest one around it that
     * takes clicks (a list's row among them); then lets the main looper run.
     */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        // Walks up from the matched view through its parents until one handles clicks; the loop
        // ends at the root, whose parent is not a View.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            // A row in an AdapterView has no click listener of its own; the item click goes
            // through the list with the row's position and id, as a real tap on a row does.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when neither the view nor any parent has a click listener or sits directly in an
        // AdapterView.
        throw new AssertionError(text + " takes no tap");
    }

    /** The shown view whose text is the given one, or null. */
    public static View find(View view, String text) {
        // isShown() is false for a view under a hidden parent too, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) {
            return null;
        }
        // Matches the whole text exactly, not a part of it; Buttons and EditTexts count, since
        // they are TextViews.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Depth first in child order, so the first match in layout order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts the screen shows, in layout order (views shown, not hidden). */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts the view shows, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * Taps the view, then lets the main looper run, as the time to the user's next tap does (views
     * bound with ButterKnife take no second tap until the looper has run).
     */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user allows what the screen has just asked for (the system's permission prompt). */
    public static void allow(Activity screen) {
        // Must follow a permission request by this screen; the last request made is the one
        // answered.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Grants at the application level first, so later permission checks pass too, then tells
        // the screen directly, since nothing answers the system's prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        // Every requested permission is reported granted; for two permissions asked, the array is
        // {GRANTED, GRANTED}.
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
    }

    /**
     * The user picks an image in the system's picker that the screen opened for a result (ACTION_GET_CONTENT,
     * or a chooser of it): a small file in the app's cache comes back.
     */
    public static void pick(Activity screen, String name) {
        // The file only needs to exist and be non-empty; a few bytes are written to it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try {
            Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // The picker's intent is taken off the started queue here, so a later next() does not see
        // it.
        runUntil(() -> started() != null);
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A chooser carries the real request in EXTRA_INTENT; that inner intent's action is the
        // one that must be GET_CONTENT.
        Intent asked = Intent.ACTION_CHOOSER.equals(picker.getAction()) ? picker.getParcelableExtra(Intent.EXTRA_INTENT) : picker;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        // The result is matched against the intent as it was started (the chooser, if one was
        // used), with the file's Uri as the picked data.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Gathers non-empty texts depth first and skips hidden subtrees, so the list follows layout
     * order.
     */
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

    /** The activity the intent opens: the one it names, or the manifest's for its action and data. */
    private static String screenOf(Intent intent) {
        // An explicit intent names its class; an implicit one is resolved through the package
        // manager, and null comes back when nothing matches, which then fails the check in next().
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }

    /** The package of the activity the intent opens: the one it names, or the manifest's for its action and data. */
    private static String packageOf(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getPackageName();
        }
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // When nothing resolves, the intent's own package (possibly null) is used, so an intent
        // aimed at another app's package is still recognised as foreign.
        return info == null ? intent.getPackage() : info.activityInfo.packageName;
    }

    /** The screen started last; the system's permission prompts, which no test answers this way, are dropped. */
    public static Intent started() {
        // Peeks without consuming, so the waits in launch(), next() and pick() can poll it; only
        // permission-request intents at the front of the queue are removed.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        }
        return intent;
    }

    private static Activity show(ActivityController<? extends Activity> controller) {
        // Robolectric's setup() runs create, start, post-create, resume and visible, so the
        // returned activity is on screen and its views can be found.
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
        // Waiting for the backend to be quiet keeps replies to the earlier test's requests from
        // landing after the logout.
        settle();
        CommonUtils.logout();
        assertTrue(!CommonUtils.isLogin());
        // ButterKnife's bound views take no tap until the tap before has been let through the main
        // looper; a test that ended right after a tap would leave every later test's taps ignored
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Lets what is still on its way (replies to requests, their callbacks) land first: the backend
     * quiet for 300 ms, e.g. the screen's own loads answered before the user acts on what they show.
     */
    public static void settle() {
        BackendServer server = TestBackend.server();
        // Compares wall-clock time with the server's last request time: with a request at t, a
        // check at t+301 ms passes and one at t+300 ms does not.
        runUntil(() -> System.currentTimeMillis() - server.lastRequestAt() > 300);
    }

    /**
     * Closes the screens an earlier test left open before the next test's app is set up, so their
     * timers and bus subscriptions end with them (Robolectric runs it: src/test/resources/META-INF/services).
     */
    public static final class CloseScreens implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            // Always false here, since a new test's application is being set up: only each
            // activity's own performDestroy is called.
            closeScreens(false);
        }
    }

    private static void closeScreens() {
        // The stack belongs to this test only if its first screen was created under the current
        // Application; Robolectric makes a new Application for each test, so a different one means
        // screens left by an earlier test.
        closeScreens(!screens.isEmpty() && screens.get(0).get().getApplication() == RuntimeEnvironment.getApplication());
    }

    private static void closeScreens(boolean thisTest) {
        // a tap whose re-enabling waited on an earlier test's looper must not mute the taps to come
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        if (thisTest) {
            // Only the top screen can still be resumed; the ones under it were already stopped by
            // next().
            screens.get(screens.size() - 1).pause().stop();
        }
        for (ActivityController<? extends Activity> controller : screens) {
            if (thisTest) {
                // The controller takes the screen through destroy with this test's windows still
                // present.
                controller.destroy();
            } else if (!controller.get().isDestroyed()) {
                // Their windows went with the earlier test's looper: only their own onDestroy runs
                // (it drops their bus subscriptions and streams).
                try {
                    // Calls Activity's performDestroy by reflection, so onDestroy runs without
                    // going through the controller.
                    ReflectionHelpers.callInstanceMethod(Activity.class, controller.get(), "performDestroy");
                } catch (IllegalStateException | NullPointerException e) {
                    // a dialog it still showed went with that looper (and its display) too
                }
            }
        }
        // Emptied in both cases, so the next start() begins with no screens.
        screens.clear();
        if (thisTest) {
            // Pending started intents are cleared only for this test's application; an earlier
            // test's queue went with its application.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        }
    }
}
