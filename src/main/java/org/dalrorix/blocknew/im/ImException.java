/*
 * Checked exception for IM failures that carries a numeric code and a message. The code is either
 * the app's TOKEN_ERROR or a RongIM SDK error code, and the message is logged when the exception
 * is created.
 */
package org.dalrorix.blocknew.im;

import io.rong.imlib.RongIMClient;

import org.dalrorix.blocknew.utils.common.Logger;

/**
 * 自定义错误
 */

public class ImException extends Exception {
    public static String TAG = "ImException";

    /**
     * IMUtil compares getCode() with this value to decide between fetching a new token and passing
     * the error on.
     */
    public static int TOKEN_ERROR = 10086;

    private int code;
    private String msg;

    /**
     * super() gets no message, so getMessage() returns null; read getMsg() instead.
     */
    public ImException(int code, String msg) {
        this.code = code;
        this.msg = msg;
        Logger.e(TAG, "---------> " + msg);
    }

    public ImException(RongIMClient.ErrorCode errorCode) {
        this.code = errorCode.getValue();
        this.msg = errorCode.getMessage();
        Logger.e(TAG, "--------->  errorCode :"+msg);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
