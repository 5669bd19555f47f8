/*
 * Stores each shop in Redis through WrappedRedis as JSON from the plugin's Gson, under a key made
 * of a prefix from the strings table plus the shop's raw name, and reads shops back as MShop.
 * getRegisteredShops and close both start from getValidKeys, the key set the wrapper's filter
 * returns: getRegisteredShops reloads each shop from its key, while close deletes those keys and
 * then closes the connection. The Gson instance is taken from the plugin singleton when an
 * instance is built.
 */
package brirotro.lshops.controller.shop;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.RequiredArgsConstructor;
import brirotro.lshops.LeveledShopsPlugin;
import brirotro.lshops.api.controller.ShopController;
import brirotro.lshops.api.object.Shop;
import brirotro.lshops.internal.Gson;
import brirotro.lshops.library.sql.redis.WrappedRedis;
import brirotro.lshops.object.MShop;
import brirotro.lshops.object.quest.Quest;

/**
 * Lombok generates a constructor taking only wrapper, the one final field without an initializer.
 */
@RequiredArgsConstructor
public class RedisShopController implements ShopController {

    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_3;
    /**
     * Filled by loadStrings; entries 0 to 6 serve as key prefixes, the key separator, the filter
     * argument and an error message, and entries 7 to 10 feed the constants.
     */
    private static String[] strings;

    private final WrappedRedis wrapper;
    /**
     * Evaluated per instance during construction, so LeveledShopsPlugin.getInstance() must already
     * return the plugin by then.
     */
    private final Gson gson = LeveledShopsPlugin.getInstance().getGson();

    static {
        loadStrings();
        COPYRIGHT_STRING_2 = strings[7];
        COPYRIGHT_STRING_1 = strings[8];
        COPYRIGHT_STRING_3 = strings[9];
        COPYRIGHT_STRING = strings[10];
    }

    // Decodes the class's encoded string constants.
    private static void loadStrings() {
        strings = new String[11];
        strings[0] = decryptXor("", "");
        strings[1] = decryptXor("", "");
        strings[2] = decryptCipher("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decryptDes("", "");
        strings[5] = decryptDes("", "");
        strings[6] = decryptCipher("", "");
        strings[7] = decryptCipher("", "");
        strings[8] = decryptXor("", "");
        strings[9] = decryptDes("", "");
        strings[10] = decryptCipher("", "");
    }

    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    private static String decryptCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Like decryptCipher, but cuts the digest to its first 8 bytes, the key size DES takes, and
     * uses the provider's default DES mode and padding; any exception yields null.
     */
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void open() throws Throwable {

    }

    @Override
    public void close() throws Throwable {

        // Keys are removed before closeConn because each removal goes through the still-open
        // connection.
        for(String key : this.getValidKeys()) this.wrapper.remove(key);

        this.wrapper.closeConn();
    }


    @Override
    public void registerShop(Shop shop) {

        // Presence is checked under the strings[2] prefix and the JSON is written under
        // strings[3]; when the checked key exists, nothing is written.
        if(!wrapper.contains(strings[2] + shop.getRawName())){
            this.wrapper.set(strings[3] + shop.getRawName(),gson.toJson(shop));
        }

    }

    @Override
    public void updateShop(Shop shop) {
        // Writes only when the checked key exists, so updating an unknown shop creates nothing.
        if(wrapper.contains(strings[2] + shop.getRawName())){
            this.wrapper.set(strings[3] + shop.getRawName(),gson.toJson(shop));
        }
    }

    @Override
    public Optional<Shop> getShopByName(String shopName) {
        // The value stored under strings[1] plus the name is parsed as MShop; Optional.ofNullable
        // turns a null parse result into an empty Optional.
        return Optional.ofNullable(gson.fromJson(this.wrapper.get(strings[1] + shopName),MShop.class));
    }

    @Override
    public boolean hasRegisteredShop(String shopName) {
        // Tests key presence only; the stored JSON is not parsed.
        return this.wrapper.contains(strings[4] + shopName);
    }

    @Override
    public Map<String, Shop> getRegisteredShops() {
        // A fresh map is built on every call, so changes to it are not written back to Redis.
        Map<String,Shop> out = new ConcurrentHashMap<>();

        for(String key : this.getValidKeys()){

            // String.split treats strings[0] as a regex, and split[1] is the piece after the first
            // match: with separator S, key "aSb" gives "b".
            String[] split = key.split(strings[0]);

            // Keys whose shop fails to load are skipped, and each result is keyed by the loaded
            // shop's own raw name.
            this.getShopByName(split[1]).ifPresent(shop -> out.put(shop.getRawName(),shop));
        }

        return out;
    }

    @Override
    public List<Quest> getQuests(String shopName) {
        // An unknown name throws IllegalArgumentException whose message is strings[6] followed by
        // the name.
        return this.getShopByName(shopName).orElseThrow(() -> new IllegalArgumentException(strings[6] + shopName)).getRelatedQuests();
    }

    private Set<String> getValidKeys(){
        // Both close and getRegisteredShops act on exactly the set the wrapper's filter returns
        // for strings[5].
        return this.wrapper.filter(strings[5]);
    }
}
