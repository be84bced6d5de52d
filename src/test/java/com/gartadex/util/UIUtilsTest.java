/*
 * Pins down UIUtils' order-timing, sign and sign-up checks with fixed inputs, so no result depends
 * on the clock. Order times are yyyyMMddHHmm strings, the sign and completion checks take epoch
 * milliseconds, and the push window takes HH:mm. Most cases sit one unit either side of a
 * boundary, so a change from < to <= shows up.
 */
package com.gartadex.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** The rules behind taking, starting and completing orders, the sign's lifetime and the sign-up checks. */
public class UIUtilsTest {

    /**
     * 7,200,000 ms, the sign lifetime used at the boundary.
     */
    private static final long TWO_HOURS = 2 * 60 * 60 * 1000L;

    @Test
    public void pushedOrderNeedsTwoHoursEitherSide() {
        // 10:00 to 12:00 is exactly two hours and passes, while 11:59 is one minute short;
        // swapping the two times still passes, so the order of the arguments does not matter.
        assertTrue(UIUtils.judageTime("202501011000", "202501011200"));
        assertFalse(UIUtils.judageTime("202501011000", "202501011159"));
        assertTrue(UIUtils.judageTime("202501011200", "202501011000"));
        // across midnight the date counts, not only the hour
        assertFalse(UIUtils.judageTime("202501012300", "202501020059"));
    }

    @Test
    public void serviceClashesWithOrderSoonAfterButNotBefore() {
        // Unlike judageTime, judageTime2 is one-sided: a second time two hours later passes, but
        // one three hours earlier fails.
        assertTrue(UIUtils.judageTime2("202501011000", "202501011200"));
        assertFalse(UIUtils.judageTime2("202501011000", "202501011159"));
        assertFalse(UIUtils.judageTime2("202501011000", "202501010700"));
        // judageTime3 is a strict later-than: one minute later passes, an equal time fails, and
        // the date makes 00:00 on the next day later than 23:59.
        assertTrue(UIUtils.judageTime3("202501011001", "202501011000"));
        assertFalse(UIUtils.judageTime3("202501011000", "202501011000"));
        assertTrue(UIUtils.judageTime3("202501020000", "202501012359"));
    }

    @Test
    public void completingWaitsForTheUseTime() {
        // clear() zeroes every field, seconds and milliseconds included, so useTime is exactly
        // 10:00:00.000 in the default time zone, matching the string.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2025, Calendar.JANUARY, 1, 10, 0);
        long useTime = c.getTimeInMillis();
        // One millisecond before the use time is too early; the exact instant is allowed.
        assertFalse(UIUtils.judgeCompleteOrderTime("202501011000", useTime - 1));
        assertTrue(UIUtils.judgeCompleteOrderTime("202501011000", useTime));
    }

    @Test
    public void pushWindowStartIsBeforeEnd() {
        // The hour may lack a leading zero; equal start and end fail, so the start must be
        // strictly earlier.
        assertTrue(UIUtils.judgeTwoTime("08:00", "20:00"));
        assertTrue(UIUtils.judgeTwoTime("9:30", "10:00"));
        assertFalse(UIUtils.judgeTwoTime("20:00", "20:00"));
    }

    @Test
    public void signIsFreshForLessThanTwoHours() {
        long saved = 1735700000000L;
        // Still fresh one millisecond short of two hours; exactly two hours is stale.
        assertTrue(UIUtils.juageSingTime(saved, saved + TWO_HOURS - 1));
        assertFalse(UIUtils.juageSingTime(saved, saved + TWO_HOURS));
    }

    @Test
    public void nameIsTwoToFifteenChineseCharacters() {
        // The middle dot is allowed; 15 characters pass, while 16, a single character, or any
        // Latin letters fail.
        assertTrue(UIUtils.checkName("张三"));
        assertTrue(UIUtils.checkName("阿卜杜热西提·买买提"));
        assertTrue(UIUtils.checkName("一二三四五六七八九十一二三四五"));
        assertFalse(UIUtils.checkName("一二三四五六七八九十一二三四五六"));
        assertFalse(UIUtils.checkName("张"));
        assertFalse(UIUtils.checkName("张san"));
    }

    @Test
    public void numberIsMainlandMobile() {
        // Eleven digits starting with 1; a second digit of 2 fails, as do 10 or 12 digits.
        assertTrue(UIUtils.checkNumber("13800000001"));
        assertTrue(UIUtils.checkNumber("19912345678"));
        assertFalse(UIUtils.checkNumber("12800000001"));
        assertFalse(UIUtils.checkNumber("1380000000"));
        assertFalse(UIUtils.checkNumber("138000000012"));
    }

    @Test
    public void cardIdIsFifteenOrEighteen() {
        // Fifteen digits, or eighteen where only the last may be X; Y at the end, X anywhere else,
        // or 16 digits all fail.
        assertTrue(UIUtils.checkCardId("110101800101123"));
        assertTrue(UIUtils.checkCardId("110101198001011234"));
        assertTrue(UIUtils.checkCardId("11010119800101123X"));
        assertFalse(UIUtils.checkCardId("11010119800101123Y"));
        assertFalse(UIUtils.checkCardId("1101011980010112"));
        assertFalse(UIUtils.checkCardId("110101198001X11234"));
    }
}
