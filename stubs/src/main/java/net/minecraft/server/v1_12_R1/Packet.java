// Stand-in for Minecraft's (NMS v1_12_R1) Packet: something the server sends to a player's connection.
package net.minecraft.server.v1_12_R1;

public interface Packet<T> {
}
