/*
 * Edits one game's bet, speed (max_play_tick) and visibility, then saves them. loadData fetches
 * the Game by id and fills both the inputs and the pending fields bet, max_play_tick and
 * visibility. The switch listener, the bet text watcher and the speed dialog update those fields
 * and set isChange. The right-hand button calls save only when isChange is set and otherwise just
 * finishes. save copies the pending values into the loaded Game, sends it with save_new, and on
 * success returns RESULT_OK to the caller.
 */
package org.dalrorix.blocknew.ui.activity.game;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.models.Game;
import org.dalrorix.blocknew.models.ListViewModel;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.dialog.ListTypeDialog;
import org.dalrorix.blocknew.utils.common.ToastUtil;

/**
 * <pre>
 *     desc      : 游戏设置
 * </pre>
 */
public class GameSetActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.switch1)
    Switch aSwitch;
    @BindView(R.id.coin_name)
    TextView coinName;
    @BindView(R.id.tv_difficulty)
    TextView tvDifficulty;
    @BindView(R.id.et_count)
    EditText etCount;
    @BindView(R.id.text_right)
    TextView tvRight;

    private String gameId;
    private Game game;
    /**
     * Pending bet, kept in 1 to 1000000 by the text watcher and copied into game by save.
     */
    public int bet;
    private String coin_name;
    private int max_play_tick;
    /**
     * Speed labels; each index matches the same index in times, and the dialog lists them in this
     * order.
     */
    private String[] difficultys = {"悠闲(15秒)", "平稳(10秒)",
            "快速(7秒)", "极速(5秒)", "神速(3秒)"};
    private int[] times = {15, 10, 7, 5, 3};
    /**
     * Set by any edit that changes a value; decides whether the save button saves or only closes.
     */
    private boolean isChange = false;
    /**
     * 0 when the switch is on and 1 when off, the same mapping loadData uses to set the switch.
     */
    private int visibility = 0;

    @OnClick({R.id.btn_left, R.id.text_right, R.id.layout_choose})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left://返回
                finish();
                break;
            case R.id.layout_choose:
                showChooseCoin();
                break;
            case R.id.text_right:
                if (isChange) {
                    save();
                } else
                    finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_set;
    }

    public static void startActivityForResult(BaseActivity activity, String gameId, String coin_name, int requestCode) {
        activity.startActivityForResult(new Intent(activity, GameSetActivity.class)
                .putExtra("game_id", gameId)
                .putExtra("coin_name", coin_name), requestCode);
    }

    @Override
    public void initIntent() {
        gameId = getIntent().getStringExtra("game_id");
        coin_name = getIntent().getStringExtra("coin_name");
    }

    @Override
    protected void initView() {
        tvTitle.setText("游戏设置");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("保存");
        coinName.setText(coin_name);

        aSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isChange = true;
            if (isChecked)
                visibility = 0;
            else
                visibility = 1;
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
                // Empty text is ignored, so bet keeps its last value.
                if (!TextUtils.isEmpty(s)) {
                    int bet;
                    try {
                        bet = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        // too many digits for an int: treat as above the limit
                        bet = Integer.MAX_VALUE;
                    }
                    // Clamps to 1..1000000, so 0 becomes 1 and 2000000 becomes 1000000. The
                    // setText re-enters this watcher once, but the new text is in range, so it
                    // stops there.
                    if (bet < 1) {
                        etCount.setText(1 + "");
                        bet = 1;
                    } else if (bet > 1000000) {
                        bet = 1000000;
                        etCount.setText(bet + "");
                    }
                    // The local bet shadows the field, so GameSetActivity.this is needed; only a
                    // real difference flags isChange.
                    if (GameSetActivity.this.bet != bet) {
                        isChange = true;
                        GameSetActivity.this.bet = bet;
                    }
                }
            }
        });
        loadData();
    }

    @Override
    public void loadData() {
        showLoading();
        BlockNewApi.getInstance().queryOne(Game.class, Conditions.build("id", gameId))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(game -> {
                        hintLoading();
                        this.game = game;
                        // bet is set before the text so that the watcher fired by setText finds no
                        // difference and does not flag a change.
                        bet = game.bet;
                        etCount.setText(game.bet + "");
                        max_play_tick = game.max_play_tick;
                        // Only the five values in times get a label; any other tick leaves the
                        // label unchanged.
                        switch (game.max_play_tick) {
                            case 15:
                                tvDifficulty.setText(difficultys[0]);
                                break;
                            case 10:
                                tvDifficulty.setText(difficultys[1]);
                                break;
                            case 7:
                                tvDifficulty.setText(difficultys[2]);
                                break;
                            case 5:
                                tvDifficulty.setText(difficultys[3]);
                                break;
                            case 3:
                                tvDifficulty.setText(difficultys[4]);
                                break;
                        }
                        visibility = game.visibility;
                        if (game.visibility==0)
                            aSwitch.setChecked(true);
                        else
                            aSwitch.setChecked(false);
                },
                throwable -> ToastUtil.show(throwable.getMessage()));
    }

    /**
     * 选择难易度
     */
    private void showChooseCoin() {
        new ListTypeDialog<NewModel>(activity, "请选择速度", traModel(difficultys),
                (dialog, model, position) -> {
                    tvDifficulty.setText(model.title1);
                    // position indexes times directly because traModel keeps the difficultys
                    // order.
                    if (max_play_tick != times[position]) {
                        isChange = true;
                        max_play_tick = times[position];
                    }
                    dialog.dismiss();
                }).show();

    }

    private void save() {
        // With no loaded game there is nothing to save, so the tap does nothing.
        if (game == null)
            return;
        showLoading();
        game.max_play_tick = max_play_tick;
        game.bet = bet;
        game.visibility = visibility;
        BlockNewApi.getInstance().save_new(game)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(game1 -> {
                        hintLoading();
                        ToastUtil.show("保存成功");
                        // RESULT_OK lets the activity that called startActivityForResult know the
                        // game was saved.
                        setResult(RESULT_OK);
                        finish();
                },
                throwable -> ToastUtil.show(throwable.getMessage()));
    }

    /**
     * Wraps each label in a NewModel in the same order, so a dialog position is also an index into
     * times.
     */
    private ArrayList<NewModel> traModel(String[] str) {
        ArrayList<NewModel> models = new ArrayList<>();
        for (String s : str) {
            NewModel model = new NewModel();
            model.title1 = s;
            models.add(model);
        }
        return models;
    }

    class NewModel extends ListViewModel {

    }
}
