// Stand-in for Minecraft's (NMS v1_12_R1) PacketPlayOutChat: a chat message sent to a player.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutChat implements Packet<Object> {
    private final IChatBaseComponent component;
    private final ChatMessageType type;

    public PacketPlayOutChat(IChatBaseComponent component, ChatMessageType type) {
        this.component = component;
        this.type = type;
    }

    public IChatBaseComponent getComponent() {
        return component;
    }

    @Override
    public String toString() {
        return "PacketPlayOutChat(" + type + ": " + component.toPlainText() + ")";
    }
}
