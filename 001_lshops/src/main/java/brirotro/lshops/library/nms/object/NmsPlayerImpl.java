/*
 * Wraps a Bukkit Player so callers can reach its CraftBukkit and server-side handles, which are
 * cast and cached on first request, and send raw or wrapped packets through the player's
 * connection. Wrapped packets are built at send time and passed one by one to sendPackets.
 * supplyActionSender gives a caller a fresh DefaultActionComponentImpl, which turns chat messages
 * and boss-bar arguments into packets and sends them back through this wrapper.
 */
package brirotro.lshops.library.nms.object;

import java.util.function.Consumer;

import brirotro.lshops.library.messages.advanced.builder.MWChatMessage;
import brirotro.lshops.library.messages.bukkit.BukkitMessageAudience;
import brirotro.lshops.library.nms.interfaces.NmsPlayer;
import brirotro.lshops.library.nms.packet.MWPacket;
import brirotro.lshops.library.nms.packet.impl.visual.BossBarPacket;
import brirotro.lshops.library.nms.packet.impl.visual.ChatPacket;
import brirotro.lshops.library.nms.utils.Duration;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.Packet;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class NmsPlayerImpl implements NmsPlayer {
    private final Player bukkitPlayer;
    private CraftPlayer cachedCraftPlayer;
    private EntityPlayer cachedMinecraftPlayer;

    public NmsPlayerImpl(Player bukkitPlayer) {
        this.bukkitPlayer = bukkitPlayer;
    }

    public static NmsPlayer of(Player player) {
        return new NmsPlayerImpl(player);
    }

    /**
     * Throws ClassCastException if the Player is not a CraftPlayer; because nothing is cached
     * then, a later call tries the cast again.
     */
    private void ensureCraftPlayer() {
        if (isNull(cachedCraftPlayer)) {
            cachedCraftPlayer = (CraftPlayer) bukkitPlayer;
        }
    }

    /**
     * The CraftPlayer must be ensured first because the server entity comes from its getHandle;
     * both values are reused afterwards.
     */
    private void ensureMinecraftPlayer() {
        ensureCraftPlayer();
        if(isNull(cachedMinecraftPlayer)) {
            cachedMinecraftPlayer = cachedCraftPlayer.getHandle();
        }
    }

    private static boolean isNull(Object object){
        return object == null;
    }

    @Override
    public CraftPlayer getCraftPlayer() {
        ensureCraftPlayer();
        return cachedCraftPlayer;
    }

    @Override
    public EntityPlayer getMinecraftPlayer() {
        ensureMinecraftPlayer();
        return cachedMinecraftPlayer;
    }

    @Override
    public Player getBukkitPlayer() {
        return bukkitPlayer;
    }

    @Override
    public void sendPackets(Packet<?>... packets) {
        for (Packet<?> packet : packets) {
            getMinecraftPlayer().playerConnection.sendPacket(packet);
        }
    }

    @Override
    public void sendMWPackets(MWPacket<?>... packets) {
        for (MWPacket<?> packet : packets) {
            sendPackets(packet.getBuiltPacket());
        }
    }

    @Override
    public void supplyActionSender(Consumer<ActionSender> actionComponent) {
        actionComponent.accept(new DefaultActionComponentImpl(this));
    }

    public static class DefaultActionComponentImpl implements ActionSender {
        private final NmsPlayer nmsPlayer;
        /**
         * One audience per sender, shared by every chat packet it creates.
         */
        private final BukkitMessageAudience messageAudience = new BukkitMessageAudience();

        public DefaultActionComponentImpl(NmsPlayer nmsPlayer) {
            this.nmsPlayer = nmsPlayer;
        }

        @Override
        public void sendMessage(MWChatMessage message) {
            nmsPlayer.sendMWPackets(new ChatPacket(message, messageAudience));
        }

        @Override
        public void sendBossBarPacket(BossBarPacket.Action action, BossBarPacket.Color color, BossBarPacket.Type type, String message) {
            nmsPlayer.sendMWPackets(new BossBarPacket(action, message, color, type));
        }

        @Override
        public void sendTitlePacket(String title, String subTitle, Duration duration) {
        }
    }

}
