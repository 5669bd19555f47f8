/*
 * Holds the database connection settings (MySQL switch, host, port, user name, password, database
 * name and SSL switch), each read once from a Bukkit FileConfiguration and kept in final fields.
 * Before any instance exists, the static initializer fills an int table and then a string table
 * whose entries come from three decoding helpers. The constructor uses those strings as
 * configuration keys and default values, toString uses others as labels, and the last four fill
 * the static constants. The order matters: every string index, the string table size and several
 * numeric arguments come from the int table, so initInts must run before initStrings.
 */
package brirotro.lshops.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.configuration.file.FileConfiguration;

public final class DataConfig {
    private final boolean useMysql;
    private final String host;
    private final int port;
    private final String username;
    private final String password;
    private final String database;
    private final boolean useSsl;
    /**
     * Lookup table filled by initInts; its entries serve as indices into strings, as the size of
     * strings, as the cipher mode and key length for the helpers, and as the default port.
     */
    private static int[] ints;
    /**
     * Decoded keys, defaults and labels, written once by initStrings and read only through ints
     * indices.
     */
    private static String[] strings;
    private static final String COPYRIGHT_STRING_3;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING;

    public String getUsername() {
        return this.username;
    }

    public int getPort() {
        return this.port;
    }

    public String getDatabase() {
        return this.database;
    }

    public boolean isUseMysql() {
        return this.useMysql;
    }

    private static boolean isBelow(int n, int n2) {
        return n < n2;
    }

    public boolean isUseSsl() {
        return this.useSsl;
    }

    // Base64-decodes the input, then XORs each char with the repeating key
    private static String xorDecode(String string, String string2) {
        // The Base64 bytes are turned into UTF-8 text first, so the XOR works on chars rather than
        // raw bytes; malformed Base64 throws IllegalArgumentException here, which, unlike in the
        // cipher helpers, is not caught.
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] cArray = string2.toCharArray();
        // n is the key position and n3 the input position; both start from the same value and
        // advance together, and n % cArray.length wraps the key, so a 3-char key is reused for
        // input chars 0, 3, 6 and so on.
        int n = DataConfig.ints[0];
        char[] cArray2 = string.toCharArray();
        int n2 = cArray2.length;
        int n3 = DataConfig.ints[0];
        while (DataConfig.isBelow(n3, n2)) {
            char c = cArray2[n3];
            stringBuilder.append((char)(c ^ cArray[n % cArray.length]));
            "".length();
            ++n;
            ++n3;
            "".length();
            if (((" ".length() << (" ".length() << (" ".length() << " ".length()))) & ~(" ".length() << (" ".length() << (" ".length() << " ".length())))) >= 0) continue;
            return null;
        }
        return String.valueOf(stringBuilder);
    }

    public String getHost() {
        return this.host;
    }

    // Decrypts Base64 input using the full digest of the key as secret
    private static String decryptFullDigestKey(String string, String string2) {
        try {
            // The whole digest output is the key, so the key length equals the digest length. Any
            // failure, such as an unknown algorithm, a bad key or bad Base64, is printed and
            // turned into null, which is then stored in strings.
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // ints[2] is passed as the Cipher operation mode, and decryptDes passes the same
            // value.
            cipher.init(DataConfig.ints[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        // Slots ints[0] to ints[11] feed the constructor, ints[12] to ints[19] feed toString, and
        // ints[20] to ints[23] feed the static constants. The slot at ints[4] is not assigned,
        // because ints[4] is used only as the numeric default port.
        DataConfig.strings = new String[DataConfig.ints[24]];
        DataConfig.strings[DataConfig.ints[0]] = DataConfig.xorDecode("", "");
        DataConfig.strings[DataConfig.ints[1]] = DataConfig.xorDecode("", "");
        DataConfig.strings[DataConfig.ints[2]] = DataConfig.decryptDes("", "");
        DataConfig.strings[DataConfig.ints[3]] = DataConfig.decryptDes("", "");
        DataConfig.strings[DataConfig.ints[5]] = DataConfig.decryptDes("", "");
        DataConfig.strings[DataConfig.ints[6]] = DataConfig.decryptDes("", "");
        DataConfig.strings[DataConfig.ints[7]] = DataConfig.xorDecode("", "");
        DataConfig.strings[DataConfig.ints[8]] = DataConfig.xorDecode("", "");
        DataConfig.strings[DataConfig.ints[9]] = DataConfig.xorDecode("", "");
        DataConfig.strings[DataConfig.ints[10]] = DataConfig.decryptDes("", "");
        DataConfig.strings[DataConfig.ints[11]] = DataConfig.decryptFullDigestKey("", "");
        DataConfig.strings[DataConfig.ints[12]] = DataConfig.xorDecode("", "");
        DataConfig.strings[DataConfig.ints[13]] = DataConfig.xorDecode("", "");
        DataConfig.strings[DataConfig.ints[14]] = DataConfig.decryptFullDigestKey("", "");
        DataConfig.strings[DataConfig.ints[15]] = DataConfig.decryptDes("", "");
        DataConfig.strings[DataConfig.ints[16]] = DataConfig.xorDecode("", "");
        DataConfig.strings[DataConfig.ints[17]] = DataConfig.decryptDes("", "");
        DataConfig.strings[DataConfig.ints[18]] = DataConfig.decryptFullDigestKey("", "");
        DataConfig.strings[DataConfig.ints[19]] = DataConfig.decryptDes("", "");
        DataConfig.strings[DataConfig.ints[20]] = DataConfig.decryptDes("", "");
        DataConfig.strings[DataConfig.ints[21]] = DataConfig.decryptDes("", "");
        DataConfig.strings[DataConfig.ints[22]] = DataConfig.xorDecode("", "");
        DataConfig.strings[DataConfig.ints[23]] = DataConfig.decryptFullDigestKey("", "");
    }

    // Decrypts Base64 input with DES, keyed by the first 8 bytes of the key digest
    private static String decryptDes(String string, String string2) {
        try {
            // Arrays.copyOf cuts the digest to ints[9] bytes for the DES key, and pads it with
            // zeros if the digest is shorter. The same ints[9] is also a strings index for the
            // database key, so changing it affects both uses.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), DataConfig.ints[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(DataConfig.ints[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public String getPassword() {
        return this.password;
    }

    static {
        // initStrings needs ints both for its indices and for the cipher helpers' mode and key
        // length, and the constant copies below need strings, so these three steps must stay in
        // this order.
        DataConfig.initInts();
        DataConfig.initStrings();
        COPYRIGHT_STRING_2 = DataConfig.strings[DataConfig.ints[20]];
        COPYRIGHT_STRING = DataConfig.strings[DataConfig.ints[21]];
        COPYRIGHT_STRING_1 = DataConfig.strings[DataConfig.ints[22]];
        COPYRIGHT_STRING_3 = DataConfig.strings[DataConfig.ints[23]];
    }

    @Override
    public String toString() {
        // The labels alternate with getter values: label 12, useMysql, label 13, host, and so on
        // up to the closing label 19. The password is written into the result as it is.
        return String.valueOf(new StringBuilder().append(DataConfig.strings[DataConfig.ints[12]]).append(this.isUseMysql())
                .append(DataConfig.strings[DataConfig.ints[13]]).append(this.getHost()).append(DataConfig.strings[DataConfig.ints[14]])
                .append(this.getPort()).append(DataConfig.strings[DataConfig.ints[15]]).append(this.getUsername())
                .append(DataConfig.strings[DataConfig.ints[16]]).append(this.getPassword()).append(DataConfig.strings[DataConfig.ints[17]])
                .append(this.getDatabase()).append(DataConfig.strings[DataConfig.ints[18]]).append(this.isUseSsl())
                .append(DataConfig.strings[DataConfig.ints[19]]));
    }

    public DataConfig(FileConfiguration fileConfiguration) {
        // Each setting reads the key strings[ints[k]] and falls back to a default when the path is
        // missing or has the wrong type. The two boolean settings share the default ints[0] != 0;
        // host, user name, password and database fall back to the odd-indexed strings 2, 6, 8 and
        // 10, and the port falls back to the raw int ints[4].
        this.useMysql = fileConfiguration.getBoolean(DataConfig.strings[DataConfig.ints[0]], DataConfig.ints[0] != 0);
        this.host = fileConfiguration.getString(DataConfig.strings[DataConfig.ints[1]], DataConfig.strings[DataConfig.ints[2]]);
        this.port = fileConfiguration.getInt(DataConfig.strings[DataConfig.ints[3]], DataConfig.ints[4]);
        this.username = fileConfiguration.getString(DataConfig.strings[DataConfig.ints[5]], DataConfig.strings[DataConfig.ints[6]]);
        this.password = fileConfiguration.getString(DataConfig.strings[DataConfig.ints[7]], DataConfig.strings[DataConfig.ints[8]]);
        this.database = fileConfiguration.getString(DataConfig.strings[DataConfig.ints[9]], DataConfig.strings[DataConfig.ints[10]]);
        this.useSsl = fileConfiguration.getBoolean(DataConfig.strings[DataConfig.ints[11]], DataConfig.ints[0] != 0);
    }

    private static void initInts() {
        // The 25 entries are computed from expressions. Entry 24 is only the length of strings,
        // and entries 0 to 23 are indices into it, some of which are also read directly as
        // numbers.
        DataConfig.ints = new int[25];
        DataConfig.ints[0] = (0x24 ^ 0x2D ^ " ".length() << (0x4E ^ 0x4B)) << " ".length() & ((0xC0 ^ 0xAF ^ (0xB6 ^ 0x95) << " ".length()) << " ".length() ^ -" ".length());
        DataConfig.ints[1] = " ".length();
        DataConfig.ints[2] = " ".length() << " ".length();
        DataConfig.ints[3] = "   ".length();
        DataConfig.ints[4] = 884 + 978 - 1127 + 918 << " ".length();
        DataConfig.ints[5] = " ".length() << (" ".length() << " ".length());
        DataConfig.ints[6] = 145 ^ 148;
        DataConfig.ints[7] = "   ".length() << " ".length();
        DataConfig.ints[8] = (0xA3 ^ 0x88) << " ".length() ^ (0x5B ^ 0xA);
        DataConfig.ints[9] = " ".length() << "   ".length();
        DataConfig.ints[10] = 109 ^ 100;
        DataConfig.ints[11] = (0x22 ^ 0x27) << " ".length();
        DataConfig.ints[12] = 67 ^ 72;
        DataConfig.ints[13] = "   ".length() << (" ".length() << " ".length());
        DataConfig.ints[14] = 15 ^ 2;
        DataConfig.ints[15] = (0x78 ^ 0x7F) << " ".length();
        DataConfig.ints[16] = (0xEA ^ 0xBD) << " ".length() ^ 143 + 151 - 186 + 53;
        DataConfig.ints[17] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        DataConfig.ints[18] = 143 ^ 158;
        DataConfig.ints[19] = (0x1C ^ 0x15) << " ".length();
        DataConfig.ints[20] = 74 + 96 - -30 + 13 ^ (0x32 ^ 0x51) << " ".length();
        DataConfig.ints[21] = (0x13 ^ 0x16) << (" ".length() << " ".length());
        DataConfig.ints[22] = 81 ^ 68;
        DataConfig.ints[23] = (0x54 ^ 0x5F) << " ".length();
        DataConfig.ints[24] = 39 + 126 - 79 + 95 ^ (0x72 ^ 0x23) << " ".length();
    }
}
