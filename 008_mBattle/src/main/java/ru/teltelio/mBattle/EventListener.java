/*
 * Pays players gems for game events and advances per-player kill-quest counters, as a Bukkit
 * listener whose handlers share two static tables. The static initializer fills the constants
 * index table first and then the strings table. Every handler reads config paths, separators,
 * message keys and placeholders from the strings table by index. Spawns from a spawner or spawner
 * egg get a metadata tag. Kills pay gems from a config list and then bump counters in Main.data
 * for matching quests, saving after each change. Shearing, enchanting and level increases pay
 * configured amounts through Main.addGemsPlayer and send a message built from Main.getMessage.
 */
package ru.teltelio.mBattle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerLevelChangeEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffectType;

public class EventListener implements Listener {
    /**
     * Index table where constants[i] == i for 0..78. It serves both as array indices and as small
     * literals: 1 for increments and true flags, 2 as the cipher mode, 8 as the DES key length.
     */
    private static int[] constants;
    /**
     * Holds 78 entries, indices 0..77, sized by constants[78] and written once in initStrings. An
     * entry whose decoder threw stays null.
     */
    private static String[] strings;

    // Decrypts a Base64 string with DES, using the first 8 bytes of a digest of the key.
    private static String decryptDes(String data, String key) {
        // Stays null if any step below throws, so the caller then stores null in the strings
        // table.
        String result = null;
        try {
            MessageDigest m = MessageDigest.getInstance("");
            byte[] hash = m.digest(key.getBytes(StandardCharsets.UTF_8));
            // DES takes an 8-byte key, so the digest is cut to its first constants[8] = 8 bytes.
            // Arrays.copyOf would pad with zero bytes if the digest were shorter.
            hash = Arrays.copyOf(hash, EventListener.constants[8]);
            SecretKeySpec secretKey = new SecretKeySpec(hash, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // constants[2] is 2, the value of Cipher.DECRYPT_MODE, so the cipher is set up to
            // decrypt.
            cipher.init(EventListener.constants[2], secretKey);
            byte[] dataBytes = data.getBytes(StandardCharsets.UTF_8);
            // The input is Base64 text, so it is decoded to raw ciphertext bytes first. The
            // decrypted bytes are then read back as UTF-8.
            byte[] plainText = cipher.doFinal(Base64.getDecoder().decode(dataBytes));
            result = new String(plainText, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure is printed and swallowed, whether a bad Base64 input, an unknown
            // algorithm, a wrong key size or bad padding, and null is returned.
            e.printStackTrace();
        }
        return result;
    }

    // Decrypts a Base64 string, using the full digest of the key as the cipher key.
    private static String decryptDefault(String data, String key) {
        String result = null;
        try {
            MessageDigest m = MessageDigest.getInstance("");
            byte[] hash = m.digest(key.getBytes(StandardCharsets.UTF_8));
            // Here the whole digest becomes the key with no truncation, so the digest length must
            // be a key size the chosen cipher accepts.
            SecretKeySpec secretKey = new SecretKeySpec(hash, "");
            Cipher cipher = Cipher.getInstance("");
            // The same decrypt mode as decryptDes, taken from constants[2].
            cipher.init(EventListener.constants[2], secretKey);
            byte[] dataBytes = data.getBytes(StandardCharsets.UTF_8);
            byte[] plainText = cipher.doFinal(Base64.getDecoder().decode(dataBytes));
            result = new String(plainText, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Predicate wrappers used across the handlers. Each boolean is first turned into 1 or 0 with a
     * ternary, so isNonZero(x ? 1 : 0) is just x and isZero(x ? 1 : 0) is !x.
     */
    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    /**
     * Used only for the killer check in onKill, so that the later getKiller calls do not
     * dereference null.
     */
    private static boolean isNotNull(Object o) {
        return o != null;
    }

    // Decodes Base64, then XORs each character with the repeating key.
    private static String xorDecode(String data, String key) {
        // The Base64 bytes become UTF-8 text before the XOR, so the XOR works on chars, not raw
        // bytes.
        String result = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder res = new StringBuilder();
        char[] keys = key.toCharArray();
        // j walks the key and b walks the data; both start at 0 and go up together. With a 3-char
        // key and 5 data chars, key positions 0, 1, 2, 0, 1 are used.
        int j = EventListener.constants[0];
        char[] arrayOfChar;
        int i = (arrayOfChar = result.toCharArray()).length;
        int b = EventListener.constants[0];
        while(isLess(b, i)) {
            char old = arrayOfChar[b];
            // XOR with the same key char twice gives back the first char, so one routine both
            // encodes and decodes.
            res.append((char)(old ^ keys[j % keys.length]));
            j++;
            b++;
        }
        return String.valueOf(res);
    }

    /**
     * Comparison wrappers for the loops and level tests. In onLevelChange, isAtLeast gives the
     * inclusive lower bound and isGreater rejects levels above the upper bound.
     */
    private static boolean isAtLeast(int a, int b) {
        return a >= b;
    }

    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    private static boolean isNotEqual(int a, int b) {
        return a != b;
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    @EventHandler
    public void onSpawn(final CreatureSpawnEvent e) {
        // The first test is !isZero(x), which is just x. The branch runs only for SPAWNER or
        // SPAWNER_EGG spawns; natural spawns, breeding and other reasons leave the mob untagged.
        if (!isZero(e.getSpawnReason().equals(CreatureSpawnEvent.SpawnReason.SPAWNER) ? 1 : 0) || isNonZero(e.getSpawnReason().equals(CreatureSpawnEvent.SpawnReason.SPAWNER_EGG) ? 1 : 0)) {
            // constants[1] != 0 is true, so the tag is Boolean true, stored under key strings[62]
            // and owned by the plugin instance Main.inst.
            e.getEntity().setMetadata(EventListener.strings[EventListener.constants[62]], new FixedMetadataValue(Main.inst, EventListener.constants[1] != 0));
        }
    }

    @EventHandler
    public void onKill(final EntityDeathEvent e) {
        // Deaths with no player killer, such as fall or lava deaths, return null from getKiller
        // and leave the handler without any reward or quest update.
        if (isNotNull(e.getEntity().getKiller()) && isNonZero(e.getEntity().getKiller() instanceof Player ? 1 : 0)) {
            final Player player = e.getEntity().getKiller();
            Object[] defaultMobs;
            // The list at config path strings[0] is copied to an array. Each entry is split by
            // strings[1] into a mob type name and a gem count.
            int amount = (defaultMobs = Main.getCfg().getStringList(EventListener.strings[EventListener.constants[0]]).toArray()).length;
            int index = EventListener.constants[0];
            // Entries are scanned in order, and the first matching type pays and breaks out. A
            // later entry for the same type is never paid.
            while (isLess(index, amount)) {
                final String entry = (String)defaultMobs[index];
                final String[] split = entry.split(EventListener.strings[EventListener.constants[1]]);
                final String mob = split[EventListener.constants[0]];
                // The type match ignores case, so an entry naming zombie matches ZOMBIE. Mobs
                // carrying metadata key strings[2] earn no gems here, but they still go on to the
                // quest loop below.
                if (isNonZero(mob.toUpperCase().equals(e.getEntity().getType().name().toUpperCase()) ? 1 : 0) && isZero(e.getEntity().hasMetadata(EventListener.strings[EventListener.constants[2]]) ? 1 : 0)) {
                    // A non-numeric count throws NumberFormatException, and an entry without the
                    // separator makes split[1] go out of bounds. Either one ends the handler
                    // before any quest progress is recorded.
                    final int gems = Integer.parseInt(split[EventListener.constants[1]]);
                    Main.addGemsPlayer(e.getEntity().getKiller().getName(), gems);
                    // The placeholder strings[4] in the message template is replaced with the gem
                    // count as text.
                    e.getEntity().getKiller().sendMessage(Main.getMessage(EventListener.strings[EventListener.constants[3]]).replace(EventListener.strings[EventListener.constants[4]], new StringBuilder().append(gems).toString()));
                    break;
                }
                ++index;
            }
            // constants[0] != 0 is false, so only the direct child keys of section strings[5] in
            // the GUI config are visited, and each one is treated as a quest. If that section is
            // absent, getConfigurationSection yields null and the loop throws.
            for (final String key : Main.getGui().getConfigurationSection(EventListener.strings[EventListener.constants[5]]).getKeys(EventListener.constants[0] != 0)) {
                // The quest's entry name is looked up through Main.getMessageGui at the path
                // prefix + key + suffix. This name is also part of the player's counter path
                // below.
                final String entryName = Main.getMessageGui(new StringBuilder(EventListener.strings[EventListener.constants[6]]).append(key).append(EventListener.strings[EventListener.constants[7]]).toString());
                // A quest is skipped when its entry name already appears in the string list stored
                // at strings[8] plus the player's name in Main.data.
                if (isZero(Main.data.getStringList(new StringBuilder(EventListener.strings[EventListener.constants[8]]).append(player.getName()).toString()).contains(entryName) ? 1 : 0)) {
                    final String questType = Main.getMessageGui(new StringBuilder(EventListener.strings[EventListener.constants[9]]).append(key).append(EventListener.strings[EventListener.constants[10]]).toString());
                    // Only quests whose type text equals strings[11] are counted by this handler;
                    // other types are left alone.
                    if (isNonZero(questType.equals(EventListener.strings[EventListener.constants[11]]) ? 1 : 0)) {
                        final String questMob = Main.getMessageGui(new StringBuilder(EventListener.strings[EventListener.constants[12]]).append(key).append(EventListener.strings[EventListener.constants[13]]).toString());
                        final String deadMob = e.getEntity().getType().name();
                        // The dead mob's EntityType name is compared with the quest's mob ignoring
                        // case, the same way as the gem list.
                        if (isNonZero(questMob.toUpperCase().equals(deadMob.toUpperCase()) ? 1 : 0)) {
                            // With a conditions list configured, progress depends on the
                            // conditions; without one, the else branch counts every matching kill.
                            if (isNonZero(Main.getGui().contains(new StringBuilder(EventListener.strings[EventListener.constants[14]]).append(key).append(EventListener.strings[EventListener.constants[15]]).toString()) ? 1 : 0)) {
                                Object[] conditions;
                                int length = (conditions = Main.getGui().getStringList(new StringBuilder(EventListener.strings[EventListener.constants[16]]).append(key).append(EventListener.strings[EventListener.constants[17]]).toString()).toArray()).length;
                                int conditionIndex = EventListener.constants[0];
                                // Each condition line is tested against three prefixes, and a line
                                // matching none adds nothing. Every satisfied line adds 1 and
                                // saves, so a kill meeting two conditions raises the counter by 2.
                                while (isLess(conditionIndex, length)) {
                                    final String condition = (String)conditions[conditionIndex];
                                    if (isNonZero(condition.startsWith(EventListener.strings[EventListener.constants[18]]) ? 1 : 0)) {
                                        // Two replace calls strip fixed tokens, leaving effect
                                        // name and level joined by the separator strings[23].
                                        // split2[0] is the effect and split2[1] is the level.
                                        final String effectRes = condition.replace(EventListener.strings[EventListener.constants[19]], EventListener.strings[EventListener.constants[20]]).replace(EventListener.strings[EventListener.constants[21]], EventListener.strings[EventListener.constants[22]]);
                                        final String[] split2 = effectRes.split(EventListener.strings[EventListener.constants[23]]);
                                        // Amplifiers count from zero, so the configured level
                                        // minus 1 is compared: level 2 matches amplifier 1. The &&
                                        // makes getPotionEffect run only when the effect is
                                        // present, so it never returns null here.
                                        if (isNonZero(player.hasPotionEffect(PotionEffectType.getByName(split2[EventListener.constants[0]].toUpperCase())) ? 1 : 0) && isEqual(player.getPotionEffect(PotionEffectType.getByName(split2[EventListener.constants[0]].toUpperCase())).getAmplifier(), Integer.parseInt(split2[EventListener.constants[1]]) - EventListener.constants[1])) {
                                            // Read, add one, write: getInt yields 0 for an absent
                                            // path, so a first counted kill stores 1. The read and
                                            // write paths are built from the same pattern of
                                            // player name and entry name.
                                            Main.data.set(new StringBuilder(EventListener.strings[EventListener.constants[24]]).append(player.getName()).append(EventListener.strings[EventListener.constants[25]]).append(entryName).append(EventListener.strings[EventListener.constants[26]]).toString(), Main.data.getInt(new StringBuilder(EventListener.strings[EventListener.constants[27]]).append(player.getName()).append(EventListener.strings[EventListener.constants[28]]).append(entryName).append(EventListener.strings[EventListener.constants[29]]).toString()) + EventListener.constants[1]);
                                            // The data is saved right after each increment under
                                            // the name strings[30], so progress is written even if
                                            // a later condition throws.
                                            Config.save(Main.data, EventListener.strings[EventListener.constants[30]]);
                                        }
                                    }
                                    if (isNonZero(condition.startsWith(EventListener.strings[EventListener.constants[31]]) ? 1 : 0)) {
                                        // The world name left after stripping is compared with the
                                        // player's current world, ignoring case.
                                        final String world = condition.replace(EventListener.strings[EventListener.constants[32]], EventListener.strings[EventListener.constants[33]]).replace(EventListener.strings[EventListener.constants[34]], EventListener.strings[EventListener.constants[35]]);
                                        if (isNonZero(player.getWorld().getName().toUpperCase().equals(world.toUpperCase()) ? 1 : 0)) {
                                            Main.data.set(new StringBuilder(EventListener.strings[EventListener.constants[36]]).append(player.getName()).append(EventListener.strings[EventListener.constants[37]]).append(entryName).append(EventListener.strings[EventListener.constants[38]]).toString(), Main.data.getInt(new StringBuilder(EventListener.strings[EventListener.constants[39]]).append(player.getName()).append(EventListener.strings[EventListener.constants[40]]).append(entryName).append(EventListener.strings[EventListener.constants[41]]).toString()) + EventListener.constants[1]);
                                            Config.save(Main.data, EventListener.strings[EventListener.constants[42]]);
                                        }
                                    }
                                    if (isNonZero(condition.startsWith(EventListener.strings[EventListener.constants[43]]) ? 1 : 0)) {
                                        final String biome = condition.replace(EventListener.strings[EventListener.constants[44]], EventListener.strings[EventListener.constants[45]]).replace(EventListener.strings[EventListener.constants[46]], EventListener.strings[EventListener.constants[47]]);
                                        // The biome is read at the player's block X and Z, not at
                                        // the dead mob's, and its enum name is compared ignoring
                                        // case.
                                        if (isNonZero(player.getWorld().getBiome(player.getLocation().getBlockX(), player.getLocation().getBlockZ()).name().toUpperCase().equals(biome.toUpperCase()) ? 1 : 0)) {
                                            Main.data.set(new StringBuilder(EventListener.strings[EventListener.constants[48]]).append(player.getName()).append(EventListener.strings[EventListener.constants[49]]).append(entryName).append(EventListener.strings[EventListener.constants[50]]).toString(), Main.data.getInt(new StringBuilder(EventListener.strings[EventListener.constants[51]]).append(player.getName()).append(EventListener.strings[EventListener.constants[52]]).append(entryName).append(EventListener.strings[EventListener.constants[53]]).toString()) + EventListener.constants[1]);
                                            Config.save(Main.data, EventListener.strings[EventListener.constants[54]]);
                                        }
                                    }
                                    ++conditionIndex;
                                }
                            }
                            else {
                                // No conditions path exists, so each kill of the quest mob by a
                                // player adds exactly 1.
                                Main.data.set(new StringBuilder(EventListener.strings[EventListener.constants[55]]).append(player.getName()).append(EventListener.strings[EventListener.constants[56]]).append(entryName).append(EventListener.strings[EventListener.constants[57]]).toString(), Main.data.getInt(new StringBuilder(EventListener.strings[EventListener.constants[58]]).append(player.getName()).append(EventListener.strings[EventListener.constants[59]]).append(entryName).append(EventListener.strings[EventListener.constants[60]]).toString()) + EventListener.constants[1]);
                                Config.save(Main.data, EventListener.strings[EventListener.constants[61]]);
                            }
                        }
                    }
                }
            }
        }
    }
    
    @EventHandler
    public void onShear(final PlayerShearEntityEvent e) {
        final Player player = e.getPlayer();
        // getInt yields 0 for an absent path, so shearing then still sends the message, with 0
        // gems.
        final int gems = Main.getCfg().getInt(EventListener.strings[EventListener.constants[66]]);
        Main.addGemsPlayer(player.getName(), gems);
        player.sendMessage(Main.getMessage(EventListener.strings[EventListener.constants[67]]).replace(EventListener.strings[EventListener.constants[68]], new StringBuilder().append(gems).toString()));
    }

    @EventHandler
    public void onEnchant(final EnchantItemEvent e) {
        final Player player = e.getEnchanter();
        // Every enchant pays the same configured amount, whatever the item or the levels spent.
        final int gems = Main.getCfg().getInt(EventListener.strings[EventListener.constants[63]]);
        Main.addGemsPlayer(player.getName(), gems);
        player.sendMessage(Main.getMessage(EventListener.strings[EventListener.constants[64]]).replace(EventListener.strings[EventListener.constants[65]], new StringBuilder().append(gems).toString()));
    }
    
    @EventHandler
    public void onLevelChange(final PlayerLevelChangeEvent e) {
        // Only increases pay; a level drop or an unchanged level does nothing. The test uses the
        // new level alone, so a jump from 5 to 8 never checks levels 6 and 7.
        if (isGreater(e.getNewLevel(), e.getOldLevel())) {
            Object[] levelRewards;
            // Each entry in list strings[69] is split by strings[70] into a level spec and a gem
            // count. A spec holding strings[71] is a range; any other spec is a single level.
            int amount = (levelRewards = Main.getCfg().getStringList(EventListener.strings[EventListener.constants[69]]).toArray()).length;
            // Unlike the kill list, there is no break here, so every entry matching the new level
            // pays separately.
            for (int index = EventListener.constants[0]; isLess(index, amount); ++index) {
                final String entry = (String)levelRewards[index];
                final String[] split = entry.split(EventListener.strings[EventListener.constants[70]]);
                final int gems = Integer.parseInt(split[EventListener.constants[1]]);
                if (isNonZero(split[EventListener.constants[0]].contains(EventListener.strings[EventListener.constants[71]]) ? 1 : 0)) {
                    // Min and max come from the two sides of the spec, both inclusive. With min 10
                    // and max 20, levels 10 and 20 pay and level 21 takes the continue.
                    final int min = Integer.parseInt(split[EventListener.constants[0]].split(EventListener.strings[EventListener.constants[72]])[EventListener.constants[0]]);
                    final int max = Integer.parseInt(split[EventListener.constants[0]].split(EventListener.strings[EventListener.constants[73]])[EventListener.constants[1]]);
                    final int level = e.getNewLevel();
                    if (isAtLeast(level, min)) {
                        // The continue moves on to the next entry and skips the payment for this
                        // one.
                        if (isGreater(level, max)) {
                            continue;
                        }
                        final Player player = e.getPlayer();
                        Main.addGemsPlayer(player.getName(), gems);
                        player.sendMessage(Main.getMessage(EventListener.strings[EventListener.constants[74]]).replace(EventListener.strings[EventListener.constants[75]], new StringBuilder().append(gems).toString()));
                    }
                }
                else {
                    final int level = e.getNewLevel();
                    // Single-level entries pay only when the new level equals the configured
                    // number exactly.
                    if (isNotEqual(level, Integer.parseInt(split[EventListener.constants[0]]))) {
                        continue;
                    }
                    final Player player = e.getPlayer();
                    Main.addGemsPlayer(player.getName(), gems);
                    player.sendMessage(Main.getMessage(EventListener.strings[EventListener.constants[76]]).replace(EventListener.strings[EventListener.constants[77]], new StringBuilder().append(gems).toString()));
                }
            }
        }
    }

    // Index table: each entry holds its own index.
    private static void initConstants() {
        // Sized 79 so that constants[78] can size the strings table. Each entry equals its own
        // index.
        EventListener.constants = new int[79];
        EventListener.constants[0] = 0;
        EventListener.constants[1] = 1;
        EventListener.constants[2] = 2;
        EventListener.constants[3] = 3;
        EventListener.constants[4] = 4;
        EventListener.constants[5] = 5;
        EventListener.constants[6] = 6;
        EventListener.constants[7] = 7;
        EventListener.constants[8] = 8;
        EventListener.constants[9] = 9;
        EventListener.constants[10] = 10;
        EventListener.constants[11] = 11;
        EventListener.constants[12] = 12;
        EventListener.constants[13] = 13;
        EventListener.constants[14] = 14;
        EventListener.constants[15] = 15;
        EventListener.constants[16] = 16;
        EventListener.constants[17] = 17;
        EventListener.constants[18] = 18;
        EventListener.constants[19] = 19;
        EventListener.constants[20] = 20;
        EventListener.constants[21] = 21;
        EventListener.constants[22] = 22;
        EventListener.constants[23] = 23;
        EventListener.constants[24] = 24;
        EventListener.constants[25] = 25;
        EventListener.constants[26] = 26;
        EventListener.constants[27] = 27;
        EventListener.constants[28] = 28;
        EventListener.constants[29] = 29;
        EventListener.constants[30] = 30;
        EventListener.constants[31] = 31;
        EventListener.constants[32] = 32;
        EventListener.constants[33] = 33;
        EventListener.constants[34] = 34;
        EventListener.constants[35] = 35;
        EventListener.constants[36] = 36;
        EventListener.constants[37] = 37;
        EventListener.constants[38] = 38;
        EventListener.constants[39] = 39;
        EventListener.constants[40] = 40;
        EventListener.constants[41] = 41;
        EventListener.constants[42] = 42;
        EventListener.constants[43] = 43;
        EventListener.constants[44] = 44;
        EventListener.constants[45] = 45;
        EventListener.constants[46] = 46;
        EventListener.constants[47] = 47;
        EventListener.constants[48] = 48;
        EventListener.constants[49] = 49;
        EventListener.constants[50] = 50;
        EventListener.constants[51] = 51;
        EventListener.constants[52] = 52;
        EventListener.constants[53] = 53;
        EventListener.constants[54] = 54;
        EventListener.constants[55] = 55;
        EventListener.constants[56] = 56;
        EventListener.constants[57] = 57;
        EventListener.constants[58] = 58;
        EventListener.constants[59] = 59;
        EventListener.constants[60] = 60;
        EventListener.constants[61] = 61;
        EventListener.constants[62] = 62;
        EventListener.constants[63] = 63;
        EventListener.constants[64] = 64;
        EventListener.constants[65] = 65;
        EventListener.constants[66] = 66;
        EventListener.constants[67] = 67;
        EventListener.constants[68] = 68;
        EventListener.constants[69] = 69;
        EventListener.constants[70] = 70;
        EventListener.constants[71] = 71;
        EventListener.constants[72] = 72;
        EventListener.constants[73] = 73;
        EventListener.constants[74] = 74;
        EventListener.constants[75] = 75;
        EventListener.constants[76] = 76;
        EventListener.constants[77] = 77;
        EventListener.constants[78] = 78;
    }
    
    private static void initStrings() {
        // The table gets 78 slots, filled in index order, each by one of the three decoders.
        // Indices 62 to 68 serve the spawn tag, enchanting and shearing; 69 to 77 serve level
        // rewards.
        EventListener.strings = new String[EventListener.constants[78]];
        EventListener.strings[EventListener.constants[0]] = decryptDes("", "");
        EventListener.strings[EventListener.constants[1]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[2]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[3]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[4]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[5]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[6]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[7]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[8]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[9]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[10]] = decryptDes("", "");
        EventListener.strings[EventListener.constants[11]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[12]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[13]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[14]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[15]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[16]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[17]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[18]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[19]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[20]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[21]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[22]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[23]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[24]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[25]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[26]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[27]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[28]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[29]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[30]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[31]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[32]] = decryptDes("", "");
        EventListener.strings[EventListener.constants[33]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[34]] = decryptDes("", "");
        EventListener.strings[EventListener.constants[35]] = decryptDes("", "");
        EventListener.strings[EventListener.constants[36]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[37]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[38]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[39]] = decryptDes("", "");
        EventListener.strings[EventListener.constants[40]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[41]] = decryptDes("", "");
        EventListener.strings[EventListener.constants[42]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[43]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[44]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[45]] = decryptDes("", "");
        EventListener.strings[EventListener.constants[46]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[47]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[48]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[49]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[50]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[51]] = decryptDes("", "");
        EventListener.strings[EventListener.constants[52]] = decryptDes("", "");
        EventListener.strings[EventListener.constants[53]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[54]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[55]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[56]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[57]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[58]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[59]] = decryptDes("", "");
        EventListener.strings[EventListener.constants[60]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[61]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[62]] = decryptDes("", "");
        EventListener.strings[EventListener.constants[63]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[64]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[65]] = decryptDes("", "");
        EventListener.strings[EventListener.constants[66]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[67]] = decryptDes("", "");
        EventListener.strings[EventListener.constants[68]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[69]] = decryptDes("", "");
        EventListener.strings[EventListener.constants[70]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[71]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[72]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[73]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[74]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[75]] = xorDecode("", "");
        EventListener.strings[EventListener.constants[76]] = decryptDefault("", "");
        EventListener.strings[EventListener.constants[77]] = decryptDefault("", "");
    }
    
    static {
        // The order matters: initStrings reads constants for every index and array size, so
        // running it first would throw. Both calls run once, when the class is initialized, before
        // Bukkit can deliver any event.
        initConstants();
        initStrings();
    }
}
