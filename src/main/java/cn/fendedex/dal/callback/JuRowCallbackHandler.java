/*
 * Collects every row of a query into a list of beans of one class. For each row it builds a new
 * instance with the no-arg constructor. It copies each Column field from the result column of the
 * same name, using a getter chosen by DbType. It then appends the bean to a list that the caller
 * reads afterwards through getList. One handler keeps adding across every row it is given, so each
 * query needs a fresh one.
 */
package cn.fendedex.dal.callback;

import cn.fendedex.dal.annotation.Column;
import cn.fendedex.dal.annotation.DbType;
import cn.fendedex.util.ReflectionUtility;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.jdbc.core.RowCallbackHandler;

public class JuRowCallbackHandler<T> implements RowCallbackHandler {

	List<T> mList = new ArrayList<T>();

	Class<T> type;

	public JuRowCallbackHandler(Class<T> type) {
		this.type = type;
	}

	public List<T> getList() {
		return mList;
	}

	@Override
	public void processRow(ResultSet rs) throws SQLException {
		try {
			T bean = type.newInstance();
			Field allField[] = ReflectionUtility.getFields(type, Column.class);
			for (Field field : allField) {
				Column column = field.getAnnotation(Column.class);
				// A null column is skipped, so the field keeps whatever value the constructor gave
				// it.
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
			mList.add(bean);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

}
