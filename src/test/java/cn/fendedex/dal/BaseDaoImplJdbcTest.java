/*
 * Runs BaseDao and the two row mappers against the database of the shared Spring context, on
 * tables it drops and recreates before the tests. The models are nested classes whose fields carry
 * the DAO annotations. User maps test_user. Log is sharded, and its shard value puts it into
 * test_log_1. NoTable has no @Table at all. Results are checked both through the DAO and by plain
 * SQL through the jdbcTemplate bean, so a DAO mistake cannot hide behind a matching DAO read.
 */
package cn.fendedex.dal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcOperations;

import cn.fendedex.TestContext;
import cn.fendedex.dal.annotation.Column;
import cn.fendedex.dal.annotation.ColumnShard;
import cn.fendedex.dal.annotation.DbType;
import cn.fendedex.dal.annotation.Id;
import cn.fendedex.dal.annotation.Table;
import cn.fendedex.dal.callback.JuRowMapper;
import cn.fendedex.dal.callback.ObjectRowMapper;
import cn.fendedex.dal.dao.BaseDao;

public class BaseDaoImplJdbcTest {

	@Table(name = "test_user")
	public static class User {
		@Id
		@Column(name = "id", type = DbType.Int)
		private int id;
		@Column(name = "name", type = DbType.Varchar)
		private String name;
		@Column(name = "created", type = DbType.DateTime)
		private Date created;

		public User() {
		}

		User(String name, Date created) {
			this.name = name;
			this.created = created;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setCreated(Date created) {
			this.created = created;
		}
	}

	@Table(name = "test_log", shard = true)
	public static class Log {
		@Id
		@Column(name = "id", type = DbType.Int)
		private int id;
		/**
		 * The default of 1 sends a new Log into test_log_1, the only log table createTables makes.
		 */
		@ColumnShard
		@Column(name = "shard", type = DbType.Int)
		private int shard = 1;
	}

	public static class NoTable {
		@Id
		@Column(name = "id", type = DbType.Int)
		private int id;
	}

	/**
	 * The millisecond value ends in 000, so the instant has no fraction of a second. It can
	 * therefore come back unchanged from a datetime column, which the equality checks on created
	 * rely on.
	 */
	private static final Date CREATED = new Date(1700000000000L);
	private static JdbcOperations jdbc;
	/**
	 * Kept raw because one bean serves every model type; users() and the unchecked calls below
	 * give it the type each test needs.
	 */
	@SuppressWarnings("rawtypes")
	private static BaseDao dao;

	@BeforeClass
	public static void createTables() {
		jdbc = TestContext.get().getBean("jdbcTemplate", JdbcOperations.class);
		dao = TestContext.get().getBean("baseDao", BaseDao.class);
		// Dropping first gives every run empty tables, so the count of four "page%" rows below
		// holds on reruns too.
		jdbc.execute("drop table if exists test_user, test_log_1");
		jdbc.execute("create table test_user (id int auto_increment primary key, name varchar(32), created datetime)");
		jdbc.execute("create table test_log_1 (id int auto_increment primary key, shard int)");
	}

	@SuppressWarnings("unchecked")
	private static BaseDao<User> users() {
		return dao;
	}

	@Test
	public void savesFindsUpdatesPagesAndDeletes() {
		User user = new User("ann", CREATED);
		users().insert(user);
		// insert writes the generated key back into the @Id field of the object it was given.
		assertTrue(user.id > 0);
		User found = users().findById(User.class, user.id);
		assertEquals("ann", found.name);
		assertEquals(CREATED, found.created);

		user.name = "bob";
		users().update(user);
		assertEquals("bob", users().findById(User.class, user.id).name);
		assertEquals(1, users().findByProperty(User.class, "name", "bob").size());

		for (int i = 1; i <= 4; i++) {
			users().insert(new User("page" + i, CREATED));
		}
		// The conditions below appear both with and without a leading "where", and the DAO must
		// accept both forms. With page1 to page4 as the only matches in id order, the expected
		// page3 and page4 are the third and fourth matching rows.
		List<User> page = users().queryForPage(User.class, "name like ? order by id", 2, 2, "page%");
		assertEquals(2, page.size());
		assertEquals("page3", page.get(0).name);
		assertEquals("page4", page.get(1).name);
		assertEquals(1, users().queryForPage(User.class, "where name = ?", 0, 10, "page2").size());
		assertEquals(4, users().getRowCount(User.class, "where name like ?", "page%"));

		users().delete(user);
		// A missing row comes back as null, not as an exception.
		assertNull(users().findById(User.class, user.id));
		assertEquals(0, users().getRowCount(User.class, "name = ?", "bob"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void shardedModelGoesIntoAndOutOfItsTable() {
		Log log = new Log();
		dao.insert(log);
		// Checked by direct SQL, so the row must really be in the shard table and not in a table
		// named test_log.
		assertEquals(1, jdbc.queryForInt("select count(*) from test_log_1 where id = ?", log.id));
		dao.delete(log);
		assertEquals(0, jdbc.queryForInt("select count(*) from test_log_1 where id = ?", log.id));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void modelWithoutTableFails() {
		try {
			dao.insert(new NoTable());
			fail();
		} catch (RuntimeException e) {
			// ReflectionUtility.getDBTableName throws a NullPointerException with this message,
			// and the DAO passes it on as the cause of the RuntimeException caught here.
			assertTrue(e.getCause().getMessage().endsWith("table name must not null!"));
		}
	}

	@Test
	public void rowMappersMapRowsWithADateTime() {
		// Written by plain SQL rather than the DAO, so both mappers read a row the DAO did not
		// make. Each mapper must then fill id, name and the datetime alike.
		jdbc.update("insert into test_user (name, created) values (?, ?)", "mapped", CREATED);
		String sql = "select * from test_user where name = ?";
		User byAnnotation = jdbc.query(sql, new JuRowMapper<User>(User.class), "mapped").get(0);
		assertEquals(CREATED, byAnnotation.created);
		User byProperty = jdbc.query(sql, new ObjectRowMapper<User>(User.class), "mapped").get(0);
		assertEquals(byAnnotation.id, byProperty.id);
		assertEquals("mapped", byProperty.name);
		assertEquals(CREATED, byProperty.created);
	}
}
