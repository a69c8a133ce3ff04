/*
 * Builds and binds one shopping-cart row for a RecyclerView: getInstance inflates item_goods_car,
 * and bind fills in shop, image, name, attributes, price and count from a GoodsCart and attaches
 * the listeners. The listeners change the very GoodsCart object passed to bind. Selection flips
 * the model's selected flag and posts a select_goods event on RxBus. The minus and plus buttons
 * change goods.number and the shown count at once. Then updateGoodsNumberServerData saves the new
 * count and puts the old one back if that fails.
 */
package org.dalrorix.blocknew.ui.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter.ClickableViewHolder;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.mall.GoodsCart;
import org.dalrorix.blocknew.models.mall.GoodsCartManager;
import org.dalrorix.blocknew.models.mall.GoodsCartResult;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.mall.GoodsDetailsActivity;
import org.dalrorix.blocknew.ui.activity.mall.ShopActivity;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.MyException;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class GoodsCartViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

    public ImageView ivSelect; // 图标
    public RelativeLayout rlShop; // 店铺
    public ImageView ivShopAvatar; // 店铺头像
    public TextView tvShopName; // 店铺名称
    public ImageView ivGoods; // 商品封面
    public TextView tvName; // 商品名称
    public TextView tvAttr; // 商品属性
    public TextView tvPrice; // 商品价格
    public ImageView ivNumberReduce; // 减少数量
    public TextView tvNumber; // 商品数量
    public ImageView ivNumberAdd; // 增加数量

    /**
     * Private, so rows come only from getInstance; the constructor caches the row's child views in
     * the public fields.
     */
    private GoodsCartViewHolder(View itemView) {
        super(itemView);

        ivSelect = $(R.id.ivSelect);
        rlShop = $(R.id.rlShop);
        ivShopAvatar = $(R.id.ivShopAvatar);
        tvShopName = $(R.id.tvShopName);
        ivGoods = $(R.id.ivGoods);
        tvName = $(R.id.tvName);
        tvAttr = $(R.id.tvAttr);
        tvPrice = $(R.id.tvPrice);
        ivNumberReduce = $(R.id.ivNumberReduce);
        tvNumber = $(R.id.tvNumber);
        ivNumberAdd = $(R.id.ivNumberAdd);
    }

    public static GoodsCartViewHolder getInstance(ViewGroup parent, Activity activity) {
        // Inflated against parent with attachToRoot false, so the row gets the parent's layout
        // params while RecyclerView stays in charge of adding it.
        return new GoodsCartViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_goods_car, parent, false));
    }

    /**
     * Expects holder to be a GoodsCartViewHolder and model to be a GoodsCart; otherwise the casts
     * throw ClassCastException. Every bind resets each field and listener, because a recycled
     * holder still carries the previous item's.
     */
    public static void bind(ClickableViewHolder holder, Model model, BaseActivity activity) {
        GoodsCart goods = (GoodsCart) model;
        GoodsCartViewHolder viewHolder = (GoodsCartViewHolder) holder;
        viewHolder.ivSelect.setSelected(goods.isSelected());

        viewHolder.tvShopName.setText(StringUtil.getSecure(goods.supplier_name + " >"));
        if (!StringUtil.isEmpty(goods.supplier_logo)) {
            ImageLoadUtil.GlideImage(activity, viewHolder.ivShopAvatar, goods.supplier_logo);
        } else {
            // Clearing the drawable removes any image a recycled row still shows, so the icon_shop
            // background is what appears.
            viewHolder.ivShopAvatar.setImageDrawable(null);
            viewHolder.ivShopAvatar.setBackgroundResource(R.drawable.icon_shop);
        }

        if (!StringUtil.isEmpty(goods.image_thumb)) {
            ImageLoadUtil.GlideImage(activity, viewHolder.ivGoods, goods.image_thumb);
        } else {
            // Same fallback as the shop avatar, with image_default as the background.
            viewHolder.ivGoods.setImageDrawable(null);
            viewHolder.ivGoods.setBackgroundResource(R.drawable.image_default);
        }

        viewHolder.tvName.setText(StringUtil.getSecure(goods.name));
        viewHolder.tvAttr.setText(StringUtil.getSecure(GoodsCartManager.getAttr(goods)));
        viewHolder.tvPrice.setText(StringUtil.formatePriceCNY(goods.price_sale, goods.integral, goods.getUnit()));
        updateNumber(viewHolder.tvNumber, goods.number);

        // 列表点击事件
        setOnItemClickListener(holder.getParentView(), activity, goods);

        // 点击事件
        setOnClickListener(viewHolder, activity, goods);
    }

    private static void updateNumber(TextView tvNumber, int number) {
        tvNumber.setText(StringUtil.getSecure(number + ""));
    }

    private static void setOnItemClickListener(View view, Activity activity, GoodsCart goods) {
        // Tapping the row itself opens the goods detail page for goods.id.
        view.setOnClickListener(v -> GoodsDetailsActivity.openActivity(activity, goods.id));
    }

    private static void setOnClickListener(GoodsCartViewHolder viewHolder, BaseActivity activity, GoodsCart goods) {
        viewHolder.rlShop.setOnClickListener(v -> {
            String supplierId = goods.supplier_id;
            ShopActivity.openActivity(activity, supplierId, goods.supplier_name, goods.supplier_logo, goods.supplier_customer_id);
        });

        // Reads the current state from the view, writes the flipped state to both view and model,
        // then posts select_goods with the changed goods.
        viewHolder.ivSelect.setOnClickListener(v -> {
            if (viewHolder.ivSelect.isSelected()) {
                viewHolder.ivSelect.setSelected(false);
                goods.setSelected(false);
            } else {
                viewHolder.ivSelect.setSelected(true);
                goods.setSelected(true);
            }

            RxBus.getInstance().post(new RxBusEvent<GoodsCart>("select_goods", goods));
        });

        viewHolder.ivNumberReduce.setOnClickListener(v -> {
            // The count never drops below 1. At 2, a tap shows 1 and passes before = 2 so a failed
            // save can restore it; at 1, only a toast is shown.
            if (1 < goods.number) {
                goods.number--;
                updateNumber(viewHolder.tvNumber, goods.number);

                // 修改本地和服务器端商品数量
                updateGoodsNumberServerData(activity, goods, goods.number + 1);
            } else {
                ToastUtil.show("至少选择 1 件");
            }
        });

        viewHolder.ivNumberAdd.setOnClickListener(v -> {
            // When buymax is positive, the limit is buymax capped by stock; otherwise stock alone
            // is the limit. For example, buymax 5 and stock 3 give a limit of 3, so a tap at
            // number 3 only shows the toast. With buymax 0 and stock 10, the count can climb to
            // 10.
            if (goods.buymax > 0) {
                int maxNumber = goods.buymax;
                if (goods.buymax > goods.stock) {
                    maxNumber = goods.stock;
                }

                if (maxNumber > goods.number) {
                    goods.number++;
                    updateNumber(viewHolder.tvNumber, goods.number);

                    // 修改本地和服务器端商品数量
                    updateGoodsNumberServerData(activity, goods, goods.number - 1);
                } else {
                    ToastUtil.show("超过数量");
                }
            } else {
                if (goods.stock > goods.number) {
                    goods.number++;
                    updateNumber(viewHolder.tvNumber, goods.number);

                    // 修改本地和服务器端商品数量
                    updateGoodsNumberServerData(activity, goods, goods.number - 1);
                } else {
                    ToastUtil.show("超过库存数量");
                }
            }
        });
    }

    /**
     * The local count has already been changed and shown before this runs. Without a logged-in
     * user it goes to login and sends nothing. When the response's success is "1", "select_goods"
     * is posted again so subscribers pick up the new count. Otherwise the count goes back to
     * before, the count the server still has, and "update_goods_car" redraws the cart with it.
     */
    private static void updateGoodsNumberServerData(BaseActivity activity, GoodsCart goods, int before) {
        if (BlockNewApi.getInstance().getmMe() == null) {
            CommonUtils.goLogin(activity);
        } else {
            // Sends goods.number, which already holds the new count, for this cart_id.
            MallDao.getInstance().saveCartInfo(goods.cart_id, goods.number)
                    .compose(activity.bindToLifecycle())
                    .subscribe(new RxSubscriber<GoodsCartResult>() {
                        @Override
                        public void _onNext(GoodsCartResult data) {
                            if (data != null && "1".equals(data.success)) {
                                RxBus.getInstance().post(new RxBusEvent<GoodsCart>("select_goods", goods));
                            } else {
                                // A null response or any success other than "1" becomes a
                                // MyException routed through _onError, so the rollback happens in
                                // one place. The message falls back to the fixed text when data is
                                // null or its message is empty.
                                _onError(new MyException(data == null || StringUtil.isEmpty(data.message) ? "修改失败" : data.message));
                            }
                        }

                        @Override
                        public void _onError(Throwable e) {
                            goods.number = before;
                            // The event's payload is the current number of carts held by
                            // GoodsCartManager.
                            RxBus.getInstance().post(new RxBusEvent<>("update_goods_car", GoodsCartManager.getGoodsCarts().size()));
                            super._onError(e);
                        }
                    });
        }
    }
}
