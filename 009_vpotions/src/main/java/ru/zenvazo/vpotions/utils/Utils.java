/*
 * Static helpers for the plugin. One method wires eleven event listeners to the plugin, each as a
 * fresh instance. The other turns '&'-prefixed color and format codes into the section-sign codes
 * the server uses for text.
 */
package ru.zenvazo.vpotions.utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

import ru.zenvazo.vpotions.events.Back;
import ru.zenvazo.vpotions.events.BreakArmor;
import ru.zenvazo.vpotions.events.Disorganisation;
import ru.zenvazo.vpotions.events.Explode;
import ru.zenvazo.vpotions.events.Fool;
import ru.zenvazo.vpotions.events.Immortality;
import ru.zenvazo.vpotions.events.KnockBack;
import ru.zenvazo.vpotions.events.Pacifism;
import ru.zenvazo.vpotions.events.Reincarnation;
import ru.zenvazo.vpotions.events.Wick;
import ru.zenvazo.vpotions.main.Handler;
import ru.zenvazo.vpotions.main.OPotions;

public class Utils {
    /**
     * Each call registers new listener instances, so calling it twice makes every handled event
     * reach two listeners of each kind.
     */
    public static void registerEvents(OPotions plugin){
        Bukkit.getPluginManager().registerEvents(new Back(),plugin);
        Bukkit.getPluginManager().registerEvents(new Immortality(),plugin);
        Bukkit.getPluginManager().registerEvents(new Handler(),plugin);
        Bukkit.getPluginManager().registerEvents(new Wick(),plugin);
        Bukkit.getPluginManager().registerEvents(new Disorganisation(),plugin);
        Bukkit.getPluginManager().registerEvents(new Explode(),plugin);
        Bukkit.getPluginManager().registerEvents(new Reincarnation(),plugin);
        Bukkit.getPluginManager().registerEvents(new KnockBack(),plugin);
        Bukkit.getPluginManager().registerEvents(new Pacifism(),plugin);
        Bukkit.getPluginManager().registerEvents(new Fool(),plugin);
        Bukkit.getPluginManager().registerEvents(new BreakArmor(),plugin);
    }
    
    /**
     * For example "&aHi" becomes "§aHi", while "&zHi" stays unchanged because z is not a color or
     * format code.
     */
    public static String translateColorCodes(String text){
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
