/*
 * Opens a Jedis connection pool from a RedisConfig, choosing the constructor by the auth flag and
 * by whether a user is set. One connection is borrowed at construction and kept for the provider's
 * lifetime.
 */
package brirotro.lshops.library.sql.redis;

import brirotro.lshops.internal.Jedis;
import brirotro.lshops.internal.JedisPool;
import brirotro.lshops.internal.Protocol;
import brirotro.lshops.internal.pool2.impl.GenericObjectPoolConfig;

public class RedisProvider {
	private final JedisPool pool;
	private final Jedis resource;

	public JedisPool getPool() {
		return pool;
	}

	public RedisProvider(RedisConfig cfg) {
		// Three cases: auth with a user (ACL login), auth with a password only, or no auth.
		if(cfg.isUseAuth()) {
			if (null != cfg.getUser()) {
				pool = new JedisPool(new GenericObjectPoolConfig<>(), cfg.getHost(), cfg.getPort(), Protocol.DEFAULT_TIMEOUT, cfg.getUser(), cfg.getPassword(), cfg.isUseSsl());
			} else {
				pool = new JedisPool(new GenericObjectPoolConfig<>(), cfg.getHost(), cfg.getPort(), Protocol.DEFAULT_TIMEOUT, cfg.getPassword(), cfg.isUseSsl());
			}
		} else {
			pool = new JedisPool(cfg.getHost(), cfg.getPort(), cfg.isUseSsl());
		}
		// getResource returns this same borrowed connection on every call, not a new one.
		resource = pool.getResource();
	}

	public Jedis getResource() {
		return resource;
	}
}
