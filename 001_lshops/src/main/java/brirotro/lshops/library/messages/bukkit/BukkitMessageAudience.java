/*
 * Flattens an MWChatMessage into a SimpleChatMessage. It appends each line's paths in order, with
 * every path's text followed by that path's decorators, and puts a fixed separator string between
 * consecutive lines. The separator is decrypted once in the static initializer and kept in
 * STRINGS. If that decryption fails, the slot holds null, and null is what gets appended between
 * lines.
 */
package brirotro.lshops.library.messages.bukkit;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.library.messages.advanced.SimpleChatMessage;
import brirotro.lshops.library.messages.advanced.builder.MWChatMessage;
import brirotro.lshops.library.messages.advanced.interfaces.ChatMessage;
import brirotro.lshops.library.messages.advanced.interfaces.audience.MessageAudience;
import brirotro.lshops.library.messages.advanced.interfaces.builder.ChatLineBuilder;
import brirotro.lshops.library.messages.advanced.interfaces.builder.ChatPathBuilder;

public class BukkitMessageAudience implements MessageAudience<MWChatMessage> {

    private static final String[] STRINGS = new String[1];

    static {
        STRINGS[0] = decryptString("rvMA5v3T9BI=", "Xexka");
    }

    // Decodes a Base64 DES-encrypted string whose key is derived from the MD5 of the given key
    private static String decryptString(String encoded, String key) {
        try {
            // Only the first 8 bytes of the 16-byte MD5 digest are kept, because a DES key is 8
            // bytes long.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            // Plain "DES" uses the provider's default mode and padding, so the ciphertext must
            // have been made with the same defaults.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, such as bad Base64, a wrong key or bad padding, is printed and returned
            // as null instead of being thrown, so class initialization still completes.
            e.printStackTrace();
            return null;
        }
    }

    @Override public ChatMessage<?> createMessage(MWChatMessage message) {
        SimpleChatMessage chatMessage = SimpleChatMessage.create();
        for (int i = 0; i < message.getLines().size(); i++) {
            ChatLineBuilder<?> line = message.getLines().get(i);
            for (ChatPathBuilder<?> path : line.getPaths()) {
                chatMessage.appendString(path.getText());
                chatMessage.appendChatDecorators(path.getDecorators());
            }
            // separator between lines, not after the last one
            if (i < message.getLines().size() - 1) {
                chatMessage.appendString(STRINGS[0]);
            }
        }
        return chatMessage;
    }

}
