/*
 * Connects DBHelper to a local MySQL on port 3306 with the user and password from
 * database.properties. It then runs DDL, inserts with and without parameters, and queries, and
 * checks how failing statements are reported. The stored password is encoded, so it is decoded
 * with JuProxoolDataSource first.
 */
package cn.fendedex.util.helper.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.junit.Test;

import cn.fendedex.datasource.JuProxoolDataSource;

public class DBHelperTest {

	@Test
	public void connectsRunsSqlAndCloses() throws Exception {
		PropertiesConfiguration config = new PropertiesConfiguration("database.properties");
		String password = new JuProxoolDataSource().passwdDecode(config.getString("db.password"));
		DBHelper db = new DBHelper();
		assertTrue(db.connect("127.0.0.1", 3306, config.getString("db.user"), password, "fendedex"));

		db.executeUpdate("drop table if exists test_helper");
		// DDL changes no rows, so 0 is the expected count.
		assertEquals(0, db.executeUpdate("create table test_helper (id int primary key, name varchar(32))"));
		assertEquals(1, db.executeUpdate("insert into test_helper values (?, ?)", 1, "one"));
		assertEquals(1, db.executeUpdate("insert into test_helper values (2, 'two')"));
		assertEquals(2, db.executeQuery("select * from test_helper").size());
		List<Map<String, Object>> rows = db.executeQuery("select name from test_helper where id = ?", 2);
		assertEquals("two", rows.get(0).get("name"));

		// Failures are reported, not thrown: an update gives -1 and a query gives an empty list.
		assertEquals(-1, db.executeUpdate("insert into no_such_table values (1)"));
		assertTrue(db.executeQuery("select * from no_such_table").isEmpty());
		assertTrue(db.close());
	}

	@Test
	public void wrongPasswordDoesNotConnect() {
		// A rejected login makes connect return false.
		assertFalse(new DBHelper().connect("127.0.0.1", 3306, "fendedex", "wrong", "fendedex"));
	}
}
