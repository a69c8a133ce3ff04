/*
 * Checked exception carrying a message and an integer code that stays 0 unless the two-argument
 * constructor sets it.
 */
package org.dalrorix.blocknew.utils.common;

public class MyException extends Exception {

    public int code = 0;

    public MyException(String message) {
        super(message);
    }

    public MyException(String message, int code) {
        super(message);
        this.code = code;
    }
}
