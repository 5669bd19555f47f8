// Stand-in for the Bukkit API's SimpleCommandMap: knownCommands maps each label (and prefix:label) to its
// command; the server dispatches through it.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SimpleCommandMap implements CommandMap {
    protected final Map<String, Command> knownCommands = new LinkedHashMap<>();

    @Override
    public boolean register(String fallbackPrefix, Command command) {
        return register(command.getName(), fallbackPrefix, command);
    }

    /** Adds the command under the label, its aliases and the prefixed forms; a label already taken stays. */
    @Override
    public synchronized boolean register(String label, String fallbackPrefix, Command command) {
        String prefix = fallbackPrefix.toLowerCase(Locale.ROOT).trim();
        List<String> labels = new ArrayList<>();
        labels.add(label);
        labels.addAll(command.getAliases());
        boolean registered = true;
        for (String name : labels) {
            String key = name.toLowerCase(Locale.ROOT).trim();
            if (knownCommands.putIfAbsent(key, command) != null && key.equals(label.toLowerCase(Locale.ROOT).trim())) {
                registered = false;
            }
            knownCommands.put(prefix + ":" + key, command);
        }
        return registered;
    }

    @Override
    public synchronized Command getCommand(String name) {
        return knownCommands.get(name.toLowerCase(Locale.ROOT));
    }

    public Map<String, Command> getKnownCommands() {
        return knownCommands;
    }
}
