/*
 * Reads Redis connection settings (host, port, user, password, SSL and auth flags) from a Bukkit
 * FileConfiguration into immutable fields. The configuration keys and default values come from a
 * static string table, which is filled once when the class loads. Each entry is decoded from
 * Base64 with one of three helpers: a digest-keyed cipher, a DES cipher, or a repeating-key XOR.
 * RedisProvider then reads the getters to open its connection pool.
 */
package brirotro.lshops.library.sql.redis;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.configuration.file.FileConfiguration;

public class RedisConfig {
	private final String host;
	private final int port;
	private final String password;
	private final String user;
	private final boolean useSsl;
	private final boolean useAuth;
	/**
	 * Lookup table of configuration keys and defaults, indexed through entries of constants; a
	 * slot whose decryption throws is left null.
	 */
	private static String[] strings;
	private static int[] constants;

	static {
		RedisConfig.initConstants();
		RedisConfig.initStrings();
	}

	public boolean isUseAuth() {
		return useAuth;
	}


	private static void initConstants() {
		constants = new int[10];
		// Used as an index into strings and, tested against zero, as the default for both boolean
		// flags.
		RedisConfig.constants[ 0] = (((40 ^ 55) << 1) ^ 1) & ((24 ^ 37) << 1 ^ (199 ^ 130) ^ -1);
		RedisConfig.constants[ 1] = 1;
		RedisConfig.constants[2] = 1 << 1;
		RedisConfig.constants[ 3] = 2093 + 3493 - 2736 + 3529;
		RedisConfig.constants[ 4] = 1 | 2;
		RedisConfig.constants[ 5] = 1 << ( 1 << 1);
		RedisConfig.constants[ 6] = 122 ^ 127;
		RedisConfig.constants[ 7] = (1 | 2) << 1;
		RedisConfig.constants[ 8] = 196 ^ 195;
		RedisConfig.constants[ 9] = 1 << (1 | 2);
	}

	public String getUser() {
		return user;
	}

	public String getHost() {
		return host;
	}

	/**
	 * Hashes the key with a MessageDigest and uses the raw digest as the secret key. It then
	 * Base64-decodes enc and decrypts it in mode constants[2] (2, Cipher.DECRYPT_MODE). Any
	 * exception is printed and yields null.
	 */
	private static String decryptDigestKey(String enc, String key) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ""
			);

			Cipher cipher = Cipher.getInstance("");
			cipher.init(RedisConfig.constants[2], secretKeySpec);
			return new String(cipher
					.doFinal(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8)))
					, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean isUseSsl() {
		return useSsl;
	}

	/**
	 * Same steps as decryptDigestKey, except the digest is cut to its first constants[9] bytes
	 * (8), the key length DES takes.
	 */
	private static String decryptDes(String enc, String key) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
							RedisConfig.constants[9]), "DES"
			);

			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(RedisConfig.constants[2], secretKeySpec);
			return new String(cipher
					.doFinal(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8)))
					, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void initStrings() {
		// Eight slots, sized by constants[9]; slot 3 is filled through constants[4], which is 1|2.
		RedisConfig.strings = new String[RedisConfig.constants[9]];
		RedisConfig.strings[ RedisConfig.constants[0]] = decryptDes("", "");
		RedisConfig.strings[RedisConfig.constants[ 1]] = decryptDes("", "");
		RedisConfig.strings[RedisConfig.constants[2]] = decryptDes("", "");
		RedisConfig.strings[RedisConfig.constants[ 4]] = decodeXor("", "");
		RedisConfig.strings[RedisConfig.constants[ 5]] = decodeXor("", "");
		RedisConfig.strings[RedisConfig.constants[ 6]] = decodeXor("", "");
		RedisConfig.strings[RedisConfig.constants[ 7]] = decryptDes("", "");
		RedisConfig.strings[RedisConfig.constants[8]] = decryptDigestKey("", "");
	}

	// Base64-decodes the input, then XORs it with the repeating key
	private static String decodeXor(String str, String pass) {
		str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder res = new StringBuilder();
		char[] key = pass.toCharArray();

		// keyIndex % key.length wraps the key: with a 3-char key, chars 0,1,2,3 use key chars
		// 0,1,2,0. The key must be non-empty whenever the decoded text is non-empty, or the modulo
		// throws.
		int keyIndex = 0;

		for (char c : str.toCharArray()) {
			char symbol = (char) (c ^ key[keyIndex % key.length]);

			res.append(symbol);

			keyIndex++;
		}

		return String.valueOf(res);
	}

	public RedisConfig(FileConfiguration config) {
		this.host = config.getString(RedisConfig.strings[0], RedisConfig.strings[1]);
		this.port = config.getInt(RedisConfig.strings[2], RedisConfig.constants[ 3]);
		// No default is passed, so user is null when the key is absent; RedisProvider checks for
		// that null.
		this.user = config.getString(RedisConfig.strings[RedisConfig.constants[4]]);
		this.password = config.getString(RedisConfig.strings[4], RedisConfig.strings[5]);
		this.useSsl = config.getBoolean(RedisConfig.strings[6], RedisConfig.constants[0] != 0);
		this.useAuth = config.getBoolean(RedisConfig.strings[7],
				RedisConfig.constants[0] != 0);
	}

	public int getPort() {
		return port;
	}

	public String getPassword() {
		return password;
	}
}
