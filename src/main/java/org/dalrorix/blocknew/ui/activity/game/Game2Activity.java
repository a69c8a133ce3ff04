/*
 * Runs a multiple-choice quiz for one chat room and game category, where users stake room coins to
 * answer. Start-up loads the room, its coin and the user's wallet. It then finds or creates the
 * room's Game, reads its latest Round, the reward wallet and the user's bet, and picks a phase
 * from the round state. One MyCountDown held in run sequences the phases: waiting ends in
 * pollingRound(1), which shows the question at state 2, and answering ends by marking the right
 * answer and polling for the result and the next waiting round. Results arrive through the RxBus
 * listener, and leaving first deletes the user's current bet.
 */
package org.dalrorix.blocknew.ui.activity.game;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.im.message.GameMessage;
import org.dalrorix.blocknew.im.message.GameParams;
import org.dalrorix.blocknew.localmodels.RedPack;
import org.dalrorix.blocknew.models.Bet;
import org.dalrorix.blocknew.models.Coin;
import org.dalrorix.blocknew.models.Envelope;
import org.dalrorix.blocknew.models.Game;
import org.dalrorix.blocknew.models.GameCategory;
import org.dalrorix.blocknew.models.Gold;
import org.dalrorix.blocknew.models.Player;
import org.dalrorix.blocknew.models.Result;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.models.Round;
import org.dalrorix.blocknew.models.RoundInfo;
import org.dalrorix.blocknew.models.Taken;
import org.dalrorix.blocknew.models.Wallet;
import org.dalrorix.blocknew.models.mall.GameRecordBean;
import org.dalrorix.blocknew.service.MusicBinder;
import org.dalrorix.blocknew.service.MusicServer;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.home.GoldListActivity;
import org.dalrorix.blocknew.ui.activity.home.OpenRedPackActivity;
import org.dalrorix.blocknew.ui.activity.im.redpake.RedPackTakenListActivity;
import org.dalrorix.blocknew.ui.activity.mall.ShopActivity;
import org.dalrorix.blocknew.ui.dialog.BottomMenuDialog;
import org.dalrorix.blocknew.ui.dialog.GameExitDialog;
import org.dalrorix.blocknew.ui.dialog.GameResultDialog;
import org.dalrorix.blocknew.ui.dialog.GameRuleDialog;
import org.dalrorix.blocknew.ui.dialog.GameSetDialog;
import org.dalrorix.blocknew.ui.dialog.ImageBgDialog;
import org.dalrorix.blocknew.ui.dialog.ResultStatisticsDialog;
import org.dalrorix.blocknew.ui.dialog.ShareDialog;
import org.dalrorix.blocknew.ui.view.AutoFitTextView;
import org.dalrorix.blocknew.ui.view.CircleImageView;
import org.dalrorix.blocknew.ui.view.CompletedView;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Game;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.SpUtil;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.glide.GlideApp;

/**
 * The annotated fields and onGameClick are Butter Knife bindings against the ids in the layout
 * that getLayoutId returns, so a renamed id there breaks the binding here.
 */
public class Game2Activity extends BaseActivity {

  /**
   * Defaults written into a Game only when showGame has to create one for this room and category;
   * the countdowns themselves use the tick carried by each fetched round, in seconds.
   */
  public static final int max_wait_tick = 7;
  public static final int max_play_tick = 10;
  /**
   * Stake per join, in room coin units; showGame overwrites it with the found game's bet, and
   * being static the value carries over to later screens in the same process, including into a
   * newly created Game.
   */
  public static int MaxBet = 1;

  @BindView(R.id.layout_root)
  RelativeLayout layoutRoot;
  @BindView(R.id.game_btn_left)
  ImageView gameBtnLeft;
  @BindView(R.id.game_tv_title)
  TextView gameTvTitle;
  @BindView(R.id.layout_data)
  LinearLayout layoutData;

  @BindView(R.id.load_image_gif)
  ImageView loadImageGif;
  @BindView(R.id.progress)
  TextView mProgress;
  @BindView(R.id.layout_startup_page)
  RelativeLayout layoutStartUpPage;
  @BindView(R.id.tv_name_startup_page)
  TextView tv_name_startup_page;
  @BindView(R.id.tv_coin_integral)
  TextView tvCoinintegral;
  @BindView(R.id.tv_jiangli)
  TextView tvJiangli;
  @BindView(R.id.layout_redpack)
  RelativeLayout layoutRedpack;
  @BindView(R.id.tv_redpack_count)
  TextView tvRedPackCount;
  @BindView(R.id.reward_icon)
  ImageView rewardIcon;
  @BindView(R.id.reward_text)
  TextView rewardText;

  @BindView(R.id.layout_game_bg)
  RelativeLayout layoutGameBg;
  @BindView(R.id.btn_play_in)
  Button btnPlayIn;
  @BindView(R.id.tv_game_play_text)
  TextView tvGamePlayText;

  //消息提示
  @BindView(R.id.tv_game_tip)
  TextView tvGameTip;

  //秒 题目播放时间
  @BindView(R.id.tasks_view)
  CompletedView completedView;
  @BindView(R.id.layout_play_in)
  LinearLayout layoutPlayIn;

  //题目
  @BindView(R.id.layout_question)
  RelativeLayout layoutQuestion;
  //题目 文字
  @BindView(R.id.tv_question)
  AutoFitTextView tvQuestion;

  //答案
  @BindView(R.id.tv_answer_1)
  AutoFitTextView tvAnswer1;
  @BindView(R.id.tv_answer_2)
  AutoFitTextView tvAnswer2;
  @BindView(R.id.tv_answer_3)
  AutoFitTextView tvAnswer3;
  @BindView(R.id.tv_answer_4)
  AutoFitTextView tvAnswer4;
  @BindView(R.id.tv_answer_countdown)
  TextView tvAnswerCountDown;
  //题目 选项
  List<AutoFitTextView> tvAnswers;
  //人数
  @BindView(R.id.layout_choose_answer_1_icon)
  RelativeLayout layoutChooseAnswer_1_icon;
  @BindView(R.id.layout_choose_answer_2_icon)
  RelativeLayout layoutChooseAnswer_2_icon;
  @BindView(R.id.layout_choose_answer_3_icon)
  RelativeLayout layoutChooseAnswer_3_icon;
  @BindView(R.id.layout_choose_answer_4_icon)
  RelativeLayout layoutChooseAnswer_4_icon;
  //选择人数
  @BindView(R.id.tv_choose_answer_1_num)
  TextView tvChooseAnswer_1_num;
  @BindView(R.id.tv_choose_answer_2_num)
  TextView tvChooseAnswer_2_num;
  @BindView(R.id.tv_choose_answer_3_num)
  TextView tvChooseAnswer_3_num;
  @BindView(R.id.tv_choose_answer_4_num)
  TextView tvChooseAnswer_4_num;
  //人数icon
  List<RelativeLayout> layoutChooseAnswerIcons;
  //选择人数
  List<TextView> tvChooseAnswerNums;

  //结束按钮 退出
  @BindView(R.id.tv_play_out)
  TextView tvPlayOut;
  // 选中--------选择答案
  @BindView(R.id.my_choose_answer_1)
  CircleImageView myChooseAnswer1;
  @BindView(R.id.my_choose_answer_2)
  CircleImageView myChooseAnswer2;
  @BindView(R.id.my_choose_answer_3)
  CircleImageView myChooseAnswer3;
  @BindView(R.id.my_choose_answer_4)
  CircleImageView myChooseAnswer4;
  //选择座位
  @BindView(R.id.layout_answer_1_choose_people)
  LinearLayout layoutAnswer_1_Choose_people;
  @BindView(R.id.layout_answer_2_choose_people)
  LinearLayout layoutAnswer_2_Choose_people;
  @BindView(R.id.layout_answer_3_choose_people)
  LinearLayout layoutAnswer_3_Choose_people;
  @BindView(R.id.layout_answer_4_choose_people)
  LinearLayout layoutAnswer_4_Choose_people;
  /**
   * Per-answer rows in answer order, filled in initView; showQuestion hides every one of them at
   * the start of each question.
   */
  List<LinearLayout> layoutChooseAnswerPeoples;

  /**
   * Set only when the music service connects, so every use checks it for null first.
   */
  private MusicBinder musicBinder;
  // 用于播放音频的MediaPlayer实例
  private MediaPlayer mMediaPlayer;

  //设置
  private boolean isShrink = false;
  /**
   * True from showQuestion until the answer countdown finishes; answer taps are ignored outside
   * that window.
   */
  private boolean isStartGame = false;
  /**
   * The one running phase timer; DownTimer_1 cancels it before starting another, so a replaced
   * phase never reaches its onFinish and cannot start a second poll.
   */
  private MyCountDown run;

  private String mTargetId;//群组id
  private Conversation.ConversationType mConversationType;

  /**
   * Start of the counting window for ResultStatistics: only bets created after this moment are
   * summarised, and it moves to now when a statistics dialog closes after play-out.
   */
  private long curGameStartTime;
  Game game;
  /**
   * Latest round as last fetched; pollingRound, updateGame and myTimerRun replace it at any time.
   */
  Round round;
  /**
   * Snapshot taken in showQuestion; answer checks, saved results and result polling use it so they
   * stay on the shown question after round has moved on.
   */
  Round oldRound;
  Room room;
  Coin roomcoin;
  public Wallet myWallet;
  Wallet rewardWallet;

  private GameCategory gameCategory;
  private String gameCategory_id = "";
  private String game_category_name = "";
  private String game_category_bg_url = "";

  /**
   * Set before saveAnswer so a second tap while the request runs is ignored; showQuestion clears
   * it for each new question.
   */
  private boolean isChoose = false;
  String chooseAnswer = "";
  private AutoFitTextView chooseTextView;
  String right_answer = "";
  /**
   * Whether the user holds a bet on the current round; it gates answering, the play-in button and
   * the leave confirmation.
   */
  boolean isPlayer = false;

  /**
   * Red packets behind the badge, oldest first as loadRedPack sorts them; a tap opens element 0.
   */
  private List<Envelope> envelopes = new ArrayList<>();

  /**
   * Set when a red packet screen is opened so onResume reloads the list on return.
   */
  private boolean isOpenRedPack = false;

  /**
   * Bonus coin of the game; the empty string means there is no reward wallet to look up.
   */
  String game_reward_coin_id = "";
  /**
   * Millisecond stamps around one answer: starttime when the question appears and endtime at the
   * tap; their difference is saved as the answer time.
   */
  private long starttime = 0L;
  private long endtime = 0L;

  private boolean isPlayerMusic = true;      //是否播放音乐

  @OnClick({R.id.game_btn_left, R.id.tv_rules, R.id.tv_answer_4, R.id.tv_answer_1, R.id.tv_answer_2,
      R.id.tv_answer_3, R.id.btn_play_in, R.id.tv_coin_integral, R.id.tv_play_out, R.id.game_more,
      R.id.tv_jiangli, R.id.layout_redpack, R.id.iv_game_set})
  public void onGameClick(View v) {
    // One handler for every bound click, dispatched by view id.
    switch (v.getId()) {

      case R.id.btn_play_in:
        // round is set only when showGame completes, so before that there is no game or coin to
        // bet on.
        if (round == null) {
          ToastUtil.show("数据加载中...");
          return;
        }
        // Reads the wallet again instead of trusting myWallet so the balance check sees the
        // current quantity.
        BlockNewApi.getInstance().query_custom(Wallet.class, Conditions.build("customer_id", BlockNewApi.getMeId()).add("coin_id", roomcoin.id))
            .compose(this.<List<Wallet>>bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(wallets -> {
              if (wallets.size() > 0) {
                myWallet = wallets.get(0);
              }
              // Example: quantity 5 and MaxBet 2 saves a bet of 2 and shows 3 followed by the coin
              // unit; the label is computed here, not re-read from the server.
              if (myWallet.quantity >= MaxBet) {
                Bet bet = new Bet();
                bet.customer_id = BlockNewApi.getMeId();
                bet.automatic = 0;
                bet.game_id = game.id;
                bet.golds = MaxBet;
                BlockNewApi.getInstance().save_new(bet).compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        i -> {
                          // From here taps on answers during the answering phase go to saveAnswer
                          // instead of the tip dialog.
                          isPlayer = true;
                          btnPlayIn.setVisibility(View.GONE);
                          layoutData.setVisibility(View.VISIBLE);
                          tvCoinintegral.setText((myWallet.quantity - MaxBet) + roomcoin.min_unit +" >");
                        },
                        e -> {
                          ToastUtil.show(e.getMessage());
                        });
              } else {
                IntegralNot();
              }
            });
        break;
      case R.id.game_btn_left:
        // Nothing has loaded yet, so there is no bet to delete and the screen just closes.
        if (round == null){
          finish();
        }else {
          // State 2 is the answering phase; a player leaving then is asked to confirm, and type 1
          // routes the confirmation to clickbackKey.
          if (round.state == 2 && isPlayer){
            showExitDialog("游戏中点击返回会退出游戏，当前一题押金不退回，并且停止自动续注",1);
          }else {
            clickbackKey();
          }
        }
        break;
      case R.id.tv_play_out:
        if (round == null){
          finish();
        }else {
          // Same check as the back button, but type 2 routes to clickExitButton, which keeps the
          // screen open.
          if (round.state == 2 && isPlayer){
            showExitDialog( "退出后，当前一题积分不退回，并且停止自动支付积分。",2);
          }else {
            clickExitButton();
          }
        }
        break;
      case R.id.tv_answer_1:
        // Ignores taps while an answer is being saved or outside the answering phase.
        if (isChoose || !isStartGame) { return; }
        // Stamped at the tap, before any request, so network time is not counted in the saved
        // answer time.
        endtime = System.currentTimeMillis();
        if (isPlayer) {
          isChoose = true;
          // Correctness is decided here by comparing the shown text with the snapshot's right
          // answer, and sent as 1 or 0.
          if (tvAnswer1.getText().toString().equals(oldRound.getGameData().right_answer.toString())) {
            saveAnswer(1, tvAnswer1.getText().toString(), tvAnswer1, myChooseAnswer1);
          } else {
            saveAnswer(0, tvAnswer1.getText().toString(), tvAnswer1, myChooseAnswer1);
          }
        } else {
          // Users without a bet only see a tip; nothing is saved for them.
          showPlayerTip();
        }

        break;
      // Same flow as the first answer, with the second answer's text view and avatar.
      case R.id.tv_answer_2:
        if (isChoose || !isStartGame) { return; }
        endtime = System.currentTimeMillis();
        if (isPlayer) {
          isChoose = true;
          if (tvAnswer2.getText().toString().equals(oldRound.getGameData().right_answer.toString())) {
            saveAnswer(1, tvAnswer2.getText().toString(), tvAnswer2, myChooseAnswer2);
          } else {
            saveAnswer(0, tvAnswer2.getText().toString(), tvAnswer2, myChooseAnswer2);
          }

        } else {
          showPlayerTip();
        }
        break;
      case R.id.tv_answer_3:
        if (isChoose || !isStartGame) { return; }
        endtime = System.currentTimeMillis();
        if (isPlayer) {
          isChoose = true;
          if (tvAnswer3.getText().toString().equals(oldRound.getGameData().right_answer.toString())) {
            saveAnswer(1, tvAnswer3.getText().toString(), tvAnswer3, myChooseAnswer3);
          } else {
            saveAnswer(0, tvAnswer3.getText().toString(), tvAnswer3, myChooseAnswer3);
          }
        } else {
          showPlayerTip();
        }
        break;
      case R.id.tv_answer_4:
        if (isChoose || !isStartGame) { return; }
        endtime = System.currentTimeMillis();
        if (isPlayer) {
          isChoose = true;
          if (tvAnswer4.getText().toString().equals(oldRound.getGameData().right_answer.toString())) {
            saveAnswer(1, tvAnswer4.getText().toString(), tvAnswer4, myChooseAnswer4);
          } else {
            saveAnswer(0, tvAnswer4.getText().toString(), tvAnswer4, myChooseAnswer4);
          }
        } else {
          showPlayerTip();
        }
        break;

      // 顶部信息数据
      case R.id.tv_coin_integral:
        // Re-reads the wallet by coin and customer so the gold list opens with current data, under
        // request code 1001.
        if(myWallet!=null){
          BlockNewApi.getInstance()
              .queryOne(Wallet.class,
                  Conditions.build("coin_id", myWallet.coin_id).add("customer_id", myWallet.customer_id))
              .compose(this.<Wallet>bindToLifecycle())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                  wallet -> {
                    GoldListActivity.openActivity(activity, wallet, 1001, "game");
                  },
                  e -> {
                    ToastUtil.show(e.getMessage());
                  });
        }
        break;
      case R.id.tv_jiangli:
        // The reward line is visible only when showGame found a reward wallet; the list opens with
        // the stored rewardWallet once the query succeeds.
        if(rewardWallet!=null){
          BlockNewApi.getInstance()
              .queryOne(Wallet.class,
                  Conditions.build("coin_id", rewardWallet.coin_id).add("customer_id", rewardWallet.customer_id))
              .compose(this.<Wallet>bindToLifecycle())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                  wallet -> {
                    GoldListActivity.openActivity(activity, rewardWallet, 1001, "game");
                  },
                  e -> {
                    ToastUtil.show(e.getMessage());
                  });
        }
        break;
      case R.id.iv_game_set:
        // The callback flips the flag, stores it under the key that initView and the loading
        // handler read, and starts or stops the music at once.
        new GameSetDialog(activity, isPlayerMusic, (dialog, button) -> {
          isPlayerMusic = isPlayerMusic ? false : true;

          SpUtil.putBoolean("local_config", "game_muice", isPlayerMusic);
          if (isPlayerMusic) {
            // The button shows the close image while music plays and the open image while it is
            // off.
            button.setBackgroundResource(R.mipmap.game_music_tv_close);
            if (musicBinder != null) {
              musicBinder.startMusic(R.raw.game_music);
            }
          } else {
            button.setBackgroundResource(R.mipmap.game_music_tv_open);
            if (musicBinder != null) {
              musicBinder.onDestory();
            }
          }
        }).show();
        break;
      case R.id.game_more:
        // Menu actions by index: 1 share, 2 ranking, 3 play settings, 4 join group chat, 5 rules.
        new BottomMenuDialog(activity, room.customer_id, (d, which) -> {
          d.dismiss();
          switch (which) {
            case 1: //分享到朋友
              showLoading();
              // Reset before two image loads that each call countShareImage once; the share dialog
              // opens on the second call.
              share_load_image_count = 0;

              GameParams options = new GameParams();
              options.setDescribe("这个真好玩");
              options.setGame_id(game.id);
              options.setRoom_id(mTargetId);
              options.setRoom_name(room.name);
              options.setGame_category_id(gameCategory_id);
              options.setGame_category_name(game_category_name);

              // The share message carries game, room and category as JSON; the sender's user info
              // is attached only after the avatar has loaded.
              GameMessage commanNotificationMessage = new GameMessage(options.toJson());
              final View shareView = LayoutInflater.from(activity).inflate(R.layout.share_room_game, null);
              CircleImageView head_icon = shareView.findViewById(R.id.head_icon);
              TextView name = shareView.findViewById(R.id.name);
              TextView share_title = shareView.findViewById(R.id.share_title);
              ImageView share_image = shareView.findViewById(R.id.share_image);
              ImageView share_image_rubbish = shareView.findViewById(R.id.share_image_rubbish);
              ImageView qr_image = shareView.findViewById(R.id.qr_image);

              // This one category shows the rubbish picture in place of the share picture.
              if (gameCategory_id.equals(LocalConfig.GAME_3)) {
                share_image.setVisibility(View.GONE);
                share_image_rubbish.setVisibility(View.VISIBLE);

                share_image.setImageResource(R.drawable.laji);
              } else {
                share_image.setVisibility(View.VISIBLE);
                share_image_rubbish.setVisibility(View.GONE);

                share_image.setImageResource(R.drawable.youxifenxiang);
              }

              // The QR code encodes the configured share URL prefix followed by the room id, drawn
              // at 160 by 160 pixels.
              final Bitmap qrcode_btimap = CommonUtils.createImage(SpDao.getSeverConfigByKey("group_qrcode_share_url") + room.id, 160, 160, null);
              qr_image.setImageBitmap(qrcode_btimap);

              name.setText(BlockNewApi.getInstance().getmMe().name);
              // Success and failure both count, so a missing avatar does not hold up sharing; only
              // success attaches the user info.
              GlideApp.with(activity).asBitmap().load(BlockNewApi.getInstance().getmMe().avatar).placeholder(R.drawable.image_default).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                  head_icon.setImageBitmap(resource);
                  commanNotificationMessage.setUserInfo(new UserInfo(BlockNewApi.getInstance().getmMe().id, BlockNewApi.getInstance().getmMe().name, Uri.parse(BlockNewApi.getInstance().getmMe().avatar)));

                  countShareImage(commanNotificationMessage, shareView);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                  countShareImage(commanNotificationMessage, shareView);
                }
              });

              // Without a share config the second count happens at once, so only the avatar load
              // is awaited.
              if (gameCategory != null && gameCategory.getShare_config() != null) {
                share_title.setText(gameCategory.getShare_config().getShare_title());
                GlideApp.with(activity).asBitmap().load(gameCategory.getShare_config().getShare_img()).placeholder(R.drawable.image_default).into(new SimpleTarget<Bitmap>() {
                  @Override
                  public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    share_image.setImageBitmap(resource);

                    countShareImage(commanNotificationMessage, shareView);
                  }
                });
              } else {
                countShareImage(commanNotificationMessage, shareView);
              }

              break;
            case 2://排行
              if (game != null) {
                // Passes the room coin's unit and id along with the game id.
                GameRankingListActivity.startActivity(activity, game.id, roomcoin.min_unit, roomcoin.id);
              }
              break;
            case 3://玩法
              if (game != null) {
                // Opened for result 1010; onActivityResult reloads the game through showGame when
                // it returns RESULT_OK.
                GameSetActivity.startActivityForResult(activity, game.id, roomcoin.name, 1010);
              }
              break;
            case 4://加入群聊
              if (room != null) {
                IMUtil.openJoinGroupChat(activity, room.id, room.name);
              }
              break;
            case 5: //规则
              new GameRuleDialog(activity).show();
              break;
          }
        }).show();
        break;

      case R.id.layout_redpack:
        // Opens the first, oldest, packet: untaken in state 0 goes to the open screen, taken or
        // any other state goes to the taken list, and a null result counts as expired.
        if (envelopes.size() > 0) {
          RedPack.getGroupRedPack(envelopes.get(0)).compose(this.<RedPack>bindToLifecycle())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                  redPack -> {
                    if (redPack != null) {
                      if (redPack.getState() == 0) {
                        if (redPack.getTakened()) { //已领取
                          goRedTakenList(redPack);
                        } else { //未领取
                          isOpenRedPack = true;
                          OpenRedPackActivity.startActivity(activity, redPack);
                        }
                      } else {
                        goRedTakenList(redPack);
                      }
                    } else {
                      ToastUtil.show("红包已过期");
                    }
                  },
                  e -> {
                    ToastUtil.show(e.getMessage());
                  });
        }
        break;

    }
  }

  /**
   * Extras use the same keys that initIntent reads back.
   */
  public static void startActivity(BaseActivity activity, String room_id, Conversation.ConversationType conversationType, String game_category_id, String game_category_name, String game_category_bg_url) {
    activity.startActivity(new Intent(activity, Game2Activity.class)
        .putExtra("room_id", room_id)
        .putExtra("conversationType", conversationType)
        .putExtra("game_category_id", game_category_id)
        .putExtra("game_category_name", game_category_name)
        .putExtra("game_category_bg_url", game_category_bg_url)
    );
  }

  public int getLayoutId() {
    return R.layout.activity_game_2;
  }

  /**
   * Total bets and bonus of the current round, shown through the game_play_text format; number
   * also decides whether a round can run, which needs at least two bets.
   */
  int number = 0;
  int bonus = 0;

  @Override
  public void initIntent() {
    mTargetId = getIntent().getStringExtra("room_id");
    mConversationType = (Conversation.ConversationType) getIntent().getSerializableExtra("conversationType");

    gameCategory_id = getIntent().getStringExtra("game_category_id");
    game_category_name = getIntent().getStringExtra("game_category_name");
    game_category_bg_url = getIntent().getStringExtra("game_category_bg_url");


    // Looks up the category in the list cached as JSON under local_config; if no id matches,
    // gameCategory stays null and the background and share settings are skipped.
    List<GameCategory> gameCategories = new Gson().fromJson(SpUtil.getString("local_config", "game_category"), new TypeToken<List<GameCategory>>() {
    }.getType());

    // Every element is checked, so with duplicate ids the last match wins.
    for (GameCategory obj : gameCategories) {
      if (obj.id.equals(gameCategory_id)) {
        gameCategory = obj;
      }
    }
  }

  @Override
  protected void initView() {
    // Music defaults to on when no preference was stored.
    isPlayerMusic = SpUtil.getBoolean("local_config", "game_muice", true);
    // 绑定服务
    Intent server = new Intent(activity, MusicServer.class);
    // Binding is asynchronous; musicBinder stays null until onServiceConnected runs.
    bindService(server, connection, Context.BIND_AUTO_CREATE);
    gameTvTitle.setVisibility(View.GONE);
    gameTvTitle.setText(game_category_name);

    tv_name_startup_page.setText(game_category_name);

    ImageLoadUtil.GlideImage_gif(activity, loadImageGif, R.drawable.loading);

    // Index 0 to 3 matches answer 1 to 4 in all four lists built here; showQuestion fills slot a
    // with answer a, so this order must match the answer list.
    tvAnswers = new ArrayList<>();
    tvAnswers.add(this.tvAnswer1);
    tvAnswers.add(this.tvAnswer2);
    tvAnswers.add(this.tvAnswer3);
    tvAnswers.add(this.tvAnswer4);

    /*回答 人数*/
    tvChooseAnswerNums = new ArrayList<>();
    tvChooseAnswerNums.add(this.tvChooseAnswer_1_num);
    tvChooseAnswerNums.add(this.tvChooseAnswer_2_num);
    tvChooseAnswerNums.add(this.tvChooseAnswer_3_num);
    tvChooseAnswerNums.add(this.tvChooseAnswer_4_num);

    /*回答 人数布局*/
    layoutChooseAnswerPeoples = new ArrayList<>();
    layoutChooseAnswerPeoples.add(this.layoutAnswer_1_Choose_people);
    layoutChooseAnswerPeoples.add(this.layoutAnswer_2_Choose_people);
    layoutChooseAnswerPeoples.add(this.layoutAnswer_3_Choose_people);
    layoutChooseAnswerPeoples.add(this.layoutAnswer_4_Choose_people);
    /*选项 人数图标*/
    layoutChooseAnswerIcons = new ArrayList<>();
    layoutChooseAnswerIcons.add(this.layoutChooseAnswer_1_icon);
    layoutChooseAnswerIcons.add(this.layoutChooseAnswer_2_icon);
    layoutChooseAnswerIcons.add(this.layoutChooseAnswer_3_icon);
    layoutChooseAnswerIcons.add(this.layoutChooseAnswer_4_icon);

    //游戏数据
    RxBus.getInstance().registerRxBus(this, RxBusEvent_Game.class, gameListener);
    loadData();

    // Bets placed from now on count for the statistics dialog.
    curGameStartTime = System.currentTimeMillis();

    if (gameCategory != null) {
      if (!TextUtils.isEmpty(gameCategory.background_image)) {
        ImageLoadUtil.GlideBgImage(activity, gameCategory.background_image, layoutRoot, R.drawable.game_background); //设置背景图片
      }

      if (!TextUtils.isEmpty(gameCategory.color_answer_area_bac)){
        ImageLoadUtil.GlideBgImage(activity, gameCategory.color_answer_area_bac, layoutQuestion, R.drawable.question_background); //设置题目背景图片
      }
    }

    //开始加载进度，结束后播放音乐
    mHandler.sendEmptyMessage(MESSAGE_ONE_SECOND);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Coming back from a red packet screen reloads the badge so opened or taken packets drop out.
    if (isOpenRedPack) {
      isOpenRedPack = false;
      loadRedPack();
    }
  }

  // Activity重新启动了
  @Override
  protected void onRestart() {
    super.onRestart();
    // Music pauses in onStop and resumes here, in both cases only if it is enabled and the service
    // is bound.
    if (isPlayerMusic && musicBinder != null){
      musicBinder.reStart();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (isPlayerMusic && musicBinder != null){
      musicBinder.stop();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the music and unbinds only when the binder arrived; binding without a connection
    // leaves nothing to release here.
    if (musicBinder != null){
      musicBinder.onDestory();
      activity.unbindService(connection); //解绑service
    }
    // Keeps result events from reaching a destroyed screen.
    RxBus.getInstance().unregisterRxBus(this.gameListener);
    mHandler.removeCallbacks(myTimerRun);
    myTimerRun = null;
    mHandler.removeCallbacksAndMessages(null);
    // Cancelling the phase timer stops a pending onFinish from polling again after the screen is
    // gone; the handler calls above likewise drop the timer runnable and pending loading steps.
    if (run != null) {
      run.cancel();
      run = null;
    }
  }

  @Override
  public void loadData() {
    super.loadData();
    BlockNewApi.getInstance().queryOne(Room.class, Conditions.build("id", mTargetId))
        .flatMap(r -> {
          room = r;
          // A room without its own coin uses one fixed coin id, the same id IntegralNot checks.
          if (TextUtils.isEmpty(r.coin_id)){
            return BlockNewApi.getInstance().query_custom(Coin.class, Conditions.build("id", "e783617071814d9e856023b7e9aca8c4") ).map(coins -> {
              // The first coin returned is taken as the room coin.
              roomcoin = coins.get(0);
              return true;
            });
          }else {
            return BlockNewApi.getInstance().query_custom(Coin.class, Conditions.build("id", r.coin_id)).map(coins -> {
              roomcoin = coins.get(0);
              return true;
            });
          }

        })
        .flatMap(b -> {
          // The previous step emits only true, so the false branch ends in finish in the
          // subscriber.
          if (b) {
            return BlockNewApi.getInstance().query_custom(Wallet.class, Conditions.build("coin_id", roomcoin.id).add("customer_id", BlockNewApi.getMeId())).map(new Function<List<Wallet>, Boolean>() {
              @Override
              public Boolean apply(@NonNull List<Wallet> wallets) throws Exception {
                if (wallets.size() > 0) {
                  myWallet = wallets.get(0);
                } else {
                  // A user without a wallet for this coin gets an unsaved placeholder with
                  // quantity 0, so the balance label and later checks have a value.
                  myWallet = new Wallet();
                  myWallet.coin = roomcoin;
                  myWallet.coin_id = roomcoin.id;
                  myWallet.customer_id = BlockNewApi.getMeId();
                  myWallet.quantity = 0L;
                }
                return b;
              }
            });
          }
          return Observable.just(false);
        })
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            b -> {
              // Red packets load here because loadRedPack needs roomcoin and returns early without
              // it.
              loadRedPack();
              if (b) {
                tvCoinintegral.setText(myWallet.quantity + roomcoin.min_unit +" >");
                showGame();
              } else {
                finish();
              }
            },
            e -> {
              ToastUtil.show(e.getMessage());
            });
  }

  public void loadRedPack() {
    // Both the room id and its coin are needed for the packet filter.
    if (mTargetId == null || roomcoin == null) { return; }

    HashMap<String, String> customer_id_filter = new HashMap<>();
    // The $neg condition leaves out packets the user created.
    customer_id_filter.put("$neg", BlockNewApi.getMeId());

    // Open packets of category 0 in the room's coin, oldest first, up to 9999.
    BlockNewApi.getInstance()
        .query_new(Envelope.class, Conditions.build("room_id", mTargetId).add("state", 0).add("category", 0).add("customer_id", customer_id_filter).add("coin_id",roomcoin.id), Filters.build(0, 9999, "create_time ASC"))
        .flatMap(envelopes -> {
          List<String> envelope_ids = new ArrayList<>();
          for (Envelope envelope : envelopes) {
            envelope_ids.add(envelope.id);
          }
          // Asks for at most one Taken record by the user among all these packets; if one exists
          // the whole list becomes empty, so with three open packets and one taken the badge
          // hides.
          return BlockNewApi.getInstance().query_custom(Taken.class, Conditions.build("envelope_id", envelope_ids).add("customer_id", BlockNewApi.getMeId()), Filters.build(), 1).map(takens -> {
            if (takens.size() > 0) {
              //已领取的
              List<Envelope> _envelopes = new ArrayList<>();
              return _envelopes;
            } else {
              return envelopes;
            }
          });
        })
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            list -> {
              envelopes = list;
              if (envelopes.size() > 0) {
                // The badge shows the count, for example 3 for three packets.
                tvRedPackCount.setText(envelopes.size() + "");
                layoutRedpack.setVisibility(View.VISIBLE);
              } else {
                layoutRedpack.setVisibility(View.GONE);
              }
            },
            e -> {
              ToastUtil.show(e.getMessage());
            });
  }

  /**
   * Builds the game view: game, latest round, reward wallet and bet status are fetched in
   * sequence, then the round state picks the phase on the main thread.
   */
  public void showGame() {
    if (gameCategory_id == null) { return; }
    BlockNewApi.getInstance().query_new(Game.class, Conditions.build("room_id", mTargetId).add("game_category_id", gameCategory_id)).flatMap(games -> {
      // The first game for this room and category is used, and its bet becomes the stake.
      if (games.size() > 0) {
        game = games.get(0);
        MaxBet = game.bet;
        game_reward_coin_id = game.bonus_coin_id;
      } else {
        game = null;
      }

      // No game yet: one is created with the room owner as owner and the current stake, then its
      // latest round is read.
      if (game == null) {
        Game obj = new Game();
        obj.room_id = mTargetId;
        obj.customer_id = room.customer_id;
        obj.game_category_id = gameCategory_id;
        obj.bet = MaxBet;
        obj.max_wait_tick = max_wait_tick;
        obj.max_play_tick = max_play_tick;
        return BlockNewApi.getInstance().save_custom(obj)
            .flatMap(game1 -> {
              game = game1;
              game_reward_coin_id = game.bonus_coin_id;
              // buildLastestLimit(1) asks for the newest round only, and get(0) takes it.
              return BlockNewApi.getInstance().query_custom(Round.class, Conditions.build("game_id", game1.id), Filters.buildLastestLimit(1)).map(rounds -> {
                return rounds.get(0);
              });
            });
      }
      return BlockNewApi.getInstance().query_custom(Round.class, Conditions.build("game_id", game.id), Filters.buildLastestLimit(1)).map(rounds -> {
        return rounds.get(0);
      });
    }).flatMap(_round -> {
      // No bonus coin means no reward wallet and no reward line.
      if (game_reward_coin_id.equals("")) {
        rewardWallet = null;
        return Observable.just(_round);
      }
      return BlockNewApi.getInstance().query_custom(Wallet.class, Conditions.build("customer_id", BlockNewApi.getMeId()).add("coin_id", game_reward_coin_id)).map(new Function<List<Wallet>, Round>() {
        @Override
        public Round apply(@NonNull List<Wallet> wallets) throws Exception {
          if (wallets.size() > 0) {
            rewardWallet = wallets.get(0);
          } else {
            rewardWallet = null;
          }
          return _round;
        }
      });
    }).flatMap(_round -> {
      // An existing bet on this round makes the user a player; this step never clears the flag.
      return BlockNewApi.getInstance().query_custom(Bet.class, Conditions.build("game_id", game.id).add("round_id", _round.id).add("customer_id", BlockNewApi.getMeId())).map(new Function<List<Bet>, Round>() {
        @Override
        public Round apply(@NonNull List<Bet> bets) throws Exception {
          if (bets.size() > 0) {
            isPlayer = true;
          }
          return _round;
        }
      });
    })
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            _round -> {
              // A Player record is saved for this game and user every time the game loads.
              createPlayer();
              round = _round;
               bonus = round.bonus;
               number = round.total_bets;

              tvGamePlayText.setText(String.format(CommonUtils.getString(R.string.game_play_text), number, bonus, roomcoin.min_unit));
              if (isPlayer) {
                btnPlayIn.setVisibility(View.GONE);
                layoutData.setVisibility(View.VISIBLE);
              } else {
                btnPlayIn.setVisibility(View.VISIBLE);
                layoutData.setVisibility(View.GONE);
              }
              // A round runs only with at least two bets; with 0 or 1 the screen shows the waiting
              // text instead.
              if (number > 1) {
                // State 2: the question is live, so it is shown with the round's remaining tick.
                if (round.state == 2) {
                  Logger.e("tick", "游戏加载，答题倒计时" + 2);
                  layoutPlayIn.setVisibility(View.VISIBLE);
                  showQuestion(round.tick);
                } else if (round.state == 1) {
                  // State 1 is waiting; with a known result the next-question prompt is shown,
                  // otherwise the waiting prompt, and both countdowns end in pollingRound(1).
                  layoutPlayIn.setVisibility(View.GONE);
                  completedView.setText("");
                  tvQuestion.setText("");
                  if (isHasResult) {//有结果不提示继续倒计时
                    DownTimer_1(round.tick, tvGameTip, 3);
                  } else {
                    DownTimer_1(round.tick, tvGameTip, 1);
                  }
                }else if (round.state == 3){
                  // State 3 shows the round's result text.
                  tvGameTip.setText(round.result);
                  BlockNewApi.getInstance().query_new(Wallet.class, Conditions.build("coin_id", roomcoin.id).add("customer_id", BlockNewApi.getMeId()))
                      .compose(this.<List<Wallet>>bindToLifecycle())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(
                          wallets -> {
                            if (wallets.size() > 0) {
                              tvCoinintegral.setText(myWallet.quantity + roomcoin.min_unit +" >");
                            }
                          });
                }
              } else {
                tvGameTip.setText("等待参与...");
                isHasResult = false;
                layoutPlayIn.setVisibility(View.GONE);
                completedView.setText("");
                tvQuestion.setText("");
              }
              if (rewardWallet == null) {
                tvJiangli.setVisibility(View.GONE);
              } else {
                tvJiangli.setVisibility(View.VISIBLE);
              }

              if (rewardWallet != null) {
                // Sums the user's Gold entries with the reward comment in the reward coin, giving
                // the reward total shown on the reward line.
                BlockNewApi.getInstance().sum(Gold.class, "gold", Conditions.build("customer_id", BlockNewApi.getMeId()).add("comment", "答对题目奖励").add("coin_id", rewardWallet.coin_id)).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        gold_amount -> {
                          // For this coin the sum is divided by 100 to two decimals, rounding half
                          // up: 12345 shows as 123.45元>.
                          if (game_reward_coin_id.equals("8f5205c873694a6cb31d759986c02bac")) { //彩金
                            BigDecimal gold_amount_bd = new BigDecimal(gold_amount);
                            String coin_quantity_text = gold_amount_bd.divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toPlainString();
                            tvJiangli.setText(coin_quantity_text + "元>");
                          } else if (game_reward_coin_id.equals("0a3ec5c6633d11e88dfa00163e00077f")){ //聪币
                            // This coin shows the raw sum with its own suffix; any other coin uses
                            // its min_unit.
                            tvJiangli.setText(String.valueOf(gold_amount) + "聪>");
                          } else {
                            tvJiangli.setText(String.valueOf(gold_amount) +rewardWallet.coin.min_unit +">");
                          }
                          ImageLoadUtil.GlideImage(activity, rewardIcon, rewardWallet.coin.icon, R.drawable.jiangli);
                          rewardText.setText("奖励:");

                        },
                        e -> {
                          ToastUtil.show(e.getMessage());
                        });
              }
              // Posts myTimerRun at once for one more refresh of round, bonus and bet count.
              HandlerTimer(round.tick, 4);
            },
            e -> {
              ToastUtil.show(e.getMessage());
            });
  }


  private void createPlayer() {
    // Requires a loaded game; the save result is only logged and failures are ignored.
    if (game != null) {
      Player player = new Player();
      player.game_id = game.id;
      player.customer_id = BlockNewApi.getMeId();

      BlockNewApi.getInstance().save_new(player)
          .compose(this.<Player>bindToLifecycle())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              p -> {
                Log.e("player", "update");
              },
              e -> {

              });
    }
  }

  /**
   * Called for bus events of type 1; rereads the latest round and restarts the wait countdown.
   */
  public void updateGame() {
    BlockNewApi.getInstance().query_new(Round.class, Conditions.build("game_id", game.id), Filters.buildLastestLimit(1))
        .compose(this.<List<Round>>bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            rounds -> {
              round = rounds.get(0);
              if (round.state == 1) {
                tvQuestion.setText("");
                layoutPlayIn.setVisibility(View.GONE);
                completedView.setText("");
                // Waiting: count down the round's remaining tick.
                DownTimer_1(round.tick, tvGameTip, 1);
              } else if (round.state == 2) {
                tvQuestion.setText("");
                layoutPlayIn.setVisibility(View.GONE);
                completedView.setText("");
                // Answering already: a one-second wait, after which pollingRound(1) shows the
                // question once it reads state 2.
                DownTimer_1(1, tvGameTip, 1);
              }
            },
            e -> {
            });
  }

  /**
   * Starts the answering phase for the current round: snapshots it as oldRound, stamps the start
   * time, starts the answer countdown on the ring and resets choice state before filling the
   * question and answer views.
   */
  final void showQuestion(long tick) {

    oldRound = round;
    starttime = System.currentTimeMillis();
    DownTimer_1(tick, completedView, 2);
    isChoose = false;
    isStartGame = true;

    myChooseAnswer1.setVisibility(View.GONE);
    myChooseAnswer2.setVisibility(View.GONE);
    myChooseAnswer3.setVisibility(View.GONE);
    myChooseAnswer4.setVisibility(View.GONE);

    for (LinearLayout l : layoutChooseAnswerPeoples) {
      l.setVisibility(View.GONE);
    }
    tvQuestion.setText(round.getGameData().question);
    right_answer = round.getGameData().right_answer;
    List<String> answers = round.getGameData().getAnswers();

    // Four slots exactly: answers beyond the fourth are not shown, and a missing answer hides its
    // slot, so with three answers the fourth is hidden and emptied.
    for (int a = 0; a < 4; a++) {
        if (answers.size() > a){
          tvAnswers.get(a).setEnabled(true);
          // Each slot is re-enabled and reset to the unchosen background, undoing what saveAnswer
          // and the answer countdown's finish changed.
          tvAnswers.get(a).setBackgroungDrawable(CommonUtils.getDrawable(R.mipmap.tv_answer_no_choose));
          tvAnswers.get(a).setText(answers.get(a));
          tvAnswers.get(a).setVisibility(View.VISIBLE);
        }else {
          tvAnswers.get(a).setVisibility(View.GONE);
          tvAnswers.get(a).setBackgroungDrawable(CommonUtils.getDrawable(R.mipmap.tv_answer_no_choose));
          tvAnswers.get(a).setText("");
        }

    }
    tvGameTip.setVisibility(View.GONE);
    layoutPlayIn.setVisibility(View.VISIBLE);
  }

  /**
   * Polls the latest round until it reaches the state the caller waits for: i = 1 waits for state
   * 2 and shows the question, i = 2 waits for state 1 and starts the next-question countdown.
   */
  private void pollingRound(int i) {
    BlockNewApi.getInstance().query_new(Round.class, Conditions.build("game_id", game.id), Filters.buildLastestLimit(1))
        .flatMap(rounds -> {
          round = rounds.get(0);
          // Rechecks the bet on the new round, so isPlayer follows it both ways, set or cleared.
          return BlockNewApi.getInstance().query_custom(Bet.class, Conditions.build("game_id", game.id).add("round_id", round.id).add("customer_id", BlockNewApi.getMeId())).map(new Function<List<Bet>, List<Round>>() {
            @Override
            public List<Round> apply(@NonNull List<Bet> bets) throws Exception {
              if (bets.size() > 0) {
                isPlayer = true;
              } else {
                isPlayer = false;
              }
              return rounds;
            }
          });
        })
        .compose(this.<List<Round>>bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            rounds -> {
              // number and bonus come from round, which the flatMap has already replaced.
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
              // Fewer than two bets stops polling here and shows the waiting text.
              if (number < 2) {
                tvGameTip.setText("等待参与...");
                isHasResult = false;
                layoutPlayIn.setVisibility(View.GONE);
                completedView.setText("");
                tvQuestion.setText("");
              } else {
                switch (i) {
                  case 1:
                    if (round.state == 2) {
                      showQuestion(round.tick);
                    } else {
                      // Not there yet: asks again at once, with no delay between requests.
                      pollingRound(i);
                    }
                    break;
                  case 2:
                    if (round.state == 1) {
                      // Refreshes myWallet and the balance label once the round is back in
                      // waiting.
                      BlockNewApi.getInstance().query_new(Wallet.class, Conditions.build("customer_id", BlockNewApi.getMeId()).add("coin_id", roomcoin.id))
                              .compose(this.<List<Wallet>>bindToLifecycle())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(
                                      wallets -> {
                                        if (wallets.size() > 0) {
                                          myWallet = wallets.get(0);
                                          tvCoinintegral.setText(myWallet.quantity+""+roomcoin.min_unit+" >");
                                        }
                                      });
                      // Type 3 shows the next-question prompt and ends in pollingRound(1).
                      DownTimer_1(round.tick, tvGameTip, 3);
                    } else {
                      pollingRound(i);
                    }
                    break;
                }
              }

            },
            e -> {
              // a failed request is asked again, so the polling goes on
              pollingRound(i);
            });
  }


  /**
   * Asks until the shown round appears in state 3, then posts it as a type 2 event, which
   * gameListener turns into the result dialog when the target matches.
   */
  private void pollingResultRound() {
    // Nothing to wait for before any question was shown, or when the snapshot already carries
    // result information.
    if (oldRound == null || oldRound.isResultInformation) {
      return;
    }

    // Filters on this round's id and state 3, taking at most one match.
    BlockNewApi.getInstance().query_new(Round.class, Conditions.build("id", oldRound.id).add("state", 3), Filters.buildLastestLimit(1))
        .compose(this.<List<Round>>bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            round -> {
              if (round.size() > 0) {
                // Posting to the bus sends polled results through the same gameListener path as
                // other type 2 events.
                RxBusEvent_Game event = new RxBusEvent_Game(mTargetId, mConversationType, BlockNewApi.getMeId(), 2);
                event.setRound(new Gson().toJson(round.get(0)));
                RxBus.getInstance().post(event);
              } else {
                // Not finished yet: asks again at once; an error ends the loop with a toast.
                pollingResultRound();
              }
            },
            e -> {
              ToastUtil.show(e.getMessage());
            });

  }


  /**
   * Replaces the running phase timer with a new one; the two overloads differ only in which
   * MyCountDown constructor the view type selects.
   */
  void DownTimer_1(long tick, TextView tv, int type) {
    if (run != null) {
      run.cancel();
      run = null;
    }
    run = new MyCountDown(tick, tv, type);
    run.start();
  }

  private void DownTimer_1(long tick, CompletedView tv, int type) {
    if (run != null) {
      run.cancel();
      run = null;
    }
    run = new MyCountDown(tick, tv, type);
    run.start();
  }

  private void HandlerTimer(long tick, int type) {
    mHandler.postDelayed(myTimerRun, 0L);
  }

  /**
   * Phase timer: index 1 is waiting, 2 is answering on the progress ring, 3 is the pause before
   * the next question; onFinish moves to the next phase.
   */
  class MyCountDown extends CountDownTimer {
    public int index;
    private TextView v;
    private CompletedView completedView;

    public MyCountDown(long tick, TextView v, int index) {
      // The extra 500 ms keeps the shown seconds whole despite small scheduling delays: with tick
      // 10 the timer runs 10500 ms, ticks read 10 down to 1, and onFinish follows.
      super(tick * 1000 + 500, 1000);
      this.v = v;
      this.index = index;
      switch (index) {
        case 1:   // 提示等待小游戏开始
          // The text phases write their prompt once here; onTick does not update them.
          v.setVisibility(View.VISIBLE);
          v.setText("等待开始...");
          break;
        case 3:   // 提示自动进入下一题
          v.setVisibility(View.VISIBLE);
          v.setText("请准备：" + tick + "秒后自动进入下一题...");
          break;
      }
    }

    public MyCountDown(long tick, CompletedView completedView, int index) {
      super(tick * 1000 + 500, 1000);
      this.completedView = completedView;
      this.index = index;
      switch (index) {
        case 2:  //答题显示时间
          // The ring's maximum is the full tick, so progress starts full and falls to 1.
          completedView.setMaxValue((int) tick);
          break;
      }
    }

    @Override
    public void onTick(long millisUntilFinished) {
      switch (index) {
        case 2:  //答题显示时间
          // Whole seconds left, by integer division.
          completedView.setProgress((int) (millisUntilFinished / 1000));
          break;
      }
    }

    @Override
    public void onFinish() {
      switch (index) {
        case 1:   // 等待结束，请求题目
          // Waiting is over: polling runs until the round reaches state 2.
          tvGameTip.setText("题目请求中，请稍等片刻...");
          pollingRound(1);
          break;
        case 2:  //答题显示时间
          // Marks every slot whose text equals the right answer, using the snapshot so a newer
          // round does not affect it.
          if (tvAnswer1.getText().toString().equals(oldRound.getGameData().right_answer.toString())) {
            tvAnswer1.setBackgroungDrawable(CommonUtils.getDrawable(R.mipmap.tv_answer_duile));
          }
          if (tvAnswer2.getText().toString().equals(oldRound.getGameData().right_answer.toString())) {
            tvAnswer2.setBackgroungDrawable(CommonUtils.getDrawable(R.mipmap.tv_answer_duile));
          }
          if (tvAnswer3.getText().toString().equals(oldRound.getGameData().right_answer.toString())) {
            tvAnswer3.setBackgroungDrawable(CommonUtils.getDrawable(R.mipmap.tv_answer_duile));
          }
          if (tvAnswer4.getText().toString().equals(oldRound.getGameData().right_answer.toString())) {
            tvAnswer4.setBackgroungDrawable(CommonUtils.getDrawable(R.mipmap.tv_answer_duile));
          }

          // A wrong pick is marked as well; a right pick keeps the right-answer mark set above.
          if (chooseTextView != null) {
            if (!chooseTextView.getText().toString().equals(oldRound.getGameData().right_answer)) {
              chooseTextView.setBackgroungDrawable(CommonUtils.getDrawable(R.mipmap.tv_answer_cuole));
            }
          }
          // Answering closes, then the result and the next waiting round are polled side by side.
          isStartGame = false;
          tvGameTip.setVisibility(View.VISIBLE);
          tvGameTip.setText("答题结果请求中，请稍等片刻...");
          pollingResultRound();
          pollingRound(2);
          break;
        case 3: // 自动进入下一题
          // After the pause the next question is polled the same way as after waiting.
          pollingRound(1);
          break;
      }
    }
  }

  // 定时器
  /**
   * 加载进度消息
   */
  private static final int MESSAGE_ONE_SECOND = 1;

  /**
   * Drives the loading page: each message adds a random 1 to 5 percent and schedules the next one
   * 100 ms later, so the bar takes roughly 2 to 10 seconds, about 3.4 on average.
   */
  Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case MESSAGE_ONE_SECOND:
          int addAll = new Random().nextInt(5) + 1;
          progress += addAll;
          if (progress > 100) { progress = 100; }
          mProgress.setText("加载中..." + progress + "%");
          // At 100 the page slides left by its own width over 500 ms and hides, and the stored
          // music choice is read again before music starts.
          if (progress > 99) {
            //消失---动画
            TranslateAnimation animation = new TranslateAnimation
                (Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(500);
            layoutStartUpPage.startAnimation(animation);
            layoutStartUpPage.setVisibility(View.GONE);

            isPlayerMusic = SpUtil.getBoolean("local_config", "game_muice", true);
            if (isPlayerMusic) {
              // If the service has not connected by now, music is not started here.
              if (musicBinder != null) {
                musicBinder.startMusic(R.raw.game_music);
              }
            }
          } else {
            mHandler.sendEmptyMessageDelayed(MESSAGE_ONE_SECOND, 100);
          }
          break;
      }
    }
  };

  private int progress = 0;

  /**
   * One refresh of the latest round; bet count and bonus are copied only for players, and no view
   * is updated.
   */
  Runnable myTimerRun = new Runnable() {
    @Override
    public void run() {
      BlockNewApi.getInstance().query_new(Round.class, Conditions.build("game_id", game.id), Filters.buildLastestLimit(1))
          .compose(Game2Activity.this.<List<Round>>bindToLifecycle())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              rounds -> {
                round = rounds.get(0);
                if (isPlayer) {
                  bonus = round.bonus;
                  number = round.total_bets;
                }
              },
              e -> {
              });
    }
  };

  /**
   * Picks the next-question prompt over the waiting prompt when a loaded round is in state 1;
   * cleared whenever fewer than two bets are seen.
   */
  boolean isHasResult = false;


  // 选择答案

  private void saveAnswer(int isRight, String data, AutoFitTextView tvAnswer, CircleImageView view) {

    // Saves the answer against the shown round: result is 1 or 0 and tick is the answer time in
    // ms, so a question shown at 1000 and tapped at 3200 gives 2200.
    showLoading();

    Result result = new Result();
    // Ids come from oldRound, not round, because polling may already have replaced round.
    result.game_id = oldRound.game_id;
    result.round_id = oldRound.id;

    result.customer_id = BlockNewApi.getMeId();
    result.result = isRight;
    result.game_data = data;
    result.tick = endtime - starttime;
    BlockNewApi.getInstance().save_new(result)
        .compose(Game2Activity.this.<Result>bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            result1 -> {
              // On success all four slots are disabled, which blocks further taps, so isChoose can
              // be cleared; the chosen slot's background and the user's avatar mark the pick.
              hintLoading();
              chooseAnswer = data;
              chooseTextView = tvAnswer;
              isChoose = false;
              tvAnswer1.setEnabled(false);
              tvAnswer2.setEnabled(false);
              tvAnswer3.setEnabled(false);
              tvAnswer4.setEnabled(false);
              tvAnswer.setBackgroungDrawable(CommonUtils.getDrawable(R.mipmap.tv_answer_choose));
              ImageLoadUtil.GlideImage(activity, view, BlockNewApi.getInstance().getmMe().avatar);
              view.setVisibility(View.VISIBLE);
            },
            e -> {
              // On failure isChoose stays set, so this question cannot be answered again until
              // showQuestion resets it.
              ToastUtil.show(e.getMessage());
              hintLoading();
            });
  }

  private void showPlayerTip() {
    // A dismiss-only notice for users without a bet.
    new ImageBgDialog(activity, "下注提示",
        "您还未下注，仅可观摩。需下注后，等待下一题才能参与。",
        "我知道了", (dialog -> {
      dialog.dismiss();
    })
    ).show();
  }

  /**
   * Adds addValue to the stored wallet by reading, changing and saving it back: quantity 10 with
   * addValue -2 saves 8, and myWallet then takes the saved wallet.
   */
  private void saveValue(int addValue) {
    BlockNewApi.getInstance().queryOne(Wallet.class, Conditions.build("customer_id", BlockNewApi.getMeId()).add("coin_id", roomcoin.id))
        .flatMap(wallet -> {
          wallet.quantity += addValue;
          return BlockNewApi.getInstance().save_custom(wallet).map(new Function<Wallet, Wallet>() {
            @Override
            public Wallet apply(@NonNull Wallet w) throws Exception {
              return w;
            }
          });
        })
        .compose(Game2Activity.this.<Wallet>bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            wallet -> {
              myWallet = wallet;
            });
  }

  /**
   * Leaves through the back path: deletes the user's bets on the current round, then shows
   * statistics for a player or closes straight away.
   */
  private void clickbackKey() {
    showLoading();
    // Captured before the request because the success path clears isPlayer.
    final boolean wasPlayer = isPlayer;
    BlockNewApi.getInstance().destroy(Bet.class, Conditions.build("customer_id", BlockNewApi.getMeId()).add("round_id", round.id), Filters.build())
        .compose(Game2Activity.this.<List<Bet>>bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            bets -> {
              btnPlayIn.setVisibility(View.VISIBLE);
              layoutData.setVisibility(View.GONE);
              isPlayer = false;
              BlockNewApi.getInstance().query_new(Wallet.class, Conditions.build("coin_id", roomcoin.id).add("customer_id", BlockNewApi.getMeId()))
                  .compose(Game2Activity.this.<List<Wallet>>bindToLifecycle())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(
                      wallets -> {
                        if (wallets.size() > 0) {
                          tvCoinintegral.setText(myWallet.quantity + roomcoin.min_unit+" >");
                        }
                      });
              if (wasPlayer) {
                hintLoading();
                // Index 1 makes the statistics dialog close the screen when it is dismissed.
                ResultStatistics(1);
              } else {
                hintLoading();
                finish();
              }
            },
            e -> {
              // If deleting fails, automatic play is switched off on the player record before
              // leaving, and the screen still closes if that fails too.
              ToastUtil.show(e.getMessage());
              BlockNewApi.getInstance().queryOne(Player.class, Conditions.build("game_id", game.id).add("customer_id", BlockNewApi.getMeId()))
                  .flatMap(player -> {
                    player.automatic = 0;
                    return BlockNewApi.getInstance().save_custom(player).map(new Function<Player, Player>() {
                      @Override
                      public Player apply(@NonNull Player player) throws Exception {
                        return player;
                      }
                    });
                  })
                  .compose(Game2Activity.this.<Player>bindToLifecycle())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(
                      player -> {
                        hintLoading();
                        tvGamePlayText.setText(String.format(CommonUtils.getString(R.string.game_play_text), number, bonus, roomcoin.min_unit));
                        if (isPlayer) {
                          ResultStatistics(1);
                        } else {
                          hintLoading();
                          finish();
                        }
                      },
                      ee -> {
                        hintLoading();
                        finish();
                      }
                  );

            }
        );
  }

  /**
   * The system back key follows the same rules as the on-screen back button.
   */
  @Override
  public void onBackPressed() {
    if (round == null){
      finish();
    }else {
      if (round.state == 2 && isPlayer){
        showExitDialog( "游戏中点击返回会退出游戏，当前一题押金不退回，并且停止自动续注",1);
      }else {
        clickbackKey();
      }
    }
  }

  /**
   * 退出/ play out
   **/
  private void clickExitButton() {
    // Play-out path: same bet deletion as clickbackKey, but the screen stays open and only the
    // statistics are shown.
    showLoading();
    BlockNewApi.getInstance().destroy(Bet.class, Conditions.build("customer_id", BlockNewApi.getMeId()).add("round_id", round.id), Filters.build())
        .compose(Game2Activity.this.<List<Bet>>bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            bets -> {
              btnPlayIn.setVisibility(View.VISIBLE);
              layoutData.setVisibility(View.GONE);
              isPlayer = false;
              BlockNewApi.getInstance().query_new(Wallet.class, Conditions.build("coin_id", roomcoin.id).add("customer_id", BlockNewApi.getMeId()))
                      .compose(Game2Activity.this.<List<Wallet>>bindToLifecycle())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(
                              wallets -> {
                                if (wallets.size()>0){
                                  tvCoinintegral.setText(myWallet.quantity+""+roomcoin.min_unit+" >");
                                }
                              });
              // Index 2 keeps the screen open; when the statistics dialog closes, the counting
              // window restarts.
              ResultStatistics(2);
              hintLoading();
            },
            e -> {
              ToastUtil.show(e.getMessage());
              BlockNewApi.getInstance().queryOne(Player.class, Conditions.build("game_id", game.id).add("customer_id", BlockNewApi.getMeId()))
                  .flatMap(player -> {
                    player.automatic = 0;
                    return BlockNewApi.getInstance().save_custom(player).map(new Function<Player, Player>() {
                      @Override
                      public Player apply(@NonNull Player player) throws Exception {
                        return player;
                      }
                    });
                  })
                  .compose(Game2Activity.this.<Player>bindToLifecycle())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(
                      player -> {
                        tvGamePlayText.setText(String.format(CommonUtils.getString(R.string.game_play_text), number, bonus, roomcoin.min_unit));
                        ResultStatistics(2);
                        hintLoading();
                      },
                      ee -> {
                        hintLoading();
                        finish();
                      }
                  );

            }
        );
  }

  private void ResultStatistics(int index) {
    // Needs a loaded game for its id.
    if (game == null) { return; }

    // The bet filter uses a time with zone offset, while the record query below uses a plain
    // date-time; both come from the same start moment.
    String date_time = TimeDateUtil.getFormatTime(curGameStartTime, "yyyy-MM-dd'T'HH:mm:ssZ");
    HashMap<String, String> timeFilter = new HashMap<>();
    timeFilter.put("$gt", date_time);

    BlockNewApi.getInstance().count(Bet.class, Conditions.build("customer_id", BlockNewApi.getMeId()).add("game_id", game.id).add("create_time", timeFilter))
        .compose(this.<Integer>bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            count -> {
              // No bets since the window started: index 1 still closes the screen, index 2 just
              // stays.
              if (count > 0) {
                String date_time2 = TimeDateUtil.getFormatTime(curGameStartTime, "yyyy-MM-dd HH:mm:ss");
                MallDao.getInstance().getGameResultInfo(BlockNewApi.getMeId(), game.id, date_time2)
                    .compose(this.<GameRecordBean>bindToLifecycle())
                    .subscribe(bean -> {
                      hintLoading();
                      // Index 1 closes on dismiss; index 2 moves the window start to now so the
                      // next summary counts only later bets.
                      new ResultStatisticsDialog(activity, bean, mTargetId, room.name, gameCategory_id, game_category_name, game.id, gameCategory, dialog -> {
                        if (index == 1) {
                          finish();
                        } else {
                          curGameStartTime = System.currentTimeMillis();
                        }
                      }).show();
                    }, (e) -> {
                      hintLoading();
                      finish();
                    });
              } else {
                hintLoading();
                if (index == 1) {
                  finish();
                }
              }
            },
            e -> {
              hintLoading();
              finish();
            });
  }


  // 游戏结果 RxBusEvent_Game
  private Consumer<RxBusEvent_Game> gameListener = new Consumer<RxBusEvent_Game>() {
    @Override
    public void accept(RxBusEvent_Game event) throws Exception {
      // Only events whose target id equals the conversation type, an underscore and the room id
      // are handled.
      if (!(mConversationType + "_" + mTargetId).equals(event.getTarget_id())) { return; }
      switch (event.getType()) {

        case 1: //答案消息--
          // Type 1 refreshes the round and restarts the wait countdown.
          updateGame();
          break;
        case 2://对题目消息--
          //更新数据
          Round result = new Gson().fromJson(event.round, Round.class);

          // Type 2 carries the finished round as JSON; with a reward wallet the user's reward
          // total goes into the summary, otherwise 0 is passed.
          if (rewardWallet != null) {
            BlockNewApi.getInstance().sum(Gold.class, "gold", Conditions.build("customer_id", BlockNewApi.getMeId()).add("comment", "答对题目奖励").add("coin_id", rewardWallet.coin_id)).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    gold_amount -> {
                      RoundInfo info = result.getRoundInfo(BlockNewApi.getMeId(), gold_amount);
                      ResultDialog(info);
                    },
                    e -> {

                    });
          } else {
            ResultDialog(result.getRoundInfo(BlockNewApi.getMeId(), 0L));
          }
          break;

      }

    }
  };

  private GameResultDialog gameResultDialog;

  /**
   * Shows at most one result dialog at a time; results arriving while one is open are dropped.
   */
  private void ResultDialog(RoundInfo roundInfo) {
    if (gameResultDialog == null) {
      gameResultDialog = new GameResultDialog(activity, roundInfo, roomcoin.min_unit);
      gameResultDialog.show();
      //3秒自动关闭
      new CountDownTimer(3000 + 500, 1000) {
        @Override
        public void onTick(long l) {
          // 3500 ms in one-second steps shows 3, 2, 1; the extra 500 ms keeps the first step at 3.
          gameResultDialog.setTvDownTime((int) (l / 1000));
        }

        @Override
        public void onFinish() {
          gameResultDialog.dismiss();
          // Cleared so the next result can open a new dialog.
          gameResultDialog = null;
        }
      }.start();
    }
  }

  private void showExitDialog(String msg, int type) {
    // The left button only closes the dialog; the right one leaves by type, 1 through clickbackKey
    // and 2 through clickExitButton.
    new GameExitDialog(activity, "退出提示",
            msg,
            "继续参与", "立即退出", (dialog -> {
      dialog.dismiss();
    }), (dialog -> {
      dialog.dismiss();
      switch (type){
        case 1:  //返回按钮点击事件
          clickbackKey();
          break;
        case 2:  //退出按钮点击事件
          clickExitButton();
          break;
      }
    })).show();
  }

  /**
   * Counter of finished share image loads, reset in the share menu action.
   */
  public int share_load_image_count = 0;

  /** Counts in one of the two share pictures, loaded or not; the second opens the share dialog. */
  private void countShareImage(GameMessage message, View shareView) {
    share_load_image_count++;
    if (share_load_image_count == 2) {
      int share_dialog_width = (int) activity.getResources().getDimension(R.dimen.dp_472);
      // The game id and room id joined by an underscore go to the share dialog.
      new ShareDialog(activity, message, shareView, game.id + "_" + room.id, share_dialog_width).show();
      hintLoading();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 1010 is the request code used when play settings were opened.
    if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
      showGame();
    }
  }

  //积分不足提示
  private void IntegralNot(){
    // The get-points button opens the shop: a fixed shop id for the default room coin, otherwise
    // the shop id looked up for the room.
    new GameExitDialog(activity, "温馨提示",
            "您的积分不足，无法参与",
            "获得积分", "暂不参与", (dialog -> {
      dialog.dismiss();
      if (roomcoin != null) {
        if (roomcoin.id.equals("e783617071814d9e856023b7e9aca8c4")){
          ShopActivity.openActivity(activity, "36");
        }else {
          MallDao.getInstance().getShopId(room.id)
                  .compose(this.<String>bindToLifecycle())
                  .subscribe(goodId -> {
                    ShopActivity.openActivity(activity, goodId);
                  });
        }

      }
    }), (dialog -> {
      dialog.dismiss();
    })).show();
  }

  /**
   * 打开红包领取详情
   *
   * @param redPack
   */
  public void goRedTakenList(RedPack redPack) {
    // Drops the first packet locally and flags a reload, so onResume fetches the real list.
    envelopes.remove(envelopes.get(0));
    isOpenRedPack = true;
    RedPackTakenListActivity.openActivity(activity, redPack, Conversation.ConversationType.GROUP);
  }

  //音乐服务的连接
  private ServiceConnection connection = new ServiceConnection() {
    @Override
    public void onServiceDisconnected(ComponentName name) {
      Logger.e("A", name.toString());
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      // Cast directly to MusicBinder, which works only for a service bound in this process.
      musicBinder = (MusicBinder) service;
    }
  };

}
