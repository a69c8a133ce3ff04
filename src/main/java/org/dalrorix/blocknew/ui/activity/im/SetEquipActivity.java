/*
 * Lets the user pick one of their own coins and a count for the room given in the TargetId extra,
 * then saves them as that room's entertainment product. openActivity puts the room id in the
 * intent, initIntent reads it, and initView sets up the screen and calls loadData, which fetches
 * the room and fills in the coin shown. loadData, the coin picker and the count box's text watcher
 * all write the shared fields coin_id, coinName, coinCount and list. check() gates the save
 * request on those fields and on the agreement checkbox.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.models.Coin;
import org.dalrorix.blocknew.models.ListViewModel;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.home.EventWebActivity;
import org.dalrorix.blocknew.ui.dialog.FirstDialog;
import org.dalrorix.blocknew.ui.dialog.ListTypeDialog;
import org.dalrorix.blocknew.ui.dialog.YesNoDialog;
import org.dalrorix.blocknew.utils.common.ToastUtil;

/**
 * 娱乐产品设置
 */
public class SetEquipActivity extends BaseActivity {
    /**
     * Views are filled in by SetEquipActivity_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.layout_choose)       RelativeLayout   layoutChoose;
    @BindView(R.id.et_count)            EditText        etCount;
    @BindView(R.id.coin_name)           TextView        tv_coin_name;
    @BindView(R.id.text_right)          TextView        tvRight;
    @BindView(R.id.tv_title)            TextView        tvTitle;
    @BindView(R.id.sync)                ImageView       sync;
    @BindView(R.id.agreement)           ImageView       img_agreement;
    @BindView(R.id.tv_agreement)        TextView        tvAgreement;

    /**
     * room_id comes only from the TargetId extra; coin_id and coinName stay null until loadData or
     * the picker sets them, and check() blocks saving while they are null.
     */
    private String room_id;
    private String coin_id;
    private String coinName;
    /**
     * Count as typed text: the watcher in initView copies every edit here, and loadData sets it
     * from the coin's price or falls back to "100".
     */
    private String coinCount;
    /**
     * Set inside loadData's flatMap; while it is still null, tapping layout_choose always opens
     * the picker.
     */
    private Room  room;
    /**
     * Cache of the user's coins for the picker; loadData fills it only when the room has no coin
     * yet, otherwise the first showSelectDialog call does.
     */
    private List<Coin>  list=new ArrayList<>();

    /**
     * Starts true and is sent with the save request as "1" or "0".
     */
    private boolean  is_sync=true;
    //是否同意区块牛娱乐产品授权销售协议书
    private boolean  is_agreement=true;

    /**
     * Starts the screen for one room; the id travels as the TargetId extra that initIntent reads
     * back.
     */
    public static void openActivity(Activity activity,String TargetId) {
        activity.startActivity(new Intent(activity,SetEquipActivity.class).putExtra("TargetId",TargetId));
    }
    /**
     * One handler for six views; the binding class forwards every click here and the view id picks
     * the branch.
     */
    @OnClick({R.id.btn_left,R.id.layout_choose,R.id.text_right,R.id.tv_agreement,R.id.choose_agreement,R.id.choose_sync})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                // Back always asks first. Confirming clicks the save button, so the screen closes
                // only if check() passes and the request succeeds; declining finishes without
                // saving.
                new YesNoDialog(activity,"你还未保存相关设置，直接返回，将不保存任何信息。", "确认保存", "暂不保存", dialog -> {
                    dialog.dismiss();
                    tvRight.performClick();
                }, dialog -> {
                    dialog.dismiss();
                    finish();
                }).show();
                break;
            case R.id.layout_choose:
                // Once the room already has a coin, release builds refuse the change and show a
                // notice; other builds, or a room without a coin, go to the picker.
                if(room!=null&&!TextUtils.isEmpty(room.coin_id)&& LocalConfig.isVersionRelease){
                    FirstDialog dialog=new FirstDialog(activity,(dialog1 -> dialog1.dismiss()));
                    dialog.setTitle("修改币种提示");
                    dialog.setContent("不允许修改，如要修改请联系客服");
                    dialog.show();
                }else {
                    showSelectDialog();
                }
                break;
            case R.id.text_right:
                // check() shows its own message on failure, so nothing else happens here.
                if(check()){
                    showLoading();
                    String is_sync="1";
                    if (this.is_sync){
                        is_sync="1";
                    }else {
                        is_sync="0";
                    }
                    MallDao.getInstance().createShop(BlockNewApi.getMeId(),room_id,coin_id,coinCount,is_sync)
                            .compose(bindToLifecycle())
                            .subscribe(equipment -> {
                                hintLoading();
                                // Only success == 1 counts as saved and closes the screen; any
                                // other value keeps the form open so the user can save again.
                                if(equipment.success==1){
                                    ToastUtil.show("保存成功");
                                    finish();
                                }else{
                                    ToastUtil.show("保存失败");
                                }
                            }, e -> {
                                // On error the spinner is hidden and the message shown; the form
                                // keeps its values.
                                hintLoading();
                                ToastUtil.show(e.getMessage());
                            });
                }
                break;
            case R.id.choose_sync:
                // The icon is switched before the flag flips, so it shows the new state: tapping
                // while is_sync is true shows the unselected icon and sets is_sync to false.
                if(this.is_sync){
                    sync.setBackgroundResource(R.drawable.icon_select_no_0);
                }else{
                    sync.setBackgroundResource(R.drawable.icon_select_yes);
                }
                this.is_sync=!this.is_sync;
                break;
            case R.id.choose_agreement:
                // Same toggle as sync; while is_agreement is false, check() refuses to save.
                if(is_agreement){
                    img_agreement.setBackgroundResource(R.drawable.icon_select_no_0);
                }else{
                    img_agreement.setBackgroundResource(R.drawable.icon_select_yes);
                }
                is_agreement=!is_agreement;
                break;
            case R.id.tv_agreement:
                // Opens the agreement text in EventWebActivity under the agreement's title.
                EventWebActivity.openActivityJustUrl(activity,  "https://app.example/h5/#/enter", "区块牛娱乐产品授权销售协议书");
                break;
        }
    }

    @Override
    public void initIntent() {
        // room_id is set only here; the room query and the save request both use it.
        room_id=getIntent().getStringExtra("TargetId");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_equip;
    }

    @Override
    protected void initView() {
        tvTitle.setText("娱乐产品");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("保存");
        // The string is 18 characters long, so the span from 3 to 17 colors the 14 characters
        // between the book-title brackets blue, while the two leading characters and both brackets
        // keep the default color.
        SpannableString ss=new SpannableString("同意《区块牛娱乐产品授权销售协议书》");
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0000ff")), 3, ss.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvAgreement.setText(ss);

        // Keeps coinCount equal to the box's text. The setText in loadData also passes through
        // here, and an emptied box leaves coinCount empty, which check() rejects.
        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                coinCount=s.toString();
            }
        });

        // Loading starts only after the watcher is in place, since the result is written into
        // etCount and tv_coin_name.
        loadData();
    }
    @Override
    public void loadData() {
        showLoading();
        // Condition value placed under "$not" in both coin queries below and in showSelectDialog.
        Map map=new HashMap<>();
        map.put("state","1");

        // Two requests are chained: first the room, then a coin query that depends on whether the
        // room already has a coin_id.
        BlockNewApi.getInstance().queryOne(Room.class,room_id)
                .flatMap(new Function<Room, ObservableSource<Room>>() {
                    @Override
                    public ObservableSource<Room> apply(Room room) throws Exception {
                        SetEquipActivity.this.room=room;
                        // An empty coin_id means the room has no product yet. The user's coins are
                        // then fetched oldest first (offset 0, up to 999), the first is
                        // preselected and the whole list is cached for the picker; coinCount is
                        // left alone, so it later falls back to "100".
                        if(room.coin_id.equals("")){
                            return BlockNewApi.getInstance().query_custom(Coin.class, Conditions.build("customer_id",BlockNewApi.getMeId()).add("$not",map), Filters.build(0,999,"create_time ASC")).map(coins -> {
                                // With no coins nothing is preselected, coin_id stays null, and a
                                // later save shows the no-coin tip.
                                if(coins.size()>0){
                                    coinName=coins.get(0).name;
                                    coin_id=coins.get(0).id;
                                    list=coins;
                                }
                                return room;
                            });
                        }else{
                            // Otherwise only the room's own coin is loaded, and its price becomes
                            // the initial count.
                            return BlockNewApi.getInstance().query_custom(Coin.class, Conditions.build("id",room.coin_id).add("$not",map)).map(coins -> {
                                if(coins.size()>0){
                                    coinName=coins.get(0).name;
                                    coinCount=coins.get(0).price;
                                    coin_id=coins.get(0).id;
                                }
                                return room;
                            });
                        }
                    }
                })
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Room>() {
                    @Override
                    public void accept(Room room) throws Exception {
                        hintLoading();
                        // coinName stays null when no coin was found, and the label is then left
                        // as the layout has it.
                        if(coinName!=null){
                            tv_coin_name.setText(coinName);
                        }
                        // For example, a new room whose owner has coins shows the oldest coin with
                        // count "100", while a room that has a coin shows that coin's price.
                        if(coinCount==null){
                            coinCount="100";
                        }
                        etCount.setText(coinCount);
                    }
                }, e -> {
                    hintLoading();
                    ToastUtil.show(e.getMessage());
                });
    }

    /**
     * Shows the cached list as a picker. The chosen row is cast back to NewModel to reach its
     * Coin; only coin_id and coinName change, and the count is kept.
     */
    private void showChooseCoin(){
        new ListTypeDialog<NewModel>(activity, "选择糖果", traModel(list),
                (dialog, model) -> {
                    NewModel model1 = (NewModel) model;
                    coin_id=model1.coin.id;
                    coinName=model1.coin.name;
                    tv_coin_name.setText(coinName);
                    dialog.dismiss();
                }).show();
    }
    /**
     * Uses the cache when it has entries. Otherwise it queries the user's coins with the same
     * conditions as loadData, but without its ordering and limit, then caches them and opens the
     * picker, or shows the no-coin tip when there are none; errors only show a toast.
     */
    private void showSelectDialog(){
        if(list.size()>0){
            showChooseCoin();
        }else{
            Map map=new HashMap();
            map.put("state","1");
            BlockNewApi.getInstance().query_new(Coin.class,Conditions.build("customer_id",BlockNewApi.getMeId()).add("$not",map)).compose(bindToLifecycle()).subscribe(coins -> {
                if(coins.size()>0) {
                    list=coins;
                    showChooseCoin();
                }else{
                    showTip();
                }
            }, e -> {
                ToastUtil.show(e.getMessage());
            });
        }
    }

    /**
     * Tells the user they have no coin of their own; shown both from the picker path and from
     * check() when no coin is selected.
     */
    private void showTip(){
        FirstDialog dialog=new FirstDialog(activity);
        dialog.setTitle("保存提示");
        dialog.setContent("你没有自己创建的币，无法设置\n娱乐产品。如有疑问请联系客服。");
        dialog.show();
    }
    /**
     * Wraps each coin in list order so the dialog can show its name as title1 while the click
     * handler still reaches the Coin.
     */
    private ArrayList<NewModel> traModel(List<Coin> items){
        ArrayList<NewModel> res = new ArrayList<>();
        for (Coin item : items) {
            NewModel simpleModel=new NewModel();
            simpleModel.title1 = item.name;
            simpleModel.coin  = item;
            res.add(simpleModel);
        }
        return res;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Checks run in order, so a missing coin_id shows the tip dialog before an empty count or an
     * unchecked agreement produces a toast. Returns true only when coin_id, coinName and a
     * non-empty coinCount are set and the agreement is checked.
     */
    private boolean check(){
        if(this.coin_id==null){
            showTip();
            return false;
        }else if(coinName==null||TextUtils.isEmpty(coinCount)||coin_id==null){
            ToastUtil.show("请完善信息");
            return false;
        }else if(!is_agreement){
            ToastUtil.show("请先同意区块牛娱乐产品授权销售协议书");
            return false;
        }
        return true;
    }

    /**
     * List row model that carries the Coin behind each entry.
     */
    class NewModel extends ListViewModel {
        public Coin coin;
    }
}
