/*
 * Lets the user attach one of their own coins to the chat room named by the "TargetId" extra and
 * set its mining coefficient, interval in seconds and total amount. loadData reads room_id, which
 * initIntent sets, then fetches the room and either the user's coins or the room's coin, filling
 * the shared fields coin, coin_id, coin_name and the mine_* values. The text watchers, the choice
 * dialogs and the save and close paths all read and write those same fields. Saving writes coin_id
 * onto the room first and then the mining values onto the coin. Closing sets the coin's amount to
 * "0".
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Coin;
import org.dalrorix.blocknew.models.ListViewModel;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.dialog.FirstDialog;
import org.dalrorix.blocknew.ui.dialog.GradeDialog;
import org.dalrorix.blocknew.ui.dialog.ListTypeDialog;
import org.dalrorix.blocknew.ui.dialog.YesNoDialog;
import org.dalrorix.blocknew.utils.common.ToastUtil;

/**
 * 聊天页面的挖矿设置页面
 */
public class ChatMiningSetActivity extends BaseActivity {

    @BindView(R.id.layout_choose)
    RelativeLayout layoutChoose;
    @BindView(R.id.et_coefficient)
    EditText etCoefficient;
    @BindView(R.id.layout_time)
    RelativeLayout layoutTime;
    @BindView(R.id.coin_name)
    TextView tv_coin_name;
    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.et_count)
    EditText etCount;
    @BindView(R.id.text_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Mirror the currently selected coin; check() refuses to save while coin_id or coin_name is
     * null.
     */
    private String coin_name, coin_id;
    private Coin coin;
    private String room_id;
    private Room room;
    /**
     * Kept as a string from 1 to 100 by the coefficient watcher, or empty when the field is
     * cleared, which check() rejects.
     */
    private String mine_difficulty = "1";//挖矿系数
    /**
     * Seconds; set from the times array by showListDialog or from the stored coin, where a stored
     * 0 becomes 10.
     */
    private int mine_spacing = 10;//挖矿间距时间
    /**
     * Capped at 10000 by the count watcher; an empty string makes check() fail.
     */
    private String mine_golds = "1";//挖矿总数
    private YesNoDialog dialog;
    /**
     * Cache of the user's coins for the chooser; filled by loadData or showSelectDialog, and
     * showSelectDialog queries only while it is empty.
     */
    private List<Coin> list = new ArrayList<>();

    /**
     * 打开这个类
     */
    public static void openActivity(Activity activity, String targetId) {
        activity.startActivity(new Intent(activity, ChatMiningSetActivity.class)
                .putExtra("TargetId", targetId));
    }
    /**
     * 打开这个类
     */
    public static void openActivityForResult(Activity activity, String targetId) {
        // Uses request code 100; the caller receives RESULT_OK after a successful save or close.
        activity.startActivityForResult(new Intent(activity, ChatMiningSetActivity.class)
                .putExtra("TargetId", targetId),100);
    }

    /**
     * 点击
     */
    @OnClick({R.id.text_right, R.id.layout_choose, R.id.layout_time, R.id.btn_left, R.id.btn_close})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_choose:
                // The coin is locked only when the room already has a coin and the release flag is
                // set; otherwise the chooser opens even if a coin is set.
                if (room != null && !TextUtils.isEmpty(room.coin_id) && LocalConfig.isVersionRelease) {
                    //已经设置了挖矿
                    FirstDialog dialog = new FirstDialog(activity, d -> d.dismiss());
                    dialog.setTitle("修改币种提示");
                    dialog.setContent("不允许修改，如要修改请联系客服");
                    dialog.show();
                } else {
                    showSelectDialog();
                }
                break;
            case R.id.layout_time:
                showListDialog();
                break;
            case R.id.text_right:
                // check() shows its own tip or toast when it returns false, so nothing more is
                // needed here.
                if (check()) {
                    showLoading();
                    // Re-fetches the room by id instead of using the cached room, so coin_id is
                    // written onto a fresh copy; the coin is saved only after the room save emits,
                    // and map(s -> room) passes the room down the chain.
                    BlockNewApi.getInstance().queryOne(Room.class, Conditions.build("id", room_id))
                            .flatMap(room -> {
                                room.coin_id = coin_id;
                                return BlockNewApi.getInstance().save_custom(room)
                                        .map(s -> room);
                            })
                            .flatMap(r -> {
                                // Links the coin to the saved room's id and copies the values held
                                // in the fields, with the int interval stored as a string, e.g.
                                // 180 becomes "180".
                                coin.room_id = r.id;
                                coin.mine_golds = mine_golds;
                                coin.mine_difficulty = mine_difficulty;
                                coin.mine_spacing = mine_spacing + "";
                                return BlockNewApi.getInstance().save_custom(coin)
                                        .map(s -> r);
                            })
                            .compose(bindToLifecycle())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(r -> {
                                hintLoading();
                                ToastUtil.show("保存成功");
                                setResult(Activity.RESULT_OK);
                                finish();
                            }, e -> {
                                hintLoading();
                                ToastUtil.show("保存失败");
                            });
                }
                break;
            case R.id.btn_close:
                // Mining counts as enabled only when the coin's amount is non-empty and not "0",
                // which is the same value the close path writes.
                if (coin != null && !TextUtils.isEmpty(coin.mine_golds) && !coin.mine_golds.equals("0")) {
                    // The first callback only dismisses; the second zeroes the amount, saves the
                    // coin with save_new and returns RESULT_OK on success.
                    GradeDialog dialog = new GradeDialog(activity, d -> {
                        d.dismiss();
                    }, d -> {
                        if (coin != null) {
                            coin.mine_golds = "0";
                            showLoading();
                            BlockNewApi.getInstance().save_new(coin)
                                    .compose(bindToLifecycle())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(coin -> {
                                        hintLoading();
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }, e -> {
                                        hintLoading();
                                        ToastUtil.show("关闭失败");
                                    });
                        }
                        // Dismisses right after starting the request; the result is handled in the
                        // subscribe callbacks.
                        d.dismiss();
                    });
                    dialog.setBackgroup(R.drawable.bg_close);
                    dialog.setTitle("关闭提示");
                    dialog.setTitleColor(getResources().getColor(R.color.main_orange));
                    dialog.setCloseImg(R.drawable.gray_x);
                    dialog.setContent("关闭该功能后，群成员将无法使用挖矿功能。");
                    dialog.setButtonText("暂不关闭");
                    dialog.setButtonBgRed();
                    dialog.setCancelText("立即关闭");
                    dialog.setCancelVis(true);
                    dialog.show();
                } else {
                    FirstDialog dialog = new FirstDialog(activity);
                    dialog.setTitle("提示");
                    dialog.setContent("您还没开启挖矿功能");
                    dialog.show();
                }
                break;
            case R.id.btn_left:
                GradeDialog dialog = new GradeDialog(activity, d -> {
                    d.dismiss();
                    // Reuses the save branch through performClick, so check() and the same save
                    // chain apply; if check() fails, the activity stays open.
                    tvRight.performClick();
                }, d -> {
                    d.dismiss();
                    // Leaves without saving anything.
                    finish();
                });
                dialog.setBackgroup(R.drawable.bg_baocun);
                dialog.setTitle("保存提示");
                dialog.setTitleColor(getResources().getColor(R.color.main_orange));
                dialog.setCloseImg(R.drawable.gray_x);
                dialog.setContent("你还未保存相关设置，直接返回，将不保存任何信息。");
                dialog.setButtonText("确认保存");
                dialog.setCancelText("暂不保存");
                dialog.setCancelVis(true);
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void initIntent() {
        // Used by loadData and by the save query as the room id.
        this.room_id = getIntent().getStringExtra("TargetId");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_chat_mining;
    }

    @Override
    protected void initView() {
        tvTitle.setText("挖矿设置");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("保存");
        etCoefficient.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clamps to 1..100, e.g. "150" becomes "100" and "0" becomes "1"; setText
                // re-enters this watcher with the clamped text, which stores the same value.
                if (!TextUtils.isEmpty(s)) {
                    int i = Integer.parseInt(s.toString());
                    if (i < 1) {
                        etCoefficient.setText(1 + "");
                        i = 1;
                    } else if (i > 100) {
                        etCoefficient.setText(100 + "");
                        i = 100;
                    }
                    mine_difficulty = i + "";
                } else {
                    // An empty field stores "", so check() blocks saving until a value is entered.
                    mine_difficulty = s.toString();
                }
            }
        });
        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // Over 10000 the text is reset to "10000"; this branch does not assign,
                    // because setText re-enters the watcher, which then stores "10000".
                    if (Integer.parseInt(s.toString()) > 10000) {
                        etCount.setText("10000");
                    } else {
                        mine_golds = s.toString();
                    }
                } else {
                    mine_golds = s.toString();
                }
            }
        });

        // Runs after the watchers are attached, so the values that loadData puts into the fields
        // also pass through the clamping above.
        loadData();
    }

    @Override
    public void loadData() {
        showLoading();
        // Passed as the value of a "$not" condition on state "1" in both coin queries.
        Map map = new HashMap();
        map.put("state", "1");
        BlockNewApi.getInstance().queryOne(Room.class, room_id)
                .flatMap(r -> {
                    room = r;
                    // An empty coin_id means the room has no coin yet: the user's coins are listed
                    // in create_time ascending order, the first is preselected, and the list is
                    // cached for the chooser; the mine_* defaults are kept.
                    if (r.coin_id.equals("")) {
                        return BlockNewApi.getInstance().query_custom(Coin.class,
                                Conditions.build("customer_id", BlockNewApi.getMeId()).add("$not", map),
                                Filters.build(0, 999, "create_time ASC"))
                                .map(list -> {
                                    if (list.size() > 0) {
                                        coin_name = list.get(0).name;
                                        coin_id = list.get(0).id;
                                        coin = list.get(0);
                                        ChatMiningSetActivity.this.list = list;
                                    }
                                    return r;
                                });
                    } else {
                        // The room already has a coin, so its stored mining values are loaded; the
                        // list cache is not filled here, so the chooser queries when opened.
                        return BlockNewApi.getInstance().query_custom(Coin.class,
                                Conditions.build("id", r.coin_id).add("$not", map))
                                .map(list -> {
                                    if (list.size() > 0) {
                                        coin_name = list.get(0).name;
                                        coin_id = list.get(0).id;
                                        coin = list.get(0);
                                        mine_spacing = Integer.parseInt(coin.mine_spacing);
                                        if (mine_spacing == 0) {
                                            mine_spacing = 10;
                                        }
                                        mine_golds = coin.mine_golds;
                                        mine_difficulty = coin.mine_difficulty;
                                    }
                                    return r;
                                });
                    }
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    hintLoading();
                    // coin_name stays null when neither query returned a coin, and the label is
                    // left as it is.
                    if (coin_name != null) {
                        tv_coin_name.setText(coin_name);
                    }
                    etCoefficient.setText(mine_difficulty);
                    // Values above 60 show whole minutes by integer division, e.g. 180 gives "3分钟"
                    // and 90 gives "1分钟"; 60 shows "60秒", matching the items label.
                    String time_str = mine_spacing > 60 ? (mine_spacing / 60) + "分钟" : mine_spacing + "秒";
                    tvTime.setText(time_str);
                    etCount.setText(mine_golds);
                }, e -> {
                    hintLoading();
                    ToastUtil.show(e.getMessage());
                });
    }

    private void showChooseCoin() {
        // Picking a coin replaces coin, coin_id and coin_name only; the mining values already in
        // the fields are kept and later written onto the newly chosen coin.
        ListTypeDialog<NewModel> dialog = new ListTypeDialog<NewModel>(activity, "选择糖果", traModel(list), (d, io) -> {
            coin_id = ((NewModel) io).coin.id;
            coin_name = ((NewModel) io).coin.name;
            tv_coin_name.setText(coin_name);
            coin = ((NewModel) io).coin;
            d.dismiss();
        });
        dialog.show();
    }

    private void showSelectDialog() {
        // Uses the cached list when present; otherwise queries the user's coins and shows a tip if
        // there are none.
        if (list.size() > 0) {
            showChooseCoin();
        } else {
            Map map = new HashMap();
            map.put("state", "1");
            BlockNewApi.getInstance().query_new(Coin.class,
                    Conditions.build("customer_id", BlockNewApi.getMeId()).add("$not", map))
                    .compose(bindToLifecycle())
                    .subscribe(list -> {
                        if (list.size() > 0) {
                            ChatMiningSetActivity.this.list = list;
                            showChooseCoin();
                        } else {
                            showTip();
                        }
                    }, e -> {
                        ToastUtil.show(e.getMessage());
                    });
        }
    }

    /**
     * Parallel to times: the chosen index gives both the label and the interval in seconds.
     */
    final String[] items = {"10秒", "30秒", "60秒", "3分钟", "5分钟", "10分钟"};

    final int[] times = {10, 30, 60, 180, 300, 600};

    private void showListDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("请选择时间");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mine_spacing = times[which];
                tvTime.setText(items[which]);
            }
        });
        builder.show();
    }

    private void showTip() {
        FirstDialog dialog = new FirstDialog(activity);
        dialog.setTitle("提示");
        dialog.setContent("你没有自己创建的币，无法设置\n如有疑问请联系客服。");
        dialog.show();
    }

    /**
     * Wraps a Coin for the list dialog; title1 carries the coin name, and the click handler reads
     * coin back.
     */
    class NewModel extends ListViewModel {
        public Coin coin;
    }

    private ArrayList<NewModel> traModel(List<Coin> list) {
        ArrayList<NewModel> models = new ArrayList<>();
        for (Coin r : list) {
            NewModel model = new NewModel();
            model.title1 = r.name;
            model.coin = r;
            models.add(model);
        }
        return models;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates; this activity handles no result of its own.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 检查数据，为空不让保存
     */
    private boolean check() {
        // A missing coin shows the "no own coin" tip; a coin with an empty amount or coefficient
        // falls through to the "complete the info" toast.
        if (coin_id != null && coin != null) {
            if (coin_name != null && !TextUtils.isEmpty(mine_golds) && !TextUtils.isEmpty(mine_difficulty)) {
                return true;
            }
        } else {
            showTip();
            return false;
        }
        ToastUtil.show("请完善信息");
        return false;
    }
}
