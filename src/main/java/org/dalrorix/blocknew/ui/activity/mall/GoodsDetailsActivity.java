/*
 * Shows one mall product. initView lays out the screen and, given a goods id from the launching
 * intent, fetches the product. The product then fills the image carousel, prices, shop block, up
 * to three related products, a spec summary and a web page with the details. The fetched goods
 * object and the GoodsItemChooseDialog built from it are shared state, and every action that needs
 * them first checks that goods is loaded. The dialog's callback either adds the chosen spec to the
 * cart or stores it and opens an order screen. The intent's goodsType picks the bottom buttons,
 * falling back to the product's own type once loaded, and the detail WebView follows the
 * activity's pause, resume and destroy calls.
 */
package org.dalrorix.blocknew.ui.activity.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mob.analysdk.AnalySDK;
import com.youth.banner.Banner;
import com.zhihu.matisse.internal.utils.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.SafeWebChromeClient;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.models.ShareInfo;
import org.dalrorix.blocknew.models.mall.Goods;
import org.dalrorix.blocknew.models.mall.GoodsAttr;
import org.dalrorix.blocknew.models.mall.GoodsCart;
import org.dalrorix.blocknew.models.mall.GoodsCartManager;
import org.dalrorix.blocknew.models.mall.Result;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.dialog.GoodsItemChooseDialog;
import org.dalrorix.blocknew.ui.dialog.ShareDialog;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.PhotoUtil;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.glide.GlideImageLoader;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * 商品详情
 */
public class GoodsDetailsActivity extends BaseActivity {
    @BindView(R.id.rlImageWheel)
    RelativeLayout rlImageWheel; //轮播图容器
    @BindView(R.id.vGapSpecification)
    View vGapSpecification;
    @BindView(R.id.ivShopAvatar)
    ImageView ivShopAvatar; //店铺头像
    @BindView(R.id.tvName)
    TextView tvName; //商品名称
    @BindView(R.id.tvPriceSale)
    TextView tvPriceSale; //商品现价
    @BindView(R.id.tvPriceOriginal)
    TextView tvPriceOriginal; //商品原价
    @BindView(R.id.tvShopName)
    TextView tvShopName; //店铺名称
    @BindView(R.id.tvCity)
    TextView tvCity;
    @BindView(R.id.tvSpecificationDescription)
    TextView tvSpecificationDescription; //右侧分类


    @BindView(R.id.rlSpecification)
    RelativeLayout rlSpecification; //分类
    @BindView(R.id.rl_more_goods)
    RelativeLayout rlMoreGoods;
    @BindView(R.id.iv_others_goods0)
    ImageView ivGoods0;
    @BindView(R.id.iv_others_goods1)
    ImageView ivGoods1;
    @BindView(R.id.iv_others_goods2)
    ImageView ivGoods2;
    @BindView(R.id.tv_others_goods0)
    TextView tvGoods0;
    @BindView(R.id.tv_others_goods1)
    TextView tvGoods1;
    @BindView(R.id.tv_others_goods2)
    TextView tvGoods2;

    @BindView(R.id.rl_btn_canCart)
    RelativeLayout rlBtnCanCart;
    @BindView(R.id.rl_btn_justBuy)
    RelativeLayout rlBtnJustBuy;

    @BindView(R.id.tvDetailsEmpty)
    TextView tvDetailsEmpty;
    @BindView(R.id.bar_right_iv)
    ImageView ivRight; //右边图标
    @BindView(R.id.rlWebView)
    RelativeLayout rlWebView;
    @BindView(R.id.scroll)
    ScrollView scrollView;
    @BindView(R.id.bar_line)
    View vTopLine;

    @BindView(R.id.ll_bg)
    LinearLayout vTopBar;

    /**
     * Created only when the loaded product has a detail URL and stays null otherwise, which is why
     * the lifecycle methods test it before use.
     */
    private WebView webView;

    /**
     * Null until the detail request returns a non-empty list; click handlers treat null as "not
     * loaded yet" and show an error toast.
     */
    private Goods goods;
    /**
     * Built in initDetailsView right after goods is assigned, so a non-null goods also means this
     * dialog exists; it is dismissed and released in onDestroy.
     */
    GoodsItemChooseDialog dialog;
    private String goodsId;
    private String supplier_id;//所有者ID

    /**
     * The three related-product image and text slots, filled in initView in the same order, so
     * index i in both lists refers to the same slot.
     */
    private ArrayList<ImageView> OtherGoodsImages = new ArrayList<>();
    private ArrayList<TextView> OtherGoodsTexts = new ArrayList<>();
    /**
     * -1 means the launcher gave no type; in that case the loaded product's goods_type decides the
     * buttons.
     */
    private int goods_type = -1;

    /**
     * This does the same shop jump as the llShop case, with its own tracking label.
     */
    @OnClick({R.id.ll_more_goods, R.id.rl_others_goods0, R.id.rl_others_goods1, R.id.rl_others_goods2})
    void goShop() {
        // Tracking events are sent only in release builds, and the same guard wraps every
        // analytics call in this class.
        if (LocalConfig.isVersionRelease) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("功能点", "进店");
            AnalySDK.trackEvent("商品详情", map);
        }
        if (goods != null)
            ShopActivity.openActivity(this, goods.supplier_id, goods.supplier_name, goods.supplier_logo,
                    goods.supplier_customer_id);
        else ToastUtil.show(getString(R.string.goods_jump_error));
    }

    /**
     * The buy, add-to-cart and customer-chat handlers require login and otherwise send the user to
     * the login flow; spec choice, share and shop navigation do not. dialog.show receives 0 from
     * the spec row, 1 from add to cart and 2 from either buy button.
     */
    @OnClick({R.id.llShop, R.id.bar_left_iv, R.id.tvAddCar, R.id.tvBuy, R.id.rlSpecification, R.id.bar_right_iv,
            R.id.tvJustBuy, R.id.rlEnterShop, R.id.llService})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                SwitchActivityUtil.finishActivity(this);
                break;
            case R.id.bar_right_iv:
                if (goods != null) share();
                else ToastUtil.show(getString(R.string.goods_jump_error));
                break;
            case R.id.llShop:
            case R.id.rlEnterShop:
                if (goods != null) {
                    if (LocalConfig.isVersionRelease) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("功能点", "店铺");
                        AnalySDK.trackEvent("商品详情", map);
                    }
                    ShopActivity.openActivity(this, goods.supplier_id, goods.supplier_name, goods.supplier_logo,
                            goods.supplier_customer_id);
                } else ToastUtil.show(getString(R.string.goods_jump_error));
                break;
            case R.id.llService:
                //客服
                if (CommonUtils.isLogin()) {
                    if (goods != null) {
                        if (LocalConfig.isVersionRelease) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("功能点", "客服");
                            AnalySDK.trackEvent("商品详情", map);
                        }
                        IMUtil.openPrivateChat(activity, goods.supplier_customer_id, goods.supplier_name);
                    } else ToastUtil.show(getString(R.string.goods_jump_error));
                } else CommonUtils.goLogin(this);
                break;
            case R.id.tvAddCar: //加入购物车
                if (CommonUtils.isLogin()) {
                    if (goods != null) {
                        if (LocalConfig.isVersionRelease) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("功能点", "购物车");
                            AnalySDK.trackEvent("商品详情", map);
                        }
                        dialog.show(1);
                    } else ToastUtil.show(getString(R.string.goods_jump_error));
                } else CommonUtils.goLogin(this);
                break;
            case R.id.tvBuy:  //购买
            case R.id.tvJustBuy:
                if (CommonUtils.isLogin()) {
                    if (goods != null) {
                        if (LocalConfig.isVersionRelease) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("功能点", "购买");
                            AnalySDK.trackEvent("商品详情", map);
                        }
                        dialog.show(2);
                    } else ToastUtil.show(getString(R.string.goods_jump_error));
                } else CommonUtils.goLogin(this);
                break;
            case R.id.rlSpecification:
                if (goods != null) dialog.show(0);
                else ToastUtil.show(getString(R.string.goods_jump_error));
                break;
        }
    }

    /**
     * 分享好友
     */
    private void share() {
        if (LocalConfig.isVersionRelease) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("功能点", "分享");
            AnalySDK.trackEvent("商品详情", map);
        }

        // Falls back to the app's default image URL when the product has no thumbnail, so the
        // share card always gets an image URL.
        String urlImage = LocalConfig.URL_APP_IMAGE_DEFAULT;
        if (!StringUtil.isEmpty(goods.image_thumb)) {
            urlImage = goods.image_thumb;
        }

        // The title comes from the server config entry "share-title-goods", the text is the
        // product name, and the id identifies the product for the GOODS share type.
        ShareInfo shareInfo = ShareInfo.build(ShareInfo.TYPE.GOODS)
                .setId(goods.id)
                .setTitle(SpDao.getSeverConfigByKey("share-title-goods"))
                .setText(goods.name)
                .setImageUrl(urlImage);

        new ShareDialog(this, shareInfo).show();
    }


    /**
     * Every launcher puts the id under "goodsId"; the overloads differ only in whether they also
     * add "supplier_id" or "goodsType", which initIntent reads back.
     */
    public static void openActivity(Activity activity, String id) {
        Intent intent = new Intent(activity, GoodsDetailsActivity.class);
        intent.putExtra("goodsId", id);
        SwitchActivityUtil.startActivity(activity, intent);
    }

    //携带所有者ID
    public static void openActivity(Activity activity, String id, String supplierId) {
        Intent intent = new Intent(activity, GoodsDetailsActivity.class);
        intent.putExtra("goodsId", id);
        intent.putExtra("supplier_id", supplierId);

        SwitchActivityUtil.startActivity(activity, intent);
    }

    /**
     * Takes a plain Context, which need not be an Activity, so it starts the screen directly
     * instead of through SwitchActivityUtil.
     */
    public static void openActivity(Context activity, String id) {
        Intent intent = new Intent(activity, GoodsDetailsActivity.class);
        intent.putExtra("goodsId", id);
        activity.startActivity(intent);
    }

    public static void openActivity(Activity activity, String id, int goods_type) {
        Intent intent = new Intent(activity, GoodsDetailsActivity.class);
        intent.putExtra("goodsId", id);
        intent.putExtra("goodsType", goods_type);

        SwitchActivityUtil.startActivity(activity, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_details;
    }

    @Override
    public void initIntent() {
        Intent intent = this.getIntent();
        if (intent != null) {
            goodsId = intent.getStringExtra("goodsId");
            // goodsType defaults to -1 when absent, keeping the "no type given" meaning.
            // supplier_id stays null unless the supplier overload was used, and a null value keeps
            // it out of the detail query.
            goods_type = intent.getIntExtra("goodsType", -1);
            //加入所有者ID
            supplier_id = intent.getStringExtra("supplier_id");
        }
    }

    @Override
    protected void onDestroy() {
        // The choice dialog is dismissed and dropped before the activity goes away.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // The WebView is detached from its container before destroy(), because Android expects a
        // WebView to be out of the view hierarchy when it is destroyed; super.onDestroy runs last.
        if (webView != null) {
            rlWebView.removeAllViews();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The detail page is paused and resumed together with the activity.
        if (webView != null) webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
    }

    @Override
    protected void initView() {
        // A translucent status bar lets the carousel area draw under the status bar.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        GoodsDetailsActivity activity = this;
        // The top bar stays transparent while the carousel is visible and turns white with a
        // divider once the carousel has scrolled up past it. alphaH is the carousel's on-screen
        // top at which its bottom edge reaches the bar's height. With a 1080 px carousel and a 150
        // px bar, alphaH is -930, so the bar turns white once the carousel top is above y = -930,
        // that is once its bottom is above y = 150. Heights are read on each scroll, so the
        // carousel height set later in initView is the one used.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() ->
        {
            int wheelH = rlImageWheel.getHeight();
            int toolbarH = vTopBar.getHeight();
            int alphaH = toolbarH - wheelH;
            int[] local = new int[2];
            rlImageWheel.getLocationOnScreen(local);
            if (alphaH > local[1]) {
                vTopBar.setBackgroundColor(Color.parseColor("#ffffff"));
                vTopLine.setBackgroundColor(CommonUtils.getColor(R.color.c_line));
            } else {
                vTopBar.setBackgroundColor(Color.parseColor("#00000000"));
                vTopLine.setBackgroundColor(Color.parseColor("#00000000"));
            }
        });
        // Each related-product image is a square one third of the window width less 32 dp. At 1080
        // px wide and 3 px per dp this is (1080 - 96) / 3 = 328 px. One LayoutParams object is
        // shared by all three views.
        int size = (int) ((BlockNewApplication.getWindWidth() - SizeUtils.dp2px(this.activity, 32)) / 3f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        ivGoods0.setLayoutParams(params);
        ivGoods1.setLayoutParams(params);
        ivGoods2.setLayoutParams(params);
        OtherGoodsImages.add(ivGoods0);
        OtherGoodsImages.add(ivGoods1);
        OtherGoodsImages.add(ivGoods2);
        OtherGoodsTexts.add(tvGoods0);
        OtherGoodsTexts.add(tvGoods1);
        OtherGoodsTexts.add(tvGoods2);

        // The intent's type is applied now so the buttons are set before the request returns;
        // _onNext may replace them.
        initBuyBtn(goods_type);

        // The carousel container is made as tall as the window is wide, giving a square area.
        ViewGroup.LayoutParams vp = rlImageWheel.getLayoutParams();
        vp.height = BlockNewApplication.getWindWidth();
        rlImageWheel.setLayoutParams(vp);
        // Any bus event tagged "finish_after_success" closes this screen.
        registerRxBus(RxBusEvent.class, event ->
        {
            if ("finish_after_success".equals(event.getTag()))
                SwitchActivityUtil.finishActivity(activity);
        });
        ivRight.setImageResource(R.drawable.icon_share);
        ivRight.setVisibility(View.VISIBLE);

        if (goods != null) initDetailsView();
        else if (!StringUtil.isEmpty(goodsId)) {
            // The query always filters by id and adds supplier_id only when the launcher passed
            // one.
            Conditions conditions = Conditions.build().add("id", goodsId);
            if (supplier_id != null){
                conditions.add("supplier_id", supplier_id);
            }
            // bindToLifecycle ties the request to this activity's lifecycle, so the callback is
            // not delivered after the screen ends.
            MallDao.getInstance().getGoodsDetails(conditions, Filters.build()).compose(bindToLifecycle())
                    .subscribe(new RxSubscriber<ArrayList<Goods>>() {
                        @Override
                        public void _onNext(ArrayList<Goods> goodsList) {
                            // Only the first product is used. A null or empty list only logs and
                            // leaves goods null, so every button keeps showing the not-loaded
                            // toast.
                            if (goodsList != null && goodsList.size() > 0) {
                                goods = goodsList.get(0);
                                initDetailsView();
                                // The product's own type sets the button layout only when the
                                // launcher did not specify one.
                                if (goods_type == -1)
                                    initBuyBtn(goods.goods_type);
                            } else {
                                Logger.e("--------", "----> 网络不给力，请下拉重新加载~");
                            }
                        }
                    });
        }

        // The click-count request is sent whenever an id is present, independently of whether the
        // detail request succeeds.
        if (!StringUtil.isEmpty(goodsId))
            MallDao.getInstance().addClickCount(goodsId).subscribe(new RxSubscriber<Result>() {
                @Override
                public void _onNext(Result result) {
                    if (result != null) {
                        "1".equals(result.success);
                    }
                }
            });


    }

    /**
     * Types -1 and 0 show the cart-and-buy button group, and 1 shows only the direct-buy button;
     * any other value leaves visibility unchanged.
     */
    private void initBuyBtn(int goods_type) {
        switch (goods_type) {
            case -1:
            case 0://货物类型
                rlBtnCanCart.setVisibility(View.VISIBLE);
                rlBtnJustBuy.setVisibility(View.GONE);
                break;
            case 1://虚拟类型
                rlBtnCanCart.setVisibility(View.GONE);
                rlBtnJustBuy.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initDetailsView() {
        // The carousel is added only when there are images. Tapping a page opens the photo preview
        // at that position over the whole image list.
        if (goods.images_wheel != null && goods.images_wheel.size() > 0) {
            Banner banner = GlideImageLoader.getBannerSimple(this, goods.images_wheel, 1, 1);
            rlImageWheel.addView(banner);
            GoodsDetailsActivity activity = this;
            banner.setOnBannerListener((p) -> {
                PhotoUtil.photoPreviewWrapper(activity.activity, p, activity.goods.images_wheel);
            });
        }
        tvName.setText(StringUtil.getSecure(goods.name));
        // The sale price is formatted together with the product's integral amount and unit.
        tvPriceSale.setText(StringUtil.formatePriceCNY(goods.price_sale, goods.integral, goods.getUnit()));

        // The original price appears, struck through, only when it differs from the sale price.
        if (!goods.price_sale.equals(goods.price_original)) {
            tvPriceOriginal.setVisibility(View.VISIBLE);
            tvPriceOriginal.setText(StringUtil.formatePriceCNY(goods.price_original));
            tvPriceOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else tvPriceOriginal.setVisibility(View.GONE);

        // tvCity carries the bonus text, built from give_integral and the unit through the
        // buy_give_bnd format, and is hidden when the bonus is zero or less.
        if (goods.give_integral > 0) {
            tvCity.setVisibility(View.VISIBLE);
            tvCity.setText(String.format(CommonUtils.getString(R.string.buy_give_bnd),
                    goods.give_integral, goods.getUnit()));
        } else tvCity.setVisibility(View.GONE);

        // The shop avatar falls back to a bundled icon when there is no logo URL.
        if (!StringUtil.isEmpty(goods.supplier_logo))
            ImageLoadUtil.GlideImage(this, ivShopAvatar, goods.supplier_logo);
        else ivShopAvatar.setImageResource(R.drawable.icon_shop);

        if (goods.other_goods.size() > 0) {
            rlMoreGoods.setVisibility(View.VISIBLE);
            // at most three slots, fewer if the list is shorter
            int count = Math.min(3, goods.other_goods.size());
            // Slots past count are left as they were; for example, two related products fill only
            // slots 0 and 1.
            for (int i = 0; i < count; i++) {
                Goods other = goods.other_goods.get(i);
                ImageLoadUtil.GlideImage(activity, OtherGoodsImages.get(i),
                        other.image_thumb, R.drawable.image_default);
                OtherGoodsTexts.get(i).setText(other.name);
            }
        } else rlMoreGoods.setVisibility(View.GONE);
        tvShopName.setText(StringUtil.getSecure(goods.supplier_name));

        // Without a detail URL, a placeholder text replaces the web container and no WebView is
        // created.
        if (!StringUtil.isEmpty(goods.goodsDetailUrl)) {
            tvDetailsEmpty.setVisibility(View.GONE);
            rlWebView.setVisibility(View.VISIBLE);
            initWebView();
        } else {
            tvDetailsEmpty.setVisibility(View.VISIBLE);
            rlWebView.setVisibility(View.GONE);
        }

        // The spec summary is set before the dialog exists; the dialog may later overwrite it
        // through setSpecificationDescription.
        initSpecView(goods);

        // The callback receives an event code: 1 adds the current selection to the cart, and any
        // other code is treated as a purchase.
        dialog = new GoodsItemChooseDialog(this, goods, new GoodsItemChooseDialog.itemChooseCallBack() {
            @Override
            public void executeEvent(int eventCode) {
                switch (eventCode) {
                    case 1: //加入购物车
                        // The dialog is hidden and a loading indicator shown before the cart
                        // request. The indicator is cleared on either result, but the success
                        // toast appears only when the manager reports true.
                        dialog.hide();
                        activity.showLoading();
                        List<String> select = dialog.getSelectedAttrIds();
                        // The cart entry combines the goods with the selected attribute ids, the
                        // SKU model and the quantity from the dialog; price and integral for that
                        // selection are passed separately.
                        GoodsCart goodsCart = new GoodsCart(goods, select, dialog.getSkuBaseModel(), dialog.getBuyCount());
                        GoodsCartManager.AddGoodsCart(goodsCart, select,
                                dialog.getCurPrice(), dialog.getCurIntegral()).compose(bindToLifecycle()).
                                subscribe(new RxSubscriber<Boolean>() {
                                    @Override
                                    public void _onNext(Boolean o) {
                                        if(o) {
                                            ToastUtil.show(activity.getString(R.string.goods_add_car_success));
                                            activity.hintLoading();
                                        }else{
                                            activity.hintLoading();
                                        }
                                    }
                                });
                        break;
                    default: //购买
                        // A purchase does not go through the cart. The selection, price, integral
                        // and quantity are stored as a temporary item in GoodsCartManager, and
                        // goods_type 1 routes to the virtual-goods order screen instead of the
                        // normal one.
                        GoodsCartManager.setGoodsTemp(goods, dialog.getCurPrice(),
                                dialog.getCurIntegral(),
                                dialog.getBuyCount(), dialog.getSelectedAttrIds());
                        if(goods.goods_type == 1) //虚拟类型商品
                            SubmitVirtualOrderActivity.openActivity(activity);
                        else
                            SubmitOrderActivity.openActivity(activity);
                }
            }

            @Override
            public void setSpecificationDescription(String description) {
                // Keeps the spec row text in step with the dialog's current selection.
                tvSpecificationDescription.setText(description);
            }
        });
    }

    /**
     * Joins, with ", ", the names of attributes whose goods_attr_is_select is not "0", then drops
     * the trailing separator. For example, Color and Size give "Color, Size" and the label
     * "选择：Color, Size分类". With no such attribute the spec row and its gap are hidden, though the
     * label is still set.
     */
    private void initSpecView(Goods goods) {
        String spec = "";
        for (GoodsAttr attr : goods.goods_attrs) {
            if ("0".equals(attr.goods_attr_is_select)) continue;
            spec += attr.goods_attr_name + ", ";
        }
        if (spec.length() > 2) spec = spec.substring(0, spec.length() - 2);
        if (!StringUtil.isEmpty(spec)){
            vGapSpecification.setVisibility(View.VISIBLE);
            rlSpecification.setVisibility(View.VISIBLE);
        }else{
            vGapSpecification.setVisibility(View.GONE);
            rlSpecification.setVisibility(View.GONE);
        }
        tvSpecificationDescription.setText("选择："+spec+"分类");
    }

    private void initWebView() {
        // The WebView is built in code and added to rlWebView after loading starts, so onDestroy
        // can remove and destroy it.
        webView = new WebView(this);
        WebSettings mWebSettings = webView.getSettings();
        if (mWebSettings != null) { // Set some options
            mWebSettings.setSupportMultipleWindows(true);
            // JavaScript, DOM storage and script-opened windows are enabled for the detail page.
            mWebSettings.setJavaScriptEnabled(true);
            mWebSettings.setUseWideViewPort(true);
            mWebSettings.setSupportZoom(true);  // 可缩放
            mWebSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
            mWebSettings.setLoadsImagesAutomatically(true); // 加载图片
            // Wide viewport with overview mode and single-column layout fit the page to the screen
            // width.
            mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            mWebSettings.setLoadWithOverviewMode(true);
            mWebSettings.setDomStorageEnabled(true);
            mWebSettings.setAppCacheEnabled(true);
            // 网页不访问本地文件
            mWebSettings.setAllowFileAccess(false);
            //设置webview缓存策略
            mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebSettings.setBlockNetworkImage(false);
            mWebSettings.setDefaultTextEncodingName("utf-8");
            mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webView.setLayerType(View.LAYER_TYPE_NONE, null);
            // setMixedContentMode exists only from API 21, hence the version check; compatibility
            // mode lets an HTTPS page load some HTTP content.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }
        // The chrome client is set before loadUrl, so it receives events from the first load.
        webView.setWebChromeClient(new SafeWebChromeClient());
        webView.loadUrl(goods.goodsDetailUrl);
        rlWebView.addView(webView);
    }

    private String getHtmlData(String bodyHTML) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, " +
                "user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head><body>" + bodyHTML + "</body></html>";
    }
}
