/*
 * Prepends one element to an array of strings or byte arrays, returning a new array one slot
 * longer. A static initializer fills a shared table of small integer constants and then an
 * error-message table, which the merge methods and the private constructor index into.
 */
package brirotro.lshops.internal.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class KeyMergeUtil {
  private static String[] errorMessages;
  private static int[] constants;

  static {
    // initErrorMessages reads constants for its array size and index, so this call must come
    // first.
    initConstants();
    initErrorMessages();
  }

    public static String[] merge(String first, String[] rest) {
        // With rest of length 2, merged has length 3: first lands at index 0 and rest fills
        // indices 1 and 2.
        var merged = new String[rest.length + constants[1]];

        merged[constants[0]] = first;
        System.arraycopy(rest, constants[0], merged, constants[1], rest.length);
        return merged;
    }

    public static byte[][] merge(byte[] first, byte[][] rest) {
        // Same layout as the String overload; arraycopy copies only the references, so the inner
        // byte arrays are shared with the caller.
        var merged = new byte[rest.length + constants[1]][];

        merged[constants[0]] = first;
        System.arraycopy(rest, constants[0], merged, constants[1], rest.length);
        return merged;
    }

  private static String decrypt(final String message, final String key) {
    try {
      // The key's digest is cut to 8 bytes, the DES key length.
      final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[2]), "DES");
      final Cipher instance = Cipher.getInstance("DES");
      instance.init(constants[3], secretKeySpec);

      return new String(instance.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  private KeyMergeUtil() {
    // Throwing here stops instances from being created, even through reflection.
    throw new InstantiationError(errorMessages[constants[0]]);
  }

  // Evaluates to {0, 1, 8, 2}; index 3 is Cipher.DECRYPT_MODE
  private static void initConstants() {
    constants = new int[4];
    constants[0] = (0x2B ^ 0x22 ^ (0x58 ^ 0x53) << "   ".length()) & ((8  ^ 0x39) << (" ".length() << " ".length()) ^ 29 + 15 - -99 + 6  ^ -" ".length());
    constants[1] = " ".length();
    constants[2] = " ".length() << "   ".length();
    constants[3] = " ".length() << " ".length();
  }

  private static void initErrorMessages() {
    errorMessages = new String[constants[1]];
    errorMessages[constants[0]] = KeyMergeUtil.decrypt("", "");
  }
}
