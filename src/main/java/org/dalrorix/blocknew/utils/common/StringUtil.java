/*
 * Text helpers for display: masking URLs and card numbers, null and empty checks, and turning
 * numeric price strings into labels with two decimals rounded down.
 */
package org.dalrorix.blocknew.utils.common;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Optional scheme, a shortest run of characters that are neither Chinese ideographs nor
     * whitespace, a dot, one of the listed suffixes, then any further such characters; the suffix
     * has no word boundary, so "a.cnx" matches too.
     */
    public static final String patternString = "(http://|ftp://|https://){0,1}" +
            "[^\u4e00-\u9fa5\\s]*?\\." +
            "(com|net|cn|me|tw|fr|html)" +
            "[^\u4e00-\u9fa5\\s]*";
    public static Pattern pattern = Pattern.compile(patternString);

    /*过滤网址*/
    public static String replaceUrl(String str) {
        // Any match leaves group 0 non-null, so the whole input becomes six asterisks; input with
        // no match is returned unchanged.
        Matcher matcher = pattern.matcher(str);
        while (matcher != null && matcher.find()) {
            int length = matcher.groupCount();
            while (length-- > 0) {
                if (matcher.group(length) !=null)str = "******";
            }
        }
        return str;
    }

    /*隐藏卡号*/
    public static String hideCardNo(String id, int rightCount, int leftCount) {
        // Keeps the first rightCount and the last leftCount characters and writes at most four
        // asterisks for the middle, however long it is: "6222021234567890" with 4 and 4 gives
        // "6222****7890".
        int length = id.length();
        StringBuffer buffer = new StringBuffer();
        int count = 0;
        for (int i = 0; i < length; i++) {
            if (i >= rightCount && i < length - leftCount) {
                if (count < 4) {
                    count++;
                    buffer.append("*");
                }
            } else {
                buffer.append(id.charAt(i));
            }

        }
        return buffer.toString();
    }

    public static boolean isEmpty(String str) {
        if (str == null || "".equals(str)) {
            return true;
        }
        return false;
    }


    /*格式化价格*/
    public static String formatePriceCNY(String origin) {
        if (isEmpty(origin)) {
            return "--";
        }
        // BigDecimal throws NumberFormatException on non-numeric text; ROUND_FLOOR rounds toward
        // negative infinity, so "12.349" gives 12.34 and "-1.001" gives -1.01, after the U+FFE5
        // prefix.
        return "\uffe5" + new BigDecimal(origin).setScale(2, BigDecimal.ROUND_FLOOR);
    }

    /*格式化牛刀价格*/
    public static String formatePriceBND(String origin) {
        if (isEmpty(origin)) {
            return "";
        }
        return new BigDecimal(origin) + "牛刀";
    }


    /*格式化价格*/
    public static String formatePriceCNY(String origin, String originBND, String bndName) {
        if (isEmpty(origin)) {
            if (TextUtils.isEmpty(originBND) || originBND.equals("0"))
                return "--";
            return originBND + bndName;
        }
        String iceCount = "\uffe5" + new BigDecimal(origin).setScale(2, BigDecimal.ROUND_FLOOR);
        // originBND is appended only when it is non-empty and not the exact string "0", so "0.0"
        // still shows: ("10", "5", name) yields the prefix, 10.00, then +5name.
        if (!TextUtils.isEmpty(originBND) && !originBND.equals("0")) {
            iceCount += "+" + originBND + bndName;
        }
        return iceCount;
    }

    /*格式化多币种种价格*/
    public static String formatePriceCurrency(String origin, String currency) {
        if (isEmpty(origin)) {
            return "--";
        }
        return currency + " " + new BigDecimal(origin).setScale(2, BigDecimal.ROUND_FLOOR);
    }

    public static String getSecure(String text) {
        if (text == null) {
            return "";
        }
        return text;
    }
}
