// Stand-in for the Bukkit API's CommandMap: the server's commands by label.
package org.bukkit.command;

public interface CommandMap {
    boolean register(String fallbackPrefix, Command command);

    boolean register(String label, String fallbackPrefix, Command command);

    Command getCommand(String name);
}
