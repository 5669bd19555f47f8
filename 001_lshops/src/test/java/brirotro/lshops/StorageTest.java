package brirotro.lshops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import brirotro.lshops.api.object.Shop;
import brirotro.lshops.controller.shop.RedisShopController;
import brirotro.lshops.controller.user.RedisUserController;
import brirotro.lshops.internal.Jedis;
import brirotro.lshops.library.sql.BetterStatement;
import brirotro.lshops.library.sql.redis.RedisConfig;
import brirotro.lshops.library.sql.redis.RedisProvider;
import brirotro.lshops.library.sql.redis.WrappedRedis;
import brirotro.lshops.object.MShop;
import brirotro.lshops.object.MUser;
import brirotro.lshops.object.quest.QuestStore;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** The storage library and the Redis controllers against the MariaDB and Redis of this machine. */
class StorageTest {
    private final UUID id = UUID.randomUUID();
    private final String tag = "lshops-storage-" + id;
    /**
     * A direct client used for checks, ACL setup and cleanup, separate from the plug-in's pool.
     */
    private final Jedis jedis = new Jedis("127.0.0.1", 6379);
    private StandInServer server;
    private LeveledShopsPlugin plugin;
    private RedisProvider provider;

    @BeforeEach
    void start() {
        server = StandInServer.start();
        plugin = (LeveledShopsPlugin) Bukkit.getPluginManager().getPlugin("LeveledShops");
    }

    @AfterEach
    void stop() {
        // provider stays null in tests that never build one; its pool is closed before the keys
        // are deleted.
        if (provider != null) {
            provider.getPool().close();
        }
        for (String key : jedis.keys("*" + id + "*")) {
            jedis.del(key);
        }
        jedis.close();
        server.stop();
    }

    // The plug-in reads its Redis settings under hidden keys, so the test gives them here.
    private static RedisConfig redisConfig(boolean auth, String user, String password) {
        // get always returns the given default, so whatever the RedisConfig constructor reads
        // comes out as its defaults; the getters below then supply the values actually used.
        return new RedisConfig(new YamlConfiguration() {
            @Override
            public Object get(String path, Object def) {
                return def;
            }
        }) {
            @Override
            public String getHost() {
                return "127.0.0.1";
            }

            @Override
            public int getPort() {
                return 6379;
            }

            @Override
            public boolean isUseSsl() {
                return false;
            }

            @Override
            public boolean isUseAuth() {
                return auth;
            }

            @Override
            public String getUser() {
                return user;
            }

            @Override
            public String getPassword() {
                return password;
            }
        };
    }

    private WrappedRedis redis() {
        // The provider is kept in a field so teardown can close its pool.
        provider = new RedisProvider(redisConfig(false, null, null));
        return new WrappedRedis(provider);
    }

    @Test
    void theRedisUserControllerKeepsANewUserAndItsUpdates() {
        RedisUserController users = new RedisUserController(redis());

        users.loadUser(new MUser(id, 3, 250, new QuestStore(), new ArrayList<>(), null));
        assertEquals(3, users.getUserById(id).orElseThrow().getLevel());

        // updateUser on the same id replaces the stored level 3 with 5.
        users.updateUser(new MUser(id, 5, 0, new QuestStore(), new ArrayList<>(), null));
        assertEquals(5, users.getUserById(id).orElseThrow().getLevel());
    }

    @Test
    void theRedisShopControllerWritesAnUpdatedShop() {
        RedisShopController shops = new RedisShopController(redis());
        // The JSON gives only a name and a balance; using the tag as the name makes the shop's key
        // unique to this test.
        Shop shop = plugin.getGson().fromJson("{\"rawName\":\"" + tag + "\",\"currentBalance\":10.0}", MShop.class);
        shops.registerShop(shop);

        shop.setCurrentBalance(25.0);
        shops.updateShop(shop);

        // Exactly one key ends with the tag, so the update overwrote the registered entry rather
        // than adding a second one, and its JSON reads back 25.0.
        Set<String> keys = jedis.keys("*" + tag);
        assertEquals(1, keys.size());
        assertEquals(25.0, plugin.getGson().fromJson(jedis.get(keys.iterator().next()), MShop.class).getCurrentBalance());
    }

    @Test
    void wrappedRedisFiltersKeysByPattern() {
        WrappedRedis redis = redis();
        redis.set(tag + ":a", "1");
        redis.set(tag + ":b", "2");

        // filter takes a glob pattern and returns the matching key names, here both keys under the
        // tag.
        assertEquals(Set.of(tag + ":a", tag + ":b"), redis.filter(tag + ":*"));
    }

    @Test
    void anAuthenticatingProviderHandsOutConnectionsOfItsUser() {
        // Creates an enabled ACL user with a password, access to all keys and all commands, so
        // authenticating as it succeeds.
        jedis.aclSetUser(tag, "on", ">secret", "~*", "+@all");
        try {
            provider = new RedisProvider(redisConfig(true, tag, "secret"));

            // Both the provider's own connection and one borrowed from its pool must report the
            // ACL user, which shows the credentials reach each.
            assertEquals(tag, provider.getResource().aclWhoAmI());
            try (Jedis pooled = provider.getPool().getResource()) {
                assertEquals(tag, pooled.aclWhoAmI());
            }
        } finally {
            // This sits in finally so the ACL user is dropped even when an assertion fails.
            jedis.aclDelUser(tag);
        }
    }

    @Test
    void betterStatementClosesItsStatements() throws Exception {
        List<Statement> opened = new ArrayList<>();
        try (Connection real = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/test", "root", "")) {
            // The proxy forwards every call to the real connection and records each Statement it
            // returns, so the test can later check that BetterStatement closed them.
            Connection connection = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Connection.class},
                    (proxy, method, args) -> {
                        Object result = method.invoke(real, args);
                        if (result instanceof Statement) {
                            opened.add((Statement) result);
                        }
                        return result;
                    });

            BetterStatement.of(connection).prepare("CREATE TEMPORARY TABLE storage_test (id INT, name VARCHAR(16))").initBuilder().executeUpdate();
            BetterStatement.of(connection).prepare("INSERT INTO storage_test VALUES (?, ?)").addArgs(1, "oak").initBuilder().executeUpdate();
            // resultAble(true) together with initReturning("name") makes the query collect the
            // name column into a list.
            assertEquals(List.of("oak"), BetterStatement.of(connection).resultAble(true).prepare("SELECT name FROM storage_test WHERE id = ?")
                    .addArgs(1).initReturning("name").initBuilder().getResult());

            // There is one statement per BetterStatement call: create, insert and select.
            assertEquals(3, opened.size());
            for (Statement statement : opened) {
                assertTrue(statement.isClosed());
            }
        }
    }
}
