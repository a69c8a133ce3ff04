/*
 * Holds two constant arrays for a phone-number picker; any entry added, removed or moved in one
 * must be changed in the other at the same index.
 */
package org.dalrorix.blocknew;

/**
 * Dial codes offered for a phone number, without the "+", and beside each the region it belongs
 * to, at the same index.
 */
public class AreaCode {

    public static final String[] code = {
            "86", "852", "853", "886", "1", "44", "81", "82", "65", "60", "61", "49", "33", "7"
    };

    public static final String[] codeCity = {
            "中国大陆", "中国香港", "中国澳门", "中国台湾", "美国/加拿大", "英国", "日本", "韩国", "新加坡", "马来西亚", "澳大利亚", "德国", "法国", "俄罗斯"
    };
}
