/*
 * Defines a quest requirement in which a player hands in items of one material, named by the
 * sub-root config variable, up to the configured count. A static initializer first fills an int
 * table. It then uses those entries as the size and slots of a string table, which three decoding
 * helpers fill. The requirement name, the messages and four constant fields are read from those
 * tables. getExecutor returns a callback that credits the smaller of the amount held and the count
 * through the inherited executor, then removes that many items from the inventory.
 */
package brirotro.lshops.requirement.def;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.api.object.quest.QuestType;
import brirotro.lshops.api.object.quest.req.Executor;
import brirotro.lshops.requirement.AbstractRequirement;
import brirotro.lshops.utils.BukkitUtils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class BringItemRequirement extends AbstractRequirement {

	private static final String COPYRIGHT_STRING_2;
	private static int[] intConstants;
	private static final String COPYRIGHT_STRING_3;
	private static String[] stringConstants;
	private static final String COPYRIGHT_STRING;
	private static final String COPYRIGHT_STRING_1;

	static {
		// Order matters: the string table is sized and indexed from intConstants, and the four
		// fields below read both tables, so both init calls must run first.
		initIntConstants();
		initStringConstants();
		COPYRIGHT_STRING_2 = BringItemRequirement.stringConstants[BringItemRequirement.intConstants[6]];
		COPYRIGHT_STRING = BringItemRequirement.stringConstants[BringItemRequirement.intConstants[7]];
		COPYRIGHT_STRING_3 = BringItemRequirement.stringConstants[BringItemRequirement.intConstants[8]];
		COPYRIGHT_STRING_1 = BringItemRequirement.stringConstants[BringItemRequirement.intConstants[9]];
	}

	/**
	 * Base64-decodes the input as UTF-8, then XORs each char with the key char at keyIndex modulo
	 * the key length, cycling the key; with a 3-char key the char at index 4 uses key char 1.
	 */
	private static String xorDecode2(String encoded, final String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = intConstants[0];
		final char[] encodedChars = encoded.toCharArray();
		final int n = encodedChars.length;
		int i = intConstants[0];
		while (isLess(i, n)) {
			final char c = encodedChars[i];
			sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
			++keyIndex;
			++i;
		}
		return String.valueOf(sb);
	}

	// Each entry holds its own index.
	private static void initIntConstants() {
		(intConstants = new int[11])[0] = ("   ".length() << "   ".length() & ("   ".length() << "   ".length() ^ -" ".length()));
		// Entry 0, set just above, is 0 because x ^ -1 equals ~x and x & ~x clears every bit;
		// later entries reduce by shifts and XORs, e.g. entry 9 is (0x65 << 1) ^ 195 = 202 ^ 195 =
		// 9.
		intConstants[1] = " ".length();
		intConstants[2] = " ".length() << " ".length();
		intConstants[3] = "   ".length();
		intConstants[4] = " ".length() << (" ".length() << " ".length());
		intConstants[5] = (0xA8 ^ 0xAD);
		intConstants[6] = "   ".length() << " ".length();
		intConstants[7] = (0x3B ^ 0x3C);
		intConstants[8] = " ".length() << "   ".length();
		intConstants[9] = ((0xFE ^ 0x9B) << " ".length() ^ 47 + 49 - -25 + 74);
		// Entry 10 is ((77 << 1) ^ 159) << 1 = 5 << 1 = 10 and becomes the string table size,
		// giving slots 0 to 9.
		intConstants[10] = (((6 ^ 0x4B) << " ".length() ^ 155 + 39 - 176 + 141) << " ".length());
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	/**
	 * Fills all ten slots with three different decoders; a slot holds null when its decoder caught
	 * an exception.
	 */
	private static void initStringConstants() {
		(stringConstants = new String[intConstants[10]])[intConstants[0]] = desDecrypt2("", "");
		stringConstants[intConstants[1]] = xorDecode2("", "");
		stringConstants[intConstants[2]] = decryptWithDigestKey("", "");
		stringConstants[intConstants[3]] = desDecrypt2("", "");
		stringConstants[intConstants[4]] = desDecrypt2("", "");
		stringConstants[intConstants[5]] = xorDecode2("", "");
		stringConstants[intConstants[6]] = xorDecode2("", "");
		stringConstants[intConstants[7]] = desDecrypt2("", "");
		stringConstants[intConstants[8]] = xorDecode2("", "");
		stringConstants[intConstants[9]] = decryptWithDigestKey("", "");
	}

	public BringItemRequirement() {
		// Slot 0 supplies the requirement name; class initialization has finished before any
		// instance is built, so the table is already filled.
		super(BringItemRequirement.stringConstants[BringItemRequirement.intConstants[0]], QuestType.NONE);
	}

	private static boolean isLess(final int n, final int n2) {
		return n < n2;
	}

	/**
	 * Builds the key by hashing the key text's UTF-8 bytes with the named digest and inits the
	 * cipher in mode intConstants[2] = 2, the value of Cipher.DECRYPT_MODE. It then Base64-decodes
	 * and decrypts the input and reads the bytes as UTF-8; any exception is printed and null
	 * returned.
	 */
	private static String decryptWithDigestKey(final String encrypted, final String key) {
		try {
			final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(BringItemRequirement.intConstants[2], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isNotNull(final Object o) {
		return o != null;
	}

	private static String desDecrypt2(final String encrypted, final String key) {
		try {
			// Arrays.copyOf cuts the digest to intConstants[8] = 8 bytes, the DES key size, and
			// would pad with zero bytes if the digest were shorter.
			final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), BringItemRequirement.intConstants[8]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(BringItemRequirement.intConstants[2], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public Executor getExecutor() {
		// When user.asPlayer() gives null the callback does nothing at all.
		return (user, quest, subRoot) -> {
			final Player player = user.asPlayer();
			final int count = subRoot.getConfig().getCount();
			if (isNotNull(player)) {
				final Material material = Material.getMaterial(subRoot.getConfig().getVariable());
				// An unknown material name is logged as severe with the config variable appended,
				// and nothing is credited or removed.
				if (isNull(material)) {
					Bukkit.getLogger().severe(new StringBuilder().append(BringItemRequirement.stringConstants[BringItemRequirement.intConstants[1]]).append(subRoot.getConfig().getVariable()).toString());
				}
				else {
					// Taken when at least one item of the material is held; with none held the
					// player only gets the two messages below.
					if (isNonZero(player.getInventory().contains(material) ? 1 : 0)) {
						int countMaterial;
						// With count 10, holding 4 fails contains(material, 10), so 4 is credited;
						// holding 15 passes, so exactly 10 is credited and removed.
						if (isZero(player.getInventory().contains(material, count) ? 1 : 0)) {
							countMaterial = BukkitUtils.countMaterial(player.getInventory(), material);
							"".length();
							if (null != null) {
								return;
							}
						}
						else {
							countMaterial = count;
						}
						// The final argument is false since entry 0 is 0. Crediting comes before
						// removal, so if execute throws, the items stay in the inventory.
						this.executor.execute(user, this.getReqName(), subRoot.getConfig().getVariable(), countMaterial, this.getType(), BringItemRequirement.intConstants[0] != 0);
						BukkitUtils.removeItems(player.getInventory(), material, countMaterial);
						"".length();
						if (null != null) {
							return;
						}
					}
					else {
						user.sendMessage(BringItemRequirement.stringConstants[BringItemRequirement.intConstants[2]]);
						// Reports the material, the amount now held as counted by
						// BukkitUtils.countMaterial, and the required count.
						user.sendMessage(new StringBuilder().append(BringItemRequirement.stringConstants[BringItemRequirement.intConstants[3]]).append(material).append(BringItemRequirement.stringConstants[BringItemRequirement.intConstants[4]]).append(BukkitUtils.countMaterial(player.getInventory(), material)).append(BringItemRequirement.stringConstants[BringItemRequirement.intConstants[5]]).append(count).toString());
					}
				}
			}
		};
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}
}
