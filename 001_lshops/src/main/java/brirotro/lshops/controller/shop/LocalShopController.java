/*
 * Keeps shops in memory in a concurrent map keyed by each shop's raw name, and answers every
 * lookup by scanning the map's values for a matching raw name. registerShop adds a shop only when
 * no stored shop has its raw name, updateShop replaces only a shop already present, and close
 * empties the map. The static block fills the strings table before any instance exists, and
 * getQuests builds its error message from that table's first entry.
 */
package brirotro.lshops.controller.shop;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.api.controller.ShopController;
import brirotro.lshops.api.object.Shop;
import brirotro.lshops.object.quest.Quest;

public class LocalShopController implements ShopController{

    /**
     * Set once in the static block from entries 1 to 4 of strings; entry 0 is kept for the
     * getQuests error message.
     */
    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_3;
    private static String[] strings;

    /**
     * Lookups match on each value's raw name rather than the key, so every key must equal its
     * value's raw name, which registerShop and updateShop both keep.
     */
    private final Map<String, Shop> registeredShops = new ConcurrentHashMap<>();

    static {
        // Must run first: the assignments below index into the array it creates, and strings is
        // null until then.
        loadStrings();
        COPYRIGHT_STRING_3 = strings[1];
        COPYRIGHT_STRING = strings[2];
        COPYRIGHT_STRING_2 = strings[3];
        COPYRIGHT_STRING_1 = strings[4];
    }

    // Decodes the class's encoded string constants.
    private static void loadStrings() {
        strings = new String[5];
        strings[0] = decryptCipher("", "");
        strings[1] = decryptCipher("", "");
        strings[2] = decryptXor("", "");
        strings[3] = decryptXor("", "");
        strings[4] = decryptCipher("", "");
    }

    /**
     * Base64-decodes the input to text, then XORs each char with the key char at the same position
     * modulo the key length, so with a 3-char key positions 0, 3 and 6 share key char 0.
     */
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

    /**
     * Hashes the key text and uses the digest bytes as the secret key, then decrypts the
     * Base64-decoded input as UTF-8; any exception prints a stack trace and yields null, so table
     * entries may be null.
     */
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

    @Override
    public void open() throws Throwable {

    }

    @Override
    public void close() throws Throwable {
        // Shops live only in this map, so after close every lookup finds nothing until shops are
        // registered again.
        this.registeredShops.clear();
    }

    @Override
    public List<Quest> getQuests(String shopName) {
        // An unknown name throws IllegalArgumentException whose message is strings[0] followed by
        // the name.
        return this.getShopByName(shopName).orElseThrow(() -> new IllegalArgumentException(strings[0] + shopName)).getRelatedQuests();
    }

    @Override
    public boolean hasRegisteredShop(String shopName) {
        return this.registeredShops.values().stream().anyMatch(shop -> shop.getRawName().equals(shopName));
    }

    @Override
    public Map<String, Shop> getRegisteredShops() {
        // Returns the live field, so callers' changes write straight into this controller's state.
        return registeredShops;
    }

    @Override
    public void updateShop(Shop shop) {
        if(this.hasRegisteredShop(shop.getRawName())){
            // replaceAll keeps each key and swaps in the new shop where the raw name matches; the
            // guard above makes an unknown shop a no-op instead of an insert.
            this.registeredShops.replaceAll((key, value) -> value.getRawName().equals(shop.getRawName()) ? shop : value);
        }
    }

    @Override
    public void registerShop(Shop shop) {

        // A shop whose raw name is already stored is ignored, not overwritten; replacing it goes
        // through updateShop.
        if(this.registeredShops.values().stream().noneMatch(registered -> registered.getRawName().equals(shop.getRawName()))){
            this.registeredShops.put(shop.getRawName(),shop);
        }

    }

    @Override
    public Optional<Shop> getShopByName(String shopName) {
        return this.registeredShops.values().stream().filter(shop -> shop.getRawName().equals(shopName)).findFirst();
    }
}
