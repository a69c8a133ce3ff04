/*
 * Shows a supplier's shop: a title bar with the shop name, a paged list of its goods, and back,
 * chat and share buttons. Supplier details come from the intent extras. When no name is passed,
 * initView looks the shop up by id and fills the name, logo and chat id from the first result.
 * LinearRecyclerView calls back into loadData for pages and into CreateItemHolder and
 * BindViewHolder for rows, all sharing mList. The chat and share buttons rely on those supplier
 * fields and show an error toast when the fields are missing.
 */
package org.dalrorix.blocknew.ui.activity.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.models.ShareInfo;
import org.dalrorix.blocknew.models.mall.Goods;
import org.dalrorix.blocknew.models.mall.Shop;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.dialog.ShareDialog;
import org.dalrorix.blocknew.ui.holder.GoodsListViewHolder;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * 店铺详情
 */
public class ShopActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener<Goods> {

    //获取后跳转所需参数
    private String supplierName;
    /**
     * Filled from the extras or from the shop lookup; the logo is used as the share image and
     * supplierCustomerId is the chat partner.
     */
    private String supplierLogo;
    private String supplierCustomerId;
    private String supplierId;

    @BindView(R.id.tvBarTitle)
    TextView tvBarTitle;
    /**
     * Drives paging: it supplies the page number to loadData and shows the list, empty or no-more
     * state.
     */
    @BindView(R.id.lrv)
    public LinearRecyclerView linearRecyclerView;
    //商品分页数据
    protected ArrayList<Goods> mList = new ArrayList<>();

    @OnClick({R.id.ivBarBack, R.id.ivBarService, R.id.ivBarShare})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBarBack:
                SwitchActivityUtil.finishActivity(this);
                break;
            case R.id.ivBarService:
                // Chat needs the supplier's customer id; it may still be empty while the shop
                // lookup is pending.
                if (!StringUtil.isEmpty(supplierCustomerId)) {
                    IMUtil.openPrivateChat(activity, supplierCustomerId, supplierName);
                } else {
                    ToastUtil.show(getString(R.string.shop_jump_error));
                }
                break;
            case R.id.ivBarShare:
                // Only null is checked here, unlike the emptiness check used for chat.
                if (supplierId != null) {
                    share();
                } else {
                    ToastUtil.show(getString(R.string.shop_jump_error));
                }
                break;
        }
    }

    private void share() {
        String defaultLogo = LocalConfig.URL_APP_IMAGE_DEFAULT;// 默认的分享图片
        // An empty logo falls back to the app's default share image.
        String shareImage = StringUtil.isEmpty(supplierLogo) ? defaultLogo : supplierLogo;
        // The share card is a SHOP type keyed by supplierId, with a title from the server config
        // key "share-title-supplier" and the supplier name as its text.
        ShareInfo shareInfo = ShareInfo.build(ShareInfo.TYPE.SHOP).setId(supplierId)
                .setTitle(SpDao.getSeverConfigByKey("share-title-supplier"))
                .setText(supplierName)
                .setImageUrl(shareImage);
        ShareDialog dialog = new ShareDialog(this, shareInfo);

        dialog.show();
    }

    public static void openActivity(Activity activity,
                                    String id,
                                    String supplierName,
                                    String supplierLogo,
                                    String supplierCustomerId) {
        Intent intent = new Intent(activity, ShopActivity.class);
        intent.putExtra("supplierId", id);
        intent.putExtra("supplierName", supplierName);
        intent.putExtra("supplierLogo", supplierLogo);
        intent.putExtra("supplierCustomerId", supplierCustomerId);
        SwitchActivityUtil.startActivity(activity, intent);
    }

    /**
     * Same extras as the Activity version, but it starts the screen directly through the Context
     * instead of SwitchActivityUtil.
     */
    public static void openActivity(Context context,
                                    String id,
                                    String supplierName,
                                    String supplierLogo,
                                    String supplierCustomerId) {

        Intent intent = new Intent(context, ShopActivity.class);
        intent.putExtra("supplierId", id);
        intent.putExtra("supplierName", supplierName);
        intent.putExtra("supplierLogo", supplierLogo);
        intent.putExtra("supplierCustomerId", supplierCustomerId);
        context.startActivity(intent);
    }

    /**
     * Only the id is passed, so the name is empty and initView fetches the shop details from the
     * server.
     */
    public static void openActivity(Activity activity, String id) {
        Intent intent = new Intent(activity, ShopActivity.class);
        intent.putExtra("supplierId", id);
        SwitchActivityUtil.startActivity(activity, intent);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
/**************************************************************************************  Super **/
////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        // Extras that are absent leave the matching fields null.
        if (intent != null) {
            supplierId = intent.getStringExtra("supplierId");
            supplierName = intent.getStringExtra("supplierName");
            supplierLogo = intent.getStringExtra("supplierLogo");
            supplierCustomerId = intent.getStringExtra("supplierCustomerId");
            Logger.i("--------", "----> supplierId: " + supplierId
                    + ", supplierName: " + supplierName
                    + ", supplierLogo: " + supplierLogo
                    + ", supplierCustomerId: " + supplierCustomerId);
        }

    }

    @Override
    protected void initView() {
        // The lookup runs only when the name is empty; a passed name with no customer id leaves
        // chat unavailable.
        if (!StringUtil.isEmpty(supplierName)) {
            tvBarTitle.setText(supplierName);
        } else {
            //商铺网络查询
            Filters.build();
            // Requests page 0 with the condition id = supplierId and uses only the first shop
            // returned.
            MallDao.getInstance().getShopList(Conditions.build().add("id", supplierId), Filters.buildLastestPage(0))
                    .compose(bindToLifecycle())
                    .subscribe(new RxSubscriber<ArrayList<Shop>>() {
                                   @Override
                                   public void _onNext(ArrayList<Shop> mList) {
                                       if (mList != null && mList.size() > 0) {
                                           supplierName = mList.get(0).name;
                                           supplierLogo = mList.get(0).logo;
                                           supplierCustomerId = mList.get(0).customer_id;
                                           tvBarTitle.setText(supplierName);
                                       } else {
                                           Logger.e("ShopActivity", "加载商铺 出错了 出错了 出错了 supplierId: " + supplierId);
                                       }
                                   }
                               }
                    );
        }

        // The listener is set before the model list, so the list can call loadData and the holder
        // methods.
        linearRecyclerView.setLinearRecyclerListener(this);
        linearRecyclerView.setModelList(mList);
    }

    /**
     * A refresh asks for page 0 and clears mList only when the response arrives, so old items stay
     * visible until then; otherwise it asks for the list view's current page. A page shorter than
     * Filters.pageSize ends paging; for example, with a page size of 10, 7 results call
     * showNoMore(true). Any error shows the empty view with the network-failure text, even when
     * items are already loaded.
     */
    @Override
    public void loadData(final boolean isRefresh) {
        MallDao.getInstance().getGoodsList(getConditions(supplierId), getFilters(isRefresh ? 0 : linearRecyclerView.getPage()))
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<ArrayList<Goods>>() {
                    @Override
                    public void _onNext(ArrayList<Goods> list) {
                        int length = list.size();
                        if (isRefresh) {
                            mList.clear();
                        }
                        mList.addAll(list);
                        linearRecyclerView.showList();
                        if (length < Filters.pageSize) {
                            linearRecyclerView.showNoMore(true);
                        }
                    }

                    @Override
                    public void _onError(Throwable throwable) {
                        linearRecyclerView.showEmpty(true);
                        linearRecyclerView.setEmptyText(getString(R.string.network_access_failure));
                    }
                });
    }

    private Conditions getConditions(String supplierId) {
        // Goods are filtered by supplier_id, while the shop lookup filters by id.
        return Conditions.build().add("supplier_id", supplierId);
    }

    private Filters getFilters(int page) {
        Filters.build();
        return Filters.buildLastestPage(page);
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup viewGroup, int i) {
        // getItemViewType always returns 0, so every row uses GoodsListViewHolder.
        return GoodsListViewHolder.getInstance(viewGroup, this);
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, Goods model) {
        GoodsListViewHolder.bind(holder, model, this);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
