/*
 * Holds one shop's state (balance, the items it sells and buys, its config and its related quests)
 * and hands the object to the plugin's shop controller through updateInfo after the item and
 * balance changes. Items count as the same entry only when both the raw ItemStack and the config
 * price are equal, so one stack at two prices makes two entries. One constructor copies the state
 * of a shop that is already known, and the other builds a new config and registers the new object
 * with the data controller. The static block fills the string table before any constant reads from
 * it.
 */
package brirotro.lshops.object;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.LeveledShopsPlugin;
import brirotro.lshops.api.controller.DataController;
import brirotro.lshops.api.object.Shop;
import brirotro.lshops.api.object.ShopItem;
import brirotro.lshops.api.object.User;
import brirotro.lshops.config.ShopConfig;
import brirotro.lshops.library.commons.utils.Pair;
import brirotro.lshops.menu.def.ShopMenu;
import brirotro.lshops.object.quest.Quest;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MShop implements Shop {
    /**
     * Changed by deposit, withdraw and set; withdraw subtracts with no lower bound, so the value
     * can go below zero.
     */
    private double currentBalance;
    /**
     * The second constructor stores the caller's list without copying it, so the add, update and
     * remove calls here also change that caller's list.
     */
    private final List<ShopItem> buyingItems;
    private final String rawName;
    private final List<ShopItem> sellingItems;
    private static final String COPYRIGHT_STRING_2;
    private final ShopConfig config;
    private static final String COPYRIGHT_STRING_3;
    private static final String COPYRIGHT_STRING_1;
    /**
     * Marked transient, so Java serialization skips it; setRelatedQuests replaces it without
     * calling updateInfo.
     */
    private transient List<Quest> relatedQuests;
    private static final String COPYRIGHT_STRING;
    /**
     * Entry 0 is the message of the exception thrown by the lookup constructor, and entries 1 to 4
     * feed the constants.
     */
    private static String[] strings;

    static {
        // Must run first, because the array stays null until initStrings creates it, and the
        // assignments below index into it.
        initStrings();
        COPYRIGHT_STRING_2 = strings[1];
        COPYRIGHT_STRING = strings[2];
        COPYRIGHT_STRING_1 = strings[3];
        COPYRIGHT_STRING_3 = strings[4];
    }

    // Fills the table of encoded string constants used by this class
    private static void initStrings() {
        strings = new String[5];
        strings[0] = decryptCipher("", "");
        strings[1] = decryptCipher("",
                "");
        strings[2] = decryptXor("", "");
        strings[3] = decryptXor("",
                "");
        strings[4] = decryptXor("",
                "");
    }

    @Override
    public List<ShopItem> getSellingItems() {
        return sellingItems;
    }

    @Override
    public void addBuyingItem(ShopItem item) {
        // An item is added only when no entry has an equal stack and the same price. For example,
        // 16 diamonds at 10.0 is rejected if that pair already exists, but 16 diamonds at 12.0 is
        // added.
        if (buyingItems.stream().noneMatch(buyingItem ->
                buyingItem.getRawStack().equals(item.getRawStack()) &&
                        buyingItem.getConfig().getPrice() == item.getConfig().getPrice())) {
            buyingItems.add(item);
            updateInfo();
        }
    }
    
    public MShop(String rawName, List<Quest> relatedQuests) {
        // The data controller is checked first, then the shop controller; the exception is thrown
        // only when neither knows the name.
        final Shop shop = LeveledShopsPlugin.getInstance().getDataController().getShop(rawName)
                .orElseGet(() -> LeveledShopsPlugin.getInstance().getShopController()
                        .getShopByName(rawName).orElseThrow(() ->
                                new UnsupportedOperationException(strings[0])));

        this.config = shop.getConfig();
        this.rawName = shop.getRawName();
        this.sellingItems = shop.getSellingItems();
        this.buyingItems = shop.getBuyingItems();
        this.currentBalance = shop.getCurrentBalance();
        this.relatedQuests = relatedQuests;
    }

    public MShop(String name, double currentBalance,
                 List<ShopItem> sellingItems, List<ShopItem> buyingItems, List<Quest> relatedQuests) {
        LeveledShopsPlugin plugin = LeveledShopsPlugin.getInstance();
        DataController dataController = plugin.getDataController();

        this.config = new ShopConfig(name);
        this.rawName = name;
        this.sellingItems = sellingItems;
        this.buyingItems = buyingItems;
        this.relatedQuests = relatedQuests;
        this.currentBalance = currentBalance;
        // All fields are assigned before this call, so createShop receives a fully set object even
        // though it runs inside the constructor.
        dataController.createShop(this);
    }

    @Override
    public void incrementSame(Material material, int amount) {
        // Matches on material and stack size rather than price, and increments only the first
        // match. For example, DIAMOND with 16 matches only a 16-diamond stack. updateInfo still
        // runs when nothing matched.
        buyingItems.stream().filter(buyingItem ->
                buyingItem.getRawStack().getType() == material &&
                        buyingItem.getRawStack().getAmount() == amount)
                .findFirst().ifPresent(ShopItem::incrementCount);
        updateInfo();
    }

    @Override
    public void withdrawCurrentBalance(double balance) {
        this.currentBalance -= balance;
        updateInfo();
    }

    @Override
    public double getCurrentBalance() {
        return currentBalance;
    }

    @Override
    public List<ShopItem> getBuyingItems() {
        return buyingItems;
    }

    @Override
    public void addSellingItem(ShopItem item) {
        if (sellingItems.stream().noneMatch(sellingItem ->
                sellingItem.getRawStack().equals(item.getRawStack()) &&
                        sellingItem.getConfig().getPrice() == item.getConfig().getPrice())) {
            sellingItems.add(item);
            updateInfo();
        }
    }

    @Override
    public boolean hasBuyingItem(Material material, int amount) {
        // The amount is compared with the stack size, so a 32-stack does not satisfy a request for
        // 16.
        return buyingItems.stream().anyMatch(buyingItem ->
                buyingItem.getRawStack().getType() == material &&
                        buyingItem.getRawStack().getAmount() == amount);
    }

    @Override
    public Optional<ShopItem> foundSameBuying(ShopItem shopItem) {
        // Unlike the add methods, this ignores price and returns the first entry whose stack is
        // equal.
        return buyingItems.stream().filter(buyingItem ->
                buyingItem.getRawStack().equals(shopItem.getRawStack())).findFirst();
    }

    @Override
    public void addSellingItems(List<ShopItem> sellingItems) {
        // Each item goes through addSellingItem, so duplicates are skipped and updateInfo runs
        // once for each item actually added.
        sellingItems.forEach(this::addSellingItem);
    }

    @Override
    public List<Quest> getRelatedQuests() {
        return relatedQuests;
    }

    @Override
    public void updateBuyingItem(ShopItem newItem) {
        // Every entry whose stack and price equal newItem's is swapped for newItem. The list's
        // length and order do not change, and an item with no match is not added.
        this.buyingItems.replaceAll(item -> {
            if (item.getRawStack().equals(newItem.getRawStack())
                    && item.getConfig().getPrice() == newItem.getConfig().getPrice()) {
                return newItem;
            }

            return item;
        });

        updateInfo();
    }

    // Decodes a Base64 string and decrypts it with a key derived from a digest of the given key
    private static String decryptCipher(String encoded, String key) {
        try {
            // The digest of the key's UTF-8 bytes becomes the key material. Any failure prints the
            // stack trace and returns null, which leaves a null entry in the table.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    @Override
    public void depositCurrentBalance(double balance) {
        this.currentBalance += balance;
        updateInfo();
    }

    @Override
    public void setRelatedQuests(List<Quest> relatedQuests) {
        this.relatedQuests = relatedQuests;
    }

    @Override
    public void updateSellingItem(ShopItem newItem) {
        this.sellingItems.replaceAll(item -> {
            if (item.getRawStack().equals(newItem.getRawStack())
                    && item.getConfig().getPrice() == newItem.getConfig().getPrice()) {
                return newItem;
            }

            return item;
        });

        updateInfo();
    }

    @Override
    public String getRawName() {
        return rawName;
    }

    @Override
    public void openMenu(Player player) {
        // Throws IllegalArgumentException when the user controller has no user for the player's
        // UUID, so the menu opens only for known users.
        new ShopMenu(
                this,
                LeveledShopsPlugin.getInstance().getUserController().getUserById(player.getUniqueId())
                        .orElseThrow(IllegalArgumentException::new)
        ).openMenu(player);
    }

    /**
     * Called by most mutators, sometimes more than once in a single operation, such as the add
     * loops followed by addUnregisteredItems' own call.
     */
    public void updateInfo() {
        LeveledShopsPlugin.getInstance()
                .getShopController()
                .updateShop(this);
    }

    @Override
    public void removeUnregisteredItems(List<ShopItem> sellingItems, List<ShopItem> buyItems) {
        // Each input is reduced to its stack-and-price pair, the same identity used when adding
        // and updating.
        List<Pair<ItemStack, Double>> sellingItemsFormatted = sellingItems.stream()
                .map(inputSellingItem ->
                        new Pair<>(inputSellingItem.getRawStack(), inputSellingItem.getConfig().getPrice()))
                .collect(Collectors.toList());

        List<Pair<ItemStack, Double>> buyingItemsFormatted = buyItems.stream()
                .map(inputBuyingItem ->
                        new Pair<>(inputBuyingItem.getRawStack(), inputBuyingItem.getConfig().getPrice()))
                .collect(Collectors.toList());

        // An entry is kept only if some input pair has an equal stack and the same price. For
        // example, with inputs {16 diamonds at 10.0}, an entry of 16 diamonds at 12.0 is removed.
        this.sellingItems.removeIf(shopSellingItem -> {
            return sellingItemsFormatted.stream().noneMatch(inputSellingItem ->
                    inputSellingItem.getFirst().equals(shopSellingItem.getRawStack()) &&
                            inputSellingItem.getSecond().doubleValue() == shopSellingItem.getConfig().getPrice());
        });

        // Uses the same rule as the selling list, checked against the second argument.
        this.buyingItems.removeIf(shopBuyingItem -> {
            return buyingItemsFormatted.stream().noneMatch(inputBuyingItem ->
                    inputBuyingItem.getFirst().equals(shopBuyingItem.getRawStack()) &&
                            inputBuyingItem.getSecond().doubleValue() == shopBuyingItem.getConfig().getPrice());
        });

        updateInfo();
    }

    @Override
    public void setCurrentBalance(double balance) {
        this.currentBalance = balance;
        updateInfo();
    }

    @Override
    public void addUnregisteredItems(List<ShopItem> sellingItems, List<ShopItem> buyItems) {
        addSellingItems(sellingItems);
        addBuyingItems(buyItems);
        updateInfo();
    }

    @Override
    public void addBuyingItems(List<ShopItem> buyingItems) {
        buyingItems.forEach(this::addBuyingItem);
    }

    @Override
    public boolean hasSellingItem(Material material, int amount) {
        // Mirrors hasBuyingItem for the selling list: same material and exact stack size, with
        // price ignored.
        return sellingItems.stream().anyMatch(sellingItem ->
                sellingItem.getRawStack().getType() == material &&
                        sellingItem.getRawStack().getAmount() == amount);
    }

    @Override
    public ShopConfig getConfig() {
        return config;
    }

    // Decodes a Base64 string and XORs its characters with the repeating key
    private static String decryptXor(String encoded, String key) {
        // The Base64 bytes are decoded as UTF-8 first, so the XOR works on chars rather than on
        // raw bytes.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char character : encoded.toCharArray()) {
            // The index wraps modulo the key length, so the key repeats. With a 3-char key, the
            // fifth char uses keyChars[1].
            result.append((char) (character ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

}
