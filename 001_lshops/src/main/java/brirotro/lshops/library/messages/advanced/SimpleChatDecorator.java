/*
 * Holds one decoration as a small JSON object with two entries, the lower-cased name of an enum
 * value and a text, along with the property name under which a chat message should attach it. The
 * object and the name are fixed in the constructor and read back through the two getters that
 * SimpleChatMessage.appendChatDecorator calls. The two entry keys are decoded once, in the static
 * block, when the class loads.
 */
package brirotro.lshops.library.messages.advanced;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.internal.JsonElement;
import brirotro.lshops.internal.JsonObject;
import brirotro.lshops.library.messages.advanced.interfaces.ChatDecorator;

public class SimpleChatDecorator<T extends Enum> implements ChatDecorator<SimpleChatDecorator<T>> {

    // Base64-decodes the input and XORs it with the repeating key
    private static String decodeXor(final String str, final String key) {
        String base64 = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] charArray = key.toCharArray();
        int j = 0;
        char[] charArray2;
        // Chars of the decoded text are XORed one by one with the key, restarting from the key's
        // first char whenever it runs out.
        for (int length = (charArray2 = base64.toCharArray()).length, i = 0; i < length; ++i) {
            char c = charArray2[i];
            stringBuilder.append((char)(c ^ charArray[j % charArray.length]));
            ++j;
        }
        return String.valueOf(stringBuilder);
    }

    @Override
    public String getPropertyName() {
        // Returns the name given at construction, which is separate from the keys inside the
        // object.
        return this.propertyName;
    }

    // Base64-decodes the input and decrypts it with DES, keyed by the first 8 bytes of the key's digest
    private static String decryptDes(final String des, final String keys) {
        try {
            // Only the first 8 digest bytes are kept, the key length DES needs.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keys.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(des.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // Failures yield null, which then becomes the value of the key constant being
            // initialised.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public JsonElement getAppendableJsonElement() {
        // Returns the field itself, not a copy, so every message this decorator is appended to
        // gets the same object.
        return this.object;
    }

    public SimpleChatDecorator(String text, String propertyName, T value) {
        this.object = new JsonObject();
        this.propertyName = propertyName;
        // value must not be null because toString is called on it; a constant printing as
        // SHOW_TEXT is stored as show_text.
        this.object.addProperty(ENUM_KEY, value.toString().toLowerCase());
        this.object.addProperty(TEXT_KEY, text);
    }

    private final JsonObject object;
    private final String propertyName;

    //consts
    private static final String ENUM_KEY;
    private static final String TEXT_KEY;

    static {
        ENUM_KEY = decryptDes("", "");
        TEXT_KEY = decodeXor("", "");
    }
}
