/*
 * Shows a web page in a WebView built in code, under one of two title bars picked by a type flag,
 * and gives the page a JavaScript bridge to open native screens, share, save images or hand URLs
 * to other apps. The static openActivity methods put title, path, type and share icon into the
 * intent. initIntent reads them, and type 2 adds the user id to the path. initView needs those
 * fields already set, because it uses them to set up the bar and to load the page. Bridge methods
 * are called off the main thread, so the ones that touch views post their work to it.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.models.ShareInfo;
import org.dalrorix.blocknew.models.mall.ActivityResult;
import org.dalrorix.blocknew.models.mall.Shop;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.im.GroupDetailActivity;
import org.dalrorix.blocknew.ui.activity.im.IMUserDetailActivity;
import org.dalrorix.blocknew.ui.activity.mall.GoodsDetailsActivity;
import org.dalrorix.blocknew.ui.activity.mall.ShopActivity;
import org.dalrorix.blocknew.ui.activity.topic.TopicDetailsActivity;
import org.dalrorix.blocknew.ui.dialog.ShareDialog;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexWebViewActivity extends BaseActivity {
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

    /**
     * Built in initWebview rather than inflated from the layout, then added as a full-size child
     * of wvContent.
     */
    WebView webView;

    private static final String TITLE = "title";
    private static final String PATH = "path";
    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_SHARE_ICON = "extra_share_icon";
    private String title = "";//标题
    private String path = "";//链接
    private int type = 0;//1时使用shipping标题栏,2时链接追加用户id
    private String share_icon ;//分享图标

    /**
     * Both back arrows, on the normal bar and on the shipping bar, close the screen the same way.
     */
    @OnClick({R.id.bar_left_iv, R.id.bar_left_iv_shipping})
    void onClick() {
        SwitchActivityUtil.finishActivity(this);
    }


    /**
     * 通用打开h5
     *
     * @param activity
     * @param title
     * @param url
     */
    public static void openActivity(Activity activity, String title, String url, int type) {
        // The type given here is used as is: 1 switches to the shipping bar, and 2 makes
        // initIntent add the user id to url.
        Intent intent = new Intent(activity, IndexWebViewActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(PATH, url);
        intent.putExtra(EXTRA_TYPE, type);
        SwitchActivityUtil.startActivity(activity, intent);
    }

    /**
     * 打开商铺详情
     *
     * @param activity
     * @param shop
     */
    public static void openActivity(Activity activity, Shop shop) {
        // Always uses type 2, so the current user's id is added to shop.target; for example,
        // "page?s=1" with user 42 becomes "page?s=1&id=42".
        Intent intent = new Intent(activity, IndexWebViewActivity.class);
        intent.putExtra(TITLE, shop.title);
        intent.putExtra(PATH, shop.target);
        intent.putExtra(EXTRA_TYPE, 2);
        intent.putExtra(EXTRA_SHARE_ICON,shop.logo);
        SwitchActivityUtil.startActivity(activity, intent);
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(TITLE))
                title = StringUtil.getSecure(intent.getStringExtra(TITLE));
            if (intent.hasExtra(PATH))
                path = StringUtil.getSecure(intent.getStringExtra(PATH));
            // The type is read only when the extra exists; otherwise it stays 0 and the normal bar
            // is used.
            if (intent.hasExtra(EXTRA_TYPE)) {
                type = intent.getIntExtra(EXTRA_TYPE, 0);
                if(type==2){
                    // Adds with "&", so the path is expected to already contain a query string;
                    // the id comes from BlockNewApi at launch time, not from the intent.
                    path+="&id="+ BlockNewApi.getMeId();
                }
            }
            if(intent.hasExtra(EXTRA_SHARE_ICON))
                share_icon = intent.getStringExtra(EXTRA_SHARE_ICON);
        }
    }


    @Override
    protected void initView() {
        initBar();
        initWebview();
    }

    @Override
    public void onBackPressed() {
        // Only type 1 bypasses the default back handling and closes through SwitchActivityUtil.
        if (type == 1)
            SwitchActivityUtil.finishActivity(this);
        else
            super.onBackPressed();
    }

    private void initBar() {
        // Both bar titles get the same text, so whichever bar is visible shows it.
        tvTitle.setText(title);
        tvTitleShipping.setText(title);
        if (type == 1) {
            rlBarNormal.setVisibility(View.GONE);
            rlBarShipping.setVisibility(View.VISIBLE);
        } else {
            rlBarNormal.setVisibility(View.VISIBLE);
            rlBarShipping.setVisibility(View.GONE);
        }
    }

    private void initWebview() {
        // Each launch creates a new WebView with the activity as its context.
        webView = new WebView(this);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportMultipleWindows(true);
        //让WebView能够执行javaScript
        webSettings.setJavaScriptEnabled(true);
        //设置自适应
        webSettings.setUseWideViewPort(true);
        //设置browser支持多点触摸缩放
        webSettings.setSupportZoom(true);
        //设置WebView控制条
        webSettings.setBuiltInZoomControls(true);
        //设置WebView自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置排版
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        //启用WebView的DOM存储API
        webSettings.setDomStorageEnabled(true);
        //开启application Cache功能
        webSettings.setAppCacheEnabled(true);
        //设置可通过file://访问SD卡的资源
        webSettings.setAllowFileAccess(true);
        //设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //不阻止加载网络图片
        webSettings.setBlockNetworkImage(false);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        //允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //不使用独立图层
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        //启用Mixed content
        // 在Lollipop或者之上，如果WebView想要混合HTTP和HTTPS的内容。
        // 比如在一个HTTPS的网址上显示网络图片，那么你必须明确需要显示这些资源。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // The page reaches the methods of EventJsInterface marked @JavascriptInterface as
        // window.blocknew, for example blocknew.navigate(url).
        webView.addJavascriptInterface(new EventJsInterface(), "blocknew");

        webView.setWebViewClient(new WebViewClient() {
            //ssl证书错误
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling drops the request that has the certificate error instead of loading
                // it.
                handler.cancel();
            }
        });

        // With an empty path nothing is loaded; the toast and log report it, and the blank WebView
        // is still added below.
        if (!StringUtil.isEmpty(path))
            webView.loadUrl(path);
        else {
            ToastUtil.show("传入的链接不能为空");
            Log.e("IndexWebViewActivity", "initView() ---> 传入的链接不能为空");
        }

        wvContent.addView(webView);
        // The layout params are set after addView, so the WebView fills wvContent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_index_webview;
    }

    /**
     * An inner class, so its methods can use the enclosing activity for UI work, runOnUiThread and
     * starting screens.
     */
    public class EventJsInterface {

        @JavascriptInterface
        public void navigate(String url) {
            // Opens the URL in EventWebActivity rather than in this WebView.
            EventWebActivity.openActivity(activity, url);
        }

        @JavascriptInterface
        public void share_link(String url) {
            //分享的方法
            ActivityResult activityResult = new ActivityResult(url);
            ShareInfo shareInfo = ShareInfo.build(ShareInfo.TYPE.WEB)
                    .setLink(activityResult.target)
                    .setTitle(TextUtils.isEmpty(activityResult.share_title)? SpDao.getSeverConfigByKey("share-title-lottery"):activityResult.share_title)
                    .setText(TextUtils.isEmpty(activityResult.share_content)?activityResult.title:activityResult.share_content)
                    .setImageUrl(activityResult.logo)
                    .setLocalData(activityResult.jsonStr);

            // The dialog must be created on the UI thread, and bridge calls do not arrive there.
            runOnUiThread(() -> new ShareDialog(IndexWebViewActivity.this, shareInfo).show());
        }

        @JavascriptInterface
        public void openNative(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Missing keys keep these defaults; type 0 matches no case, so nothing opens,
                // while a missing id is passed on as null.
                int type = 0;
                String id = null;
                String title = null;
                if(jsonObject.has("type"))
                    type = jsonObject.getInt("type");
                if(jsonObject.has("id"))
                    id = jsonObject.getString("id");
                if(jsonObject.has("title"))
                    title = jsonObject.getString("title");

                // 1 opens a shop, 2 a goods detail, 3 a topic, 4 a group, and 5 a user detail that
                // also gets the title.
                switch (type){
                    case 1:
                        ShopActivity.openActivity(activity,id);
                        break;
                    case 2:
                        GoodsDetailsActivity.openActivity(activity,id);
                        break;
                    case 3:
                        activity.startActivity(new Intent(activity,TopicDetailsActivity.class).putExtra("extra_topic_id",id));
                        break;
                    case 4:
                        GroupDetailActivity.openActivity(activity,id);
                        break;
                    case 5:
                        IMUserDetailActivity.openActivity_customer(activity,id,title);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        @JavascriptInterface
        public void saveImage(String image) {
            // The loading view is shown on the UI thread, while the save itself runs through the
            // Observable from ImageLoadUtil.
            runOnUiThread(() -> showLoading());
            ImageLoadUtil.saveImage(image)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(uri -> {
                                hintLoading();
                                // On success the toast shows the Uri the image was saved to.
                                ToastUtil.show("保存成功！\n" + uri.toString());
                            },
                            e -> {
                                hintLoading();
                                ToastUtil.show("保存失败！\n" + e.getMessage());
                            }
                    );

        }

        @JavascriptInterface
        public void open(String url){
            // The string is parsed as given, with no check of its scheme, and sent out as an
            // ACTION_VIEW intent.
            Uri uri = Uri.parse(url);
            Intent intent =  new Intent(Intent.ACTION_VIEW,uri);
            // only what may be opened from a web page: a browser, or an app's browsable links
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // If no activity can handle the intent, startActivity throws
            // ActivityNotFoundException, which nothing here catches.
            startActivity(intent);
        }

    }
}
