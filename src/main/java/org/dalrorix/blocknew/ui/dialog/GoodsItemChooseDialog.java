/*
 * Builds a full-screen dialog where the user picks one value for each selectable goods attribute
 * and a purchase quantity, then hands the chosen action back to the caller. The constructor turns
 * the goods' stock entries and attributes into a SkuProductModel. It then inflates one grid per
 * attribute and wires each grid's clicks to ItemClick. After every selection, ItemClick recomputes
 * the selected ids, the matched stock entry in value, and the shown price and stock. The quantity
 * buttons and text watcher clamp buyCount against that entry's stock or the goods total, and
 * against buymax, and callers read the outcome through the getters once executeEvent fires.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.models.mall.Goods;
import org.dalrorix.blocknew.models.mall.GoodsAttr;
import org.dalrorix.blocknew.models.mall.GoodsAttrDetails;
import org.dalrorix.blocknew.models.mall.GoodsAttrStockNumber;
import org.dalrorix.blocknew.ui.view.sku.ItemClickListener;
import org.dalrorix.blocknew.ui.view.sku.Sku;
import org.dalrorix.blocknew.ui.view.sku.SkuAdapter;
import org.dalrorix.blocknew.ui.view.sku.SkuBaseModel;
import org.dalrorix.blocknew.ui.view.sku.SkuProductModel;
import org.dalrorix.blocknew.ui.view.sku.UiData;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;

public class GoodsItemChooseDialog extends Dialog {

  /**
   * Host callback: executeEvent gets 1 for add-to-cart or 2 for any other type once click passes
   * its checks, and setSpecificationDescription gets the prompt or chosen-value text built in
   * ItemClick.
   */
  public interface itemChooseCallBack {
    void executeEvent(int position);

    void setSpecificationDescription(String currentAttrName);
  }

  View btnClose;
  ImageView ivThumb;
  TextView tvPrice;
  TextView tvNumberTotal;
  TextView tvBuyCount;
  EditText editNumber;
  View ivNumberAdd;
  View ivNumberReduce;
  LinearLayout ll_list;
  View btnAll;//全選
  View btnAddCart;//加入購物車
  View btnBuy;//直接購物
  int type = 0;//0是全選,1是加入購物車,2是直接購物
  /**
   * Set by getSkuProductModel to the number of attributes kept, and compared with chooseNum to
   * decide whether every group has a choice.
   */
  int selectItemNumber = 0;//屬性個數
  View btnSure;//確認
  /**
   * Count of selected attribute values, recomputed from zero on every ItemClick call.
   */
  int chooseNum = 0;
  View scroll;
  View mash;
  /**
   * Member ids of the current selection as strings, cleared and refilled on each item click; the
   * getter returns this same list object.
   */
  private List<String> selectedAttrIds = new ArrayList<>();
  String ChooseShow;

  /**
   * Quantity to buy; the reduce button and text watcher keep it at 1 or more.
   */
  int buyCount = 1;
  String curPrice = "";
  String curIntegral = "";

  RxFragmentActivity activity;
  itemChooseCallBack chooseCallBack;
  int canBuyNum;

  SkuBaseModel value;//屬於哪一個sku
  Goods goods;
  SkuProductModel skuProductModel;
  UiData uiData;

  /**
   * Mode 0 shows btnAll and hides the confirm button; any other mode does the reverse.
   */
  public void show(int type) {
    this.type = type;
    btnAll.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
    btnSure.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
    this.show();
  }

  public List<String> getSelectedAttrIds() {
    return selectedAttrIds;
  }

  public int getBuyCount() {
    return buyCount;
  }

  public String getCurPrice() {
    return curPrice;
  }

  public String getCurIntegral() {
    return curIntegral;
  }

  /**
   * Order matters: the SKU model must exist before showBottomSheetDialog uses it, and initView
   * must run first because the single-stock preselect there fires ItemClick, which writes to
   * tvPrice and editNumber.
   */
  public GoodsItemChooseDialog(RxFragmentActivity activity, Goods goods,
      itemChooseCallBack chooseCallBack) {
    super(activity, R.style.ItemChooseDialog);
    this.activity = activity;
    this.chooseCallBack = chooseCallBack;
    this.goods = goods;
    // Goods-level price and integral stay the defaults until a matched stock entry replaces them.
    curPrice = goods.price_sale;
    curIntegral = goods.integral;
    skuProductModel = getSkuProductModel();
    View view = LayoutInflater.from(activity).inflate(R.layout.include_goods_details_attr, null);
    setContentView(view);
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    setCanceledOnTouchOutside(true);
    setCancelable(true);
    initView(view);
    showBottomSheetDialog();
  }

  private void initView(View view) {
    btnSure = view.findViewById(R.id.tvConfirm);
    btnAll = view.findViewById(R.id.btn_all);
    btnAddCart = view.findViewById(R.id.tvAddCar);
    btnBuy = view.findViewById(R.id.tvBuy);
    ll_list = view.findViewById(R.id.ll_list);
    tvPrice = view.findViewById(R.id.tvPrice);
    tvNumberTotal = view.findViewById(R.id.tvNumberTotal);
    scroll = view.findViewById(R.id.scroll);
    mash = view.findViewById(R.id.mash);
    ivThumb = view.findViewById(R.id.ivThumb);
    ImageLoadUtil.GlideImage(view, ivThumb, goods.image_thumb);
    String price = StringUtil.formatePriceCNY(curPrice, curIntegral, goods.getUnit());
    tvPrice.setText(price);
    tvNumberTotal.setText("库存 " + goods.getCount() + " 件");
    //超過一定數量則限制最大的預覽高度
    if (goods.goods_attrs != null && goods.goods_attrs.size() > 2) {
      // Requires scroll's parent to be a LinearLayout, or this cast throws.
      LinearLayout.LayoutParams layoutParams =
          (LinearLayout.LayoutParams) scroll.getLayoutParams();
      layoutParams.height = BlockNewApplication.getWindHeight() / 2;
      scroll.setLayoutParams(layoutParams);
    }
    tvBuyCount = view.findViewById(R.id.tvBuyCount);
    // A buymax of 0 means no per-order limit, so the label shows no number.
    if (goods.buymax == 0) {
      tvBuyCount.setText("购买数量");
    } else {
      tvBuyCount.setText("购买数量(" + goods.buymax + ")");
    }
    ivNumberAdd = view.findViewById(R.id.ivNumberAdd);
    editNumber = view.findViewById(R.id.editNumber);
    ivNumberReduce = view.findViewById(R.id.ivNumberReduce);
    editNumber.setText(buyCount + "");
    editNumber.setSelection(editNumber.getText().length());

    btnClose = view.findViewById(R.id.ivClose);
    // Both the close icon and the backdrop call hide rather than dismiss, so selections and
    // buyCount are still there on the next show.
    btnClose.setOnClickListener(v -> hide());
    // type is read at click time, so this uses the mode from the latest show(int).
    btnSure.setOnClickListener(v -> click(type));
    btnAddCart.setOnClickListener(v -> click(1));
    btnBuy.setOnClickListener(v -> click(2));
    // Never lowers buyCount below 1.
    ivNumberReduce.setOnClickListener(v -> {
      if (1 < buyCount) {
        buyCount--;
        editNumber.setText(buyCount + "");
        editNumber.setSelection(editNumber.getText().length());
      } else {
        ToastUtil.show("至少选择 1 件");
      }
    });
    // The upper bound is the smaller of buymax and stock, taken from the matched entry if any,
    // else the goods total. For example, with buymax 5 and entry stock 3, max is 3 and a fourth
    // press shows the over-limit toast. With buymax 0, stock alone is the limit.
    ivNumberAdd.setOnClickListener(v -> {
      if (goods.buymax > 0) {
        int max = goods.buymax;
        if (value != null) {
          if (goods.buymax > (int) value.getStock()) {
            max = (int) value.getStock();
          }
        } else {
          if (goods.buymax > goods.getCount()) {
            max = goods.getCount();
          }
        }
        if (buyCount < max) {
          buyCount++;
          editNumber.setText(buyCount + "");
          editNumber.setSelection(editNumber.getText().length());
        } else {
          ToastUtil.show("超过数量");
        }
      } else {
        int count = goods.getCount();
        if (value != null) {
          count = (int) value.getStock();
        }
        if (buyCount < count) {
          buyCount++;
          editNumber.setText(buyCount + "");
          editNumber.setSelection(editNumber.getText().length());
        } else {
          ToastUtil.show("超过数量");
        }
      }
    });
    mash.setOnClickListener(v -> {
      hide();
    });
    // Calling setText inside afterTextChanged re-enters this watcher; the re-entry parses a value
    // already in range, so it settles after one extra pass.
    editNumber.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Empty input resets to 1.
        if (TextUtils.isEmpty(editable.toString())) {
          editNumber.setText("1");
          buyCount = 1;
          editNumber.setSelection(editNumber.getText().length());
          return;
        }
        try {
          int num = Integer.parseInt(editable.toString());
          // Zero is handled the same as empty input.
          if (num == 0) {
            editNumber.setText("1");
            buyCount = 1;
            editNumber.setSelection(editNumber.getText().length());
            return;
          }
          // Same bound as the add button. For example, with buymax 0, stock 8 and 12 typed, max is
          // 8 and the text is rewritten to 8.
          int max = goods.buymax;
          if (value != null) {
            int stock = (int) value.getStock();
            if (goods.buymax == 0) {
              max = (int) value.getStock();
            } else if (goods.buymax > stock) {
              max = (int) value.getStock();
            }
          } else {
            if (goods.buymax == 0) {
              max = goods.getCount();
            } else if (goods.buymax > goods.getCount()) {
              max = goods.getCount();
            }
          }
          // A max of 0 or less turns off clamping, so the typed number is taken as is.
          if (num > max && max > 0) {
            editNumber.setText(max + "");
            buyCount = max;
          } else {
            buyCount = num;
          }
        } catch (NumberFormatException e) {
          editNumber.setText("1");
          buyCount = 1;
          editNumber.setSelection(editNumber.getText().length());
          return;
        }
        editNumber.setSelection(editNumber.getText().length());
      }
    });
  }

  /**
   * Each stock entry's attr_ids are joined with a trailing semicolon, so ids 12 and 34 give the
   * key "12;34;", mapped to a SkuBaseModel of price, integral and count. Requires stock_numbers
   * and goods_attrs to be non-null.
   */
  private SkuProductModel getSkuProductModel() {
    SkuProductModel skuProductModel = new SkuProductModel();
    for (GoodsAttrStockNumber stockNumber : goods.stock_numbers) {
      String key = "";
      for (String id : stockNumber.attr_ids) {
        key = key + id + ";";
      }
      long stockQuantities = stockNumber.number;
      skuProductModel.getProductStocks()
          .put(key, new SkuBaseModel(stockNumber.price, stockNumber.integral, stockQuantities));
    }
    int j = 0;
    for (int i = 0; i < goods.goods_attrs.size(); i++) {
      GoodsAttr attr = goods.goods_attrs.get(i);
      // Attributes whose goods_attr_is_select is "0" are skipped. j counts only the kept ones, so
      // list indexes stay contiguous and each member gets j + 1 as its group number.
      if ("0".equals(attr.goods_attr_is_select)) continue;
      SkuProductModel.AttributesEntity attrData = new SkuProductModel.AttributesEntity();
      attrData.setName(attr.goods_attr_name);
      for (int p = 0; p < attr.attrs.size(); p++) {
        GoodsAttrDetails attrDetails = attr.attrs.get(p);
        // attr_id must parse as an int, or building the dialog throws NumberFormatException.
        int attrTypeId = Integer.parseInt(attrDetails.attr_id);
        String attr_value = attrDetails.attr_value;
        attrData.getAttributeMembers()
            .add(p, new SkuProductModel.AttributesEntity.AttributeMembersEntity(j + 1, attrTypeId,
                attr_value, attrDetails.attr_name));
      }
      skuProductModel.getAttributes().add(j, attrData);
      j++;
    }
    selectItemNumber = skuProductModel.getAttributes().size();
    return skuProductModel;
  }

  /**
   * Adds one titled four-column grid per kept attribute to ll_list and registers each adapter in
   * uiData in attribute order. It installs the Sku.skuCollection result as the lookup table when
   * that is non-empty, then attaches an ItemClick to every adapter.
   */
  private void showBottomSheetDialog() {
    uiData = new UiData();
    uiData.getSelectedEntities().clear();
    uiData.getAdapters().clear();
    for (int i = 0; i < skuProductModel.getAttributes().size(); i++) {
      View view = getLayoutInflater().inflate(R.layout.dialog_goods_details_attr_bottom_sheet_group, null);
      ((TextView) view.findViewById(R.id.tv_title)).setText(
          skuProductModel.getAttributes().get(i).getName());
      RecyclerView recyclerView = view.findViewById(R.id.recycler_bottom);
      SkuAdapter skuAdapter =
          new SkuAdapter(skuProductModel.getAttributes().get(i).getAttributeMembers());
      uiData.getAdapters().add(skuAdapter);
      recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
      recyclerView.setAdapter(skuAdapter);
      ll_list.addView(view);
    }

    if (skuProductModel.getProductStocks().size() > 0) {
      if (Sku.skuCollection(skuProductModel.getProductStocks()).size() > 0) {
        uiData.setResult(Sku.skuCollection(skuProductModel.getProductStocks()));
      }
    }

    for (SkuAdapter adapter : uiData.getAdapters()) {
      adapter.setOnClickListener(new GoodsItemChooseDialog.ItemClick(uiData, adapter));
    }

    // With exactly one stock entry, position 0 is clicked in every group, so the only combination
    // is preselected and its price and stock show at once.
    if (skuProductModel.getProductStocks().size() == 1) {
      for (SkuAdapter adapter : uiData.getAdapters()) {
        adapter.getOnClickListener().onItemClickListener(0);
      }
    }
  }

  public class ItemClick extends ItemClickListener {
    public ItemClick(UiData mUiData, SkuAdapter mSkuAdapter) {
      super(mUiData, mSkuAdapter);
    }

    @Override
    public void onItemClickListener(int position) {
      // Base selection logic runs first; everything below is derived from the selection it leaves
      // in mUiData.
      super.onItemClickListener(position);
      StringBuffer bufferKey = new StringBuffer();
      StringBuffer bufferValue = new StringBuffer();
      chooseNum = 0;
      selectedAttrIds.clear();
      StringBuffer temp = new StringBuffer();
      // Each group with no choice adds its type name plus ", "; the substring then drops only the
      // final space, so "Color, Size, " becomes "Color, Size," before the suffix.
      for (SkuAdapter skuAdapter : mUiData.getAdapters()) {
        if (skuAdapter.getCurrentSelectedItem() == null) {
          temp.append(skuAdapter.getAttributeMembersEntities().get(0).getAttrTypeName() + ", ");
        }
      }
      if (!TextUtils.isEmpty(temp)) {
        chooseCallBack.setSpecificationDescription(
            "选择：" + temp.substring(0, temp.length() - 1) + "分类");
      }

      // Builds a ';'-joined id key and a ','-joined name list in the order mUiData holds the
      // selected entities; ids 12 and 34 give "12;34" once the last separator is cut.
      for (SkuProductModel.AttributesEntity.AttributeMembersEntity item : mUiData.getSelectedEntities()) {
        bufferKey.append(item.getAttributeMemberId() + ";");
        bufferValue.append(item.getName() + ",");
        selectedAttrIds.add(item.getAttributeMemberId() + "");
        chooseNum++;
      }
      // With nothing selected, price, integral and stock go back to the goods-level values and
      // value is cleared.
      if (TextUtils.isEmpty(bufferKey)) {
        curPrice = goods.price_sale;
        curIntegral = goods.integral;
        String price = StringUtil.formatePriceCNY(curPrice, curIntegral, goods.getUnit());
        tvPrice.setText(price);
        tvNumberTotal.setText("库存 " + goods.getCount() + " 件");
        value = null;
      } else {
        Logger.e("GoodsItemChooseDialog",
            bufferKey + "     bufferKey.length() - 1 : " + (bufferKey.length() - 1));
        String buffer = bufferKey.substring(0, bufferKey.length() - 1);
        ChooseShow = bufferValue.substring(0, bufferValue.length() - 1);
        // The chosen-value text is sent only once every group has a choice; buyCount is then
        // lowered to the goods total if it is above it.
        if (chooseNum == selectItemNumber) {
          chooseCallBack.setSpecificationDescription("已选：" + ChooseShow);
          if (buyCount > goods.getCount()) {
            buyCount = goods.getCount();
            editNumber.setText(buyCount + "");
            editNumber.setSelection(editNumber.getText().length());
          }
        }
        value = mUiData.getResult().get(buffer);
        // With no entry for the key, the previous price and stock text stay on screen.
        if (value == null) {
          return;
        }
        curPrice = value.getPrice();
        curIntegral = value.getIntegral();
        String price = StringUtil.formatePriceCNY(curPrice, curIntegral, goods.getUnit());
        tvPrice.setText(price);
        tvNumberTotal.setText("库存 " + value.getStock() + " 件");
      }
    }
  }

  /**
   * Returns true only when every kept attribute has a choice; otherwise it shows the
   * goods_spec_select_all toast and returns false.
   */
  boolean isSelectAll() {
    if (chooseNum == selectItemNumber) {
      return true;
    } else {
      ToastUtil.show(getContext().getString(R.string.goods_spec_select_all));
      return false;
    }
  }

  /**
   * Checks run in this order: quantity against matched stock, quantity against the goods total,
   * login, then full selection. A user who is not logged in goes to login with no callback. Type 1
   * reports 1, and any other type, 0 included, reports 2.
   */
  void click(int type) {
    if (value != null) {
      if (buyCount > value.getStock()) {
        ToastUtil.show("超过库存数量");
        return;
      }
    }
    if (buyCount > goods.getCount()) {
      ToastUtil.show("超过库存数量");
      return;
    }
    if (CommonUtils.isLogin()) {
      if (isSelectAll()) {
        if (type == 1) {
          chooseCallBack.executeEvent(1);
        } else {
          chooseCallBack.executeEvent(2);
        }
      }
    } else {
      CommonUtils.goLogin(activity);
    }
  }

  public SkuBaseModel getSkuBaseModel() {
    return value;
  }
}
