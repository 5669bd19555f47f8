/*
 * Holds a timed multiplier: a raw name, a fixed multiplier, a countdown value, an active flag, a
 * UUID and a BoosterConfig built from the raw name. The owner ticks the countdown through
 * decrementCurrentTime and flips active through setActive; nothing here ties the two together. The
 * config is transient and is rebuilt on demand by getConfig, so a missing config never reaches
 * callers of that getter. A static initializer fills an index table and then a string table, and
 * toString and the constants draw their text from these tables.
 */
package brirotro.lshops.object;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.config.BoosterConfig;

public class Booster {

    /**
     * Remaining time, lowered by one on each decrementCurrentTime call; nothing here stops it at
     * zero.
     */
    private long currentTime;
    private final double multiplier;
    /**
     * Transient, so it is left out when the object is serialized; getConfig recreates it from
     * rawName when it is null.
     */
    private transient BoosterConfig config;
    private boolean active;
    /**
     * Random at construction; resetUUID and setUuid replace it.
     */
    private UUID uuid;
    private final String rawName;

    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_3;
    private static int[] intConstants;
    private static String[] strings;

    static {
        // Order matters: initStrings sizes and indexes its array through intConstants, so initInts
        // must come first.
        initInts();
        initStrings();
        // These constants take the four table entries that toString does not use.
        COPYRIGHT_STRING = Booster.strings[Booster.intConstants[7]];
        COPYRIGHT_STRING_2 = Booster.strings[Booster.intConstants[8]];
        COPYRIGHT_STRING_1 = Booster.strings[Booster.intConstants[9]];
        COPYRIGHT_STRING_3 = Booster.strings[Booster.intConstants[10]];
    }

    public String getRawName() {
        return this.rawName;
    }

    /**
     * Each new booster gets a fresh random UUID and an eagerly built config; active starts false.
     */
    public Booster(final String rawName, final long currentTime, final double multiplier) {
        this.rawName = rawName;
        this.multiplier = multiplier;
        this.uuid = UUID.randomUUID();
        this.currentTime = currentTime;
        this.config = new BoosterConfig(rawName);
    }

    /**
     * Draws a new random UUID and returns this so calls can be chained.
     */
    private Booster resetUUID() {
        this.uuid = UUID.randomUUID();
        return this;
    }

    // Builds the table of small integer constants used as indices
    private static void initInts() {
        (Booster.intConstants = new int[12])[0] = ((0x4C ^ 0x2D ^ (0xB4 ^ 0x83) << " ".length()) & (0xAF ^ 0xBE ^ (0xB8 ^ 0xB7) << " ".length() ^ -" ".length()));
        Booster.intConstants[1] = " ".length();
        Booster.intConstants[2] = " ".length() << " ".length();
        Booster.intConstants[3] = "   ".length();
        Booster.intConstants[4] = " ".length() << (" ".length() << " ".length());
        Booster.intConstants[5] = (0x41 ^ 0x28) ^ (0x4D ^ 0x56) << (" ".length() << " ".length());
        Booster.intConstants[6] = "   ".length() << " ".length();
        Booster.intConstants[7] = ((0x53 ^ 0x4E) << (" ".length() << " ".length()) ^ (0x4F ^ 0x3C));
        Booster.intConstants[8] = " ".length() << "   ".length();
        Booster.intConstants[9] = ((0x6C ^ 0x19) ^ (0x55 ^ 0x4A) << (" ".length() << " ".length()));
        Booster.intConstants[10] = ((0x84 ^ 0x9F) << " ".length() ^ (0xA7 ^ 0x94)) << " ".length();
        Booster.intConstants[11] = (0x5C ^ 0x57);
    }

    public void setActive(final boolean active) {
        this.active = active;
    }

    public double getMultiplier() {
        return this.multiplier;
    }

    /**
     * Hashes the key string and uses the digest as the key, inits the cipher in the mode from
     * intConstants[2], then Base64-decodes and decrypts the input. On any failure it prints the
     * trace and returns null, leaving that table slot null.
     */
    private static String decryptAes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(Booster.intConstants[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * Base64-decodes the input and XORs each character with the key character at counter % key
     * length. For example, with a three-character key, the fourth character (counter 3) uses key
     * character 0.
     */
    private static String xorDecode(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = Booster.intConstants[0];
        for (final char c : s.toCharArray()) {
            sb.append((char)(c ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            "".length();
            if (-" ".length() > " ".length() << " ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    public void setConfig(final BoosterConfig config) {
        this.config = config;
    }

    @Override
    public String toString() {
        // Alternates seven table labels with six values; because it calls getConfig rather than
        // reading the field, printing may create a config as a side effect.
        return String.valueOf(new StringBuilder().append(Booster.strings[Booster.intConstants[0]]).append(this.getCurrentTime()).append(Booster.strings[Booster.intConstants[1]]).append(this.getMultiplier()).append(Booster.strings[Booster.intConstants[2]]).append(this.getRawName()).append(Booster.strings[Booster.intConstants[3]]).append(this.getUuid()).append(Booster.strings[Booster.intConstants[4]]).append(this.isActive()).append(Booster.strings[Booster.intConstants[5]]).append(this.getConfig()).append(Booster.strings[Booster.intConstants[6]]));
    }

    public UUID getUuid() {
        return this.uuid;
    }

    // Decodes the encoded string table used throughout the class
    private static void initStrings() {
        // The table size comes from intConstants[11], and the slots written below run from
        // intConstants[0] through intConstants[10].
        Booster.strings = new String[Booster.intConstants[11]];
        Booster.strings[Booster.intConstants[0]] = xorDecode("", "");
        Booster.strings[Booster.intConstants[1]] = xorDecode("", "");
        Booster.strings[Booster.intConstants[2]] = decryptDes("", "");
        Booster.strings[Booster.intConstants[3]] = decryptDes("", "");
        Booster.strings[Booster.intConstants[4]] = xorDecode("", "");
        Booster.strings[Booster.intConstants[5]] = decryptDes("", "");
        Booster.strings[Booster.intConstants[6]] = xorDecode("", "");
        Booster.strings[Booster.intConstants[7]] = decryptAes("", "");
        Booster.strings[Booster.intConstants[8]] = xorDecode("", "");
        Booster.strings[Booster.intConstants[9]] = decryptAes("", "");
        Booster.strings[Booster.intConstants[10]] = xorDecode("", "");
    }

    /**
     * Same steps as decryptAes, but the digest is cut to intConstants[8] bytes before a DES key is
     * built from it.
     */
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), Booster.intConstants[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(Booster.intConstants[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void setUuid(final UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * Subtracts one per call with no lower bound; for example, 3 becomes 2, and a value of 0 goes
     * negative.
     */
    public void decrementCurrentTime() {
        --this.currentTime;
    }

    /**
     * Copies only the name, time and multiplier; the copy gets a new UUID and a new config, and
     * its active flag is false whatever the source's was.
     */
    public Booster cloneBooster() {
        return new Booster(this.rawName, this.currentTime, this.multiplier);
    }

    public void setCurrentTime(final long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Recreates the config from rawName when it is null, for example after deserialization skips
     * the transient field or after setConfig(null).
     */
    public BoosterConfig getConfig() {
        if (isNull(this.config)) {
            this.config = new BoosterConfig(this.rawName);
        }
        return this.config;
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    public long getCurrentTime() {
        return this.currentTime;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }
}
