/*
 * Implements BaseDao over Spring's JdbcOperations by building SQL from the annotations. Table
 * supplies the table name, each Column field supplies a column and its value, and the Id field
 * keys updates and deletes. Writes resolve the table from the bean instance so that a sharded
 * table gets its suffix, while reads take only the class and ask ReflectionUtility for the name.
 * Reads page with a MySQL-style limit and fill beans through JuRowCallbackHandler. Write failures
 * are logged and rethrown as RuntimeException.
 */
package cn.fendedex.dal.dao.impl;

import cn.fendedex.dal.annotation.Column;
import cn.fendedex.dal.annotation.ColumnShard;
import cn.fendedex.dal.annotation.GenerationType;
import cn.fendedex.dal.annotation.Id;
import cn.fendedex.dal.annotation.Table;
import cn.fendedex.dal.callback.JuRowCallbackHandler;
import cn.fendedex.dal.dao.BaseDao;
import cn.fendedex.util.ReflectionUtility;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcOperations;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

public class BaseDaoImplJdbc<T> implements BaseDao<T> {

	private Logger log = LoggerFactory.getLogger(BaseDaoImplJdbc.class);

	/**
	 * Injected by Spring when autowired, or set through setJdbcTemplate; every query and update
	 * goes through it.
	 */
	@Autowired
	protected JdbcOperations jdbcTemplate;
	
	/**
	 * Resolves the table from the instance rather than the class, because a sharded table's name
	 * depends on the ColumnShard field's value. A missing or blank Table name, zero or several
	 * ColumnShard fields, or a null shard value throws NullPointerException.
	 */
	public String getDBTableName(T model) throws Exception
	{
		
		Class<?> type = model.getClass();
		if(type.isAnnotationPresent(Table.class) == false)
		{
			throw new NullPointerException("[" + type.toString() + "] table name must not null!");
		}
		Table table = type.getAnnotation(Table.class);
		String tableName = table.name();
		if (StringUtils.isBlank(tableName)) {
			throw new NullPointerException("[" + type.toString() + "] table name must not null!");
		}

		if (table.shard()) {
			Field[] fields = ReflectionUtility.getFields(type, ColumnShard.class);
			if(fields == null || fields.length == 0) {
				throw new NullPointerException("[" + type.toString() + "] can't find ColumnShard!");
			}
			if(fields.length > 1) {
				throw new NullPointerException("[" + type.toString() + "] ColumnShard Must be unique!");
			}

			Object shardValue = fields[0].get(model);
			if(shardValue == null){
				throw new NullPointerException("[" + type.toString() + "] " + fields[0].getName() + " is null!");
			}
			
			// For example, table name orders with shard value 7 gives orders_7; the value's
			// toString is used as it is.
			tableName = tableName + "_" + shardValue.toString();
		}
		return tableName;
	}

	public BaseDaoImplJdbc() {
	}

	public void setJdbcTemplate(JdbcOperations jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@Override
	public T findById(Class<T> type, Object id) {
		// Queries on the key field's Column name and returns the first row, or null when nothing
		// matches; the key field must also carry Column.
		Field idField = ReflectionUtility.getDBPrimaryKeyField(type);
		Column idColumn = idField.getAnnotation(Column.class);
		List<T> list = queryForPage(type, idColumn.name() + " = ?", 0, 1, id);
		if (list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}
	}

	@Override
	public void delete(T model) {
		try {
			Class<?> type = model.getClass();
			String tableName = getDBTableName(model);
			Field idField = ReflectionUtility.getDBPrimaryKeyField(type);
			Column id = idField.getAnnotation(Column.class);

			String sql = "delete from " + tableName + " where " + id.name() + " = ?";
			Object value = idField.get(model);
			// Rejected before running, because where id = null matches no row in SQL.
			if (value == null) {
				throw new RuntimeException(tableName + "." + id.name() + " must not null !");
			}
			jdbcTemplate.update(sql, new Object[] { value });
		} catch (Exception re) {
			log.error("delete failed", re);
			throw new RuntimeException(re);
		}
	}

	@Override
	public void insert(T model) {
		try {
			Class<?> type = model.getClass();
			String tableName = getDBTableName(model);
			Field[] allFields = ReflectionUtility.getFields(type, Column.class);
			Field idField = null;
			StringBuffer fields = new StringBuffer();
			StringBuffer values = new StringBuffer();
			final List<Object> paramList = new ArrayList<>();

			for (Field field : allFields) {
				Column column = field.getAnnotation(Column.class);
				Id id = field.getAnnotation(Id.class);
				// An Id whose mode is not assign is left out of the column list so the database
				// fills it; an assign key is inserted like any other column.
				if (id != null && id.generationType() != GenerationType.assign) {
					idField = field;
				} else {
					if (fields.length() > 0) {
						fields.append(",");
						values.append(",");
					}
					fields.append(column.name());
					values.append("?");

					// paramList keeps the same order as the column list, one value for each
					// placeholder.
					paramList.add(field.get(model));
				}
			}

			final String sql = "insert into " + tableName + "(" + fields.toString() + ")values(" + values.toString()	+ ")";
			if (idField != null) {
				KeyHolder keyHolder = new GeneratedKeyHolder();
				jdbcTemplate.update(new PreparedStatementCreator() {
					@Override
					public PreparedStatement createPreparedStatement(Connection connection) throws SQLException {
						// Binds the parameters by hand because the statement must request
						// generated keys; a Date is bound as a Timestamp with the same millisecond
						// value.
						PreparedStatement ps = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
						for (int i = 0; i < paramList.size(); i++) {
							Object obj = paramList.get(i);
							if (obj instanceof Integer) {
								ps.setInt(i + 1, (Integer) obj);
							} else if (obj instanceof Double) {
								ps.setDouble(i + 1, (Double) obj);
							} else if (obj instanceof Date) {
								ps.setTimestamp(i + 1, new Timestamp(((Date) obj).getTime()));
							} else if (obj instanceof String) {
								ps.setString(i + 1, (String) obj);
							} else {
								ps.setObject(i + 1, obj);
							}
						}
						return ps;
					}
				}, keyHolder);
				// Writes the generated key back into the bean; the key field must be a primitive
				// int, and a null key fails here.
				idField.setInt(model, keyHolder.getKey().intValue());
			} else {
				// With no generated key, the plain update binds the list as positional arguments.
				jdbcTemplate.update(sql, paramList.toArray());
			}
		} catch (Exception re) {
			log.error("insert failed", re);
			throw new RuntimeException(re);
		}
	}

	@Override
	public void update(T model) {
		try {
			Class<?> type = model.getClass();
			String tableName = getDBTableName(model);
			Field allFields[] = ReflectionUtility.getFields(type, Column.class);
			StringBuffer fields = new StringBuffer();
			List<Object> paramList = new ArrayList<Object>();

			String idColumnName = null;
			Object idColumnValue = null;
			for (Field field : allFields) {
				Column column = field.getAnnotation(Column.class);
				Id id = field.getAnnotation(Id.class);
				// Any Id field, whatever its mode, becomes the where column and is left out of the
				// set list.
				if (id != null) {
					idColumnName = column.name();
					idColumnValue = field.get(model);
				} else {
					if (fields.length() > 0) {
						fields.append(",");
					}
					fields.append(column.name() + "=?");
					paramList.add(field.get(model));
				}
			}

			// For example: update user set name=?,age=? where id = ?, with the id value appended
			// last so the placeholders line up.
			String sql = "update " + tableName + " set " + fields.toString() + " where " + idColumnName + " = ? ";
			paramList.add(idColumnValue);

			jdbcTemplate.update(sql, paramList.toArray());

		} catch (Exception re) {
			log.error("update failed", re);
			throw new RuntimeException(re);
		}
	}

	@Override
	public List<T> findByProperty(Class<T> type, String propertyName, Object value) {
		String queryString = propertyName + " = ?";
		// Returns at most 5000 rows; propertyName is a column name placed into the SQL exactly as
		// written.
		return queryForPage(type, queryString, 0, 5000, value);
	}

	@Override
	public List<T> queryForPage(final Class<T> type, String condition, final int firstResult, final int maxResult,final Object... paramlist) {

		String tableName = ReflectionUtility.getDBTableName(type);
		StringBuffer sqlBuf = new StringBuffer("select * from " + tableName + " ");

		// The condition may start with where or not, and the keyword is added when it is missing,
		// so age > ? becomes select * from user  where age > ?.
		if (condition.toLowerCase().startsWith("where") == false) {
			sqlBuf.append(" where ");
		}
		sqlBuf.append(condition);

		// mysql分页
		sqlBuf.append(" limit " + firstResult + "," + (maxResult));

		JuRowCallbackHandler<T> rowCallbackHandler = new JuRowCallbackHandler<T>(type);
		String sql = sqlBuf.toString();
		// paramlist fills the condition's placeholders in order, and the handler collects every
		// row and returns them.
		jdbcTemplate.query(sql, rowCallbackHandler, paramlist);
		return rowCallbackHandler.getList();
	}

	@Override
	public int getRowCount(final Class<T> type, String condition, final Object... paramlist) {

		String tableName = ReflectionUtility.getDBTableName(type);

		final StringBuffer sqlBuf = new StringBuffer("select count(*) from " + tableName + " ");

		if (condition.toLowerCase().startsWith("where") == false) {
			sqlBuf.append(" where ");
		}
		sqlBuf.append(condition);
		String sql = sqlBuf.toString();
		// Handles where the same way as queryForPage but adds no limit; queryForInt reads the
		// single count value.
		return jdbcTemplate.queryForInt(sql, paramlist);
	}

}
