package brirotro.lshops.library.nms.packet.impl.visual;

import brirotro.lshops.library.nms.packet.MWPacket;

import net.minecraft.server.v1_12_R1.PacketPlayOutBoss;

/**
 * Holds a boss bar's action, title, colour and style; each call returns a new boss bar packet.
 */
public class BossBarPacket implements MWPacket<PacketPlayOutBoss> {

    private final Action action;
    private final String message;
    private final Color color;
    private final Type type;

    public BossBarPacket(Action action, String message, Color color, Type type) {
        this.action = action;
        this.message = message;
        this.color = color;
        this.type = type;
    }

    @Override
    public PacketPlayOutBoss getBuiltPacket() {
        return new PacketPlayOutBoss();
    }

    public enum Action {
    }

    public enum Color {
    }

    public enum Type {
    }
}
