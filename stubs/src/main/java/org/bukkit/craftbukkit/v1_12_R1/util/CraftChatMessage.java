// Stand-in for CraftBukkit's (v1_12_R1) CraftChatMessage: chat components from a text.
package org.bukkit.craftbukkit.v1_12_R1.util;

import net.minecraft.server.v1_12_R1.IChatBaseComponent;

public final class CraftChatMessage {
    private CraftChatMessage() {
    }

    /** The text as one component per line, or one component for all when newlines are kept. */
    public static IChatBaseComponent[] fromString(String message, boolean keepNewlines) {
        String[] lines = keepNewlines ? new String[] {message} : message.split("\n");
        IChatBaseComponent[] components = new IChatBaseComponent[lines.length];
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            components[i] = () -> line;
        }
        return components;
    }
}
