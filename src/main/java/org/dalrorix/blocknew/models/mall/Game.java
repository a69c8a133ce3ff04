/*
 * The same shape as mall.Event, a cover and a link held as public strings with no logic.
 */
package org.dalrorix.blocknew.models.mall;

import org.dalrorix.blocknew.models.Model;

/**
 * A "game" entry of the shop's home and poster lists: its cover opens the game page at link.
 * Not the same as models.Game, the game record of a room.
 */
public class Game extends Model {
    public String cover;
    public String link;

    public Game() {
        super();
    }
}
