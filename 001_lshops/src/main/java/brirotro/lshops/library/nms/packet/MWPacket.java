/*
 * Types an object that can produce a server packet of type T for sending.
 */
package brirotro.lshops.library.nms.packet;

import net.minecraft.server.v1_12_R1.Packet;

public interface MWPacket<T extends Packet<?>> {
    T getBuiltPacket();
}
