/*
 * Keeps an in-memory registry of User objects keyed by UUID, seeded at construction with each
 * player online at that moment. loadUser adds an entry only when the UUID is absent, updateUser
 * swaps in a new object only for an existing UUID, the lookups read the same ConcurrentHashMap,
 * and close empties it. Static initialization fills an int table, then a string table indexed by
 * it, and the four constant strings are read from the string table, so that order must hold.
 */
package brirotro.lshops.controller.user;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.api.controller.UserController;
import brirotro.lshops.api.object.User;
import brirotro.lshops.object.MUser;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class LocalUserController implements UserController {
    private static int[] intTable;
    private static final String COPYRIGHT_STRING;
    private static String[] stringTable;
    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_3;

    /**
     * Shared by every method; as a ConcurrentHashMap it rejects null keys and values, and
     * getRegisteredUsers hands out this same instance, so callers can change the registry
     * directly.
     */
    private final Map<UUID, User> registeredUsers = new ConcurrentHashMap<>();

    static {
        // initStringTable sizes and indexes its array through intTable, so it must run after
        // initIntTable.
        initIntTable();
        initStringTable();
        COPYRIGHT_STRING_1 = LocalUserController.stringTable[LocalUserController.intTable[0]];
        COPYRIGHT_STRING_3 = LocalUserController.stringTable[LocalUserController.intTable[1]];
        COPYRIGHT_STRING = LocalUserController.stringTable[LocalUserController.intTable[2]];
        COPYRIGHT_STRING_2 = LocalUserController.stringTable[LocalUserController.intTable[3]];
    }

    // Index and size constants used by the string table and the decoders
    private static void initIntTable() {
        // Six slots: [1]=1, [2]=2 (also the cipher mode), [3]=3, [4]=1<<2=4 sizes the string
        // table, [5]=1<<3=8 is the DES key length.
        intTable = new int[6];
        intTable[0] = (0xd2 ^ 0x8f ^ (0x85 ^ 0x8c) << "   ".length()) << (" ".length() << " ".length())
                & ((0x70 ^ 0x1f ^ (0x46 ^ 0x7b) << " ".length()) << (" ".length() << " ".length()) ^ -" ".length());
        intTable[1] = " ".length();
        intTable[2] = " ".length() << " ".length();
        intTable[3] = "   ".length();
        intTable[4] = " ".length() << (" ".length() << " ".length());
        intTable[5] = " ".length() << "   ".length();
    }

    private static void initStringTable() {
        // Four slots, one for each index intTable[0] through intTable[3].
        stringTable = new String[intTable[4]];
        stringTable[intTable[0]] = decryptBlowfish("",
                "");
        stringTable[intTable[1]] = decryptDes("",
                "");
        stringTable[intTable[2]] = decryptDes("", "");
        stringTable[intTable[3]] = decryptBlowfish("",
                "");
    }

    public LocalUserController() {
        // Only players online at construction are registered here; anyone joining later has to be
        // added through loadUser.
        Iterator iterator = Bukkit.getOnlinePlayers().iterator();
        while (intToBoolean(iterator.hasNext() ? 1 : 0)) {
            Player player = (Player) iterator.next();
            // Each player gets a fresh MUser built from the UUID alone; because loadUser uses
            // putIfAbsent, a UUID seen twice keeps its first object.
            loadUser(new MUser(player.getUniqueId()));
            "".length();
            if ("   ".length() < " ".length()) {
                throw null;
            }
        }
    }

    @Override
    public void open() throws Throwable {

    }

    private static boolean intToBoolean(int n) {
        return n != 0;
    }

    // Decrypts a Base64 DES ciphertext, keyed by a truncated digest of the key
    private static String decryptDes(String encrypted, String key) {
        try {
            // Arrays.copyOf cuts or zero-pads the digest to intTable[5] = 8 bytes, the key length
            // DES requires.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), intTable[5]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Mode intTable[2] = 2 is Cipher.DECRYPT_MODE.
            cipher.init(intTable[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            // Any failure is printed and yields null, so the string table slot ends up null
            // instead of class initialization failing.
            exception.printStackTrace();
            return null;
        }
    }

    // Decrypts a Base64 Blowfish ciphertext, keyed by a digest of the key
    private static String decryptBlowfish(String encrypted, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intTable[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    @Override
    public Optional<User> getUserById(UUID uuid) {
        // An unknown UUID gives an empty Optional, not null.
        return Optional.ofNullable(this.registeredUsers.get(uuid));
    }

    @Override
    public void loadUser(User user) {
        // An existing entry wins; changing a registered user has to go through updateUser.
        this.registeredUsers.putIfAbsent(user.getUniqueId(), user);
        "".length();
    }

    private static boolean isEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    @Override
    public void updateUser(User user) {
        // Does nothing for an unregistered UUID. replaceAll visits every entry and returns the new
        // object only where the stored user's UUID matches; keys come from getUniqueId in
        // loadUser, so that is the entry under this UUID.
        if (intToBoolean(this.registeredUsers.containsKey(user.getUniqueId()) ? 1 : 0)) {
            this.registeredUsers.replaceAll((uuid, existing) -> {
                if (isEqual(existing.getUniqueId(), user.getUniqueId())) {
                    return user;
                }
                return existing;
            });
        }
    }

    @Override
    public Map<UUID, User> getRegisteredUsers() {
        // The live map, not a copy.
        return this.registeredUsers;
    }

    @Override
    public boolean isCached(UUID uuid) {
        return this.registeredUsers.containsKey(uuid);
    }

    @Override
    public void close() throws Throwable {
        // After this the map is empty; open does nothing, so reuse starts with no users and does
        // not re-add online players.
        this.registeredUsers.clear();
    }
}
