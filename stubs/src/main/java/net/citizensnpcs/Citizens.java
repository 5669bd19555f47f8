// Stand-in for the Citizens plug-in: the server loads it under the name Citizens; NPC traits listen through it.
package net.citizensnpcs;

import org.bukkit.plugin.java.JavaPlugin;

public class Citizens extends JavaPlugin {
}
