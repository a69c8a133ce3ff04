/*
 * Runs a timed quiz round inside a chat room: it loads the room, the room's coin and the user's
 * wallet, then the game for the chosen category (saving a new one if none exists), the latest
 * round and whether the user has bet on it. The round's state drives the screen: state 1 shows a
 * start or next-question countdown, state 2 shows the question and four answers, and state 3 shows
 * the round's result text. The single MyCountDown in run times each phase, and its onFinish calls
 * pollingRound, which re-queries the server until the round reaches the state that phase needs.
 * Separately, myTimerRun ticks round.tick down once a second and reloads the latest round when it
 * hits zero, while RxBus game events adjust the player count, the bonus pool and the balance, and
 * bring up the result dialog. These paths share and overwrite round, oldRound, number, bonus,
 * isPlayer, isStartGame, isHasResult and myWallet, all on the main thread.
 */
package org.dalrorix.blocknew.ui.activity.game;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.im.message.GameMessage;
import org.dalrorix.blocknew.im.message.GameParams;
import org.dalrorix.blocknew.models.Bet;
import org.dalrorix.blocknew.models.Coin;
import org.dalrorix.blocknew.models.Game;
import org.dalrorix.blocknew.models.Player;
import org.dalrorix.blocknew.models.Result;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.models.Round;
import org.dalrorix.blocknew.models.RoundInfo;
import org.dalrorix.blocknew.models.Wallet;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.home.GoldListActivity;
import org.dalrorix.blocknew.ui.activity.im.RecentContactListActivity;
import org.dalrorix.blocknew.ui.dialog.BottomMenuDialog;
import org.dalrorix.blocknew.ui.dialog.GameExitDialog;
import org.dalrorix.blocknew.ui.dialog.GameResultDialog;
import org.dalrorix.blocknew.ui.dialog.GameRuleDialog;
import org.dalrorix.blocknew.ui.dialog.ImageBgDialog;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Game;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;

/**
 * @Description: 游戏
 */
public class GameActivity extends BaseActivity {
    @BindView(R.id.layout_game_bg)
    RelativeLayout layoutGameBg;
    @BindView(R.id.game_tv_title)
    TextView gameTvTitle;
    @BindView(R.id.game_btn_left)
    ImageView gameBtnLeft;
    @BindView(R.id.tv_coin_integral)
    TextView tvCoinintegral;
    @BindView(R.id.tv_play_out)
    TextView tvPlayOut;
    @BindView(R.id.tv_game_play_text)
    TextView tvGamePlayText;
    @BindView(R.id.btn_play_in)
    Button btnPlayIn;
    /**
     * Shown instead of btnPlayIn once the user has a bet in the current round; every place that
     * shows one of the two hides the other.
     */
    @BindView(R.id.layout_data)
    LinearLayout layoutData;
    /**
     * Carries the start countdown or the waiting text, and is shown in turn with layoutPlayIn, the
     * question panel.
     */
    @BindView(R.id.tv_center_content)
    TextView tvCenterContent;
    @BindView(R.id.tv_answer_countdown)
    TextView tvAnswerCountDown;
    @BindView(R.id.layout_play_in)
    LinearLayout layoutPlayIn;
    @BindView(R.id.tv_play_next)
    TextView tvPlayNext;
    /**
     * Bar for the countdown to the next question, driven by MyCountDown index 3 and hidden
     * whenever fewer than two players remain.
     */
    @BindView(R.id.layout_play_next)
    RelativeLayout layoutPlayNext;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_answer_1)
    TextView tvAnswer1;
    @BindView(R.id.tv_answer_2)
    TextView tvAnswer2;
    @BindView(R.id.tv_answer_3)
    TextView tvAnswer3;
    @BindView(R.id.tv_answer_4)
    TextView tvAnswer4;
    @BindView(R.id.tv_game_tip)
    TextView tvGameTip;
    /**
     * The four answer panels are re-enabled in showQuestion and disabled again only after
     * saveAnswer's save succeeds.
     */
    @BindView(R.id.layout_answer_1)
    RelativeLayout layoutAnswer1;
    @BindView(R.id.layout_answer_2)
    RelativeLayout layoutAnswer2;
    @BindView(R.id.layout_answer_3)
    RelativeLayout layoutAnswer3;
    @BindView(R.id.layout_answer_4)
    RelativeLayout layoutAnswer4;
    @BindView(R.id.tv_number_people_1)
    TextView tvNumberPeople1;
    /**
     * Right/wrong marks stay hidden while answering and are set and shown for all four answers
     * when the answer countdown ends.
     */
    @BindView(R.id.iv_choose_1)
    ImageView ivChoose1;
    @BindView(R.id.tv_number_people_2)
    TextView tvNumberPeople2;
    @BindView(R.id.iv_choose_2)
    ImageView ivChoose2;
    @BindView(R.id.tv_number_people_3)
    TextView tvNumberPeople3;
    @BindView(R.id.iv_choose_3)
    ImageView ivChoose3;
    @BindView(R.id.tv_number_people_4)
    TextView tvNumberPeople4;
    @BindView(R.id.iv_choose_4)
    ImageView ivChoose4;


    /**
     * Also used to filter RxBus events: gameListener ignores any event whose room_id differs from
     * this value.
     */
    private String mTargetId;                             //会话目标id(即房间id)
    private Conversation.ConversationType mConversationType;              //会话类型
    /**
     * Set in loadData; its customer_id becomes the owner of a newly created game and is passed to
     * the bottom menu.
     */
    private Room room;

    /**
     * Static, so it is shared by every instance of this screen; it starts at 1 and is overwritten
     * with game.bet whenever showGame finds a game, and it is the amount added to or taken from
     * bonus and the shown balance.
     */
    public static int MaxBet = 1;

    /**
     * May be a local, unsaved Wallet with quantity 0 when the server has no wallet for this coin.
     */
    public Wallet myWallet;                                 //我的钱包
    /**
     * Null until showGame finds or saves a game; the click, polling and timer paths read game.id.
     */
    Game game;

    /**
     * Coin of the room; its min_unit is appended to every amount shown, and its id selects the
     * wallet.
     */
    Coin roomcoin;

    /**
     * Bettors in the current round as this screen knows them; the quiz runs on screen only when
     * this is at least 2.
     */
    int number = 0;
    /**
     * Bonus pool of the current round, raised or lowered by MaxBet on RxBus join and leave events
     * and reset from the server on reload.
     */
    int bonus = 0;

    private boolean isShrink = false;
    /**
     * Only one countdown runs at a time, because DownTimer_1 cancels the previous one before
     * starting another.
     */
    private MyCountDown run;                            //倒计时监听
    private boolean isStartGame = false;                //是否在做题中
    /**
     * Snapshot of round taken when a question is shown, so answer checks and the saved Result
     * refer to that question even after polling replaces round.
     */
    private Round oldRound;

    /**
     * Latest round from the server, replaced by showGame, updateGame, pollingRound and myTimerRun.
     */
    Round round;
    boolean isPlayer = false;                           //是否已下注参与

    /**
     * starttime and endtime are wall-clock milliseconds; their difference is saved as the answer
     * time in saveAnswer.
     */
    private long starttime = 0;
    /**
     * Lower bound for the bets counted in ResultStatistics, so only bets placed since entering
     * this screen are counted.
     */
    private long curGameStartTime;                      //当前游戏开始时间
    private long endtime = 0;

    /**
     * Taken from the intent; showGame does nothing while it is null.
     */
    private String gameCategory_id = "";
    private String game_category_name = "";

    //最大等待7秒
    public static final int max_wait_tick = 7;

    //做题最大10秒
    public static final int max_play_tick = 10;


    /**
     * The extra keys used here must match the keys read back in initIntent.
     */
    public static void startActivity(BaseActivity activity, String id, Conversation.ConversationType type, String gameCategory_id, String game_category_name) {
        activity.startActivity(new Intent(activity, GameActivity.class).putExtra("room_id", id)
                .putExtra("conversationType", type).putExtra("game_category_id", gameCategory_id).putExtra("game_category_name", game_category_name));
    }

    @Override
    public void initIntent() {
        mTargetId = getIntent().getStringExtra("room_id");
        // The conversation type travels as a Serializable extra, hence the cast.
        mConversationType = (Conversation.ConversationType) getIntent().getSerializableExtra("conversationType");

        gameCategory_id = getIntent().getStringExtra("game_category_id");
        game_category_name = getIntent().getStringExtra("game_category_name");
    }

    @Override
    protected void initView() {
        gameTvTitle.setText(game_category_name);

        // gameListener receives game events from here until onDestroy unregisters it.
        RxBus.getInstance().registerRxBus(this, RxBusEvent_Game.class, gameListener);

        // loadData is asynchronous, so the game has not loaded yet when the next line runs.
        loadData();
        // Marks when the user entered the screen; ResultStatistics formats it as a time filter.
        curGameStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void loadData() {
        super.loadData();
        // 关联房间对应的代币，如果房间没有设置代币，则使用默认代币
        BlockNewApi.getInstance().queryOne(Room.class, Conditions.build("id", mTargetId)).flatMap(room -> {
            this.room = room;
            // A room with no coin_id falls back to one fixed coin id.
            if (TextUtils.isEmpty(room.coin_id)) {
                return BlockNewApi.getInstance().query_custom(Coin.class, Conditions.build("id", "e783617071814d9e856023b7e9aca8c4")).map(coins -> {
                    // get(0) needs at least one coin; an empty list throws and ends in the error
                    // callback below, which changes nothing on screen.
                    roomcoin = coins.get(0);
                    return true;
                });
            } else {
                return BlockNewApi.getInstance().query_custom(Coin.class, Conditions.build("id", room.coin_id)).map(coins -> {
                    roomcoin = coins.get(0);
                    return true;
                });
            }
        }).flatMap(has -> {
            if (has) {
                // Both coin branches above emit true, so the wallet lookup runs once the coin is
                // known.
                return BlockNewApi.getInstance().query_custom(Wallet.class, Conditions.build("coin_id", roomcoin.id).add("customer_id", BlockNewApi.getMeId())).map(wallets -> {
                    if (wallets.size() > 0) {
                        myWallet = wallets.get(0);
                    } else {
                        // With no wallet on the server, a zero-balance Wallet is built locally and
                        // not saved here.
                        myWallet = new Wallet();
                        myWallet.coin = roomcoin;
                        myWallet.coin_id = roomcoin.id;
                        myWallet.customer_id = BlockNewApi.getMeId();
                        myWallet.quantity = 0;
                    }
                    return has;
                });
            }
            return Observable.just(false);
        }).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(has -> {
            if (has) {
                // Balance text is the quantity followed by the coin's min_unit and " >"; the same
                // pattern is repeated wherever the balance changes.
                tvCoinintegral.setText(myWallet.quantity + roomcoin.min_unit + " >");
                // showGame needs room and roomcoin, which are both set by this point.
                showGame();
            } else {
                ToastUtil.show("该群还没有开通游戏");
            }
        }, e -> {
        });
    }

    /**
     * Chains three requests (the game for this room and category, its latest round, and the user's
     * bet in that round), then lays out the screen by player count and round state and starts the
     * once-a-second timer.
     */
    public void showGame() {
        if (gameCategory_id != null) {
            BlockNewApi.getInstance().query_new(Game.class, Conditions.build("room_id", mTargetId).add("game_category_id", gameCategory_id))
                    .flatMap(games -> {
                        if (games.size() > 0) {
                            game = games.get(0);
                            // The server's bet amount replaces the shared MaxBet before any local
                            // balance or pool arithmetic uses it.
                            MaxBet = game.bet;
                        } else {
                            game = null;
                        }
                        if (game == null) {
                            // This local Game shadows the field; the field is set only from the
                            // saved copy, along with default wait and play ticks of 7 and 10
                            // seconds and the current MaxBet.
                            Game game=new Game();
                            game.room_id = mTargetId;
                            game.customer_id = room.customer_id;
                            game.game_category_id = gameCategory_id;
                            game.bet = MaxBet;
                            game.max_wait_tick = max_wait_tick;
                            game.max_play_tick = max_play_tick;

                            return BlockNewApi.getInstance().save_custom(game).flatMap(g -> {
                                this.game = g;
                                // Reads the newest round of the freshly saved game; get(0) needs
                                // the server to have made one.
                                return BlockNewApi.getInstance().query_custom(Round.class, Conditions.build("game_id", g.id), Filters.buildLastestLimit(1)).map(rounds -> rounds.get(0));
                            });
                        }
                        return BlockNewApi.getInstance().query_custom(Round.class, Conditions.build("game_id", game.id), Filters.buildLastestLimit(1)).map(rounds -> rounds.get(0));
                    })
                    .flatMap(round -> BlockNewApi.getInstance().query_custom(Bet.class, Conditions.build("game_id", game.id).add("round_id", round.id).add("customer_id", BlockNewApi.getMeId())).map(bets -> {
                        if (bets.size() > 0) isPlayer = true;
                        return round;
                    }))
                    .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(round -> {
                this.round = round;

                bonus = round.bonus;//奖金池
                number = round.total_bets;//投注玩家数量

                // The format arguments are player count, bonus pool and coin unit, in that order;
                // the same call repeats wherever those values change.
                tvGamePlayText.setText(String.format(CommonUtils.getString(R.string.game_play_text), number, bonus, roomcoin.min_unit));
                if (isPlayer) {
                    btnPlayIn.setVisibility(View.GONE);
                    layoutData.setVisibility(View.VISIBLE);
                } else {
                    btnPlayIn.setVisibility(View.VISIBLE);
                    layoutData.setVisibility(View.GONE);
                }

                // The quiz runs only with at least two bettors; otherwise the waiting text is
                // shown and both panels are hidden.
                if (number > 1) {
                    // State 2 means a question is live, so it is shown at once with the round's
                    // remaining tick as the answer countdown.
                    if (round.state == 2) {
                        Logger.e("tick", "游戏加载，答题倒计时" + 2);
                        tvCenterContent.setVisibility(View.GONE);
                        layoutPlayIn.setVisibility(View.VISIBLE);
                        showQuestion(round.tick);
                    } else if (round.state == 1) {
                        // In state 1, if a result was just shown, the countdown goes to the
                        // next-question bar (index 3); otherwise it goes to the centre text as the
                        // start countdown (index 1).
                        if (isHasResult) {
                            layoutPlayNext.setVisibility(View.VISIBLE);
                            DownTimer_1(round.tick, tvPlayNext, 3);
                        } else {
                            tvCenterContent.setVisibility(View.VISIBLE);
                            layoutPlayIn.setVisibility(View.GONE);
                            DownTimer_1(round.tick, tvCenterContent, 1);
                        }
                    } else if (round.state == 3) {
                        // State 3 shows the round's stored result text, then refreshes the balance
                        // line.
                        tvGameTip.setText(round.result);
                        BlockNewApi.getInstance().query_new(Wallet.class, Conditions.build("coin_id", roomcoin.id).add("customer_id", BlockNewApi.getMeId())).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(wallets1 -> {
                            if (wallets1.size() > 0) {
                                tvCoinintegral.setText(myWallet.quantity + roomcoin.min_unit + " >");
                            }
                        });
                    }

                } else {
                    tvCenterContent.setText("等待参与...");
                    isHasResult = false;
                    tvCenterContent.setVisibility(View.VISIBLE);
                    layoutPlayIn.setVisibility(View.GONE);
                    layoutPlayNext.setVisibility(View.GONE);
                }

                // Starts the per-second runnable that counts round.tick down and reloads the round
                // at zero; this runs in every branch.
                HandlerTimer(round.tick, tvCenterContent, 4);

            },e->{

            });
        }
    }

    /**
     * 查询最新回合并开始倒计时
     */
    public void updateGame() {
        // Called when a second player joins. In state 1 it counts down the round's remaining tick;
        // in state 2 it uses a 1-second tick (1500 ms), after which pollingRound(1) shows the
        // question if the round is still in state 2.
        BlockNewApi.getInstance().query_new(Round.class, Conditions.build("game_id", game.id), Filters.buildLastestLimit(1)).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(rounds -> {
            // get(0) needs at least one round for this game.
            round = rounds.get(0);
            if (round.state == 1) {
                tvCenterContent.setVisibility(View.VISIBLE);
                layoutPlayIn.setVisibility(View.GONE);
                DownTimer_1(round.tick, tvCenterContent, 1);
            } else if (round.state == 2) {
                tvCenterContent.setVisibility(View.VISIBLE);
                layoutPlayIn.setVisibility(View.GONE);
                DownTimer_1(1, tvCenterContent, 1);
            }
        },e->{
        });
    }

    /**
     * 答题倒计时
     *
     * @param tick 题倒计时
     */
    final void showQuestion(long tick) {
        // The snapshot must be taken before the answer countdown starts, since later polling
        // replaces round while clicks and onFinish still compare against this question.
        oldRound=round;
        starttime = System.currentTimeMillis();
        // Index 2 is the answer countdown; when it finishes, the right and wrong marks are
        // revealed and polling for the outcome starts.
        DownTimer_1(tick, tvAnswerCountDown, 2);

        isChooseAnswer = false;         //答案还没开始选择
        // From here until the answer countdown ends, answer clicks are handled; before or after
        // that, onGameClick ignores them.
        isStartGame = true;             //游戏开始

        // Resets all four panels to enabled with the default background and hides the marks left
        // from the previous question.
        layoutAnswer1.setEnabled(true);
        layoutAnswer1.setBackgroundResource(R.drawable.bg_white_radius_6);
        layoutAnswer2.setEnabled(true);
        layoutAnswer2.setBackgroundResource(R.drawable.bg_white_radius_6);
        layoutAnswer3.setEnabled(true);
        layoutAnswer3.setBackgroundResource(R.drawable.bg_white_radius_6);
        layoutAnswer4.setEnabled(true);
        layoutAnswer4.setBackgroundResource(R.drawable.bg_white_radius_6);
        ivChoose1.setVisibility(View.GONE);
        ivChoose2.setVisibility(View.GONE);
        ivChoose3.setVisibility(View.GONE);
        ivChoose4.setVisibility(View.GONE);
        tvQuestion.setText(round.getGameData().question);
        // The answer list needs at least four entries, because each panel reads one fixed index.
        List<String> answers = round.getGameData().getAnswers();

        tvAnswer1.setText(answers.get(0));
        tvAnswer2.setText(answers.get(1));
        tvAnswer3.setText(answers.get(2));
        tvAnswer4.setText(answers.get(3));
        tvGameTip.setText("请快速点击选择出正确的结果");
    }

    /**
     * 轮询最新回合，直到进入所需状态
     */
    private void pollingRound(int type) {
        // Re-queries the newest round and the user's bet in it, then refreshes the counts. Type 1
        // waits for state 2 to show the question; type 2, used after answering, waits for state 1
        // to start the next-question countdown and shows result text on state 3 along the way.
        // Each retry is a new subscription made at once, with no delay between requests.
        BlockNewApi.getInstance().query_new(Round.class, Conditions.build("game_id", game.id), Filters.buildLastestLimit(1)).flatMap(rounds -> {
            round = rounds.get(0);
            return BlockNewApi.getInstance().query_custom(Bet.class, Conditions.build("game_id", game.id).add("round_id", round.id).add("customer_id", BlockNewApi.getMeId()))
                    .map(bets1 -> {
                        if (bets1.size() > 0) {
                            // Unlike showGame, this sets isPlayer both ways, so a round without
                            // the user's bet clears it.
                            isPlayer = true;
                        } else {
                            isPlayer = false;
                        }
                        // The subscriber below reads the field round set above, not this list.
                        return rounds;
                    });
        }).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(rounds1 -> {
            number = round.total_bets;
            bonus = round.bonus;

            tvGamePlayText.setText(String.format(CommonUtils.getString(R.string.game_play_text), number, bonus, roomcoin.min_unit));

            if (isPlayer) {
                btnPlayIn.setVisibility(View.GONE);
                layoutData.setVisibility(View.VISIBLE);
            } else {
                btnPlayIn.setVisibility(View.VISIBLE);
                layoutData.setVisibility(View.GONE);
            }
            // Fewer than two bettors stops the polling here and returns the screen to the waiting
            // state.
            if (number < 2) {
                tvCenterContent.setText("等待参与...");
                isHasResult = false;

                layoutPlayIn.setVisibility(View.GONE);
                tvCenterContent.setVisibility(View.VISIBLE);
                layoutPlayNext.setVisibility(View.GONE);
                return;
            }
            switch (type) {
                case 1:
                    if (round.state == 2) {
                        layoutPlayNext.setVisibility(View.GONE);
                        tvCenterContent.setVisibility(View.GONE);
                        layoutPlayIn.setVisibility(View.VISIBLE);
                        showQuestion(round.tick);
                    } else {
                        // Not in state 2 yet, so the request is made again immediately.
                        pollingRound(type);
                    }
                    break;
                case 2:
                    // State 1 after answering means the next round has begun: refresh the balance,
                    // start the next-question countdown and show the latest finished round's
                    // result.
                    if (round.state == 1) {
                        BlockNewApi.getInstance().query_new(Wallet.class, Conditions.build("customer_id", BlockNewApi.getMeId()).add("coin_id", roomcoin.id)).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(wallets -> {
                            if (wallets.size() > 0) {
                                myWallet = wallets.get(0);
                                tvCoinintegral.setText(myWallet.quantity + roomcoin.min_unit + " >");
                            } else {
                                // With no wallet on the server, the bet is taken off the local
                                // balance only if it is covered, e.g. 5 with MaxBet 1 gives 4,
                                // while 0 stays 0.
                                if (myWallet.quantity >= MaxBet) {
                                    myWallet.quantity -= MaxBet;
                                    tvCoinintegral.setText(myWallet.quantity + roomcoin.min_unit + " >");
                                }
                            }
                        });

                        if (number < 2) {
                            layoutPlayNext.setVisibility(View.GONE);
                        }
                        DownTimer_1(round.tick, tvPlayNext, 3);
                        // Looks up the newest round in state 3 so its result text replaces the
                        // tip.
                        BlockNewApi.getInstance().query_new(Round.class, Conditions.build("game_id", game.id).add("state", 3), Filters.buildLastestLimit(1)).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(rounds -> {
                            if (rounds.size() > 0) {
                                tvGameTip.setText(rounds.get(0).result);
                            }
                        });
                        BlockNewApi.getInstance().query_new(Wallet.class, Conditions.build("coin_id", roomcoin.id).add("customer_id", BlockNewApi.getMeId())).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(wallets1 -> {
                            if (wallets1.size() > 0) {
                                tvCoinintegral.setText(myWallet.quantity + roomcoin.min_unit + " >");
                            }
                        });
                    } else if (round.state == 3) {
                        // State 3 shows this round's result, and the loop below keeps polling
                        // until state 1 arrives.
                        tvGameTip.setText(round.result);
                        BlockNewApi.getInstance().query_new(Wallet.class, Conditions.build("coin_id", roomcoin.id).add("customer_id", BlockNewApi.getMeId())).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(wallets1 -> {
                            if (wallets1.size() > 0) {
                                tvCoinintegral.setText(myWallet.quantity + roomcoin.min_unit + " >");
                            }
                        });
                    }
                    // Both state 2 and state 3 keep polling here; only state 1 ends the loop for
                    // type 2.
                    if (round.state != 1) pollingRound(type);
                    break;
            }

        },e->{
            // a failed request is asked again, so the polling goes on
            pollingRound(type);
        });
    }

    /**
     * Cancels any running countdown before starting the new one, so the last call wins; e.g. tick
     * 7 runs for 7500 ms, per MyCountDown's constructor.
     */
    final void DownTimer_1(long tick, TextView v, int index) {
        if (run != null) {
            run.cancel();
            run = null;
        }
        run = new MyCountDown(tick, v, index);
        run.start();
    }

    /**
     * Removes any pending post of myTimerRun and posts it to run at once, so repeated calls keep a
     * single once-a-second chain.
     */
    private void HandlerTimer(long tick, TextView v, int index) {
        mHandler.removeCallbacks(myTimerRun);
        mHandler.postDelayed(myTimerRun, 0);
    }

    /**
     * Set false when a question is shown and true once saveAnswer's save succeeds.
     */
    private boolean isChooseAnswer = false;     //是否已答题过

    /**
     * Handles every bound click: betting, back and exit, the menu, the four answers, the rules and
     * the wallet.
     */
    @OnClick({R.id.btn_play_in, R.id.game_btn_left, R.id.game_more, R.id.layout_answer_1,
            R.id.layout_answer_2, R.id.layout_answer_3, R.id.layout_answer_4, R.id.tv_rules, R.id.tv_coin_integral, R.id.tv_play_out})
    public void onGameClick(View view) {
        switch (view.getId()) {
            case R.id.btn_play_in:
                // round is null until showGame's chain completes, so a bet cannot be placed before
                // then.
                if (round != null) {
                    // The bet carries only the user, the game and automatic 0; after it is saved,
                    // the wallet is re-read so the balance shown comes from the server.
                    Bet bet=new Bet();
                    bet.customer_id = BlockNewApi.getMeId();
                    bet.automatic = 0;
                    bet.game_id = game.id;
                    BlockNewApi.getInstance().save_new(bet).flatMap(bet1-> BlockNewApi.getInstance().query_custom(Wallet.class, Conditions.build("customer_id", BlockNewApi.getMeId()).add("coin_id", roomcoin.id)).map(wallets -> {
                        if(wallets.size()>0){
                            myWallet = wallets.get(0);
                        }
                        return bet1;
                    })).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(bet1 -> {
                        isPlayer = true;
                        tvCoinintegral.setText(myWallet.quantity + roomcoin.min_unit + " >");

                        btnPlayIn.setVisibility(View.GONE);
                        layoutData.setVisibility(View.VISIBLE);
                    }, e -> {
                        ToastUtil.show(e.getMessage());
                    });
                } else {
                    ToastUtil.show("数据加载中...");
                }
                break;
            case R.id.game_btn_left:
                if (round != null) {
                    // Leaving while a question is live and the user has a bet asks for
                    // confirmation first; otherwise the bet is withdrawn and the screen closes.
                    if (round.state == 2 && isPlayer) {
                        showExitDialog("游戏中点击返回会退出游戏，当前一题押金不退回，并且停止自动续注", 1);
                    } else {
                        clickbackKey();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.game_more:
                // Menu positions: 1 shares the game as a chat message, 2 opens the ranking, 3
                // opens the settings with request code 1010, which onActivityResult answers by
                // reloading the game.
                new BottomMenuDialog(activity, room.customer_id, (dialog, position) -> {
                    dialog.dismiss();
                    switch (position) {
                        case 1:
                            if (game != null) {
                                // The game and room details are serialized to JSON inside a
                                // GameMessage, which the recent-contact picker then sends.
                                GameParams params = new GameParams();
                                params.setDescribe("这个真好玩");
                                params.setGame_id(game.id);
                                params.setRoom_id(mTargetId);
                                params.setRoom_name(room.name);
                                params.setGame_category_id(gameCategory_id);
                                params.setGame_category_name(game_category_name);
                                GameMessage message = new GameMessage(params.toJson());
                                RecentContactListActivity.startActivityWithGameMessage(activity, message);
                            }
                            break;
                        case 2:
                            if (game != null) {
                                GameRankingListActivity.startActivity(activity, game.id, roomcoin.min_unit, roomcoin.id);
                            }
                            break;
                        case 3:
                            if (game != null) {
                                GameSetActivity.startActivityForResult(activity, game.id, roomcoin.name, 1010);
                            }
                            break;
                    }
                }).show();
                break;
            case R.id.layout_answer_1:
                // Clicks outside the answering phase are ignored because isStartGame is false
                // then.
                if (!isStartGame) break;
                endtime = System.currentTimeMillis();
                if (isPlayer) {
                    // The chosen panel is highlighted, and correctness is decided by comparing its
                    // text with oldRound's right_answer: 1 means right, 0 means wrong. Panels stay
                    // enabled until the save succeeds, so each click before then saves another
                    // Result.
                    layoutAnswer1.setBackgroundResource(R.drawable.bg_ecaf2e_radius_6);
                    if (tvAnswer1.getText().toString().equals(oldRound.getGameData().right_answer.toString())) {
                        //答题正确
                        saveAnswer(1, tvAnswer1.getText().toString());
                    } else {
                        //答题错误
                        saveAnswer(0, tvAnswer1.getText().toString());
                    }
                } else {
                    //提示下注
                    showPlayerTip();
                }
                break;
            case R.id.layout_answer_2:
                // Same flow as the first answer, for the second panel.
                if (!isStartGame) break;
                endtime = System.currentTimeMillis();
                if (isPlayer) {
                    layoutAnswer2.setBackgroundResource(R.drawable.bg_ecaf2e_radius_6);
                    if (tvAnswer2.getText().toString().equals(oldRound.getGameData().right_answer.toString())) {
                        //答题正确
                        saveAnswer(1, tvAnswer2.getText().toString());
                    } else {
                        //答题错误
                        saveAnswer(0, tvAnswer2.getText().toString());
                    }
                } else {
                    //提示下注
                    showPlayerTip();
                }
                break;
            case R.id.layout_answer_3:
                // Same flow as the first answer, for the third panel.
                if (!isStartGame) break;
                endtime = System.currentTimeMillis();
                if (isPlayer) {
                    layoutAnswer3.setBackgroundResource(R.drawable.bg_ecaf2e_radius_6);
                    if (tvAnswer3.getText().toString().equals(oldRound.getGameData().right_answer.toString())) {
                        //答题正确
                        saveAnswer(1, tvAnswer3.getText().toString());
                    } else {
                        //答题错误
                        saveAnswer(0, tvAnswer3.getText().toString());
                    }
                } else {
                    //提示下注
                    showPlayerTip();
                }
                break;
            case R.id.layout_answer_4:
                // Same flow as the first answer, for the fourth panel.
                if (!isStartGame) break;
                endtime = System.currentTimeMillis();
                if (isPlayer) {
                    layoutAnswer4.setBackgroundResource(R.drawable.bg_ecaf2e_radius_6);
                    if (tvAnswer4.getText().toString().equals(oldRound.getGameData().right_answer.toString())) {
                        //答题正确
                        saveAnswer(1, tvAnswer4.getText().toString());
                    } else {
                        //答题错误
                        saveAnswer(0, tvAnswer4.getText().toString());
                    }
                } else {
                    //提示下注
                    showPlayerTip();
                }
                break;
            case R.id.tv_rules:

                new GameRuleDialog(activity).show();
                break;
            case R.id.tv_coin_integral:
                if (myWallet != null) {
                    // The wallet screen is opened only once loadData has set myWallet, using
                    // request code 1001.
                    GoldListActivity.openActivity(activity, myWallet, 1001);
                }
                break;
            case R.id.tv_play_out:
                // Same guard as the back button, but confirmation uses type 2, which leaves the
                // round while keeping the screen open.
                if (round != null) {
                    if (round.state == 2 && isPlayer) {
                        showExitDialog("退出后，当前一题积分不退回，并且停止自动支付积分。", 2);
                    } else {
                        clickExitButton();//退出游戏
                    }
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Builds a Result for the question in oldRound, with tick as the answer time in milliseconds,
     * e.g. start 10000 and click 13250 give 3250.
     */
    private void saveAnswer(int result, String game_data) {
        showLoading();

        Result result1 = new Result();
        result1.game_id = oldRound.game_id;
        result1.round_id = oldRound.id;
        result1.customer_id = BlockNewApi.getMeId();
        result1.result = result;
        result1.game_data = game_data;
        result1.tick = endtime - starttime;

        BlockNewApi.getInstance().save_new(result1).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(result11 -> {
            // Only a successful save disables the four panels; on failure the loading view is just
            // hidden and the user can click again.
            hintLoading();
            isChooseAnswer = true;
            layoutAnswer1.setEnabled(false);
            layoutAnswer2.setEnabled(false);
            layoutAnswer3.setEnabled(false);
            layoutAnswer4.setEnabled(false);
        },e->{
            hintLoading();
        });
    }

    /**
     * Shown to non-bettors who click an answer; they can only watch until they bet and the next
     * question starts.
     */
    private void showPlayerTip() {
        new ImageBgDialog(activity, "下注提示", "您还未下注，仅可观摩。需下注后，等待下一题才能参与。", "我知道了", dialog -> dialog.dismiss()).show();
    }

    /**
     * 保存积分
     */
    private void saveValue(int quantity) {
        // Reads the user's wallet for this coin, adds quantity to it, saves it and keeps the saved
        // copy as myWallet.
        BlockNewApi.getInstance().queryOne(Wallet.class, Conditions.build("customer_id", BlockNewApi.getMeId()).add("coin_id", roomcoin.id)).flatMap(wallet -> {
            wallet.quantity+=quantity;
            return BlockNewApi.getInstance().save_custom(wallet).map(wallet1 -> wallet1);
        }).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(wallets -> {
            myWallet = wallets;
        });
    }


    /**
     * Deletes the user's bets in the current round. On success it adds MaxBet back to the shown
     * balance and closes the screen, first calling ResultStatistics(1) if the user was a player.
     * On failure it sets the user's Player.automatic to 0, saves it, and then closes the same way.
     */
    private void clickbackKey() {
        BlockNewApi.getInstance().destroy(Bet.class, Conditions.build("customer_id", BlockNewApi.getMeId()).add("round_id", round.id), Filters.build()).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(bets -> {
            // Local display only, e.g. 4 plus MaxBet 1 shows 5.
            myWallet.quantity += MaxBet;
            tvCoinintegral.setText(myWallet.quantity + roomcoin.min_unit + " >");
            if (isPlayer) {
                ResultStatistics(1);
                finish();
            } else {
                finish();
            }
        }, e -> {
            // Turning automatic off is the fallback when deleting the bet fails.
            BlockNewApi.getInstance().queryOne(Player.class, Conditions.build("game_id", game.id)
                    .add("customer_id", BlockNewApi.getMeId())).flatMap(player -> {
                player.automatic=0;
                return BlockNewApi.getInstance().save_custom(player).map(player1->player1);
            }).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(player -> {
                tvGamePlayText.setText(String.format(CommonUtils.getString(R.string.game_play_text), number, bonus, roomcoin.min_unit));
                if (isPlayer) {
                    ResultStatistics(1);
                    finish();
                } else {
                    finish();
                }
            });
        });
    }

    @Override
    public void onBackPressed() {
        if (round != null) {
            if (round.state == 2 && isPlayer) {
                showExitDialog("游戏中点击返回会退出游戏，当前一题押金不退回，并且停止自动续注", 1);
            } else {
                clickbackKey();//退出游戏
            }
        } else {
            finish();
        }
    }

    /**
     * Leaves the round but keeps the screen open; the UI switches back to the bet button before
     * the server call, so it changes even if the deletion fails.
     */
    private void clickExitButton() {
        btnPlayIn.setVisibility(View.VISIBLE);
        layoutData.setVisibility(View.GONE);
        isPlayer = false;
        BlockNewApi.getInstance().destroy(Bet.class, Conditions.build("customer_id", BlockNewApi.getMeId()).add("round_id", round.id), Filters.build())
                .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(bets -> {
            myWallet.quantity+=MaxBet;
            tvCoinintegral.setText(myWallet.quantity + roomcoin.min_unit + " >");
            // Type 2 marks this as leaving the round rather than closing the screen.
            ResultStatistics(2);
        }, e -> {
            BlockNewApi.getInstance().queryOne(Player.class, Conditions.build("game_id", game.id)
                    .add("customer_id", BlockNewApi.getMeId())).flatMap(player -> {
                player.automatic=0;
                return BlockNewApi.getInstance().save_custom(player).map(player1->player1);
            }).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(player -> {
                tvGamePlayText.setText(String.format(CommonUtils.getString(R.string.game_play_text), number, bonus, roomcoin.min_unit));
                ResultStatistics(2);
            });
        });
    }

    /**
     * Counts the user's bets in this game created after curGameStartTime, using a {"$gt": time}
     * condition, and only when there is at least one asks MallDao for the game result info since
     * that time.
     */
    private void ResultStatistics(int type) {
        if (game != null) {
            // Condition timestamps use this pattern with a zone suffix; MallDao gets a plainer
            // pattern below.
            String formatTime = TimeDateUtil.getFormatTime(curGameStartTime, "yyyy-MM-dd'T'HH:mm:ssz");

            Map map = new HashMap();
            map.put("$gt", formatTime);

            BlockNewApi.getInstance().count(Bet.class, Conditions.build("customer_id", BlockNewApi.getMeId()).add("game_id", game.id)
                    .add("create_time", map)).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(count -> {
                if (count > 0) {
                    String formatTime1 = TimeDateUtil.getFormatTime(curGameStartTime, "yyyy-MM-dd HH:mm:ss");
                    MallDao.getInstance().getGameResultInfo(BlockNewApi.getMeId(), game.id, formatTime1).compose(bindToLifecycle()).subscribe(gameResultInfoBean -> {

                    });
                }
            });
        }
    }

    //开奖结果弹窗
    private void ResultDialog(RoundInfo roundInfo) {
        // At most one result dialog at a time: a result arriving while one is open is not shown.
        if (gameResultDialog == null) {
            gameResultDialog = new GameResultDialog(activity, roundInfo, roomcoin.min_unit);
            gameResultDialog.show();

            // 3500 ms with 1000 ms ticks shows about 3, 2, 1 seconds; onFinish then dismisses the
            // dialog and clears the field so the next result can open one.
            new CountDownTimer(3500, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    gameResultDialog.setTvDownTime((int) (millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    gameResultDialog.dismiss();
                    gameResultDialog = null;
                }
            }.start();
        }
    }

    /**
     * The left button only closes the dialog; the right button runs clickbackKey for type 1
     * (closes the screen) or clickExitButton for type 2 (stays on it).
     */
    private void showExitDialog(String desc, int type) {
        new GameExitDialog(activity, "退出提示", desc, "继续参与", "立即退出", dialog -> {
            dialog.dismiss();
        }, dialog -> {
            dialog.dismiss();
            switch (type) {
                case 1:
                    clickbackKey();
                    break;
                case 2:
                    clickExitButton();
                    break;
            }

        }).show();
    }

    //计时器
    class MyCountDown extends CountDownTimer {
        private TextView v;
        public int index;

        public MyCountDown(long tick, TextView v, int index) {
            // The extra 500 ms lets the first tick show the full tick, e.g. tick 10 gives 10500
            // ms, whose first tick shows 10 and later ticks count down from there.
            super(tick * 1000 + 500, 1000);
            this.v = v;
            this.index = index;
        }

        @Override
        public void onTick(long millisUnitFinshed) {
            switch (index) {
                case 1:
                    v.setText("开始倒计时：" + millisUnitFinshed / 1000 + " 秒");
                    break;
                case 2:
                    v.setText("答题倒计时：" + millisUnitFinshed / 1000 + " 秒");
                    break;
                case 3:
                    // The next-question bar is shown only while at least two players remain.
                    if (number < 2) {
                        layoutPlayNext.setVisibility(View.GONE);
                    } else {
                        layoutPlayNext.setVisibility(View.VISIBLE);
                        tvPlayNext.setText("倒计时：" + millisUnitFinshed / 1000 + " 秒后进入下一题");
                    }
                    break;
            }
        }

        @Override
        public void onFinish() {
            switch (index) {
                case 1:
                    // End of the start countdown: hide the next bar and poll until the question is
                    // live.
                    layoutPlayNext.setVisibility(View.GONE);
                    tvCenterContent.setText("题目请求中，请稍等片刻...");
                    pollingRound(1);//请求题目
                    break;
                case 2:
                    // End of the answer countdown: each answer is marked right or wrong by text
                    // against oldRound's right_answer, then all four marks are shown.
                    if (tvAnswer1.getText().toString().equals(oldRound.getGameData().right_answer.toString())) {
                        //此答案是正确的
                        ivChoose1.setImageResource(R.drawable.duile);
                    } else {
                        ivChoose1.setImageResource(R.drawable.cuole);
                    }

                    if (tvAnswer2.getText().toString().equals(oldRound.getGameData().right_answer.toString())) {
                        ivChoose2.setImageResource(R.drawable.duile);
                    } else {
                        ivChoose2.setImageResource(R.drawable.cuole);
                    }

                    if (tvAnswer3.getText().toString().equals(oldRound.getGameData().right_answer.toString())) {
                        ivChoose3.setImageResource(R.drawable.duile);
                    } else {
                        ivChoose3.setImageResource(R.drawable.cuole);
                    }

                    if (tvAnswer4.getText().toString().equals(oldRound.getGameData().right_answer.toString())) {
                        ivChoose4.setImageResource(R.drawable.duile);
                    } else {
                        ivChoose4.setImageResource(R.drawable.cuole);
                    }
                    ivChoose1.setVisibility(View.VISIBLE);
                    ivChoose2.setVisibility(View.VISIBLE);
                    ivChoose3.setVisibility(View.VISIBLE);
                    ivChoose4.setVisibility(View.VISIBLE);

                    // Closes answering, so later clicks on the answer panels are ignored.
                    isStartGame = false;

                    // If the result event has already arrived, its text stays; otherwise a waiting
                    // tip is shown.
                    if (!isHasResult){
                        tvGameTip.setText("答题结果请求中，请稍等片刻...");
                    }

                    layoutPlayNext.setVisibility(View.GONE);
                    // Polls with type 2 for the round result and the next round.
                    pollingRound(2);//请求玩家人数
                    break;
                case 3:
                    // End of the next-question countdown: poll until the new question is live.
                    tvPlayNext.setText("题目请求中，请稍等片刻...");
                    pollingRound(1);//请求题目
                    break;
            }
        }
    }

    /**
     * Events for other rooms are dropped. Type 1 is someone betting, type 2 a round result, and
     * type 3 someone leaving; the counts are adjusted locally rather than re-read from the server.
     */
    private Consumer<RxBusEvent_Game> gameListener = gameEvent -> {
        if (!mTargetId.equals(gameEvent.room_id)) return;
        switch (gameEvent.type) {
            case 1:                 //开始玩
                // The second player starts the round on screen: number going from 1 to 2 triggers
                // updateGame below.
                number += 1;//人数加1
                Log.e(">>>>", "开始" + number);
                if (gameEvent.getCustomer_id().equals(BlockNewApi.getMeId())) {
                    isPlayer = true;
                }
                // The pool grows by one bet, e.g. 3 plus MaxBet 1 gives 4.
                bonus += MaxBet;//奖品金额增加投注金额

                tvGamePlayText.setText(String.format(CommonUtils.getString(R.string.game_play_text), number, bonus, roomcoin.min_unit));
                if (number == 2) {
                    updateGame();
                }
                break;
            case 2:                 //结束游戏
                // Marks that a result was shown, so the next state-1 countdown uses the
                // next-question bar.
                isHasResult = true;
                // The round payload is a JSON string parsed with Gson.
                RoundInfo roundInfo = new Gson().fromJson(gameEvent.round, RoundInfo.class);

                tvGameTip.setText(roundInfo.result);
                // Only the winner's shown balance is raised, by the round's bonus.
                if (BlockNewApi.getMeId().equals(roundInfo.win_customer_id)) {
                    myWallet.quantity = myWallet.quantity + roundInfo.bonus;
                    tvCoinintegral.setText(myWallet.quantity + roomcoin.min_unit + " >");
                }

                ResultDialog(roundInfo);

                if (roundInfo.win_customer_id.equals("")) {
                    return;
                }
                break;
            case 3:                 //停止玩
                // Counts are clamped at zero, e.g. number 0 minus 1 becomes 0.
                number -= 1;
                if (number < 0) {
                    number = 0;
                }
                bonus -= MaxBet;
                if (bonus < 0) bonus = 0;
                tvGamePlayText.setText(String.format(CommonUtils.getString(R.string.game_play_text), number, bonus, roomcoin.min_unit));

                if (gameEvent.getCustomer_id().equals(BlockNewApi.getMeId())) {
                    btnPlayIn.setVisibility(View.VISIBLE);
                    layoutData.setVisibility(View.GONE);
                    isPlayer = false;
                }

                // With one player or none left, the screen returns to waiting and isHasResult is
                // cleared.
                if (number <= 1) {
                    tvCenterContent.setVisibility(View.VISIBLE);
                    layoutPlayIn.setVisibility(View.GONE);
                    layoutPlayNext.setVisibility(View.GONE);
                    tvCenterContent.setText("等待参与...");
                    isHasResult = false;
                }
                break;
        }
    };

    /**
     * Non-null only while a result dialog is open; ResultDialog checks it to avoid stacking
     * dialogs.
     */
    private GameResultDialog gameResultDialog;

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that creates the
     * activity.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Runs once a second: it lowers round.tick and reposts itself, and when the tick reaches zero
     * it reloads the newest round and the user's bet and redraws the screen.
     */
    Runnable myTimerRun = new Runnable() {
        public void run() {
            GameActivity.this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    // 页面销毁后停止计时
                    if (myTimerRun == null) {
                        return;
                    }
                    // Decrement first, then reschedule, e.g. tick 3 reaches 0 after three runs and
                    // triggers the reload.
                    round.tick--;
                    mHandler.postDelayed(myTimerRun, 1000);
                    // Only exactly zero reloads; the reloaded round brings its own tick, which the
                    // next runs count down.
                    if (round.tick == 0) {
                        BlockNewApi.getInstance().query_new(Round.class, Conditions.build("game_id", game.id), Filters.buildLastestLimit(1))
                                .map(list -> list.get(0)).flatMap(round1 -> {
                            round = round1;
                            return BlockNewApi.getInstance().query_custom(Bet.class, Conditions.build("game_id", game.id).add("round_id", round1.id).add("customer_id", BlockNewApi.getMeId()))
                                    .map(list1 -> {
                                if (list1.size() > 0) {
                                    isPlayer = true;
                                } else {
                                    isPlayer = false;
                                }
                                return round1;
                            });
                        }).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(round1 -> {
                            bonus = round.bonus;

                            // Uses the server's total_bets directly, because number is updated
                            // only after the comparison below.
                            tvGamePlayText.setText(String.format(CommonUtils.getString(R.string.game_play_text), round.total_bets, bonus, roomcoin.min_unit));

                            if (isPlayer) {
                                btnPlayIn.setVisibility(View.GONE);
                                layoutData.setVisibility(View.VISIBLE);
                            } else {
                                btnPlayIn.setVisibility(View.VISIBLE);
                                layoutData.setVisibility(View.GONE);
                            }
                            if (round.total_bets > 1) {
                                // The screen is re-laid out only when the server reports more
                                // bettors than known locally, e.g. local 2 and server 3 acts,
                                // while 3 and 3 changes nothing.
                                if (number < round.total_bets) {
                                    if (round.state == 2) {
                                        layoutPlayNext.setVisibility(View.GONE);
                                        tvCenterContent.setVisibility(View.GONE);
                                        layoutPlayIn.setVisibility(View.VISIBLE);
                                        showQuestion(round.tick);
                                    } else if (round.state == 1) {
                                        if (isHasResult) {
                                            layoutPlayNext.setVisibility(View.VISIBLE);
                                            DownTimer_1(round.tick, tvPlayNext, 3);
                                        } else {
                                            tvCenterContent.setVisibility(View.VISIBLE);
                                            layoutPlayIn.setVisibility(View.GONE);
                                            layoutPlayNext.setVisibility(View.GONE);
                                            DownTimer_1(round.tick, tvCenterContent, 1);
                                        }
                                    }
                                }
                            } else {
                                tvCenterContent.setText("等待参与...");
                                isHasResult = false;

                                layoutPlayIn.setVisibility(View.GONE);
                                tvCenterContent.setVisibility(View.VISIBLE);
                                layoutPlayNext.setVisibility(View.GONE);
                            }
                            // number is synced after the comparison above, so the comparison still
                            // sees the old count.
                            number = round.total_bets;
                        },e->{
                        });
                    }
                }
            });
        }
    };

    /**
     * True between a result event and the next return to waiting; it routes the state-1 countdown
     * to the next-question bar.
     */
    boolean isHasResult = false;        //本回合是否有显示结果

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1010 is the settings request from the bottom menu; on RESULT_OK the game is reloaded so
        // a changed bet or timing takes effect.
        if (requestCode == 1010 && resultCode == RESULT_OK) {
            showGame();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops every source of callbacks: event delivery, the per-second runnable and the running
        // countdown.
        super.onDestroy();
        RxBus.getInstance().unregisterRxBus(gameListener);
        mHandler.removeCallbacks(myTimerRun);
        // Clearing the field makes any run already posted return at once through its null check.
        myTimerRun = null;
        if (run != null) {
            run.cancel();
            run = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game;
    }
}
