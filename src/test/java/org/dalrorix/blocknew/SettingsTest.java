/*
 * Tests the settings screen and the screens it or the info tab opens, each starting from
 * AccountTest.settings() for a number that is new to this test. They tap through with
 * AccountTest.click and AppDriver, then check results on the server, in toasts, in notifications
 * or in RxBus events the app posts. Permissions are granted before each test.
 */
package org.dalrorix.blocknew;

import static org.dalrorix.blocknew.AccountTest.click;
import static org.dalrorix.blocknew.AccountTest.settings;
import static org.dalrorix.blocknew.TestBackend.await;
import static org.dalrorix.blocknew.TestBackend.newMobile;
import static org.dalrorix.blocknew.TestBackend.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import io.reactivex.disposables.Disposable;
import io.rong.imlib.LocalCloud;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.models.Project;
import org.dalrorix.blocknew.models.Suggestion;
import org.dalrorix.blocknew.server.BackendServer;
import org.dalrorix.blocknew.ui.activity.ApplyBusinessActivity;
import org.dalrorix.blocknew.ui.activity.MainActivity;
import org.dalrorix.blocknew.ui.activity.home.AboutActivity;
import org.dalrorix.blocknew.ui.activity.home.EventWebActivity;
import org.dalrorix.blocknew.ui.activity.home.FeedbackActivity;
import org.dalrorix.blocknew.ui.activity.home.SetActivity;
import org.dalrorix.blocknew.ui.activity.mall.GoodsDetailsActivity;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings screens and their neighbours, against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final BackendServer server = TestBackend.server();
    /**
     * JUnit builds a new instance for each test, so each test gets its own number and account.
     */
    private final String mobile = newMobile();

    @Before
    public void setUp() {
        AccountTest.grantPermissions();
    }

    @Test
    public void aboutShowsTheServersTextAndTheVersion() {
        click(settings(mobile).findViewById(R.id.btn_about));
        AboutActivity about = AppDriver.next(AboutActivity.class);

        // The screen's text must equal the stored server config entry for "about" exactly.
        assertTrue(AppDriver.texts(about).contains(SpDao.getSeverConfigByKey("about")));
        assertTrue(AppDriver.texts(about).contains("当前版本：1.0"));
    }

    @Test
    public void withRemindersOffMessagesComeWithoutANotification() throws InterruptedException {
        // the app's quiet hours run from 00:00 for 1439 minutes, so the minute 23:59 is not in them
        while (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 23 && Calendar.getInstance().get(Calendar.MINUTE) == 59) {
            Thread.sleep(1000);
        }
        SetActivity set = settings(mobile);
        // The first tap turns reminders off; the message delivered next must reach the IM store
        // without a notification.
        AppDriver.tap(set.findViewById(R.id.remind_switch));
        LocalCloud.deliver("someone", Conversation.ConversationType.PRIVATE, BlockNewApi.getMeId(), "RC:TxtMsg",
                TextMessage.obtain("免打扰时的消息").encode(), null);
        // Waiting for the message in local storage shows it arrived before reminders are turned
        // back on.
        runUntil(() -> !RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "someone").isEmpty());
        AppDriver.tap(set.findViewById(R.id.remind_switch));
        // a group's notification comes after its room is asked for, the private one's at once
        LocalCloud.deliver("someone", Conversation.ConversationType.GROUP, "f4f832eb5d1344528217b8ad2f98fd61", "RC:TxtMsg",
                TextMessage.obtain("提醒时的消息").encode(), null);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The second message's notification is awaited first, so the first message, had it
        // notified, would already be in the list.
        runUntil(() -> notified(manager).contains("提醒时的消息"));
        assertFalse(notified(manager).contains("免打扰时的消息"));
    }

    /**
     * Collects each posted notification's content text; String.valueOf turns a missing text into
     * "null" rather than failing.
     */
    private static List<String> notified(NotificationManager manager) {
        List<String> texts = new ArrayList<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            texts.add(String.valueOf(shadowOf(notification).getContentText()));
        }
        return texts;
    }

    @Test
    public void feedbackIsSavedOnTheServer() {
        click(settings(mobile).findViewById(R.id.btn_feedback));
        FeedbackActivity feedback = AppDriver.next(FeedbackActivity.class);
        // what the server answers the save with (Suggestion has no form the app's select can read back)
        AtomicReference<Suggestion> saved = new AtomicReference<>();
        // Subscribed before the tap, so the event the app posts for the saved suggestion is
        // caught; disposed once the screen finishes, so it does not outlive the test.
        Disposable saves = RxBus.getInstance().toObservable(RxBusEvent.class)
                .filter(event -> event.getData() instanceof Suggestion)
                .subscribe(event -> saved.set((Suggestion) event.getData()));
        ((EditText) feedback.findViewById(R.id.et_details)).setText("希望多些商品");
        click(feedback.findViewById(R.id.btn_sure));
        runUntil(feedback::isFinishing);
        saves.dispose();

        // A server id shows the suggestion was stored, not just sent.
        assertNotNull(saved.get().id);
        assertEquals("希望多些商品", saved.get().content);
        assertEquals(BlockNewApi.getMeId(), saved.get().customer_id);
    }

    @Test
    public void anApplicationToBecomeAMerchantIsSubmittedWithItsLogo() throws IOException {
        click(settings(mobile).findViewById(R.id.btn_business));
        ApplyBusinessActivity apply = AppDriver.next(ApplyBusinessActivity.class);
        // The form fields are read only once the screen shows them.
        runUntil(() -> apply.findViewById(R.id.ed_unit) != null);
        ((EditText) apply.findViewById(R.id.ed_unit)).setText("NIU");
        ((EditText) apply.findViewById(R.id.ed_contact)).setText("张三");
        click(apply.findViewById(R.id.btn_logo));
        AccountTest.pickImage(apply);
        click(apply.findViewById(R.id.bar_right_tv));
        runUntil(apply::isFinishing);

        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        // Reads the customer's project back from the server; the number is new to this test, so
        // the first match is this application.
        Project saved = await(BlockNewApi.getInstance().query_new(Project.class,
                Conditions.build("customer_id", BlockNewApi.getMeId()))).get(0);
        assertEquals("NIU", saved.unit);
        // The logo must have been uploaded: its URL points under the server's files path, and the
        // assertion message shows the actual value on failure.
        assertTrue(saved.icon, saved.icon.startsWith(server.url() + "/files/"));
    }

    @Test
    public void anEventPageGetsTheLoginFromTheAppAndOpensGoodsThroughIt() throws JSONException {
        MainActivity main = AppDriver.startLoggedIn(mobile);
        click(main.findViewById(R.id.navigation_info));
        runUntil(() -> main.findViewById(R.id.layout_rob) != null);
        click(main.findViewById(R.id.layout_rob));
        EventWebActivity page = AppDriver.next(EventWebActivity.class);
        // The web view is the container's first child; its registered JavaScript interface can be
        // called directly.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.wvContent)).getChildAt(0);
        EventWebActivity.EventJsInterface blocknew = (EventWebActivity.EventJsInterface) shadowOf(web).getJavascriptInterface("blocknew");

        // getToken returns JSON whose token field must be the stored login token.
        assertEquals(SpDao.getAccount().token, new JSONObject(blocknew.getToken()).getString("token"));
        // Type 2 with this id must start the goods details screen for that id; the intent is read
        // from Robolectric's queue without building the screen.
        blocknew.openNative("{\"type\": 2, \"id\": \"1001\"}");
        Intent goods = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1001", goods.getStringExtra("goodsId"));
    }
}
