/*
 * Common base for message parameter objects that serialize themselves to a JSON string.
 */
package org.dalrorix.blocknew.im.message;

public abstract class IMParams {

    public abstract String toJson();
}
