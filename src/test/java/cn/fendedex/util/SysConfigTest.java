/*
 * Fills sys_parameter and bankinfo in the shared context's database. It then checks SysConfig
 * reads through the cache, number parsing with typed defaults, bank lookups, and the Sundry bank
 * rules built on them. Memcached is flushed first, so no value cached by an earlier run can stand
 * in for the rows inserted here.
 */
package cn.fendedex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Map;

import net.rubyeye.xmemcached.MemcachedClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcOperations;

import cn.fendedex.TestContext;

public class SysConfigTest {

	private static JdbcOperations jdbc;

	@BeforeClass
	public static void fillTables() throws Exception {
		jdbc = TestContext.get().getBean("jdbcTemplate", JdbcOperations.class);
		// Without the flush, the first read of site could return a cached value from a previous
		// run instead of reading the table.
		TestContext.get().getBean(Cache.MEMCACHEDCLIENT, MemcachedClient.class).flushAll();
		jdbc.update("delete from sys_parameter");
		jdbc.update("delete from bankinfo");
		String insert = "insert into sys_parameter (para_code, para_value) values (?, ?)";
		jdbc.update(insert, "site", "first");
		jdbc.update(insert, "limit", "42");
		jdbc.update(insert, "rate", "0.5");
		jdbc.update(insert, "word", "abc");
		jdbc.update("insert into bankinfo values (?, ?, ?, ?)", "ICBC", "工商银行", 100, 50000);
	}

	@Test
	public void paramIsCachedUntilReadWithoutCache() {
		assertEquals("first", SysConfig.getSysParamValue("site", "none"));
		// The table changes after the first read. The cached read still returns first, and passing
		// false reads the table again.
		jdbc.update("update sys_parameter set para_value = ? where para_code = ?", "second", "site");
		assertEquals("first", SysConfig.getSysParamValue("site", "none"));
		assertEquals("second", SysConfig.getSysParamValue("site", "none", false));
		assertEquals("none", SysConfig.getSysParamValue("missing", "none"));
	}

	@Test
	public void numberFormsAndTheirDefaults() {
		// The type of the default decides the type of the result. The non-numeric word falls back
		// to the default in each form.
		assertEquals(42L, SysConfig.getSysParamValue("limit", 0L));
		assertEquals(42, SysConfig.getSysParamValue("limit", 0));
		assertEquals(0.5, SysConfig.getSysParamValue("rate", 0d), 0);
		assertEquals(7L, SysConfig.getSysParamValue("word", 7L));
		assertEquals(7, SysConfig.getSysParamValue("word", 7));
		assertEquals(7d, SysConfig.getSysParamValue("word", 7d), 0);
	}

	@Test
	public void paramList() {
		Map<String, Object> list = SysConfig.getSysParamValueList();
		assertEquals("42", list.get("limit"));
		assertEquals("abc", list.get("word"));
	}

	@Test
	public void bankInfoAndSundrysBankRules() {
		assertEquals("工商银行", SysConfig.getBankInfo("ICBC").get("bank_name"));
		// An unknown code gives an empty map, not null.
		assertTrue(SysConfig.getBankInfo("NONE").isEmpty());
		assertEquals("工商银行", Sundry.bankIDTobankName("ICBC"));
		assertEquals(10, Sundry.bankRate("ICBC", 500), 0);
		assertEquals(12, Sundry.bankRate("ICBC", 550), 0);
		// The fourth bankinfo value comes back as the daily maximum.
		assertEquals(50000, Sundry.takeMoneyMaxToEveryday("ICBC"), 0);
		try {
			Sundry.bankRate("NONE", 500);
			fail("an unknown bank has no fee");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void bankInfoFailsWhenTheDatabaseDoes() {
		// Renaming the table makes the query fail. getBankInfo must pass the DataAccessException
		// on rather than answer as it does for an unknown code, and finally restores the table for
		// the other tests.
		jdbc.execute("rename table bankinfo to bankinfo_off");
		try {
			SysConfig.getBankInfo("BOC");
			fail("a database error is not an unknown bank");
		} catch (DataAccessException expected) {
		} finally {
			jdbc.execute("rename table bankinfo_off to bankinfo");
		}
	}
}
