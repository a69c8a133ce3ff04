/*
 * Shows a web page inside the activity in a WebView it builds itself, and lets that page call back
 * into the app through a JavaScript bridge registered as "blocknew". The static openers put a
 * serialized ActivityResult, a plain URL, a title and a game flag into the Intent. initIntent
 * turns these into the path to load and the title, and initView then builds the title bar and the
 * WebView from those fields and loads the path. Bridge methods run on a thread of their own, so
 * view and dialog work goes through runOnUiThread, and getToken reads the current page back
 * through pageUrl so that only pages whose origin is in OWN_ORIGINS get the token. Back navigation
 * walks the WebView history first, and the WebView is paused, resumed and destroyed along with the
 * activity.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.models.Account;
import org.dalrorix.blocknew.models.Invitation;
import org.dalrorix.blocknew.models.ShareInfo;
import org.dalrorix.blocknew.models.mall.ActivityResult;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.im.GroupDetailActivity;
import org.dalrorix.blocknew.ui.activity.im.IMUserDetailActivity;
import org.dalrorix.blocknew.ui.activity.mall.GoodsDetailsActivity;
import org.dalrorix.blocknew.ui.activity.mall.ShopActivity;
import org.dalrorix.blocknew.ui.activity.topic.TopicDetailsActivity;
import org.dalrorix.blocknew.ui.dialog.ShareDialog;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动 跳转
 */
public class EventWebActivity extends BaseActivity {

    /**
     * The layout has two title bars; initBar shows the normal one, hides the shipping one and
     * writes the same title into both.
     */
    @BindView(R.id.topNormal)
    View rlBarNormal;
    @BindView(R.id.topShipping)
    View rlBarShipping;
    @BindView(R.id.bar_title)
    TextView tvTitle;
    @BindView(R.id.bar_title_shipping)
    TextView tvTitleShipping;
    @BindView(R.id.bar_right_iv)
    ImageView ivRight;
    @BindView(R.id.wvContent)
    RelativeLayout wvContent;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Built in initIntent from the result's target or the url extra; when neither extra is given
     * it stays empty, and initWebView then loads nothing and shows a toast.
     */
    private String path = "";
    private String title = "";
    /**
     * When true, onPageFinished runs a script on each loaded page.
     */
    private boolean  game ;

    /**
     * Parsed from EXTRA_RESULT; it stays null when the activity is opened with only a URL, and
     * initBar then keeps the title from the Intent.
     */
    ActivityResult result;
    private static final String EXTRA_RESULT = "extra_result";
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String EXTRA_SHARE_ICON = "extra_share_icon";
    private static final String EXTRA_TYPE = "extra_type";


    /**
     * data is the text form of an ActivityResult, parsed only later in initIntent, where its
     * target becomes the page to load.
     */
    public static void openActivity(Activity activity, String data) {
        Intent intent = new Intent(activity, EventWebActivity.class);
        intent.putExtra(EXTRA_RESULT, data);
        SwitchActivityUtil.startActivity(activity, intent);
    }

    /**
     * This opener starts the activity directly instead of through SwitchActivityUtil; no result is
     * passed, so the bar shows the given title.
     */
    public static void openActivityJustUrl(Activity activity, String path, String title) {
        activity.startActivity(new Intent(activity, EventWebActivity.class).
                putExtra("url", path).putExtra(TITLE, title));
    }

    /**
     * Same as openActivityJustUrl plus the game flag, which only matters in onPageFinished.
     */
    public static void openActivityJustUrlWithType(Activity activity, String path, String title, boolean game) {
        activity.startActivity(new Intent(activity, EventWebActivity.class).
                putExtra("url", path).putExtra(TITLE, title).putExtra("game", game));
    }

    /**
     * initIntent handles the result first and the url second, so the page loaded is url while the
     * title and share button still come from the result.
     */
    public static void openActivity(Activity activity, String data, String url) {
        activity.startActivity(new Intent(activity, EventWebActivity.class).
                putExtra(EXTRA_RESULT, data).putExtra("url", url));
    }

    /**
     * Methods exposed to page scripts as window.blocknew; values returned by authorize and
     * getToken go straight back to the calling script.
     */
    public class EventJsInterface {
        @JavascriptInterface
        public void share_link(String result) {
            // 分享官方文章
            ActivityResult obj = new ActivityResult(result);
            // Uses the ActivityResult sent by the page, not the one this activity was opened with;
            // an empty share title falls back to the server-configured lottery title and empty
            // share content to the result's title.
            ShareInfo share = ShareInfo.build(ShareInfo.TYPE.WEB)
                    .setLink(obj.target)
                    .setTitle(TextUtils.isEmpty(obj.share_title) ? SpDao.getSeverConfigByKey("share-title-lottery") : obj.share_title)
                    .setText(TextUtils.isEmpty(obj.share_content) ? obj.title : obj.share_content)
                    .setImageUrl(obj.logo)
                    .setLocalData(obj.jsonStr);
            runOnUiThread(() -> new ShareDialog(EventWebActivity.this, share).show());
        }

        @JavascriptInterface
        public void navigate(String result) {
            // Opens a new instance of this activity with the page's string as EXTRA_RESULT, so it
            // must be in the form that ActivityResult parses.
            EventWebActivity.openActivity(activity, result);
        }

        /**
         * Builds the same share as the title-bar button in initBar, from the result this activity
         * was opened with.
         */
        @JavascriptInterface
        public void share() {
            // 分享
            ShareInfo share = ShareInfo.build(ShareInfo.TYPE.WEB)
                    .setLink(result.target)
                    .setTitle(TextUtils.isEmpty(result.share_title) ? SpDao.getSeverConfigByKey("share-title-lottery") : result.share_title)
                    .setText(TextUtils.isEmpty(result.share_content) ? result.title : result.share_content)
                    .setImageUrl(result.logo)
                    .setLocalData(result.jsonStr);
            runOnUiThread(() -> new ShareDialog(EventWebActivity.this, share).show());
        }

        @JavascriptInterface
        public void invite() {
            // 我的邀请（邀请码）
            if (CommonUtils.isLogin()) {
                runOnUiThread(() -> showLoading());
                // Queries Invitation records for the current user; when none comes back, a new
                // record with only customer_id set is saved, and its returned code goes into the
                // share link. The stream is bound to DESTROY so no dialog is shown after the
                // activity is gone.
                BlockNewApi.getInstance()
                        .query_new(Invitation.class,
                                Conditions.build().add("customer_id", BlockNewApi.getMeId()),
                                Filters.build(), 1)
                        .compose(EventWebActivity.this.<List<Invitation>>bindUntilEvent(ActivityEvent.DESTROY))
                        .flatMap(invitations -> {
                            // When several records come back, only the first one is used.
                            if (invitations.size() > 0)
                                return Observable.just(invitations.get(0));
                            else {
                                Invitation invitation = new Invitation();
                                invitation.customer_id = BlockNewApi.getMeId();
                                return BlockNewApi.getInstance().save_custom(invitation);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxSubscriber<Invitation>() {
                            @Override
                            public void _onNext(Invitation invitation) {
                                hintLoading();
                                // Example: with invitation code ABC the link is the configured
                                // share-link value followed by ?invitation_code=ABC.
                                new ShareDialog(EventWebActivity.this, ShareInfo.build(ShareInfo.TYPE.INVITATION)
                                        .setTitle(SpDao.getSeverConfigByKey("share-title"))
                                        .setText(SpDao.getSeverConfigByKey("share-content"))
                                        .setImageUrl(LocalConfig.URL_APP_IMAGE_DEFAULT_RECT)
                                        .setLink(SpDao.getSeverConfigByKey("share-link") + "?" + "invitation_code" +
                                                "=" + invitation.code))
                                        .show();
                            }
                        });
            } else {
                CommonUtils.goLogin(activity);
            }
        }

        @JavascriptInterface
        public String authorize() {
            //用户授权
            if (CommonUtils.isLogin()) {
                // The id goes back to the script at once; when logged out the login screen is
                // started and the empty string returned, so the page has to ask again after login.
                return BlockNewApi.getMeId();
            } else {

                CommonUtils.goLogin(activity);
                return "";
            }
        }

        @JavascriptInterface
        public void openNative(String extra) {
            //打开原生Activity
            try {
                // A missing type stays 0 and falls to the default case, so nothing opens; a
                // missing id or title is passed on as null.
                JSONObject object = new JSONObject(extra);
                int type = 0;
                if (object.has("type")) {
                    // getInt also accepts a numeric string such as "2"; any other value throws
                    // JSONException, which is caught below so that nothing opens.
                    type = object.getInt("type");
                }
                String id = null;
                if (object.has("id")) {
                    id = object.getString("id");
                }

                String title = null;
                if (object.has("title")) {
                    title = object.getString("title");
                }

                switch (type) {
                    case 1:
                        //店铺（商户）
                        ShopActivity.openActivity(activity, id);
                        break;
                    case 2:
                        //商品
                        GoodsDetailsActivity.openActivity(activity, id);
                        break;
                    case 3:
                        //话题
                        activity.startActivity(new Intent(activity, TopicDetailsActivity.class)
                                .putExtra("extra_topic_id", id));
                        break;
                    case 4:
                        //群聊
                        GroupDetailActivity.openActivity(activity, id);
                        break;
                    case 5:
                        //个人
                        IMUserDetailActivity.openActivity_customer(activity, id, title);

                        break;
                    default:
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        @JavascriptInterface
        public void saveImage(String url) {
            //保存图片
            runOnUiThread(() -> showLoading());
            // The save is observed on the main thread so that hintLoading and the toast run there;
            // the toast shows the saved Uri on success or the error message on failure.
            ImageLoadUtil.saveImage(url)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(uri -> {
                        hintLoading();
                        ToastUtil.show("保存成功！\n" + uri.toString());
                    }, e -> {
                        hintLoading();
                        ToastUtil.show("保存失败！\n" + e.getMessage());
                    });
        }

        @JavascriptInterface
        public String getToken() {
            //token, only for the app's own pages
            if (!isOwnPage(pageUrl())) {
                return "";
            }
            if (CommonUtils.isLogin()) {
                // Returns JSON such as {"token":"t","username":"u"}; key order in a HashMap is not
                // fixed, so scripts must read by key.
                Map map = new HashMap<>();
                map.put("token", SpDao.getAccount().token);
                map.put("username", SpDao.getAccount().username);
                return new Gson().toJson(map);
            } else {
                CommonUtils.goLogin(activity);
                return "";
            }
        }

        @JavascriptInterface // 添加此方法  才可以使用js
        public void open(String url) {
            // Intent.ACTION_VIEW 表示此 Intent可以用来启动浏览器或者其他第三方程序进行查看
            // (only those that may be opened from a web page: CATEGORY_BROWSABLE)
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With CATEGORY_BROWSABLE only activities that declare they may be opened from a link
            // can match; if none matches, startActivity throws ActivityNotFoundException.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(intent);
        }
    }

    @OnClick({R.id.bar_left_iv, R.id.bar_left_iv_shipping})
    void onClick(View view) {
        // The normal bar's back icon steps back in the WebView history and finishes the activity
        // only when there is no history left.
        switch (view.getId()) {
            case R.id.bar_left_iv:
                if (webView.canGoBack()){
                    webView.goBack();
                }else {
                    SwitchActivityUtil.finishActivity(this);

                }

                break;
        }
    }


    WebView webView;

    /**
     * The page now shown. The bridge runs on a thread of its own, and WebView answers only on the
     * main thread, so the bridge waits for it there.
     */
    private String pageUrl() {
        // The FutureTask runs getUrl on the main thread while this thread waits in get().
        // String.valueOf turns a null URL (no page loaded yet) into "null", whose origin matches
        // none of OWN_ORIGINS; an interrupted or failed wait gives "".
        FutureTask<String> url = new FutureTask<>(() -> webView.getUrl());
        runOnUiThread(url);
        try {
            return String.valueOf(url.get());
        } catch (InterruptedException | ExecutionException e) {
            return "";
        }
    }

    /**
     * Origins of the app's own pages: its server's, its H5 pages' and those of the pages that the
     * app opens here by name (the invitation code, 抢大奖 and the sales agreement).
     */
    private static final List<String> OWN_ORIGINS = Arrays.asList(origin(LocalConfig.BASE_URL),
            origin(LocalConfig.SHARE_URL_WEB_IN_APP), "https://www.app-host.example", "https://www.app.example", "https://app.example");

    /**
     * Compares scheme and authority only, so a page path never matters, while a different port or
     * http instead of https counts as another origin.
     */
    private static boolean isOwnPage(String url) {
        return OWN_ORIGINS.contains(origin(url));
    }

    private static String origin(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    @Override
    public void onBackPressed() {
        // Same rule as the normal bar's back icon: WebView history first, then the default back
        // handling.
        if (webView.canGoBack()){
            webView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(EXTRA_RESULT)) {
                result = new ActivityResult(intent.getStringExtra(EXTRA_RESULT));
                // Example: a target "p?a=1" becomes "p?a=1&inapp=true" and a target "p" becomes
                // "p?inapp=true"; either way a query already exists, so the id below is appended
                // with &.
                if (result.target.contains("?")) {
                    path = result.target + "&inapp=true";
                } else {
                    path = result.target + "?inapp=true";
                }
                if (CommonUtils.isLogin())
                    path += "&id=" + BlockNewApi.getMeId();
            }

            // Checked after the result, so a url extra replaces any path built from the result's
            // target.
            if (intent.hasExtra("url")) {
                String url = intent.getStringExtra("url");
                if (url.contains("?")) {
                    path = url + "&inapp=true";
                } else {
                    path = url + "?inapp=true";
                }
                if (CommonUtils.isLogin()) {
                    // When logged in, id and customer_id both carry the same user id.
                    path += "&id=" + BlockNewApi.getMeId();
                    path += "&customer_id=" + BlockNewApi.getMeId();

                    // Only pages under this prefix also get username and token, each appended only
                    // when non-empty; the account is read from the application object here, not
                    // from SpDao as in getToken.
                    if (path.startsWith("https://www.app-host.example/h5/#/code")) {
                        Account account = BlockNewApplication.getInstance().mAccount;
                        if (account != null) {
                            if (!TextUtils.isEmpty(account.username)) {
                                path += "&username=" + account.username;
                            }
                            if (!TextUtils.isEmpty(account.token)) {
                                path += "&token=" + account.token;
                            }
                        }
                    }

                }
            }
            // title stays "" when the extra is absent.
            if (intent.hasExtra(TITLE)) {
                title = intent.getStringExtra(TITLE);
            }

            if (intent.hasExtra("game")) {
                // Defaults to false when the extra holds no boolean.
                game = intent.getBooleanExtra("game", false);
            }
        }
    }

    @Override
    protected void initView() {
        // Both steps read the fields that initIntent set: the bar uses title and result, the
        // WebView uses path and game.
        initBar();
        initWebView();
    }

    private void initBar() {
        tvTitle.setText(title);
        tvTitleShipping.setText(title);
        // An exact match on this title turns on an invitation share whose link is the share-link
        // value followed directly by the user id, unlike invite(), which appends invitation_code.
        if (title.equals("邀请码")) {
            ivRight.setImageResource(R.drawable.icon_share);
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setOnClickListener(view -> new ShareDialog(this, ShareInfo.build(ShareInfo.TYPE.INVITATION)
                    .setTitle(SpDao.getSeverConfigByKey("share-title"))
                    .setText(SpDao.getSeverConfigByKey("share-content"))
                    .setImageUrl(LocalConfig.URL_APP_IMAGE_DEFAULT)
                    .setLink(SpDao.getSeverConfigByKey("share-link") + BlockNewApi.getMeId()))
                    .show());
        } else ivRight.setVisibility(View.GONE);

        rlBarNormal.setVisibility(View.VISIBLE);
        rlBarShipping.setVisibility(View.GONE);

        // A result overrides the Intent title, and when is_share is positive it replaces the right
        // icon's listener with a web share; with is_share at 0 the icon keeps whatever the title
        // check above set.
        if (result != null) {
            tvTitle.setText(result.title);
            tvTitleShipping.setText(result.title);

            if (result.is_share > 0) {
                ivRight.setVisibility(View.VISIBLE);
                ivRight.setImageResource(R.drawable.icon_share);
                ivRight.setOnClickListener(view -> {
                    ShareInfo share = ShareInfo.build(ShareInfo.TYPE.WEB)
                            .setLink(result.target)
                            .setTitle(TextUtils.isEmpty(result.share_title) ? SpDao.getSeverConfigByKey("share-title-lottery") : result.share_title)
                            .setText(TextUtils.isEmpty(result.share_content) ? result.title : result.share_content)
                            .setImageUrl(result.logo)
                            .setLocalData(result.jsonStr);
                    new ShareDialog(EventWebActivity.this, share).show();
                });
            }
        }
    }

    private void initWebView() {
        // Created in code rather than from the layout and added to wvContent at the end of this
        // method, which is why onDestroy removes it from there.
        webView = new WebView(this);
        //加入滚动条的风格
        webView.setScrollBarStyle(0);

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportMultipleWindows(true);
        //支持H5页面
        webSettings.setJavaScriptEnabled(true);
        //支持缩放  缩放按钮
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        //设置WebView加载页面中的图片
        webSettings.setLoadsImagesAutomatically(true);

        //style:1. LayoutAlignmentl.SINGLE_COLUMN:把所有内容放大WebView等宽的一列中
        //     2. LayoutAlignment.NARROW_COLUMNS：可能的话使所有列的宽度不超过屏幕宽度
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //设置自适应屏幕，两者合用
        webSettings.setLoadWithOverviewMode(true); //和setUseWideViewPort(true)一起解决网页自适应问题
        webSettings.setDomStorageEnabled(true); //主要是针对H5的，开启缓存机制
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        // LOAD_NO_CACHE sends every load to the network even though DOM storage and the app cache
        // are enabled.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBlockNetworkImage(false);

        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // Support javascript
        webView.setLayerType(View.LAYER_TYPE_NONE, null);

        //5.0以后的默认阻止混合内容，这里只放行图片等被动内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //设置 JS交互方式
        webView.addJavascriptInterface(new EventJsInterface(), "blocknew");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                Logger.e("EventWebActivity", "-------> onLoadResource url:" + url);
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时停止加载
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 页面加载完成
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
                // The script is run through a javascript: URL after every finished load and
                // depends on the page providing jQuery's $; without it the call fails only inside
                // the page.
                if (game) {
                    // 隐藏游戏页面的悬浮按钮
                    String  js =
                            "javascript:\t$(document).ready(function () {\n" +
                                    "console.log('测试');\n" +
                                    "$(\"#jssuspensionbtn\").hide();\n" +
                                    "});";
                    view.loadUrl(js);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 页面开始加载   在这显示
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            //WebChromeClient是辅助WebView处理Javascript的对话框，网站图标，网站title，加载进度等  监听

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100, which matches the ProgressBar's default maximum
                // of 100.
                progressBar.setProgress(newProgress);

            }
        });

        // With an empty path the blank WebView is still added below, so the screen shows only the
        // bar.
        if (!StringUtil.isEmpty(path)) {
            webView.loadUrl(path);
        } else {
            ToastUtil.show("传入的链接不能为空");
            Log.e("EventWebActivity", "initView() ---> 传入的链接不能为空");
        }
        // The layout params make the WebView fill wvContent; they are set after adding, which
        // replaces the defaults addView gave it.
        wvContent.addView(webView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers calls after onDestroy has cleared the field; webView.onPause
        // pauses the page's processing while the activity is not in front.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        //移除WebView
        if (webView != null) {
            // The WebView is detached from its parent before destroy(), and the field is cleared
            // so the onPause and onResume checks skip it afterwards.
            wvContent.removeAllViews();
            webView.removeAllViews();
            webView.destroy();
            webView=null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        // The layout must provide wvContent, progressBar and both title bars bound above.
        return R.layout.activity_index_webview;
    }
}
