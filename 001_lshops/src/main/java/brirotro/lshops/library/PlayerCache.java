/*
 * Keeps NmsPlayer wrappers keyed by player UUID in a Cache with a one-hour expiry, while entries
 * of players who are still online are held back from removal.
 */
package brirotro.lshops.library;

import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import brirotro.lshops.library.commons.cache.Cache;
import brirotro.lshops.library.nms.interfaces.NmsPlayer;
import brirotro.lshops.library.nms.object.NmsPlayerImpl;

import org.bukkit.Bukkit;

class PlayerCache {

    private final Cache<UUID, NmsPlayer> playersCache;

    PlayerCache() {
        this.playersCache = Cache.<UUID, NmsPlayer>builder()
                .setExpireTime(TimeUnit.HOURS, 1L)
                .setConcurrencyLevel(1)
                .setDropExpireAfterAccess(true)
                .setCancelRemovingIf((key, value) -> value.getBukkitPlayer().isOnline()) //Keep entries of online players
                .build();
    }


    Optional<NmsPlayer> getPlayer(final UUID uuid) {
        return playersCache.get(uuid);
    }

    void addPlayer(final UUID uuid) {
        // Java evaluates the arguments first, so a new wrapper is built on every call, even when
        // the key is already cached.
        playersCache.putIfAbsent(uuid, NmsPlayerImpl.of(Bukkit.getPlayer(uuid)));
    }
}
