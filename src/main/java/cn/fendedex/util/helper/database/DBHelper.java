/*
 * Wraps one JDBC connection per instance: connect opens it from the given host, port, credentials
 * and database name using the driver class named in database.properties, the execute methods run
 * SQL on it through DbUtils QueryRunner, and close releases it. connect must succeed before any
 * execute call, since each one uses the conn field directly. Failures are logged and turned into
 * return values (false, -1 or an empty list) rather than thrown.
 */
package cn.fendedex.util.helper.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.MapListHandler;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DBHelper {

	public static class Conjection {
		public int AND = 1;
		public int OR = 2;
	}

	private static Log log = LogFactory.getLog(DBHelper.class);
	/**
	 * Set only by connect and shared by every execute call; QueryRunner does not close a
	 * connection it is handed, so it stays open until close.
	 */
	private Connection conn;

	/**
	 * 连接数据库
	 * 
	 * @param host
	 * @param port
	 * @param user
	 * @param password
	 * @param db
	 * @return
	 */
	public boolean connect(String host, int port, String user, String password, String db) {

		PropertiesConfiguration config = null;
		try {
			config = new PropertiesConfiguration("database.properties");
		} catch (ConfigurationException e) {
			log.error("读取配置文件出现异常: " + ExceptionUtils.getStackTrace(e));
			return false;
		}

		// Only the driver class comes from the file; the URL and credentials come from the
		// arguments.
		String driver = config.getString("db.driver");
		if (!DbUtils.loadDriver(driver)) {
			log.error("加载数据库驱动失败: " + driver);
			return false;
		}

		String url = "jdbc:mysql://" + host + ":" + port + "/" + db + "?autoReconnect=true&useUnicode=true&characterEncoding=utf8";

		try {
			conn = DriverManager.getConnection(url, user, password);
		} catch (SQLException e) {
			log.error("连接数据库出现异常: " + ExceptionUtils.getStackTrace(e));
			return false;
		}

		return true;
	}

	public boolean close() {
		try {
			if (conn != null) {
				conn.close();
			}
			// Also returns true when connect never ran, because a null connection is simply
			// skipped.
			return true;
		} catch (SQLException e) {
			log.error("断开数据库连接出现异常: " + ExceptionUtils.getStackTrace(e));
			return false;
		}
	}

	public int insert(String table, Map<String, Object> params) {
		return -1;
	}

	public int update(String table, Map<String, Object> params, int conjection) {
		return -1;
	}

	public ResultSet query(String table, Map<String, Object> conditions, int conjection) {
		return null;
	}

	/**
	 * 执行操作数据库的SQL语句
	 * 
	 * @param sql
	 *            DML语句 INSERT/DELETE/UPDATE
	 * @return 操作影响的数据库记录数
	 */
	public int executeUpdate(String sql) {
		QueryRunner runner = new QueryRunner();
		try {
			return runner.update(conn, sql);
		} catch (SQLException e) {
			log.error("执行SQL出现异常: sql=" + sql + "\nException=" + ExceptionUtils.getStackTrace(e));
		}
		// -1 can never be a real row count, so it marks a failed statement.
		return -1;
	}

	/**
	 * 执行操作数据库的SQL语句
	 * 
	 * @param preparedSql
	 *            包含占位符的SQL语句
	 * @param params
	 *            SQL语句中占位符使用的参数
	 * @return 操作影响的数据库记录数
	 */
	public int executeUpdate(String preparedSql, Object... params) {
		QueryRunner runner = new QueryRunner();
		try {
			// params fill the ? placeholders of preparedSql in order.
			return runner.update(conn, preparedSql, params);
		} catch (SQLException e) {
			log.error("执行SQL出现异常: sql=" + preparedSql + ", params=" + params + "\nException=" + ExceptionUtils.getStackTrace(e));
		}
		return -1;
	}

	/**
	 * 执行查询数据库的SQL语句
	 * 
	 * @param sql
	 * @return 返回结果集。每行是一条记录，以Map对象存储
	 */
	public List<Map<String, Object>> executeQuery(String sql) {
		QueryRunner runner = new QueryRunner();
		try {
			// MapListHandler turns each row into a map keyed by column label.
			return runner.query(conn, sql, new MapListHandler());
		} catch (SQLException e) {
			log.error("执行SQL出现异常: sql=" + sql + "\nException=" + ExceptionUtils.getStackTrace(e));
		}
		// A failed query and a query with no rows both return an empty list, and the list returned
		// on failure is immutable, so callers must not add to it.
		return Collections.emptyList();
	}

	/**
	 * 执行查询数据库的SQL语句
	 * 
	 * @param preparedSql
	 *            包含占位符的SQL语句
	 * @param params
	 *            SQL语句中占位符使用的参数
	 * @return 返回结果集。每行是一条记录，以Map对象存储
	 */
	public List<Map<String, Object>> executeQuery(String preparedSql, Object... params) {
		QueryRunner runner = new QueryRunner();
		try {
			return runner.query(conn, preparedSql, new MapListHandler(), params);
		} catch (SQLException e) {
			log.error("执行SQL出现异常: sql=" + preparedSql + ", params=" + params + "\nException=" + ExceptionUtils.getStackTrace(e));
		}
		return Collections.emptyList();
	}

}
