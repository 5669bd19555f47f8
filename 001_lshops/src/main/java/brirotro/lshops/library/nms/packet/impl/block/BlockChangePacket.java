/*
 * Supplies a block change packet made with its no-argument constructor, giving a new instance on
 * each getBuiltPacket call.
 */
package brirotro.lshops.library.nms.packet.impl.block;

import brirotro.lshops.library.nms.packet.MWPacket;

import net.minecraft.server.v1_12_R1.PacketPlayOutBlockChange;

public class BlockChangePacket implements MWPacket<PacketPlayOutBlockChange> {
    @Override
    public PacketPlayOutBlockChange getBuiltPacket() {
        return new PacketPlayOutBlockChange();
    }
}
