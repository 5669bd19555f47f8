package brirotro.lshops.library.sql.redis;

import brirotro.lshops.internal.Jedis;
import brirotro.lshops.internal.JedisPool;

public class RedisProvider {
	private final JedisPool pool;
	private final Jedis resource;

	public JedisPool getPool() {
		return pool;
	}

	public RedisProvider(RedisConfig cfg) {
		pool = new JedisPool(cfg.getHost(), cfg.getPort(), cfg.isUseSsl());
		if(cfg.isUseAuth()) {
			if (null != cfg.getUser()) {
				pool.getResource().auth(cfg.getUser(), cfg.getPassword());
			} else {
				pool.getResource().auth(cfg.getPassword());
			}
		}
		resource = pool.getResource();
	}

	public Jedis getResource() {
		return resource;
	}
}
