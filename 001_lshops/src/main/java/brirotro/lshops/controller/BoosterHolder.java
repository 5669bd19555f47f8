/*
 * Keeps the boosters the plugin has loaded in a map keyed by raw name, with lookup and insertion.
 * Separately, a static initializer builds a small index table and then a four-slot string table
 * decrypted with Blowfish, and the four constant fields read from that table.
 */
package brirotro.lshops.controller;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.object.Booster;

public class BoosterHolder {

    private static String[] decodedStrings;
    private static int[] indexTable;
    static {
        // This block must sit above the constant fields, because Java runs static initializers in
        // textual order and those fields read decodedStrings. The index table is built first
        // because decryption takes its cipher mode from it.
        initIndexTable();
        initDecodedStrings();
    }
    private static final String COPYRIGHT_STRING_1 = decodedStrings[indexTable[0]],
            COPYRIGHT_STRING = decodedStrings[indexTable[1]],
            COPYRIGHT_STRING_3 = decodedStrings[indexTable[2]],
            COPYRIGHT_STRING_2 = decodedStrings[indexTable[3]];

    /**
     * Uses the key's digest as the Blowfish key and decrypts the Base64-decoded input in mode
     * indexTable[2] = 1 << 1 = 2, which is Cipher.DECRYPT_MODE. Any exception prints a trace and
     * yields null.
     */
    private static String decryptBlowfish(String in, String key) {
        String actualString = null;
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("");
            final byte[] array2 = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec secretKeySpec = new SecretKeySpec(array2, "Blowfish");
            final Cipher instance = Cipher.getInstance("Blowfish");
            instance.init(indexTable[2], secretKeySpec);
            actualString = new String(instance.doFinal(Base64.getDecoder().decode(in.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return actualString;
    }

    // Small integer constants used as array indices and cipher mode
    private static void initIndexTable() {
        indexTable = new int[5];
        // Both XORs give 35, so 35 & ~35 = 0; likewise indexTable[4] = 1 << 2 = 4 sets the size of
        // decodedStrings.
        indexTable[0] = (228 ^ 199) & ~(185 ^ 154);
        indexTable[1] = " ".length();
        indexTable[2] = " ".length() << " ".length();
        indexTable[3] = "   ".length();
        indexTable[4] = " ".length() << (" ".length() << " ".length());
    }

    private final Map<String, Booster> loadedBoosters = new HashMap<>();

    public Optional<Booster> getBooster(String name) {
        return Optional.ofNullable(this.loadedBoosters.get(name));
    }

    /**
     * Returns the live map, not a copy, so changes made by callers alter this holder.
     */
    public Map<String, Booster> getLoadedBoosters() {
        return this.loadedBoosters;
    }

    public void addBooster(Booster booster) {
        // A booster whose raw name is already present replaces the earlier one.
        this.loadedBoosters.put(booster.getRawName(), booster);
    }

    private static void initDecodedStrings() {
        decodedStrings = new String[indexTable[4]];
        decodedStrings[indexTable[0]] = decryptBlowfish("", "");
        decodedStrings[indexTable[1]] = decryptBlowfish("", "");
        decodedStrings[indexTable[2]] = decryptBlowfish("", "");
        decodedStrings[indexTable[3]] = decryptBlowfish("", "");
    }

}
