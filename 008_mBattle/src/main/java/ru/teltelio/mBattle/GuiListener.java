/*
 * Handles inventory clicks for three plugin menus: a top menu, a paged rewards menu and a paged
 * quests menu. Each click whose clicked inventory title matches one of these menus is cancelled,
 * and the clicked item's display name is compared with configured button names to switch menus,
 * turn pages, claim rewards or complete quests. Titles, config paths and message keys come from
 * the string table s, which the static initializer fills once at class load. Page state lives in
 * MainGui.currentPage and MainGui.pageCount, keyed by player. Claimed rewards and finished quests
 * are appended to per-player string lists in Main.data and written out with Config.save.
 */
package ru.teltelio.mBattle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GuiListener implements Listener {
    /**
     * Holds 178 slots, indexes 0 to 177, each assigned once in initStringConstants. onClick reads
     * them only by fixed index, so the assignment order and what each index holds must stay
     * aligned with every read in the handler.
     */
    private static final String[] s = new String[178];

    static {
        // Runs once when the class is initialized, before any onClick call, so every slot is set
        // before the handler reads it. A decoder that returns null leaves its slot null.
        initStringConstants();
    }

    /**
     * Reverses a repeating-key XOR. The input is Base64-decoded and read as UTF-8 text, then each
     * char is XORed with the key char at position keyIndex modulo the key length, so the key
     * cycles. Example: with a three-char key, the fifth char (keyIndex 4) uses key char 4 % 3 = 1.
     */
    private static String xorDecode(String encrypted, String key) {
        // The decoded bytes are turned back into a String before the XOR, so the XOR works on
        // UTF-16 chars rather than raw bytes.
        encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decrypted = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encrypted.toCharArray()) {
            // XOR of two chars gives an int, so the cast is needed to append a char instead of its
            // number. keyIndex grows by one per char and only wraps through the modulo.
            decrypted.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
        }
        return decrypted.toString();
    }

    /**
     * Hashes the key with MessageDigest and keeps the first 8 bytes as a DES key. It then
     * Base64-decodes the input, decrypts it with a "DES" Cipher and returns the plaintext read as
     * UTF-8. Any exception, such as a bad algorithm name, bad padding or a wrong key, is printed
     * and turned into a null result.
     */
    private static String decryptDes(String encrypted, String key) {
        try {
            // Arrays.copyOf cuts the digest to 8 bytes, the DES key length, and would pad a
            // shorter digest with zero bytes.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // doFinal both decrypts and checks the padding, so a ciphertext made with a different
            // key or cipher mode fails here and ends in the catch block.
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get null rather than an exception. A failed entry therefore only shows up
            // when onClick later uses that slot, for example when the null is concatenated or
            // compared.
            return null;
        }
    }

    /**
     * Same flow as decryptDes, but the whole digest is used as the key bytes with no truncation.
     * The digest length must therefore be a key size that the named cipher accepts. Errors are
     * printed and give null.
     */
    private static String decryptDefault(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills the table slot by slot, each slot through one of the three decoders. The assignments
     * are independent of each other, and only the index under which each result is stored matters
     * to the handler.
     */
    private static void initStringConstants() {
        s[0] = xorDecode("", "");
        s[1] = decryptDefault("", "");
        s[2] = decryptDefault("", "");
        s[3] = decryptDefault("", "");
        s[4] = decryptDes("", "");
        s[5] = xorDecode("", "");
        s[6] = xorDecode("", "");
        s[7] = xorDecode("", "");
        s[8] = decryptDefault("", "");
        s[9] = decryptDes("", "");
        s[10] = decryptDefault("", "");
        s[11] = xorDecode("", "");
        s[12] = xorDecode("", "");
        s[13] = xorDecode("", "");
        s[14] = decryptDefault("", "");
        s[15] = decryptDes("", "");
        s[16] = xorDecode("", "");
        s[17] = decryptDefault("", "");
        s[18] = xorDecode("", "");
        s[19] = decryptDes("", "");
        s[20] = xorDecode("", "");
        s[21] = decryptDefault("", "");
        s[22] = decryptDes("", "");
        s[23] = decryptDefault("", "");
        s[24] = xorDecode("", "");
        s[25] = xorDecode("", "");
        s[26] = xorDecode("", "");
        s[27] = decryptDefault("", "");
        s[28] = decryptDefault("", "");
        s[29] = decryptDes("", "");
        s[30] = decryptDefault("", "");
        s[31] = decryptDefault("", "");
        s[32] = xorDecode("", "");
        s[33] = decryptDes("", "");
        s[34] = xorDecode("", "");
        s[35] = decryptDes("", "");
        s[36] = decryptDes("", "");
        s[37] = decryptDes("", "");
        s[38] = xorDecode("", "");
        s[39] = decryptDefault("", "");
        s[40] = decryptDes("", "");
        s[41] = decryptDefault("", "");
        s[42] = decryptDefault("", "");
        s[43] = decryptDefault("", "");
        s[44] = decryptDefault("", "");
        s[45] = decryptDes("", "");
        s[46] = decryptDefault("", "");
        s[47] = xorDecode("", "");
        s[48] = decryptDes("", "");
        s[49] = decryptDefault("", "");
        s[50] = decryptDes("", "");
        s[51] = xorDecode("", "");
        s[52] = decryptDes("", "");
        s[53] = decryptDes("", "");
        s[54] = decryptDes("", "");
        s[55] = decryptDefault("", "");
        s[56] = xorDecode("", "");
        s[57] = xorDecode("", "");
        s[58] = xorDecode("", "");
        s[59] = decryptDes("", "");
        s[60] = xorDecode("", "");
        s[61] = xorDecode("", "");
        s[62] = decryptDefault("", "");
        s[63] = decryptDes("", "");
        s[64] = decryptDes("", "");
        s[65] = xorDecode("", "");
        s[66] = xorDecode("", "");
        s[67] = xorDecode("", "");
        s[68] = decryptDes("", "");
        s[69] = decryptDes("", "");
        s[70] = xorDecode("", "");
        s[71] = decryptDefault("", "");
        s[72] = decryptDes("", "");
        s[73] = decryptDefault("", "");
        s[74] = xorDecode("", "");
        s[75] = decryptDes("", "");
        s[76] = decryptDes("", "");
        s[77] = xorDecode("", "");
        s[78] = xorDecode("", "");
        s[79] = decryptDefault("", "");
        s[80] = decryptDes("", "");
        s[81] = xorDecode("", "");
        s[82] = xorDecode("", "");
        s[83] = decryptDes("", "");
        s[84] = xorDecode("", "");
        s[85] = decryptDefault("", "");
        s[86] = xorDecode("", "");
        s[87] = decryptDes("", "");
        s[88] = decryptDefault("", "");
        s[89] = decryptDefault("", "");
        s[90] = decryptDes("", "");
        s[91] = decryptDefault("", "");
        s[92] = decryptDefault("", "");
        s[93] = xorDecode("", "");
        s[94] = decryptDefault("", "");
        s[95] = xorDecode("", "");
        s[96] = decryptDefault("", "");
        s[97] = decryptDes("", "");
        s[98] = xorDecode("", "");
        s[99] = decryptDes("", "");
        s[100] = xorDecode("", "");
        s[101] = decryptDes("", "");
        s[102] = decryptDes("", "");
        s[103] = decryptDes("", "");
        s[104] = xorDecode("", "");
        s[105] = decryptDes("", "");
        s[106] = xorDecode("", "");
        s[107] = decryptDes("", "");
        s[108] = decryptDes("", "");
        s[109] = decryptDefault("", "");
        s[110] = decryptDes("", "");
        s[111] = xorDecode("", "");
        s[112] = xorDecode("", "");
        s[113] = decryptDefault("", "");
        s[114] = decryptDes("", "");
        s[115] = decryptDefault("", "");
        s[116] = xorDecode("", "");
        s[117] = decryptDes("", "");
        s[118] = decryptDefault("", "");
        s[119] = decryptDes("", "");
        s[120] = decryptDefault("", "");
        s[121] = decryptDefault("", "");
        s[122] = decryptDes("", "");
        s[123] = decryptDes("", "");
        s[124] = xorDecode("", "");
        s[125] = decryptDefault("", "");
        s[126] = decryptDefault("", "");
        s[127] = xorDecode("", "");
        s[128] = decryptDefault("", "");
        s[129] = decryptDes("", "");
        s[130] = decryptDefault("", "");
        s[131] = decryptDefault("", "");
        s[132] = xorDecode("", "");
        s[133] = decryptDes("", "");
        s[134] = decryptDes("", "");
        s[135] = decryptDefault("", "");
        s[136] = xorDecode("", "");
        s[137] = decryptDes("", "");
        s[138] = decryptDefault("", "");
        s[139] = xorDecode("", "");
        s[140] = decryptDefault("", "");
        s[141] = decryptDefault("", "");
        s[142] = decryptDefault("", "");
        s[143] = xorDecode("", "");
        s[144] = decryptDes("", "");
        s[145] = decryptDefault("", "");
        s[146] = xorDecode("", "");
        s[147] = decryptDefault("", "");
        s[148] = xorDecode("", "");
        s[149] = decryptDes("", "");
        s[150] = decryptDefault("", "");
        s[151] = xorDecode("", "");
        s[152] = decryptDes("", "");
        s[153] = decryptDefault("", "");
        s[154] = decryptDes("", "");
        s[155] = xorDecode("", "");
        s[156] = decryptDes("", "");
        s[157] = xorDecode("", "");
        s[158] = decryptDes("", "");
        s[159] = decryptDefault("", "");
        s[160] = xorDecode("", "");
        s[161] = decryptDes("", "");
        s[162] = decryptDefault("", "");
        s[163] = xorDecode("", "");
        s[164] = decryptDefault("", "");
        s[165] = decryptDefault("", "");
        s[166] = decryptDefault("", "");
        s[167] = decryptDes("", "");
        s[168] = decryptDefault("", "");
        s[169] = xorDecode("", "");
        s[170] = xorDecode("", "");
        s[171] = decryptDefault("", "");
        s[172] = decryptDefault("", "");
        s[173] = xorDecode("", "");
        s[174] = decryptDefault("", "");
        s[175] = decryptDefault("", "");
        s[176] = xorDecode("", "");
        s[177] = xorDecode("", "");
    }

    /**
     * Runs on every inventory click. It takes the clicked inventory, the clicker and the clicked
     * item, then tests the title against three menus in turn. These are three separate if blocks,
     * not else-if, so each title test runs unless an earlier branch has already returned.
     */
    @EventHandler
    public void onClick(InventoryClickEvent event) {
        Inventory inventory = event.getClickedInventory();
        // The cast assumes the clicker is a Player, because the player is needed for page state,
        // messages and rewards.
        Player player = (Player) event.getWhoClicked();
        ItemStack item = event.getCurrentItem();
        // getClickedInventory is null when the click lands outside any inventory window. In that
        // case the handler does nothing.
        if (isNotNull(inventory)) {
            String title = inventory.getTitle();
            // The top menu's title is compared as configured, with no page number put in, unlike
            // the two paged menus below.
            if (isTrue(title.equals(Main.getMessageGui(s[0])) ? 1 : 0)) {
                // Cancelling stops the click from moving or taking items, so the menu's icons act
                // only as buttons.
                event.setCancelled(true);
                if (isTrue(inventory.equals(player.getInventory()) ? 1 : 0)) {
                    event.setCancelled(true);
                }
                // Only items with a display name can be buttons. The && order makes sure
                // getItemMeta is only read once the item is known to be non-null and to have meta.
                if (isNotNull(item) && isTrue(item.hasItemMeta() ? 1 : 0) && isTrue(item.getItemMeta().hasDisplayName() ? 1 : 0)) {
                    String name = item.getItemMeta().getDisplayName();
                    // getKeys(false) gives only the direct child keys of the section. Each key
                    // stands for one button entry, and its configured name is built from the key.
                    for (String key : Main.gui.getConfigurationSection(s[1]).getKeys(false)) {
                        // The key goes between two fixed path parts to find the button's
                        // configured name. A match on the display name selects this entry.
                        if (isTrue(name.equals(Main.getMessageGui(s[2] + key + s[3])) ? 1 : 0)) {
                            // If the matched entry has this sub-path, the quests menu opens. The
                            // page is reset to 1 first so the menu is built from its first page.
                            if (isTrue(Main.gui.contains(s[4] + key + s[5]) ? 1 : 0)) {
                                MainGui.currentPage.put(player, 1);
                                MainGui.QuestsMenu(player);
                            }
                            // Checked on its own, not as an else: an entry that has both sub-paths
                            // opens the quests menu and then the rewards menu.
                            if (isTrue(Main.gui.contains(s[6] + key + s[7]) ? 1 : 0)) {
                                MainGui.currentPage.put(player, 1);
                                MainGui.rewardsmenu(player);
                            }
                        }
                    }
                }
            }
            // The rewards title has a placeholder that is replaced with the player's stored page,
            // defaulting to 1. The title therefore only matches while the open page equals
            // currentPage. Example: with currentPage 2, the placeholder becomes "2" and only the
            // page-2 title matches.
            if (isTrue(title.equals(Main.getMessageGui(s[8]).replace(s[9], MainGui.currentPage.getOrDefault(player, 1) + "")) ? 1 : 0)) {
                event.setCancelled(true);
                if (isTrue(inventory.equals(player.getInventory()) ? 1 : 0)) {
                    event.setCancelled(true);
                }
                if (isNotNull(item) && isTrue(item.hasItemMeta() ? 1 : 0) && isTrue(item.getItemMeta().hasDisplayName() ? 1 : 0)) {
                    String name = item.getItemMeta().getDisplayName();
                    // The first loop over this section handles navigation buttons. The second loop
                    // handles reward entries, and the same clicked name is checked against both.
                    for (String key : Main.gui.getConfigurationSection(s[10]).getKeys(false)) {
                        if (isTrue(name.equals(Main.getMessageGui(s[11] + key + s[12])) ? 1 : 0)) {
                            if (isTrue(Main.getGui().contains(s[13] + key + s[14]) ? 1 : 0)) {
                                // Back button: on page 1 it returns to the top menu. Otherwise it
                                // steps back one page and rebuilds the menu. Example: currentPage
                                // 3 becomes 2.
                                if (isEqual(MainGui.currentPage.getOrDefault(player, 1), 1)) {
                                    MainGui.maingui(player);
                                } else {
                                    MainGui.currentPage.put(player, MainGui.currentPage.getOrDefault(player, 1) - 1);
                                    MainGui.rewardsmenu(player);
                                }
                            }
                            // Forward only moves while pageCount is greater than the current page.
                            // Example: with pageCount 3, page 2 goes to 3, but on page 3 nothing
                            // happens. pageCount.get is unboxed, so it needs an entry for this
                            // player.
                            if (isTrue(Main.getGui().contains(s[15] + key + s[16]) ? 1 : 0) && isGreater(MainGui.pageCount.get(player), MainGui.currentPage.getOrDefault(player, 1))) {
                                MainGui.currentPage.put(player, MainGui.currentPage.getOrDefault(player, 1) + 1);
                                MainGui.rewardsmenu(player);
                            }
                        }
                    }
                    for (String key : Main.gui.getConfigurationSection(s[17]).getKeys(false)) {
                        // The entry must match the clicked name and also have this sub-path to
                        // count as a claimable reward.
                        if (isTrue(name.equals(Main.getMessageGui(s[18] + key + s[19])) ? 1 : 0) && isTrue(Main.getGui().contains(s[20] + key + s[21]) ? 1 : 0)) {
                            // If the reward's id is already in the player's claimed list, the
                            // player only gets a message. The loop still goes on to the remaining
                            // keys.
                            if (isTrue(Main.data.getStringList(s[22] + player.getName()).contains(Main.getMessageGui(s[23] + key + s[24])) ? 1 : 0)) {
                                player.sendMessage(Main.getMessage(s[25]));
                            } else if (isTrue(Main.getGui().contains(s[26] + key + s[27]) ? 1 : 0) && isZero(player.hasPermission(Main.getCfg().getString(s[28])) ? 1 : 0)) {
                                player.sendMessage(Main.getMessage(s[29]));
                                return;
                            } else if (isZero(MainGui.canTakeReward(player, Main.getMessageGui(s[30] + key + s[31])) ? 1 : 0)) {
                                player.sendMessage(Main.getMessage(s[32]));
                            } else {
                                // The claim is recorded and saved before any reward command runs.
                                // The reward is then marked as taken even if a later command
                                // fails.
                                List<String> claimedRewards = Main.data.getStringList(s[33] + player.getName());
                                claimedRewards.add(Main.getMessageGui(s[34] + key + s[35]));
                                Main.data.set(s[36] + player.getName(), claimedRewards);
                                Config.save(Main.data, s[37]);
                                // The menu is rebuilt after the save and before the commands are
                                // dispatched.
                                MainGui.rewardsmenu(player);
                                for (String command : Main.getGui().getStringList(s[38] + key + s[39])) {
                                    // Lines with this prefix are rewritten, filled with the
                                    // player's name and run as the console. The continue skips the
                                    // chat check, so one line is handled only once.
                                    if (isTrue(command.startsWith(s[40]) ? 1 : 0)) {
                                        command = command.replace(s[41], s[42]);
                                        command = command.replace(s[43], player.getName());
                                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
                                        continue;
                                    }
                                    // Lines with this prefix are rewritten and sent to the player
                                    // as chat. Lines that match neither prefix are ignored.
                                    if (isTrue(command.startsWith(s[44]) ? 1 : 0)) {
                                        command = command.replace(s[45], s[46]);
                                        command = command.replace(s[47], s[48]);
                                        player.sendMessage(command);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Same page-in-title match as the rewards menu, but for the quests menu, so paging
            // here rebuilds QuestsMenu.
            if (isTrue(title.equals(Main.getMessageGui(s[49]).replace(s[50], MainGui.currentPage.getOrDefault(player, 1) + "")) ? 1 : 0)) {
                event.setCancelled(true);
                if (isTrue(inventory.equals(player.getInventory()) ? 1 : 0)) {
                    event.setCancelled(true);
                }
                if (isNotNull(item) && isTrue(item.hasItemMeta() ? 1 : 0) && isTrue(item.getItemMeta().hasDisplayName() ? 1 : 0)) {
                    String name = item.getItemMeta().getDisplayName();
                    for (String key : Main.gui.getConfigurationSection(s[51]).getKeys(false)) {
                        if (isTrue(name.equals(Main.getMessageGui(s[52] + key + s[53])) ? 1 : 0)) {
                            if (isTrue(Main.getGui().contains(s[54] + key + s[55]) ? 1 : 0)) {
                                // On page 1, Back goes to the top menu. Otherwise currentPage
                                // drops by one, for example from 2 to 1, before the quests menu is
                                // rebuilt.
                                if (isEqual(MainGui.currentPage.getOrDefault(player, 1), 1)) {
                                    MainGui.maingui(player);
                                } else {
                                    MainGui.currentPage.put(player, MainGui.currentPage.getOrDefault(player, 1) - 1);
                                    MainGui.QuestsMenu(player);
                                }
                            }
                            // Forward needs pageCount to be above the current page, the same rule
                            // as in the rewards menu.
                            if (isTrue(Main.getGui().contains(s[56] + key + s[57]) ? 1 : 0) && isGreater(MainGui.pageCount.get(player), MainGui.currentPage.getOrDefault(player, 1))) {
                                MainGui.currentPage.put(player, MainGui.currentPage.getOrDefault(player, 1) + 1);
                                MainGui.QuestsMenu(player);
                            }
                        }
                    }
                    // The second loop handles quest entries whose configured name equals the
                    // clicked name.
                    for (String key : Main.gui.getConfigurationSection(s[58]).getKeys(false)) {
                        if (isTrue(name.equals(Main.getMessageGui(s[59] + key + s[60])) ? 1 : 0)) {
                            // The completed check reads the quest id with Main.gui.getString,
                            // while rewards use getMessageGui. Finding the id sends a message and
                            // ends the handler.
                            if (isTrue(Main.data.getStringList(s[61] + player.getName()).contains(Main.gui.getString(s[62] + key + s[63])) ? 1 : 0)) {
                                player.sendMessage(Main.getMessage(s[64]));
                                return;
                            } else if (isTrue(Main.gui.contains(s[65] + key + s[66]) ? 1 : 0)) {
                                String questType = Main.gui.getString(s[67] + key + s[68]);
                                if (isTrue(questType.equals(s[69]) ? 1 : 0)) {
                                    // Material.getMaterial looks up the item by the configured
                                    // name. The one-item stack serves as the template both for
                                    // counting and for removal.
                                    ItemStack need = new ItemStack(Material.getMaterial(Main.gui.getString(s[70] + key + s[71])), 1);
                                    // containsAtLeast adds up matching items across all stacks.
                                    // Fewer than the required count sends a message and ends the
                                    // handler with nothing removed.
                                    if (isZero(player.getInventory().containsAtLeast(need, Main.gui.getInt(s[72] + key + s[73])) ? 1 : 0)) {
                                        player.sendMessage(Main.getMessage(s[74]));
                                        return;
                                    }
                                    // Takes away one item per pass, as many passes as the
                                    // configured count. Example: a count of 5 makes five
                                    // removeItem calls of a single item.
                                    for (int i = 0; isLess(i, Main.gui.getInt(s[75] + key + s[76])); i++) {
                                        player.getInventory().removeItem(need);
                                    }
                                    // Each reward line is tested against four prefixes, and the
                                    // checks are not exclusive. Two replace calls strip the
                                    // markers before the value is used. Integer.parseInt throws
                                    // NumberFormatException if what is left is not a whole number,
                                    // which stops the rest of the handler.
                                    for (String reward : Main.gui.getStringList(s[77] + key + s[78])) {
                                        if (isTrue(reward.startsWith(s[79]) ? 1 : 0)) {
                                            String money = reward.replace(s[80], s[81]).replace(s[82], s[83]);
                                            int amount = Integer.parseInt(money);
                                            // The parsed amount is handed to Econom.deposit for
                                            // this player.
                                            Econom.deposit(player, amount);
                                        }
                                        if (isTrue(reward.startsWith(s[84]) ? 1 : 0)) {
                                            String com = reward.replace(s[85], s[86]).replace(s[87], s[88]);
                                            // The player's name is put in after the prefix is
                                            // stripped, and the command runs as the console.
                                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), com.replace(s[89], player.getName()));
                                        }
                                        if (isTrue(reward.startsWith(s[90]) ? 1 : 0)) {
                                            String lvl = reward.replace(s[91], s[92]).replace(s[93], s[94]);
                                            // Adds the parsed number to the player's current level
                                            // rather than setting the level.
                                            player.setLevel(player.getLevel() + Integer.parseInt(lvl));
                                        }
                                        if (isTrue(reward.startsWith(s[95]) ? 1 : 0)) {
                                            String exp = reward.replace(s[96], s[97]).replace(s[98], s[99]);
                                            int amount = Integer.parseInt(exp);
                                            // giveExp adds experience points, which may move the
                                            // player up levels.
                                            player.giveExp(amount);
                                        }
                                    }
                                    // Rewards are granted before completion is recorded. The quest
                                    // id is then added to the player's completed list and saved.
                                    player.closeInventory();
                                    List<String> completedQuests = Main.data.getStringList(s[100] + player.getName());
                                    completedQuests.add(Main.gui.getString(s[101] + key + s[102]));
                                    Main.data.set(s[103] + player.getName(), completedQuests);
                                    Config.save(Main.data, s[104]);
                                }
                                if (isTrue(questType.equals(s[105]) ? 1 : 0)) {
                                    // play time in ticks, 1200 ticks per minute
                                    if (isLess(player.getStatistic(Statistic.PLAY_ONE_TICK) / 1200, Main.getGui().getInt(s[106] + key + s[107]))) {
                                        player.sendMessage(Main.getMessage(s[108]));
                                        return;
                                    }
                                    // The reward handling is the same as for the item quest, with
                                    // its own slots for prefixes and markers.
                                    for (String reward : Main.gui.getStringList(s[109] + key + s[110])) {
                                        if (isTrue(reward.startsWith(s[111]) ? 1 : 0)) {
                                            String money = reward.replace(s[112], s[113]).replace(s[114], s[115]);
                                            int amount = Integer.parseInt(money);
                                            Econom.deposit(player, amount);
                                        }
                                        if (isTrue(reward.startsWith(s[116]) ? 1 : 0)) {
                                            String com = reward.replace(s[117], s[118]).replace(s[119], s[120]);
                                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), com.replace(s[121], player.getName()));
                                        }
                                        if (isTrue(reward.startsWith(s[122]) ? 1 : 0)) {
                                            String lvl = reward.replace(s[123], s[124]).replace(s[125], s[126]);
                                            player.setLevel(player.getLevel() + Integer.parseInt(lvl));
                                        }
                                        if (isTrue(reward.startsWith(s[127]) ? 1 : 0)) {
                                            String exp = reward.replace(s[128], s[129]).replace(s[130], s[131]);
                                            int amount = Integer.parseInt(exp);
                                            player.giveExp(amount);
                                        }
                                    }
                                    // The inventory closes before completion is recorded and
                                    // saved, the same order as the item quest.
                                    player.closeInventory();
                                    List<String> completedQuests = Main.data.getStringList(s[132] + player.getName());
                                    completedQuests.add(Main.gui.getString(s[133] + key + s[134]));
                                    Main.data.set(s[135] + player.getName(), completedQuests);
                                    Config.save(Main.data, s[136]);
                                }
                                if (isTrue(questType.equals(s[137]) ? 1 : 0)) {
                                    // The counter name is part of the data path, so each counter
                                    // is stored per player. The stored value is compared with the
                                    // configured target.
                                    String counterName = Main.getGui().getString(s[138] + key + s[139]);
                                    if (isLess(Main.data.getInt(s[140] + player.getName() + s[141] + counterName + s[142]),
                                            Main.gui.getInt(s[143] + key + s[144]))) {
                                        // Below the target, the menu is closed before the message
                                        // is sent, and the handler ends.
                                        player.closeInventory();
                                        player.sendMessage(Main.getMessage(s[145]));
                                        return;
                                    }
                                    player.closeInventory();
                                    // Data is saved once before the rewards and again after the
                                    // quest is recorded and its counter reset.
                                    Config.save(Main.data, s[146]);
                                    for (String reward : Main.gui.getStringList(s[147] + key + s[148])) {
                                        if (isTrue(reward.startsWith(s[149]) ? 1 : 0)) {
                                            String money = reward.replace(s[150], s[151]).replace(s[152], s[153]);
                                            int amount = Integer.parseInt(money);
                                            Econom.deposit(player, amount);
                                        }
                                        if (isTrue(reward.startsWith(s[154]) ? 1 : 0)) {
                                            String com = reward.replace(s[155], s[156]).replace(s[157], s[158]);
                                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), com.replace(s[159], player.getName()));
                                        }
                                        if (isTrue(reward.startsWith(s[160]) ? 1 : 0)) {
                                            String lvl = reward.replace(s[161], s[162]).replace(s[163], s[164]);
                                            player.setLevel(player.getLevel() + Integer.parseInt(lvl));
                                        }
                                        if (isTrue(reward.startsWith(s[165]) ? 1 : 0)) {
                                            String exp = reward.replace(s[166], s[167]).replace(s[168], s[169]);
                                            int amount = Integer.parseInt(exp);
                                            player.giveExp(amount);
                                        }
                                    }
                                    List<String> completedQuests = Main.data.getStringList(s[170] + player.getName());
                                    completedQuests.add(Main.gui.getString(s[171] + key + s[172]));
                                    Main.data.set(s[173] + player.getName(), completedQuests);
                                    // Resetting the counter to 0 makes progress start again from
                                    // zero after completion. Both changes are saved together by
                                    // the next call.
                                    Main.data.set(s[174] + player.getName() + s[175] + counterName + s[176], 0);
                                    Config.save(Main.data, s[177]);
                                }
                            }
                        }
                    }
                    // Ends the handler after a quests-menu click on a named item.
                    return;
                }
            }
        }
    }

    /**
     * Takes an int flag made by callers with "? 1 : 0". Any nonzero value counts as true.
     */
    private static boolean isTrue(int a) { { return a != 0; } }
    /**
     * True only when obj is a real reference. Callers use it to skip a missing inventory or item.
     */
    private static boolean isNotNull(Object obj) { { return obj != null; } }
    /**
     * Strict comparison, so equal values give false. Play time exactly equal to the requirement is
     * enough.
     */
    private static boolean isLess(int a, int b) { { return a < b; } }
    /**
     * Callers pass 0 for a false boolean, so this returns true when the tested condition failed.
     */
    private static boolean isZero(int a) { { return a == 0; } }
    /**
     * Strict: forward paging stops once the current page reaches pageCount.
     */
    private static boolean isGreater(int a, int b) { { return a > b; } }
    /**
     * Compares primitive ints, so Integer values from the page map are unboxed before comparing.
     */
    private static boolean isEqual(int a, int b) { { return a == b; } }
}
