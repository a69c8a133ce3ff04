/*
 * Shows the screen after an order is paid. It adds up the paid orders passed in the intent into a
 * total with at least two decimals, shows it as the paid amount, and loads a mall web page in a
 * WebView below it. initIntent must run before initView, because initView reads mPrice and onClick
 * reads type, and both are set from the intent. The page calls back through EventJsInterface to
 * open native screens, share a link or save an image. Dialogs and the loading indicator from those
 * callbacks are posted to the main thread.
 */
package org.dalrorix.blocknew.ui.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.models.ShareInfo;
import org.dalrorix.blocknew.models.mall.ActivityResult;
import org.dalrorix.blocknew.models.mall.OrderResult;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.home.EventWebActivity;
import org.dalrorix.blocknew.ui.activity.im.GroupDetailActivity;
import org.dalrorix.blocknew.ui.activity.im.IMUserDetailActivity;
import org.dalrorix.blocknew.ui.activity.topic.TopicDetailsActivity;
import org.dalrorix.blocknew.ui.dialog.ShareDialog;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品购买完成页面
 */
public class FinishPayActivity extends BaseActivity {
    @BindView(R.id.wvContent)               WebView wvContent;
    @BindView(R.id.tvPay)                   TextView tvPay;
    @BindView(R.id.bar_left_iv)             ImageView vLeft;
    @BindView(R.id.bar_title)               TextView vTitle;
    @BindView(R.id.bar_bg)                  View vBar;
    @BindView(R.id.bar_line)                View vBarLine;

    /**
     * The orders received from the launching screen; this stays null when the intent has no
     * "results" extra.
     */
    private ArrayList<OrderResult> orderResults;
    /**
     * The paid total as text with at least two decimals; it stays "0.00" when no orders arrive.
     */
    private String mPrice = "0.00";
    /**
     * The goods_type of the last order in orderResults. In onClick, 0 opens the wait-to-ship order
     * tab and any other value opens the all-orders tab.
     */
    private int type = 0;
    @OnClick({R.id.bar_left_iv, R.id.tvBackHome, R.id.tvViewOrder})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvViewOrder:
                if (type == 0) {
                    OrderListActivity.openActivity(activity, activity.getString(R.string.tab_order_wait_send));
                } else {
                    OrderListActivity.openActivity(activity, activity.getString(R.string.tab_order_all));
                }
                break;
            // Back-home and the bar's back arrow both just close this screen.
            case R.id.tvBackHome:
            case R.id.bar_left_iv:
                SwitchActivityUtil.finishActivity(this);
                break;
        }
    }

    /**
     * 跳转
     *
     * @param activity 回调方法传递的this参数
     */
    public static void openActivity(Activity activity, ArrayList<OrderResult> results) {
        Intent intent = new Intent(activity, FinishPayActivity.class);
        // The key "results" must match the one initIntent checks and reads back.
        intent.putExtra("results", results);
        SwitchActivityUtil.startActivity(activity, intent);
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("results")) {
            orderResults = intent.getParcelableArrayListExtra("results");
            // The sum starts at 0.00 with scale 2, so it always prints at least two decimals.
            // BigDecimal addition keeps the larger scale, so the amounts "12.5" and "3" give 12.50
            // and then 15.50.
            BigDecimal b = new BigDecimal("0.00").setScale(2);
            for (OrderResult orderResult : orderResults) {
                // This is overwritten on each pass, so only the last order's goods_type survives
                // the loop.
                type = orderResult.goods_type;
                // Empty amounts are skipped. A non-numeric amount makes the BigDecimal constructor
                // throw NumberFormatException.
                if (!StringUtil.isEmpty(orderResult.order_amount))
                    b = b.add(new BigDecimal(orderResult.order_amount));
            }
            this.mPrice = b.toString();
        }
    }

    @Override
    protected void initView() {
        // The shared title bar is reused as a banner: the back arrow stays, the title and divider
        // are hidden, and the background becomes the payment-success image.
        vLeft.setImageResource(R.drawable.de_actionbar_back);
        vTitle.setVisibility(View.GONE);
        vBarLine.setVisibility(View.GONE);
        vBar.setBackgroundResource(R.drawable.icon_pay_success);

        // mPrice is already formatted by initIntent, so a total of 15.50 shows as 实付：￥15.50.
        tvPay.setText("实付：￥" + mPrice);

        initWebview("https://www.mall.example/h5/#/list");
    }

    private void initWebview(String url) {
        WebSettings wSet = wvContent.getSettings();
        wSet.setSupportMultipleWindows(true);
        wSet.setJavaScriptEnabled(true);
        wSet.setUseWideViewPort(true);
        wSet.setSupportZoom(true);
        wSet.setBuiltInZoomControls(true);
        wSet.setLoadsImagesAutomatically(true);
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wSet.setLoadWithOverviewMode(true);
        wSet.setDomStorageEnabled(true);
        wSet.setAppCacheEnabled(true);
        wSet.setAllowFileAccess(true);
        // LOAD_NO_CACHE sends every load to the network instead of answering from the cache.
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wSet.setBlockNetworkImage(false);
        wSet.setDefaultTextEncodingName("utf-8"); // 设置字符集
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        wvContent.setLayerType(View.LAYER_TYPE_NONE, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content modes exist only from Lollipop on. Compatibility mode lets an HTTPS
            // page load some plain-HTTP subresources, such as images.
            wSet.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Page scripts reach EventJsInterface as the global object "blocknew", for example
        // blocknew.navigate(url). Only methods marked @JavascriptInterface are exposed.
        wvContent.addJavascriptInterface(new EventJsInterface(), "blocknew");
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书无效时不加载页面
            }
        });
        // An empty url loads nothing; otherwise the inapp=true flag is appended to the end before
        // loading.
        if (!StringUtil.isEmpty(url)) {
            url += "?inapp=true";
            wvContent.loadUrl(url);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_finish_pay;
    }

    /**
     * WebView calls these methods on its own background thread, not the main thread, so dialogs
     * are shown through runOnUiThread.
     */
    public class EventJsInterface {
        @JavascriptInterface
        public void navigate(String url) {
            // Opens the given url in EventWebActivity, a separate web screen, instead of in this
            // WebView.
            EventWebActivity.openActivity(activity, url);
        }

        @JavascriptInterface
        public void share_link(String url) {

            // ActivityResult is built from the passed string, and its target, logo and jsonStr
            // fill the share card. An empty share_title falls back to the server config value
            // "share-title-lottery", and an empty share_content falls back to the result's title.
            ActivityResult result = new ActivityResult(url);
            ShareInfo shareInfo = ShareInfo.build(ShareInfo.TYPE.WEB)
                    .setLink(result.target)
                    .setTitle(TextUtils.isEmpty(result.share_title) ? SpDao.getSeverConfigByKey("share-title-lottery") : result.share_title)
                    .setText(TextUtils.isEmpty(result.share_content) ? result.title : result.share_content)
                    .setImageUrl(result.logo)
                    .setLocalData(result.jsonStr);

            runOnUiThread(() -> new ShareDialog(FinishPayActivity.this, shareInfo).show());
        }

        @JavascriptInterface
        public void openNative(String url) { // {"type": "id": "title":}
            int type = 0;
            String id = null;
            String title = null;
            try {
                JSONObject jsonObject = new JSONObject(url);
                if (jsonObject.has("type")) type = jsonObject.getInt("type");
                if (jsonObject.has("id")) id = jsonObject.getString("id");
                if (jsonObject.has("title")) title = jsonObject.getString("title");
                switch (type) {
                    case 1: //对应商店
                        ShopActivity.openActivity(activity, id);
                        break;
                    case 2: //对应商品
                        GoodsDetailsActivity.openActivity(activity, id);
                        break;
                    case 3: //对应话题
                        activity.startActivity(new Intent(activity, TopicDetailsActivity.class)
                                .putExtra("extra_topic_id", id));
                        break;
                    case 4: //对应群组
                        GroupDetailActivity.openActivity(activity, id);
                        break;
                    case 5:
                        IMUserDetailActivity.openActivity_customer(activity, id, title);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void saveImage(String imgUrl) {
            runOnUiThread(() -> showLoading());
            // The save result is observed on the main thread. Both success and failure hide the
            // loading indicator before toasting either the saved uri or the error message.
            ImageLoadUtil.saveImage(imgUrl)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(uri -> {
                        hintLoading();
                        ToastUtil.show("保存成功！\n" + uri.toString());
                    }, error -> {
                        hintLoading();
                        ToastUtil.show("保存失败！\n" + error.getMessage());
                    });
        }
    }
}
