/*
 * A PlaceholderAPI expansion with the identifier getcase whose one placeholder, time_left, asks
 * the shared play-time watcher for the remaining time and formats it with Util.formatDuration. The
 * not-watching text is read and color-translated once, at construction, so a config change takes
 * effect only in a new instance.
 */
package me.telberix.getcase;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * %getcase_time_left%: the play time a watched player still needs, formatted as /getcase tells
 * it; players who are not watched get the configured text.
 */
public class GetCaseTimePlaceholder extends PlaceholderExpansion {
    private final String TEXT_NOT_WATCHING;

    private final GetCasePlayTimeWatcher playTimeWatcher;

    public GetCaseTimePlaceholder(YamlConfiguration config, GetCasePlayTimeWatcher playTimeWatcher) {
        TEXT_NOT_WATCHING = GetCase.translateColorCodes(config.getString("placeholder.not_watching"));
        this.playTimeWatcher = playTimeWatcher;
    }

    @Override
    public String getIdentifier() {
        return "getcase";
    }

    @Override
    public String getAuthor() {
        return "telberix";
    }

    @Override
    public String getVersion() {
        return GetCase.getInstance().getDescription().getVersion();
    }

    @Override
    public String onPlaceholderRequest(Player player, String params) {
        // Any other parameter returns null, which PlaceholderAPI treats as an unknown placeholder.
        if (!"time_left".equals(params)) {
            return null;
        }
        if (!playTimeWatcher.isWatching(player)) {
            return TEXT_NOT_WATCHING;
        }
        return Util.formatDuration(playTimeWatcher.getTimeLeftToGetCase(player));
    }
}
