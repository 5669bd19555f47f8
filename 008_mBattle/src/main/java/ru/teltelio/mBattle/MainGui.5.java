package ru.teltelio.mBattle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MainGui
{
   /**
    * Every numeric constant in this class is read from this table, so it must be filled before any
    * method is called.
    */
   private static int[] keyInts;
   /**
    * Every config path, token and message is taken from this table by an index from keyInts, so
    * the two tables must stay aligned.
    */
   private static String[] keyStrings;
   
   /**
    * The key is the MD5 digest of the password, cut to keyInts[9] bytes (Arrays.copyOf pads with
    * zero bytes if that is over 16). Any failure, including bad Base64 or a wrong key, prints the
    * trace and returns null.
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
    * Unlike decryptDes, the whole 16-byte MD5 digest is the key. Any failure prints the trace and
    * returns null.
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
    * Only the first layer whose stored game equals `game` decides. An unknown game gives the same
    * result as a missing permission.
    */
   public static Boolean canTakeRewardPremium(Player player, String game) {
     String path = MainGui.keyStrings[MainGui.keyInts[449]];
     final boolean permission = player.hasPermission(Main.getCfg().getString(MainGui.keyStrings[MainGui.keyInts[450]]));
     if (!permission) { return MainGui.keyInts[0] != 0; }
     // The layers section must exist, or getKeys is called on null.
     Set<String> layers = Main.getGui().getConfigurationSection(path + MainGui.keyStrings[MainGui.keyInts[451]]).getKeys(MainGui.keyInts[0] != 0);
     Iterator<String> iterator = layers.iterator();
     while (iterator.hasNext()) 
           {
       String next = iterator.next();
       // Every layer needs the game entry, because the value read here is dereferenced before the
       // comparison.
       if (Main.gui.getString(path + MainGui.keyStrings[MainGui.keyInts[452]] + next + MainGui.keyStrings[MainGui.keyInts[453]]).equals(game)) 
               {
         int level = Main.getLevel(player);
         final int levelMin = Main.gui.getInt(path + MainGui.keyStrings[MainGui.keyInts[454]] + next + MainGui.keyStrings[MainGui.keyInts[455]]);
         // The comparison is inclusive, so a level equal to the minimum passes.
         if (level >= levelMin) { return MainGui.keyInts[2] != 0; }
                  return MainGui.keyInts[0] != 0;
               }
           }
     return MainGui.keyInts[0] != 0;
   }
   
   private static boolean isGreater(int left, int right) {
      return left > right;
   }
   
   private static boolean isNotNull(Object left) {
      return left != null;
   }
   
   // Base64-decodes the message, then XORs it with the repeated key
   private static String xorDecode(String message1, String key) {
      // The bytes are read back as UTF-8 before the XOR, so the key is stepped per char, not per
      // byte.
      message1 = new String(Base64.getDecoder().decode(message1.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      final StringBuilder sb = new StringBuilder();
      final char[] charArray = key.toCharArray();
      int keyChar = MainGui.keyInts[0];
      int index = MainGui.keyInts[0];
      // keyChar advances with index, so with a 3-char key the fourth char (index 3) reuses key
      // char 0. An empty key makes the modulo divide by zero.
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
    * Each configured entry becomes one item that may go into several slots. Entries handled later
    * overwrite earlier ones in the same slot.
    */
   public static void maingui(Player player) {
     final String path = MainGui.keyStrings[MainGui.keyInts[0]];
     // Bukkit accepts a chest size only in multiples of 9 up to 54, so the product of keyInts[1]
     // and the configured value must meet that.
     final Inventory mainGUI = Bukkit.createInventory(null, MainGui.keyInts[1] * Main.getGui().getInt(path + MainGui.keyStrings[MainGui.keyInts[2]]), Main.getMessageGui(path + MainGui.keyStrings[MainGui.keyInts[3]]));
     for (final String inventory : Main.getGui().getConfigurationSection(path + MainGui.keyStrings[MainGui.keyInts[4]]).getKeys(MainGui.keyInts[0] != 0)) {
       ItemStack item;
       // A material may be given as a name or as a numeric id. A value that does not parse as an
       // int is looked up by name.
       if (!IntUtil.isInt(Main.getGui().getString(path + MainGui.keyStrings[MainGui.keyInts[5]] + inventory + MainGui.keyStrings[MainGui.keyInts[6]]))) {
         item = new ItemStack(Material.getMaterial(Main.getMessageGui(path + MainGui.keyStrings[MainGui.keyInts[7]] + inventory + MainGui.keyStrings[MainGui.keyInts[8]])), Main.getGui().getInt(path + MainGui.keyStrings[MainGui.keyInts[9]] + inventory + MainGui.keyStrings[MainGui.keyInts[1]]));
       } else {
         item = new ItemStack(Material.getMaterial(Main.getGui().getInt(path + MainGui.keyStrings[MainGui.keyInts[10]] + inventory + MainGui.keyStrings[MainGui.keyInts[11]])), Main.getGui().getInt(path + MainGui.keyStrings[MainGui.keyInts[12]] + inventory + MainGui.keyStrings[MainGui.keyInts[13]]));
               }
       if (Main.getGui().contains(path + MainGui.keyStrings[MainGui.keyInts[14]] + inventory + MainGui.keyStrings[MainGui.keyInts[15]])) {
         item.setDurability((short)Main.getGui().getInt(path + MainGui.keyStrings[MainGui.keyInts[16]] + inventory + MainGui.keyStrings[MainGui.keyInts[17]]));
               }
       final ItemMeta item_meta = item.getItemMeta();
       item_meta.setDisplayName(Main.getMessageGui(path + MainGui.keyStrings[MainGui.keyInts[18]] + inventory + MainGui.keyStrings[MainGui.keyInts[19]]));
       if (Main.getGui().contains(path + MainGui.keyStrings[MainGui.keyInts[20]] + inventory + MainGui.keyStrings[MainGui.keyInts[21]])) {
         final ArrayList<String> lore = new ArrayList<String>();
         for (String s : Main.getGui().getStringList(path + MainGui.keyStrings[MainGui.keyInts[22]] + inventory + MainGui.keyStrings[MainGui.keyInts[23]])) {
           // The plugin's own tokens are replaced first, and PlaceholderAPI then resolves whatever
           // is left in the line.
           s = s.replace(MainGui.keyStrings[MainGui.keyInts[24]], MainGui.keyStrings[MainGui.keyInts[25]]);
           s = s.replace(MainGui.keyStrings[MainGui.keyInts[26]], Main.getLevel(player) + "");
           s = s.replace(MainGui.keyStrings[MainGui.keyInts[27]], Main.getGemsPlayer(player.getName()) + "");
               
           final String str = PlaceholderAPI.setPlaceholders(player, s);
           lore.add(str);
                  
               }
         item_meta.setLore(lore);
            }
       // The meta is written back before the skull step, because that step replaces item with the
       // stack it returns.
       item.setItemMeta(item_meta);
            
       if (Main.getGui().contains(path + MainGui.keyStrings[MainGui.keyInts[28]] + inventory + MainGui.keyStrings[MainGui.keyInts[29]])) {
         item = StackUtil.setSkullOwner(item, Main.getMessageGui(path + MainGui.keyStrings[MainGui.keyInts[30]] + inventory + MainGui.keyStrings[MainGui.keyInts[31]]));
               }
       // The slot list and the single slot or range below are not exclusive. An entry can use
       // both, and each places the same item.
       if (Main.getGui().contains(path + MainGui.keyStrings[MainGui.keyInts[32]] + inventory + MainGui.keyStrings[MainGui.keyInts[33]]) && !Main.getGui().getIntegerList(path + MainGui.keyStrings[MainGui.keyInts[34]] + inventory + MainGui.keyStrings[MainGui.keyInts[35]]).isEmpty()) {
         for (final int slot : Main.getGui().getIntegerList(path + MainGui.keyStrings[MainGui.keyInts[36]] + inventory + MainGui.keyStrings[MainGui.keyInts[37]])) {
           mainGUI.setItem(slot, item);
               }
            }
       if (Main.getGui().contains(path + MainGui.keyStrings[MainGui.keyInts[38]] + inventory + MainGui.keyStrings[MainGui.keyInts[39]])) {
         if (!IntUtil.isInt(Main.getGui().getString(path + MainGui.keyStrings[MainGui.keyInts[40]] + inventory + MainGui.keyStrings[MainGui.keyInts[41]]))) {
           // A bad range is caught per entry, so the other entries still build. Only the log line
           // names the entry that failed.
           try {
             // slot range given as two numbers: first and last slot
             final String[] inventoryS = Main.getGui().getString(path + MainGui.keyStrings[MainGui.keyInts[42]] + inventory + MainGui.keyStrings[MainGui.keyInts[43]]).split(MainGui.keyStrings[MainGui.keyInts[44]]);
             final int inventorySlot = Integer.parseInt(inventoryS[MainGui.keyInts[0]]);
             final int invenroySlotMax = Integer.parseInt(inventoryS[MainGui.keyInts[2]]);
             // Entries not assigned below keep Java's default 0. Only the values stored here are
             // candidate slots, so range bounds beyond them add nothing.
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
             // Both bounds are inclusive. For example, bounds 10 and 16 fill the seven slots 10
             // through 16 if those values are among the candidates.
             for (int j = MainGui.keyInts[0]; !isGreaterOrEqual(j, slots.length); ++j) {
               final int slot = slots[j];
               final int step1 = isLessOrEqual(inventorySlot, slot) ? MainGui.keyInts[2] : MainGui.keyInts[0];
               final int step2 = isLessOrEqual(slot, invenroySlotMax) ? MainGui.keyInts[2] : MainGui.keyInts[0];
               if (isNonZero(step1 & step2)) {
                 mainGUI.setItem(slot, item);
                        }
                     }
                  }
           catch (Exception e) {
             Bukkit.getLogger().severe(MainGui.keyStrings[MainGui.keyInts[46]] + inventory + MainGui.keyStrings[MainGui.keyInts[47]]);
             e.printStackTrace();
                  }
               }
               else {
           // A plain integer is a single slot index.
           mainGUI.setItem(Main.getGui().getInt(path + MainGui.keyStrings[MainGui.keyInts[48]] + inventory + MainGui.keyStrings[MainGui.keyInts[49]]), item);
               }
            }
     }
     // The inventory opens only after every entry is placed. An exception outside the range
     // parsing stops the menu before it opens.
     player.openInventory(mainGUI);
   }
}
