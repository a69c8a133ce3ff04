// Small in-process replacement of the IM SDK: tells whether a text holds an emoji.
package io.rong.imkit.emoticon;

public class AndroidEmoji {

    /** true when some code point of the text lies in the emoji and pictograph ranges. */
    public static boolean isEmoji(String text) {
        if (text == null) return false;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if ((cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x2300 && cp <= 0x23FF)
                    || (cp >= 0x2B00 && cp <= 0x2BFF) || cp == 0x00A9 || cp == 0x00AE || cp == 0x3030 || cp == 0x303D) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
