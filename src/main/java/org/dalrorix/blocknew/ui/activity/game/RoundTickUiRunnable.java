/*
 * Once-a-second countdown for the current round, run on the UI thread. Each run decrements
 * round.tick and reposts itself on mHandler one second later. When the tick is zero or below, it
 * loads the game's latest Round and checks whether the user has a Bet in it to set isPlayer. Back
 * on the main thread it then refreshes the pot, the join button and the question or countdown.
 */
package org.dalrorix.blocknew.ui.activity.game;

import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Bet;
import org.dalrorix.blocknew.models.Round;
import org.dalrorix.blocknew.utils.common.CommonUtils;

class RoundTickUiRunnable implements Runnable {
    final RoundTickRunnable tickRunnable;

    RoundTickUiRunnable(RoundTickRunnable tickRunnable) {
        this.tickRunnable = tickRunnable;
    }

    @Override
    public void run() {
        tickRunnable.game2Activity.round.tick--;
        // Reposting before the query keeps the countdown going even if the request is slow or
        // fails. While tick stays at or below zero, every later run queries again until a fetched
        // round replaces it.
        tickRunnable.game2Activity.mHandler.postDelayed(this, 1000);
        if (tickRunnable.game2Activity.round.tick <= 0) {

            BlockNewApi.getInstance().query_new(Round.class, Conditions.build("game_id", tickRunnable.game2Activity.game.id), Filters.buildLastestLimit(1))
                    .map(list -> list.get(0))
                    .flatMap(round -> {
                        // The activity's round is swapped here, before the bet lookup. The UI step
                        // reads it back from the activity, not from the emitted value.
                        tickRunnable.game2Activity.round = round;
                        return BlockNewApi.getInstance().query_custom(Bet.class, Conditions.build("game_id", tickRunnable.game2Activity.game.id)
                                .add("round_id", round.id)
                                .add("customer_id", BlockNewApi.getMeId())
                        ).map(list -> {
                            // Any bet by the user in this round makes them a player; no bet clears
                            // the flag.
                            if(list.size() > 0) {
                                tickRunnable.game2Activity.isPlayer = true;
                            } else {
                                tickRunnable.game2Activity.isPlayer = false;
                            }
                            return round;
                        });
                    })
                    .compose(tickRunnable.game2Activity.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(round -> {
                        // The pot is taken from the server round, replacing the local MaxBet
                        // arithmetic done by RoundEventConsumer.
                        tickRunnable.game2Activity.bonus = tickRunnable.game2Activity.round.bonus;
                        tickRunnable.game2Activity.tvGamePlayText.setText(String.format(CommonUtils.getString(R.string.game_play_text), tickRunnable.game2Activity.round.total_bets, tickRunnable.game2Activity.bonus, tickRunnable.game2Activity.roomcoin.min_unit));
                        if(tickRunnable.game2Activity.isPlayer) {
                            tickRunnable.game2Activity.btnPlayIn.setVisibility(View.GONE);
                            tickRunnable.game2Activity.layoutData.setVisibility(View.VISIBLE);
                        } else {
                            tickRunnable.game2Activity.btnPlayIn.setVisibility(View.VISIBLE);
                            tickRunnable.game2Activity.layoutData.setVisibility(View.GONE);
                        }
                        // number still holds the previous count, set at the end of this step or by
                        // join and leave events. The question or countdown is refreshed only when
                        // the count grew, e.g. number 2 and total_bets 3.
                        if (tickRunnable.game2Activity.round.total_bets > 1) {
                            if(tickRunnable.game2Activity.number < tickRunnable.game2Activity.round.total_bets) {
                                if (tickRunnable.game2Activity.round.state == 2) {
                                    // State 2 shows the question unless oldRound already has this
                                    // round's id.
                                    if (tickRunnable.game2Activity.oldRound == null || !tickRunnable.game2Activity.oldRound.id.equals(tickRunnable.game2Activity.round.id)) {
                                        tickRunnable.game2Activity.showQuestion(tickRunnable.game2Activity.round.tick);
                                    }
                                } else if (tickRunnable.game2Activity.round.state == 1) {
                                    // State 1 starts the countdown in mode 3 once a result has
                                    // been shown, otherwise in mode 1.
                                    if (tickRunnable.game2Activity.isHasResult) {
                                        tickRunnable.game2Activity.DownTimer_1(tickRunnable.game2Activity.round.tick, tickRunnable.game2Activity.tvGameTip, 3);
                                    } else {
                                        tickRunnable.game2Activity.DownTimer_1(tickRunnable.game2Activity.round.tick, tickRunnable.game2Activity.tvGameTip, 1);
                                    }
                                }
                            }
                        } else {
                            // With at most one bet, the screen goes back to waiting and the
                            // question, result and answer panel are cleared.
                            tickRunnable.game2Activity.tvGameTip.setText("等待参与...");
                            tickRunnable.game2Activity.isHasResult = false;
                            tickRunnable.game2Activity.layoutPlayIn.setVisibility(View.GONE);
                            tickRunnable.game2Activity.completedView.setText("");
                            tickRunnable.game2Activity.tvQuestion.setText("");
                        }
                        // Storing the server count here makes it the baseline for the growth check
                        // on the next zero-tick refresh.
                        tickRunnable.game2Activity.number = tickRunnable.game2Activity.round.total_bets;
                    }, e -> {

            });

        }
    }
}
