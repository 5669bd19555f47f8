/*
 * Declares access to a player at three levels: Bukkit, CraftBukkit and the server's EntityPlayer
 * for v1_12_R1. It also declares ways to send either raw server packets or MWPacket wrappers to
 * that player. Boss bars, titles and chat messages are sent through an ActionSender, which is
 * passed to a callback by supplyActionSender instead of being returned.
 */
package brirotro.lshops.library.nms.interfaces;

import java.util.function.Consumer;

import brirotro.lshops.library.messages.advanced.builder.MWChatMessage;
import brirotro.lshops.library.nms.packet.MWPacket;
import brirotro.lshops.library.nms.packet.impl.visual.BossBarPacket;
import brirotro.lshops.library.nms.utils.Duration;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.Packet;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public interface NmsPlayer {

    void sendMWPackets(MWPacket<?> ... packets);

    void sendPackets(Packet<?> ... packets);

    void supplyActionSender(Consumer<ActionSender> sender);

    Player getBukkitPlayer();

    CraftPlayer getCraftPlayer();

    EntityPlayer getMinecraftPlayer();

    interface ActionSender {

        void sendBossBarPacket(BossBarPacket.Action action, BossBarPacket.Color color, BossBarPacket.Type type, String title);

        void sendTitlePacket(String title, String subtitle, Duration duration);

        void sendMessage(MWChatMessage chatMessage);

    }

}
