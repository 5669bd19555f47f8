// Stand-in for Minecraft's (NMS v1_12_R1) PacketPlayOutBlockChange: a block change sent to a player.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutBlockChange implements Packet<Object> {
    @Override
    public String toString() {
        return "PacketPlayOutBlockChange";
    }
}
