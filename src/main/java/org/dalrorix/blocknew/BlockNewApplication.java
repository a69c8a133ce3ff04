/*
 * Sets up the app process. On creation it records the screen size and an emulator guess, restores
 * the saved account and starts the IM SDK; after that, getInstance() gives other code the one
 * Application object. The IM setup pairs custom message types with their providers. It answers the
 * SDK's requests for user, group and member details from local managers or by asking the server
 * and refreshing the SDK caches later, and it turns incoming messages into RxBus events. Static
 * helpers upload a file with progress and find the current process name, and getUUid keeps one id
 * per install in preferences.
 */
package org.dalrorix.blocknew;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import io.reactivex.Observable;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.MediaType;

import org.dalrorix.blocknew.adapter.FriendManager;
import org.dalrorix.blocknew.adapter.GroupManager;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.im.MyConversationClickListener;
import org.dalrorix.blocknew.im.MyConversationListBehaviorListener;
import org.dalrorix.blocknew.im.message.BulletinGroupMessage;
import org.dalrorix.blocknew.im.message.BulletinGroupMessageProvider;
import org.dalrorix.blocknew.im.message.CreateGroupMessage;
import org.dalrorix.blocknew.im.message.CreateGroupMessageProvider;
import org.dalrorix.blocknew.im.message.DealMessage;
import org.dalrorix.blocknew.im.message.DealMessageProvider;
import org.dalrorix.blocknew.im.message.FloatMessage;
import org.dalrorix.blocknew.im.message.FloatMessageProvider;
import org.dalrorix.blocknew.im.message.FloatParams;
import org.dalrorix.blocknew.im.message.GameMessage;
import org.dalrorix.blocknew.im.message.GameMessageProvider;
import org.dalrorix.blocknew.im.message.GameStatisticsMessage;
import org.dalrorix.blocknew.im.message.GameStatisticsMessageProvider;
import org.dalrorix.blocknew.im.message.GiftMessage;
import org.dalrorix.blocknew.im.message.GiftMessageProvider;
import org.dalrorix.blocknew.im.message.NtfMessage;
import org.dalrorix.blocknew.im.message.NtfMessageProvider;
import org.dalrorix.blocknew.im.message.NtfParams;
import org.dalrorix.blocknew.im.message.RedMessage;
import org.dalrorix.blocknew.im.message.RedMessageProvider;
import org.dalrorix.blocknew.im.message.ShareMessage;
import org.dalrorix.blocknew.im.message.ShareMessageProvider;
import org.dalrorix.blocknew.im.plugin.MyExtensionModule;
import org.dalrorix.blocknew.models.Account;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Member;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_FoldRed;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Mining;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_floatMessage;
import org.dalrorix.blocknew.utils.common.FileChooseUtil;
import org.dalrorix.blocknew.utils.common.SpUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * The app's process-wide state: the signed-in account and customer, the screen size and the
 * device facts that every request carries as cookies.
 */
public class BlockNewApplication extends Application {

    /**
     * Set in onCreate and null until the system has created the Application, so static
     * getInstance() callers must run after that.
     */
    private static BlockNewApplication mInstance;

    /**
     * Pixel size of the display as read in onCreate; this class reads it only there, so a later
     * rotation or size change is not reflected by this class.
     */
    public static int windWidth;
    public static int windHeight;
    /**
     * True when any of the four fingerprint or model text checks in onCreate matches; nothing else
     * about the device is examined.
     */
    public static boolean isEmulator;
    /**
     * How many times the authorization dialog has been opened since it last closed.
     */
    public static int exeCount = 0;
    /**
     * Where each topic's details were last scrolled to, by topic id: the list position and the
     * offset in it.
     */
    public static HashMap<String, Integer> topicPosMap = new HashMap<>();
    public static HashMap<String, Integer> topicScrollMap = new HashMap<>();

    /**
     * The signed-in account, first read from SpDao in onCreate and replaced through setAccount.
     */
    public Account mAccount;
    public Customer mMe;
    public String mTitle;

    /**
     * Cache for getUUid, null until its first call.
     */
    private UUID mUUid;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else, so code reached from the rest of onCreate and from the IM
        // callbacks can call getInstance().
        mInstance = this;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        windWidth = metrics.widthPixels;
        windHeight = metrics.heightPixels;
        isEmulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");

        // The account saved from an earlier session is restored before the IM SDK starts.
        mAccount = SpDao.getAccount();
        initIM();
    }

    /**
     * Starts the IM SDK with what the app adds to it: its message types and the providers that draw
     * them, the chat's plugins, where user and group names come from, what messages from others set
     * off, and the conversation click handlers.
     */
    private void initIM() {
        // init has to come before the registrations and providers below.
        RongIM.init(this);
        RongIM.registerMessageType(BulletinGroupMessage.class);
        RongIM.registerMessageType(CreateGroupMessage.class);
        RongIM.registerMessageType(DealMessage.class);
        RongIM.registerMessageType(FloatMessage.class);
        RongIM.registerMessageType(GameMessage.class);
        RongIM.registerMessageType(GameStatisticsMessage.class);
        RongIM.registerMessageType(GiftMessage.class);
        RongIM.registerMessageType(NtfMessage.class);
        RongIM.registerMessageType(RedMessage.class);
        RongIM.registerMessageType(ShareMessage.class);
        RongIM.registerMessageTemplate(new BulletinGroupMessageProvider());
        RongIM.registerMessageTemplate(new CreateGroupMessageProvider());
        RongIM.registerMessageTemplate(new DealMessageProvider());
        RongIM.registerMessageTemplate(new FloatMessageProvider());
        RongIM.registerMessageTemplate(new GameMessageProvider());
        RongIM.registerMessageTemplate(new GameStatisticsMessageProvider());
        RongIM.registerMessageTemplate(new GiftMessageProvider());
        RongIM.registerMessageTemplate(new NtfMessageProvider());
        RongIM.registerMessageTemplate(new RedMessageProvider());
        RongIM.registerMessageTemplate(new ShareMessageProvider());
        RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule());

        // Names and pictures the SDK doesn't hold yet are asked of the server and handed in later.
        RongIM.setUserInfoProvider(userId -> {
            BlockNewApi.getInstance().queryOne(Customer.class, userId)
                    .subscribe(new RxSubscriber<Customer>() {
                        @Override
                        public void _onNext(Customer customer) {
                            IMUtil.refreshUserInfoCache(customer, null);
                        }
                    });
            return null;
        }, true);
        // A group already held by GroupManager is answered at once. An unknown id starts a refresh
        // through IMUtil and returns null for now.
        RongIM.setGroupInfoProvider(groupId -> {
            Group group = GroupManager.getInstance().getGroup(groupId);
            if (group == null) {
                IMUtil.refreshGroupInfoCache(groupId);
            }
            return group;
        }, true);
        RongIM.setGroupUserInfoProvider((groupId, userId) -> {
            // Looks up the member row that matches both the room and the user; when several rows
            // match, only the first is used, and an empty result changes nothing.
            BlockNewApi.getInstance().query_new(Member.class, Conditions.build("room_id", groupId).add("customer_id", userId))
                    .subscribe(new RxSubscriber<ArrayList<Member>>() {
                        @Override
                        public void _onNext(ArrayList<Member> members) {
                            if (members.size() > 0) {
                                IMUtil.refreshGroupUserInfoCache(members.get(0));
                            }
                        }
                    });
            return null;
        }, true);

        // A gift in a group floats over its chat, a mining notice congratulates the miner, and a
        // message in a folded conversation marks the fold list unread.
        RongIM.setOnReceiveMessageListener((message, left) -> {
            String targetId = message.getTargetId();
            if (message.getContent() instanceof FloatMessage) {
                // FloatParams parses the message content into the fields the float event carries;
                // the conversation's target id goes with them so listeners know which chat it came
                // from.
                FloatParams params = new FloatParams(((FloatMessage) message.getContent()).getContent());
                RxBus.getInstance().post(new RxBusEvent_floatMessage(params.getUser_name(), params.getUri(),
                        params.getEquip_type(), params.getContent(), targetId, 1));
            } else if (message.getContent() instanceof NtfMessage) {
                NtfParams params = new NtfParams(((NtfMessage) message.getContent()).getContent());
                // Only notices whose category is TYPE_MINE become a mining event; other notice
                // categories are not forwarded here.
                if (NtfParams.TYPE_MINE.equals(params.getCategory())) {
                    RxBusEvent_Mining mining = new RxBusEvent_Mining();
                    mining.room_id = targetId;
                    mining.conversationType = message.getConversationType();
                    mining.customer_id = params.getCustomer_id();
                    mining.msg = params.getMsg();
                    RxBus.getInstance().post(mining);
                }
            }
            // Same fold rule as ConversationListAdapterEx.setData: a group is folded if its id is
            // in GroupManager's fold data, a private chat if FriendManager says so, and any other
            // conversation type never is. Every message is checked, float and notice messages
            // included.
            if (message.getConversationType() == Conversation.ConversationType.GROUP
                    ? GroupManager.getInstance().getFoldData().contains(targetId)
                    : message.getConversationType() == Conversation.ConversationType.PRIVATE && FriendManager.getInstance().isFold(targetId)) {
                RxBus.getInstance().post(new RxBusEvent_FoldRed());
            }
            return false;
        });
        RongIM.setConversationClickListener(new MyConversationClickListener());
        RongIM.setConversationListBehaviorListener(new MyConversationListBehaviorListener());
    }

    public static BlockNewApplication getInstance() {
        return mInstance;
    }

    public static int getWindWidth() {
        return windWidth;
    }

    public static int getWindHeight() {
        return windHeight;
    }

    /**
     * Only the in-memory field changes here; nothing is written to storage.
     */
    public void setAccount(Account account) {
        mAccount = account;
    }

    /**
     * This install's id, made once and kept.
     */
    public UUID getUUid() {
        // The first call reads the stored id; later calls return the cached object.
        if (mUUid == null) {
            String uuid = SpUtil.getString("device", "uuid");
            // An empty stored value means no id has been made yet, so a random one is made and
            // stored under device/uuid, and later launches read the same id back.
            if (uuid.isEmpty()) {
                uuid = UUID.randomUUID().toString();
                SpUtil.putString("device", "uuid", uuid);
            }
            // UUID.fromString throws IllegalArgumentException if the stored text is not in UUID
            // form.
            mUUid = UUID.fromString(uuid);
        }
        return mUUid;
    }

    /**
     * Told how far an upload has got: the file's key and the share of it sent, 0 to 1.
     */
    public interface UpProgressHandler {
        void progress(String key, double percent);
    }

    /**
     * Uploads the file to the server's upload route and emits the URL the server serves it at.
     * progressHandler may be null.
     */
    public static Observable<String> uploadQN(File file, UpProgressHandler progressHandler) {
        // The file name is the key reported to the progress handler, so two files with the same
        // name report the same key.
        final String key = file.getName();
        // The MIME type is worked out from the file by FileChooseUtil, and the server's media
        // reply is mapped to its url field.
        return BlockNewApi.getInstance().uploadFile(file, MediaType.parse(FileChooseUtil.getMIMEType(file)),
                        (totalBytes, remainingBytes, done) -> {
                            // Progress is sent only when a handler was given and the total is
                            // above zero, which also rules out dividing by zero. For example, a
                            // total of 1000 bytes with 250 remaining gives (1000 - 250) / 1000 =
                            // 0.75.
                            if (progressHandler != null && totalBytes > 0) {
                                progressHandler.progress(key, (totalBytes - remainingBytes) / (double) totalBytes);
                            }
                        })
                .map(media -> media.url);
    }

    /**
     * Finds this process's name by matching its pid among the running app processes; returns null
     * when the service or the list is unavailable or no entry matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null && activityManager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }
}
