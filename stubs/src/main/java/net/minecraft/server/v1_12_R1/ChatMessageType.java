// Stand-in for Minecraft's (NMS v1_12_R1) ChatMessageType: where a chat packet is shown.
package net.minecraft.server.v1_12_R1;

public enum ChatMessageType {
    CHAT
}
