/*
 * Generic CRUD contract: single-row operations take a bean, while queries take the bean class plus
 * a SQL condition and positional parameters.
 */
package cn.fendedex.dal.dao;

import java.util.List;

public interface BaseDao<T> {
	public T findById(Class<T> model, Object id);
	public void insert(T model);
	public void update(T model);
	public void delete(T model);
	public List<T> findByProperty(Class<T> model, String propertyName,Object value);
	public List<T> queryForPage(final Class<T> model, String condition, final int firstResult, final int maxResult, final Object... paramlist);
	public int getRowCount(final Class<T> model, String condition, final Object... paramlist);

}
