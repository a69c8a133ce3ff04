/*
 * success is text, so it is compared as the string "1", not as a number.
 */
package org.dalrorix.blocknew.models.mall;

import org.dalrorix.blocknew.models.Model;

/**
 * Reply of addClickCount.php; success is "1" when the click was counted.
 */
public class Result extends Model {
    public String success;

    public Result() {
        super();
    }
}
