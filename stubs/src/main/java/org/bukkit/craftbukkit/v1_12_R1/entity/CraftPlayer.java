// Stand-in for CraftBukkit's (v1_12_R1) CraftPlayer: the server's Player, with its NMS handle.
// standin.StandInPlayer implements it.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.EntityPlayer;

import org.bukkit.entity.Player;

public interface CraftPlayer extends Player {
    EntityPlayer getHandle();
}
