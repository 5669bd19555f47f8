// Stand-in for Citizens' NPC: an id, a name and its traits; an added trait listens to events through Citizens.
package net.citizensnpcs.api.npc;

import net.citizensnpcs.api.trait.Trait;

import org.bukkit.entity.EntityType;

public interface NPC {
    int getId();

    String getName();

    EntityType getEntityType();

    void addTrait(Trait trait);

    void addTrait(Class<? extends Trait> trait);

    <T extends Trait> T getTrait(Class<T> trait);
}
