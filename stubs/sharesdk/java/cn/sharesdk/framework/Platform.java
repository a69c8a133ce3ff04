/*
 * Stand-in for a ShareSDK platform (sign-in and share are not rebuilt). Settings (system properties):
 * sharesdk.clients lists the platforms whose client counts as installed (e.g. "Wechat,QQ"; WechatMoments
 * goes through Wechat's client, QZone through QQ's); sharesdk.user.id, .name, .icon, .gender ("m" or "f")
 * and .unionid are the third-party user a sign-in answers with.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;
    private ShareParams lastShare;

    Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    /**
     * The removeCookie argument is ignored in this stub, while ShareSDK also clears the platform's
     * web sign-in cookies when it is true.
     */
    public void removeAccount(boolean removeCookie) {
        db.values.clear();
    }

    /** Whether the client app this platform goes through is set as installed (sharesdk.clients). */
    public boolean isClientValid() {
        String client = name;
        if ("WechatMoments".equals(name)) {
            client = "Wechat";
        } else if ("QZone".equals(name)) {
            client = "QQ";
        }
        String clients = System.getProperty("sharesdk.clients", "");
        return Arrays.asList(clients.replace(" ", "").split(",")).contains(client);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** No effect: sign-in always goes through the (stand-in) client. */
    public void SSOSetting(boolean disabled) {
    }

    /** Signs in and answers with the user of the sharesdk.user.* settings; fails without a client or user. */
    public void showUser(String account) {
        if (!isClientValid()) {
            answerError(ACTION_USER_INFOR, new IllegalStateException(name + " client is not installed"));
            return;
        }
        String userId = System.getProperty("sharesdk.user.id");
        if (userId == null || userId.isEmpty()) {
            answerError(ACTION_USER_INFOR, new IllegalStateException("no third-party user is set"));
            return;
        }
        db.values.put("userId", userId);
        db.values.put("userName", System.getProperty("sharesdk.user.name", userId));
        db.values.put("userIcon", System.getProperty("sharesdk.user.icon", ""));
        db.values.put("userGender", System.getProperty("sharesdk.user.gender", ""));
        db.values.put("unionid", System.getProperty("sharesdk.user.unionid", userId));
        // The result carries this stub's own db keys (userId, userName, userIcon, userGender,
        // unionid); ShareSDK instead hands back the user-info fields of the platform itself.
        answer(ACTION_USER_INFOR, new HashMap<String, Object>(db.values));
    }

    /** Shares through the client and answers complete; fails without a client. */
    public void share(ShareParams params) {
        if (!isClientValid()) {
            answerError(ACTION_SHARE, new IllegalStateException(name + " client is not installed"));
            return;
        }
        lastShare = params;
        answer(ACTION_SHARE, new HashMap<>(params.values));
    }

    /** Test hook: what the last share of this platform sent. */
    public ShareParams getLastShare() {
        return lastShare;
    }

    private void answer(int action, HashMap<String, Object> result) {
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this, action, result));
        }
    }

    private void answerError(int action, Throwable throwable) {
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onError(this, action, throwable));
        }
    }

    public static class ShareParams {

        final Map<String, Object> values = new HashMap<>();

        public Object get(String key) {
            return values.get(key);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }
    }
}
