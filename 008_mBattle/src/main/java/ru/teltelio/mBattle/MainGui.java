package ru.teltelio.mBattle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds the rewards inventory and keeps per-player paging state in two static maps keyed by
 * Player.
 */
public class MainGui {

   /**
    * Page count per player, overwritten each time a reward row with entries is built.
    */
   public static HashMap<Player, Integer> maps;
   private static String[] keys;
   /**
    * Current page per player. It is read here to pick the title and the first reward shown; a
    * player with no entry sees the default page.
    */
   public static HashMap<Player, Integer> map;
   private static int[] constants;

   static {
      // Both lookup tables are filled once at class load, constants first, before any menu can be
      // built. The two maps start empty.
      initConstants();
      initKeys();
      map = new HashMap<>();
      maps = new HashMap<>();
   }

   private static boolean isLessThan(int left, int right) {
      return left < right;
   }

   /**
    * Builds and opens the rewards menu for one player. Decoration items are placed first, then for
    * each section a premium row and a free row of reward icons, paged by the player's entry in
    * map. Everything is rebuilt from config and player data on every call.
    */
   public static void rewardsmenu(Player player) {
      String gui = keys[constants[50]];
      // Inventory size is the configured row count times a fixed row width. The title shows the
      // player's current page, or the default page when none is stored.
      Inventory inv = Bukkit.createInventory(null, constants[1] * Main.getGui().getInt(gui + keys[constants[51]]), Main.getMessageGui(gui + keys[constants[52]]).replace(keys[constants[53]], "" + map.getOrDefault(player, Integer.valueOf(constants[2]))));
      Iterator itemKeys = Main.getGui().getConfigurationSection(gui + keys[constants[54]]).getKeys(constants[0] != 0).iterator();

      // static decoration items
      while(!isZero(itemKeys.hasNext()?1:0)) {
         String itemKey = (String)itemKeys.next();
         ItemStack is;
         // A value that is not an integer is read as a material name, and an integer is read as a
         // numeric material id. Every item built below follows the same rule.
         if(isZero(IntUtil.isInt(Main.getGui().getString(gui + keys[constants[55]] + itemKey + keys[constants[56]]))?1:0)) {
            is = new ItemStack(Material.getMaterial(Main.getMessageGui(gui + keys[constants[45]] + itemKey + keys[constants[57]])), Main.getGui().getInt(gui + keys[constants[58]] + itemKey + keys[constants[59]]));
         } else {
            is = new ItemStack(Material.getMaterial(Main.getGui().getInt(gui + keys[constants[60]] + itemKey + keys[constants[61]])), Main.getGui().getInt(gui + keys[constants[62]] + itemKey + keys[constants[63]]));
         }

         if(isNonZero(Main.getGui().contains(gui + keys[constants[64]] + itemKey + keys[constants[65]])?1:0)) {
            // The cast keeps only the low 16 bits, so a configured 40000 becomes -25536.
            is.setDurability((short)Main.getGui().getInt(gui + keys[constants[66]] + itemKey + keys[constants[67]]));
         }

         ItemMeta im = is.getItemMeta();
         im.setDisplayName(Main.getMessageGui(gui + keys[constants[68]] + itemKey + keys[constants[69]]));
         if(isNonZero(Main.getGui().contains(gui + keys[constants[70]] + itemKey + keys[constants[71]])?1:0)) {
            ArrayList<String> lore = new ArrayList<>();
            Iterator loreLines = Main.getGui().getStringList(gui + keys[constants[72]] + itemKey + keys[constants[73]]).iterator();

            while(!isZero(loreLines.hasNext()?1:0)) {
               String line = (String)loreLines.next();
               line = line.replace(keys[constants[74]], keys[constants[75]]);
               line = line.replace(keys[constants[76]], "" + Main.getLevel(player));
               line = line.replace(keys[constants[77]], "" + Main.getGemsPlayer(player.getName()));
               // PlaceholderAPI runs last, after the plugin's own tokens are replaced.
               line = PlaceholderAPI.setPlaceholders(player, line);
               lore.add(line);
            }

            im.setLore(lore);
         }

         is.setItemMeta(im);
         // Set after setItemMeta, because the meta taken above is a copy; writing it back after
         // setting the owner would undo the owner.
         if(isNonZero(Main.getGui().contains(gui + keys[constants[78]] + itemKey + keys[constants[79]])?1:0)) {
            is = StackUtil.setSkullOwner(is, Main.getMessageGui(gui + keys[constants[80]] + itemKey + keys[constants[81]]));
         }

         // Listed slots and the single slot or range below are independent. An item that has both
         // is placed in all of them.
         if(isNonZero(Main.getGui().contains(gui + keys[constants[82]] + itemKey + keys[constants[83]])?1:0) && isZero(Main.getGui().getIntegerList(gui + keys[constants[84]] + itemKey + keys[constants[85]]).isEmpty()?1:0)) {
            Iterator slotList = Main.getGui().getIntegerList(gui + keys[constants[86]] + itemKey + keys[constants[87]]).iterator();

            while(!isZero(slotList.hasNext()?1:0)) {
               int listedSlot = (Integer)slotList.next();
               // Every listed slot gets the same ItemStack. A slot listed twice is simply set
               // again.
               inv.setItem(listedSlot, is);
            }
         }

         if(isNonZero(Main.getGui().contains(gui + keys[constants[88]] + itemKey + keys[constants[89]])?1:0)) {
            // A plain integer means one slot; anything else is parsed as a range.
            if(isZero(IntUtil.isInt(Main.getGui().getString(gui + keys[constants[90]] + itemKey + keys[constants[91]]))?1:0)) {
               // slot range "first<separator>last"
               try {
                  // The range splits into two bounds. A missing bound or non-numeric text throws
                  // and is caught below, so the item is left out of its range slots while any
                  // listed slots stay filled.
                  String[] bounds = Main.getGui().getString(gui + keys[constants[92]] + itemKey + keys[constants[93]]).split(keys[constants[94]]);
                  int firstslot = Integer.parseInt(bounds[constants[0]]);
                  int lastslot = Integer.parseInt(bounds[constants[2]]);
                  int[] slots = new int[constants[45]];
                  // Candidate slot numbers a range may cover. Each entry holds its own index.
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

                  // Walks the candidate slot numbers in the table above. Only those inside the
                  // parsed range get the item, so a range never fills a slot that is missing from
                  // the table.
                  for(int index = constants[0]; !isGreaterOrEqual(index, length); ++index) {
                     int slot = slots[index];
                     int millions;
                     if(isLessOrEqual(firstslot, slot)) {
                        millions = constants[2];
                     } else {
                        millions = constants[0];
                     }

                     int rubles;
                     if(isLessOrEqual(slot, lastslot)) {
                        rubles = constants[2];
                     } else {
                        rubles = constants[0];
                     }

                     // Both flags are 1 only when firstslot <= slot <= lastslot, so the range
                     // includes both ends. A range from 3 to 5 fills slots 3, 4 and 5.
                     if(isNonZero(millions & rubles)) {
                        inv.setItem(slot, is);
                     }
                  }
               } catch (Exception ex) {
                  // Logs the item key with the bad range and moves on to the next item, so the
                  // menu still opens.
                  Bukkit.getLogger().severe(keys[constants[95]] + itemKey + keys[constants[96]]);
                  ex.printStackTrace();
               }
            } else {
               // A single integer slot is placed directly, with no range check here.
               inv.setItem(Main.getGui().getInt(gui + keys[constants[97]] + itemKey + keys[constants[98]]), is);
            }
         }
      }

      Iterator sectionKeys = Main.getGui().getConfigurationSection(gui + keys[constants[99]]).getKeys(constants[0] != 0).iterator();

      while(!isZero(sectionKeys.hasNext()?1:0)) {
         String sectionKey = (String)sectionKeys.next();

         // premium rewards row
         ArrayList<String> premiumRewards = new ArrayList<>();
         Iterator rewardKeys = Main.getGui().getConfigurationSection(gui + keys[constants[100]]).getKeys(constants[0] != 0).iterator();

         while(!isZero(rewardKeys.hasNext()?1:0)) {
            String rewardKey = (String)rewardKeys.next();
            // Only rewards whose flag is true are listed, in the config section's key order.
            if(isNonZero(Main.getGui().getBoolean(gui + keys[constants[101]] + rewardKey + keys[constants[102]])?1:0)) {
               premiumRewards.add(rewardKey);
            }
         }

         if(isZero(premiumRewards.isEmpty()?1:0)) {
            int rewardCount = premiumRewards.size();
            // Page count for this row, rounded up: 15 rewards give ceil(15 / 7.0) = 3. The free
            // row below writes the same entry, so when both rows have rewards the free row's count
            // is the one kept.
            maps.put(player, (int)Math.ceil(rewardCount / 7.0F));
            // Offset of the first reward on the current page: the page number minus the default
            // page, times the row length. The default page therefore starts at reward 0, and with
            // a row of seven, page 3 starts at reward 14.
            int rewardIndex = (map.getOrDefault(player, constants[2]).intValue() - constants[2]) * constants[8];
            int[] premiumSlots = new int[constants[8]];
            // The premium row's fixed slot numbers, left to right. Reward i of the page goes to
            // premiumSlots[i].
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
               // The last page may have fewer rewards than slots. Slots past the end keep whatever
               // was placed there before.
               if(isLessThan(rewardIndex, rewardCount)) {
                  String placeHolder = premiumRewards.get(rewardIndex);
                  ItemStack is;
                  // Each reward has three looks: already recorded in the player's data list,
                  // available to take, or locked. The same checks pick the lore text below, so the
                  // icon and text always agree.
                  if(isNonZero(Main.data.getStringList(keys[constants[103]] + player.getName()).contains(Main.gui.getString(gui + keys[constants[104]] + placeHolder + keys[constants[105]]))?1:0)) {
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
                  } else if(isNonZero(canTakeRewardPremium(player, Main.getMessageGui(gui + keys[constants[115]] + placeHolder + keys[constants[116]])).booleanValue()?1:0)) {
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
                  meta.setDisplayName(Main.getMessageGui(gui + keys[constants[135]] + placeHolder + keys[constants[136]]));
                  if(isNonZero(Main.getGui().contains(gui + keys[constants[137]] + placeHolder + keys[constants[138]])?1:0)) {
                     String rewardMessage;
                     if(isZero(Main.data.getStringList(keys[constants[139]] + player.getName()).contains(Main.gui.getString(gui + keys[constants[140]] + placeHolder + keys[constants[141]]))?1:0)) {
                        if(isNonZero(canTakeRewardPremium(player, Main.getMessageGui(gui + keys[constants[142]] + placeHolder + keys[constants[143]])).booleanValue()?1:0)) {
                           rewardMessage = Main.getMessage(keys[constants[144]]);
                        } else {
                           rewardMessage = Main.getMessage(keys[constants[145]]);
                        }
                     } else {
                        rewardMessage = Main.getMessage(keys[constants[146]]);
                     }

                     String accessMessage;
                     if(isZero(Main.data.getStringList(keys[constants[147]] + player.getName()).contains(Main.gui.getString(gui + keys[constants[148]] + placeHolder + keys[constants[149]]))?1:0)) {
                        if(isNonZero(canTakeRewardPremium(player, Main.getMessageGui(gui + keys[constants[150]] + placeHolder + keys[constants[151]])).booleanValue()?1:0)) {
                           accessMessage = Main.getMessage(keys[constants[152]]);
                        } else {
                           accessMessage = Main.getMessage(keys[constants[153]]);
                        }
                     } else {
                        accessMessage = Main.getMessage(keys[constants[154]]);
                     }

                     // Only the premium row checks this permission. Without it, the access line is
                     // replaced whatever state the reward is in.
                     if(isZero(player.hasPermission(Main.getCfg().getString(keys[constants[155]]))?1:0)) {
                        accessMessage = Main.getMessage(keys[constants[156]]);
                     }

                     ArrayList<String> lore = new ArrayList<>();
                     Iterator loreLines = Main.getGui().getStringList(gui + keys[constants[157]] + placeHolder + keys[constants[158]]).iterator();

                     while(!isZero(loreLines.hasNext()?1:0)) {
                        String line = (String)loreLines.next();
                        line = line.replace(keys[constants[159]], keys[constants[160]]);
                        line = line.replace(keys[constants[161]], rewardMessage);
                        line = line.replace(keys[constants[162]], accessMessage);
                        // Here PlaceholderAPI runs before the level and gems tokens are replaced,
                        // so it sees those tokens unreplaced. The free row does these two steps in
                        // the reverse order.
                        line = PlaceholderAPI.setPlaceholders(player, line);
                        line = line.replace(keys[constants[163]], "" + Main.getLevel(player));
                        line = line.replace(keys[constants[164]], "" + Main.getGemsPlayer(player.getName()));
                        lore.add(line);
                     }

                     meta.setLore(lore);
                  }

                  is.setItemMeta(meta);
                  inv.setItem(slot, is);
                  // Advances only when a slot was filled, so rewards keep their list order along
                  // the row.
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
            // Overwrites the premium row's page count whenever the free row has any rewards.
            maps.put(player, (int)Math.ceil(rewardCount / 7.0F));
            int rewardIndex = (map.getOrDefault(player, constants[2]).intValue() - constants[2]) * constants[8];
            int[] freeSlots = new int[constants[8]];
            // The free row's fixed slot numbers, left to right, on a separate row from the premium
            // slots.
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
                  String placeHolder = freeRewards.get(rewardIndex);
                  ItemStack is;
                  if(isNonZero(Main.data.getStringList(keys[constants[168]] + player.getName()).contains(Main.gui.getString(gui + keys[constants[169]] + placeHolder + keys[constants[170]]))?1:0)) {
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
                  } else if(isNonZero(canTakeReward(player, Main.getMessageGui(gui + keys[constants[180]] + placeHolder + keys[constants[181]])).booleanValue()?1:0)) {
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
                  meta.setDisplayName(Main.getMessageGui(gui + keys[constants[200]] + placeHolder + keys[constants[201]]));
                  if(isNonZero(Main.getGui().contains(gui + keys[constants[202]] + placeHolder + keys[constants[203]])?1:0)) {
                     String rewardMessage;
                     if(isZero(Main.data.getStringList(keys[constants[204]] + player.getName()).contains(Main.gui.getString(gui + keys[constants[205]] + placeHolder + keys[constants[206]]))?1:0)) {
                        if(isNonZero(canTakeReward(player, Main.getMessageGui(gui + keys[constants[207]] + placeHolder + keys[constants[208]])).booleanValue()?1:0)) {
                           rewardMessage = Main.getMessage(keys[constants[209]]);
                        } else {
                           rewardMessage = Main.getMessage(keys[constants[210]]);
                        }
                     } else {
                        rewardMessage = Main.getMessage(keys[constants[211]]);
                     }

                     String accessMessage;
                     if(isZero(Main.data.getStringList(keys[constants[212]] + player.getName()).contains(Main.gui.getString(gui + keys[constants[213]] + placeHolder + keys[constants[214]]))?1:0)) {
                        if(isNonZero(canTakeReward(player, Main.getMessageGui(gui + keys[constants[215]] + placeHolder + keys[constants[216]])).booleanValue()?1:0)) {
                           accessMessage = Main.getMessage(keys[constants[217]]);
                        } else {
                           accessMessage = Main.getMessage(keys[constants[218]]);
                        }
                     } else {
                        accessMessage = Main.getMessage(keys[constants[219]]);
                     }

                     ArrayList<String> lore = new ArrayList<>();
                     Iterator loreLines = Main.getGui().getStringList(gui + keys[constants[220]] + placeHolder + keys[constants[221]]).iterator();

                     while(!isZero(loreLines.hasNext()?1:0)) {
                        String line = (String)loreLines.next();
                        line = line.replace(keys[constants[222]], keys[constants[223]]);
                        line = line.replace(keys[constants[224]], rewardMessage);
                        line = line.replace(keys[constants[225]], accessMessage);
                        line = line.replace(keys[constants[226]], "" + Main.getLevel(player));
                        line = line.replace(keys[constants[227]], "" + Main.getGemsPlayer(player.getName()));
                        // Level and gems are filled in before PlaceholderAPI runs, the reverse of
                        // the premium row.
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

      player.openInventory(inv);
   }
}
