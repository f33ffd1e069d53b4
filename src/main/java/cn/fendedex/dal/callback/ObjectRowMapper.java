/*
 * Maps a row onto a bean by column name rather than by annotations. Every non-null column is read
 * as a String, and Commons BeanUtils populates the matching bean properties, converting the text
 * to each property's type. This mapper's own ConvertUtilsBean swaps in a DateConverter with the
 * given pattern. Date properties therefore parse from that text format without touching the global
 * BeanUtils converters.
 */
package cn.fendedex.dal.callback;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.ConvertUtilsBean;
import org.apache.commons.beanutils.PropertyUtilsBean;
import org.apache.commons.beanutils.converters.DateConverter;
import org.apache.commons.beanutils.converters.DateTimeConverter;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.JdbcUtils;

public class ObjectRowMapper<T> implements RowMapper<T> {

	Class<T> type;
	DateTimeConverter dtConverter;
	BeanUtilsBean beanUtilsBean;
	ConvertUtilsBean convertUtilsBean;

	public ObjectRowMapper(Class<T> type) {
		// The default pattern expects a year-month-day date, a 24-hour time and three-digit
		// milliseconds.
		this(type, "yyyy-MM-dd HH:mm:ss.SSS");
	}

	public ObjectRowMapper(Class<T> type, String datePattern) {
		this.dtConverter = new DateConverter();
		this.type = type;
		dtConverter.setPattern(datePattern);
		convertUtilsBean = new ConvertUtilsBean();
		convertUtilsBean.deregister(Date.class);
		convertUtilsBean.register(dtConverter, Date.class);
		beanUtilsBean = new BeanUtilsBean(convertUtilsBean,
				new PropertyUtilsBean());
	}

	@Override
	public T mapRow(ResultSet rs, int rowNum) throws SQLException {
		try {
			T bean = type.newInstance();
			ResultSetMetaData rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();
			Map<String, String> properties = new HashMap<String, String>();
			// BeanUtils.populate中需要的数据格式为String,否则抛出类型转换异常
			for (int i = 1; i <= columnCount; i++) {
				// Uses the column label when one exists, so SQL aliases choose the property name;
				// populate skips a column that has no matching property.
				String name = JdbcUtils.lookupColumnName(rsmd, i);
				String value = rs.getString(name);
				if (value != null) {
					properties.put(name, value);
				}
			}
			// 转型封装
			beanUtilsBean.populate(bean, properties);

			return bean;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

}
