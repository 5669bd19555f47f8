// Stand-in for Citizens' Trait: a named part of an NPC; it listens to events while attached.
package net.citizensnpcs.api.trait;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.event.Listener;

public abstract class Trait implements Listener {
    private final String name;
    private NPC npc;

    protected Trait(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final NPC getNPC() {
        return npc;
    }

    public void linkToNPC(NPC npc) {
        this.npc = npc;
    }
}
