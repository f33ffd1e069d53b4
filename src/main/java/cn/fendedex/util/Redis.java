/*
 * Static helpers over a sharded Redis pool that is looked up by bean name from SpringFactory. Each
 * operation borrows a connection, runs one command and returns the connection in finally, so it
 * goes back to the pool even when the command throws, unless the failure broke it. Errors are
 * logged and replaced by a fallback result: null, the default value, -1 or false.
 */
package cn.fendedex.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.ShardedJedis;
import redis.clients.jedis.ShardedJedisPool;

public class Redis {
	static Logger logger = LoggerFactory.getLogger(Redis.class);
	public static String JEDIS_POOL = "shardedJedisPool";
	public static int TIMEOUT = 1000;
	
	/**
	 * 删除 缓存key
	 * 
	 * @param key
	 */
	public static void delete(String key) {
		ShardedJedis jedis = null;
		try {
			jedis = getResource();
			jedis.del(key);
		} catch (Exception e) {
			logger.error("err", e);
		} finally {
			// The null check covers getResource failing before a connection was borrowed; in that
			// case nothing is returned to the pool.
			if (jedis != null)
				returnResuce(jedis);
		}
	}

	/**
	 * 添加缓存
	 * 
	 * @param key
	 * @param value
	 */
	public static void set(String key, String value) {
		ShardedJedis jedis = null;
		try {
			jedis = getResource();
			jedis.set(key, value);
		} catch (Exception e) {
			logger.error("err", e);
		} finally {
			if (jedis != null)
				returnResuce(jedis);
		}
	}

	public static String get(String key) {
		ShardedJedis jedis = null;
		try {
			jedis = getResource();
			return jedis.get(key);
		} catch (Exception e) {
			logger.error("err", e);
			return null;
		} finally {
			if (jedis != null)
				returnResuce(jedis);
		}
	}

	public static String get(String key, String defaultValue) {
		ShardedJedis jedis = null;
		try {
			jedis = getResource();
			String s = jedis.get(key);
			// A missing key and a failed read both yield defaultValue, so callers cannot tell the
			// two apart.
			return s == null ? defaultValue : s;
		} catch (Exception e) {
			logger.error("err", e);
			return defaultValue;
		} finally {
			if (jedis != null)
				returnResuce(jedis);
		}
	}

	/**
	 * ++
	 */
	public static long incr(String key) {
		ShardedJedis jedis = null;
		try {
			jedis = getResource();
			// Redis INCR treats a missing key as 0, so the first call returns 1; -1 here means the
			// call failed.
			return jedis.incr(key);
		} catch (Exception e) {
			logger.error("err", e);
			return -1;
		} finally {
			if (jedis != null)
				returnResuce(jedis);
		}
	}

	public static boolean exists(String key) {
		ShardedJedis jedis = null;
		try {
			jedis = getResource();
			return jedis.exists(key);
		} catch (Exception e) {
			logger.error("err", e);
			return false;
		} finally {
			if (jedis != null)
				returnResuce(jedis);
		}
	}

	public static ShardedJedis getResource() {
		// The pool is looked up again on every borrow; each connection goes back to the pool it
		// came from.
		ShardedJedisPool jedisPool = SpringFactory.getBean(JEDIS_POOL);
		return jedisPool.getResource();
	}

	public static void returnResuce(ShardedJedis jedis) {
		// close hands a connection that a failed command broke back as broken, so the pool drops it.
		jedis.close();
	}
	
}
