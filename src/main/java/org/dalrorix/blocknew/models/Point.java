/*
 * Mutable pair of double coordinates with public fields and no behaviour.
 */
package org.dalrorix.blocknew.models;

public class Point {
    public double x;
    public double y;
}
