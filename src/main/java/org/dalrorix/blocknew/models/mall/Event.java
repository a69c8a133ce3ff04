/*
 * Two public strings, cover and link, with no logic; a new Event has both null.
 */
package org.dalrorix.blocknew.models.mall;

import org.dalrorix.blocknew.models.Model;

/**
 * An "activity" entry of the shop's home and poster lists: its cover opens the page at link.
 */
public class Event extends Model {
    public String cover;
    public String link;

    public Event() {
        super();
    }
}
