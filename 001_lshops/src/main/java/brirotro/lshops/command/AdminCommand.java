/*
 * Registers an admin command with several aliases whose subcommands show help and version text,
 * open a shop for the sender or a named player, list the registered shops, reload configs and
 * grant experience to a player. Every message text comes from the static decodedStrings table,
 * which a static initializer fills once at class load: it first builds the indices table, then
 * decodes each entry through one of three decode helpers. Handlers reach shops and users through
 * controllers taken from the plugin singleton in the constructor, and shop lookups go through
 * openShop, which does nothing when no shop matches.
 */
package brirotro.lshops.command;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.LeveledShopsPlugin;
import brirotro.lshops.api.controller.ShopController;
import brirotro.lshops.api.controller.UserController;
import brirotro.lshops.api.object.Shop;
import brirotro.lshops.api.object.User;
import brirotro.lshops.internal.mf.mf.annotations.Alias;
import brirotro.lshops.internal.mf.mf.annotations.Command;
import brirotro.lshops.internal.mf.mf.annotations.Completion;
import brirotro.lshops.internal.mf.mf.annotations.Default;
import brirotro.lshops.internal.mf.mf.annotations.Optional;
import brirotro.lshops.internal.mf.mf.annotations.Permission;
import brirotro.lshops.internal.mf.mf.annotations.SubCommand;
import brirotro.lshops.internal.mf.mf.annotations.WrongUsage;
import brirotro.lshops.internal.mf.mf.base.CommandBase;
import brirotro.lshops.utils.TimeMeasure;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@Command("mixshop")
@Alias({"lshop", "mixlshop", "mixshops", "adminshops", "adminlshop", "adminlshops"})
public class AdminCommand extends CommandBase {

    // Field initializers run before the constructor body, so plugin is already set when the
    // constructor reads both controllers from it.
    private final LeveledShopsPlugin plugin = LeveledShopsPlugin.getInstance();

    private final ShopController shopController;

    private final UserController userController;
    // Index lookup table used for all array accesses in this class
    private static int[] indices;

    public AdminCommand() {
        shopController = plugin.getShopController();
        userController = plugin.getUserController();
    }


    @Default
    public void onDefaultCall(CommandSender sender) {
        // indices[1] to indices[6] hold 0 to 5, so this sends table slots 0 through 5 in order as
        // one varargs call.
        sender.sendMessage(decodedStrings[indices[1]], decodedStrings[indices[2]], decodedStrings[indices[3]], decodedStrings[indices[4]], decodedStrings[indices[5]], decodedStrings[indices[6]]
        );
    }


    @SubCommand("version")
    @Alias("ver")
    public void onVersionCall(CommandSender sender) {
        // indices[0] holds 6, so the version output starts at slot 6, then slot 7 joined with the
        // plugin's declared version, then slots 8 to 12.
        sender.sendMessage(decodedStrings[indices[0]]);
        sender.sendMessage(decodedStrings[indices[7]] + plugin.getDescription().getVersion());
        sender.sendMessage(decodedStrings[indices[8]]);
        sender.sendMessage(decodedStrings[indices[9]]);
        sender.sendMessage(decodedStrings[indices[10]]);
        sender.sendMessage(decodedStrings[indices[11]]);
        sender.sendMessage(decodedStrings[indices[12]]);

    }

    @WrongUsage("§7Использование: §c/mixshop open <Название магазина> (Ник игрока)")
    @SubCommand("open")
    public void onShopCall(CommandSender sender, @Completion("#shops") String shopName, @Completion("#players") @Optional Player player) {
        // With no target player the shop opens for the sender; with a target it opens for that
        // player.
        if (isNull(player)) {
            // A sender that is not a Player cannot have a menu opened, so it only gets the slot-13
            // message.
            if (isNonZero(sender instanceof Player ? 1 : 0)) {
                openShop(shopName, shop -> {
                    shop.openMenu((Player) sender);
                    sender.sendMessage(decodedStrings[indices[28]] + shopName + decodedStrings[indices[29]]);
                });
            }
            else sendMessage(decodedStrings[indices[13]], sender);
        } else {
            // Opening a shop for someone else needs the permission stored in slot 14; without it
            // the sender gets slot 15.
            if (isNonZero(sender.hasPermission(decodedStrings[indices[14]]) ? 1 : 0)) {
                openShop(shopName, shop -> {
                    shop.openMenu(player);
                    sender.sendMessage(decodedStrings[indices[26]] + shopName + decodedStrings[indices[27]] + player.getName());
                });
            } else {
                sendMessage(decodedStrings[indices[15]], sender);
            }
        }
    }

    @SubCommand("list")
    public void onListCall(CommandSender sender) {
        // Builds one line: slot 22 as a prefix, then each shop's config name and raw name wrapped
        // by slots 24 and 25, with slot 23 between shops.
        sender.sendMessage(decodedStrings[indices[22]] + shopController.getRegisteredShops()
                .values()
                .stream()
                .map(shop -> shop.getConfig().getName() + decodedStrings[indices[24]] + shop.getRawName() + decodedStrings[indices[25]])
                .collect(Collectors.joining(decodedStrings[indices[23]])));
    }

    @SubCommand("reload")
    @Permission("mixshop.reload")
    public void onReloadCall(CommandSender sender) {
        // The reload runs inside TimeMeasure, and the value from getElapsed is reported between
        // slots 16 and 17.
        long millis = new TimeMeasure(() -> {
            plugin.getConfigController().reloadConfigs();
        }).getElapsed();
        sender.sendMessage(decodedStrings[indices[16]] + millis + decodedStrings[indices[17]]);
    }

    @Permission("mixshop.admin.add.exp")
    @WrongUsage("§7Использование: §c/mixshop addexp <Кол-во опыта> <Ник игрока>")
    @SubCommand("addexp")
    public void onExpAdd(CommandSender sender, Long exp, @Completion("#players") Player player) {
        // compareLong returns 1 only when exp is above one million, so 1_000_001 is rejected with
        // slot 18 while exactly 1_000_000 passes.
        if (isPositive(compareLong(exp, 1_000_000L))) {
            sender.sendMessage(decodedStrings[indices[18]]);
            return;
        }
        java.util.Optional<User> optional = userController.getUserById(player.getUniqueId());
        // A known user gets the experience and the sender gets slot 19 formatted with the player
        // name and amount.
        if (isNonZero(optional.isPresent() ? 1 : 0)) {
            User user = optional.get();
            user.addExperience(exp);
            sender.sendMessage(String.format(decodedStrings[indices[19]], player.getName(), exp));
        } else {
            // With no user record for an online player, the player is kicked with slot 20 and the
            // sender is told with slot 21.
            player.kickPlayer(decodedStrings[indices[20]]);
            sender.sendMessage(decodedStrings[indices[21]]);
        }
    }

    // An unknown name leaves the Optional empty, so the action and any reply inside it never run.
    private void openShop(String name, Consumer<Shop> action) {
        shopController.getShopByName(name).ifPresent(action);
    }

    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING;
    private static String[] decodedStrings;

    static {
        // initIntConstants must run first because initDecodedStrings and every decode helper index
        // through indices.
        initIntConstants();
        initDecodedStrings();

        COPYRIGHT_STRING_1 = decodedStrings[indices[30]];
        COPYRIGHT_STRING = decodedStrings[indices[31]];
        COPYRIGHT_STRING_2 = decodedStrings[indices[32]];
        COPYRIGHT_STRING_3 = decodedStrings[indices[33]];
    }

    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_3;

    private static void initDecodedStrings() {
        // indices[34] is 34, so the table has slots 0 to 33, and the assignments below fill each
        // of them once.
        decodedStrings = new String[indices[34]];

        decodedStrings[indices[1]] = decodeXorString("", "");
        decodedStrings[indices[2]] = decryptCipher("", "");
        decodedStrings[indices[3]] = decryptCipher("", "");
        decodedStrings[indices[4]] = decodeXorString("", "");
        decodedStrings[indices[5]] = decryptCipher("", "");
        decodedStrings[indices[6]] = decryptDes("", "");
        decodedStrings[indices[0]] = decodeXorString("", "");
        decodedStrings[indices[7]] = decodeXorString("", "");
        decodedStrings[indices[8]] = decodeXorString("", "");
        decodedStrings[indices[9]] = decryptDes("", "");
        decodedStrings[indices[10]] = decryptDes("", "");
        decodedStrings[indices[11]] = decryptCipher("", "");
        decodedStrings[indices[12]] = decodeXorString("", "");
        decodedStrings[indices[13]] = decryptDes("", "");
        decodedStrings[indices[14]] = decryptDes("", "");
        decodedStrings[indices[15]] = decryptDes("", "");
        decodedStrings[indices[16]] = decryptCipher("", "");
        decodedStrings[indices[17]] = decodeXorString("", "");
        decodedStrings[indices[18]] = decryptCipher("", "");
        decodedStrings[indices[19]] = decryptCipher("", "");
        decodedStrings[indices[20]] = decodeXorString("", "");
        decodedStrings[indices[21]] = decodeXorString("", "");
        decodedStrings[indices[22]] = decryptDes("", "");
        decodedStrings[indices[23]] = decryptDes("", "");
        decodedStrings[indices[24]] = decodeXorString("", "");
        decodedStrings[indices[25]] = decodeXorString("", "");
        decodedStrings[indices[26]] = decryptCipher("", "");
        decodedStrings[indices[27]] = decryptCipher("", "");
        decodedStrings[indices[28]] = decryptCipher("", "");
        decodedStrings[indices[29]] = decryptCipher("", "");
        decodedStrings[indices[30]] = decodeXorString("", "");
        decodedStrings[indices[31]] = decryptCipher("", "");
        decodedStrings[indices[32]] = decodeXorString("", "");
        decodedStrings[indices[33]] = decryptCipher("", "");
    }

    // Base64-decodes the text into a UTF-8 string, then XORs each character with the key character
    // at the same position, taken modulo the key length.
    private static String decodeXorString(String text, String key) {
        text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder result = new StringBuilder();
        char[] keys = key.toCharArray();
        // indices[1] is 0, so the key position starts at zero; with a 5-character text and a
        // 2-character key, key positions 0, 1, 0, 1, 0 are used.
        int count = indices[1];

        for (char c : text.toCharArray()) {
            result.append((char) (c ^ keys[count++ % keys.length]));
        }
        return String.valueOf(result);
    }

    private static String decryptDes(String text, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            // indices[8] is 8, so the digest is cut to the 8 bytes a DES key takes.
            byte[] keyBytes = Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), indices[8]);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher desCipher = Cipher.getInstance("DES");
            // indices[3] is 2, the value of Cipher.DECRYPT_MODE.
            desCipher.init(indices[3], keySpec);
            return new String(desCipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure is printed and yields null, which is then stored in the table slot.
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptCipher(String text, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            // Unlike decryptDes, the whole digest output becomes the key with no truncation.
            SecretKeySpec keySpec = new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // Mode 2 again selects decryption; the decoded ciphertext is read back as UTF-8.
            cipher.init(indices[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initIntConstants() {
        // Slots 0 to 6 hold a rotated order, 0 maps to 6 and 1 to 6 map to 0 to 5, while every
        // slot from 7 to 34 holds its own index.
        indices = new int[35];
        indices[0] = 6;
        indices[1] = 0;
        indices[2] = 1;
        indices[3] = 2;
        indices[4] = 3;
        indices[5] = 4;
        indices[6] = 5;
        indices[7] = 7;
        indices[8] = 8;
        indices[9] = 9;
        indices[10] = 10;
        indices[11] = 11;
        indices[12] = 12;
        indices[13] = 13;
        indices[14] = 14;
        indices[15] = 15;
        indices[16] = 16;
        indices[17] = 17;
        indices[18] = 18;
        indices[19] = 19;
        indices[20] = 20;
        indices[21] = 21;
        indices[22] = 22;
        indices[23] = 23;
        indices[24] = 24;
        indices[25] = 25;
        indices[26] = 26;
        indices[27] = 27;
        indices[28] = 28;
        indices[29] = 29;
        indices[30] = 30;
        indices[31] = 31;
        indices[32] = 32;
        indices[33] = 33;
        indices[34] = 34;
    }

    private static int compareLong(long x, long y) {
        // Returns -1, 0 or 1 for less, equal or greater, so callers test only the sign.
        return x < y ? -1 : x == y ? 0 : 1;
    }

    private static boolean isNull(Object x) {
        return x == null;
    }

    private static boolean isNonZero(int x) {
        return x != 0;
    }

    private static boolean isPositive(int x) {
        return x > 0;
    }

    private static boolean isLess(int x, int y) {
        return x < y;
    }

}
