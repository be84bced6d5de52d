/*
 * Checks rounding to the nearest power of two: 5 goes down to 4, 11 goes to 8, the tie at 6 goes
 * up to 8, and 0 stays 0.
 */
package com.cr.util.part;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberUtilTest {

    @Test
    public void roundsToNearestPowerOfTwoTiesUp() {
        assertEquals(4, NumberUtil.get2NthNearNumber(5));
        assertEquals(8, NumberUtil.get2NthNearNumber(6));
        assertEquals(8, NumberUtil.get2NthNearNumber(11));
        assertEquals(64, NumberUtil.get2NthNearNumber(64));
        assertEquals(0, NumberUtil.get2NthNearNumber(0));
    }
}
