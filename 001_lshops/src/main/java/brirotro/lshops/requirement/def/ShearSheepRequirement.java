/*
 * Counts a sheep shear by a player who has a registered user toward a quest requirement, passing
 * the user, the requirement name, the entity type name and fixed values to the shared executor.
 * The name and four constant fields come from a static string table. The static initializer fills
 * that table once per class load, using the Base64/XOR and Cipher helpers.
 */
package brirotro.lshops.requirement.def;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.api.object.quest.QuestType;
import brirotro.lshops.requirement.AbstractRequirement;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerShearEntityEvent;

public class ShearSheepRequirement extends AbstractRequirement {
   /**
    * The name is stringTable[0], since intTable[0] evaluates to 0. The static initializer has
    * always run before any constructor, so the slot is already filled. The quest type is fixed to
    * AUTO.
    */
   public ShearSheepRequirement() {
      super(stringTable[intTable[0]], QuestType.AUTO);
   }

   @EventHandler
   public void onShear(PlayerShearEntityEvent event) {
      Player player = event.getPlayer();
      Entity entity = event.getEntity();
      // Only sheep count; every other sheared entity is ignored, and users the controller does not
      // return are skipped through the empty Optional.
      if (isNonZero(entity instanceof Sheep ? 1 : 0)) {
         this.userController.getUserById(player.getUniqueId()).ifPresent(user -> {
            // intTable[1] is 1 and intTable[0] != 0 is false, so each qualifying shear passes 1
            // and false along with the entity type's enum name.
            this.executor.execute(user, this.getReqName(), entity.getType().toString(), intTable[1], this.getType(), intTable[0] != 0);
         });
      }
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   // Base64-decodes the text, then XORs it with the repeating key
   private static String xorDecode(String encoded, String key) {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder result = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = intTable[0];
      char[] chars;
      int length = (chars = encoded.toCharArray()).length;

      // Both i and keyIndex start at intTable[0], which is 0. The key wraps by modulo, so with a
      // 3-character key the character at i = 4 is XORed with keyChars[1].
      for (int i = intTable[0]; isLessThan(i, length); i++) {
         char c = chars[i];
         result.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
      }

      return String.valueOf(result);
   }

   private static boolean isLessThan(int left, int right) {
      return left < right;
   }

   private static int[] intTable;
   private static String[] stringTable;
   private static final String COPYRIGHT_STRING;
   private static final String COPYRIGHT_STRING_3;
   private static final String COPYRIGHT_STRING_1;
   private static final String COPYRIGHT_STRING_2;

   private static void initIntTable() {
      intTable = new int[7];
      // Evaluates to 0: 1 << 3 is 8, and 8 & (8 ^ -1) is 8 & ~8.
      intTable[0] = " ".length() << "   ".length() & (" ".length() << "   ".length() ^ -" ".length());
      intTable[1] = "  ".length() - " ".length();
      intTable[2] = " ".length() << " ".length();
      intTable[3] = "   ".length();
      intTable[4] = " ".length() << (" ".length() << " ".length());
      // Evaluates to 5: the sum is 153, (0x7e ^ 0x59) << 2 is 39 << 2 = 156, and 153 ^ 156 = 5,
      // which sizes the string table to slots 0 to 4.
      intTable[5] = 109 + 147 - 111 + 8 ^ (0x7e ^ 0x59) << (" ".length() << " ".length());
      intTable[6] = " ".length() << "   ".length();
   }

   private static String decryptDes(String encrypted, String key) {
      try {
         // The digest is cut or zero-padded by Arrays.copyOf to intTable[6] = 8 bytes, the key
         // length DES takes. intTable[2] = 2 is the value of Cipher.DECRYPT_MODE.
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[6]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(intTable[2], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         // Any failure here prints its stack trace and leaves null in the table slot instead of
         // stopping class loading.
         e.printStackTrace();
         return null;
      }
   }

   private static void initStringTable() {
      stringTable = new String[intTable[5]];
      stringTable[intTable[0]] = xorDecode("", "");
      stringTable[intTable[1]] = decryptDes("", "");
      stringTable[intTable[2]] = decryptDes("", "");
      stringTable[intTable[3]] = decryptBase64("", "");
      stringTable[intTable[4]] = xorDecode("", "");
   }

   private static String decryptBase64(String encrypted, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(intTable[2], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   static {
      // initIntTable must come first, since initStringTable and every helper index intTable, which
      // stays null until then.
      initIntTable();
      initStringTable();
      COPYRIGHT_STRING_2 = stringTable[intTable[1]];
      COPYRIGHT_STRING = stringTable[intTable[2]];
      COPYRIGHT_STRING_1 = stringTable[intTable[3]];
      COPYRIGHT_STRING_3 = stringTable[intTable[4]];
   }
}
