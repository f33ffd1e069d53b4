/*
 * Static helpers over a memcached client that is looked up by bean name from SpringFactory on
 * every call, so the Spring context must be ready before any use. Every operation logs client
 * exceptions and then swallows them; callers get null, -1 or nothing instead of an error.
 */
package cn.fendedex.util;

import net.rubyeye.xmemcached.MemcachedClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * memcached 客户端操作类
 */
public class Cache {

	static Logger logger = LoggerFactory.getLogger(Cache.class);
	public static final String MEMCACHEDCLIENT = "memcachedClient";
	/**
	 * Passed as the operation timeout to set and get.
	 */
	public static final int TIMEOUT = 1500;
	
	/**
	 * 删除memcached key value
	 * 
	 * @param key
	 */
	public static void delete(String key) {
		MemcachedClient memcachedClient = SpringFactory.getBean(MEMCACHEDCLIENT);
		try {
			memcachedClient.delete(key);
		} catch (Exception e) {
			logger.error("err", e);
		}
	}
	
	/**
	 * 添加memcached key value
	 * 
	 * @param key
	 * @param exp 过期时间
	 * @param obj value
	 */
	public static void add(String key, int exp, Object obj) {
		MemcachedClient memcachedClient = SpringFactory
				.getBean(MEMCACHEDCLIENT);
		try {
			// add stores the value only when the key is absent; an existing key keeps its value.
			memcachedClient.add(key, exp, obj, TIMEOUT);
		} catch (Exception e) {
			logger.error("err", e);
		}
	}
	
	/**
	 * 添加memcached key value
	 * 
	 * @param key
	 * @param exp 过期时间
	 * @param obj value
	 */
	public static void set(String key, int exp, Object obj) {
		MemcachedClient memcachedClient = SpringFactory
				.getBean(MEMCACHEDCLIENT);
		try {
			memcachedClient.set(key, exp, obj, TIMEOUT);
		} catch (Exception e) {
			logger.error("err", e);
		}
	}

	/**
	 * 获取memcached key value
	 * 
	 * @param key
	 * @return
	 */
	public static <T> T get(String key) {
		MemcachedClient memcachedClient = SpringFactory
				.getBean(MEMCACHEDCLIENT);
		T value = null;
		try {
			// Unchecked: a stored value of another type does not fail here but at the
			// caller's assignment, outside this try.
			value = memcachedClient.get(key, TIMEOUT);
		} catch (Exception e) {
			logger.error("err", e);
		}
		return value;
	}
	
	/**
	 * memcached key value ++
	 */
	public static long incr(String key, int exp) {
		MemcachedClient memcachedClient = SpringFactory
				.getBean(MEMCACHEDCLIENT);
		try {
			// Increments by 1 with an initial value of 1, so a missing key starts at 1; touch then
			// resets the expiry on every call, so the key lives exp seconds past its last
			// increment.
			long x = memcachedClient.incr(key, 1, 1);
			memcachedClient.touch(key, exp);
			return x;
		} catch (Exception e) {
			logger.error("err", e);
			// -1 also covers an error from touch after the increment had already been applied.
			return -1;
		}
	}

	
}
