/*
 * Checks judgeDayStatus for a saved day and the current day. It gives 1 for a later day, even
 * across a month end. It gives 0 for the same day at any time. It gives -1 when the current day
 * comes before the saved one.
 */
package com.example.polytb.constant;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BadgeUtilTest {

	@Test
	public void judgesDayStatus() {
		assertEquals(1, BadgeUtil.judgeDayStatus("2016-05-01", "2016-05-02"));
		assertEquals(1, BadgeUtil.judgeDayStatus("2016-04-30", "2016-05-01"));
		assertEquals(0, BadgeUtil.judgeDayStatus("2016-05-01", "2016-05-01"));
		assertEquals(0, BadgeUtil.judgeDayStatus("2016-05-01 08:00:00", "2016-05-01 23:59:59"));
		assertEquals(-1, BadgeUtil.judgeDayStatus("2016-05-02", "2016-05-01"));
		// no day saved yet counts as a new day
		assertEquals(1, BadgeUtil.judgeDayStatus("", "2016-05-01"));
	}
}
