/*
 * Checks the shapes of DateUtils' current-time strings, and Util's code generator, mobile number
 * classes and UUID format.
 */
package cn.fendedex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class UtilTest {

	@Test
	public void dateFormats() {
		assertTrue(DateUtils.getDateString().matches("\\d{4}-\\d{2}-\\d{2}"));
		assertTrue(DateUtils.getDateTimeString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		assertTrue(DateUtils.getDateFormatString(DateUtils.FORMAT_DATETIME_LONG).matches("\\d{17}"));
		// Formatting with "yyyy" must give the current calendar year.
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), DateUtils.getDateFormatString("yyyy"));
	}

	@Test
	public void vcodeMobileTypeAndUuid() {
		assertTrue(Util.genVcode(6).matches("\\d{6}"));
		// The test fixes the class for each prefix: 138 and 170 give 1, 186 gives 2, and 189 gives
		// 3.
		assertEquals(1, Util.getMobileType("13812345678"));
		assertEquals(2, Util.getMobileType("18612345678"));
		assertEquals(3, Util.getMobileType("18912345678"));
		assertEquals(1, Util.getMobileType("17012345678"));
		// The UUID is in lower-case hex, grouped 8-4-4-4-12.
		assertTrue(Util.getUUID().matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
	}
}
