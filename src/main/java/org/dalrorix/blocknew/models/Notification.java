/*
 * An empty Model subclass with only a default constructor; it adds no fields or behaviour.
 */
package org.dalrorix.blocknew.models;

/**
 * Registered with the Dao schema; no field of it is read.
 */
public class Notification extends Model {

    public Notification() {
        super();
    }
}
