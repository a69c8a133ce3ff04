/*
 * Static length checks for login form input. A phone number must be 11 characters starting with
 * "1", an SMS code 4 to 6 characters, and a password 6 to 20 characters; a null argument throws
 * NullPointerException.
 */
package org.dalrorix.blocknew.utils.common;

public class AccountCheckUtil {
    private static final int LENGTH_PHONE_NUMBER = 11;
    private static final int LENGTH_PASSWORD_NUMBER_SHORT = 6;
    private static final int LENGTH_PASSWORD_NUMBER_LONG = 20;
    private static final int LENGTH_CODE_NUMBER_SHORT = 4;
    private static final int LENGTH_CODE_NUMBER_LONG = 6;

    /**
     * 判断手机号码是否有效
     */
    public static boolean isPhoneNumberReal(String num) {
        // 11位
        if (num.length() == LENGTH_PHONE_NUMBER) {
            // Only the length and first character are checked: "12345678901" passes, "22345678901"
            // fails, and the remaining characters are not inspected.
            String prefixNum = num.substring(0, 1);
            return "1".equals(prefixNum);
        } else {
            return false;
        }
    }

    /**
     * 判断短信验证码是否有效
     */
    public static boolean isCodeNumberReal(String num) {
        // 4到6位
        int numLength = num.length();
        // Both bounds are inclusive: lengths 4 and 6 pass, 3 and 7 fail.
        return numLength >= LENGTH_CODE_NUMBER_SHORT && numLength <= LENGTH_CODE_NUMBER_LONG;
    }

    /**
     * 判断密码是否有效
     */
    public static boolean isPasswordNumberReal(String num) {
        // 6到20位
        int numLength = num.length();
        return numLength >= LENGTH_PASSWORD_NUMBER_SHORT && numLength <= LENGTH_PASSWORD_NUMBER_LONG;
    }
}
