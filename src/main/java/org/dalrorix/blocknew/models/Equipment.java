/*
 * Reply fields are public and kept as the server sent them; equip_count and cash arrive as strings
 * and must be parsed before any arithmetic.
 */
package org.dalrorix.blocknew.models;

/**
 * Reply of the shop's sendEquipment and createShop routes. success: 0 system error, 1 done,
 * 2 balance too low, 3 show message. cash is the balance left, in yuan.
 */
public class Equipment extends Model {
    public int success;
    public String message;
    public String equip_id;
    public String equip_count;
    public String cash;

    public Equipment() {
        super();
    }
}
