/*
 * Maps one result row to a new bean for Spring's RowMapper queries. It creates the bean with the
 * no-arg constructor and fills each Column field from the column of the same name, using the
 * getter that matches its DbType. Types with no branch here, such as Varchar, are set from
 * getObject, so the driver's Java type must fit the field.
 */
package cn.fendedex.dal.callback;

import cn.fendedex.dal.annotation.Column;
import cn.fendedex.dal.annotation.DbType;
import cn.fendedex.util.ReflectionUtility;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.springframework.jdbc.core.RowMapper;

public class JuRowMapper<T> implements RowMapper<T> {

	Class<T> type;
	
	public JuRowMapper(Class<T> type)
	{
		this.type = type;
	}
	
	@Override
	public T mapRow(ResultSet rs, int rowNum) throws SQLException {
		try {
			T bean = type.newInstance();
			Field allField[] = ReflectionUtility.getFields(type, Column.class);
			for (Field field : allField) {
				Column column = field.getAnnotation(Column.class);
				if(null != rs.getObject(column.name()))
				{ 
					if(column.type() == DbType.Int) {
						field.setInt(bean, rs.getInt(column.name()));
					}else if(column.type() == DbType.BigInt) {
						field.setLong(bean, rs.getLong(column.name()));
					}else if(column.type() == DbType.Long) {
						field.setLong(bean, rs.getLong(column.name()));
					}else if(column.type() == DbType.Double) {
						field.setDouble(bean, rs.getDouble(column.name()));
					}else if(column.type() == DbType.DateTime){
						field.set(bean, new Date(rs.getTimestamp(column.name()).getTime()));
					}else if(column.type() == DbType.Float){
						field.set(bean, rs.getFloat(column.name()));
					}else {
						field.set(bean, rs.getObject(column.name()));
					}
				}
			}
			return bean;
		} catch (Exception ex) {
			// Reflection and assignment failures, such as a DateTime column on a field that is not
			// a java.util.Date, surface as a RuntimeException.
			throw new RuntimeException(ex);
		}
	}
}
