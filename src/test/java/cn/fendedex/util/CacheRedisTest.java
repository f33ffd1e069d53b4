/*
 * Runs the Cache and Redis helpers against the servers configured in the shared Spring context.
 * The context is started before any test, and the keys are cleared first so that results from
 * earlier runs cannot change add and incr.
 */
package cn.fendedex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.Jedis;

import cn.fendedex.TestContext;

public class CacheRedisTest {

	@BeforeClass
	public static void startContext() {
		TestContext.get();
	}

	@Test
	public void cache() {
		Cache.delete("t/set");
		Cache.delete("t/add");
		Cache.delete("t/count");
		Cache.set("t/set", 60, "one");
		assertEquals("one", Cache.<String>get("t/set"));
		Cache.add("t/add", 60, "first");
		// add leaves an existing key alone, so the first value stays.
		Cache.add("t/add", 60, "second");
		assertEquals("first", Cache.<String>get("t/add"));
		// incr on an absent key starts at 1.
		assertEquals(1, Cache.incr("t/count", 60));
		assertEquals(2, Cache.incr("t/count", 60));
		Cache.delete("t/set");
		assertNull(Cache.get("t/set"));
	}

	@Test
	public void redis() {
		Redis.delete("t/count");
		Redis.set("t/set", "one");
		assertEquals("one", Redis.get("t/set"));
		assertTrue(Redis.exists("t/set"));
		assertEquals("dflt", Redis.get("t/none", "dflt"));
		assertEquals(1, Redis.incr("t/count"));
		assertEquals(2, Redis.incr("t/count"));
		Redis.delete("t/set");
		assertFalse(Redis.exists("t/set"));
		assertNull(Redis.get("t/set"));
	}

	@Test
	public void aConnectionBrokenByTheServerIsNotReused() {
		Redis.set("t/kept", "one");
		Jedis admin = new Jedis("127.0.0.1", 6379);
		// Kills every client connection except the admin's own, whose last command is the client
		// listing. This includes the connection Redis just used.
		for (String client : admin.clientList().split("\n"))
			if (!client.contains("cmd=client"))
				admin.clientKill(client.replaceAll(".* addr=(\\S+).*", "$1"));
		admin.close();
		// The first read after the kill fails and yields null. The second succeeds only if the
		// broken connection was dropped instead of being handed out again.
		assertNull(Redis.get("t/kept"));
		assertEquals("one", Redis.get("t/kept"));
	}
}
