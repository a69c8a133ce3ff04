package org.dalrorix.blocknew.utils.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.reactivex.Observable;
import io.rong.imkit.tools.CharacterParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.mall.DeliveryAddressManager;
import org.dalrorix.blocknew.models.mall.GoodsCartManager;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.account.LoginActivity;
import org.dalrorix.blocknew.ui.activity.home.BindPhoneActivity;
import org.dalrorix.blocknew.ui.dialog.SecureDialog;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Logout;

/**
 * The app's shared helpers: the signed-in state, resources, sizes, versions, links, pictures and
 * the network.
 */
public class CommonUtils {

    /**
     * Where stored image keys (not full URLs) are served from.
     */
    private static final String IMAGE_HOST = "http://image.shopapp.net.example/";

    /**
     * Signed in once the user's customer record is loaded.
     */
    public static boolean isLogin() {
        return BlockNewApplication.getInstance().mMe != null;
    }

    /**
     * The user has passed the real-name (Alipay) authorization.
     */
    public static boolean isAuthorize() {
        return isLogin() && BlockNewApplication.getInstance().mMe.secure != null;
    }

    /**
     * Opens the login screen.
     */
    public static void goLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * Opens the login screen; its outcome comes back to the activity under requestCode.
     */
    public static void goLogin(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    /**
     * Opens the login screen; its outcome comes back to the fragment under requestCode.
     */
    public static void goLogin(Fragment fragment, Activity activity, int requestCode) {
        fragment.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    /**
     * A signed-in user without a mobile number is sent to bind one (leaving that screen signs
     * out); true when that happened.
     */
    public static boolean bindMobile(Activity activity) {
        if (isLogin() && TextUtils.isEmpty(BlockNewApplication.getInstance().mMe.mobile)) {
            activity.startActivity(new Intent(activity, BindPhoneActivity.class).putExtra("type", 1));
            return true;
        }
        return false;
    }

    public static void authorize(BaseActivity activity) {
        authorize(activity, null, null);
    }

    /**
     * Opens the real-name (Alipay) authorization dialog, once at a time; a signed-out user is sent to
     * log in first.
     */
    public static void authorize(BaseActivity activity, SecureDialog.OnDialogCloseListener closeListener, SecureDialog.OnDialogFinishListener finishListener) {
        if (!isLogin()) {
            goLogin(activity);
            return;
        }
        if (BlockNewApplication.exeCount == 0) {
            new SecureDialog(activity, closeListener, finishListener).show();
        }
    }

    /**
     * Forgets the account, the customer, the IM login and the cart, and tells the screens (the
     * mine tab redraws on "customer_update", here with no customer).
     */
    public static void logout() {
        BlockNewApi.getInstance().loginOut();
        IMUtil.logout();
        GoodsCartManager.logout();
        DeliveryAddressManager.logout();
        RxBus.getInstance().post(new RxBusEvent_Logout());
        RxBus.getInstance().post(new RxBusEvent<Customer>(LocalConfig.CUSTOMER_UPDATE, null));
    }

    public static String getString(int resId) {
        return BlockNewApplication.getInstance().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return BlockNewApplication.getInstance().getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(BlockNewApplication.getInstance(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(BlockNewApplication.getInstance(), resId);
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * The colour of the status bar above the activity.
     */
    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * The installed version name, e.g. "1.2.8"; "" when it cannot be read.
     */
    public static String getVersionCode(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A meta-data value of the application in the manifest (e.g. "channel"); "" when absent.
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("CommonUtils", "getAppMetaData: " + e.getMessage());
        }
        return "";
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" is newer than "1.9", "1.0" equals
     * "1.0.0"): 1 when version is newer than current, -1 when older, 0 when the same.
     */
    public static int _compareVersion(String version, String current) {
        String[] parts = (version == null ? "" : version).split("\\.");
        String[] currentParts = (current == null ? "" : current).split("\\.");
        for (int i = 0; i < Math.max(parts.length, currentParts.length); i++) {
            long part = i < parts.length ? versionPart(parts[i]) : 0;
            long currentPart = i < currentParts.length ? versionPart(currentParts[i]) : 0;
            if (part != currentPart) {
                return part > currentPart ? 1 : -1;
            }
        }
        return 0;
    }

    private static long versionPart(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /**
     * Whether version is newer than current.
     */
    public static boolean compareVersion(String version, String current) {
        return _compareVersion(version, current) > 0;
    }

    /**
     * The index letter of a name: the upper-case first letter of its pinyin, or "#".
     */
    public static String getSortLetters(String name) {
        String pinyin = CharacterParser.getInstance().getSelling(name);
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        String sortString = pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
        return sortString.matches("[A-Z]") ? sortString : "#";
    }

    /**
     * A stored picture as a URL: full URLs stay as they are, a bare key is served from the image
     * host.
     */
    public static String getHttpUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
            return url;
        }
        return IMAGE_HOST + url;
    }

    public static boolean getUrlIsSvg(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return path != null && path.toLowerCase(Locale.ROOT).endsWith(".svg");
    }

    /**
     * A real name with all but its last character hidden, e.g. "*三".
     */
    public static String getSecureName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return StringUtil.hideCardNo(name, 0, 1);
    }

    /**
     * A BTC quantity counted in satoshi, as BTC.
     */
    public static String getUnitBTC(long quantity) {
        return new BigDecimal(quantity).movePointLeft(8).stripTrailingZeros().toPlainString();
    }

    /**
     * Scrolls so that the item at position is at the top of the list.
     */
    public static void MoveToPosition(LinearLayoutManager manager, RecyclerView recyclerView, int position) {
        manager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Opens an in-app link: schema (e.g. shopapp://www.shopapp.net.example/goods) with parameters
     * as its query goes to the screen that handles it (MainActivity for the app's own links), a web
     * link to the browser.
     */
    public static void parseScheme(Activity activity, String schema, JSONObject parameters) {
        Uri.Builder builder = Uri.parse(schema).buildUpon();
        Iterator<String> keys = parameters.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            builder.appendQueryParameter(key, parameters.optString(key));
        }
        Uri uri = builder.build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (LocalConfig.URL_GOODS_SCAN_IN_APP.equals(uri.getScheme())) {
            intent.setPackage(activity.getPackageName());
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e("CommonUtils", "parseScheme: no screen for " + uri);
        }
    }

    /**
     * Lets the user pick any file; it comes back to onActivityResult under requestCode.
     */
    public static void showFileChooser(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }

    /**
     * A QR code of content, width x height, with logo (or none) in its middle.
     */
    public static Bitmap createImage(String content, int width, int height, Bitmap logo) {
        return CodeUtils.createImage(content, width, height, logo);
    }

    /**
     * Reads the QR code in the picture at path.
     */
    public static void analyzeBitmap(String path, CodeUtils.AnalyzeCallback callback) {
        CodeUtils.analyzeBitmap(path, callback);
    }

    /**
     * Writes the bitmap as a PNG into the app's picture folder when subscribed, and emits the file.
     */
    public static Observable<File> saveBitmap(Context context, Bitmap bitmap) {
        return Observable.fromCallable(() -> {
            File dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
            File file = new File(new File(dir, LocalConfig.DIR_NAME), System.currentTimeMillis() + ".png");
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        });
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The device's IPv4 address on its network; "" when it has none.
     */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("CommonUtils", "getIpAddress: " + e.getMessage());
        }
        return "";
    }
}
