/*
 * Filters typing in a numeric EditText to a decimal with at most two places. The replacement text
 * is returned unchanged to accept an edit, "" rejects it, and "0" or "0." stand in for it to keep
 * a leading zero. Every accepted edit must leave text that Double.parseDouble can read.
 */
package org.dalrorix.blocknew.utils.common;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditInputFilter implements InputFilter {


    Pattern p = Pattern.compile("([0-9]|\\.)*");
    private static final String POINTER = ".";
    public static final int MAX_VALUE = 500;
    public static final int POINTER_LENGTH = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String source_str = source.toString();
        String dest_str = dest.toString();
        // 如果删除一位，输入字符为空，不进行拦截为删除做准备
        if (TextUtils.isEmpty(source_str)) {
            // 若删除小数点前唯一的一位数字，补上0
            if (dstart == 0 && dest_str.indexOf(POINTER) == 1) {
                // Removing the 7 from "7.25" would leave ".25", so "0" replaces it and the text
                // becomes "0.25".
                return "0";
            } else {
                return "";
            }
        }

        // The pattern accepts only digits and points, including runs of several points, which the
        // parse check below rejects.
        Matcher matcher = p.matcher(source);// 这里利用正则表达式，只允许输入数字和小数点
        // 如果已经有小数点，则对后面的小数位进行处理
        if (dest_str.contains(POINTER)) {
            // 以下情况直接拦截
            // 1、非法字符
            if (!matcher.matches()) {
                return "";
            }

            // 2、小数点直接拦截
            if (POINTER.equals(source_str)) {
                return "";
            }

            // 3、已经小数点后面两位不输入直接拦截
            int index = dest_str.indexOf(POINTER);
            // For "3.14", the length is 4 and the point sits at index 1, so 4 - 1 = 3 > 2: both
            // places are used and input after the point is refused.
            int length = dest_str.trim().length();
            if ((length - index) > POINTER_LENGTH) {
                if (dstart > index) {
                    return "";
                }
            }

        } else { // 否则，判断是否是小数点，是第一个则自动加上0.再自定义输入。若为0，再输入0直接拦截，其他数字根据规则加键盘输入
            // 以下情况直接拦截
            // 1、非法数值
            if (!matcher.matches()) {
                return "";

                // 2、第一个为小数点，自动加上0.再自定义输入。
            } else if (POINTER.equals(source_str)) {
                if (dstart == 0) {
                    // A "." typed at position 0 of text without a point is inserted as "0."
                    // instead.
                    return "0.";
                }

                // 3、若为0，再输入0直接拦截，其他数字根据规则加键盘输入
            } else if ("0".equals(source_str)) {
                if (dstart == 0) {
                    // A 0 typed at position 0 is refused even when the field is empty.
                    return "";
                }
            }
        }

        // 拼接后的文本须能解析为数值
        try {
            // Builds the text as it would read after the edit; pasting "0.1.2" into an empty field
            // passes the character checks but fails here.
            Double.parseDouble(dest_str.substring(0, dstart) + source_str + dest_str.substring(dend, dest_str.length()));
        } catch (NumberFormatException e) {
            return "";
        }

        // The source text replaces the range from dstart to dend, so any selected text is dropped.
        return source_str;

    }
}
