// Stand-in for Citizens' NPCRegistry: creates NPCs, numbered from 0.
package net.citizensnpcs.api.npc;

import java.util.LinkedHashMap;
import java.util.Map;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.trait.Trait;

import org.bukkit.Bukkit;
import org.bukkit.entity.EntityType;

public class NPCRegistry {
    private int nextId;

    public synchronized NPC createNPC(EntityType type, String name) {
        return new SimpleNPC(nextId++, name, type);
    }

    private static final class SimpleNPC implements NPC {
        private final int id;
        private final String name;
        private final EntityType type;
        private final Map<Class<? extends Trait>, Trait> traits = new LinkedHashMap<>();

        SimpleNPC(int id, String name, EntityType type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public EntityType getEntityType() {
            return type;
        }

        @Override
        public void addTrait(Trait trait) {
            Trait old = traits.put(trait.getClass(), trait);
            if (old != null) {
                org.bukkit.event.HandlerList.unregisterAll(old);
            }
            trait.linkToNPC(this);
            Bukkit.getPluginManager().registerEvents(trait, CitizensAPI.getPlugin());
        }

        @Override
        public void addTrait(Class<? extends Trait> trait) {
            Trait instance = CitizensAPI.getTraitFactory().getTrait(trait);
            if (instance == null) {
                throw new IllegalArgumentException("Trait " + trait.getName() + " is not registered");
            }
            addTrait(instance);
        }

        /**
         * Gives null for a trait the NPC lacks; Citizens' getTrait instead creates and attaches
         * one through the trait factory.
         */
        @Override
        public <T extends Trait> T getTrait(Class<T> trait) {
            return trait.cast(traits.get(trait));
        }

        @Override
        public String toString() {
            return "NPC(" + id + ", " + name + ")";
        }
    }
}
