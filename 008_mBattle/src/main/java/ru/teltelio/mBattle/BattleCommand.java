/*
 * Dispatches one server chat command that opens menus, prints configured text and changes a
 * per-name gem count kept by Main. A static initialiser first fills an int table and then a string
 * table built from it. onCommand later reads both tables for argument indices, subcommand names,
 * permission nodes, message keys and config paths. Players get subcommands chosen by argument
 * count (zero to three) and by the first argument, mostly behind permission checks. Any other
 * sender gets a parallel set with no permission checks. Each gem change ends by reopening a
 * matching menu the target has open and messaging both the target and the sender.
 */
package ru.teltelio.mBattle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Implements Bukkit's CommandExecutor, so all of its work happens in onCommand. The class keeps no
 * per-instance state, only the two static tables filled once when the class is first initialised,
 * so every instance behaves the same.
 */
public class BattleCommand
        implements CommandExecutor
{
    /**
     * Literals that onCommand compares, checks or sends: subcommand names, permission nodes, keys
     * for Main.getMessage and Main.getMessageGui, config paths and text pairs for String.replace.
     * Slots are always reached through a constants entry, never a literal index. A slot is null
     * when its decryption threw, because the decrypt helpers return null on failure.
     */
    private static String[] stringTable;
    /**
     * Small ints computed by arithmetic in initConstants and used as array indices, argument
     * counts, the Cipher mode, the DES key length and the size of stringTable. For example,
     * constants[0] is " ".length(), which is 1.
     */
    private static int[] constants;

    /**
     * Runs once, when the JVM initialises the class, before onCommand can be called.
     */
    static
    {
        // Must come first: initStrings sizes and indexes stringTable through constants, and both
        // decrypt helpers read constants[2] and constants[8]. Swapping these two calls would make
        // initStrings read a null array and throw NullPointerException during class
        // initialisation.
        initConstants();
        initStrings();
    }

    /**
     * Turns Base64 text back into a string using a key derived from a passphrase. The passphrase
     * is hashed with MessageDigest, the whole digest becomes the raw key bytes, and the
     * Base64-decoded input is run through doFinal and read as UTF-8. Unlike decryptDes, the digest
     * is not cut down, so the key length equals the digest length. Any failure comes back as null
     * rather than an exception.
     */
    private static String decryptCipher(String encoded, String key)
    {
        try
        {
            // The key bytes come only from hashing the UTF-8 bytes of the passphrase, so the same
            // passphrase always yields the same key.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // constants[2] is 2, which is the value of Cipher.DECRYPT_MODE in the JDK, so the
            // cipher runs in its decrypt direction.
            cipher.init(constants[2], keySpec);
            // The order of steps is fixed: Base64-decode to get the cipher bytes, decrypt them in
            // a single doFinal, and only then decode the plaintext bytes as UTF-8.
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception)
        {
            // Every checked and unchecked exception lands here, including a bad algorithm name,
            // bad padding and invalid Base64. Its stack trace is printed and nothing is rethrown,
            // so class initialisation carries on.
            exception.printStackTrace();
            // A null result goes into stringTable. Later, args[0].equals(null) is false, so a
            // subcommand whose name slot is null can never be matched.
            return null;
        }
    }

    /**
     * Paired with "cond ? 1 : 0" throughout onCommand, so every boolean test there is written as a
     * zero or non-zero int check.
     */
    private static boolean isZero(int n)
    {
        return (n == 0);
    }

    /**
     * The loop condition in xorDecode, which compares the position i against the decoded length.
     */
    private static boolean isLessThan(int a, int b)
    {
        return (a < b);
    }

    /**
     * True for any non-zero int. In onCommand the argument is always 1 or 0 from a ternary, so the
     * result is true exactly when the wrapped boolean was true.
     */
    private static boolean isNonZero(int n)
    {
        return (n != 0);
    }

    /**
     * Compares args.length against constants[0], constants[2] or constants[3] to choose a
     * subcommand family by argument count.
     */
    private static boolean isEqual(int a, int b)
    {
        return (a == b);
    }

    /**
     * Used two ways: on a Long.compare result, where greater than 0 means the left side is larger,
     * and directly on an amount against a configured maximum.
     */
    private static boolean isGreater(int a, int b)
    {
        return (a > b);
    }

    /**
     * Fills constants, and must run before initStrings and before either decrypt helper. Most
     * entries are XORs or sums of literals. Each one evaluates to a fixed int at class load, so a
     * mistake in one expression silently shifts a table index.
     */
    private static void initConstants()
    {
        // 127 slots. The last one, constants[126], holds the size of stringTable, and the rest are
        // indices or small operands.
        constants = new int[127];
        // 1. It is the index of the target name in args, the argument count of one-argument
        // subcommands, and, through constants[0] != 0, the true returned after an error message.
        constants[0] = " ".length();
        // Has the form x & (x ^ -1), which is x & ~x and therefore 0 for any x. Traced:
        // 106+90-142+82 = 136 and 136 ^ 185 = 49 on the left, 168 ^ 153 = 49 on the right, and 49
        // & ~49 = 0. That 0 is the first argument's index, the start of the xorDecode loop, and,
        // through constants[1] != 0, the false at the end of onCommand.
        constants[1] = (106 + 90 - 142 + 82 ^ 18 + 155 - 9 + 21) & (151 + 9 - 74 + 82 ^ 60 + 91 - -2 + 0 ^ -" ".length());
        // 2. It is the Cipher mode in both decrypt helpers, the index of the amount argument, and
        // the argument count of two-argument subcommands.
        constants[2] = "  ".length();
        // 3. It is the argument count of the three-argument add, remove and set subcommands, which
        // take a name and an amount.
        constants[3] = "   ".length();
        constants[4] = 0x16 ^ 0x12;
        constants[5] = 8 ^ 0xD;
        constants[6] = 0x54 ^ 7 ^ (7 ^ 0x52);
        constants[7] = 0x54 ^ 0x53;
        // 61+151-77+45 = 180 and 121+14+3+50 = 188, and 180 ^ 188 = 8. Besides serving as a table
        // index, this 8 is the DES key length that decryptDes copies out of the digest.
        constants[8] = 61 + 151 - 77 + 45 ^ 121 + 14 - -3 + 50;
        constants[9] = 64 + 90 - 34 + 34 ^ 92 + 0 - -28 + 27;
        constants[10] = 0x99 ^ 0x93;
        constants[11] = 4 + 157 - 16 + 17 ^ 136 + 87 - 157 + 103;
        constants[12] = 0x5C ^ 0x50;
        constants[13] = 0x3C ^ 0x31;
        constants[14] = 0x5B ^ 0x55;
        constants[15] = 0x2A ^ 0x25;
        constants[16] = 0x1A ^ 0xA;
        constants[17] = 0xD4 ^ 0xC5;
        constants[18] = 0x35 ^ 0x27;
        constants[19] = 0xD3 ^ 0xC0;
        constants[20] = 0x57 ^ 0x43;
        constants[21] = 70 + 112 - 110 + 70 ^ 80 + 81 - 45 + 39;
        constants[22] = 136 + 4 - 127 + 165 ^ 34 + 56 - -66 + 8;
        constants[23] = 0xA3 ^ 0xB7 ^ "   ".length();
        constants[24] = 0x68 ^ 0x70;
        constants[25] = 0xE ^ 0x32 ^ (0x39 ^ 0x1C);
        constants[26] = 0x56 ^ 0x4C;
        constants[27] = 51 + 40 - 30 + 69 ^ 38 + 88 - 113 + 140;
        constants[28] = 0xA8 ^ 0x93 ^ (0x7D ^ 0x5A);
        constants[29] = 0xAE ^ 0xB3;
        constants[30] = 0x6D ^ 0x33 ^ (0x3D ^ 0x7D);
        constants[31] = 1 ^ 0x1E;
        constants[32] = 199 + 146 - 171 + 50 ^ 123 + 104 - 64 + 29;
        constants[33] = 56 + 144 - 19 + 8 ^ 12 + 124 - 36 + 56;
        constants[34] = 0x2B ^ 9;
        constants[35] = 0x49 ^ 5 ^ (0x4E ^ 0x21);
        constants[36] = 0x9B ^ 0xBF;
        constants[37] = 0x6E ^ 0x4B;
        constants[38] = 0x5A ^ 0x29 ^ (4 ^ 0x51);
        constants[39] = 134 + 74 - 68 + 47 ^ 136 + 146 - 196 + 70;
        constants[40] = 0x3F ^ 0x17;
        constants[41] = 157 + 27 - 65 + 53 ^ 0 + 85 - -29 + 19;
        constants[42] = 44 + 145 - 110 + 102 ^ 147 + 50 - 119 + 81;
        constants[43] = 0x24 ^ 0xF;
        constants[44] = 0x45 ^ 8 ^ (0x30 ^ 0x51);
        constants[45] = 0x92 ^ 0xBF;
        constants[46] = 0x6A ^ 0x44;
        constants[47] = 0x40 ^ 0x6F;
        constants[48] = 0x90 ^ 0xA0;
        constants[49] = 0xFB ^ 0xAF ^ (0x38 ^ 0x5D);
        constants[50] = 0xB6 ^ 0xA1 ^ (0xBE ^ 0x9B);
        constants[51] = 63 + 101 - 12 + 9 ^ 102 + 66 - 71 + 49;
        constants[52] = 0xA8 ^ 0x9C;
        constants[53] = 0x56 ^ 0x63;
        constants[54] = 0x3F ^ 9;
        constants[55] = 0x15 ^ 0x22;
        constants[56] = 0x71 ^ 0x49;
        constants[57] = 0xE2 ^ 0x82 ^ (7 ^ 0x5E);
        constants[58] = 0xA8 ^ 0x92;
        constants[59] = 0x60 ^ 0x5B;
        constants[60] = 0x6A ^ 0x56;
        constants[61] = 0x7A ^ 0x47;
        constants[62] = 0x56 ^ 0x3D ^ (0xC0 ^ 0x95);
        constants[63] = 102 + 65 - 10 + 23 ^ 129 + 87 - 181 + 104;
        constants[64] = 0x42 ^ 0x19 ^ (3 ^ 0x18);
        constants[65] = 90 + 168 - 185 + 160 ^ 20 + 52 - -3 + 93;
        constants[66] = 0x63 ^ 0x42 ^ (0x4C ^ 0x2F);
        constants[67] = 0x6A ^ 0x4F ^ (0xA5 ^ 0xC3);
        constants[68] = 0x23 ^ 0x67;
        constants[69] = 0x2A ^ 0x70 ^ (0xD ^ 0x12);
        constants[70] = 0x63 ^ 0x25;
        constants[71] = 1 ^ 0x46;
        constants[72] = 0xA6 ^ 0xAA ^ (0xEF ^ 0xAB);
        constants[73] = 0xD3 ^ 0x9A;
        constants[74] = 0x1D ^ 0x49 ^ (3 ^ 0x1D);
        constants[75] = 0x75 ^ 0xE ^ (0x19 ^ 0x29);
        constants[76] = 0x59 ^ 0x15;
        constants[77] = 0xE6 ^ 0xAB;
        constants[78] = 0x51 ^ 0x1F;
        constants[79] = 0x8A ^ 0xC5;
        constants[80] = 0xC5 ^ 0xA6 ^ (0x69 ^ 0x5A);
        constants[81] = 127 + 37 - 56 + 94 ^ 140 + 20 - 57 + 52;
        constants[82] = 0xF5 ^ 0xA7;
        constants[83] = 0xC0 ^ 0x93;
        constants[84] = 7 + 69 - -108 + 13 ^ 90 + 135 - 92 + 12;
        constants[85] = " ".length() ^ (0x48 ^ 0x1C);
        constants[86] = 0x61 ^ 0xF ^ (0x9F ^ 0xA7);
        constants[87] = 0x43 ^ 0x14;
        constants[88] = 0x2C ^ 0x74;
        constants[89] = 0xFF ^ 0xA6;
        constants[90] = 32 + 38 - 40 + 204 ^ 97 + 7 - -69 + 3;
        constants[91] = 0x41 ^ 0x1A;
        constants[92] = 0x16 ^ 0x4A;
        constants[93] = 0x26 ^ 0x18 ^ (0xC2 ^ 0xA1);
        constants[94] = 0x37 ^ 0x55 ^ (0x5D ^ 0x61);
        constants[95] = 0x31 ^ 0x6E;
        constants[96] = 0x43 ^ 0x23;
        constants[97] = 0x3F ^ 0x5E;
        constants[98] = 0x7C ^ 0x1E;
        constants[99] = 0xFC ^ 0x9F;
        constants[100] = 0xA3 ^ 0xC7;
        constants[101] = 0x47 ^ 0x22;
        constants[102] = 221 + 137 - 281 + 157 ^ 101 + 88 - 115 + 66;
        constants[103] = 0xB4 ^ 0xAC ^ 27 + 72 - 66 + 94;
        constants[104] = 0xF ^ 0x67;
        constants[105] = 0x4E ^ 0x27;
        constants[106] = 93 + 87 - 12 + 40 ^ 149 + 136 - 256 + 157;
        constants[107] = 0xFA ^ 0x91;
        constants[108] = 49 + 22 - -3 + 176 ^ 80 + 52 - 126 + 144;
        constants[109] = 0x2C ^ 0x41;
        constants[110] = 3 + 106 - 105 + 164 ^ 4 + 26 - -119 + 49;
        constants[111] = 0xEC ^ 0x83;
        constants[112] = 0x7F ^ 0xF;
        constants[113] = 0xF4 ^ 0x85;
        constants[114] = 0x11 ^ 0x2A ^ (3 ^ 0x4A);
        constants[115] = 0xD2 ^ 0xA1;
        constants[116] = 0x62 ^ 0x79 ^ (0xE9 ^ 0x86);
        constants[117] = 0x26 ^ 0x34 ^ (0xE5 ^ 0x82);
        constants[118] = 0x77 ^ 1;
        constants[119] = 0xC2 ^ 0xB5;
        constants[120] = 0x97 ^ 0xBA ^ (0x1B ^ 0x4E);
        constants[121] = 0x96 ^ 0x93 ^ (0x59 ^ 0x25);
        constants[122] = 0xD1 ^ 0xAB;
        constants[123] = 0x6D ^ 0x16;
        constants[124] = 0x57 ^ 0x2B;
        constants[125] = 54 + 61 - -73 + 34 ^ 121 + 141 - 119 + 20;
        // 0x13 ^ 0x6D = 0x7E = 126. initStrings uses it as the length of stringTable, so string
        // indices must stay below 126.
        constants[126] = 0x13 ^ 0x6D;
    }

    /**
     * Used to reject negative amounts. Zero is not negative and passes, so an amount of 0 is
     * accepted by add, remove and set.
     */
    private static boolean isNegative(int n)
    {
        return (n < 0);
    }

    // Base64-decodes the input, then XORs it with the key repeated over its length
    private static String xorDecode(String encoded, String key)
    {
        // The XOR works on chars of the UTF-8-decoded text, not on raw bytes, so multi-byte
        // sequences become single chars before mixing. Invalid Base64 throws
        // IllegalArgumentException here, and nothing in this method catches it.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // keyIndex and i both start at constants[1], which is 0, and grow together, so keyIndex
        // always equals i.
        int keyIndex = constants[1];
        char[] charArray = encoded.toCharArray();
        int length = charArray.length;
        int i = constants[1];
        // Visits every char of the decoded text once, from position 0 up to length - 1.
        while (isLessThan(i, length))
        {
            char c = charArray[i];
            // The modulo repeats the key across the text. With a two-char key, positions 0, 1, 2,
            // 3 use key chars 0, 1, 0, 1. If the key is empty while the text is not, keyIndex % 0
            // throws ArithmeticException.
            decoded.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if (null != null)
            {
                return null;
            }
        }
        // If the decoded text is empty, the loop never runs and the empty builder is returned as
        // an empty string.
        return String.valueOf(decoded);
    }

    /**
     * Builds every string that onCommand reads, once, at class load. Each slot comes from one of
     * three decoders: decryptCipher, decryptDes or xorDecode. The two cipher-based helpers swallow
     * their own errors and store null. xorDecode does not, so an exception from it escapes the
     * static initialiser and surfaces as ExceptionInInitializerError, leaving the class unusable.
     */
    private static void initStrings()
    {
        // The size is constants[126], which is 126, so every index used below, through
        // constants[125], must be less than 126.
        stringTable = new String[constants[126]];
        // Slots are filled in a fixed order, but each is independent. A failure in one slot does
        // not affect the others, except that an xorDecode exception stops the whole method.
        stringTable[constants[1]] = decryptCipher("", "");
        stringTable[constants[0]] = decryptDes("", "");
        stringTable[constants[2]] = xorDecode("", "");
        stringTable[constants[3]] = decryptDes("", "");
        stringTable[constants[4]] = decryptCipher("", "");
        stringTable[constants[5]] = xorDecode("", "");
        stringTable[constants[6]] = xorDecode("", "");
        stringTable[constants[7]] = xorDecode("", "");
        stringTable[constants[8]] = decryptCipher("", "");
        stringTable[constants[9]] = decryptDes("", "");
        stringTable[constants[10]] = decryptDes("", "");
        stringTable[constants[11]] = decryptDes("", "");
        stringTable[constants[12]] = xorDecode("", "");
        stringTable[constants[13]] = decryptCipher("", "");
        stringTable[constants[14]] = decryptDes("", "");
        stringTable[constants[15]] = decryptCipher("", "");
        stringTable[constants[16]] = decryptCipher("", "");
        stringTable[constants[17]] = xorDecode("", "");
        stringTable[constants[18]] = xorDecode("", "");
        stringTable[constants[19]] = decryptDes("", "");
        stringTable[constants[20]] = decryptDes("", "");
        stringTable[constants[21]] = xorDecode("", "");
        stringTable[constants[22]] = decryptCipher("", "");
        stringTable[constants[23]] = decryptDes("", "");
        stringTable[constants[24]] = xorDecode("", "");
        stringTable[constants[25]] = xorDecode("", "");
        stringTable[constants[26]] = decryptDes("", "");
        stringTable[constants[27]] = decryptCipher("", "");
        stringTable[constants[28]] = decryptDes("", "");
        stringTable[constants[29]] = decryptCipher("", "");
        stringTable[constants[30]] = decryptDes("", "");
        stringTable[constants[31]] = decryptCipher("", "");
        stringTable[constants[32]] = xorDecode("", "");
        stringTable[constants[33]] = xorDecode("", "");
        stringTable[constants[34]] = xorDecode("", "");
        stringTable[constants[35]] = xorDecode("", "");
        stringTable[constants[36]] = decryptCipher("", "");
        stringTable[constants[37]] = decryptCipher("", "");
        stringTable[constants[38]] = decryptCipher("", "");
        stringTable[constants[39]] = decryptDes("", "");
        stringTable[constants[40]] = decryptCipher("", "");
        stringTable[constants[41]] = decryptDes("", "");
        stringTable[constants[42]] = decryptCipher("", "");
        stringTable[constants[43]] = decryptCipher("", "");
        stringTable[constants[44]] = decryptCipher("", "");
        stringTable[constants[45]] = xorDecode("", "");
        stringTable[constants[46]] = decryptDes("", "");
        stringTable[constants[47]] = xorDecode("", "");
        stringTable[constants[48]] = decryptDes("", "");
        stringTable[constants[49]] = xorDecode("", "");
        stringTable[constants[50]] = decryptDes("", "");
        stringTable[constants[51]] = decryptCipher("", "");
        stringTable[constants[52]] = decryptCipher("", "");
        stringTable[constants[53]] = decryptDes("", "");
        stringTable[constants[54]] = decryptCipher("", "");
        stringTable[constants[55]] = decryptCipher("", "");
        stringTable[constants[56]] = decryptCipher("", "");
        stringTable[constants[57]] = xorDecode("", "");
        stringTable[constants[58]] = decryptCipher("", "");
        stringTable[constants[59]] = decryptDes("", "");
        stringTable[constants[60]] = xorDecode("", "");
        stringTable[constants[61]] = decryptDes("", "");
        stringTable[constants[62]] = decryptDes("", "");
        stringTable[constants[63]] = decryptDes("", "");
        stringTable[constants[64]] = decryptDes("", "");
        stringTable[constants[65]] = xorDecode("", "");
        stringTable[constants[66]] = xorDecode("", "");
        stringTable[constants[67]] = decryptDes("", "");
        stringTable[constants[68]] = xorDecode("", "");
        stringTable[constants[69]] = decryptCipher("", "");
        stringTable[constants[70]] = decryptDes("", "");
        stringTable[constants[71]] = decryptDes("", "");
        stringTable[constants[72]] = decryptCipher("", "");
        stringTable[constants[73]] = decryptDes("", "");
        stringTable[constants[74]] = xorDecode("", "");
        stringTable[constants[75]] = decryptDes("", "");
        stringTable[constants[76]] = decryptDes("", "");
        stringTable[constants[77]] = decryptDes("", "");
        stringTable[constants[78]] = xorDecode("", "");
        stringTable[constants[79]] = xorDecode("", "");
        stringTable[constants[80]] = decryptDes("", "");
        stringTable[constants[81]] = decryptCipher("", "");
        stringTable[constants[82]] = decryptDes("", "");
        stringTable[constants[83]] = decryptCipher("", "");
        stringTable[constants[84]] = decryptDes("", "");
        stringTable[constants[85]] = decryptDes("", "");
        stringTable[constants[86]] = xorDecode("", "");
        stringTable[constants[87]] = decryptDes("", "");
        stringTable[constants[88]] = decryptCipher("", "");
        stringTable[constants[89]] = decryptCipher("", "");
        stringTable[constants[90]] = xorDecode("", "");
        stringTable[constants[91]] = decryptCipher("", "");
        stringTable[constants[92]] = xorDecode("", "");
        stringTable[constants[93]] = decryptCipher("", "");
        stringTable[constants[94]] = xorDecode("", "");
        stringTable[constants[95]] = decryptCipher("", "");
        stringTable[constants[96]] = decryptCipher("", "");
        stringTable[constants[97]] = decryptDes("", "");
        stringTable[constants[98]] = xorDecode("", "");
        stringTable[constants[99]] = decryptCipher("", "");
        stringTable[constants[100]] = xorDecode("", "");
        stringTable[constants[101]] = decryptDes("", "");
        stringTable[constants[102]] = xorDecode("", "");
        stringTable[constants[103]] = decryptDes("", "");
        stringTable[constants[104]] = decryptCipher("", "");
        stringTable[constants[105]] = xorDecode("", "");
        stringTable[constants[106]] = decryptDes("", "");
        stringTable[constants[107]] = xorDecode("", "");
        stringTable[constants[108]] = decryptCipher("", "");
        stringTable[constants[109]] = xorDecode("", "");
        stringTable[constants[110]] = decryptCipher("", "");
        stringTable[constants[111]] = decryptCipher("", "");
        stringTable[constants[112]] = decryptCipher("", "");
        stringTable[constants[113]] = decryptDes("", "");
        stringTable[constants[114]] = decryptDes("", "");
        stringTable[constants[115]] = xorDecode("", "");
        stringTable[constants[116]] = decryptDes("", "");
        stringTable[constants[117]] = decryptCipher("", "");
        stringTable[constants[118]] = decryptCipher("", "");
        stringTable[constants[119]] = xorDecode("", "");
        stringTable[constants[120]] = decryptCipher("", "");
        stringTable[constants[121]] = decryptCipher("", "");
        stringTable[constants[122]] = decryptCipher("", "");
        stringTable[constants[123]] = decryptCipher("", "");
        stringTable[constants[124]] = decryptDes("", "");
        stringTable[constants[125]] = decryptDes("", "");
    }

    /**
     * Chooses one action from the sender type, then the argument count, then the first argument.
     * If the sender is a Player, permission-checked subcommands apply, and any other input reopens
     * the main GUI. For every other sender, the same families run without permission checks, and
     * unknown input prints a configured list. Early returns give true after an error message.
     * Paths that finish normally fall through to the final return.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        // Splits player handling from every other kind of sender. Only the first half uses
        // hasPermission and the GUI calls, which need a Player.
        if (isNonZero((sender instanceof Player) ? 1 : 0))
        {
            // The cast cannot fail, because the test just above confirmed sender is a Player.
            Player p = (Player)sender;
            // A bare command with no arguments goes straight to the main menu for the player.
            if (isZero(args.length))
            {
                // MainGui.maingui takes the player and handles whatever it shows. This branch then
                // falls through to the shared return at the end.
                MainGui.maingui(p);
                "".length();
                if (((0x1B ^ 0x49) & ~(0xF9 ^ 0xAB)) != ((0x9C ^ 0xB8) & ~(0xAC ^ 0x88)))
                {
                    return ("   ".length() & ~"   ".length() & 1) != 0;
                }
            }
            else if (isEqual(args.length, constants[0]) && isNonZero(args[constants[1]].equals(stringTable[constants[1]]) ? 1 : 0))
            {
                // A one-argument subcommand whose name is stringTable[1]. The player must hold the
                // node in stringTable[0]. The four one-argument message subcommands share this
                // shape: on denial, one configured message and return true; on success, another
                // message and fall through.
                if (isZero(p.hasPermission(stringTable[constants[0]]) ? 1 : 0))
                {
                    // Main.getMessage receives a key from the table. Its return is sent to the
                    // player as is, with no placeholder replacement.
                    p.sendMessage(Main.getMessage(stringTable[constants[2]]));
                    // Returning true after the denial message tells Bukkit the command was
                    // handled, so no usage text is added to the denial.
                    return constants[0] != 0;
                }
                // Reached only when the permission check passed. The success message is the whole
                // effect of this subcommand.
                p.sendMessage(Main.getMessage(stringTable[constants[3]]));
                "".length();
                if (-(0x1F ^ 0x1B) >= 0)
                {
                    return ((0x74 ^ 0x50) & ~(0x78 ^ 0x5C) & 1) != 0;
                }
            }
            else if (isEqual(args.length, constants[0]) && isNonZero(args[constants[1]].equals(stringTable[constants[4]]) ? 1 : 0))
            {
                // Same shape as the branch above, with its own name, permission node and the two
                // messages at stringTable[5] through stringTable[7].
                if (isZero(p.hasPermission(stringTable[constants[5]]) ? 1 : 0))
                {
                    p.sendMessage(Main.getMessage(stringTable[constants[6]]));
                    return constants[0] != 0;
                }
                p.sendMessage(Main.getMessage(stringTable[constants[7]]));
                "".length();
                if (null != null)
                {
                    return ((0x74 ^ 0x13 ^ (0x71 ^ 7)) & (88 + 16 - 44 + 152 ^ 133 + 121 - 215 + 158 ^ -" ".length()) & 1) != 0;
                }
            }
            else if (isEqual(args.length, constants[0]) && isNonZero(args[constants[1]].equals(stringTable[constants[8]]) ? 1 : 0))
            {
                // Same pattern again, for the subcommand named in stringTable[8]. Its permission
                // node is in stringTable[9], and its messages are in stringTable[10] and
                // stringTable[11].
                if (isZero(p.hasPermission(stringTable[constants[9]]) ? 1 : 0))
                {
                    p.sendMessage(Main.getMessage(stringTable[constants[10]]));
                    return constants[0] != 0;
                }
                p.sendMessage(Main.getMessage(stringTable[constants[11]]));
                "".length();
                if (((0 + 108 - -52 + 52 ^ 130 + 158 - 272 + 181) & (36 + 36 - -5 + 135 ^ 169 + 14 - 40 + 54 ^ -" ".length())) != ((0xC ^ 0x6 ^ (0xB1 ^ 0x96)) & (106 + 60 - 127 + 98 ^ 124 + 159 - 191 + 72 ^ -" ".length())))
                {
                    return ((0xF3 ^ 0x8D ^ (0x79 ^ 0)) & (23 + 13 - -34 + 129 ^ 26 + 57 - 31 + 140 ^ -" ".length()) & 1) != 0;
                }
            }
            else if (isEqual(args.length, constants[0]) && isNonZero(args[constants[1]].equals(stringTable[constants[12]]) ? 1 : 0))
            {
                // Last of the permission-checked one-argument message subcommands, using
                // stringTable[12] through stringTable[15].
                if (isZero(p.hasPermission(stringTable[constants[13]]) ? 1 : 0))
                {
                    p.sendMessage(Main.getMessage(stringTable[constants[14]]));
                    return constants[0] != 0;
                }
                p.sendMessage(Main.getMessage(stringTable[constants[15]]));
                "".length();
                if (-"  ".length() >= 0)
                {
                    return ((0x10 ^ 0x16) & ~(4 ^ 2) & 1) != 0;
                }
            }
            else if (isEqual(args.length, constants[0]) && isNonZero(args[constants[1]].equals(stringTable[constants[16]]) ? 1 : 0))
            {
                // A one-argument subcommand with no permission check. It reads a string list from
                // the plugin config at the path in stringTable[17]. Bukkit's getStringList returns
                // an empty list for a missing path, so nothing would be sent then.
                Iterator<String> iterator = Main.inst.getConfig().getStringList(stringTable[constants[17]]).iterator();
                "".length();
                if (-" ".length() >= 0)
                {
                    return ("  ".length() & ("  ".length() ^ -" ".length()) & 1) != 0;
                }
                // Sends the list one line per message, in config order.
                while (!isZero(iterator.hasNext() ? 1 : 0))
                {
                    String line = iterator.next();
                    // Each line has every occurrence of one table string replaced by another
                    // before sending. The config lines themselves are not changed.
                    p.sendMessage(line.replace(stringTable[constants[18]], stringTable[constants[19]]));
                }
                "".length();
                if ((0xD5 ^ 0x93 ^ (0x73 ^ 0x31)) < 0)
                {
                    return ((0x61 ^ 2 ^ (0x47 ^ 0x35)) & (0x74 ^ 0x53 ^ (0xAE ^ 0x98) ^ -" ".length()) & 1) != 0;
                }
            }
            else if (isEqual(args.length, constants[2]) && isNonZero(args[constants[1]].equals(stringTable[constants[20]]) ? 1 : 0))
            {
                // The first two-argument family. args[1] is required by the argument count but is
                // not read in this branch or in the next two. Only the permission check and the
                // messages run.
                if (isZero(p.hasPermission(stringTable[constants[21]]) ? 1 : 0))
                {
                    p.sendMessage(Main.getMessage(stringTable[constants[22]]));
                    return constants[0] != 0;
                }
                p.sendMessage(Main.getMessage(stringTable[constants[23]]));
                "".length();
                if (null != null)
                {
                    return ("  ".length() & ~"  ".length() & 1) != 0;
                }
            }
            else if (isEqual(args.length, constants[2]) && isNonZero(args[constants[1]].equals(stringTable[constants[24]]) ? 1 : 0))
            {
                // Same two-argument shape, with its name in stringTable[24], its permission in
                // stringTable[25] and its messages in stringTable[26] and stringTable[27].
                if (isZero(p.hasPermission(stringTable[constants[25]]) ? 1 : 0))
                {
                    p.sendMessage(Main.getMessage(stringTable[constants[26]]));
                    return constants[0] != 0;
                }
                p.sendMessage(Main.getMessage(stringTable[constants[27]]));
                "".length();
                if ("  ".length() >= "   ".length())
                {
                    return ((0xEC ^ 0xC0 ^ (0xDC ^ 0xBA)) & (0x98 ^ 0x97 ^ (0xFC ^ 0xB9) ^ -" ".length()) & 1) != 0;
                }
            }
            else if (isEqual(args.length, constants[2]) && isNonZero(args[constants[1]].equals(stringTable[constants[28]]) ? 1 : 0))
            {
                // Same two-argument shape, using stringTable[28] through stringTable[31]. args[1]
                // is again ignored.
                if (isZero(p.hasPermission(stringTable[constants[29]]) ? 1 : 0))
                {
                    p.sendMessage(Main.getMessage(stringTable[constants[30]]));
                    return constants[0] != 0;
                }
                p.sendMessage(Main.getMessage(stringTable[constants[31]]));
                "".length();
                if (-" ".length() > ((0x33 ^ 0x63) & ~(0x5C ^ 0xC)))
                {
                    return ((0x5A ^ 0x67) & ~(0x64 ^ 0x59) & 1) != 0;
                }
            }
            else if (isEqual(args.length, constants[2]) && isNonZero(args[constants[1]].equals(stringTable[constants[32]]) ? 1 : 0))
            {
                // The reset subcommand, where args[1] is the player name. The permission check
                // comes before any lookup or change, so a denied player changes nothing.
                if (isZero(p.hasPermission(stringTable[constants[33]]) ? 1 : 0))
                {
                    p.sendMessage(Main.getMessage(stringTable[constants[34]]));
                    return constants[0] != 0;
                }
                // Looked up before the reset so the target can be told if they are online.
                // getPlayerExact returns null when no online player has that name.
                final Player target = Bukkit.getPlayerExact(args[constants[0]]);
                // The reset is keyed by the name string, not by the Player, so it runs even when
                // the named player is offline.
                Main.resetGemsPlayer(args[constants[0]]);
                // An offline target just gets no message. The sender's confirmation below is sent
                // either way.
                if (isNotNull(target))
                {
                    target.sendMessage(Main.getMessage(stringTable[constants[35]]));
                }
                p.sendMessage(Main.getMessage(stringTable[constants[36]]));
                "".length();
                if (null != null)
                {
                    return ((0x20 ^ 0x2A) & ~(0x1D ^ 0x17) & 1) != 0;
                }
            }
            else if (isEqual(args.length, constants[3]) && isNonZero(args[constants[1]].equals(stringTable[constants[37]]) ? 1 : 0))
            {
                // The add subcommand, /cmd <name> <amount>. Checks run in order: permission,
                // integer format, non-negative, then the cap. Only after all four does the gem
                // count change.
                if (isZero(p.hasPermission(stringTable[constants[38]]) ? 1 : 0))
                {
                    p.sendMessage(Main.getMessage(stringTable[constants[39]]));
                    return constants[0] != 0;
                }
                // IntUtil.isInt guards the parse below, so Integer.parseInt is called only after
                // this check has passed for args[2].
                if (isZero(IntUtil.isInt(args[constants[2]]) ? 1 : 0))
                {
                    p.sendMessage(Main.getMessage(stringTable[constants[40]]));
                    return constants[0] != 0;
                }
                final int amount = Integer.parseInt(args[constants[2]]);
                // Rejects values below 0. An amount of 0 continues and adds nothing.
                if (isNegative(amount))
                {
                    p.sendMessage(Main.getMessage(stringTable[constants[41]]));
                    return constants[0] != 0;
                }
                final Player target = Bukkit.getPlayerExact(args[constants[0]]);
                // The (long) cast makes the sum a long, so a large current count plus a large
                // amount cannot wrap to a negative int. For example, 2,000,000,000 + 500,000,000
                // stays 2,500,000,000 and compares as greater than a cap of 1,000,000.
                // Long.compare(...) > 0 rejects only a strictly larger sum, so reaching the cap
                // exactly is allowed.
                if (isGreater(Long.compare(Main.getGemsPlayer(args[constants[0]]) + (long) amount, Main.getCfg().getInt(stringTable[constants[42]])), 0))
                {
                    p.sendMessage(Main.getMessage(stringTable[constants[43]]));
                    return constants[0] != 0;
                }
                // The count is changed by name, so offline players are credited as well. The rest
                // of the branch only notifies.
                Main.addGemsPlayer(args[constants[0]], amount);
                if (isNotNull(target))
                {
                    // Only an online target reaches this point. The menu refresh depends on what
                    // that player currently has open.
                    if (isNotNull(target.getOpenInventory()))
                    {
                        final String title = target.getOpenInventory().getTitle();
                        // If the open view's title equals the GUI title from stringTable[44],
                        // MainGui.rewardsmenu is called. Otherwise, if it matches the title in
                        // stringTable[45], MainGui.QuestsMenu is called. Any other open view is
                        // left alone.
                        if (isNonZero(title.equals(Main.getMessageGui(stringTable[constants[44]])) ? 1 : 0))
                        {
                            MainGui.rewardsmenu(target);
                            "".length();
                            if (((0x4E ^ 0x53 ^ (0x6C ^ 0x57)) & (18 + 119 - 123 + 130 ^ 86 + 139 - 219 + 176 ^ -" ".length())) != 0)
                            {
                                return ((69 + 87 - -70 + 29 ^ 173 + 133 - 251 + 122) & (0x78 ^ 0x6F ^ (0x5B ^ 2) ^ -" ".length()) & 1) != 0;
                            }
                        }
                        else if (isNonZero(title.equals(Main.getMessageGui(stringTable[constants[45]])) ? 1 : 0))
                        {
                            MainGui.QuestsMenu(target);
                        }
                    }
                    // Every occurrence of the token in stringTable[47] is replaced with the
                    // amount's decimal text, so an amount of 25 yields "25". Here the message
                    // follows the menu call. In the remove branch it comes first.
                    target.sendMessage(Main.getMessage(stringTable[constants[46]]).replace(stringTable[constants[47]], String.valueOf(new StringBuilder().append(amount))));
                }
                // The sender's confirmation is sent whether or not the target was online.
                p.sendMessage(Main.getMessage(stringTable[constants[48]]));
                "".length();
                if ((0x2F ^ 0x2B) <= 0)
                {
                    return ((0xF6 ^ 0xAE) & ~(0x67 ^ 0x3F) & 1) != 0;
                }
            }
            else if (isEqual(args.length, constants[3]) && isNonZero(args[constants[1]].equals(stringTable[constants[49]]) ? 1 : 0))
            {
                // The remove subcommand. It has the same permission, format and sign checks as
                // add, but no cap check, so any non-negative amount goes to Main.removeGemsPlayer.
                if (isZero(p.hasPermission(stringTable[constants[50]]) ? 1 : 0))
                {
                    p.sendMessage(Main.getMessage(stringTable[constants[51]]));
                    return constants[0] != 0;
                }
                if (isZero(IntUtil.isInt(args[constants[2]]) ? 1 : 0))
                {
                    p.sendMessage(Main.getMessage(stringTable[constants[52]]));
                    return constants[0] != 0;
                }
                final int amount = Integer.parseInt(args[constants[2]]);
                if (isNegative(amount))
                {
                    p.sendMessage(Main.getMessage(stringTable[constants[53]]));
                    return constants[0] != 0;
                }
                final Player target = Bukkit.getPlayerExact(args[constants[0]]);
                // Called before the online check, so offline names are debited too. What happens
                // when the amount exceeds the current count is left to Main.removeGemsPlayer.
                Main.removeGemsPlayer(args[constants[0]], amount);
                if (isNotNull(target))
                {
                    // Unlike add and set, the target is messaged before the menu refresh rather
                    // than after it.
                    target.sendMessage(Main.getMessage(stringTable[constants[54]]).replace(stringTable[constants[55]], String.valueOf(new StringBuilder().append(amount))));
                    if (isNotNull(target.getOpenInventory()))
                    {
                        final String title = target.getOpenInventory().getTitle();
                        // The same two-title test as in add, using the titles in stringTable[56]
                        // and stringTable[57].
                        if (isNonZero(title.equals(Main.getMessageGui(stringTable[constants[56]])) ? 1 : 0))
                        {
                            MainGui.rewardsmenu(target);
                            "".length();
                            if (null != null)
                            {
                                return ("   ".length() & ("   ".length() ^ -" ".length()) & 1) != 0;
                            }
                        }
                        else if (isNonZero(title.equals(Main.getMessageGui(stringTable[constants[57]])) ? 1 : 0))
                        {
                            MainGui.QuestsMenu(target);
                        }
                    }
                }
                p.sendMessage(Main.getMessage(stringTable[constants[58]]));
                "".length();
                if (" ".length() != " ".length())
                {
                    return ((0x7C ^ 0x6C) & ~(0xB ^ 0x1B) & 1) != 0;
                }
            }
            else if (isEqual(args.length, constants[3]) && isNonZero(args[constants[1]].equals(stringTable[constants[59]]) ? 1 : 0))
            {
                // The set subcommand, which replaces the count with the given amount. It follows
                // the same check order as add, but the cap is applied to the amount alone.
                if (isZero(p.hasPermission(stringTable[constants[60]]) ? 1 : 0))
                {
                    p.sendMessage(Main.getMessage(stringTable[constants[61]]));
                    return constants[0] != 0;
                }
                if (isZero(IntUtil.isInt(args[constants[2]]) ? 1 : 0))
                {
                    p.sendMessage(Main.getMessage(stringTable[constants[62]]));
                    return constants[0] != 0;
                }
                final int amount = Integer.parseInt(args[constants[2]]);
                if (isNegative(amount))
                {
                    p.sendMessage(Main.getMessage(stringTable[constants[63]]));
                    return constants[0] != 0;
                }
                final Player target = Bukkit.getPlayerExact(args[constants[0]]);
                // No current count is involved. With a configured maximum of 1000, an amount of
                // 1000 is accepted and 1001 is refused with the message in stringTable[65].
                if (isGreater(amount, Main.getCfg().getInt(stringTable[constants[64]])))
                {
                    p.sendMessage(Main.getMessage(stringTable[constants[65]]));
                    return constants[0] != 0;
                }
                // Overwrites the stored count for the name, whether or not the player is online.
                Main.setGemsPlayer(args[constants[0]], amount);
                if (isNotNull(target))
                {
                    target.sendMessage(Main.getMessage(stringTable[constants[66]]).replace(stringTable[constants[67]], String.valueOf(new StringBuilder().append(amount))));
                    if (isNotNull(target.getOpenInventory()))
                    {
                        final String title = target.getOpenInventory().getTitle();
                        // Reopens the rewards menu or the quests menu when their titles match the
                        // target's open view, as in the add and remove branches.
                        if (isNonZero(title.equals(Main.getMessageGui(stringTable[constants[68]])) ? 1 : 0))
                        {
                            MainGui.rewardsmenu(target);
                            "".length();
                            if (-"   ".length() >= 0)
                            {
                                return ((0x27 ^ 0x55 ^ (0xDD ^ 0xA3)) & (0x5F ^ 0x78 ^ (0xC ^ 0x27) ^ -" ".length()) & 1) != 0;
                            }
                        }
                        else if (isNonZero(title.equals(Main.getMessageGui(stringTable[constants[69]])) ? 1 : 0))
                        {
                            MainGui.QuestsMenu(target);
                        }
                    }
                }
                p.sendMessage(Main.getMessage(stringTable[constants[70]]));
                "".length();
                if (" ".length() < 0)
                {
                    return ((0x4B ^ 0x1E) & ~(0xCB ^ 0x9E) & 1) != 0;
                }
            }
            else
            {
                // Any player input that matched no subcommand, including a right name with the
                // wrong argument count, opens the main menu instead of showing an error.
                MainGui.maingui(p);
                "".length();
                if ("   ".length() <= ((0x52 ^ 0x47) & ~(0xBA ^ 0xAF)))
                {
                    return ((2 ^ 0x1B) & ~(0xA3 ^ 0xBA) & 1) != 0;
                }
            }
        }
        else if (isZero(args.length))
        {
            // Non-player senders with no arguments get a configured line list from the path in
            // stringTable[71], with one table string replaced in each line.
            Iterator<String> iterator = Main.inst.getConfig().getStringList(stringTable[constants[71]]).iterator();
            "".length();
            if ("   ".length() == 0)
            {
                return ((18 + 76 - 31 + 102 ^ 160 + 131 - 130 + 28) & (71 + 128 - 137 + 107 ^ 121 + 175 - 277 + 158 ^ -" ".length()) & 1) != 0;
            }
            while (!isZero(iterator.hasNext() ? 1 : 0))
            {
                String line = iterator.next();
                sender.sendMessage(line.replace(stringTable[constants[72]], stringTable[constants[73]]));
            }
            "".length();
            if (-"  ".length() >= 0)
            {
                return ((0x51 ^ 0xB) & ~(0x6A ^ 0x30) & 1) != 0;
            }
        }
        else if (isEqual(args.length, constants[0]) && isNonZero(args[constants[1]].equals(stringTable[constants[74]]) ? 1 : 0))
        {
            // From here on, for non-players, there are no permission checks. Each one-argument
            // subcommand sends a single configured message.
            sender.sendMessage(Main.getMessage(stringTable[constants[75]]));
            "".length();
            if (" ".length() <= 0)
            {
                return ((0xF ^ 0x23 ^ (0xCE ^ 0xA2)) & (0x41 ^ 0x5E ^ (0x33 ^ 0x6C) ^ -" ".length()) & 1) != 0;
            }
        }
        else if (isEqual(args.length, constants[0]) && isNonZero(args[constants[1]].equals(stringTable[constants[76]]) ? 1 : 0))
        {
            // Another one-argument message for non-player senders, keyed by stringTable[77].
            sender.sendMessage(Main.getMessage(stringTable[constants[77]]));
            "".length();
            if ((0x3B ^ 0x3F) < " ".length())
            {
                return ((0x18 ^ 0x3C) & ~(0xE5 ^ 0xC1) & 1) != 0;
            }
        }
        else if (isEqual(args.length, constants[0]) && isNonZero(args[constants[1]].equals(stringTable[constants[78]]) ? 1 : 0))
        {
            // Another one-argument message for non-player senders, keyed by stringTable[79].
            sender.sendMessage(Main.getMessage(stringTable[constants[79]]));
            "".length();
            if (" ".length() < 0)
            {
                return ((0x2D ^ 0x44 ^ (6 ^ 0x23)) & (64 + 182 - 234 + 195 ^ 129 + 1 - 102 + 103 ^ -" ".length()) & 1) != 0;
            }
        }
        else if (isEqual(args.length, constants[0]) && isNonZero(args[constants[1]].equals(stringTable[constants[80]]) ? 1 : 0))
        {
            // The last of the non-player one-argument message subcommands, keyed by
            // stringTable[81].
            sender.sendMessage(Main.getMessage(stringTable[constants[81]]));
            "".length();
            if ("  ".length() <= 0)
            {
                return ((0xA8 ^ 0xB0) & ~(0x37 ^ 0x2F) & ~((0x65 ^ 6) & ~(0x3E ^ 0x5D)) & 1) != 0;
            }
        }
        else if (isEqual(args.length, constants[0]) && isNonZero(args[constants[1]].equals(stringTable[constants[82]]) ? 1 : 0))
        {
            // The non-player counterpart of the player's list subcommand, reading its own config
            // path in stringTable[83].
            Iterator<String> iterator = Main.inst.getConfig().getStringList(stringTable[constants[83]]).iterator();
            "".length();
            if ("  ".length() == -" ".length())
            {
                return ((0x82 ^ 0x98) & ~(0x9E ^ 0x84) & 1) != 0;
            }
            while (!isZero(iterator.hasNext() ? 1 : 0))
            {
                String line = iterator.next();
                // Each config line is sent with every occurrence of stringTable[84] replaced by
                // stringTable[85].
                sender.sendMessage(line.replace(stringTable[constants[84]], stringTable[constants[85]]));
            }
            "".length();
            if (((0xAB ^ 0x9A) & ~(0x57 ^ 0x66)) != 0)
            {
                return ((0x90 ^ 0xB2) & ~(0x16 ^ 0x34) & 1) != 0;
            }
        }
        else if (isEqual(args.length, constants[2]) && isNonZero(args[constants[1]].equals(stringTable[constants[86]]) ? 1 : 0))
        {
            // A non-player two-argument message subcommand. args[1] is not read, and neither is it
            // in the next two branches.
            sender.sendMessage(Main.getMessage(stringTable[constants[87]]));
            "".length();
            if (((5 + 102 - 65 + 93 ^ 130 + 104 - 165 + 102) & (0x1A ^ 0x69 ^ (0x2D ^ 0x72) ^ -" ".length())) >= "  ".length())
            {
                return ((0x2E ^ 0x6A ^ (0x8E ^ 0xC0)) & (0x50 ^ 0x13 ^ (0x47 ^ 0xE) ^ -" ".length()) & 1) != 0;
            }
        }
        else if (isEqual(args.length, constants[2]) && isNonZero(args[constants[1]].equals(stringTable[constants[88]]) ? 1 : 0))
        {
            // A two-argument message for non-player senders, keyed by stringTable[89].
            sender.sendMessage(Main.getMessage(stringTable[constants[89]]));
            "".length();
            if ("  ".length() == 0)
            {
                return ((0x7B ^ 0x53) & ~(0xEC ^ 0xC4) & 1) != 0;
            }
        }
        else if (isEqual(args.length, constants[2]) && isNonZero(args[constants[1]].equals(stringTable[constants[90]]) ? 1 : 0))
        {
            // A two-argument message for non-player senders, keyed by stringTable[91].
            sender.sendMessage(Main.getMessage(stringTable[constants[91]]));
            "".length();
            if (null != null)
            {
                return ((0x74 ^ 0x2C) & ~(9 ^ 0x51) & 1) != 0;
            }
        }
        else if (isEqual(args.length, constants[2]) && isNonZero(args[constants[1]].equals(stringTable[constants[92]]) ? 1 : 0))
        {
            // The non-player reset. The lookup happens before the reset so an online target can be
            // told. The reset runs for any name, including offline ones.
            final Player target = Bukkit.getPlayerExact(args[constants[0]]);
            Main.resetGemsPlayer(args[constants[0]]);
            if (isNotNull(target))
            {
                target.sendMessage(Main.getMessage(stringTable[constants[93]]));
            }
            sender.sendMessage(Main.getMessage(stringTable[constants[94]]));
            "".length();
            if (null != null)
            {
                return ((89 + 19 - -23 + 1 ^ 8 + 22 - -125 + 20) & (0xAC ^ 0x92 ^ (0xBC ^ 0xA9) ^ -" ".length()) & 1) != 0;
            }
        }
        else if (isEqual(args.length, constants[3]) && isNonZero(args[constants[1]].equals(stringTable[constants[95]]) ? 1 : 0))
        {
            // The non-player add, with the same format, sign and cap checks as the player version
            // but no permission check.
            if (isZero(IntUtil.isInt(args[constants[2]]) ? 1 : 0))
            {
                sender.sendMessage(Main.getMessage(stringTable[constants[96]]));
                return constants[0] != 0;
            }
            final int amount = Integer.parseInt(args[constants[2]]);
            if (isNegative(amount))
            {
                sender.sendMessage(Main.getMessage(stringTable[constants[97]]));
                return constants[0] != 0;
            }
            final Player target = Bukkit.getPlayerExact(args[constants[0]]);
            // The same long-based cap test as the player add. The sum of the current count and the
            // amount must not exceed the configured int at stringTable[98].
            if (isGreater(Long.compare(Main.getGemsPlayer(args[constants[0]]) + (long) amount, Main.getCfg().getInt(stringTable[constants[98]])), 0))
            {
                sender.sendMessage(Main.getMessage(stringTable[constants[99]]));
                return constants[0] != 0;
            }
            // The credit is applied by name before any notification, so an offline name is still
            // credited.
            Main.addGemsPlayer(args[constants[0]], amount);
            if (isNotNull(target))
            {
                if (isNotNull(target.getOpenInventory()))
                {
                    final String title = target.getOpenInventory().getTitle();
                    if (isNonZero(title.equals(Main.getMessageGui(stringTable[constants[100]])) ? 1 : 0))
                    {
                        MainGui.rewardsmenu(target);
                        "".length();
                        if (null != null)
                        {
                            return ((5 + 188 - 56 + 73 ^ 42 + 90 - 40 + 48) & (5 ^ 0x34 ^ (0x60 ^ 0xF) ^ -" ".length()) & 1) != 0;
                        }
                    }
                    else if (isNonZero(title.equals(Main.getMessageGui(stringTable[constants[101]])) ? 1 : 0))
                    {
                        MainGui.QuestsMenu(target);
                    }
                }
                // The target is notified after the menu refresh. The amount replaces the token in
                // stringTable[103].
                target.sendMessage(Main.getMessage(stringTable[constants[102]]).replace(stringTable[constants[103]], String.valueOf(new StringBuilder().append(amount))));
            }
            sender.sendMessage(Main.getMessage(stringTable[constants[104]]));
            "".length();
            if ("   ".length() == "  ".length())
            {
                return ((0x8B ^ 0xB2 ^ (0xC3 ^ 0xAF)) & (0x6F ^ 0x4A ^ (0xD6 ^ 0xA6) ^ -" ".length()) & 1) != 0;
            }
        }
        else if (isEqual(args.length, constants[3]) && isNonZero(args[constants[1]].equals(stringTable[constants[105]]) ? 1 : 0))
        {
            // The non-player remove, with no permission check and no cap check, like the player
            // remove.
            if (isZero(IntUtil.isInt(args[constants[2]]) ? 1 : 0))
            {
                sender.sendMessage(Main.getMessage(stringTable[constants[106]]));
                return constants[0] != 0;
            }
            final int amount = Integer.parseInt(args[constants[2]]);
            if (isNegative(amount))
            {
                sender.sendMessage(Main.getMessage(stringTable[constants[107]]));
                return constants[0] != 0;
            }
            final Player target = Bukkit.getPlayerExact(args[constants[0]]);
            // The debit runs before the online check, so it applies to offline names.
            Main.removeGemsPlayer(args[constants[0]], amount);
            if (isNotNull(target))
            {
                if (isNotNull(target.getOpenInventory()))
                {
                    final String title = target.getOpenInventory().getTitle();
                    if (isNonZero(title.equals(Main.getMessageGui(stringTable[constants[108]])) ? 1 : 0))
                    {
                        MainGui.rewardsmenu(target);
                        "".length();
                        if ("  ".length() < 0)
                        {
                            return ((90 + 17 - 35 + 57 ^ 41 + 91 - 28 + 86) & (20 + 97 - 92 + 111 ^ 44 + 43 - -14 + 82 ^ -" ".length()) & 1) != 0;
                        }
                    }
                    else if (isNonZero(title.equals(Main.getMessageGui(stringTable[constants[109]])) ? 1 : 0))
                    {
                        MainGui.QuestsMenu(target);
                    }
                }
                // Unlike the player remove, this branch messages the target after the menu refresh
                // rather than before.
                target.sendMessage(Main.getMessage(stringTable[constants[110]]).replace(stringTable[constants[111]], String.valueOf(new StringBuilder().append(amount))));
            }
            sender.sendMessage(Main.getMessage(stringTable[constants[112]]));
            "".length();
            if (null != null)
            {
                return ((0xCD ^ 0x8D ^ (0x14 ^ 0x5C)) & (0xEC ^ 0xB9 ^ (0xF8 ^ 0xA5) ^ -" ".length()) & 1) != 0;
            }
        }
        else if (isEqual(args.length, constants[3]) && isNonZero(args[constants[1]].equals(stringTable[constants[113]]) ? 1 : 0))
        {
            // The non-player set. Only the amount is compared with the configured maximum at
            // stringTable[116].
            if (isZero(IntUtil.isInt(args[constants[2]]) ? 1 : 0))
            {
                sender.sendMessage(Main.getMessage(stringTable[constants[114]]));
                return constants[0] != 0;
            }
            final int amount = Integer.parseInt(args[constants[2]]);
            if (isNegative(amount))
            {
                sender.sendMessage(Main.getMessage(stringTable[constants[115]]));
                return constants[0] != 0;
            }
            final Player target = Bukkit.getPlayerExact(args[constants[0]]);
            if (isGreater(amount, Main.getCfg().getInt(stringTable[constants[116]])))
            {
                sender.sendMessage(Main.getMessage(stringTable[constants[117]]));
                return constants[0] != 0;
            }
            // Overwrites the stored count for the name. The target, if online, gets the amount
            // inside the message at stringTable[120].
            Main.setGemsPlayer(args[constants[0]], amount);
            if (isNotNull(target))
            {
                if (isNotNull(target.getOpenInventory()))
                {
                    final String title = target.getOpenInventory().getTitle();
                    if (isNonZero(title.equals(Main.getMessageGui(stringTable[constants[118]])) ? 1 : 0))
                    {
                        MainGui.rewardsmenu(target);
                        "".length();
                        if (null != null)
                        {
                            return ((0xD8 ^ 0x80) & ~(0xD4 ^ 0x8C) & 1) != 0;
                        }
                    }
                    else if (isNonZero(title.equals(Main.getMessageGui(stringTable[constants[119]])) ? 1 : 0))
                    {
                        MainGui.QuestsMenu(target);
                    }
                }
                target.sendMessage(Main.getMessage(stringTable[constants[120]]).replace(stringTable[constants[121]], String.valueOf(new StringBuilder().append(amount))));
            }
            sender.sendMessage(Main.getMessage(stringTable[constants[122]]));
            "".length();
            if ("  ".length() < 0)
            {
                return ((0xFF ^ 0x8F ^ (0x2D ^ 0x3C)) & (0xCF ^ 0xA3 ^ (0xB3 ^ 0xBE) ^ -" ".length()) & 1) != 0;
            }
        }
        else
        {
            // Unmatched non-player input prints another configured list, from the path in
            // stringTable[123], instead of opening a GUI.
            Iterator<String> iterator = Main.inst.getConfig().getStringList(stringTable[constants[123]]).iterator();
            "".length();
            if (-(0x40 ^ 0x53 ^ (0xAC ^ 0xBA)) >= 0)
            {
                return ((0x40 ^ 0x50 ^ (0x21 ^ 0x2B)) & (43 + 29 - 46 + 111 ^ 67 + 132 - 59 + 7 ^ -" ".length()) & 1) != 0;
            }
            while (!isZero(iterator.hasNext() ? 1 : 0))
            {
                String line = iterator.next();
                sender.sendMessage(line.replace(stringTable[constants[124]], stringTable[constants[125]]));
            }
        }
        // Reached by every path that did not return early, and it yields false, because
        // constants[1] is 0. Bukkit reacts to a false return by sending the command's usage text
        // to the sender.
        return constants[1] != 0;
    }

    /**
     * Like decryptCipher, except that the digest is cut to constants[8], which is 8 bytes, and
     * used as a DES key with the "DES" transformation. Arrays.copyOf keeps the first 8 bytes of a
     * longer digest and would zero-pad a shorter one. Any failure prints a stack trace and returns
     * null, which leaves that stringTable slot null.
     */
    private static String decryptDes(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            // "DES" alone leaves the mode and padding to the provider's defaults, so the
            // ciphertext must have been produced with those same defaults.
            Cipher cipher = Cipher.getInstance("DES");
            // The same decrypt mode, 2, as in decryptCipher.
            cipher.init(constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Guards getPlayerExact results, which are null for names not online, and getOpenInventory
     * results before calling methods on them.
     */
    private static boolean isNotNull(Object o)
    {
        return (o != null);
    }
}
