/*
 * Defines a quest requirement that counts fishing catches. It listens for PlayerFishEvent and
 * credits one unit per caught item to the player's user record. A static initializer builds an int
 * table, then a five-slot string table filled by three decoding helpers; slot 0 names the
 * requirement and slots 1 to 4 fill the constant fields. The handler uses the inherited user
 * controller and executor and passes the caught item's material name as the variable.
 */
package brirotro.lshops.requirement.def;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.api.object.quest.QuestType;
import brirotro.lshops.requirement.AbstractRequirement;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;

public class FishRequirement extends AbstractRequirement {

	private static final String COPYRIGHT_STRING_2;
	private static int[] intConstants;

	private static String[] stringConstants;
	private static final String COPYRIGHT_STRING;
	private static final String COPYRIGHT_STRING_1;
	private static final String COPYRIGHT_STRING_3;

	// Entries 0 to 5 hold their own index; entry 6 is the DES key length.
	private static void initIntConstants() {
		(intConstants = new int[7])[0] = (" ".length() << " ".length() & ~(" ".length() << " ".length()));
		// Entry 0, set just above, is 0 because 2 & ~2 clears every bit.
		intConstants[1] = " ".length();
		intConstants[2] = " ".length() << " ".length();
		intConstants[3] = "   ".length();
		intConstants[4] = " ".length() << (" ".length() << " ".length());
		// Evaluates to (3 << 4) ^ 0x35 = 48 ^ 53 = 5, used as the string table size.
		intConstants[5] = ("   ".length() << (" ".length() << (" ".length() << " ".length())) ^ (0x59 ^ 0x6C));
		intConstants[6] = " ".length() << "   ".length();
	}

	/**
	 * Fills slots 0 to 4 in order; any decoder that caught an exception leaves null in its slot.
	 */
	private static void initStringConstants() {
		(stringConstants = new String[intConstants[5]])[intConstants[0]] = decryptWithDigestKey("", "");
		stringConstants[intConstants[1]] = decryptWithDigestKey("", "");
		stringConstants[intConstants[2]] = desDecrypt3("", "");
		stringConstants[intConstants[3]] = xorDecode3("", "");
		stringConstants[intConstants[4]] = desDecrypt3("", "");
	}

	/**
	 * Base64-decodes to a UTF-8 string and XORs char i with key char i modulo the key length, so a
	 * 2-char key applies key chars 0, 1, 0, 1 and so on.
	 */
	private static String xorDecode3(String encoded, final String key) {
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

	private static String desDecrypt3(final String encrypted, final String key) {
		try {
			// Arrays.copyOf cuts the digest to intConstants[6] = 8 bytes, the DES key size, or
			// pads it with zero bytes; the cipher runs in mode 2, Cipher.DECRYPT_MODE, and any
			// failure is printed and returns null.
			final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), FishRequirement.intConstants[6]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(FishRequirement.intConstants[2], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isLess(final int n, final int n2) {
		return n < n2;
	}

	/**
	 * Hashes the key text with the named digest to form the key, decrypts the Base64 input in mode
	 * 2, and returns UTF-8 text, or null after printing any exception.
	 */
	private static String decryptWithDigestKey(final String encrypted, final String key) {
		try {
			final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(FishRequirement.intConstants[2], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@EventHandler
	public void onFish(final PlayerFishEvent event) {
		final Player player = event.getPlayer();
		final Entity caught = event.getCaught();
		final PlayerFishEvent.State state = event.getState();
		// Only the CAUGHT_FISH state with an Item entity counts; other states and non-item catches
		// are ignored. Reference equality works here because enum constants are singletons.
		if (isSame(state, PlayerFishEvent.State.CAUGHT_FISH) && isNonZero(caught instanceof Item ? 1 : 0)) {
			final ItemStack itemStack = ((Item)caught).getItemStack();
			// Each catch credits intConstants[1] = 1 whatever the stack amount, keyed by the
			// item's Material name, with false as the final argument; nothing happens when no user
			// matches the player's UUID.
			this.userController.getUserById(player.getUniqueId()).ifPresent(user -> this.executor.execute(user, this.getReqName(), itemStack.getType().toString(), FishRequirement.intConstants[1], this.getType(), FishRequirement.intConstants[0] != 0));
		}
	}

	private static boolean isSame(final Object o, final Object o2) {
		return o == o2;
	}

	static {
		// Runs after the field declarations above; the int table comes first because the string
		// table's size and indices come from it.
		initIntConstants();
		initStringConstants();
		COPYRIGHT_STRING_2 = FishRequirement.stringConstants[FishRequirement.intConstants[1]];
		COPYRIGHT_STRING_3 = FishRequirement.stringConstants[FishRequirement.intConstants[2]];
		COPYRIGHT_STRING = FishRequirement.stringConstants[FishRequirement.intConstants[3]];
		COPYRIGHT_STRING_1 = FishRequirement.stringConstants[FishRequirement.intConstants[4]];
	}

	public FishRequirement() {
		// Slot 0 names the requirement; QuestType.AUTO is passed where BringItemRequirement passes
		// NONE.
		super(FishRequirement.stringConstants[FishRequirement.intConstants[0]], QuestType.AUTO);
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}
}
