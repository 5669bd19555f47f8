/*
 * Builds click and hover decorators for chat messages, each a SimpleChatDecorator that pairs an
 * enum action with a text under a fixed property name. The two property names and the hover line
 * separator are computed once, in the static block, through the two private decoding helpers. This
 * happens before either factory method can run, and every decorator of a kind shares these values.
 */
package brirotro.lshops.library.messages.advanced;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.library.messages.advanced.enums.Click;
import brirotro.lshops.library.messages.advanced.enums.Hover;

public final class DecorationFactory {

    // Base64-decodes the input and XORs it with the repeating key
    private static String decodeXor(final String str, final String key) {
        String base64 = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] charArray = key.toCharArray();
        int j = 0;
        char[] charArray2;
        // Walks the decoded text one char at a time while j cycles through the key, so with a
        // 3-char key the fifth char (j = 4) is XORed with key char 4 % 3 = 1.
        for (int length = (charArray2 = base64.toCharArray()).length, i = 0; i < length; ++i) {
            char c = charArray2[i];
            stringBuilder.append((char)(c ^ charArray[j % charArray.length]));
            ++j;
        }
        return String.valueOf(stringBuilder);
    }

    // Base64-decodes the input and decrypts it with DES, keyed by the first 8 bytes of the key's digest
    private static String decryptDes(final String des, final String keys) {
        try {
            // The key bytes are the digest of the key string, cut or zero-padded to the 8 bytes a
            // DES key takes.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keys.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(des.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // Any failure in the digest, the cipher or the Base64 input is printed and turned into
            // a null result, so the constant set from it becomes null instead of the class failing
            // to load.
            e.printStackTrace();
            return null;
        }
    }

    public static SimpleChatDecorator<Click> clickOf(final Click click, final String str) {
        // The text is passed through unchanged; only the property name and enum type differ from
        // hoverOf.
        return new SimpleChatDecorator<Click>(str, CLICK_PROPERTY, click);
    }

    public static SimpleChatDecorator<Hover> hoverOf(final Hover hover, final String... lines) {
        // Lines are joined with the shared delimiter, so hoverOf(h, "a", "b") stores a, then the
        // delimiter, then b as one text, and a call with no lines stores an empty string.
        return new SimpleChatDecorator<Hover>(String.join(HOVER_DELIMITER, lines), HOVER_PROPERTY, hover);
    }

    private DecorationFactory() {
        // Throwing here also blocks creating an instance through reflection, so the class is used
        // only through its static methods.
        throw new UnsupportedOperationException();
    }

    //consts
    private static final String CLICK_PROPERTY;
    private static final String HOVER_DELIMITER;
    private static final String HOVER_PROPERTY;

    static {
        CLICK_PROPERTY = decodeXor("", "");
        HOVER_DELIMITER = decryptDes("", "");
        HOVER_PROPERTY = decryptDes("", "");
    }
}
