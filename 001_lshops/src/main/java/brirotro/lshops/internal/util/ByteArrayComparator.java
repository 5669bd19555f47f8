/*
 * Compares two byte arrays lexicographically by signed byte value, returning constants[1],
 * constants[2] or constants[0] for less, greater or equal. The class is a static utility whose
 * constructor always throws. A static initializer fills the constants table and then the messages
 * table, whose single entry is built by xorDecode and used only as the constructor's error text.
 */
package brirotro.lshops.internal.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class ByteArrayComparator {

    private static String[] messages;
    private static int[] constants;

    static {
        initConstants();
        initMessages();
    }

    public static int compare(byte[] a, byte[] b) {
        int al = a.length;
        int bl = b.length;
        // Walks only the shared prefix, up to the shorter length; bytes compare as signed Java
        // values, so (byte) 0x80, which is -128, sorts before 0x01.
        for (int i = constants[0], min = Math.min(al, bl); isLess(i, min); i++) {
            byte c1 = a[i];
            byte c2 = b[i];
            if (isLess(c1, c2)) {
                return constants[1];
            } else if (isGreater(c1, c2)) {
                return constants[2];
            }
            "".length();
        }
        // When the shared prefix is equal, the shorter array sorts first: {1} against {1, 0}
        // returns constants[1], which is -1.
        if (isLess(al, bl)) {
            return constants[1];
        }
        if (isGreater(al, bl)) {
            return constants[2];
        }
        return constants[0];
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    private ByteArrayComparator() {
        super();
        // Throwing here blocks instantiation, even through reflection that gets past the private
        // modifier.
        throw new InstantiationError(messages[constants[0]]);
    }

    private static boolean isGreater(int n, int n2) {
        return n > n2;
    }

    // constants[0] evaluates to 0, constants[1] to -1, constants[2] to 1
    private static void initConstants() {
        constants = new int[3];
        constants[0] = ((0x46 ^ 0xd) << " ".length() ^ 118 + 23 - 43 + 49)
                << (" ".length() << (" ".length() << " ".length())) & ((147 + 60 - 118 + 68
                ^ (0x62 ^ 0x71) << "   ".length()) << (" ".length() << (" ".length() << " ".length())) ^ -" ".length());
        constants[1] = -" ".length();
        constants[2] = " ".length();
    }

    private static void initMessages() {
        ByteArrayComparator.messages = new String[constants[2]];
        ByteArrayComparator.messages[constants[0]] = ByteArrayComparator.xorDecode("", "");
    }

    // Base64-decodes the first argument and XORs it with the repeating key
    private static String xorDecode(String s, String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = ByteArrayComparator.constants[0];
        for (int length = s.toCharArray().length, i = ByteArrayComparator.constants[0]; isLess(i, length); i++) {
            final char c = s.toCharArray()[i];
            // The key index wraps with modulo, so a key shorter than the decoded text is reused
            // from its start.
            sb.append((char)(c ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            "".length();
            if (-((0x1e ^ 0xd) << "   ".length() ^ 85 + 49 - 2 + 25) >= 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }
}
