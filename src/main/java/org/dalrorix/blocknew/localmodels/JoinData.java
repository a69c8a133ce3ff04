/*
 * Read-only record of one event entry: its fields are private and have getters but no setters, so
 * nothing in the app changes an entry once it is built.
 */
package org.dalrorix.blocknew.localmodels;

import org.dalrorix.blocknew.models.Model;

/**
 * One of the user's entries in a mall event (getActivityList.php). count_number is how often the
 * user joined, join_number of end_number places are taken; state is the draw's outcome (0 lost,
 * 1 won, 2 waiting, 3 won with the prize to claim), status 1 lets the user join again and 2 shows
 * the final rank; position is the user's rank and differ the joins still missing to place 100.
 * event is the event's page, goods_id the prize.
 */
public class JoinData extends Model {
    private String name;
    private String cover;
    private int count_number;
    /**
     * join_number and end_number together give how full the event is, for example 30 of 50 places
     * taken. Both are ints, so a ratio of them must be worked out in floating point, because 30 /
     * 50 in int arithmetic is 0.
     */
    private int join_number;
    private int end_number;
    private int state;
    private int status;
    private int position;
    private int differ;
    private String event;
    private String goods_id;

    public JoinData() {
        super();
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getCount_number() {
        return count_number;
    }

    public int getJoin_number() {
        return join_number;
    }

    public int getEnd_number() {
        return end_number;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return status;
    }

    public int getPosition() {
        return position;
    }

    public int getDiffer() {
        return differ;
    }

    public String getEvent() {
        return event;
    }

    public String getGoods_id() {
        return goods_id;
    }
}
