/*
 * Finds the first index of the string aim inside next with Knuth-Morris-Pratt matching, returning
 * -1 when it is absent.
 */
package org.dalrorix.blocknew.utils.common;

public class KMP {
    /**
     * Fills a with next's failure table. a[0] is -1, and a[k] is the length of the longest proper
     * prefix of the first k characters that is also their suffix; for example, abab gives
     * -1,0,0,1. next must be non-empty.
     */
    private static void getNext(String next, int[] a) {
        int sign = 0;
        int aimNum = -1;
        a[0] = -1;
        while (sign < next.length() - 1) {
            //从下标为0开始取值
            if (aimNum == -1 || next.charAt(aimNum) == next.charAt(sign)) {
                sign++;
                aimNum++;
                a[sign] = aimNum;
            } else {
                aimNum = a[aimNum];
            }
        }
    }

    /**
     * On a mismatch, j falls back to a[j], so i never moves backwards. For example, aim ab in
     * xabab returns 1.
     */
    public static int kmp(String next, String aim) {
        int[] a = new int[aim.length()];
        getNext(aim, a);
        //定义目标字符串中的指针
        int i = 0;
        //定义子字符串的指针
        int j = 0;
        while (i < next.length() && j < aim.length()) {
            //判定j和-1是为了保持j在nextVal数组中找最长前后缀时不越界
            if (j == -1 || next.charAt(i) == aim.charAt(j)) {
                i++;
                j++;
            } else {
                j = a[j];
            }
        }
        if (j == aim.length()) {
            return i - j;
        } else {
            return -1;
        }
    }
}
