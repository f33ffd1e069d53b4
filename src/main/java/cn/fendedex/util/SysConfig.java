/*
 * Reads system parameters and per-bank rows, trying Cache first and falling back to the
 * jdbcTemplate bean from SpringFactory, then storing what it finds for CACHE_TIME under keys
 * prefixed config/ or bankObject/. The string lookup feeds the long, int and double overloads.
 * Null parameter values and missing bank rows are never cached, so they are queried again on every
 * call.
 */
package cn.fendedex.util;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcOperations;
import org.springframework.jdbc.support.rowset.SqlRowSet;

public class SysConfig {
	
	static Logger logger = LoggerFactory.getLogger(SysConfig.class);
	public static final String KEY_PRE = "config/";
	public static final String KEY_BANK = "bankObject/";
	final static int CACHE_TIME = 600;
	static String SQL = "select para_value from sys_parameter where para_code = ? limit 1";
	static String SQL_BANK ="select * from bankinfo where bank_code = ? limit 1";

	public static Map<String, Object> getSysParamValueList() {
		String key = "list";
		//从缓存获取
		Map<String, Object> map = Cache.get(KEY_PRE + key);
		if(map != null){
			return map;
		}
		map = new HashMap<String, Object>();
		//从数据库获取
		JdbcOperations jdbcOperations = SpringFactory.getBean("jdbcTemplate");
		// Loads at most 5000 parameters and caches the whole map under config/list, so later calls
		// return that map until it expires.
		SqlRowSet rs = jdbcOperations.queryForRowSet("SELECT para_code,para_value FROM sys_parameter limit 5000");
		while (rs.next()) {
			String mkey = rs.getString("para_code");
			String value =  rs.getString("para_value");
			map.put(mkey, value);
		}
		
		//设置缓存
		Cache.set(KEY_PRE + key, CACHE_TIME, map);

		return map;
	}
	
	public static String getSysParamValue(String key, String defValue) {
		
		//从缓存获取
		String value = Cache.get(KEY_PRE + key);
		if(value != null){
			return value;
		}
		
		//从数据库获取
		JdbcOperations jdbcOperations = SpringFactory.getBean("jdbcTemplate");
		SqlRowSet rs = jdbcOperations.queryForRowSet(SQL, new Object[]{key});
		if (rs.next()) {
			value = rs.getString(1);
			// A null column value is not cached, so the next call for this key hits the database
			// again.
			if(value != null){
				//设置缓存
				Cache.set(KEY_PRE + key,CACHE_TIME,  value);
			}
		}
		
		return (value == null) ? defValue : value;
	}
	
	/**
	 * With cache false both the cache read and the cache write are skipped, so a change in
	 * sys_parameter is seen at once.
	 */
	public static String getSysParamValue(String key, String defValue, boolean cache) {
		if(cache){
			return getSysParamValue(key, defValue);
		}
		
		//从数据库获取
		String value = null;
		JdbcOperations jdbcOperations = SpringFactory.getBean("jdbcTemplate");
		SqlRowSet rs = jdbcOperations.queryForRowSet(SQL, new Object[]{key});
		if (rs.next()) {
			value = rs.getString(1);
		}
		
		return (value == null) ? defValue : value;
	}

	public static long getSysParamValue(String key, long defValue) {
		// The default goes in as text, so a missing key parses straight back to it; a stored value
		// that fails to parse is logged and the default returned, e.g. "abc" with default 5 gives
		// 5.
		String value = getSysParamValue(key, defValue + "");
		try {
			return Long.parseLong(value);
		} catch (Exception e) {
			logger.error("", e);
		}
		return defValue;
	}

	public static int getSysParamValue(String key, int defValue) {
		String value = getSysParamValue(key, defValue + "");
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			logger.error("", e);
		}
		return defValue;
	}

	public static double getSysParamValue(String key, double defValue) {
		String value = getSysParamValue(key, defValue + "");
		try {
			return Double.parseDouble(value);
		} catch (Exception e) {
			logger.error("", e);
		}
		return defValue;
	}
	
	public static Map<String, Object> getBankInfo(String bankCode){
		Map<String, Object> map;
		try {
			//从缓存获取
			map = Cache.get(KEY_BANK + bankCode);
			if(map != null){
				return map;
			}
			
			//从数据库获取
			JdbcOperations jdbcOperations = SpringFactory.getBean("jdbcTemplate");
			map = jdbcOperations.queryForMap(SQL_BANK, new Object[]{bankCode});
		} catch (EmptyResultDataAccessException e) {
			// No matching bank row gives a new empty map that is not cached, so callers reading a
			// field from it get null.
			return new HashMap<String, Object>();
		}
		if(map != null){
			//设置缓存
			Cache.set(KEY_BANK + bankCode,CACHE_TIME,  map);
		}
		return map;
	}
}
