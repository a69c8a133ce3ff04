/*
 * Shows one poster's page in a WebView and, after a five-second on-screen countdown, reports the
 * view so that a logged-in user receives coins. initIntent reads the Poster from the launch
 * intent. initView then sets up the share button, starts the countdown and loads the poster URL,
 * all from that same poster. When the countdown completes, send() posts a Viewer record and shows
 * the coin amount in a toast. The countdown subscription is kept in mdDisposable and disposed in
 * onDestroy.
 */
package org.dalrorix.blocknew.ui.activity.poster;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.models.Poster;
import org.dalrorix.blocknew.models.ShareInfo;
import org.dalrorix.blocknew.models.Viewer;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.dialog.ShareDialog;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/*
 * description 广告详情页面，浏览5秒后领取牛刀。
 */
public class PosterDetailsActivity extends BaseActivity {


    @BindView(R.id.bar_right_iv)
    ImageView ivRight;
    @BindView(R.id.bar_title)
    TextView vTitle;
    @BindView(R.id.tv_time)
    TextView vTime;
    @BindView(R.id.wvContent)
    WebView wvContent;
    /**
     * Countdown subscription from initView. onDestroy disposes it, so a page closed before the
     * five seconds end never reaches send().
     */
    Disposable mdDisposable;

    /**
     * Set in initIntent and read by the share button, send() and initWebview, so initView relies
     * on initIntent having filled it first.
     */
    private Poster poster;

    public static void openActivity(BaseActivity activity, Poster poster) {
        // The extra key "poster" must match the key that initIntent reads back.
        activity.startActivity(new Intent(activity, PosterDetailsActivity.class)
                .putExtra("poster", poster));
    }

    @OnClick(R.id.bar_left_iv)
    void onClick(){
        finish();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_poster_details;
    }

    @Override
    public void initIntent() {
        poster = getIntent().getParcelableExtra("poster");
    }

    @Override
    protected void initView() {
        PosterDetailsActivity activity = this;
        vTitle.setText("广告详情");
        ivRight.setImageResource(R.drawable.icon_share);
        ivRight.setOnClickListener(v -> {
            // The share title comes from the server config key share-title-poster, with a built-in
            // title used when that value is empty. The id, link, text, image and the poster's JSON
            // all come from the current poster.
            ShareInfo info = ShareInfo.build(ShareInfo.TYPE.POSTER)
                    .setId(poster.id)
                    .setLink(poster.url)
                    .setTitle(TextUtils.isEmpty(SpDao.getSeverConfigByKey("share-title-poster"))? "区块牛广告":SpDao.getSeverConfigByKey("share-title-poster"))
                    .setText(poster.title).setImageUrl(poster.media).setLocalData(poster.toJsonString());
            new ShareDialog(activity, info).show();
        });
        ivRight.setVisibility(View.VISIBLE);
        vTime.setText("当前页面浏览5秒后,可领取牛刀");
        // intervalRange(0, 6, 0, 1, SECONDS) emits 0 through 5, the first at once and then one per
        // second, so the label reads 5, 4, 3, 2, 1, 0. After the sixth tick, about five seconds
        // in, it completes, hides the label and calls send(). observeOn moves these updates onto
        // the main thread, because the timer ticks off it.
        mdDisposable = Flowable.intervalRange(0, 6, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(i -> {
                    vTime.setText("当前页面浏览" + (5 - i) + "秒后,可领取牛刀");
                }).doOnComplete(() -> {
                    vTime.setVisibility(View.GONE);
                    send();
                }).subscribe();
        initWebview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mdDisposable.dispose();
    }

    private void send(){
        // Only logged-in users are reported; otherwise the countdown ends with nothing sent and no
        // message.
        if (CommonUtils.isLogin()){
            Viewer viewer = new Viewer();
            viewer.customer_id = BlockNewApi.getMeId();
            viewer.poster_id = poster.id;
            // bindToLifecycle ties the request to the activity. The toast shows the coins field of
            // the Viewer the server returns, not of the one sent.
            BlockNewApi.getInstance().save_new(viewer)
                    .compose(this.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Viewer>() {
                        @Override
                        public void _onNext(Viewer viewer) {
                            ToastUtil.show("赠送+"+viewer.coins+"牛刀");
                        }
                    });
        }
    }

    private void initWebview() {
        wvContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = wvContent.getSettings();
        webSettings.setSupportMultipleWindows(true);
        // JavaScript, DOM storage and script-opened windows are enabled for the poster page. Wide
        // viewport together with overview mode fits the page to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);// 支持viewport
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        // LOAD_NO_CACHE makes each load go to the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBlockNetworkImage(false); // 是否阻止网络图像
        webSettings.setDefaultTextEncodingName("utf-8"); // 设置编码格式
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        wvContent.setLayerType(View.LAYER_TYPE_NONE, null);

        // 混合内容使用兼容模式加载，不加载http脚本和框架
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from Lollipop on, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        wvContent.setWebViewClient(new WebViewClient() {// 解决在本app加载，而不是跳转到系统浏览器
            @Override
            public void onLoadResource(WebView view, String url) {
                Logger.e("EventWebActivity", "-------> onLoadResource url:" + url);
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时取消加载
                handler.cancel();
            }
        });

        // An empty poster URL loads nothing and only shows a toast and writes an error log.
        if (!StringUtil.isEmpty(poster.url)) {
            wvContent.loadUrl(poster.url);
        } else {
            ToastUtil.show("传入的链接不能为空");
            Log.e("IndexWebViewActivity", "initView() ---> 传入的链接不能为空");
        }
    }

}
