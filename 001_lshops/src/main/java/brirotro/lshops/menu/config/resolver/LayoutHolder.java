/*
 * Turns a menu title and row strings into an inventory layout that maps each character to the set
 * of slot indices where it appears. The constructor rejects nulls, rejects more than six rows or
 * any row not exactly nine characters long, then stores the row count and builds the map through
 * loadLayoutMap. Lombok's @Getter exposes title, rows and layout, and charSlots is a plain lookup
 * into the finished map.
 */
package brirotro.lshops.menu.config.resolver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;
import lombok.NonNull;

@Getter
public class LayoutHolder {
    // Encoded string constants, decoded once on class load
    private static final String[] STRINGS;

    static {
        // Entries 0 to 2 serve as null-check messages for the constructor and loadLayoutMap.
        STRINGS = new String[3];
        STRINGS[0] = xorDecode("", "");
        STRINGS[1] = desDecode("", "");
        STRINGS[2] = cipherDecode("", "");
    }

    /**
     * Slots are numbered row times nine plus column, counting from 0.
     */
    private final Map<Character, Set<Integer>> layout;
    private final String title;
    private final int rows;

    public LayoutHolder(@NonNull String title, @NonNull List<String> rows) {
        if (title == null) {
            throw new NullPointerException(STRINGS[0]);
        }
        if (rows == null) {
            throw new NullPointerException(STRINGS[1]);
        }
        this.title = title;
        // With at most six rows of nine, slot indices stay within 0 to 53; an empty list passes
        // both checks and gives zero rows and an empty map.
        if (rows.size() > 6) throw new UnsupportedOperationException();
        // A row of 8 or 10 characters throws here, and a null row element throws
        // NullPointerException from length().
        if (rows.stream().anyMatch(row -> !(row.length() == 9))) throw new UnsupportedOperationException();
        this.rows = rows.size();
        this.layout = loadLayoutMap(rows);
    }


    /**
     * Returns null, not an empty set, for a character that appears in no row.
     */
    public Set<Integer> charSlots(char key) {
        return layout.get(key);
    }

    private Map<Character, Set<Integer>> loadLayoutMap(@NonNull List<String> rows) {
        if (rows == null) {
            throw new NullPointerException(STRINGS[2]);
        }
        Map<Character, Set<Integer>> result = new HashMap<>();
        int i = 0;
        for (String line : rows) {
            // Each row starts at a multiple of nine; for the third row (i = 2), its first char
            // gets slot 18 and its second gets slot 19.
            int curSlot = i * 9;
            for (char character : line.toCharArray()) {
                // Repeated characters share one set, so a first row of nine identical chars maps
                // that char to slots 0 through 8.
                result.computeIfAbsent(character, key -> new HashSet<>()).add(curSlot++);
            }
            i++;
        }
        return result;
    }

    /**
     * XORs the Base64-decoded text with the key repeated cyclically by index mod key length.
     */
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char character : encoded.toCharArray()) {
            result.append((char) (character ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    /**
     * Uses the first 8 digest bytes as a DES key; on any exception, prints it and returns null.
     */
    private static String desDecode(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the whole digest as the key; failures also yield null.
     */
    private static String cipherDecode(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
