// Stand-in for Minecraft's (NMS v1_12_R1) IChatBaseComponent: a chat text; ChatSerializer.a reads one from JSON.
package net.minecraft.server.v1_12_R1;

public interface IChatBaseComponent {
    /** The text as a player reads it. */
    String toPlainText();

    class ChatSerializer {
        /** A component holding the JSON text it was read from. */
        public static IChatBaseComponent a(String json) {
            return () -> json;
        }
    }
}
