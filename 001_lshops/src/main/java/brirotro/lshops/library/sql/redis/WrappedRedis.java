package brirotro.lshops.library.sql.redis;

import java.util.Set;

import brirotro.lshops.internal.Jedis;

public class WrappedRedis {
	private final RedisProvider redisProvider;
	private Jedis resource;

	public Set<String> filter(String pattern) {
		Jedis resource = get();
		Set<String> res = resource.hkeys(pattern);
		resource.close();
		return res;
	}

	private Jedis get() {
		this.resource = redisProvider.getPool().getResource();
		return resource;
	}

	public void closeConn() {
		redisProvider.getPool().close();
		redisProvider.getPool().destroy();
	}

	public void remove(String key) {
		Jedis resource = get();
		resource.del(key);
		resource.close();
	}

	public String get(String key) {
		final Jedis resource = get();
		String result = resource.get( key);
		resource.close();
		return result;
	}

	public void set(String key, String val) {
		final Jedis resource = get();
		resource.set(key, val);
		resource.close();
	}

	public WrappedRedis(RedisProvider redisProvider) {
		this.redisProvider = redisProvider;
		this.resource = redisProvider.getResource();
	}

	public boolean contains(String key) {
		Jedis resource = get();
		boolean containsKey = resource.exists(key);
		resource.close();
		return containsKey;
	}
}
