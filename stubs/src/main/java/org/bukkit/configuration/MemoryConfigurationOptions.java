// Stand-in for the Bukkit API's MemoryConfigurationOptions.
package org.bukkit.configuration;

/**
 * Lacks Bukkit's pathSeparator option, so paths always split on dots.
 */
public class MemoryConfigurationOptions {
    private final MemoryConfiguration configuration;
    private boolean copyDefaults;

    protected MemoryConfigurationOptions(MemoryConfiguration configuration) {
        this.configuration = configuration;
    }

    public MemoryConfiguration configuration() {
        return configuration;
    }

    public boolean copyDefaults() {
        return copyDefaults;
    }

    public MemoryConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }
}
