/*
 * Unit tests of two CommonUtils rules. Version strings compare as numbers part by part, with
 * missing parts counting as zero. The address book's sort letter is the pinyin initial for
 * Chinese, the upper-cased first letter for Latin text, and "#" for a digit or an empty name.
 */
package org.dalrorix.blocknew.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules behind the update check and the address book's index.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void versionsCompareByNumberPerPart() {
        // Parts compare as numbers: 10 > 9, so 1.10 is newer than 1.9, where comparing them as
        // text would give the reverse.
        assertEquals(1, CommonUtils._compareVersion("1.10", "1.9"));
        assertEquals(-1, CommonUtils._compareVersion("1.2.3", "1.2.10"));
        assertEquals(0, CommonUtils._compareVersion("1.0", "1.0.0"));
        assertTrue(CommonUtils.compareVersion("2.0", "1.9.9"));
        assertFalse(CommonUtils.compareVersion("1.0", "1.0"));
    }

    @Test
    public void sortLetterIsThePinyinInitialOrHash() {
        assertEquals("Z", CommonUtils.getSortLetters("张三"));
        assertEquals("A", CommonUtils.getSortLetters("anna"));
        assertEquals("#", CommonUtils.getSortLetters("1号"));
        assertEquals("#", CommonUtils.getSortLetters(""));
    }
}
