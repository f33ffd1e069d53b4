/*
 * Checks the bank account cipher round trip, and strUtil. For 13812345678 it keeps the first 3 and
 * last 4 characters and stars the other 4. A string too short to mask, like abc, is left as it is.
 */
package cn.fendedex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SundryTest {

	@Test
	public void bankAccountEncryptsAndDecodesBack() {
		String encrypted = Sundry.bankAccountEncrypt("6222021234567890123");
		assertNotEquals("6222021234567890123", encrypted);
		assertEquals("6222021234567890123", Sundry.bankAccountDecode(encrypted));
		// Blank input decodes to null rather than throwing.
		assertNull(Sundry.bankAccountDecode(" "));
	}

	@Test
	public void strUtilMasksTheMiddle() {
		assertEquals("138****5678", Sundry.strUtil("13812345678", 3, 4));
		assertEquals("abc", Sundry.strUtil("abc", 2, 2));
	}
}
