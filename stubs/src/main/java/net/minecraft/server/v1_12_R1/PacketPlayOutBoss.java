// Stand-in for Minecraft's (NMS v1_12_R1) PacketPlayOutBoss: a boss bar sent to a player.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutBoss implements Packet<Object> {
    @Override
    public String toString() {
        return "PacketPlayOutBoss";
    }
}
