// Stand-in for Citizens' CitizensAPI: the trait factory and the NPC registry.
package net.citizensnpcs.api;

import net.citizensnpcs.api.npc.NPCRegistry;
import net.citizensnpcs.api.trait.TraitFactory;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public final class CitizensAPI {
    private static final TraitFactory TRAIT_FACTORY = new TraitFactory();
    private static final NPCRegistry NPC_REGISTRY = new NPCRegistry();

    private CitizensAPI() {
    }

    public static TraitFactory getTraitFactory() {
        return TRAIT_FACTORY;
    }

    public static NPCRegistry getNPCRegistry() {
        return NPC_REGISTRY;
    }

    /** The Citizens plug-in the server loaded. */
    public static Plugin getPlugin() {
        return Bukkit.getPluginManager().getPlugin("Citizens");
    }
}
