/*
 * Collects text lines for one player and sends them with an optional prefix, each run through
 * Bukkit's alternate color code translation. Callers chain of, prefixed and push, then call queue.
 * queue leaves the list intact, so calling it twice resends every line. The default prefix is
 * decoded at class load using indices from intConstants, which must be filled first.
 */
package brirotro.lshops.library.messages;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class MWMessage {
	private static int[] intConstants;
	private static String[] stringConstants;
	private final List<String> messages = new ArrayList<>();
	private final Player sendingTo;
	private String prefix;

	static {
		initIntConstants();
		initStringConstants();
	}

	public MWMessage(Player sendingTo) {
		this.sendingTo = sendingTo;
	}

	public static MWMessage of(Player sendingTo) {
		return new MWMessage(sendingTo);
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	public MWMessage prefixed(String prefix) {
		this.prefix = prefix;
		return this;
	}

	public MWMessage push(String string) {
		messages.add(string);
		return this;
	}

	public void queue() {
		// Each line gets the prefix, or stringConstants[0] when none was set, before translation,
		// so color codes inside the prefix are converted too.
		messages.forEach((string) -> sendingTo.sendMessage(
				ChatColor.translateAlternateColorCodes((char) intConstants[0],
						(new StringBuilder()).append(isNull(prefix) ? stringConstants[intConstants[1]] : prefix)
								.append(string).toString()
				)
		));
	}

	/**
	 * Same XOR scheme as elsewhere: each decoded char is XORed with the key char at its position
	 * modulo the key length, starting at intConstants[1].
	 */
	private static String decodeXor(String string, String key) {
		string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] chars = key.toCharArray();
		int c = intConstants[1];

		for (char aChar : string.toCharArray()) {
			result.append((char) (aChar ^ chars[c % chars.length]));
			++c;
		}

		return String.valueOf(result);
	}

	private static void initStringConstants() {
		stringConstants = new String[intConstants[2]];
		stringConstants[intConstants[1]] = decodeXor(
				"",
				""
		);
	}

	private static void initIntConstants() {
		intConstants = new int[3];
		// Alternate color code character
		intConstants[0] = ((((153 ^ 142) << 1) ^
				(154 ^ 167)) << 1);
		// This evaluates to 18 & ~18, which is 0, the only valid index into the one-slot
		// stringConstants array.
		intConstants[1] = (((175 + 73 - 178 + 135) ^
				((118 ^ 71) << (1 << 1))) << 1)
				& (((((200 ^ 193) << 3) ^
				(211 ^ 146)) << 1) ^ -1);
		intConstants[2] = 1;
	}
}
