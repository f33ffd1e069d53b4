/*
 * Checks PageInfo's paging figures and HTML tool bar for 50 rows at 24 per page, behind a URL
 * whose query has an empty and a spaced value.
 */
package cn.fendedex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PageInfoTest {

	@Test
	public void lastPageAndToolsBarOfAUrlWithAQuery() {
		// 50 rows at 24 per page make ceil(50 / 24) = 3 pages. Page 3 starts at (3 − 1) × 24 = 48
		// and ends at the row total, 50.
		PageInfo<Object> page = new PageInfo<Object>("list?a=1&b=&c=x y", 50, 24);
		assertEquals(3, page.getPageCount());
		assertEquals(48, page.getStartNum(3));
		assertEquals(50, page.getEndNum(3));

		String bar = page.getToolsBar();
		assertTrue(bar, bar.contains("<font color=red>3</font>/<font color=red>3</font>"));
		// The empty b= is dropped, and the space in c is encoded as +.
		assertTrue(bar, bar.contains("<a href=list?a=1&c=x+y&pageno=1>"));
		assertTrue(bar, bar.contains("<a href=list?a=1&c=x+y&pageno=2>"));
		assertFalse(bar, bar.contains("pageno=4"));
	}
}
