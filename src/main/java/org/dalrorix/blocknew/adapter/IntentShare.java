/*
 * Each public method picks a target package and a display name and calls share, which builds one
 * image send intent. The intent carries the image Uri as EXTRA_STREAM and grants the receiving app
 * read access to it, so the Uri can point at content this app owns.
 */
package org.dalrorix.blocknew.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.dalrorix.blocknew.utils.common.ToastUtil;

/**
 * Hands a shared picture to another app on the phone through the system's send intent, addressed
 * to that app's package; when the app is missing the user is told so.
 */
public class IntentShare {

    private static final String PACKAGE_WECHAT = "com.tencent.mm";
    private static final String PACKAGE_QQ = "com.tencent.mobileqq";
    private static final String PACKAGE_QZONE = "com.qzone";
    private static final String PACKAGE_WEIBO = "com.sina.weibo";

    public static void shareToWeixinFriend(Context context, Uri uri) {
        share(context, uri, PACKAGE_WECHAT, "微信");
    }

    public static void shareToWeixinTimeLine(Context context, Uri uri) {
        share(context, uri, PACKAGE_WECHAT, "微信");
    }

    public static void shareToQQ(Context context, Uri uri) {
        share(context, uri, PACKAGE_QQ, "QQ");
    }

    public static void shareToQzone(Context context, Uri uri) {
        share(context, uri, PACKAGE_QZONE, "QQ空间");
    }

    public static void shareToWeibo(Context context, Uri uri) {
        share(context, uri, PACKAGE_WEIBO, "微博");
    }

    private static void share(Context context, Uri uri, String packageName, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // With a package set, the system chooser is skipped and only that app can take the intent.
        // If the app is not installed, startActivity throws ActivityNotFoundException, which is
        // caught below.
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("未安装" + appName);
        }
    }
}
