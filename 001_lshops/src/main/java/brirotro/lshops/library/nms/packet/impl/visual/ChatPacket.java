/*
 * Turns a message into a server chat packet when sent: the audience converts the message, and its
 * JSON text is parsed into a chat component. The packet is marked as an ordinary chat message.
 */
package brirotro.lshops.library.nms.packet.impl.visual;

import brirotro.lshops.library.messages.advanced.builder.MWChatMessage;
import brirotro.lshops.library.messages.bukkit.BukkitMessageAudience;
import brirotro.lshops.library.nms.packet.MWPacket;

import net.minecraft.server.v1_12_R1.ChatMessageType;
import net.minecraft.server.v1_12_R1.IChatBaseComponent;
import net.minecraft.server.v1_12_R1.PacketPlayOutChat;

public class ChatPacket implements MWPacket<PacketPlayOutChat> {
    private final MWChatMessage initialMessage;
    private final BukkitMessageAudience messageAudience;

    public ChatPacket(MWChatMessage initialMessage, BukkitMessageAudience messageAudience) {
        this.initialMessage = initialMessage;
        this.messageAudience = messageAudience;
    }

    @Override
    public PacketPlayOutChat getBuiltPacket() {
        // The conversion runs on every call, so building twice gives two separate packets from the
        // same message.
        return new PacketPlayOutChat(IChatBaseComponent.ChatSerializer.a(messageAudience.createMessage(initialMessage).getJsonText()), ChatMessageType.CHAT);
    }
}
