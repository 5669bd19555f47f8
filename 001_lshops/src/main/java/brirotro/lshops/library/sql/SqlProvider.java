package brirotro.lshops.library.sql;

import java.util.logging.Logger;

import brirotro.lshops.library.sql.redis.RedisConfig;
import brirotro.lshops.library.sql.redis.RedisProvider;
import brirotro.lshops.library.sql.redis.WrappedRedis;

import org.bukkit.plugin.java.JavaPlugin;

public class SqlProvider {
    private final JavaPlugin providing;
    private RedisProvider redisProvider;
    private WrappedRedis wrappedRedis;

    private static SqlProvider instance;

    public JavaPlugin getProviding() {
        return providing;
    }

    //<---- Start of CTOR section ----------->//
    public SqlProvider(JavaPlugin providing, RedisConfig redisConfig) {
        this(providing, intConstants[0] != 0, redisConfig);
    }

    public SqlProvider(JavaPlugin providing, boolean register, RedisConfig redisConfig) {
        this.providing = providing;

        if (intToBoolean(register ? 1 : 0)) {
            this.redisProvider = new RedisProvider(redisConfig);
            this.wrappedRedis = new WrappedRedis(redisProvider);
        }
    }

    public static SqlProvider getInstance() {
        return instance;
    }

    public Logger getLogger() {
        return providing.getLogger();
    }

    public void onEnable() {
        SqlProvider.instance = this;
    }

    public WrappedRedis getWrappedRedis() {
        return wrappedRedis;
    }

    public RedisProvider getRedisProvider() {
        return redisProvider;
    }

    private static int[] intConstants;

    private static boolean intToBoolean(int n) {
        return n != 0;
    }

    private static void initIntConstants() {
        intConstants = new int[1];

        // Redis is enabled by default
        intConstants[0] = 1;
    }

    static {
        initIntConstants();
    }
}
