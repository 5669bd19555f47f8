/*
 * Hands out NmsPlayer wrappers for Bukkit players, keyed by UUID, through one shared PlayerCache.
 * Loading the class fills an index table, uses it to decrypt the stored error message into a
 * string table, and then builds the cache. Every lookup asks the cache to add the UUID first and
 * then reads it back, throwing IllegalStateException with that message if nothing comes back.
 */
package brirotro.lshops.library;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.library.nms.interfaces.NmsPlayer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class BriroTroLib {

    // Positions inside the constants array
    private static final int GET_PLAYER_ERROR = 0;
    private static final int STRING_LENGTH = 1;
    private static final int KEY_LENGTH = 2;
    private static final int DECRYPT_MODE = 3;
    private static final int CONSTANT_LENGTH = 4;

    private static final PlayerCache playerCache;

    static {
        // Constants must be ready before the strings are decrypted
        initConstants();
        initStrings();
        playerCache = new PlayerCache();
    }

    /**
     * The class has only static members, and this constructor throws even when called through
     * reflection.
     */
    private BriroTroLib() {
        throw new UnsupportedOperationException();
    }

    /**
     * Adding before reading means a UUID seen for the first time gets an entry, so the throw
     * happens only if the cache still has nothing after the add.
     */
    public static NmsPlayer getPlayer(final UUID uuid) {
        playerCache.addPlayer(uuid);
        return playerCache.getPlayer(uuid)
                .orElseThrow(() -> new IllegalStateException(strings[constants[GET_PLAYER_ERROR]]));
    }

    public static Collection<? extends NmsPlayer> getOnlinePlayers() {
        return Bukkit.getOnlinePlayers()
                .stream()
                .map(p -> {
                    playerCache.addPlayer(p.getUniqueId());
                    return getPlayer(p);
                })
                .collect(Collectors.toList());
    }

    public static NmsPlayer getPlayer(final Player player) {
        return getPlayer(player.getUniqueId());
    }

    /**
     * This field has no initializer, so the array the static block assigns is not reset when this
     * declaration comes later in textual order. The same holds for constants.
     */
    private static String[] strings;

    private static void initStrings() {
        strings = new String[constants[STRING_LENGTH]];
        strings[constants[GET_PLAYER_ERROR]] = decrypt("AghoRft8eSgZh36GL1DZgVuktrOCDLBw", "XSrFs");
    }

    private static int[] constants;

    private static void initConstants() {
        constants = new int[CONSTANT_LENGTH];
        // 24 has its lowest bit clear, so masking with 1 gives 0, and the message sits at index 0.
        constants[GET_PLAYER_ERROR] = 24 & ~45 & 1;
        constants[STRING_LENGTH] = 1;
        // DES keys are 8 bytes, so only the first 8 of the 16-byte MD5 digest are kept.
        constants[KEY_LENGTH] = 8;
        // 2 equals Cipher.DECRYPT_MODE.
        constants[DECRYPT_MODE] = 2;
    }

    private static String decrypt(String encrypted, String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), constants[KEY_LENGTH]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[DECRYPT_MODE], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (final Exception exception) {
            // On any failure this returns null, and that null then becomes the exception message
            // in getPlayer.
            exception.printStackTrace();
            return null;
        }
    }
}
