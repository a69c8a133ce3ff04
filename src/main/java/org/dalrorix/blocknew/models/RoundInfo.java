/*
 * Plain snapshot of a finished round for display, built and filled by Round.getRoundInfo, which
 * also composes result. Unlike the other models here it extends nothing and is not Parcelable, so
 * it has no id and cannot be passed as a Parcelable. Its fields are public and can also be reached
 * through getters and setters that do nothing else.
 */
package org.dalrorix.blocknew.models;

public class RoundInfo {
    public int round;
    public int tick;
    public int bonus;
    /**
     * Kept as the raw string copied from Round; nothing in this class parses it.
     */
    public String game_data;
    public String win_customer_id;
    public int state;
    public int total_rights;
    public int total_wrongs;
    /**
     * Holds the viewer-specific text that Round.getRoundInfo composes, not Round's own result
     * value.
     */
    public String result;
    public int total_bets;
    public int max_tick;
    public String game_id;

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public int getTick() {
        return tick;
    }

    public void setTick(int tick) {
        this.tick = tick;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public String getGame_data() {
        return game_data;
    }

    public void setGame_data(String game_data) {
        this.game_data = game_data;
    }

    public String getWin_customer_id() {
        return win_customer_id;
    }

    public void setWin_customer_id(String win_customer_id) {
        this.win_customer_id = win_customer_id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTotal_rights() {
        return total_rights;
    }

    public void setTotal_rights(int total_rights) {
        this.total_rights = total_rights;
    }

    public int getTotal_wrongs() {
        return total_wrongs;
    }

    public void setTotal_wrongs(int total_wrongs) {
        this.total_wrongs = total_wrongs;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getTotal_bets() {
        return total_bets;
    }

    public void setTotal_bets(int total_bets) {
        this.total_bets = total_bets;
    }

    public int getMax_tick() {
        return max_tick;
    }

    public void setMax_tick(int max_tick) {
        this.max_tick = max_tick;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }
}
