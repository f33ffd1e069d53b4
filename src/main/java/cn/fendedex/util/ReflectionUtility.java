/*
 * Reads the DAO annotations of a model class: the annotated fields, made accessible so that the
 * DAO and the row mappers can read and set private fields, the @Id field and the @Table name.
 */
package cn.fendedex.util;

import cn.fendedex.dal.annotation.Id;
import cn.fendedex.dal.annotation.Table;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ReflectionUtility {

	/**
	 * 获取带有指定注解的字段，含父类字段
	 */
	public static Field[] getFields(Class<?> type, Class<? extends Annotation> annotation) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(annotation)) {
					field.setAccessible(true);
					list.add(field);
				}
			}
		}
		return list.toArray(new Field[list.size()]);
	}

	/**
	 * 获取主键字段
	 */
	public static Field getDBPrimaryKeyField(Class<?> type) {
		Field[] fields = getFields(type, Id.class);
		return fields.length == 0 ? null : fields[0];
	}

	/**
	 * 获取表名
	 */
	public static String getDBTableName(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		if (table == null || StringUtils.isBlank(table.name())) {
			throw new NullPointerException("[" + type.toString() + "] table name must not null!");
		}
		return table.name();
	}
}
