/*
 * Builds the JSON array text of a chat message. The constructor seeds the array with one leading
 * string, and each appendString adds an object holding a text entry. Decorators are attached as
 * properties of an existing element, by default the last one, so a decorator applies to the text
 * appended just before it. The leading string and the text key are shared statics set once in the
 * static block, and getJsonText serializes the whole array.
 */
package brirotro.lshops.library.messages.advanced;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.internal.JsonArray;
import brirotro.lshops.internal.JsonElement;
import brirotro.lshops.internal.JsonObject;
import brirotro.lshops.library.messages.advanced.interfaces.ChatDecorator;
import brirotro.lshops.library.messages.advanced.interfaces.ChatMessage;

public class SimpleChatMessage implements ChatMessage<SimpleChatMessage> {

    //consts
    private static String firstElement;
    private static String textKey;

    // Base64-decodes the input and XORs it with the repeating key
    private static String decodeXor(final String str, final String key) {
        String base64 = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] charArray = key.toCharArray();
        int j = 0;
        char[] charArray2;
        for (int length = (charArray2 = base64.toCharArray()).length, i = 0; i < length; ++i) {
            char c = charArray2[i];
            // The key index wraps with modulo, so a key shorter than the text is reused from its
            // start.
            stringBuilder.append((char)(c ^ charArray[j % charArray.length]));
            ++j;
        }
        return String.valueOf(stringBuilder);
    }

    // Base64-decodes the input and decrypts it with DES, keyed by the first 8 bytes of the key's digest
    private static String decryptDes(final String des, final String keys) {
        try {
            // The digest is cut to the 8 bytes a DES key needs.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keys.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(des.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public SimpleChatMessage appendChatDecorator(int index, ChatDecorator<?> decorator) {
        // The element at index must be a JSON object such as appendString makes; the leading
        // element from the constructor is added from a String, so a decorator needs a later
        // element to land on.
        this.array.get(index).getAsJsonObject().add(decorator.getPropertyName(), decorator.getAppendableJsonElement());
        return this;
    }

    @Override
    public SimpleChatMessage appendChatDecorator(ChatDecorator<?> decorator) {
        // Targets the last element. After create().appendString("a").appendString("b") the array
        // holds the leading string and two objects, size 3, so the decorator goes to index 2, the
        // object for b.
        return this.appendChatDecorator(this.array.size() - 1, decorator);
    }

    @Override
    public SimpleChatMessage appendString(String text) {
        final JsonObject object = new JsonObject();
        // Uses the shared text key set by the static block, the same for every message.
        object.addProperty(SimpleChatMessage.textKey, text);
        this.appendJsonElement(object);
        return this;
    }

    @Override
    public SimpleChatMessage appendJsonElement(JsonElement jsonElement) {
        // Any element is accepted here, but only objects can later take decorators.
        this.array.add(jsonElement);
        return this;
    }

    @Override
    public String getJsonText() {
        // Serializes the whole array, leading element included.
        return this.array.toString();
    }

    public static SimpleChatMessage create() {
        return new SimpleChatMessage();
    }

    @Override
    public SimpleChatMessage appendChatDecorators(List<ChatDecorator<?>> decorators) {
        Iterator<ChatDecorator<?>> iterator = decorators.iterator();
        // Each decorator goes to whatever element is last at that moment, and nothing is appended
        // in between, so all of them land on the same element in list order.
        while (iterator.hasNext()) {
            ChatDecorator<?> decorator = iterator.next();
            this.appendChatDecorator(decorator);
        }
        return this;
    }

    public SimpleChatMessage() {
        this.array = new JsonArray();
        // Every message starts with this same leading element, placed before any appended text.
        array.add(SimpleChatMessage.firstElement);
    }

    private final JsonArray array;

    static {
        SimpleChatMessage.firstElement = decryptDes("", "");
        SimpleChatMessage.textKey = decodeXor("", "");
    }
}
