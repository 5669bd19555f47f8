/*
 * Runs single Redis commands (keys, get, set, del, exists) through RedisProvider's pool. Each call
 * borrows its own connection and returns it when the call ends.
 */
package brirotro.lshops.library.sql.redis;

import java.util.Set;

import brirotro.lshops.internal.Jedis;

public class WrappedRedis {
	private final RedisProvider redisProvider;
	/**
	 * Holds the provider's kept connection at first, then is overwritten by each connection get()
	 * borrows.
	 */
	private Jedis resource;

	public Set<String> filter(String pattern) {
		// try-with-resources closes the Jedis, which hands a pooled connection back to the pool.
		// KEYS scans the whole keyspace for the glob pattern.
		try (Jedis resource = get()) {
			return resource.keys(pattern);
		}
	}

	private Jedis get() {
		this.resource = redisProvider.getPool().getResource();
		return resource;
	}

	/**
	 * Closes and destroys the pool. Nothing here reopens it, so call this only when the wrapper is
	 * no longer used.
	 */
	public void closeConn() {
		redisProvider.getPool().close();
		redisProvider.getPool().destroy();
	}

	public void remove(String key) {
		try (Jedis resource = get()) {
			resource.del(key);
		}
	}

	public String get(String key) {
		try (Jedis resource = get()) {
			return resource.get( key);
		}
	}

	public void set(String key, String val) {
		try (Jedis resource = get()) {
			resource.set(key, val);
		}
	}

	public WrappedRedis(RedisProvider redisProvider) {
		this.redisProvider = redisProvider;
		this.resource = redisProvider.getResource();
	}

	public boolean contains(String key) {
		try (Jedis resource = get()) {
			return resource.exists(key);
		}
	}
}
