/*
 * Handles game bus events for the activity and ignores events for other games. Type 1 counts a new
 * participant, raises the pot by MaxBet and calls updateGame on reaching two. Type 2 handles a
 * round result. Once per old round it fetches who chose each answer and shows counts and avatars;
 * then it parses the round JSON to show the outcome, credit a win and reload the reward total.
 * Type 3 undoes type 1, clamping at zero. RoundTickUiRunnable also writes number and isPlayer,
 * replacing number with the server's total_bets.
 */
package org.dalrorix.blocknew.ui.activity.game;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.zhihu.matisse.internal.utils.SizeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.models.Gold;
import org.dalrorix.blocknew.models.RoundInfo;
import org.dalrorix.blocknew.ui.view.CircleImageView;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Game;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;

class RoundEventConsumer implements Consumer<RxBusEvent_Game> {
    final Game2Activity game2Activity;

    RoundEventConsumer(Game2Activity game2Activity) {
        this.game2Activity = game2Activity;
    }

    @Override
    public void accept(RxBusEvent_Game rxBusEvent_game) throws Exception {
        // Other games publish on the same bus, so events are matched by game id before any state
        // changes.
        if(game2Activity.game.id.equals(rxBusEvent_game.game_id)) {
            switch (rxBusEvent_game.type) {
                case 1:
                    game2Activity.number = game2Activity.number + 1;
                    Log.e(">>>>", "开始" + game2Activity.number);
                    // The current user's own join marks them as a player.
                    if(rxBusEvent_game.getCustomer_id().equals(BlockNewApi.getMeId())) {
                        game2Activity.isPlayer = true;
                    }
                    // Each join adds one MaxBet to the shown pot, e.g. with MaxBet 10 a pot of 20
                    // becomes 30.
                    game2Activity.bonus = game2Activity.bonus + Game2Activity.MaxBet;
                    // The format arguments are participant count, pot and the room coin's unit
                    // label.
                    game2Activity.tvGamePlayText.setText(String.format(CommonUtils.getString(R.string.game_play_text), game2Activity.number, game2Activity.bonus, game2Activity.roomcoin.min_unit));
                    // Only the step to exactly two participants calls updateGame; later joins just
                    // refresh the text.
                    if(game2Activity.number == 2) {
                        game2Activity.updateGame();
                    }
                    break;
                case 2:
                    if (game2Activity.oldRound != null) {
                        // isResultInformation marks an old round as handled. A repeated type-2
                        // event for it returns here and skips all of case 2, including the outcome
                        // text below.
                        if(game2Activity.oldRound.isResultInformation) return;
                        game2Activity.oldRound.isResultInformation = true;
                        // Fetches, for the old round, each answer with the ids and avatars of the
                        // customers who chose it.
                        MallDao.getInstance().getCustomerAnswerList(game2Activity.oldRound.id)
                                .compose(game2Activity.bindToLifecycle())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(list -> {
                                            // Each answer TextView is paired with the response
                                            // entry whose answer text is equal. The inner break
                                            // stops at the first text match, whether or not that
                                            // entry had avatars.
                                            for (int i=0; i<game2Activity.tvAnswers.size(); i++) {
                                                for (int k=0; k<list.size(); k++) {
                                                    if(!game2Activity.tvAnswers.get(i).getText().toString().equals(list.get(k).answer)) continue;
                                                    // Entries with no avatars leave that answer's count
                                                    // and icons as they were.
                                                    if(list.get(k).getAvatar_list().size() > 0) {
                                                        // The count uses the avatar list size before the
                                                        // user's own avatar is dropped, so it includes the
                                                        // user.
                                                        game2Activity.tvChooseAnswerNums.get(i).setText(list.get(k).getAvatar_list().size() + "人选");
                                                        game2Activity.layoutChooseAnswerIcons.get(i).removeAllViews();
                                                        game2Activity.layoutChooseAnswerIcons.get(i).setVisibility(View.GONE);
                                                        // Customer id and avatar lists are read as parallel
                                                        // by index. The avatar at the user's id position is
                                                        // removed so the user's own face is not drawn.
                                                        for (int n=0; n<list.get(k).getCustomer_id_list().size(); n++) {
                                                            if(list.get(k).getCustomer_id_list().get(n).equals(BlockNewApi.getMeId())) {
                                                                list.get(k).getAvatar_list().remove(n);
                                                            }
                                                        }
                                                        // The icon row becomes visible if any avatar
                                                        // remains, but only the first three are drawn.
                                                        for(int j=0; j<list.get(k).getAvatar_list().size(); j++) {
                                                            game2Activity.layoutChooseAnswerIcons.get(i).setVisibility(View.VISIBLE);
                                                            if(j < 3) {
                                                                CircleImageView iconImage = new CircleImageView(game2Activity.activity);
                                                                iconImage.setBorderColor(Color.WHITE);
                                                                iconImage.setBorderWidth(2);
                                                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) SizeUtils.dp2px(game2Activity.activity, 20), (int) SizeUtils.dp2px(game2Activity.activity, 20));
                                                                // Icons are 20dp wide but offset by 15dp times their
                                                                // index, so they overlap, e.g. the third sits at
                                                                // 30dp.
                                                                params.leftMargin = (int) SizeUtils.dp2px(game2Activity.activity, 15);
                                                                params.leftMargin = params.leftMargin * j;
                                                                ImageLoadUtil.GlideImage(game2Activity.activity, iconImage, list.get(k).getAvatar_list().get(j));
                                                                game2Activity.layoutChooseAnswerIcons.get(i).addView(iconImage, params);
                                                            }
                                                        }
                                                        game2Activity.layoutChooseAnswerPeoples.get(i).setVisibility(View.VISIBLE);
                                                    }
                                                    break;
                                                }
                                            }
                                }
                                ,e -> {
                                    ToastUtil.show(e.getMessage());
                                });
                    }
                    // RoundTickUiRunnable reads this flag to choose countdown mode 3 instead of 1.
                    game2Activity.isHasResult = true;
                    Gson gson = new Gson();
                    // The event carries the round as a JSON string that is parsed into RoundInfo.
                    RoundInfo roundInfo = gson.fromJson(rxBusEvent_game.round, RoundInfo.class);
                    if (BlockNewApi.getMeId().equals(roundInfo.win_customer_id)) {
                        // A win adds roundInfo.bonus to the locally held wallet quantity and
                        // redraws it without refetching.
                        game2Activity.myWallet.quantity = game2Activity.myWallet.quantity + roundInfo.bonus;
                        game2Activity.tvCoinintegral.setText(game2Activity.myWallet.quantity + game2Activity.roomcoin.min_unit + " >");
                        game2Activity.completedView.setText("你赢了");
                    } else {
                        // A loser whose chosen answer equals the right answer gets the "too slow"
                        // text; otherwise they get the "wrong answer" text.
                        if (game2Activity.chooseAnswer.equals(game2Activity.right_answer)) {
                            game2Activity.completedView.setText("手慢了");
                        } else {
                            game2Activity.completedView.setText("答错了");
                        }
                    }
                    // An empty winner id ends handling here, so no reward total is fetched.
                    if (roundInfo.win_customer_id.equals("")) {
                        //流局
                        return;
                    }
                    if(game2Activity.rewardWallet != null) {
                        // Sums the user's gold records in the reward coin that carry the
                        // correct-answer reward comment.
                        BlockNewApi.getInstance().sum(Gold.class, "gold", Conditions.build("customer_id", BlockNewApi.getMeId()).add("comment", "答对题目奖励").add("coin_id", game2Activity.rewardWallet.coin_id))
                                .compose(game2Activity.bindToLifecycle())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(gold -> {
                                    // Two specific coin ids get fixed formats. For the first, a
                                    // sum of 1234 is divided by 100 to 12.34 (half-up, two places)
                                    // with the yuan label. The second shows the raw sum with its
                                    // own label. Any other coin uses its min_unit.
                                    if(game2Activity.game_reward_coin_id.equals("8f5205c873694a6cb31d759986c02bac")){
                                        game2Activity.tvJiangli.setText((new BigDecimal(gold).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP)).toPlainString() + "元>");
                                    }else if(game2Activity.game_reward_coin_id.equals("0a3ec5c6633d11e88dfa00163e00077f")){
                                        game2Activity.tvJiangli.setText(String.valueOf(gold) + "聪>");
                                    }else{
                                        game2Activity.tvJiangli.setText(String.valueOf(gold) + game2Activity.rewardWallet.coin.min_unit + ">");
                                    }
                                }, e -> {
                                    ToastUtil.show(e.getMessage());
                                });
                    }
                    break;
                case 3:
                    // Both decrements clamp at zero, so extra leave events cannot push number or
                    // bonus negative.
                    game2Activity.number = game2Activity.number - 1;
                    if (game2Activity.number < 0) {
                        game2Activity.number = 0;
                    }
                    game2Activity.bonus = game2Activity.bonus - Game2Activity.MaxBet;
                    if (game2Activity.bonus < 0) {
                        game2Activity.bonus = 0;
                    }
                    game2Activity.tvGamePlayText.setText(String.format(CommonUtils.getString(R.string.game_play_text), game2Activity.number, game2Activity.bonus, game2Activity.roomcoin.min_unit));
                    // If the current user left, the join button comes back and their data panel is
                    // hidden.
                    if(rxBusEvent_game.getCustomer_id().equals(BlockNewApi.getMeId())) {
                        game2Activity.btnPlayIn.setVisibility(View.VISIBLE);
                        game2Activity.layoutData.setVisibility(View.GONE);
                        game2Activity.isPlayer = false;
                    }
                    // With at most one participant left, the question, result and tip return to
                    // the waiting state and the result flag is cleared.
                    if (game2Activity.number <= 1) {
                        game2Activity.tvQuestion.setText("");
                        game2Activity.layoutPlayIn.setVisibility(View.GONE);
                        game2Activity.completedView.setText("");
                        game2Activity.tvGameTip.setText("等待参与...");
                        game2Activity.isHasResult = false;
                    }
                    break;
            }
        }
    }
}
