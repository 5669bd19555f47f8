/*
 * Stores users in Redis through WrappedRedis as Gson JSON strings under keys made of a prefix from
 * the string table followed by the user's UUID. getUserById parses such a value back into an
 * MUser. loadUser writes only when its checked key is missing and updateUser only when it exists,
 * so update never creates a record. getRegisteredUsers rebuilds a new map on each call from the
 * filtered key set, and isCached relies on it. close deletes every filtered key and then closes
 * the connection. Static initialization fills the int table, then the string table, then the
 * constants.
 */
package brirotro.lshops.controller.user;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.LeveledShopsPlugin;
import brirotro.lshops.api.controller.UserController;
import brirotro.lshops.api.object.User;
import brirotro.lshops.internal.Gson;
import brirotro.lshops.library.sql.redis.WrappedRedis;
import brirotro.lshops.object.MUser;

public class RedisUserController implements UserController {
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_1;
    private static int[] intTable;
    private static final String COPYRIGHT_STRING_3;
    private static final String COPYRIGHT_STRING;
    private static String[] stringTable;

    private final WrappedRedis wrapper;

    /**
     * Read from the plugin instance at construction, so that instance must exist before a
     * controller is built.
     */
    private final Gson gson = LeveledShopsPlugin.getInstance().getGson();

    public RedisUserController(WrappedRedis wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void open() throws Throwable {

    }

    private Set<String> getValidKeys() {
        // The filter pattern is stringTable[intTable[5]]; this key set drives both
        // getRegisteredUsers and close.
        return this.wrapper.filter(RedisUserController.stringTable[RedisUserController.intTable[5]]);
    }

    @Override
    public Optional<User> getUserById(UUID uuid) {
        // Key is stringTable[2] plus the UUID text; Optional.ofNullable turns a null parse result
        // into an empty Optional.
        return Optional.ofNullable(this.gson.fromJson(this.wrapper.get(String.valueOf(new StringBuilder().append(RedisUserController.stringTable[RedisUserController.intTable[2]]).append(uuid.toString()))), MUser.class));
    }

    @Override
    public void loadUser(User user) {
        // Writes only when the key stringTable[3] plus UUID is absent; the JSON of the user is
        // stored under stringTable[4] plus UUID.
        if (!intToBoolean(this.wrapper.contains(String.valueOf(new StringBuilder().append(RedisUserController.stringTable[RedisUserController.intTable[3]]).append(user.getUniqueId().toString()))) ? 1 : 0)) {
            this.wrapper.set(String.valueOf(new StringBuilder().append(RedisUserController.stringTable[RedisUserController.intTable[4]]).append(user.getUniqueId().toString())), this.gson.toJson(user));
        }
    }

    @Override
    public void updateUser(User user) {
        // Same keys as loadUser with the test inverted, so only a user whose checked key already
        // exists is overwritten.
        if (intToBoolean(this.wrapper.contains(String.valueOf(new StringBuilder().append(RedisUserController.stringTable[RedisUserController.intTable[3]]).append(user.getUniqueId().toString()))) ? 1 : 0)) {
            this.wrapper.set(String.valueOf(new StringBuilder().append(RedisUserController.stringTable[RedisUserController.intTable[4]]).append(user.getUniqueId().toString())), this.gson.toJson(user));
        }
    }

    @Override
    public boolean isCached(UUID uuid) {
        // Builds the whole map, fetching every stored user, just to test one UUID, so its cost
        // grows with the number of keys.
        return this.getRegisteredUsers().containsKey(uuid);
    }

    @Override
    public Map<UUID, User> getRegisteredUsers() {
        // A new map on each call; changes to it never reach Redis.
        Map<UUID, User> userMap = new ConcurrentHashMap<>();
        Iterator<String> iterator = this.getValidKeys().iterator();
        while (intToBoolean(iterator.hasNext() ? 1 : 0)) {
            String key = iterator.next();
            // The key is split on stringTable[0] and part 1 is parsed; for a key shaped prefix,
            // separator, UUID, part 1 is the UUID. A key without that shape makes the index or
            // UUID.fromString throw.
            UUID uuid = UUID.fromString(key.split(RedisUserController.stringTable[RedisUserController.intTable[0]])[RedisUserController.intTable[1]]);
            // The value lookup splits on stringTable[1] instead and fetches that UUID through
            // getUserById, one Redis read per key.
            userMap.putIfAbsent(uuid, this.getUserById(UUID.fromString(key.split(RedisUserController.stringTable[RedisUserController.intTable[1]])[RedisUserController.intTable[1]])).orElse(null));
            "".length();
            "".length();
            if (" ".length() << (" ".length() << " ".length()) <= 0) {
                return null;
            }
        }
        return userMap;
    }

    @Override
    public void close() throws Throwable {
        // Removes each key matched by the filter, one remove call at a time.
        Iterator<String> iterator = this.getValidKeys().iterator();
        while (intToBoolean(iterator.hasNext() ? 1 : 0)) {
            String key = iterator.next();
            this.wrapper.remove(key);
            "".length();
            if (((0x58 ^ 0x73) << " ".length() & ~((0xef ^ 0xc4) << " ".length())) == 0) continue;
            return;
        }
        // Runs after the deletions; later calls depend on how the wrapper behaves once closed.
        this.wrapper.closeConn();
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean intToBoolean(int n) {
        return n != 0;
    }

    // Index and size constants used by the string table and the decoders
    private static void initIntTable() {
        // Eleven slots: [1]=1, [2]=2 (cipher mode), [3]=3, [4]=4, [6]=3<<1=6, [8]=1<<3=8 (DES key
        // length), [9]=0x70^0x79=9; [10] sizes the string table and [0] is where xorDecode starts.
        RedisUserController.intTable = new int[11];
        RedisUserController.intTable[0] = (0x60 ^ 0x7F) & ~(0xDF ^ 0xC0);
        RedisUserController.intTable[1] = " ".length();
        RedisUserController.intTable[2] = " ".length() << " ".length();
        RedisUserController.intTable[3] = "   ".length();
        RedisUserController.intTable[4] = " ".length() << (" ".length() << " ".length());
        RedisUserController.intTable[5] = " ".length() << (0x5b ^ 0x5e) ^ (0x7d ^ 0x58);
        RedisUserController.intTable[6] = "   ".length() << " ".length();
        RedisUserController.intTable[7] = " ".length() << (0xad ^ 0xaa) ^ 72 + 8 - 58 + 113;
        RedisUserController.intTable[8] = " ".length() << "   ".length();
        RedisUserController.intTable[9] = 0x70 ^ 0x79;
        RedisUserController.intTable[10] = (184 + 104 - 149 + 50 ^ (1 ^ 0x16) << "   ".length()) << " ".length();
    }

    private static void initStringTable() {
        // Slots intTable[0] through intTable[9] are filled below.
        RedisUserController.stringTable = new String[RedisUserController.intTable[10]];
        RedisUserController.stringTable[RedisUserController.intTable[0]] = RedisUserController.decryptDes("", "");
        RedisUserController.stringTable[RedisUserController.intTable[1]] = RedisUserController.xorDecode("", "");
        RedisUserController.stringTable[RedisUserController.intTable[2]] = RedisUserController.decryptWithEmptyKey("", "");
        RedisUserController.stringTable[RedisUserController.intTable[3]] = RedisUserController.decryptWithEmptyKey("", "");
        RedisUserController.stringTable[RedisUserController.intTable[4]] = RedisUserController.decryptDes("", "");
        RedisUserController.stringTable[RedisUserController.intTable[5]] = RedisUserController.xorDecode("", "");
        RedisUserController.stringTable[RedisUserController.intTable[6]] = RedisUserController.xorDecode("", "");
        RedisUserController.stringTable[RedisUserController.intTable[7]] = RedisUserController.decryptWithEmptyKey("", "");
        RedisUserController.stringTable[RedisUserController.intTable[8]] = RedisUserController.decryptWithEmptyKey("", "");
        RedisUserController.stringTable[RedisUserController.intTable[9]] = RedisUserController.decryptWithEmptyKey("", "");
    }

    static {
        // Same required order as in LocalUserController: ints, then strings, then the constants
        // read from them.
        RedisUserController.initIntTable();
        RedisUserController.initStringTable();
        COPYRIGHT_STRING_1 = RedisUserController.stringTable[RedisUserController.intTable[6]];
        COPYRIGHT_STRING = RedisUserController.stringTable[RedisUserController.intTable[7]];
        COPYRIGHT_STRING_3 = RedisUserController.stringTable[RedisUserController.intTable[8]];
        COPYRIGHT_STRING_2 = RedisUserController.stringTable[RedisUserController.intTable[9]];
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String xorDecode(String encoded, String key) {
        // The Base64 bytes are read as UTF-8 text before XOR, so the XOR works on chars, not raw
        // bytes.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // keyIndex and i start at the same value and advance together, so the key position always
        // tracks the character position.
        int keyIndex = RedisUserController.intTable[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = RedisUserController.intTable[0];
        while (RedisUserController.isLessThan(i, length)) {
            char ch = chars[i];
            // The key repeats by modulo: with key "ab" and three chars, they are XORed with 'a',
            // 'b', 'a'.
            sb.append((char)(ch ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if (" ".length() << (" ".length() << " ".length()) <= 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    // Decrypts a Base64 DES ciphertext, keyed by a truncated digest of the key
    private static String decryptDes(String encrypted, String key) {
        try {
            byte[] keyDigest = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            // The digest is cut or zero-padded to intTable[8] = 8 bytes, the DES key length.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(keyDigest, RedisUserController.intTable[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Mode intTable[2] = 2 is Cipher.DECRYPT_MODE.
            cipher.init(RedisUserController.intTable[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            // Failures print and return null, leaving that string table slot null.
            exception.printStackTrace();
            return null;
        }
    }

    private static String decryptWithEmptyKey(String encrypted, String key) {
        try {
            byte[] keyDigest = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            // Unlike decryptDes, the whole digest becomes the key, for the algorithm named in the
            // SecretKeySpec and Cipher.getInstance calls.
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyDigest, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(RedisUserController.intTable[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            // Same handling as decryptDes: print the exception and return null.
            exception.printStackTrace();
            return null;
        }
    }
}
