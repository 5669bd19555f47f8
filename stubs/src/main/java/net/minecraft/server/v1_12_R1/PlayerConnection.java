// Stand-in for Minecraft's (NMS v1_12_R1) PlayerConnection: a chat packet reaches the player as a message,
// any other packet is printed as "[to NAME] packet".
package net.minecraft.server.v1_12_R1;

import org.bukkit.entity.Player;

public class PlayerConnection {
    private final Player player;

    public PlayerConnection(Player player) {
        this.player = player;
    }

    public void sendPacket(Packet<?> packet) {
        if (packet instanceof PacketPlayOutChat) {
            player.sendMessage(((PacketPlayOutChat) packet).getComponent().toPlainText());
        } else {
            System.out.println("[to " + player.getName() + "] " + packet);
        }
    }
}
