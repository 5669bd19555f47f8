/*
 * Builds three Bukkit chest menus for one player from configuration and opens each one when it is
 * built: a main menu (maingui), a rewards menu with a premium row and a free row (rewardsmenu),
 * and a paged quests menu (QuestsMenu). Every configuration path and message key is taken from a
 * string table that is filled once at class load. initIntPool fills the integer table first, and
 * initStrings then decodes each string entry through xorDecode, decryptDes or decryptBlowfish at
 * an index taken from that integer table. currentPage and pageCount are public static maps keyed
 * by Player: the menus read the page from one and write the page count into the other.
 * canTakeReward and canTakeRewardPremium compare the player's level with a configured minimum for
 * a named entry, and rewardsmenu uses them to choose each icon and its lore text.
 */
package ru.teltelio.mBattle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Only static members are declared, so the menus are called on the class itself. All shared data
 * lives in the static fields, which the static block sets up once at class load in a fixed order.
 */
public class MainGui {

   /**
    * Page count per player, overwritten each time a reward row with entries is built.
    * It is recomputed from the quest count each time the menu opens.
    */
   public static HashMap<Player, Integer> pageCount;
   /**
    * The decoded string table. initStrings creates it with constants[456] entries and fills it.
    * Afterwards strings and keyStrings refer to this same array object, so a change made through
    * any of the three names is seen by every menu. Nothing shown rebuilds the entries after class
    * load.
    */
   private static String[] keys;
   /**
    * Current page per player. It is read here to pick the title and the first reward shown.
    * A player with no entry is shown the first page, because the
    * default equals the value subtracted from it below.
    */
   public static HashMap<Player, Integer> currentPage;
   // Таблица числовых констант
   private static int[] constants;
   // Таблица строк
   private static String[] strings;
   /**
    * Refers to the same array object as constants once the static block has run. The three
    * decoders, maingui and canTakeRewardPremium index through this name, so both names always give
    * identical values.
    */
   private static int[] keyInts;
   /**
    * Refers to the same array object as keys after the static block. maingui and
    * canTakeRewardPremium read their path pieces through it.
    */
   private static String[] keyStrings;

   static {
      // The integer table must exist before anything else here, because the string table size,
      // every decode index and the decoders' cipher settings all come from it.
      initIntPool();
      // strings and keyStrings are the string table keys, and keyInts is the table constants,
      // under the names the quest menu and the main menu use; the decoders read keyInts.
      keyInts = constants;
      // This call must come after keyInts is assigned, because the decoders index keyInts. If
      // keyInts were still null, xorDecode would throw out of the class initializer, and
      // decryptDes and decryptBlowfish would catch the error and leave null entries.
      initStrings();
      // These names are assigned after initStrings returns, so they refer to the filled array.
      // QuestsMenu reads the table through strings.
      strings = keys;
      keyStrings = keys;
      // Both maps start empty when the class loads. They are keyed by Player objects, so an entry
      // stays until some code removes it. The menus here only put entries into pageCount and only
      // read currentPage.
      currentPage = new HashMap<>();
      pageCount = new HashMap<>();
   }

   /**
    * Each helper like this one wraps a single operator, so isLessThan(a, b) is exactly a < b with
    * no range handling. The menus route their tests through these helpers.
    */
   private static boolean isLessThan(int left, int right) {
      return left < right;
   }

   /**
    * Builds and opens the rewards menu for one player. Decoration items are placed first, then for
    * each section a premium row and a free row of reward icons, paged by the player's entry in
    * currentPage. Everything is rebuilt from config and player data on every call.
    */
   public static void rewardsmenu(Player player) {
      // gui is the root prefix for every path in this method. Each config path is gui, then a
      // table piece, then the entry key, then a closing piece, so every path has the form gui +
      // piece + itemKey + piece.
      String gui = keys[constants[50]];
      // The chest size is constants[1] times the configured row count. constants[1] evaluates to 9
      // (0x75 ^ 0x7c), so 3 rows give 27 slots, which fits Bukkit's rule that chest sizes are
      // multiples of 9. In the title, one token is replaced by the player's page, which defaults
      // to constants[2], that is 1.
      Inventory inv = Bukkit.createInventory(null, constants[1] * Main.getGui().getInt(gui + keys[constants[51]]), Main.getMessageGui(gui + keys[constants[52]]).replace(keys[constants[53]], "" + currentPage.getOrDefault(player, Integer.valueOf(constants[2]))));
      // getKeys receives constants[0] != 0, which is false because constants[0] evaluates to 0.
      // Only the direct children of the section are listed, and each child is one decoration item.
      Iterator itemKeys = Main.getGui().getConfigurationSection(gui + keys[constants[54]]).getKeys(constants[0] != 0).iterator();

      // static decoration items
      while(!isZero(itemKeys.hasNext()?1:0)) {
         // Each decoration item is rebuilt from scratch for its key. It can end up in several
         // slots, because both the slot list and the slot value below are applied.
         String itemKey = (String)itemKeys.next();
         ItemStack is;
         // A material value that is not an integer is treated as a material name and read through
         // Main.getMessageGui. An integer value uses the numeric-id overload of
         // Material.getMaterial. In both branches the amount is read with getInt.
         if(isZero(IntUtil.isInt(Main.getGui().getString(gui + keys[constants[55]] + itemKey + keys[constants[56]]))?1:0)) {
            is = new ItemStack(Material.getMaterial(Main.getMessageGui(gui + keys[constants[45]] + itemKey + keys[constants[57]])), Main.getGui().getInt(gui + keys[constants[58]] + itemKey + keys[constants[59]]));
         } else {
            is = new ItemStack(Material.getMaterial(Main.getGui().getInt(gui + keys[constants[60]] + itemKey + keys[constants[61]])), Main.getGui().getInt(gui + keys[constants[62]] + itemKey + keys[constants[63]]));
         }

         // Durability is written only when its key exists, so items without it keep the damage
         // value a new stack starts with.
         if(isNonZero(Main.getGui().contains(gui + keys[constants[64]] + itemKey + keys[constants[65]])?1:0)) {
            is.setDurability((short)Main.getGui().getInt(gui + keys[constants[66]] + itemKey + keys[constants[67]]));
         }

         // The meta is a working copy. Its name and lore changes reach the stack only when
         // setItemMeta runs after the lore block.
         ItemMeta im = is.getItemMeta();
         im.setDisplayName(Main.getMessageGui(gui + keys[constants[68]] + itemKey + keys[constants[69]]));
         if(isNonZero(Main.getGui().contains(gui + keys[constants[70]] + itemKey + keys[constants[71]])?1:0)) {
            ArrayList<String> lore = new ArrayList<>();
            Iterator loreLines = Main.getGui().getStringList(gui + keys[constants[72]] + itemKey + keys[constants[73]]).iterator();

            // In each lore line three fixed tokens are replaced, then PlaceholderAPI expands its
            // own placeholders for this player. Level and gems are fetched again for every line.
            while(!isZero(loreLines.hasNext()?1:0)) {
               String line = (String)loreLines.next();
               line = line.replace(keys[constants[74]], keys[constants[75]]);
               line = line.replace(keys[constants[76]], "" + Main.getLevel(player));
               line = line.replace(keys[constants[77]], "" + Main.getGemsPlayer(player.getName()));
               line = PlaceholderAPI.setPlaceholders(player, line);
               lore.add(line);
            }

            im.setLore(lore);
         }

         // setItemMeta must come before the skull step, because the stack that StackUtil returns
         // then replaces is and is the one that gets placed.
         is.setItemMeta(im);
         if(isNonZero(Main.getGui().contains(gui + keys[constants[78]] + itemKey + keys[constants[79]])?1:0)) {
            is = StackUtil.setSkullOwner(is, Main.getMessageGui(gui + keys[constants[80]] + itemKey + keys[constants[81]]));
         }

         // The slot list is used only when its key exists and the list is not empty. Every listed
         // slot gets the same ItemStack reference, so a list of 0, 8 and 45 puts the item into
         // those three slots.
         if(isNonZero(Main.getGui().contains(gui + keys[constants[82]] + itemKey + keys[constants[83]])?1:0) && isZero(Main.getGui().getIntegerList(gui + keys[constants[84]] + itemKey + keys[constants[85]]).isEmpty()?1:0)) {
            Iterator slotList = Main.getGui().getIntegerList(gui + keys[constants[86]] + itemKey + keys[constants[87]]).iterator();

            while(!isZero(slotList.hasNext()?1:0)) {
               int listedSlot = (Integer)slotList.next();
               inv.setItem(listedSlot, is);
            }
         }

         // This is the second way to place an item: a single integer slot, or a range string when
         // the value is not an integer. An item can have both this value and the slot list, and
         // both are applied.
         if(isNonZero(Main.getGui().contains(gui + keys[constants[88]] + itemKey + keys[constants[89]])?1:0)) {
            if(isZero(IntUtil.isInt(Main.getGui().getString(gui + keys[constants[90]] + itemKey + keys[constants[91]]))?1:0)) {
               // slot range "first<separator>last"
               try {
                  // The range text is split on a separator taken from the table.
                  // bounds[constants[0]] and bounds[constants[2]] are the first and second pieces,
                  // since constants[2] is 1. A value with no separator gives a single piece, so
                  // reading the second piece throws and the catch below logs the key.
                  String[] bounds = Main.getGui().getString(gui + keys[constants[92]] + itemKey + keys[constants[93]]).split(keys[constants[94]]);
                  int firstslot = Integer.parseInt(bounds[constants[0]]);
                  int lastslot = Integer.parseInt(bounds[constants[2]]);
                  // The array length constants[45] evaluates to 56. Each line below uses the same
                  // constant as index and value, so every assigned position holds its own number,
                  // and position 0, which is never assigned, keeps the default 0. constants[46]
                  // evaluates to 45 and constants[56] to 55, so slot 45 is covered without using
                  // constants[45], which is the length itself.
                  int[] slots = new int[constants[45]];
                  slots[constants[2]] = constants[2];
                  slots[constants[3]] = constants[3];
                  slots[constants[4]] = constants[4];
                  slots[constants[5]] = constants[5];
                  slots[constants[6]] = constants[6];
                  slots[constants[7]] = constants[7];
                  slots[constants[8]] = constants[8];
                  slots[constants[9]] = constants[9];
                  slots[constants[1]] = constants[1];
                  slots[constants[10]] = constants[10];
                  slots[constants[11]] = constants[11];
                  slots[constants[12]] = constants[12];
                  slots[constants[13]] = constants[13];
                  slots[constants[14]] = constants[14];
                  slots[constants[15]] = constants[15];
                  slots[constants[16]] = constants[16];
                  slots[constants[17]] = constants[17];
                  slots[constants[18]] = constants[18];
                  slots[constants[19]] = constants[19];
                  slots[constants[20]] = constants[20];
                  slots[constants[21]] = constants[21];
                  slots[constants[22]] = constants[22];
                  slots[constants[23]] = constants[23];
                  slots[constants[24]] = constants[24];
                  slots[constants[25]] = constants[25];
                  slots[constants[26]] = constants[26];
                  slots[constants[27]] = constants[27];
                  slots[constants[28]] = constants[28];
                  slots[constants[29]] = constants[29];
                  slots[constants[30]] = constants[30];
                  slots[constants[31]] = constants[31];
                  slots[constants[32]] = constants[32];
                  slots[constants[33]] = constants[33];
                  slots[constants[34]] = constants[34];
                  slots[constants[35]] = constants[35];
                  slots[constants[36]] = constants[36];
                  slots[constants[37]] = constants[37];
                  slots[constants[38]] = constants[38];
                  slots[constants[39]] = constants[39];
                  slots[constants[40]] = constants[40];
                  slots[constants[41]] = constants[41];
                  slots[constants[42]] = constants[42];
                  slots[constants[43]] = constants[43];
                  slots[constants[44]] = constants[44];
                  slots[constants[46]] = constants[46];
                  slots[constants[47]] = constants[47];
                  slots[constants[48]] = constants[48];
                  slots[constants[49]] = constants[49];
                  slots[constants[50]] = constants[50];
                  slots[constants[51]] = constants[51];
                  slots[constants[52]] = constants[52];
                  slots[constants[53]] = constants[53];
                  slots[constants[54]] = constants[54];
                  slots[constants[55]] = constants[55];
                  slots[constants[56]] = constants[56];
                  int length = slots.length;

                  // Each candidate slot is tested against the range, which includes both ends:
                  // first 10 and last 12 place the item in slots 10, 11 and 12. If first is
                  // greater than last, no slot passes and nothing is placed.
                  for(int index = constants[0]; !isGreaterOrEqual(index, length); ++index) {
                     int slot = slots[index];
                     int aboveMin;
                     // aboveMin and belowMax are each 1 or 0 (constants[2] or constants[0]). Their
                     // bitwise AND is nonzero only when the slot lies within both bounds.
                     if(isLessOrEqual(firstslot, slot)) {
                        aboveMin = constants[2];
                     } else {
                        aboveMin = constants[0];
                     }

                     int belowMax;
                     if(isLessOrEqual(slot, lastslot)) {
                        belowMax = constants[2];
                     } else {
                        belowMax = constants[0];
                     }

                     if(isNonZero(aboveMin & belowMax)) {
                        inv.setItem(slot, is);
                     }
                  }
               } catch (Exception ex) {
                  // The catch sits inside the per-item loop, so a malformed range skips only the
                  // rest of this item's range placement. The log line names the item key, and the
                  // rest of the menu still builds.
                  Bukkit.getLogger().severe(keys[constants[95]] + itemKey + keys[constants[96]]);
                  ex.printStackTrace();
               }
            } else {
               // In the integer form, the value itself is the slot number.
               inv.setItem(Main.getGui().getInt(gui + keys[constants[97]] + itemKey + keys[constants[98]]), is);
            }
         }
      }

      Iterator sectionKeys = Main.getGui().getConfigurationSection(gui + keys[constants[99]]).getKeys(constants[0] != 0).iterator();

      // For each key in this section, the premium row and then the free row are built. Both rows
      // read their reward lists from fixed paths under gui and write into the same slot sets.
      while(!isZero(sectionKeys.hasNext()?1:0)) {
         String sectionKey = (String)sectionKeys.next();

         // premium rewards row
         ArrayList<String> premiumRewards = new ArrayList<>();
         // A reward joins the premium list only when its boolean flag reads true. getBoolean gives
         // false for a missing key, so unflagged rewards are left out. The list keeps the
         // section's key order.
         Iterator rewardKeys = Main.getGui().getConfigurationSection(gui + keys[constants[100]]).getKeys(constants[0] != 0).iterator();

         while(!isZero(rewardKeys.hasNext()?1:0)) {
            String rewardKey = (String)rewardKeys.next();
            if(isNonZero(Main.getGui().getBoolean(gui + keys[constants[101]] + rewardKey + keys[constants[102]])?1:0)) {
               premiumRewards.add(rewardKey);
            }
         }

         // An empty list builds no icons and leaves pageCount as it was for this player.
         if(isZero(premiumRewards.isEmpty()?1:0)) {
            int rewardCount = premiumRewards.size();
            // The page count is the reward count divided by seven, rounded up, so 15 rewards give
            // ceil(2.14) = 3 pages. The free row writes the same map entry later, so the stored
            // count comes from the last non-empty row built.
            pageCount.put(player, (int)Math.ceil(rewardCount / 7.0F));
            // The first reward shown is (page - 1) times constants[8], which evaluates to 7 (0x1E
            // ^ 0x19). Page 3 starts at index 14, and a player with no stored page starts at 0. A
            // stored page below 1 gives a negative index, and premiumRewards.get then throws
            // IndexOutOfBoundsException.
            int rewardIndex = (currentPage.getOrDefault(player, constants[2]).intValue() - constants[2]) * constants[8];
            // The row is seven fixed slots taken from the constant table and filled in array
            // order, so the first reward of the page goes to premiumSlots[0].
            int[] premiumSlots = new int[constants[8]];
            premiumSlots[constants[0]] = constants[10];
            premiumSlots[constants[2]] = constants[11];
            premiumSlots[constants[3]] = constants[12];
            premiumSlots[constants[4]] = constants[13];
            premiumSlots[constants[5]] = constants[14];
            premiumSlots[constants[6]] = constants[15];
            premiumSlots[constants[7]] = constants[16];
            int length = premiumSlots.length;

            for(int index = constants[0]; !isGreaterOrEqual(index, length); ++index) {
               int slot = premiumSlots[index];
               // Slots past the last reward stay empty. With 15 rewards, page 3 fills only the
               // first slot, with reward 14. rewardIndex advances only after a slot is filled.
               if(isLessThan(rewardIndex, rewardCount)) {
                  String rewardKey = premiumRewards.get(rewardIndex);
                  ItemStack is;
                  // The icon state is decided in three cases, in this order: the reward's
                  // configured id is already in the player's data list; canTakeRewardPremium
                  // returns true; neither. Each case reads its material, amount, durability and
                  // skull owner from the plugin config under its own keys, not from the gui file.
                  if(isNonZero(Main.data.getStringList(keys[constants[103]] + player.getName()).contains(Main.gui.getString(gui + keys[constants[104]] + rewardKey + keys[constants[105]]))?1:0)) {
                     // The material rule is the same as for the decoration items: a non-integer
                     // value is a name, an integer is a numeric id.
                     if(isZero(IntUtil.isInt(Main.inst.getConfig().getString(keys[constants[106]]))?1:0)) {
                        is = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString(keys[constants[107]])), Main.inst.getConfig().getInt(keys[constants[108]]));
                     } else {
                        is = new ItemStack(Material.getMaterial(Main.inst.getConfig().getInt(keys[constants[109]])), Main.inst.getConfig().getInt(keys[constants[110]]));
                     }

                     if(isNonZero(Main.inst.getConfig().contains(keys[constants[111]])?1:0)) {
                        is.setDurability((short)Main.inst.getConfig().getInt(keys[constants[112]]));
                     }

                     if(isNonZero(Main.inst.getConfig().contains(keys[constants[113]])?1:0)) {
                        StackUtil.setSkullOwner(is, Main.inst.getConfig().getString(keys[constants[114]]));
                     }
                  } else if(isNonZero(canTakeRewardPremium(player, Main.getMessageGui(gui + keys[constants[115]] + rewardKey + keys[constants[116]])).booleanValue()?1:0)) {
                     if(isZero(IntUtil.isInt(Main.inst.getConfig().getString(keys[constants[117]]))?1:0)) {
                        is = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString(keys[constants[118]])), Main.inst.getConfig().getInt(keys[constants[119]]));
                     } else {
                        is = new ItemStack(Material.getMaterial(Main.inst.getConfig().getInt(keys[constants[120]])), Main.inst.getConfig().getInt(keys[constants[121]]));
                     }

                     if(isNonZero(Main.inst.getConfig().contains(keys[constants[122]])?1:0)) {
                        is.setDurability((short)Main.inst.getConfig().getInt(keys[constants[123]]));
                     }

                     if(isNonZero(Main.inst.getConfig().contains(keys[constants[124]])?1:0)) {
                        StackUtil.setSkullOwner(is, Main.inst.getConfig().getString(keys[constants[125]]));
                     }
                  } else {
                     if(isZero(IntUtil.isInt(Main.inst.getConfig().getString(keys[constants[126]]))?1:0)) {
                        is = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString(keys[constants[127]])), Main.inst.getConfig().getInt(keys[constants[128]]));
                     } else {
                        is = new ItemStack(Material.getMaterial(Main.inst.getConfig().getInt(keys[constants[129]])), Main.inst.getConfig().getInt(keys[constants[130]]));
                     }

                     if(isNonZero(Main.inst.getConfig().contains(keys[constants[131]])?1:0)) {
                        is.setDurability((short)Main.inst.getConfig().getInt(keys[constants[132]]));
                     }

                     if(isNonZero(Main.inst.getConfig().contains(keys[constants[133]])?1:0)) {
                        StackUtil.setSkullOwner(is, Main.inst.getConfig().getString(keys[constants[134]]));
                     }
                  }

                  ItemMeta meta = is.getItemMeta();
                  // The display name comes from the gui file in every state. Only the icon and the
                  // two lore messages depend on the state.
                  meta.setDisplayName(Main.getMessageGui(gui + keys[constants[135]] + rewardKey + keys[constants[136]]));
                  if(isNonZero(Main.getGui().contains(gui + keys[constants[137]] + rewardKey + keys[constants[138]])?1:0)) {
                     String rewardMessage;
                     // rewardMessage is chosen with the same three-way test as the icon: id
                     // already listed, then canTakeRewardPremium, then the fallback. accessMessage
                     // repeats the test with other message keys, so the data list and the level
                     // check run again for each message.
                     if(isZero(Main.data.getStringList(keys[constants[139]] + player.getName()).contains(Main.gui.getString(gui + keys[constants[140]] + rewardKey + keys[constants[141]]))?1:0)) {
                        if(isNonZero(canTakeRewardPremium(player, Main.getMessageGui(gui + keys[constants[142]] + rewardKey + keys[constants[143]])).booleanValue()?1:0)) {
                           rewardMessage = Main.getMessage(keys[constants[144]]);
                        } else {
                           rewardMessage = Main.getMessage(keys[constants[145]]);
                        }
                     } else {
                        rewardMessage = Main.getMessage(keys[constants[146]]);
                     }

                     String accessMessage;
                     if(isZero(Main.data.getStringList(keys[constants[147]] + player.getName()).contains(Main.gui.getString(gui + keys[constants[148]] + rewardKey + keys[constants[149]]))?1:0)) {
                        if(isNonZero(canTakeRewardPremium(player, Main.getMessageGui(gui + keys[constants[150]] + rewardKey + keys[constants[151]])).booleanValue()?1:0)) {
                           accessMessage = Main.getMessage(keys[constants[152]]);
                        } else {
                           accessMessage = Main.getMessage(keys[constants[153]]);
                        }
                     } else {
                        accessMessage = Main.getMessage(keys[constants[154]]);
                     }

                     // If the player lacks the permission named in the main config, accessMessage
                     // is replaced by one more message in every state. rewardMessage keeps what
                     // was chosen above.
                     if(isZero(player.hasPermission(Main.getCfg().getString(keys[constants[155]]))?1:0)) {
                        accessMessage = Main.getMessage(keys[constants[156]]);
                     }

                     ArrayList<String> lore = new ArrayList<>();
                     Iterator loreLines = Main.getGui().getStringList(gui + keys[constants[157]] + rewardKey + keys[constants[158]]).iterator();

                     while(!isZero(loreLines.hasNext()?1:0)) {
                        String line = (String)loreLines.next();
                        // Tokens are replaced in a fixed order. In this premium row PlaceholderAPI
                        // runs before the level and gems tokens, so a placeholder result that
                        // contains one of those tokens is still replaced here. In the free row it
                        // is not.
                        line = line.replace(keys[constants[159]], keys[constants[160]]);
                        line = line.replace(keys[constants[161]], rewardMessage);
                        line = line.replace(keys[constants[162]], accessMessage);
                        line = PlaceholderAPI.setPlaceholders(player, line);
                        line = line.replace(keys[constants[163]], "" + Main.getLevel(player));
                        line = line.replace(keys[constants[164]], "" + Main.getGemsPlayer(player.getName()));
                        lore.add(line);
                     }

                     meta.setLore(lore);
                  }

                  is.setItemMeta(meta);
                  // The icon is placed before rewardIndex advances, so the next slot gets the next
                  // reward in list order.
                  inv.setItem(slot, is);
                  ++rewardIndex;
               }
            }
         }

         // free rewards row
         ArrayList<String> freeRewards = new ArrayList<>();
         Iterator freeKeys = Main.getGui().getConfigurationSection(gui + keys[constants[165]]).getKeys(constants[0] != 0).iterator();

         while(!isZero(freeKeys.hasNext()?1:0)) {
            String rewardKey = (String)freeKeys.next();
            if(isNonZero(Main.getGui().getBoolean(gui + keys[constants[166]] + rewardKey + keys[constants[167]])?1:0)) {
               freeRewards.add(rewardKey);
            }
         }

         if(isZero(freeRewards.isEmpty()?1:0)) {
            int rewardCount = freeRewards.size();
            // This overwrites the count the premium row stored just before, so when both rows have
            // rewards, the free list's count is the one kept.
            pageCount.put(player, (int)Math.ceil(rewardCount / 7.0F));
            // Paging works as in the premium row. Both rows read the player's single currentPage
            // entry, so they page together.
            int rewardIndex = (currentPage.getOrDefault(player, constants[2]).intValue() - constants[2]) * constants[8];
            // The free row's slots come from different entries of the constant table than the
            // premium row's, so the two rows occupy separate slots.
            int[] freeSlots = new int[constants[8]];
            freeSlots[constants[0]] = constants[28];
            freeSlots[constants[2]] = constants[29];
            freeSlots[constants[3]] = constants[30];
            freeSlots[constants[4]] = constants[31];
            freeSlots[constants[5]] = constants[32];
            freeSlots[constants[6]] = constants[33];
            freeSlots[constants[7]] = constants[34];
            int length = freeSlots.length;

            for(int index = constants[0]; !isGreaterOrEqual(index, length); ++index) {
               int slot = freeSlots[index];
               if(isLessThan(rewardIndex, rewardCount)) {
                  String rewardKey = freeRewards.get(rewardIndex);
                  ItemStack is;
                  if(isNonZero(Main.data.getStringList(keys[constants[168]] + player.getName()).contains(Main.gui.getString(gui + keys[constants[169]] + rewardKey + keys[constants[170]]))?1:0)) {
                     if(isZero(IntUtil.isInt(Main.inst.getConfig().getString(keys[constants[171]]))?1:0)) {
                        is = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString(keys[constants[172]])), Main.inst.getConfig().getInt(keys[constants[173]]));
                     } else {
                        is = new ItemStack(Material.getMaterial(Main.inst.getConfig().getInt(keys[constants[174]])), Main.inst.getConfig().getInt(keys[constants[175]]));
                     }

                     if(isNonZero(Main.inst.getConfig().contains(keys[constants[176]])?1:0)) {
                        is.setDurability((short)Main.inst.getConfig().getInt(keys[constants[177]]));
                     }

                     if(isNonZero(Main.inst.getConfig().contains(keys[constants[178]])?1:0)) {
                        StackUtil.setSkullOwner(is, Main.inst.getConfig().getString(keys[constants[179]]));
                     }
                  } else if(isNonZero(canTakeReward(player, Main.getMessageGui(gui + keys[constants[180]] + rewardKey + keys[constants[181]])).booleanValue()?1:0)) {
                     if(isZero(IntUtil.isInt(Main.inst.getConfig().getString(keys[constants[182]]))?1:0)) {
                        is = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString(keys[constants[183]])), Main.inst.getConfig().getInt(keys[constants[184]]));
                     } else {
                        is = new ItemStack(Material.getMaterial(Main.inst.getConfig().getInt(keys[constants[185]])), Main.inst.getConfig().getInt(keys[constants[186]]));
                     }

                     if(isNonZero(Main.inst.getConfig().contains(keys[constants[187]])?1:0)) {
                        is.setDurability((short)Main.inst.getConfig().getInt(keys[constants[188]]));
                     }

                     if(isNonZero(Main.inst.getConfig().contains(keys[constants[189]])?1:0)) {
                        StackUtil.setSkullOwner(is, Main.inst.getConfig().getString(keys[constants[190]]));
                     }
                  } else {
                     if(isZero(IntUtil.isInt(Main.inst.getConfig().getString(keys[constants[191]]))?1:0)) {
                        is = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString(keys[constants[192]])), Main.inst.getConfig().getInt(keys[constants[193]]));
                     } else {
                        is = new ItemStack(Material.getMaterial(Main.inst.getConfig().getInt(keys[constants[194]])), Main.inst.getConfig().getInt(keys[constants[195]]));
                     }

                     if(isNonZero(Main.inst.getConfig().contains(keys[constants[196]])?1:0)) {
                        is.setDurability((short)Main.inst.getConfig().getInt(keys[constants[197]]));
                     }

                     if(isNonZero(Main.inst.getConfig().contains(keys[constants[198]])?1:0)) {
                        StackUtil.setSkullOwner(is, Main.inst.getConfig().getString(keys[constants[199]]));
                     }
                  }

                  ItemMeta meta = is.getItemMeta();
                  meta.setDisplayName(Main.getMessageGui(gui + keys[constants[200]] + rewardKey + keys[constants[201]]));
                  if(isNonZero(Main.getGui().contains(gui + keys[constants[202]] + rewardKey + keys[constants[203]])?1:0)) {
                     String rewardMessage;
                     if(isZero(Main.data.getStringList(keys[constants[204]] + player.getName()).contains(Main.gui.getString(gui + keys[constants[205]] + rewardKey + keys[constants[206]]))?1:0)) {
                        if(isNonZero(canTakeReward(player, Main.getMessageGui(gui + keys[constants[207]] + rewardKey + keys[constants[208]])).booleanValue()?1:0)) {
                           rewardMessage = Main.getMessage(keys[constants[209]]);
                        } else {
                           rewardMessage = Main.getMessage(keys[constants[210]]);
                        }
                     } else {
                        rewardMessage = Main.getMessage(keys[constants[211]]);
                     }

                     String accessMessage;
                     // Unlike the premium row, no permission override follows, so accessMessage
                     // keeps the message chosen from the state.
                     if(isZero(Main.data.getStringList(keys[constants[212]] + player.getName()).contains(Main.gui.getString(gui + keys[constants[213]] + rewardKey + keys[constants[214]]))?1:0)) {
                        if(isNonZero(canTakeReward(player, Main.getMessageGui(gui + keys[constants[215]] + rewardKey + keys[constants[216]])).booleanValue()?1:0)) {
                           accessMessage = Main.getMessage(keys[constants[217]]);
                        } else {
                           accessMessage = Main.getMessage(keys[constants[218]]);
                        }
                     } else {
                        accessMessage = Main.getMessage(keys[constants[219]]);
                     }

                     ArrayList<String> lore = new ArrayList<>();
                     Iterator loreLines = Main.getGui().getStringList(gui + keys[constants[220]] + rewardKey + keys[constants[221]]).iterator();

                     while(!isZero(loreLines.hasNext()?1:0)) {
                        String line = (String)loreLines.next();
                        line = line.replace(keys[constants[222]], keys[constants[223]]);
                        line = line.replace(keys[constants[224]], rewardMessage);
                        line = line.replace(keys[constants[225]], accessMessage);
                        // Here the level and gems tokens are replaced before PlaceholderAPI runs,
                        // so placeholder output is left as PlaceholderAPI returns it.
                        line = line.replace(keys[constants[226]], "" + Main.getLevel(player));
                        line = line.replace(keys[constants[227]], "" + Main.getGemsPlayer(player.getName()));
                        line = PlaceholderAPI.setPlaceholders(player, line);
                        lore.add(line);
                     }

                     meta.setLore(lore);
                  }

                  is.setItemMeta(meta);
                  inv.setItem(slot, is);
                  ++rewardIndex;
               }
            }
         }
      }

      // The menu opens only after all rows are built. An exception thrown outside the range try
      // blocks ends the method before this line, and no menu appears.
      player.openInventory(inv);
   }

  /**
   * Scans the configuration entries under one section for an entry whose stored name equals
   * game exactly (case-sensitive String.equals). The first matching entry alone decides the
   * answer, so later entries with the same name are never consulted. The result is a boxed Boolean
   * taken from constants[2] or constants[0].
   */
  public static Boolean canTakeReward(Player player, String game) {
    // path is the root for this check. Each child key of the section names one entry, which has a
    // name string and a minimum level, both read under path.
    String path = keys[constants[443]];
    for (String key : Main.getGui().getConfigurationSection(
        String.valueOf(new StringBuilder(String.valueOf(path)).append(keys[constants[444]])))
        .getKeys(constants[0] != 0)) {
      // The stored name must equal game exactly. game is a value rewardsmenu read through
      // Main.getMessageGui, so a match needs the config entry and that value to be identical
      // strings.
      if (isNonZero(Main.gui
          .getString(String.valueOf(new StringBuilder(String.valueOf(path)).append(keys[constants[445]]).append(key)
              .append(keys[constants[446]])))
          .equals(game) ? 1 : 0)) {
        // For example, level 12 against a minimum of 10 returns true, and level 9 returns false.
        // getInt gives 0 for a missing minimum, so then any level of 0 or more passes.
        int level = Main.getLevel(player);
        int levelMin = Main.gui
            .getInt(String.valueOf(new StringBuilder(String.valueOf(path)).append(keys[constants[447]]).append(key)
                .append(keys[constants[448]])));
        if (isGreaterOrEqual(level, levelMin))
          return constants[2] != 0;
        return constants[0] != 0;
      }
    }
    // Reached when the section has no keys or no entry's name equals game.
    return constants[0] != 0;
  }

  private static boolean isNonZero(int n) {
    return n != 0;
  }

  /**
   * Fills the 457-entry integer table once at class load. Each entry is a fixed expression of
   * literals, and no shown code writes the table afterwards. To trace an entry, apply Java
   * precedence: arithmetic first, then &, then ^. For example, constants[2] is " ".length() = 1
   * and constants[3] is 2.
   */
  private static void initIntPool() {
    constants = new int[457];
    // This evaluates to 0. The left side is 127 ^ 107 = 20, the right side is 145 ^ 133 ^ -1 =
    // ~20, and 20 & ~20 = 0. Calls pass constants[0] != 0 wherever they need false.
    constants[0] = (85 + 21 - 41 + 62 ^ (3 ^ 0x68)) & (123 + 106 - 228 + 144 ^ 16 + 62 - 73 + 128 ^ -" ".length());
    // Evaluates to 9; it is multiplied by the configured row count to give a chest size.
    constants[1] = 0x75 ^ 0x7c;
    constants[2] = " ".length();
    constants[3] = "  ".length();
    constants[4] = "   ".length();
    constants[5] = 65 + 27 - 67 + 112 ^ 22 + 9 - -12 + 98;
    constants[6] = 0x42 ^ 0x47;
    constants[7] = 0xB ^ 0x6A ^ (0xF2 ^ 0x95);
    // Evaluates to 7 (0x1E ^ 0x19). It is the length of each reward row and the page step in
    // rewardsmenu, matching that method's divisor 7.0F.
    constants[8] = 0x2A ^ 0x34 ^ (0x5D ^ 0x44);
    // Evaluates to 8 (0x24 ^ 0x2C). decryptDes cuts the MD5 digest to this many bytes.
    constants[9] = 0xA4 ^ 0x80 ^ (0x55 ^ 0x79);
    constants[10] = 163 + 57 - 150 + 135 ^ 174 + 66 - 188 + 147;
    constants[11] = 0xC ^ 0 ^ (0x45 ^ 0x42);
    constants[12] = 171 + 64 - 177 + 117 ^ 136 + 137 - 250 + 140;
    constants[13] = 0x87 ^ 0x8A;
    constants[14] = 0x17 ^ 0x19;
    constants[15] = 67 + 38 - -16 + 12 ^ 67 + 76 - 16 + 11;
    constants[16] = 0xD0 ^ 0xC0;
    constants[17] = 0x3B ^ 0x33 ^ (0xA7 ^ 0xBE);
    constants[18] = 0x4F ^ 0x3B ^ (0x79 ^ 0x1F);
    constants[19] = 0x1B ^ 0x52 ^ (0x9F ^ 0xC5);
    constants[20] = 0x91 ^ 0x85;
    // Evaluates to 21, because & binds tighter than ^: 0x0B & ~0x0B gives 0, and 0 ^ 0x15 leaves
    // 21. QuestsMenu uses it as the quest slot count and page step, matching its divisor 21.
    constants[21] = (0x98 ^ 0x93) & ~(7 ^ 0xC) ^ (0x1E ^ 0xB);
    constants[22] = 9 + 175 - 32 + 25 ^ 10 + 56 - -50 + 51;
    constants[23] = 0xBF ^ 0xA8;
    constants[24] = 0x2F ^ 0x66 ^ (0x60 ^ 0x31);
    constants[25] = 50 + 43 - -62 + 10 ^ 36 + 26 - 53 + 179;
    constants[26] = 0x41 ^ 0xB ^ (0xE8 ^ 0xB8);
    constants[27] = 41 + 180 - 106 + 69 ^ 135 + 95 - 165 + 98;
    constants[28] = 0x78 ^ 0x64;
    constants[29] = 0x74 ^ 0x69;
    constants[30] = 0xA0 ^ 0xBE;
    constants[31] = 0x58 ^ 0x47;
    constants[32] = 0x61 ^ 0x1F ^ (0xCB ^ 0x95);
    constants[33] = 0x6C ^ 0x4D;
    constants[34] = 0x26 ^ 1 ^ (0x68 ^ 0x6D);
    constants[35] = 0x40 ^ 0x6C ^ (0x27 ^ 0x28);
    constants[36] = 0 ^ 0x24;
    constants[37] = 0x62 ^ 0x47;
    constants[38] = 0x34 ^ 0x12;
    constants[39] = 0xA1 ^ 0x86;
    constants[40] = 0xBE ^ 0x96;
    constants[41] = 0x74 ^ 0x5D;
    constants[42] = 0x39 ^ 0x5B ^ (0x4A ^ 2);
    constants[43] = 0x9B ^ 0xB0;
    constants[44] = 94 + 14 - 91 + 173 ^ 140 + 104 - 145 + 47;
    // Evaluates to 56 (130 ^ 186). It sets the length of the candidate slot arrays in the range
    // code of all three menus.
    constants[45] = 68 + 16 - 8 + 54 ^ 83 + 146 - 187 + 144;
    // Evaluates to 45 (0x19 ^ 0x34). From here up to constants[56], each entry holds one less than
    // its index, ending with constants[56] = 55.
    constants[46] = 0x19 ^ 0x34;
    constants[47] = 0x1F ^ 0x31;
    constants[48] = 0x86 ^ 0xA9;
    constants[49] = 0x20 ^ 0x10;
    constants[50] = " ".length() ^ (0x51 ^ 0x61);
    constants[51] = 0x51 ^ 0x39 ^ (0x29 ^ 0x73);
    constants[52] = 65 + 44 - -24 + 6 ^ 87 + 180 - 221 + 138;
    constants[53] = 0x69 ^ 0x5D;
    constants[54] = 165 + 170 - 163 + 9 ^ 49 + 52 - 10 + 37;
    constants[55] = 0xA2 ^ 0x94;
    constants[56] = 0xBE ^ 0x89;
    constants[57] = 108 + 56 - 126 + 89 ^ (0x1D ^ 0x5B);
    constants[58] = 0x5A ^ 0x57 ^ (0x4A ^ 0x7D);
    constants[59] = 8 + 10 - -40 + 124 ^ 7 + 68 - -14 + 52;
    constants[60] = 0x2A ^ 0x77 ^ (0xA7 ^ 0xC6);
    constants[61] = 0x25 ^ 0x18;
    constants[62] = 213 + 128 - 194 + 103 ^ 141 + 17 - 49 + 87;
    constants[63] = 0xA5 ^ 0x9A;
    constants[64] = 0xEE ^ 0xA6 ^ (0x61 ^ 0x69);
    constants[65] = 0x57 ^ 0x31 ^ (0x6D ^ 0x4A);
    constants[66] = 0x6C ^ 0x33 ^ (0x9F ^ 0x82);
    constants[67] = "   ".length() ^ (3 ^ 0x43);
    constants[68] = 0x4E ^ 0xA;
    constants[69] = 0x7A ^ 0x31 ^ (0xA1 ^ 0xAF);
    constants[70] = 0xC5 ^ 0x83;
    constants[71] = 0x42 ^ 5;
    constants[72] = 5 ^ 0x4D;
    constants[73] = 0xE3 ^ 0xAA;
    constants[74] = 5 ^ 0x70 ^ (0xA ^ 0x35);
    constants[75] = 0x22 ^ 0x69;
    constants[76] = 0x71 ^ 0x5C ^ (0xD8 ^ 0xB9);
    constants[77] = 0x51 ^ 0x1C;
    constants[78] = 0xF ^ 0x3C ^ (0x57 ^ 0x2A);
    constants[79] = 0x6F ^ 0x45 ^ (0x6F ^ 0xA);
    constants[80] = 0x35 ^ 0x65;
    constants[81] = 0x7B ^ 0x2A;
    constants[82] = 0x65 ^ 0x27 ^ (0x9E ^ 0x8E);
    constants[83] = 0x7F ^ 0x2C ^ (2 ^ 0x52) & ~(0xD2 ^ 0x82);
    constants[84] = 0x2F ^ 0x7B;
    constants[85] = 0x4A ^ 0x1F;
    constants[86] = 0x3C ^ 0x6A;
    constants[87] = 0x53 ^ 4;
    constants[88] = 0x2D ^ 0x75;
    constants[89] = 92 + 43 - 3 + 70 ^ 104 + 8 - 38 + 73;
    constants[90] = 0x50 ^ 0xA;
    constants[91] = 0xA2 ^ 0xC0 ^ (0x33 ^ 0xA);
    constants[92] = 0xA2 ^ 0x96 ^ (0xD9 ^ 0xB1);
    constants[93] = 0x6E ^ 0x30 ^ "   ".length();
    constants[94] = 47 + 178 - 97 + 113 ^ 34 + 55 - -9 + 77;
    constants[95] = 0x69 ^ 0x36;
    constants[96] = 0xA4 ^ 0xC4;
    constants[97] = 84 + 115 - 19 + 16 ^ 125 + 13 - -7 + 20;
    constants[98] = 0xB2 ^ 0xB8 ^ (1 ^ 0x69);
    constants[99] = 0xF7 ^ 0x94;
    constants[100] = 9 ^ 0x6D;
    constants[101] = 0xCD ^ 0xA8;
    constants[102] = 0x62 ^ 0x5E ^ (0xDB ^ 0x81);
    constants[103] = 0xC7 ^ 0xA0;
    constants[104] = 73 + 69 - -40 + 43 ^ 64 + 66 - 101 + 108;
    constants[105] = 0x44 ^ 0x2D;
    constants[106] = 0x2A ^ 0x40;
    constants[107] = 0xC8 ^ 0xA3;
    constants[108] = 0xFD ^ 0x91;
    constants[109] = 85 + 13 - -16 + 140 ^ 103 + 126 - 202 + 120;
    constants[110] = 0xCF ^ 0x86 ^ (0x89 ^ 0xAE);
    constants[111] = 0xDB ^ 0xB4;
    constants[112] = 0x4D ^ 0x3D;
    constants[113] = 0xC6 ^ 0xB7;
    constants[114] = 68 + 17 - 52 + 161 ^ 100 + 97 - 191 + 170;
    constants[115] = 0x14 ^ 0x7B ^ (0x32 ^ 0x2E);
    constants[116] = 68 + 130 - 193 + 242 ^ 76 + 92 - 158 + 121;
    constants[117] = 78 + 10 - 54 + 149 ^ 113 + 148 - 113 + 46;
    constants[118] = 0x6C ^ 0x1A;
    constants[119] = 0x31 ^ 0x2F ^ (0x58 ^ 0x31);
    constants[120] = 0xE ^ 0x66 ^ (0x9C ^ 0x8C);
    constants[121] = 0x61 ^ 0x18;
    constants[122] = 0xBD ^ 0xC7;
    constants[123] = 0xAF ^ 0x8D ^ (0xD6 ^ 0x8F);
    constants[124] = 0xF ^ 0x73;
    constants[125] = 87 + 8 - 59 + 162 ^ 80 + 19 - 17 + 105;
    constants[126] = 0x17 ^ 0x69;
    // From this entry on, the expressions are plain sums. This one is 12 + 79 - 73 + 109 = 127, so
    // keys[constants[127]] reads keys[127].
    constants[127] = 12 + 79 - 73 + 109;
    constants[128] = 64 + 47 - 44 + 61;
    constants[129] = (0xCD ^ 0xB0) + (0x64 ^ 0x4A) - (0x4E ^ 0x7E) + (0x43 ^ 0x45);
    constants[130] = (0x95 ^ 0xC6) + (0xBD ^ 0xC0) - (0xD6 ^ 0xA1) + (0xB5 ^ 0x9C);
    constants[131] = (0x34 ^ 0x5D) + (0x2D ^ 0x39) - (0xED ^ 0xB0) + (0xEA ^ 0x89);
    constants[132] = 78 + 91 - 127 + 90;
    constants[133] = 112 + 113 - 178 + 86;
    constants[134] = (0xE2 ^ 0xC7) + (0x45 ^ 0x1E) - (0xBC ^ 0xBA) + (0x76 ^ 0x7A);
    constants[135] = 124 + 127 - 151 + 35;
    constants[136] = (0x52 ^ 0x61) + (1 ^ 0x3A) - (0xE ^ 0x5E) + (0x28 ^ 0x42);
    constants[137] = 115 + 107 - 175 + 90;
    constants[138] = 27 + 16 - -29 + 66;
    constants[139] = 119 + 9 - 102 + 113;
    constants[140] = (0xA5 ^ 0x8D) + (0xF4 ^ 0xBE) - (0x57 ^ 0x7E) + (0x58 ^ 0x1B);
    constants[141] = (0x42 ^ 0x36) + (83 + 105 - 184 + 123) - (63 + 155 - 69 + 45) + (0x11 ^ 0x4D);
    constants[142] = 61 + 43 - -25 + 13;
    constants[143] = (0x52 ^ 0x4D) + (0xFB ^ 0x97) - (0xA7 ^ 0x98) + (0x3B ^ 0x78);
    constants[144] = (0x5B ^ 0x5F) + (0x8C ^ 0x88) - -(0x66 ^ 0x2C) + (0x45 ^ 0x7B);
    constants[145] = (9 ^ 6) + " ".length() - (0xB6 ^ 0xBB) + (62 + 127 - 148 + 101);
    constants[146] = 25 + 130 - 95 + 86;
    constants[147] = 57 + 71 - 116 + 135;
    constants[148] = (0x1E ^ 8) + (0x10 ^ 0x4C) - (0x74 ^ 0x57) + (0x83 ^ 0xC6);
    constants[149] = (0 ^ 0x36) + (7 ^ 0x18) - -(0x26 ^ 0x2E) + (0x3E ^ 6);
    constants[150] = (0x31 ^ 0x18) + (0xF0 ^ 0xAF) - (0xB9 ^ 0x82) + (0xF4 ^ 0xBD);
    constants[151] = (0x1B ^ 0x58) + (0x48 ^ 0x12) - (0x13 ^ 0x51) + (0x1D ^ 0x21);
    constants[152] = (0xC4 ^ 0xBD) + (0x24 ^ 3) - (0 ^ 0x68) + (0xCB ^ 0xAB);
    constants[153] = (0xFB ^ 0x8D) + (9 ^ 0x70) - (0xB7 ^ 0xC7) + (0xDA ^ 0xC0);
    constants[154] = (0x68 ^ 0x52) + (0xF5 ^ 0x98) - (0x6B ^ 0x40) + (0xA3 ^ 0xBD);
    constants[155] = 126 + 137 - 173 + 65;
    constants[156] = 68 + 14 - -56 + 18;
    constants[157] = 45 + 61 - -19 + 32;
    constants[158] = (0xB6 ^ 0xBD) + (0x9B ^ 0xA3) - (0x5C ^ 0x7D) + (0xCE ^ 0xB2);
    constants[159] = 52 + 94 - 9 + 22;
    constants[160] = 101 + 146 - 193 + 106;
    constants[161] = (0x7B ^ 0xB) + (41 + 122 - 75 + 64) - (105 + 95 - 102 + 105) + (0xC2 ^ 0xA6);
    constants[162] = 120 + 106 - 183 + 119;
    constants[163] = 87 + 143 - 185 + 107 + (0x47 ^ 0x42) - (0x60 ^ 0x36) + (0x33 ^ 0x6F);
    constants[164] = 32 + 82 - -26 + 24;
    constants[165] = 13 + 99 - -18 + 35;
    constants[166] = 54 + 54 - 28 + 86;
    constants[167] = 38 + 79 - -32 + 18;
    constants[168] = 119 + 73 - 24 + 0;
    constants[169] = 145 + 142 - 165 + 28 + (23 + 67 - -4 + 56) - (~0x3240 & 0x335F) + (59 + 84 - 1 + 14);
    constants[170] = (0xAE ^ 0xB5) + (0xE8 ^ 0xA1) - -(0x67 ^ 0x4B) + (0xBF ^ 0xA5);
    constants[171] = 11 + 96 - 104 + 168;
    constants[172] = 52 + 53 - 96 + 163;
    constants[173] = 105 + 96 - 58 + 18 + (1 ^ 0x38) - (61 + 1 - -60 + 35) + (0x5D ^ 0x2D);
    constants[174] = (0x74 ^ 0x54) + (0x1D ^ 0x46) - (0x7A ^ 0x23) + (116 + 83 - 164 + 105);
    constants[175] = 46 + 140 - 134 + 123;
    constants[176] = 115 + 73 - 58 + 46;
    constants[177] = ((0xC3 ^ 0x97) & ~(9 ^ 0x5D)) + (0x61 ^ 0x22) - -(0x3A ^ 0x1B) + (0x15 ^ 0x58);
    constants[178] = (0x32 ^ 0x7B) + (0x9B ^ 0xAC) - (0x28 ^ 0x41) + (87 + 124 - 197 + 141);
    constants[179] = 65 + 153 - 182 + 125 + (74 + 89 - 141 + 109) - (~0x7E90 & 0x7F96) + (17 + 148 - 62 + 46);
    constants[180] = 76 + 51 - -1 + 14 + (48 + 8 - -30 + 54) - (125 + 126 - 201 + 77) + (0x91 ^ 0x88);
    constants[181] = (0x22 ^ 0x32) + " ".length() - -(0xA6 ^ 0xB4) + (90 + 25 - 100 + 131);
    constants[182] = (0xF9 ^ 0xB8) + (56 + 117 - 122 + 94) - (0xAB ^ 0x81) + (0x8A ^ 0x84);
    constants[183] = 75 + 161 - 82 + 29;
    constants[184] = 118 + 183 - 216 + 99;
    constants[185] = (0x96 ^ 0xAB) + (0x32 ^ 0x26) - -(0x4E ^ 0x7F) + (0x74 ^ 0x43);
    constants[186] = 145 + 28 - 150 + 163;
    constants[187] = 35 + 92 - 16 + 52 + (101 + 138 - 190 + 124) - (~0x5C10 & 0x5D3F) + (48 + 92 - 36 + 50);
    constants[188] = (0x37 ^ 0x2D) + (0x4F ^ 0x68) - (0x79 ^ 0x53) + (19 + 91 - 95 + 150);
    constants[189] = 80 + 101 - 80 + 88;
    constants[190] = 139 + 183 - 237 + 105;
    constants[191] = 40 + 101 - 89 + 126 + (0xC4 ^ 0xC1) - (0x81 ^ 0xBC) + (0x4C ^ 9);
    constants[192] = (0x68 ^ 0x6E) + (0xE8 ^ 0x87) - (0x17 ^ 0x3A) + (0x11 ^ 0x69);
    constants[193] = 80 + 14 - 44 + 143;
    constants[194] = (0x4C ^ 0x63) + (0x71 ^ 0x5C) - -(0xF8 ^ 0xB3) + (0x27 ^ 0x3C);
    constants[195] = 47 + 137 - 177 + 188;
    constants[196] = 98 + 55 - 11 + 1 + (0xF7 ^ 0xBC) - (0xEE ^ 0x93) + (0x12 ^ 0x75);
    constants[197] = (0x5E ^ 0x7E) + (93 + 6 - 3 + 31) - (0xF1 ^ 0xA2) + (0x22 ^ 0x5B);
    constants[198] = 43 + 83 - -3 + 69;
    constants[199] = 159 + 98 - 215 + 157;
    constants[200] = 169 + 113 - 114 + 32;
    constants[201] = 41 + 165 - 195 + 190;
    constants[202] = 187 + 128 - 134 + 21;
    constants[203] = (0x3E ^ 0x2D) + (0x85 ^ 0x9F) - -(125 + 96 - 182 + 106) + (0x89 ^ 0x84);
    constants[204] = 139 + 165 - 168 + 68;
    constants[205] = 20 + 14 - -4 + 120 + (0x4A ^ 4) - (103 + 167 - 158 + 76) + (16 + 155 - 122 + 108);
    constants[206] = 120 + 179 - 246 + 153;
    constants[207] = (0x15 ^ 0x46) + (131 + 60 - 24 + 33) - (152 + 8 - -52 + 5) + (113 + 84 - 140 + 84);
    constants[208] = 174 + 2 - 6 + 38;
    constants[209] = 172 + 110 - 160 + 87;
    constants[210] = 139 + 15 - 43 + 99;
    constants[211] = (0xEC ^ 0x87) + (137 + 38 - 66 + 31) - (0x3A ^ 0x70) + (0xD ^ 0x2B);
    constants[212] = 121 + 44 - 75 + 41 + "  ".length() - -(0x74 ^ 0x31) + (0x96 ^ 0x9C);
    constants[213] = 197 + 94 - 227 + 149;
    constants[214] = 47 + 196 - 151 + 122;
    constants[215] = 143 + 68 - 63 + 67;
    constants[216] = 84 + 112 - -7 + 13;
    constants[217] = 124 + 23 - -46 + 24;
    constants[218] = (0x23 ^ 0x17) + (0xFE ^ 0x99) - -(0x3C ^ 0x1D) + (0xA1 ^ 0xBF);
    constants[219] = 208 + 20 - 90 + 81;
    constants[220] = 94 + 93 - 112 + 71 + (36 + 13 - -15 + 63) - (0xF7 ^ 0xB7) + (0x35 ^ 0x3E);
    constants[221] = 48 + 142 - 74 + 105;
    constants[222] = 147 + 73 - 98 + 100;
    constants[223] = 145 + 125 - 185 + 138;
    constants[224] = 186 + 71 - 235 + 202;
    constants[225] = (0x13 ^ 0x6E) + (93 + 168 - 200 + 153) - (22 + 118 - 16 + 6) + (0x6E ^ 0x7E);
    constants[226] = 113 + 10 - -21 + 82;
    constants[227] = (0x53 ^ 0x48) + (0x5F ^ 0x37) - (0xFD ^ 0xBD) + (124 + 17 - -2 + 17);
    constants[228] = (0x43 ^ 0x73) + (56 + 160 - 182 + 148) - (0x6B ^ 0x30) + (0xCC ^ 0x95);
    constants[229] = 186 + 151 - 321 + 213;
    constants[230] = 62 + 17 - 3 + 96 + (30 + 33 - 32 + 148) - (20 + 155 - 149 + 217) + (0x54 ^ 0x2E);
    constants[231] = 206 + 217 - 250 + 58;
    constants[232] = 93 + 93 - 0 + 46;
    constants[233] = 137 + 91 - 51 + 18 + (0x53 ^ 0x76) - "  ".length() + "   ".length();
    constants[234] = 148 + 7 - 10 + 89;
    constants[235] = 0 + 205 - 176 + 206;
    constants[236] = (0x26 ^ 0x37) + (0x81 ^ 0x8D) - (0x85 ^ 0x92) + (24 + 92 - -60 + 54);
    constants[237] = (0x19 ^ 0x2D) + (0xD1 ^ 0x81) - -(0xC ^ 0x29) + (0x42 ^ 0x6);
    constants[238] = 14 + 91 - -12 + 121;
    constants[239] = 123 + 37 - 56 + 83 + (0x13 ^ 0x26) - (162 + 35 - -14 + 9) + (55 + 47 - -36 + 81);
    constants[240] = (0x9E ^ 0xB7) + (0xBD ^ 0x84) - -(0x70 ^ 0x5C) + (0x2E ^ 0x4C);
    constants[241] = (0xD6 ^ 0x8B) + (0x3B ^ 0x75) - -(0xF4 ^ 0xC3) + (0x26 ^ 0x29);
    constants[242] = (0x2A ^ 0x15) + (0xF ^ 0x73) - (0xD1 ^ 0xBA) + (56 + 46 - -19 + 41);
    constants[243] = 54 + 45 - -48 + 96;
    constants[244] = 93 + 156 - 188 + 168 + (94 + 155 - 97 + 10) - (~0x5C00 & 0x5D51) + (76 + 63 - 16 + 67);
    constants[245] = 77 + 66 - -51 + 51;
    constants[246] = 167 + 2 - 65 + 142;
    constants[247] = 52 + 179 - 180 + 196;
    constants[248] = 74 + 38 - -68 + 68;
    constants[249] = 203 + 137 - 317 + 226;
    constants[250] = 165 + 203 - 334 + 207 + (46 + 5 - 29 + 205) - (~0x6418 & 0x659F) + (3 + 129 - 82 + 123);
    constants[251] = 133 + 131 - 197 + 184;
    constants[252] = 186 + 86 - 24 + 4;
    constants[253] = 176 + 104 - 160 + 84 + (0x51 ^ 0x20) - (0xCA ^ 0x8D) + (0x7A ^ 0x7D);
    constants[254] = 44 + 104 - 88 + 117 + (149 + 70 - 168 + 104) - (0xA ^ 0x62) + (0x4F ^ 0x55);
    constants[255] = 125 + 0 - 30 + 160;
    // ~a & b keeps the bits that are set in b and clear in a. Clearing 0x62C5's bits from 0x63C5
    // leaves 0x0100, which is 256.
    constants[256] = ~0x62C5 & 0x63C5;
    constants[257] = -(~0x902 & 0x7FBF) & (~2 & 0x77BF);
    constants[258] = -(~0x890 & 0x3CFA) & (~0x4A94 & 0x7FFF);
    constants[259] = -(~0x4816 & 0x5CD7) & (~0x234 & 0x17F7);
    constants[260] = -(~0x3D04 & 0x7FFF) & (~0x3401 & 0x77FF);
    constants[261] = ~0x1628 & 0x172D;
    constants[262] = ~0x18A1 & 0x19A7;
    constants[263] = -(~0x700 & 0x3789) & (~0xC10 & 0x3D9F);
    constants[264] = ~0x1412 & 0x151A;
    constants[265] = ~0x38B6 & 0x39BF;
    constants[266] = -(~0x1508 & 0x7FE9) & (~4 & 0x6BEE);
    constants[267] = -(~0x2088 & 0x6EDD) & (~0x10A0 & 0x5FFF);
    constants[268] = -(~0x13C0 & 0x5FF3) & (~0x3201 & 0x7F3F);
    constants[269] = -(~0x1C0 & 0x3F3) & (~0x5400 & 0x573F);
    constants[270] = -(~0x4100 & 0x7F71) & (~0x4080 & 0x7FFE);
    constants[271] = ~0x7E30 & 0x7F3F;
    constants[272] = -(~0x3910 & 0x3F5A) & (~0x2022 & 0x277B);
    constants[273] = -(~0x810 & 0x7EDF) & (~0x820 & 0x7FFF);
    constants[274] = ~0x2264 & 0x2376;
    constants[275] = ~0x68E4 & 0x69F7;
    constants[276] = ~0x744B & 0x755F;
    constants[277] = -(~0x3426 & 0x7CA7) & (~0x206A & 0x69FF);
    constants[278] = ~0x7C49 & 0x7D5F;
    constants[279] = -(~0x956 & 0x69F7) & (~0x608 & 0x67BF);
    // Negation happens before masking. -230 is 0x...FF1A in two's complement, and 0xFF1A & 0x1FD
    // gives 0x118, which is 280.
    constants[280] = -(44 + 218 - 207 + 175) & (~0x200 & 0x3FD);
    constants[281] = ~0x2A20 & 0x2B39;
    constants[282] = -(~0x89 & 0x4ECF) & (~0x30A0 & 0x7FFF);
    constants[283] = ~0x1EA0 & 0x1FBB;
    constants[284] = ~0x16E3 & 0x17FF;
    constants[285] = ~0x40C0 & 0x41DD;
    constants[286] = ~0x440 & 0x55E;
    constants[287] = -(~0x580 & 0x7DA1) & (~0x6C0 & 0x7FFF);
    constants[288] = ~0x1483 & 0x15A3;
    constants[289] = ~0x5E94 & 0x5FB5;
    constants[290] = -(~0x441 & 0x4E5F) & (~0x1040 & 0x5B7F);
    constants[291] = ~0x7840 & 0x7963;
    constants[292] = ~0x4D1 & 0x5F5;
    constants[293] = -(~0x1022 & 0x7EFB) & (~0x1002 & 0x7FFF);
    constants[294] = ~0x66D1 & 0x67F7;
    constants[295] = -(~0x4084 & 0x4A95) & (~0x24C8 & 0x2FFF);
    constants[296] = ~0x6645 & 0x676D;
    constants[297] = -(~0x338 & 0x77BF) & (~0x10 & 0x75BF);
    constants[298] = ~0x6610 & 0x673A;
    constants[299] = -(~0x2142 & 0x7F57) & (~0x2040 & 0x7F7F);
    constants[300] = ~0x5883 & 0x59AF;
    constants[301] = -(~0x6104 & 0x7D97) & (~0x2040 & 0x3DFF);
    constants[302] = ~0x7E00 & 0x7F2E;
    constants[303] = -(~0x2918 & 0x7BD9) & (~0x10 & 0x53FF);
    constants[304] = ~0x4E89 & 0x4FB9;
    constants[305] = -(~0x232C & 0x37EF) & (~0x4808 & 0x5DFB);
    constants[306] = ~0x72C8 & 0x73FA;
    constants[307] = ~0x1CC4 & 0x1DF7;
    constants[308] = ~0xE0B & 0xF3F;
    constants[309] = -(~0x1288 & 0x76C9) & (~0x880 & 0x6DF5);
    constants[310] = ~0x1081 & 0x11B7;
    constants[311] = -(~0x30C & 0x738D) & (~0xE48 & 0x7FFF);
    constants[312] = -(~0x7108 & 0x7F0F) & (~0x30C0 & 0x3FFE);
    constants[313] = -(~0x5018 & 0x7A1F) & (~0x80 & 0x2BBF);
    constants[314] = ~0x3AC4 & 0x3BFE;
    constants[315] = -(~0x3318 & 0x7B19) & (~0x10C4 & 0x59FF);
    constants[316] = ~0x200 & 0x33C;
    constants[317] = ~0x6C0 & 0x7FD;
    constants[318] = ~0x6A81 & 0x6BBF;
    // -65 is 0x...FFBF, and ~0xE80 & 0xFFF is 0x17F. Their AND is 0x13F, which is 319.
    constants[319] = -(0x61 ^ 0x20) & (~0xE80 & 0xFFF);
    constants[320] = ~0x5696 & 0x57D6;
    constants[321] = -(~0x2292 & 0x7E93) & (~0x2228 & 0x7F69);
    constants[322] = -(~0x744 & 0x7F55) & (~0x6A8 & 0x7FFA);
    constants[323] = ~0x6EA0 & 0x6FE3;
    constants[324] = -(0xE9 ^ 0xA3) & (~0x2A00 & 0x2EF9);
    constants[325] = -(~0x141 & 0x3DFD) & (~0x4000 & 0x7DFF);
    constants[326] = -(~0x4504 & 0x77BF) & (~0xC00 & 0x3FFF);
    constants[327] = ~0x30B8 & 0x31FE;
    constants[328] = ~0x6680 & 0x67C7;
    constants[329] = ~0x10B2 & 0x11FA;
    constants[330] = -(~0x968 & 0x4B7D) & (~0x1800 & 0x5B5D);
    constants[331] = ~0x4491 & 0x45DB;
    constants[332] = -(~0x61DA & 0x73FF) & (~0x2410 & 0x377F);
    constants[333] = ~0x70B0 & 0x71FC;
    constants[334] = ~0x4E30 & 0x4F7D;
    constants[335] = -(~0x44A & 0x6EFB) & (~0 & 0x6BFE);
    constants[336] = -(~0x10DA & 0x3EDB) & (~0x5080 & 0x7FCF);
    constants[337] = -(~0x370 & 0x53F9) & (~0x624 & 0x57FC);
    constants[338] = -(~0x5AD2 & 0x7AFF) & (~0x4800 & 0x697D);
    constants[339] = ~0x1225 & 0x1377;
    constants[340] = ~0x300C & 0x315F;
    constants[341] = -(~0xC09 & 0xE8B) & (~0x3020 & 0x33F5);
    constants[342] = -(~0x4C3C & 0x4EBD) & (~0x3422 & 0x37F7);
    constants[343] = ~0x3008 & 0x315E;
    constants[344] = -(~0x29DC & 0x7FFD) & (~0 & 0x5777);
    constants[345] = ~0x5882 & 0x59DA;
    constants[346] = ~0x1026 & 0x117F;
    constants[347] = ~0x30A1 & 0x31FB;
    constants[348] = ~0x14A4 & 0x15FF;
    constants[349] = ~0x14A2 & 0x15FE;
    constants[350] = ~0x6A00 & 0x6B5D;
    constants[351] = -(~0x10D & 0x5F0F) & (~0xA0 & 0x5FFF);
    constants[352] = -(~0x4816 & 0x7AB7) & (~0x4000 & 0x73FF);
    constants[353] = ~0x401C & 0x417C;
    constants[354] = ~0x5884 & 0x59E5;
    constants[355] = ~0x7884 & 0x79E6;
    constants[356] = ~0x5A98 & 0x5BFB;
    constants[357] = -(~0x236B & 0x3F6F) & (~0x4298 & 0x5FFF);
    constants[358] = ~0x109A & 0x11FF;
    constants[359] = ~0x3C90 & 0x3DF6;
    constants[360] = -(~0x2A66 & 0x7E6F) & (~0x90 & 0x55FF);
    constants[361] = ~0x4E95 & 0x4FFD;
    constants[362] = -(~0x1502 & 0x1D17) & (~0x7080 & 0x79FD);
    constants[363] = ~0x3C95 & 0x3DFF;
    constants[364] = -(~0x1240 & 0x5ED5) & (~0x1000 & 0x5DFF);
    constants[365] = ~0xE02 & 0xF6E;
    constants[366] = ~0x4C90 & 0x4DFD;
    constants[367] = -(~0x19 & 0x261B) & (~0x1010 & 0x377F);
    constants[368] = -(~0x1582 & 0x1D83) & (~0x6080 & 0x69EF);
    constants[369] = ~0x460C & 0x477C;
    constants[370] = -(~0x1392 & 0x3B97) & (~0x520A & 0x7B7F);
    constants[371] = ~0x1285 & 0x13F7;
    constants[372] = ~0x688C & 0x69FF;
    constants[373] = -(~0x79 & 0x3EFD) & (~0x4008 & 0x7FFF);
    constants[374] = ~0x3C8A & 0x3DFF;
    constants[375] = -(~0x1064 & 0x1EE5) & (~0x6009 & 0x6FFF);
    constants[376] = ~0x7480 & 0x75F7;
    constants[377] = -(~0x588 & 0x2F8F) & (~0x5000 & 0x7B7E);
    constants[378] = ~0x2282 & 0x23FB;
    constants[379] = -(~0x197E & 0x3B7F) & (~0x4080 & 0x63FA);
    constants[380] = -(~0x4860 & 0x7CE1) & (~0x4A00 & 0x7FFB);
    constants[381] = ~0x7602 & 0x777E;
    constants[382] = ~0x5002 & 0x517F;
    constants[383] = ~0xE00 & 0xF7E;
    constants[384] = ~0x7680 & 0x77FF;
    constants[385] = ~0x2239 & 0x23B9;
    constants[386] = ~0x5054 & 0x51D5;
    constants[387] = -(~0x180 & 0x75F6) & (~0x208 & 0x77FF);
    constants[388] = ~0x3E40 & 0x3FC3;
    constants[389] = ~0x5819 & 0x599D;
    constants[390] = -(~0x1944 & 0x7F6F) & (~0x1040 & 0x77EF);
    constants[391] = -(~0x326 & 0x7F7F) & (~0x200 & 0x7FDE);
    constants[392] = ~0x2068 & 0x21EF;
    constants[393] = -(~0xB15 & 0x6F37) & (~0x1046 & 0x75EF);
    constants[394] = ~0x7E40 & 0x7FC9;
    constants[395] = ~0x35 & 0x1BF;
    constants[396] = -(~0x2908 & 0x3979) & (~0x4A00 & 0x5BFB);
    constants[397] = -(~0x21F1 & 0x77F3) & (~0x32 & 0x57BF);
    constants[398] = -(~0xA00 & 0x3E53) & (~0x4A00 & 0x7FDF);
    constants[399] = ~0x1460 & 0x15EE;
    constants[400] = ~0xC50 & 0xDDF;
    constants[401] = -(~0x183 & 0x5D8F) & (~0x2224 & 0x7FBF);
    constants[402] = -(~0x106 & 0x5B6F) & (~0x2000 & 0x7BF9);
    constants[403] = ~0x6868 & 0x69FA;
    constants[404] = -(~0x4A2 & 0x4EE7) & (~0x3020 & 0x7BF7);
    constants[405] = -(~0x1226 & 0x7E6F) & (~0x1201 & 0x7FDD);
    constants[406] = ~0x2828 & 0x29BD;
    constants[407] = -(~0x8A8 & 0x1EE9) & (~0x4021 & 0x57F7);
    constants[408] = -(~0x1924 & 0x7F2D) & (~0x1800 & 0x7F9F);
    // Entries 445 and 446 pick the pieces placed before and after each entry key to form the path
    // whose string is compared with game.
    constants[409] = ~0x3A06 & 0x3B9E;
    constants[410] = -(~0x2A0 & 0x1EE7) & (~0x20 & 0x1DFF);
    constants[411] = -(~0x435A & 0x7F7B) & (~0x41 & 0x3DFB);
    constants[412] = ~0x2424 & 0x25BF;
    constants[413] = -(~0x334 & 0x4F76) & (~0x2202 & 0x6FDF);
    constants[414] = ~0x7642 & 0x77DF;
    constants[415] = ~0x1020 & 0x11BE;
    constants[416] = ~0x7600 & 0x779F;
    constants[417] = ~0x720E & 0x73AE;
    constants[418] = ~0x744A & 0x75EB;
    constants[419] = -(~0x782 & 0x3FDB) & (~5 & 0x39FF);
    constants[420] = ~0x2658 & 0x27FB;
    constants[421] = -(~0x4030 & 0x7431) & (~0x84A & 0x3DEE);
    constants[422] = ~0x5218 & 0x53BD;
    constants[423] = ~0x2A08 & 0x2BAE;
    constants[424] = ~0x7008 & 0x71AF;
    constants[425] = ~0x7440 & 0x75E8;
    constants[426] = ~0x7E12 & 0x7FBB;
    constants[427] = -(~0x310 & 0x7756) & (~0xA10 & 0x7FFF);
    constants[428] = ~0x3650 & 0x37FB;
    constants[429] = -(~0x990 & 0x1DD2) & (~0x4212 & 0x57FF);
    constants[430] = ~0x4000 & 0x41AD;
    constants[431] = ~0x6211 & 0x63BF;
    constants[432] = -(~0x112A & 0x7F6B) & (~0x10 & 0x6FFF);
    constants[433] = -(~0x69A2 & 0x7DEF) & (~0x4002 & 0x55FE);
    constants[434] = -(~0x382E & 0x7C6F) & (~0x3200 & 0x77F1);
    constants[435] = -(~0x7180 & 0x7FC9) & (~0x3001 & 0x3FFB);
    constants[436] = -(~0x512 & 0x3D5B) & (~0 & 0x39FB);
    constants[437] = ~0x7248 & 0x73FC;
    constants[438] = -(~0x190 & 0x679B) & (~0x800 & 0x6FBF);
    constants[439] = ~0x2A01 & 0x2BB7;
    constants[440] = -(~0x132 & 0x613B) & (~0x240 & 0x63FF);
    constants[441] = -(~0x2120 & 0x6726) & (~2 & 0x47BF);
    constants[442] = -(~0x2010 & 0x6457) & (~0 & 0x45FF);
    // Entries 443 to 448 feed canTakeReward. 443 picks the root path, 444 the section that lists
    // the entries, and 447 with 448 surround an entry key to form the path of its minimum level.
    constants[443] = ~0x4C01 & 0x4DBB;
    constants[444] = -(~0x61A2 & 0x77E3) & (~0x800 & 0x1FFB);
    constants[445] = ~0xA40 & 0xBFC;
    constants[446] = -(~0x3A6 & 0x77E7) & (~0xA02 & 0x7FFF);
    constants[447] = ~0x4001 & 0x41BF;
    constants[448] = ~0x6640 & 0x67FF;
    // Entries 449 to 455 do the same job for canTakeRewardPremium, and 450 picks the main-config
    // key of the required permission.
    constants[449] = ~0x7637 & 0x77F7;
    constants[450] = -(~0x4C8 & 0x3EED) & (~0x402 & 0x3FE7);
    constants[451] = ~0x4230 & 0x43F2;
    constants[452] = ~0x7A30 & 0x7BF3;
    constants[453] = ~0x6E13 & 0x6FD7;
    constants[454] = -(~0x24C0 & 0x7CD1) & (~0x2400 & 0x7DD5);
    constants[455] = ~0x3E21 & 0x3FE7;
    // This is the last entry. initStrings uses constants[456] as the string table length, so every
    // string index the menus use must stay below it.
    constants[456] = -(~0x94A & 0x3F7B) & (~0x4800 & 0x7FF7);
  }

	/**
	 * Builds and opens the quests menu. Decoration items are placed as in the other menus, then up
	 * to 21 quest icons per page. Each icon's lore shows the quest's status and progress, taken
	 * from the player's inventory, stored counters, play-time statistic and completed list.
	 * pageCount is written here from the quest count.
	 */
	public static void QuestsMenu(Player player) {
		String pr = strings[constants[228]];
		// The size rule is the same as in rewardsmenu: constants[1] (9) times the configured rows.
		// No token in the title is replaced.
		Inventory inv = Bukkit.createInventory(null, constants[1] * Main.getGui().getInt(String.valueOf(pr + strings[constants[229]])), Main.getMessageGui(String.valueOf(pr + strings[constants[230]])));

		// The decoration pass takes the same steps as in rewardsmenu, but reads through strings,
		// which is the same array as keys.
		for (String key : Main.getGui().getConfigurationSection(String.valueOf(pr + strings[constants[231]])).getKeys(constants[0] != 0)) {
			ItemStack item;
			if (isZero(IntUtil.isInt(Main.getGui().getString(pr + strings[constants[232]] + key + strings[constants[233]])) ? 1 : 0)) {
				Material material = Material.getMaterial(Main.getMessageGui(String.valueOf(pr + strings[constants[234]] + key + strings[constants[235]])));
				item = new ItemStack(material, Main.getGui().getInt(String.valueOf(pr + strings[constants[236]] + key + strings[constants[237]])));
			} else {
				int material = Main.getGui().getInt(String.valueOf(pr + strings[constants[238]] + key + strings[constants[239]]));
				item = new ItemStack(Material.getMaterial(material), Main.getGui().getInt(String.valueOf(pr + strings[constants[240]] + key + strings[constants[241]])));
			}
			if (isNonZero(Main.getGui().contains(String.valueOf(pr + strings[constants[242]] + key + strings[constants[243]])) ? 1 : 0)) {
				item.setDurability((short) Main.getGui().getInt(String.valueOf(pr + strings[constants[244]] + key + strings[constants[245]])));
			}
			ItemMeta meta = item.getItemMeta();

			// Установка имени предмета
			meta.setDisplayName(Main.getMessageGui(String.valueOf(pr + strings[constants[246]] + key + strings[constants[247]])));

			if (isNonZero(Main.getGui().contains(String.valueOf(pr + strings[constants[248]] + key + strings[constants[249]])) ? 1 : 0)) {
				ArrayList<String> lore = new ArrayList<String>();
				for (String line : Main.getGui().getStringList(String.valueOf(pr + strings[constants[250]] + key + strings[constants[251]]))) {
					line = line.replace(strings[constants[252]], strings[constants[253]]);
					line = line.replace(strings[constants[254]], String.valueOf(Main.getLevel(player)));
					line = line.replace(strings[constants[255]], String.valueOf(Main.getGemsPlayer(player.getName())));
					line = PlaceholderAPI.setPlaceholders(player, line);
					lore.add(line);
				}
				meta.setLore(lore);
			}
			item.setItemMeta(meta);
			// The stack StackUtil returns replaces item before placement, so the list and slot
			// placements below use that returned stack.
			if (isNonZero(Main.getGui().contains(String.valueOf(pr + strings[constants[256]] + key + strings[constants[257]])) ? 1 : 0)) {
				item = StackUtil.setSkullOwner(item, Main.getMessageGui(String.valueOf(pr + strings[constants[258]] + key + strings[constants[259]])));
			}
			if (isNonZero(Main.getGui().contains(String.valueOf(pr + strings[constants[260]] + key + strings[constants[261]])) ? 1 : 0)) {
				if (isZero(Main.getGui().getIntegerList(String.valueOf(pr + strings[constants[262]] + key + strings[constants[263]])).isEmpty() ? 1 : 0)) {
					for (int integer : Main.getGui().getIntegerList(String.valueOf(pr + strings[constants[264]] + key + strings[constants[265]]))) {
						inv.setItem(integer, item);
					}
				}
			}
			if (isNonZero(Main.getGui().contains(String.valueOf(pr + strings[constants[266]] + key + strings[constants[267]])) ? 1 : 0)) {
				// Here the integer test comes first and the range string is in the else branch.
				// rewardsmenu and maingui test the non-integer case first, with the same outcome.
				if (!isZero(IntUtil.isInt(Main.getGui().getString(String.valueOf(pr + strings[constants[268]] + key + strings[constants[269]]))) ? 1 : 0)) {
					inv.setItem(Main.getGui().getInt(String.valueOf(pr + strings[constants[275]] + key + strings[constants[276]])), item);
				} else {
					try {
						// The range form is as in rewardsmenu: two numbers split on a table
						// separator, with both ends included. A missing second number or
						// unparsable text lands in the catch below, which skips only this item's
						// range.
						String[] slots = Main.getGui().getString(String.valueOf(pr + strings[constants[270]] + key + strings[constants[271]])).split(strings[constants[272]]);
						int numMin = Integer.parseInt(slots[constants[0]]);
						int numMax = Integer.parseInt(slots[constants[2]]);
						// This is the same 56-entry candidate array, in which each assigned
						// position holds its own number. Only those numbers can be placed by a
						// range.
						int[] allSlots = new int[constants[45]];
						allSlots[constants[2]] = constants[2];
						allSlots[constants[3]] = constants[3];
						allSlots[constants[4]] = constants[4];
						allSlots[constants[5]] = constants[5];
						allSlots[constants[6]] = constants[6];
						allSlots[constants[7]] = constants[7];
						allSlots[constants[8]] = constants[8];
						allSlots[constants[9]] = constants[9];
						allSlots[constants[1]] = constants[1];
						allSlots[constants[10]] = constants[10];
						allSlots[constants[11]] = constants[11];
						allSlots[constants[12]] = constants[12];
						allSlots[constants[13]] = constants[13];
						allSlots[constants[14]] = constants[14];
						allSlots[constants[15]] = constants[15];
						allSlots[constants[16]] = constants[16];
						allSlots[constants[17]] = constants[17];
						allSlots[constants[18]] = constants[18];
						allSlots[constants[19]] = constants[19];
						allSlots[constants[20]] = constants[20];
						allSlots[constants[21]] = constants[21];
						allSlots[constants[22]] = constants[22];
						allSlots[constants[23]] = constants[23];
						allSlots[constants[24]] = constants[24];
						allSlots[constants[25]] = constants[25];
						allSlots[constants[26]] = constants[26];
						allSlots[constants[27]] = constants[27];
						allSlots[constants[28]] = constants[28];
						allSlots[constants[29]] = constants[29];
						allSlots[constants[30]] = constants[30];
						allSlots[constants[31]] = constants[31];
						allSlots[constants[32]] = constants[32];
						allSlots[constants[33]] = constants[33];
						allSlots[constants[34]] = constants[34];
						allSlots[constants[35]] = constants[35];
						allSlots[constants[36]] = constants[36];
						allSlots[constants[37]] = constants[37];
						allSlots[constants[38]] = constants[38];
						allSlots[constants[39]] = constants[39];
						allSlots[constants[40]] = constants[40];
						allSlots[constants[41]] = constants[41];
						allSlots[constants[42]] = constants[42];
						allSlots[constants[43]] = constants[43];
						allSlots[constants[44]] = constants[44];
						allSlots[constants[46]] = constants[46];
						allSlots[constants[47]] = constants[47];
						allSlots[constants[48]] = constants[48];
						allSlots[constants[49]] = constants[49];
						allSlots[constants[50]] = constants[50];
						allSlots[constants[51]] = constants[51];
						allSlots[constants[52]] = constants[52];
						allSlots[constants[53]] = constants[53];
						allSlots[constants[54]] = constants[54];
						allSlots[constants[55]] = constants[55];
						allSlots[constants[56]] = constants[56];
						for (int slot : allSlots) {
							int aboveMin = isLessOrEqual(numMin, slot) ? constants[2] : constants[0];
							int belowMax = isLessOrEqual(slot, numMax) ? constants[2] : constants[0];
							if (isNonZero(aboveMin & belowMax)) {
								inv.setItem(slot, item);
							}
						}
					} catch (Exception e) {
						// The handling matches the other menus: the log names the key with the bad
						// range, prints the trace, and the next decoration item is built.
						Bukkit.getLogger().severe(String.valueOf(strings[constants[273]] + key + strings[constants[274]]));
						e.printStackTrace();
					}
				}
			}
		}
		// Every direct child of the quest section is one quest, kept in the section's key order.
		// That order decides which page and slot each quest lands on.
		ArrayList<String> list = new ArrayList<>();

		for (String key : Main.getGui().getConfigurationSection(String.valueOf(pr + strings[constants[277]])).getKeys(constants[0] != 0)) {
			list.add(key);
		}
		// Если список не пуст
		if (isZero(list.isEmpty() ? 1 : 0)) {
			// Количество заданий в менюшке
			int size = list.size();
			// Устанавливаем максимальное количество страниц
			pageCount.put(player, (int) Math.ceil((float) size / 21));
			// Получаем какую страничку мы просматриваем
			int questIndex = (currentPage.getOrDefault(player, constants[2]) - constants[2]) * constants[21];
			// Twenty-one fixed slots make up the page grid and are filled in array order. With 45
			// quests, ceil(45 / 21) = 3 pages are stored. Page 3 starts at (3 - 1) * 21 = 42,
			// fills three slots and leaves 18 empty.
			int[] questSlots = new int[constants[21]];
			questSlots[constants[0]] = constants[10];
			questSlots[constants[2]] = constants[11];
			questSlots[constants[3]] = constants[12];
			questSlots[constants[4]] = constants[13];
			questSlots[constants[5]] = constants[14];
			questSlots[constants[6]] = constants[15];
			questSlots[constants[7]] = constants[16];
			questSlots[constants[8]] = constants[19];
			questSlots[constants[9]] = constants[20];
			questSlots[constants[1]] = constants[21];
			questSlots[constants[10]] = constants[22];
			questSlots[constants[11]] = constants[23];
			questSlots[constants[12]] = constants[24];
			questSlots[constants[13]] = constants[25];
			questSlots[constants[14]] = constants[28];
			questSlots[constants[15]] = constants[29];
			questSlots[constants[16]] = constants[30];
			questSlots[constants[17]] = constants[31];
			questSlots[constants[18]] = constants[32];
			questSlots[constants[19]] = constants[33];
			questSlots[constants[20]] = constants[34];
			// questIndex advances only when a quest fills a slot. Once it reaches size, the remaining
			// slots stay empty. A stored page past the last one leaves every quest slot empty.
			for (int slot : questSlots) {
				if (isLessThan(questIndex, size)) {
					String key = list.get(questIndex);
					ItemStack stack;
					// The icon's material follows the same name-or-number rule as the decoration
					// items.
					if (isZero(IntUtil.isInt(Main.getGui().getString(String.valueOf(pr + strings[constants[278]] + key + strings[constants[279]]))) ? 1 : 0)) {
						Material material = Material.getMaterial(Main.getMessageGui(String.valueOf(pr + strings[constants[280]] + key + strings[constants[281]])));
						stack = new ItemStack(material, Main.getGui().getInt(String.valueOf(pr + strings[constants[282]] + key + strings[constants[283]])));
					} else {
						int material = Main.getGui().getInt(String.valueOf(pr + strings[constants[284]] + key + strings[constants[285]]));
						stack = new ItemStack(Material.getMaterial(material), Main.getGui().getInt(String.valueOf(pr + strings[constants[286]] + key + strings[constants[287]])));
					}

					if (isNonZero(Main.getGui().contains(String.valueOf(pr + strings[constants[288]] + key + strings[constants[289]])) ? 1 : 0)) {
						stack.setDurability((short) Main.getGui().getInt(String.valueOf(pr + strings[constants[290]] + key + strings[constants[291]])));
					}
					// Here the skull owner name is read with getString, while decoration items
					// read theirs through Main.getMessageGui.
					if (isNonZero(Main.getGui().contains(String.valueOf(pr + strings[constants[292]] + key + strings[constants[293]])) ? 1 : 0)) {
						//Данные черепа
						StackUtil.setSkullOwner(stack, Main.getGui().getString(String.valueOf(pr + strings[constants[294]] + key + strings[constants[295]])));
					}
					ItemMeta meta = stack.getItemMeta();

					// Установка имени предмета

					meta.setDisplayName(Main.getMessageGui(String.valueOf(pr + strings[constants[296]] + key + strings[constants[297]])));
					// Lore, status and progress values are computed only when the quest has a lore
					// key. Without it, the icon carries just its name.
					if (isNonZero(Main.getGui().contains(String.valueOf(pr + strings[constants[298]] + key + strings[constants[299]])) ? 1 : 0)) {
						// finally_1 is the status text. The item, counter and play-time checks may
						// each set it, in that order, and being in the player's completed list
						// overrides all of them. With no matching type and no completion it stays
						// null. String.replace at the lore step throws NullPointerException for a
						// null replacement, so any quest with lore needs one of these types.
						String finally_1 = null;
						if (isNonZero(Main.gui.getString(String.valueOf(pr + strings[constants[300]] + key + strings[constants[301]])).equals(strings[constants[302]]) ? 1 : 0)) {
							// The probe is one item of the configured material and serves only to
							// give the type. containsAtLeast then checks for the configured total
							// across the whole inventory. These two paths are built from table
							// pieces without pr.
							ItemStack probe = new ItemStack(Material.getMaterial(Main.gui.getString(String.valueOf(strings[constants[303]] + key + strings[constants[304]]))), constants[2]);
							if (isZero(player.getInventory().containsAtLeast(probe, Main.gui.getInt(String.valueOf(strings[constants[305]] + key + strings[constants[306]]))) ? 1 : 0)) {
								finally_1 = Main.getMessage(strings[constants[307]]);
							} else {
								finally_1 = Main.getMessage(strings[constants[308]]);
							}
						}
						if (isNonZero(Main.gui.getString(String.valueOf(pr + strings[constants[309]] + key + strings[constants[310]])).equals(strings[constants[311]]) ? 1 : 0)) {
							// The player's stored count is read from the data file, at a path
							// built from the player name and the quest's configured id. A count
							// below the target gives one message; at or above the target, the
							// other.
							if (isLessThan(Main.data.getInt(String.valueOf(strings[constants[312]] + player.getName() + strings[constants[313]] + Main.gui.getString(String.valueOf(pr + strings[constants[314]] + key + strings[constants[315]])) + strings[constants[316]])), Main.gui.getInt(String.valueOf(strings[constants[317]] + key + strings[constants[318]])))) {
								finally_1 = Main.getMessage(strings[constants[319]]);
							} else {
								finally_1 = Main.getMessage(strings[constants[320]]);
							}
						}
						if (isNonZero(Main.gui.getString(String.valueOf(pr + strings[constants[321]] + key + strings[constants[322]])).equals(strings[constants[323]]) ? 1 : 0)) {
							// Play time here is the PLAY_ONE_TICK statistic divided by
							// constants[324] using integer division, then compared with the
							// target. A result below the target gives the first message.
							if (isLessThan(player.getStatistic(Statistic.PLAY_ONE_TICK) / constants[324], Main.getGui().getInt(String.valueOf(strings[constants[325]] + key + strings[constants[326]])))) {
								finally_1 = Main.getMessage(strings[constants[327]]);
							} else {
								finally_1 = Main.getMessage(strings[constants[328]]);
							}
						}
						// A quest whose configured id is in the player's list gets this message,
						// whatever the type checks above chose.
						if (isNonZero(Main.data.getStringList(String.valueOf(strings[constants[329]] + player.getName())).contains(Main.gui.getString(String.valueOf(pr + strings[constants[330]] + key + strings[constants[331]]))) ? 1 : 0)) {
							finally_1 = Main.getMessage(strings[constants[332]]);
						}
						// finally_2 is a second text, chosen through an if/else-if chain, so at
						// most one type branch sets it. Each branch checks completion first, then
						// the progress condition. Like finally_1, it stays null when no type
						// matches.
						String finally_2 = null;
						if (isNonZero(Main.gui.getString(String.valueOf(pr + strings[constants[333]] + key + strings[constants[334]])).equals(strings[constants[335]]) ? 1 : 0)) {
							if (isNonZero(Main.data.getStringList(String.valueOf(strings[constants[336]] + player.getName())).contains(Main.gui.getString(String.valueOf(pr + strings[constants[337]] + key + strings[constants[338]]))) ? 1 : 0)) {
								// The completed text for this type is read from the plugin config
								// with getString, not through Main.getMessage like the other
								// results.
								finally_2 = Main.inst.getConfig().getString(strings[constants[339]]);
							} else {
								finally_2 = Main.getMessage(strings[constants[340]]);
							}
						} else if (isNonZero(Main.gui.getString(String.valueOf(pr + strings[constants[341]] + key + strings[constants[342]])).equals(strings[constants[343]]) ? 1 : 0)) {
							if (isNonZero(Main.data.getStringList(String.valueOf(strings[constants[344]] + player.getName())).contains(Main.gui.getString(String.valueOf(pr + strings[constants[345]] + key + strings[constants[346]]))) ? 1 : 0)) {
								finally_2 = Main.getMessage(strings[constants[347]]);
							} else if (isGreaterOrEqual(Main.data.getInt(String.valueOf(strings[constants[348]] + player.getName() + strings[constants[349]] + Main.gui.getString(String.valueOf(pr + strings[constants[350]] + key + strings[constants[351]])) + strings[constants[352]])), Main.gui.getInt(String.valueOf(pr + strings[constants[353]] + key + strings[constants[354]])))) {
								finally_2 = Main.getMessage(strings[constants[355]]);
							} else {
								finally_2 = Main.getMessage(strings[constants[356]]);
							}
						} else if (isNonZero(Main.gui.getString(String.valueOf(pr + strings[constants[357]] + key + strings[constants[358]])).equals(strings[constants[359]]) ? 1 : 0)) {
							if (isNonZero(Main.data.getStringList(String.valueOf(strings[constants[360]] + player.getName())).contains(Main.gui.getString(String.valueOf(pr + strings[constants[361]] + key + strings[constants[362]]))) ? 1 : 0)) {
								finally_2 = Main.inst.getConfig().getString(strings[constants[363]]);
							} else if (isGreaterOrEqual(player.getStatistic(Statistic.PLAY_ONE_TICK) / constants[324], Main.gui.getInt(String.valueOf(pr + strings[constants[364]] + key + strings[constants[365]])))) {
								finally_2 = Main.getMessage(strings[constants[366]]);
							} else {
								finally_2 = Main.getMessage(strings[constants[367]]);
							}
						}
						// counterProgress starts at 0 for quests of other types. For counter
						// quests, the completed assignment is followed by an if/else-if that
						// covers both > and <=, so that comparison always sets the final value.
						// Stored 14 against target 10 shows the value read at the second
						// configured path; stored 6 shows 6.
						int counterProgress = constants[0];
						if (isNonZero(Main.gui.getString(String.valueOf(pr + strings[constants[368]] + key + strings[constants[369]])).equals(strings[constants[370]]) ? 1 : 0)) {
							if (isNonZero(Main.data.getStringList(String.valueOf(strings[constants[371]] + player.getName())).contains(Main.gui.getString(String.valueOf(pr + strings[constants[372]] + key + strings[constants[373]]))) ? 1 : 0)) {
								counterProgress = Main.gui.getInt(String.valueOf(pr + strings[constants[374]] + key + strings[constants[375]]));
							}
							if (isGreaterThan(Main.data.getInt(String.valueOf(strings[constants[376]] + player.getName() + strings[constants[377]] + Main.gui.getString(String.valueOf(pr + strings[constants[378]] + key + strings[constants[379]])) + strings[constants[380]])), Main.gui.getInt(String.valueOf(pr + strings[constants[381]] + key + strings[constants[382]])))) {
								counterProgress = Main.gui.getInt(String.valueOf(pr + strings[constants[383]] + key + strings[constants[384]]));
							} else if (isLessOrEqual(Main.data.getInt(String.valueOf(strings[constants[385]] + player.getName() + strings[constants[386]] + Main.gui.getString(String.valueOf(pr + strings[constants[387]] + key + strings[constants[388]])) + strings[constants[389]])), Main.gui.getInt(String.valueOf(pr + strings[constants[390]] + key + strings[constants[391]])))) {
								counterProgress = Main.data.getInt(String.valueOf(strings[constants[392]] + player.getName() + strings[constants[393]] + Main.gui.getString(String.valueOf(pr + strings[constants[394]] + key + strings[constants[395]])) + strings[constants[396]]));
							}
						}
						// itemProgress sums the amounts of every non-null inventory stack whose
						// type equals the configured material, so stacks of 64 and 10 give 74. A
						// completed quest shows a configured value, a sum above the target shows
						// another configured value, and otherwise the sum itself is shown.
						int itemProgress = constants[0];
						if (isNonZero(Main.gui.getString(String.valueOf(pr + strings[constants[397]] + key + strings[constants[398]])).equals(strings[constants[399]]) ? 1 : 0)) {
							int i = constants[0];
							// getContents can hold null entries for empty slots, which is why the
							// null check comes before the type is read.
							for (ItemStack object : player.getInventory().getContents()) {
								if (isNotNull(object) && isNonZero(object.getType().equals(Material.getMaterial(Main.gui.getString(String.valueOf(pr + strings[constants[400]] + key + strings[constants[401]])))) ? 1 : 0)) {
									i += object.getAmount();
								}
							}
							if (isNonZero(Main.data.getStringList(String.valueOf(strings[constants[402]] + player.getName())).contains(Main.gui.getString(String.valueOf(pr + strings[constants[403]] + key + strings[constants[404]]))) ? 1 : 0)) {
								itemProgress = Main.gui.getInt(String.valueOf(pr + strings[constants[405]] + key + strings[constants[406]]));
							} else if (isGreaterThan(i, Main.gui.getInt(String.valueOf(pr + strings[constants[407]] + key + strings[constants[408]])))) {
								itemProgress = (Main.gui.getInt(String.valueOf(pr + strings[constants[409]] + key + strings[constants[410]])));
							} else {
								itemProgress = i;
							}
						}
						// playtimeProgress follows the same three cases as itemProgress, with the
						// play-time value as the measured amount.
						int playtimeProgress = constants[0];
						if (isNonZero(Main.gui.getString(String.valueOf(pr + strings[constants[411]] + key + strings[constants[412]])).equals(strings[constants[413]]) ? 1 : 0)) {
							// Integer division by constants[324] drops the remainder before the
							// value is compared with the target.
							int i = player.getStatistic(Statistic.PLAY_ONE_TICK) / constants[324];
							if (isNonZero(Main.data.getStringList(String.valueOf(strings[constants[414]] + player.getName())).contains(Main.gui.getString(String.valueOf(pr + strings[constants[415]] + key + strings[constants[416]]))) ? 1 : 0)) {
								playtimeProgress = Main.gui.getInt(String.valueOf(pr + strings[constants[417]] + key + strings[constants[418]]));
							} else if (isGreaterThan(i, Main.gui.getInt(String.valueOf(pr + strings[constants[419]] + key + strings[constants[420]])))) {
								playtimeProgress = (Main.gui.getInt(String.valueOf(pr + strings[constants[421]] + key + strings[constants[422]])));
							} else {
								playtimeProgress = i;
							}
						}
						// In each lore line the status tokens are replaced first, then only the
						// progress token for the quest's own type, then level, gems and
						// PlaceholderAPI. A progress token of another type stays as written.
						ArrayList<String> lore = new ArrayList<String>();
						for (String line : Main.getGui().getStringList(String.valueOf(pr + strings[constants[423]] + key + strings[constants[424]]))) {
							line = line.replace(strings[constants[425]], strings[constants[426]]);
							line = line.replace(strings[constants[427]], finally_1);
							line = line.replace(strings[constants[428]], finally_2);
							if (isNonZero(Main.gui.getString(String.valueOf(pr + strings[constants[429]] + key + strings[constants[430]])).equals(strings[constants[431]]) ? 1 : 0)) {
								line = line.replace(strings[constants[432]], String.valueOf(counterProgress));
							}
							if (isNonZero(Main.gui.getString(String.valueOf(pr + strings[constants[433]] + key + strings[constants[434]])).equals(strings[constants[435]]) ? 1 : 0)) {
								line = line.replace(strings[constants[436]], String.valueOf(itemProgress));
							}
							if (isNonZero(Main.gui.getString(String.valueOf(pr + strings[constants[437]] + key + strings[constants[438]])).equals(strings[constants[439]]) ? 1 : 0)) {
								line = line.replace(strings[constants[440]], String.valueOf(playtimeProgress));
							}
							// Level and gems are replaced after the progress tokens and before
							// PlaceholderAPI, so placeholder output keeps any text that looks like
							// a token.
							line = line.replace(strings[constants[441]], String.valueOf(Main.getLevel(player)));
							line = line.replace(strings[constants[442]], String.valueOf(Main.getGemsPlayer(player.getName())));
							line = PlaceholderAPI.setPlaceholders(player, line);
							lore.add(line);
						}
						meta.setLore(lore);
					}
					stack.setItemMeta(meta);
					inv.setItem(slot, stack);
					// questIndex advances after the quest is placed, so each quest appears in at
					// most one slot on the page.
					questIndex++;
				}
			}
		}
		player.openInventory(inv);
	}

    // Fills the string table with decoded entries, indexed through the constant table.
    private static void initStrings() {
        // The table gets constants[456] entries. Each line writes one decoded string at the index
        // a constant gives, using one of three decoders. No decoder reads keys, so the order of
        // these lines does not matter. A failing decryptDes or decryptBlowfish leaves null at its
        // index.
        keys = new String[constants[456]];
        keys[constants[0]] = xorDecode("", "");
        keys[constants[2]] = decryptBlowfish("", "");
        keys[constants[3]] = xorDecode("", "");
        keys[constants[4]] = xorDecode("", "");
        keys[constants[5]] = decryptBlowfish("", "");
        keys[constants[6]] = xorDecode("", "");
        keys[constants[7]] = xorDecode("", "");
        keys[constants[8]] = xorDecode("", "");
        keys[constants[9]] = xorDecode("", "");
        keys[constants[1]] = xorDecode("", "");
        keys[constants[10]] = decryptBlowfish("", "");
        keys[constants[11]] = xorDecode("", "");
        keys[constants[12]] = decryptDes("", "");
        keys[constants[13]] = decryptBlowfish("", "");
        keys[constants[14]] = decryptBlowfish("", "");
        keys[constants[15]] = decryptDes("", "");
        keys[constants[16]] = decryptBlowfish("", "");
        keys[constants[17]] = xorDecode("", "");
        keys[constants[18]] = decryptDes("", "");
        keys[constants[19]] = xorDecode("", "");
        keys[constants[20]] = decryptDes("", "");
        keys[constants[21]] = decryptDes("", "");
        keys[constants[22]] = xorDecode("", "");
        keys[constants[23]] = xorDecode("", "");
        keys[constants[24]] = decryptBlowfish("", "");
        keys[constants[25]] = decryptBlowfish("", "");
        keys[constants[26]] = xorDecode("", "");
        keys[constants[27]] = decryptDes("", "");
        keys[constants[28]] = decryptDes("", "");
        keys[constants[29]] = decryptBlowfish("", "");
        keys[constants[30]] = xorDecode("", "");
        keys[constants[31]] = decryptDes("", "");
        keys[constants[32]] = xorDecode("", "");
        keys[constants[33]] = decryptBlowfish("", "");
        keys[constants[34]] = xorDecode("", "");
        keys[constants[35]] = xorDecode("", "");
        keys[constants[36]] = decryptBlowfish("", "");
        keys[constants[37]] = decryptDes("", "");
        keys[constants[38]] = xorDecode("", "");
        keys[constants[39]] = xorDecode("", "");
        keys[constants[40]] = decryptDes("", "");
        keys[constants[41]] = decryptDes("", "");
        keys[constants[42]] = decryptBlowfish("", "");
        keys[constants[43]] = decryptBlowfish("", "");
        keys[constants[44]] = xorDecode("", "");
        keys[constants[46]] = decryptBlowfish("", "");
        keys[constants[47]] = decryptDes("", "");
        keys[constants[48]] = decryptBlowfish("", "");
        keys[constants[49]] = xorDecode("", "");
        keys[constants[50]] = decryptBlowfish("", "");
        keys[constants[51]] = decryptBlowfish("", "");
        keys[constants[52]] = decryptBlowfish("", "");
        keys[constants[53]] = decryptDes("", "");
        keys[constants[54]] = decryptBlowfish("", "");
        keys[constants[55]] = xorDecode("", "");
        keys[constants[56]] = decryptBlowfish("", "");
        // Index constants[45] is filled out of sequence here. Any position that is never written
        // keeps null.
        keys[constants[45]] = decryptBlowfish("", "");
        keys[constants[57]] = decryptDes("", "");
        keys[constants[58]] = decryptBlowfish("", "");
        keys[constants[59]] = xorDecode("", "");
        keys[constants[60]] = decryptBlowfish("", "");
        keys[constants[61]] = xorDecode("", "");
        keys[constants[62]] = decryptDes("", "");
        keys[constants[63]] = decryptBlowfish("", "");
        keys[constants[64]] = decryptBlowfish("", "");
        keys[constants[65]] = decryptBlowfish("", "");
        keys[constants[66]] = xorDecode("", "");
        keys[constants[67]] = decryptBlowfish("", "");
        keys[constants[68]] = decryptDes("", "");
        keys[constants[69]] = decryptBlowfish("", "");
        keys[constants[70]] = xorDecode("", "");
        keys[constants[71]] = xorDecode("", "");
        keys[constants[72]] = xorDecode("", "");
        keys[constants[73]] = decryptBlowfish("", "");
        keys[constants[74]] = decryptDes("", "");
        keys[constants[75]] = decryptBlowfish("", "");
        keys[constants[76]] = decryptBlowfish("", "");
        keys[constants[77]] = xorDecode("", "");
        keys[constants[78]] = decryptDes("", "");
        keys[constants[79]] = decryptBlowfish("", "");
        keys[constants[80]] = decryptDes("", "");
        keys[constants[81]] = xorDecode("", "");
        keys[constants[82]] = decryptDes("", "");
        keys[constants[83]] = decryptDes("", "");
        keys[constants[84]] = decryptBlowfish("", "");
        keys[constants[85]] = decryptDes("", "");
        keys[constants[86]] = decryptBlowfish("", "");
        keys[constants[87]] = xorDecode("", "");
        keys[constants[88]] = xorDecode("", "");
        keys[constants[89]] = decryptDes("", "");
        keys[constants[90]] = decryptDes("", "");
        keys[constants[91]] = decryptDes("", "");
        keys[constants[92]] = decryptDes("", "");
        keys[constants[93]] = decryptBlowfish("", "");
        keys[constants[94]] = decryptDes("", "");
        keys[constants[95]] = xorDecode("", "");
        keys[constants[96]] = decryptBlowfish("", "");
        keys[constants[97]] = xorDecode("", "");
        keys[constants[98]] = decryptDes("", "");
        keys[constants[99]] = xorDecode("", "");
        keys[constants[100]] = decryptBlowfish("", "");
        keys[constants[101]] = decryptDes("", "");
        keys[constants[102]] = decryptBlowfish("", "");
        keys[constants[103]] = decryptDes("", "");
        keys[constants[104]] = xorDecode("", "");
        keys[constants[105]] = xorDecode("", "");
        keys[constants[106]] = xorDecode("", "");
        keys[constants[107]] = decryptBlowfish("", "");
        keys[constants[108]] = decryptDes("", "");
        keys[constants[109]] = xorDecode("", "");
        keys[constants[110]] = xorDecode("", "");
        keys[constants[111]] = decryptDes("", "");
        keys[constants[112]] = xorDecode("", "");
        keys[constants[113]] = decryptDes("", "");
        keys[constants[114]] = decryptDes("", "");
        keys[constants[115]] = decryptDes("", "");
        keys[constants[116]] = decryptBlowfish("", "");
        keys[constants[117]] = decryptBlowfish("", "");
        keys[constants[118]] = decryptDes("", "");
        keys[constants[119]] = xorDecode("", "");
        keys[constants[120]] = decryptBlowfish("", "");
        keys[constants[121]] = decryptBlowfish("", "");
        keys[constants[122]] = decryptBlowfish("", "");
        keys[constants[123]] = xorDecode("", "");
        keys[constants[124]] = decryptDes("", "");
        keys[constants[125]] = xorDecode("", "");
        keys[constants[126]] = decryptDes("", "");
        keys[constants[127]] = decryptDes("", "");
        keys[constants[128]] = decryptDes("", "");
        keys[constants[129]] = decryptDes("", "");
        keys[constants[130]] = decryptBlowfish("", "");
        keys[constants[131]] = decryptDes("", "");
        keys[constants[132]] = decryptDes("", "");
        keys[constants[133]] = decryptBlowfish("", "");
        keys[constants[134]] = decryptBlowfish("", "");
        keys[constants[135]] = decryptBlowfish("", "");
        keys[constants[136]] = decryptDes("", "");
        keys[constants[137]] = decryptBlowfish("", "");
        keys[constants[138]] = decryptBlowfish("", "");
        keys[constants[139]] = decryptBlowfish("", "");
        keys[constants[140]] = decryptBlowfish("", "");
        keys[constants[141]] = xorDecode("", "");
        keys[constants[142]] = decryptBlowfish("", "");
        keys[constants[143]] = decryptBlowfish("", "");
        keys[constants[144]] = decryptBlowfish("", "");
        keys[constants[145]] = decryptDes("", "");
        keys[constants[146]] = xorDecode("", "");
        keys[constants[147]] = xorDecode("", "");
        keys[constants[148]] = decryptBlowfish("", "");
        keys[constants[149]] = decryptDes("", "");
        keys[constants[150]] = decryptBlowfish("", "");
        keys[constants[151]] = decryptDes("", "");
        keys[constants[152]] = decryptBlowfish("", "");
        keys[constants[153]] = decryptDes("", "");
        keys[constants[154]] = decryptBlowfish("", "");
        keys[constants[155]] = decryptDes("", "");
        keys[constants[156]] = decryptDes("", "");
        keys[constants[157]] = decryptDes("", "");
        keys[constants[158]] = xorDecode("", "");
        keys[constants[159]] = xorDecode("", "");
        keys[constants[160]] = decryptBlowfish("", "");
        keys[constants[161]] = decryptBlowfish("", "");
        keys[constants[162]] = decryptDes("", "");
        keys[constants[163]] = decryptBlowfish("", "");
        keys[constants[164]] = decryptDes("", "");
        keys[constants[165]] = xorDecode("", "");
        keys[constants[166]] = decryptDes("", "");
        keys[constants[167]] = decryptBlowfish("", "");
        keys[constants[168]] = xorDecode("", "");
        keys[constants[169]] = xorDecode("", "");
        keys[constants[170]] = xorDecode("", "");
        keys[constants[171]] = decryptDes("", "");
        keys[constants[172]] = decryptDes("", "");
        keys[constants[173]] = decryptBlowfish("", "");
        keys[constants[174]] = decryptDes("", "");
        keys[constants[175]] = decryptDes("", "");
        keys[constants[176]] = decryptBlowfish("", "");
        keys[constants[177]] = decryptDes("", "");
        keys[constants[178]] = decryptBlowfish("", "");
        keys[constants[179]] = xorDecode("", "");
        keys[constants[180]] = decryptBlowfish("", "");
        keys[constants[181]] = decryptDes("", "");
        keys[constants[182]] = decryptBlowfish("", "");
        keys[constants[183]] = decryptDes("", "");
        keys[constants[184]] = xorDecode("", "");
        keys[constants[185]] = decryptBlowfish("", "");
        keys[constants[186]] = xorDecode("", "");
        keys[constants[187]] = decryptBlowfish("", "");
        keys[constants[188]] = xorDecode("", "");
        keys[constants[189]] = xorDecode("", "");
        keys[constants[190]] = decryptDes("", "");
        keys[constants[191]] = decryptBlowfish("", "");
        keys[constants[192]] = decryptDes("", "");
        keys[constants[193]] = xorDecode("", "");
        keys[constants[194]] = decryptBlowfish("", "");
        keys[constants[195]] = decryptDes("", "");
        keys[constants[196]] = decryptDes("", "");
        keys[constants[197]] = decryptDes("", "");
        keys[constants[198]] = decryptDes("", "");
        keys[constants[199]] = xorDecode("", "");
        keys[constants[200]] = xorDecode("", "");
        keys[constants[201]] = decryptDes("", "");
        keys[constants[202]] = decryptBlowfish("", "");
        keys[constants[203]] = xorDecode("", "");
        keys[constants[204]] = decryptBlowfish("", "");
        keys[constants[205]] = decryptDes("", "");
        keys[constants[206]] = decryptBlowfish("", "");
        keys[constants[207]] = decryptBlowfish("", "");
        keys[constants[208]] = xorDecode("", "");
        keys[constants[209]] = decryptBlowfish("", "");
        keys[constants[210]] = xorDecode("", "");
        keys[constants[211]] = xorDecode("", "");
        keys[constants[212]] = decryptDes("", "");
        keys[constants[213]] = decryptDes("", "");
        keys[constants[214]] = decryptBlowfish("", "");
        keys[constants[215]] = xorDecode("", "");
        keys[constants[216]] = xorDecode("", "");
        keys[constants[217]] = decryptBlowfish("", "");
        keys[constants[218]] = decryptBlowfish("", "");
        keys[constants[219]] = decryptBlowfish("", "");
        keys[constants[220]] = decryptDes("", "");
        keys[constants[221]] = decryptDes("", "");
        keys[constants[222]] = decryptBlowfish("", "");
        keys[constants[223]] = xorDecode("", "");
        keys[constants[224]] = xorDecode("", "");
        keys[constants[225]] = decryptBlowfish("", "");
        keys[constants[226]] = decryptBlowfish("", "");
        keys[constants[227]] = xorDecode("", "");
        keys[constants[228]] = decryptDes("", "");
        keys[constants[229]] = decryptDes("", "");
        keys[constants[230]] = decryptDes("", "");
        keys[constants[231]] = decryptDes("", "");
        keys[constants[232]] = xorDecode("", "");
        keys[constants[233]] = xorDecode("", "");
        keys[constants[234]] = decryptDes("", "");
        keys[constants[235]] = decryptBlowfish("", "");
        keys[constants[236]] = xorDecode("", "");
        keys[constants[237]] = decryptDes("", "");
        keys[constants[238]] = decryptDes("", "");
        keys[constants[239]] = xorDecode("", "");
        keys[constants[240]] = decryptBlowfish("", "");
        keys[constants[241]] = decryptDes("", "");
        keys[constants[242]] = decryptBlowfish("", "");
        keys[constants[243]] = decryptBlowfish("", "");
        keys[constants[244]] = decryptDes("", "");
        keys[constants[245]] = xorDecode("", "");
        keys[constants[246]] = xorDecode("", "");
        keys[constants[247]] = xorDecode("", "");
        keys[constants[248]] = decryptBlowfish("", "");
        keys[constants[249]] = xorDecode("", "");
        keys[constants[250]] = xorDecode("", "");
        keys[constants[251]] = decryptDes("", "");
        keys[constants[252]] = decryptDes("", "");
        keys[constants[253]] = xorDecode("", "");
        keys[constants[254]] = decryptDes("", "");
        keys[constants[255]] = decryptBlowfish("", "");
        keys[constants[256]] = decryptDes("", "");
        keys[constants[257]] = decryptDes("", "");
        keys[constants[258]] = decryptBlowfish("", "");
        keys[constants[259]] = decryptDes("", "");
        keys[constants[260]] = decryptBlowfish("", "");
        keys[constants[261]] = decryptBlowfish("", "");
        keys[constants[262]] = decryptDes("", "");
        keys[constants[263]] = decryptDes("", "");
        keys[constants[264]] = decryptBlowfish("", "");
        keys[constants[265]] = decryptDes("", "");
        keys[constants[266]] = xorDecode("", "");
        keys[constants[267]] = decryptBlowfish("", "");
        keys[constants[268]] = decryptBlowfish("", "");
        keys[constants[269]] = decryptDes("", "");
        keys[constants[270]] = decryptBlowfish("", "");
        keys[constants[271]] = decryptDes("", "");
        keys[constants[272]] = decryptBlowfish("", "");
        keys[constants[273]] = decryptBlowfish("", "");
        keys[constants[274]] = xorDecode("", "");
        keys[constants[275]] = decryptDes("", "");
        keys[constants[276]] = decryptBlowfish("", "");
        keys[constants[277]] = xorDecode("", "");
        keys[constants[278]] = decryptBlowfish("", "");
        keys[constants[279]] = decryptBlowfish("", "");
        keys[constants[280]] = decryptDes("", "");
        keys[constants[281]] = decryptDes("", "");
        keys[constants[282]] = xorDecode("", "");
        keys[constants[283]] = xorDecode("", "");
        keys[constants[284]] = decryptBlowfish("", "");
        keys[constants[285]] = decryptDes("", "");
        keys[constants[286]] = decryptDes("", "");
        keys[constants[287]] = xorDecode("", "");
        keys[constants[288]] = xorDecode("", "");
        keys[constants[289]] = decryptBlowfish("", "");
        keys[constants[290]] = decryptDes("", "");
        keys[constants[291]] = xorDecode("", "");
        keys[constants[292]] = decryptDes("", "");
        keys[constants[293]] = xorDecode("", "");
        keys[constants[294]] = xorDecode("", "");
        keys[constants[295]] = xorDecode("", "");
        keys[constants[296]] = decryptDes("", "");
        keys[constants[297]] = xorDecode("", "");
        keys[constants[298]] = xorDecode("", "");
        keys[constants[299]] = decryptDes("", "");
        keys[constants[300]] = decryptDes("", "");
        keys[constants[301]] = decryptBlowfish("", "");
        keys[constants[302]] = decryptDes("", "");
        keys[constants[303]] = decryptDes("", "");
        keys[constants[304]] = xorDecode("", "");
        keys[constants[305]] = decryptBlowfish("", "");
        keys[constants[306]] = decryptDes("", "");
        keys[constants[307]] = decryptBlowfish("", "");
        keys[constants[308]] = decryptBlowfish("", "");
        keys[constants[309]] = xorDecode("", "");
        keys[constants[310]] = decryptBlowfish("", "");
        keys[constants[311]] = decryptDes("", "");
        keys[constants[312]] = decryptDes("", "");
        keys[constants[313]] = decryptBlowfish("", "");
        keys[constants[314]] = decryptDes("", "");
        keys[constants[315]] = decryptBlowfish("", "");
        keys[constants[316]] = xorDecode("", "");
        keys[constants[317]] = xorDecode("", "");
        keys[constants[318]] = xorDecode("", "");
        keys[constants[319]] = decryptDes("", "");
        keys[constants[320]] = xorDecode("", "");
        keys[constants[321]] = decryptDes("", "");
        keys[constants[322]] = decryptBlowfish("", "");
        keys[constants[323]] = xorDecode("", "");
        // constants[324] gets no string here, because QuestsMenu uses that entry only as a divisor
        // for play time.
        keys[constants[325]] = decryptDes("", "");
        keys[constants[326]] = xorDecode("", "");
        keys[constants[327]] = decryptBlowfish("", "");
        keys[constants[328]] = xorDecode("", "");
        keys[constants[329]] = decryptDes("", "");
        keys[constants[330]] = decryptDes("", "");
        keys[constants[331]] = decryptDes("", "");
        keys[constants[332]] = xorDecode("", "");
        keys[constants[333]] = decryptBlowfish("", "");
        keys[constants[334]] = decryptDes("", "");
        keys[constants[335]] = xorDecode("", "");
        keys[constants[336]] = decryptBlowfish("", "");
        keys[constants[337]] = decryptDes("", "");
        keys[constants[338]] = decryptDes("", "");
        keys[constants[339]] = decryptDes("", "");
        keys[constants[340]] = decryptDes("", "");
        keys[constants[341]] = decryptBlowfish("", "");
        keys[constants[342]] = decryptBlowfish("", "");
        keys[constants[343]] = decryptBlowfish("", "");
        keys[constants[344]] = decryptBlowfish("", "");
        keys[constants[345]] = decryptBlowfish("", "");
        keys[constants[346]] = xorDecode("", "");
        keys[constants[347]] = decryptDes("", "");
        keys[constants[348]] = decryptDes("", "");
        keys[constants[349]] = decryptDes("", "");
        keys[constants[350]] = decryptDes("", "");
        keys[constants[351]] = xorDecode("", "");
        keys[constants[352]] = decryptDes("", "");
        keys[constants[353]] = xorDecode("", "");
        keys[constants[354]] = xorDecode("", "");
        keys[constants[355]] = decryptBlowfish("", "");
        keys[constants[356]] = xorDecode("", "");
        keys[constants[357]] = decryptDes("", "");
        keys[constants[358]] = xorDecode("", "");
        keys[constants[359]] = decryptBlowfish("", "");
        keys[constants[360]] = decryptBlowfish("", "");
        keys[constants[361]] = xorDecode("", "");
        keys[constants[362]] = decryptDes("", "");
        keys[constants[363]] = decryptBlowfish("", "");
        keys[constants[364]] = decryptDes("", "");
        keys[constants[365]] = xorDecode("", "");
        keys[constants[366]] = decryptBlowfish("", "");
        keys[constants[367]] = decryptBlowfish("", "");
        keys[constants[368]] = decryptDes("", "");
        keys[constants[369]] = decryptBlowfish("", "");
        keys[constants[370]] = decryptBlowfish("", "");
        keys[constants[371]] = decryptBlowfish("", "");
        keys[constants[372]] = decryptDes("", "");
        keys[constants[373]] = xorDecode("", "");
        keys[constants[374]] = decryptDes("", "");
        keys[constants[375]] = decryptDes("", "");
        keys[constants[376]] = xorDecode("", "");
        keys[constants[377]] = decryptBlowfish("", "");
        keys[constants[378]] = decryptDes("", "");
        keys[constants[379]] = decryptDes("", "");
        keys[constants[380]] = xorDecode("", "");
        keys[constants[381]] = xorDecode("", "");
        keys[constants[382]] = decryptBlowfish("", "");
        keys[constants[383]] = xorDecode("", "");
        keys[constants[384]] = decryptDes("", "");
        keys[constants[385]] = decryptDes("", "");
        keys[constants[386]] = decryptBlowfish("", "");
        keys[constants[387]] = xorDecode("", "");
        keys[constants[388]] = decryptBlowfish("", "");
        keys[constants[389]] = xorDecode("", "");
        keys[constants[390]] = decryptBlowfish("", "");
        keys[constants[391]] = xorDecode("", "");
        keys[constants[392]] = xorDecode("", "");
        keys[constants[393]] = decryptBlowfish("", "");
        keys[constants[394]] = decryptDes("", "");
        keys[constants[395]] = decryptDes("", "");
        keys[constants[396]] = xorDecode("", "");
        keys[constants[397]] = decryptBlowfish("", "");
        keys[constants[398]] = decryptBlowfish("", "");
        keys[constants[399]] = decryptBlowfish("", "");
        keys[constants[400]] = decryptDes("", "");
        keys[constants[401]] = decryptBlowfish("", "");
        keys[constants[402]] = xorDecode("", "");
        keys[constants[403]] = xorDecode("", "");
        keys[constants[404]] = decryptDes("", "");
        keys[constants[405]] = xorDecode("", "");
        keys[constants[406]] = decryptDes("", "");
        keys[constants[407]] = decryptDes("", "");
        keys[constants[408]] = decryptBlowfish("", "");
        keys[constants[409]] = xorDecode("", "");
        keys[constants[410]] = decryptDes("", "");
        keys[constants[411]] = decryptBlowfish("", "");
        keys[constants[412]] = xorDecode("", "");
        keys[constants[413]] = xorDecode("", "");
        keys[constants[414]] = decryptBlowfish("", "");
        keys[constants[415]] = decryptBlowfish("", "");
        keys[constants[416]] = decryptBlowfish("", "");
        keys[constants[417]] = decryptBlowfish("", "");
        keys[constants[418]] = xorDecode("", "");
        keys[constants[419]] = decryptBlowfish("", "");
        keys[constants[420]] = decryptDes("", "");
        keys[constants[421]] = decryptBlowfish("", "");
        keys[constants[422]] = decryptBlowfish("", "");
        keys[constants[423]] = decryptDes("", "");
        keys[constants[424]] = decryptDes("", "");
        keys[constants[425]] = decryptBlowfish("", "");
        keys[constants[426]] = xorDecode("", "");
        keys[constants[427]] = xorDecode("", "");
        keys[constants[428]] = decryptBlowfish("", "");
        keys[constants[429]] = decryptBlowfish("", "");
        keys[constants[430]] = decryptDes("", "");
        keys[constants[431]] = decryptBlowfish("", "");
        keys[constants[432]] = decryptDes("", "");
        keys[constants[433]] = xorDecode("", "");
        keys[constants[434]] = decryptDes("", "");
        keys[constants[435]] = decryptBlowfish("", "");
        keys[constants[436]] = decryptDes("", "");
        keys[constants[437]] = decryptDes("", "");
        keys[constants[438]] = decryptDes("", "");
        keys[constants[439]] = decryptDes("", "");
        keys[constants[440]] = decryptBlowfish("", "");
        keys[constants[441]] = decryptBlowfish("", "");
        keys[constants[442]] = xorDecode("", "");
        keys[constants[443]] = xorDecode("", "");
        keys[constants[444]] = xorDecode("", "");
        keys[constants[445]] = decryptBlowfish("", "");
        keys[constants[446]] = decryptDes("", "");
        keys[constants[447]] = xorDecode("", "");
        keys[constants[448]] = xorDecode("", "");
        keys[constants[449]] = xorDecode("", "");
        keys[constants[450]] = decryptDes("", "");
        keys[constants[451]] = xorDecode("", "");
        keys[constants[452]] = decryptBlowfish("", "");
        keys[constants[453]] = xorDecode("", "");
        keys[constants[454]] = decryptBlowfish("", "");
        keys[constants[455]] = decryptDes("", "");
    }

   /**
    * Turns Base64 text into a string. The key is the MD5 digest of password cut to keyInts[9]
    * bytes, which is 8, the DES key length. The cipher is initialised with keyInts[3], which is 2,
    * the value of Cipher.DECRYPT_MODE, and the plaintext bytes are read as UTF-8. Any failure,
    * such as bad Base64 or a padding or key mismatch, prints the stack trace and returns null.
    */
   private static String decryptDes(final String toDecipher, final String password) {
      try {
         final MessageDigest digester = MessageDigest.getInstance("MD5");
         final byte[] digestedPassword = digester.digest(password.getBytes(StandardCharsets.UTF_8));
         final byte[] digestedPasswordTrimmed = Arrays.copyOf(digestedPassword, MainGui.keyInts[9]);
         final SecretKeySpec key = new SecretKeySpec(digestedPasswordTrimmed, "DES");
         final Cipher cipher = Cipher.getInstance("DES");
         cipher.init(MainGui.keyInts[3], key);
         final byte[] decodedString = Base64.getDecoder().decode(toDecipher.getBytes(StandardCharsets.UTF_8));
         final byte[] decryptedBytes = cipher.doFinal(decodedString);
         return new String(decryptedBytes, StandardCharsets.UTF_8);
      }
      catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }
   
   /**
    * The steps match decryptDes, except that the full 16-byte MD5 digest is the Blowfish key,
    * which Blowfish accepts without trimming. Failures likewise print the stack trace and return
    * null.
    */
   private static String decryptBlowfish(final String toDecipher, final String password) {
      try {
         final MessageDigest digester = MessageDigest.getInstance("MD5");
         final byte[] digestedPassword = digester.digest(password.getBytes(StandardCharsets.UTF_8));
         final SecretKeySpec key = new SecretKeySpec(digestedPassword, "Blowfish");
         final Cipher cipher = Cipher.getInstance("Blowfish");
         cipher.init(MainGui.keyInts[3], key);
         final byte[] decodedString = Base64.getDecoder().decode(toDecipher.getBytes(StandardCharsets.UTF_8));
         final byte[] decryptedBytes = cipher.doFinal(decodedString);
         return new String(decryptedBytes, StandardCharsets.UTF_8);
      }
      catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }
   
   /**
    * Applies canTakeReward's level rule plus a permission gate: a player who lacks the permission
    * named in the main config gets false before any entry is read. Entries are found through
    * keyStrings indexes 449 to 455, which differ from the ones canTakeReward uses.
    */
   public static Boolean canTakeRewardPremium(Player player, String game) {
     String path = MainGui.keyStrings[MainGui.keyInts[449]];
     final boolean permission = player.hasPermission(Main.getCfg().getString(MainGui.keyStrings[MainGui.keyInts[450]]));
     if (!permission) { return MainGui.keyInts[0] != 0; }
     // Only the direct children of the section are scanned, because getKeys receives false. Each
     // child is one entry with a name and a minimum level.
     Set<String> layers = Main.getGui().getConfigurationSection(path + MainGui.keyStrings[MainGui.keyInts[451]]).getKeys(MainGui.keyInts[0] != 0);
     Iterator<String> iterator = layers.iterator();
     while (iterator.hasNext()) 
           {
       String next = iterator.next();
       // The name must match exactly (String.equals), and the first matching entry decides. Level
       // 5 against a minimum of 8 returns false, even if a later entry with the same name has a
       // lower minimum.
       if (Main.gui.getString(path + MainGui.keyStrings[MainGui.keyInts[452]] + next + MainGui.keyStrings[MainGui.keyInts[453]]).equals(game)) 
               {
         int level = Main.getLevel(player);
         final int levelMin = Main.gui.getInt(path + MainGui.keyStrings[MainGui.keyInts[454]] + next + MainGui.keyStrings[MainGui.keyInts[455]]);
         if (level >= levelMin) { return MainGui.keyInts[2] != 0; }
                  return MainGui.keyInts[0] != 0;
               }
           }
     // This is reached when the section is empty or no entry's name equals game, and the answer is
     // then false.
     return MainGui.keyInts[0] != 0;
   }
   
   private static boolean isGreaterThan(int left, int right) {
      return left > right;
   }
   
   private static boolean isNotNull(Object left) {
      return left != null;
   }
   
   // Base64-decodes the message, then XORs it with the repeated key
   private static String xorDecode(String message1, String key) {
      // The message is Base64-decoded and read as UTF-8 first, and the XOR then works on the chars
      // of that text. keyChar counts up with index, so char i uses key char i mod key length; with
      // a 3-char key, chars 0, 3 and 6 all use key char 0. In one step, char 0x41 XOR key char
      // 0x20 gives 0x61. Nothing is caught here, so bad Base64 throws to the caller.
      message1 = new String(Base64.getDecoder().decode(message1.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      final StringBuilder sb = new StringBuilder();
      final char[] charArray = key.toCharArray();
      int keyChar = MainGui.keyInts[0];
      int index = MainGui.keyInts[0];
      for (; isLessThan(index, message1.length()); ++index) {
         final char aChar = message1.charAt(index);
         sb.append((char)(aChar ^ charArray[keyChar % charArray.length]));
         ++keyChar;
      }
      return String.valueOf(sb);
   }
   
   private static boolean isLessOrEqual(int left, int right) {
      return left <= right;
   }
   
   private static boolean isGreaterOrEqual(int left, int right) {
      return left >= right;
   }
   
   private static boolean isZero(int left) {
      return left == 0;
   }
   
   /**
    * Builds and opens the main menu in one pass over the item section. Each item is placed by slot
    * list, single slot or range, with no paging and no reward state. Every path is
    * keyStrings[keyInts[0]] plus table pieces around an item key.
    */
   public static void maingui(Player player) {
     final String path = MainGui.keyStrings[MainGui.keyInts[0]];
     // The size is keyInts[1], which is 9, times the configured rows. The title is used as read,
     // with no token replaced.
     final Inventory mainGUI = Bukkit.createInventory(null, MainGui.keyInts[1] * Main.getGui().getInt(path + MainGui.keyStrings[MainGui.keyInts[2]]), Main.getMessageGui(path + MainGui.keyStrings[MainGui.keyInts[3]]));
     for (final String itemKey : Main.getGui().getConfigurationSection(path + MainGui.keyStrings[MainGui.keyInts[4]]).getKeys(MainGui.keyInts[0] != 0)) {
       ItemStack item;
       // Plain boolean tests are used here instead of the isZero and isNonZero wrappers of the
       // other menus. The material rule is the same: a non-integer value is a name, an integer a
       // numeric id.
       if (!IntUtil.isInt(Main.getGui().getString(path + MainGui.keyStrings[MainGui.keyInts[5]] + itemKey + MainGui.keyStrings[MainGui.keyInts[6]]))) {
         item = new ItemStack(Material.getMaterial(Main.getMessageGui(path + MainGui.keyStrings[MainGui.keyInts[7]] + itemKey + MainGui.keyStrings[MainGui.keyInts[8]])), Main.getGui().getInt(path + MainGui.keyStrings[MainGui.keyInts[9]] + itemKey + MainGui.keyStrings[MainGui.keyInts[1]]));
       } else {
         item = new ItemStack(Material.getMaterial(Main.getGui().getInt(path + MainGui.keyStrings[MainGui.keyInts[10]] + itemKey + MainGui.keyStrings[MainGui.keyInts[11]])), Main.getGui().getInt(path + MainGui.keyStrings[MainGui.keyInts[12]] + itemKey + MainGui.keyStrings[MainGui.keyInts[13]]));
               }
       if (Main.getGui().contains(path + MainGui.keyStrings[MainGui.keyInts[14]] + itemKey + MainGui.keyStrings[MainGui.keyInts[15]])) {
         item.setDurability((short)Main.getGui().getInt(path + MainGui.keyStrings[MainGui.keyInts[16]] + itemKey + MainGui.keyStrings[MainGui.keyInts[17]]));
               }
       final ItemMeta item_meta = item.getItemMeta();
       item_meta.setDisplayName(Main.getMessageGui(path + MainGui.keyStrings[MainGui.keyInts[18]] + itemKey + MainGui.keyStrings[MainGui.keyInts[19]]));
       if (Main.getGui().contains(path + MainGui.keyStrings[MainGui.keyInts[20]] + itemKey + MainGui.keyStrings[MainGui.keyInts[21]])) {
         final ArrayList<String> lore = new ArrayList<String>();
         // In each lore line three fixed tokens are replaced, and PlaceholderAPI runs last before
         // the line is added.
         for (String s : Main.getGui().getStringList(path + MainGui.keyStrings[MainGui.keyInts[22]] + itemKey + MainGui.keyStrings[MainGui.keyInts[23]])) {
           s = s.replace(MainGui.keyStrings[MainGui.keyInts[24]], MainGui.keyStrings[MainGui.keyInts[25]]);
           s = s.replace(MainGui.keyStrings[MainGui.keyInts[26]], Main.getLevel(player) + "");
           s = s.replace(MainGui.keyStrings[MainGui.keyInts[27]], Main.getGemsPlayer(player.getName()) + "");
               
           lore.add(PlaceholderAPI.setPlaceholders(player, s));
                  
               }
         item_meta.setLore(lore);
            }
       item.setItemMeta(item_meta);
            
       // The skull owner is applied after setItemMeta, and its result replaces item, so every
       // placement below uses the returned stack.
       if (Main.getGui().contains(path + MainGui.keyStrings[MainGui.keyInts[28]] + itemKey + MainGui.keyStrings[MainGui.keyInts[29]])) {
         item = StackUtil.setSkullOwner(item, Main.getMessageGui(path + MainGui.keyStrings[MainGui.keyInts[30]] + itemKey + MainGui.keyStrings[MainGui.keyInts[31]]));
               }
       // The slot list is used only when it exists and is not empty. Each listed slot gets the
       // same stack reference.
       if (Main.getGui().contains(path + MainGui.keyStrings[MainGui.keyInts[32]] + itemKey + MainGui.keyStrings[MainGui.keyInts[33]]) && !Main.getGui().getIntegerList(path + MainGui.keyStrings[MainGui.keyInts[34]] + itemKey + MainGui.keyStrings[MainGui.keyInts[35]]).isEmpty()) {
         for (final int slot : Main.getGui().getIntegerList(path + MainGui.keyStrings[MainGui.keyInts[36]] + itemKey + MainGui.keyStrings[MainGui.keyInts[37]])) {
           mainGUI.setItem(slot, item);
               }
            }
       // Range or single slot, as in rewardsmenu. This block runs in addition to the slot list, so
       // an item may occupy slots from both.
       if (Main.getGui().contains(path + MainGui.keyStrings[MainGui.keyInts[38]] + itemKey + MainGui.keyStrings[MainGui.keyInts[39]])) {
         if (!IntUtil.isInt(Main.getGui().getString(path + MainGui.keyStrings[MainGui.keyInts[40]] + itemKey + MainGui.keyStrings[MainGui.keyInts[41]]))) {
           try {
             // slot range given as two numbers: first and last slot
             final String[] bounds = Main.getGui().getString(path + MainGui.keyStrings[MainGui.keyInts[42]] + itemKey + MainGui.keyStrings[MainGui.keyInts[43]]).split(MainGui.keyStrings[MainGui.keyInts[44]]);
             // bounds[keyInts[0]] and bounds[keyInts[2]] are the first and second parts. A value
             // with a single part throws on the second read, and the catch handles it.
             final int firstSlot = Integer.parseInt(bounds[MainGui.keyInts[0]]);
             final int lastSlot = Integer.parseInt(bounds[MainGui.keyInts[2]]);
             // This is the candidate slot array of 56 entries, in which each assigned position
             // holds its own number, as in the other menus.
             final int[] slots = new int[MainGui.keyInts[45]];
             slots[MainGui.keyInts[2]] = MainGui.keyInts[2];
             slots[MainGui.keyInts[3]] = MainGui.keyInts[3];
             slots[MainGui.keyInts[4]] = MainGui.keyInts[4];
             slots[MainGui.keyInts[5]] = MainGui.keyInts[5];
             slots[MainGui.keyInts[6]] = MainGui.keyInts[6];
             slots[MainGui.keyInts[7]] = MainGui.keyInts[7];
             slots[MainGui.keyInts[8]] = MainGui.keyInts[8];
             slots[MainGui.keyInts[9]] = MainGui.keyInts[9];
             slots[MainGui.keyInts[1]] = MainGui.keyInts[1];
             slots[MainGui.keyInts[10]] = MainGui.keyInts[10];
             slots[MainGui.keyInts[11]] = MainGui.keyInts[11];
             slots[MainGui.keyInts[12]] = MainGui.keyInts[12];
             slots[MainGui.keyInts[13]] = MainGui.keyInts[13];
             slots[MainGui.keyInts[14]] = MainGui.keyInts[14];
             slots[MainGui.keyInts[15]] = MainGui.keyInts[15];
             slots[MainGui.keyInts[16]] = MainGui.keyInts[16];
             slots[MainGui.keyInts[17]] = MainGui.keyInts[17];
             slots[MainGui.keyInts[18]] = MainGui.keyInts[18];
             slots[MainGui.keyInts[19]] = MainGui.keyInts[19];
             slots[MainGui.keyInts[20]] = MainGui.keyInts[20];
             slots[MainGui.keyInts[21]] = MainGui.keyInts[21];
             slots[MainGui.keyInts[22]] = MainGui.keyInts[22];
             slots[MainGui.keyInts[23]] = MainGui.keyInts[23];
             slots[MainGui.keyInts[24]] = MainGui.keyInts[24];
             slots[MainGui.keyInts[25]] = MainGui.keyInts[25];
             slots[MainGui.keyInts[26]] = MainGui.keyInts[26];
             slots[MainGui.keyInts[27]] = MainGui.keyInts[27];
             slots[MainGui.keyInts[28]] = MainGui.keyInts[28];
             slots[MainGui.keyInts[29]] = MainGui.keyInts[29];
             slots[MainGui.keyInts[30]] = MainGui.keyInts[30];
             slots[MainGui.keyInts[31]] = MainGui.keyInts[31];
             slots[MainGui.keyInts[32]] = MainGui.keyInts[32];
             slots[MainGui.keyInts[33]] = MainGui.keyInts[33];
             slots[MainGui.keyInts[34]] = MainGui.keyInts[34];
             slots[MainGui.keyInts[35]] = MainGui.keyInts[35];
             slots[MainGui.keyInts[36]] = MainGui.keyInts[36];
             slots[MainGui.keyInts[37]] = MainGui.keyInts[37];
             slots[MainGui.keyInts[38]] = MainGui.keyInts[38];
             slots[MainGui.keyInts[39]] = MainGui.keyInts[39];
             slots[MainGui.keyInts[40]] = MainGui.keyInts[40];
             slots[MainGui.keyInts[41]] = MainGui.keyInts[41];
             slots[MainGui.keyInts[42]] = MainGui.keyInts[42];
             slots[MainGui.keyInts[43]] = MainGui.keyInts[43];
             slots[MainGui.keyInts[44]] = MainGui.keyInts[44];
             slots[MainGui.keyInts[46]] = MainGui.keyInts[46];
             slots[MainGui.keyInts[47]] = MainGui.keyInts[47];
             slots[MainGui.keyInts[48]] = MainGui.keyInts[48];
             slots[MainGui.keyInts[49]] = MainGui.keyInts[49];
             slots[MainGui.keyInts[50]] = MainGui.keyInts[50];
             slots[MainGui.keyInts[51]] = MainGui.keyInts[51];
             slots[MainGui.keyInts[52]] = MainGui.keyInts[52];
             slots[MainGui.keyInts[53]] = MainGui.keyInts[53];
             slots[MainGui.keyInts[54]] = MainGui.keyInts[54];
             slots[MainGui.keyInts[55]] = MainGui.keyInts[55];
             slots[MainGui.keyInts[56]] = MainGui.keyInts[56];
             // The range test includes both ends: first 36 and last 44 place the item in slots 36
             // through 44. If first is greater than last, nothing is placed.
             for (int j = MainGui.keyInts[0]; !isGreaterOrEqual(j, slots.length); ++j) {
               final int slot = slots[j];
               final int aboveMin = isLessOrEqual(firstSlot, slot) ? MainGui.keyInts[2] : MainGui.keyInts[0];
               final int belowMax = isLessOrEqual(slot, lastSlot) ? MainGui.keyInts[2] : MainGui.keyInts[0];
               if (isNonZero(aboveMin & belowMax)) {
                 mainGUI.setItem(slot, item);
                        }
                     }
                  }
           catch (Exception e) {
             // Logs the item key whose range is malformed and prints the trace. The loop then
             // carries on with the next item.
             Bukkit.getLogger().severe(MainGui.keyStrings[MainGui.keyInts[46]] + itemKey + MainGui.keyStrings[MainGui.keyInts[47]]);
             e.printStackTrace();
                  }
               }
               else {
           // In the integer form, the configured value is used directly as the slot number.
           mainGUI.setItem(Main.getGui().getInt(path + MainGui.keyStrings[MainGui.keyInts[48]] + itemKey + MainGui.keyStrings[MainGui.keyInts[49]]), item);
               }
            }
     }
     // The menu opens once every item is placed. An exception thrown outside the range try block
     // stops the method before this line.
     player.openInventory(mainGUI);
   }
}
