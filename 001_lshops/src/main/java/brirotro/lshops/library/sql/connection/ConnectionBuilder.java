/*
 * Builds a pooled JDBC connection in two chained stages: builder setters collect host, port,
 * database, credentials and the SSL flag, while HikariConfigurator collects pool settings and
 * hands its HikariConfig back through buildConfig. build() assembles the URL from fragments in a
 * static string table plus those fields, appends any linkAdditions text, starts a HikariDataSource
 * and returns a proxy around one connection taken from it. The static block must run initConstants
 * before initStrings, because the string table is sized and indexed through constants. A
 * HikariConfig must be supplied before build, or build throws.
 */
package brirotro.lshops.library.sql.connection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.UnaryOperator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.internal.HikariConfig;
import brirotro.lshops.internal.HikariDataSource;
import brirotro.lshops.library.sql.SqlProvider;

public final class ConnectionBuilder {

	private static String[] strings;
	private static int[] constants;
	private HikariConfig hikariConfig;
	private String host;
	private int port;
	private String db;
	private String username;
	private String password;
	private boolean useSSL;
	/**
	 * Defaults to true because constants[0] is 1; the static block has already filled constants
	 * before any instance is created.
	 */
	private boolean isMySQL = constants[0] != 0;

	static {
		initConstants();
		initStrings();
	}

	public static ConnectionBuilder newConnection() {
		return new ConnectionBuilder();
	}

	public ConnectionBuilder dbType(boolean isMySQL) {
		this.isMySQL = isMySQL;
		return this;
	}

	public ConnectionBuilder host(String host) {
		this.host = host;
		return this;
	}

	public ConnectionBuilder port(int port) {
		this.port = port;
		return this;
	}

	public ConnectionBuilder database(String db) {
		this.db = db;
		return this;
	}

	public ConnectionBuilder username(String username) {
		this.username = username;
		return this;
	}

	public ConnectionBuilder password(String password) {
		this.password = password;
		return this;
	}

	public ConnectionBuilder useSSL(boolean useSSL) {
		this.useSSL = useSSL;
		return this;
	}

	public ConnectionBuilder setHikariConfig(HikariConfig config) {
		this.hikariConfig = config;
		return this;
	}

	public HikariConfigurator getHikariConfigurator() {
		return new HikariConfigurator(this);
	}

	private String url;
	/**
	 * Starts empty so build can always append it; each linkAdditions call adds table entry 0
	 * before its text, so repeated calls accumulate in order.
	 */
	private String additions = "";

	public ConnectionBuilder linkAdditions(String additions) {
		this.additions += strings[constants[1]] + additions;
		return this;
	}

	public Connection build() {
		try {
			// Table entry 1 names the driver class, since constants[0] is 1.
			Class.forName(strings[constants[0]]);
		} catch (ClassNotFoundException e) {
			// a missing driver class is ignored; the pool is still attempted
		}
		// The MySQL branch interleaves table entries 2 to 6 with host, port, db and useSSL, so
		// port 3306 appears as the text 3306 and the flag as true or false. The other branch wraps
		// the name of the provider's data folder in entries 7 and 8.
		url = isMySQL
				? strings[constants[2]] + host + strings[constants[3]] + port + strings[constants[4]] + db + strings[constants[5]] + useSSL + strings[constants[6]]
				: strings[constants[7]] + SqlProvider.getInstance().getProviding().getDataFolder().getName() + strings[constants[8]];
		url += additions;
		try {
			if (hikariConfig == null) {
				// Thrown inside the try, so the caller receives it wrapped in an
				// IllegalStateException.
				throw new IllegalArgumentException(strings[constants[9]]);
			}
			hikariConfig.setJdbcUrl(url);
			hikariConfig.setUsername(username);
			hikariConfig.setPassword(password);
			HikariDataSource dataSource = new HikariDataSource(hikariConfig);
			// Every build call starts its own pool and borrows a single connection from it.
			Connection connection = dataSource.getConnection();
			// closing the connection also closes its pool
			return (Connection) Proxy.newProxyInstance(ConnectionBuilder.class.getClassLoader(), new Class<?>[]{Connection.class}, (proxy, method, args) -> {
				// Forwards every call on the proxy to the pooled connection.
				try {
					return method.invoke(connection, args);
				} catch (InvocationTargetException e) {
					// Unwraps the reflection wrapper so callers see the connection's own exception
					// type.
					throw e.getCause();
				} finally {
					// Sits in finally, so the pool is shut down even when close itself throws.
					if (method.getName().equals("close")) dataSource.close();
				}
			});
		} catch (Throwable t) {
			// Any failure, including the config check and pool startup, surfaces as an unchecked
			// IllegalStateException.
			throw new IllegalStateException(t);
		}
	}

	public static final class HikariConfigurator {
		/**
		 * Resolved once, when the nested class is initialized.
		 */
		private static final String keepAliveProperty = decryptDefault("", "");
		private HikariConfig cfg;
		private final ConnectionBuilder parent;

		public HikariConfigurator(ConnectionBuilder parent) {
			// Each configurator starts from a fresh HikariConfig and ignores any config already
			// set on the parent.
			cfg = new HikariConfig();
			this.parent = parent;
		}

		public HikariConfigurator maxPoolSize(int val) {
			cfg.setMaximumPoolSize(val);
			return this;
		}

		public HikariConfigurator minIdle(int val) {
			cfg.setMinimumIdle(val);
			return this;
		}

		public HikariConfigurator leakDetectionThreshold(long val) {
			cfg.setLeakDetectionThreshold(val);
			return this;
		}

		public HikariConfigurator idleTimeOut(long val) {
			// Values at or below 10000 are raised to 10000; for example, 5000 becomes 10000 and
			// 15000 is kept.
			if (val <= 10000L)
				val = 10000L;
			cfg.setIdleTimeout(val);
			return this;
		}

		public HikariConfigurator keepAliveTime(long val) {
			cfg.addDataSourceProperty(keepAliveProperty, val);
			return this;
		}

		public HikariConfigurator maxLifeTime(long val) {
			// Values at or below 30000 are raised to 30000; for example, 20000 becomes 30000.
			if (val <= 30000L)
				val = 30000L;
			cfg.setMaxLifetime(val);
			return this;
		}

		public HikariConfigurator poolName(String val) {
			cfg.setPoolName(val);
			return this;
		}

		public HikariConfigurator connectionTimeOut(long val) {
			cfg.setConnectionTimeout(val);
			return this;
		}

		public HikariConfigurator validationTimeOut(long val) {
			cfg.setValidationTimeout(val);
			return this;
		}

		public HikariConfigurator initializationFailTimeout(int val) {
			cfg.setInitializationFailTimeout(val);
			return this;
		}

		public HikariConfigurator supplyConfig(UnaryOperator<HikariConfig> operator) {
			// The operator's return value replaces cfg, so it must return the config that should
			// be kept.
			this.cfg = operator.apply(this.cfg);
			return this;
		}

		public ConnectionBuilder buildConfig() {
			// Returns the parent so the chain can continue with builder calls or build().
			return parent.setHikariConfig(cfg);
		}

	}

	private static String decryptDes(String encryptedText, String secretKey) {
		try {
			// The key is the hash of the secret truncated to constants[8], which is 8 bytes.
			byte[] key = Arrays.copyOf(
					MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)),
					constants[8]);
			SecretKeySpec secretKeySpec = new SecretKeySpec(key, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			// Mode constants[2], which is 2, matches Cipher.DECRYPT_MODE; the input is Base64
			// text.
			cipher.init(constants[2], secretKeySpec);
			byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, whose trace has already been printed.
		return null;
	}


	/**
	 * Same steps as decryptDes, but the full digest is used as the key and the algorithm names
	 * come from its own literals.
	 */
	private static String decryptDefault(String encryptedText, String secretKey) {
		try {
			byte[] key = MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKeySpec = new SecretKeySpec(key, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[2], secretKeySpec);
			byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	// Base64-decodes the text, then XORs each char with the repeating key
	private static String getString(String s, String k) {
		byte[] text = Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8));
		s = new String(text, StandardCharsets.UTF_8);
		char[] ck = k.toCharArray();
		char[] cs = s.toCharArray();
		StringBuilder sb = new StringBuilder();
		// j advances with i, so the key position is i modulo the key length; a three-character key
		// is used at positions 0, 1, 2, 0, 1 for a five-character text.
		for (int i = 0, j = 0; i < cs.length; i++, j++) {
			sb.append((char) (cs[i] ^ ck[j % ck.length]));
		}
		return String.valueOf(sb);
	}

	private static void initConstants() {
		// Entries 0 and 1 hold 1 and 0, and every other entry equals its index; entry 10 sizes the
		// string table.
		constants = new int[11];
		constants[0] = 1;
		constants[1] = 0;
		constants[2] = 2;
		constants[3] = 3;
		constants[4] = 4;
		constants[5] = 5;
		constants[6] = 6;
		constants[7] = 7;
		constants[8] = 8;
		constants[9] = 9;
		constants[10] = 10;
	}

	private static void initStrings() {
		// Fills slots 0 to 9; build and linkAdditions read fixed slots, so each value must stay in
		// its slot.
		strings = new String[constants[10]];
		strings[constants[1]] = getString("", "");
		strings[constants[0]] = decryptDefault("", "");
		strings[constants[2]] = decryptDefault("", "");
		strings[constants[3]] = getString("", "");
		strings[constants[4]] = getString("", "");
		strings[constants[5]] = decryptDes("", "");
		strings[constants[6]] = decryptDes("", "");
		strings[constants[7]] = decryptDefault("", "");
		strings[constants[8]] = getString("", "");
		strings[constants[9]] = decryptDefault("", "");
	}
}
