/*
 * Converts plain strings into server chat components through CraftChatMessage.
 */
package brirotro.lshops.library.nms.utils;

import net.minecraft.server.v1_12_R1.IChatBaseComponent;

import org.bukkit.craftbukkit.v1_12_R1.util.CraftChatMessage;

public final class StringWrapper {

    public static IChatBaseComponent ofString(String string) {
        // The one-argument form passes keepNewlines as true.
        return ofString(string, true);
    }
    public static IChatBaseComponent ofString(String string, boolean keepNewlines) {
        // fromString returns an array, and only its first component is kept.
        return CraftChatMessage.fromString(string, keepNewlines)[0];
    }

    private StringWrapper() {
        throw new UnsupportedOperationException();
    }

}
