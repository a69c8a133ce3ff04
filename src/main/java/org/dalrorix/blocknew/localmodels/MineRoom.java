/*
 * Holds one room's fields as public values on top of Model; it declares no methods or logic of its
 * own.
 */
package org.dalrorix.blocknew.localmodels;

import java.util.Date;

import org.dalrorix.blocknew.models.Model;

public class MineRoom extends Model {

    public String room_id;
    public String rno;
    public String self_id;
    public String category;
    public String icon;
    public String name;
    public String customer_id;
    public String state;
    public Date update_time;
}
