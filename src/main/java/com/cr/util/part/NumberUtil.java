/*
 * Power-of-two helpers: a bit test for exact powers, and rounding an int to the nearest power of
 * two.
 */
package com.cr.util.part;

public class NumberUtil {

	public static boolean isNthOf2(int value) {
		boolean ret = false;
		if (value > 0) {
			int n = value & (value - 1);
			if (n == 0) {
				ret = true;
			}
		}
		return ret;
	}

	public static int get2NthNearNumber(int value) {
		int ret;
		if (value <= 0 || isNthOf2(value)) {
			ret = value;
		} else {
			int big, small;
			for (big = value; !isNthOf2(big); big++);
			for (small = value; !isNthOf2(small); small--);
			// Example 6: big 8, small 4, distance 2-2=0 picks 8, so ties round up; values at or
			// below 0 return unchanged.
			int distance = big - value - (value - small);
			if (distance <= 0) {
				ret = big;
			} else {
				ret = small;
			}
		}
		return ret;
	}
}
