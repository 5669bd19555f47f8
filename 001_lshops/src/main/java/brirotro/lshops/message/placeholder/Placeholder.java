/*
 * Pairs a name with an object and a replacement string that callers substitute for that name. The
 * replacement starts as the object's toString and can be recomputed through objectToString or set
 * directly. When the class loads, a static block fills a seven-slot string table through three
 * decoding helpers. That table supplies the constructor's and objectToString's null-check messages
 * and the fragments of toString. equals and hashCode both cover name, object and replaced.
 */
package brirotro.lshops.message.placeholder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.NonNull;

public class Placeholder<T> {

    /**
     * This field is not final and both equals and hashCode read it, so changing it changes both
     * results. It can become null through setReplaced or through a function that returns null.
     */
    private String replaced;
    private @NonNull final T object;
    // Message texts, decoded once when the class is loaded
    private static String[] strings;
    private @NonNull final String name;

    static {
        // The static block fills the table before any constructor or method can read a slot from
        // it.
        initStrings();
    }

    /**
     * Runs the function on the wrapped object and stores the result in place of any earlier value,
     * including one set by setReplaced. It returns this so calls can be chained.
     */
    public Placeholder<T> objectToString(@NonNull final Function<T, String> function) {
        if (isNull(function)) {
            throw new NullPointerException(Placeholder.strings[2]);
        }
        this.replaced = function.apply(this.object);
        return this;
    }

    @NonNull
    public String getName() {
        return this.name;
    }

    /**
     * Checks name first and then object. A null in either throws with the matching message from
     * slot 0 or slot 1. If both checks pass, replaced defaults to object.toString().
     */
    public Placeholder(@NonNull final String name, @NonNull T object) {
        if (isNull(name)) {
            throw new NullPointerException(Placeholder.strings[0]);
        }
        if (isNull(object)) {
            throw new NullPointerException(Placeholder.strings[1]);
        }
        this.name = name;
        this.object = object;
        this.replaced = object.toString();
    }

    /**
     * Takes a digest of the key and keeps its first 8 bytes as the DES key; Arrays.copyOf pads a
     * shorter digest with zero bytes. It Base64-decodes the data, decrypts it and reads the
     * plaintext as UTF-8.
     */
    private static String desDecrypt(final String data, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(
                    cipher.doFinal(
                            Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception exception) {
            // Any failure is printed and turned into null, so a table slot filled by this helper
            // can hold null.
            exception.printStackTrace();
            return null;
        }
    }

    public String getReplaced() {
        return this.replaced;
    }

    @Override
    public boolean equals(Object o) {
        if (referenceEquals(o, this)) {
            return true;
        }
        // Any non-Placeholder fails here, and so does null, because instanceof is false for null.
        if (isZero(o instanceof Placeholder ? 1 : 0)) {
            return false;
        }
        final Placeholder<?> other = (Placeholder<?>) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass narrows what
        // it accepts.
        if (isZero(other.canEqual(this) ? 1 : 0)) {
            return false;
        }
        final Object thisName = this.getName();
        final Object otherName = other.getName();
        // This check is null-safe even though the constructor forbids a null name, so it returns
        // the same answer for any state.
        if (isNull(thisName)) {
            if (isNotNull(otherName)) {
                return false;
            }
        } else if (isZero(thisName.equals(otherName) ? 1 : 0)) {
            return false;
        }
        final Object thisObject = this.object;
        final Object otherObject = other.object;
        if (isNull(thisObject)) {
            if (isNotNull(otherObject)) {
                return false;
            }
        } else if (isZero(thisObject.equals(otherObject) ? 1 : 0)) {
            return false;
        }
        // A Placeholder can hold null here after setReplaced(null), so two placeholders that both
        // hold null compare equal on this field.
        final Object thisReplaced = this.getReplaced();
        final Object otherReplaced = other.getReplaced();
        if (isNull(thisReplaced)) {
            if (isNotNull(otherReplaced)) {
                return false;
            }
        } else if (isZero(thisReplaced.equals(otherReplaced) ? 1 : 0)) {
            return false;
        }
        return true;
    }

    /**
     * A subclass that overrides equals should override this method as well, so that a plain
     * Placeholder cannot compare equal to it.
     */
    protected boolean canEqual(final Object o) {
        return o instanceof Placeholder;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    @Override
    public String toString() {
        // Interleaves table slots 3 to 6 with name, object and replaced. StringBuilder writes any
        // null slot or null field as the text "null".
        return String.valueOf(new StringBuilder().append(Placeholder.strings[3])
                .append(this.getName()).append(Placeholder.strings[4]).append(this.object)
                .append(Placeholder.strings[5]).append(this.getReplaced())
                .append(Placeholder.strings[6]));
    }

    /**
     * Overwrites the replacement with no null check. A later objectToString call replaces this
     * value.
     */
    public void setReplaced(final String replaced) {
        this.replaced = replaced;
    }

    @Override
    public int hashCode() {
        // Each of name, object and replaced folds in as result * 59 + hash, with 43 standing for
        // null, and int overflow wraps silently. For example, name hash 1, object hash 2 and
        // replaced null give 1*59+1=60, then 60*59+2=3542, then 3542*59+43=209021.
        int result = 1;
        final Object name = this.getName();
        final int beforeName = result * 59;
        int nameHash;
        if (isNull(name)) {
            nameHash = 43;
        } else {
            nameHash = name.hashCode();
        }
        result = beforeName + nameHash;
        final Object object = this.object;
        final int beforeObject = result * 59;
        int objectHash;
        if (isNull(object)) {
            objectHash = 43;
        } else {
            objectHash = object.hashCode();
        }
        result = beforeObject + objectHash;
        final Object replaced = this.getReplaced();
        final int beforeReplaced = result * 59;
        int replacedHash;
        if (isNull(replaced)) {
            replacedHash = 43;
        } else {
            replacedHash = replaced.hashCode();
        }
        return beforeReplaced + replacedHash;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean referenceEquals(final Object o, final Object o2) {
        return o == o2;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }

    /**
     * Slots 0 to 2 hold the null-check messages and slots 3 to 6 hold the toString fragments. Each
     * slot takes whatever its helper returns.
     */
    private static void initStrings() {
        strings = new String[7];
        Placeholder.strings[0] = desDecrypt("", "");
        Placeholder.strings[1] = digestKeyDecrypt("", "");
        Placeholder.strings[2] = digestKeyDecrypt("", "");
        Placeholder.strings[3] = desDecrypt("", "");
        Placeholder.strings[4] = desDecrypt("", "");
        Placeholder.strings[5] = xorDecrypt("", "");
        Placeholder.strings[6] = desDecrypt("", "");
    }

    /**
     * Unlike desDecrypt, this helper uses the whole digest as the key with no truncation, so the
     * key length equals the digest length. Errors are handled the same way, as a printed stack
     * trace and null.
     */
    private static String digestKeyDecrypt(final String data, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest
                    .getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(
                    instance.doFinal(
                            Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the data to a UTF-8 string, then XORs each character with the key character
     * at n modulo the key length, so the key repeats. With a 3-character key, the data character
     * at index 4 uses key[1]. This helper catches nothing, so malformed Base64 throws out of the
     * static initializer.
     */
    private static String xorDecrypt(String data, final String key) {
        data = new String(
                Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int n = 0;
        final char[] charArray2 = data.toCharArray();
        final int length = charArray2.length;
        int i = 0;
        while (lessThan(i, length)) {
            final char c = charArray2[i];
            sb.append((char) (c ^ charArray[n % charArray.length]));
            ++n;
            ++i;
        }
        return String.valueOf(sb);
    }
}
