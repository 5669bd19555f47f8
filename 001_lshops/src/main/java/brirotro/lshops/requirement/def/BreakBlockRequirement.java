/*
 * Counts broken blocks toward quest requirements of the automatic quest type. The constructor uses
 * the first string constant as the requirement name, which the static initializer has filled by
 * the time any instance exists. onBreak looks up the breaking player's user and passes the
 * requirement's name and type, the block's material name and an amount of 1 to the shared
 * executor.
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

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockBreakEvent;

public class BreakBlockRequirement extends AbstractRequirement {
  private static final String COPYRIGHT_STRING;
  private static final String COPYRIGHT_STRING_1;
  private static final String COPYRIGHT_STRING_2;
  private static final String COPYRIGHT_STRING_3;
  private static String[] stringConstants;
  private static int[] intConstants;
  
  // Base64-decodes the input and XORs it with the repeating key
  private static String decodeXor(String encodedString, String key) {
    encodedString =
        new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)),
            StandardCharsets.UTF_8);
    StringBuilder sb = new StringBuilder();
    char[] keyArr = key.toCharArray();
    // intConstants[0] is 0, so the XOR starts at the first key character.
    int j = intConstants[0];
    for (char c : encodedString.toCharArray()) {
      sb.append((char) (c ^ keyArr[j % keyArr.length]));
      j++;
    }
    return String.valueOf(sb);
  }

  static {
    initInts();
    initStrings();
    COPYRIGHT_STRING_2 = stringConstants[intConstants[1]];
    COPYRIGHT_STRING = stringConstants[intConstants[2]];
    COPYRIGHT_STRING_3 = stringConstants[intConstants[3]];
    COPYRIGHT_STRING_1 = stringConstants[intConstants[4]];
  }

  // Decrypts Base64 cipher text with DES, keyed by the first 8 bytes of the key's digest
  private static String decryptString(String cipherText, String key) {
    try {
      // The digest is cut or padded to intConstants[6] = 8 bytes, the key length DES takes.
      SecretKeySpec keySpec = new SecretKeySpec(
          Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
              intConstants[6]),
          "DES");
      Cipher cipher = Cipher.getInstance("DES");
      // intConstants[2] is 2, the value of Cipher.DECRYPT_MODE.
      cipher.init(intConstants[2], keySpec);
      return new String(
          cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))),
          StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public BreakBlockRequirement() {
    // Slot 0 is filled by decryptString, so if that call fails the name passed up is null.
    super(stringConstants[intConstants[0]], QuestType.AUTO);
  }

  private static void initStrings() {
    stringConstants = new String[intConstants[5]];
    stringConstants[intConstants[0]] = decryptString("", "");
    stringConstants[intConstants[1]] = decodeXor("", "");
    stringConstants[intConstants[2]] = decryptString("", "");
    stringConstants[intConstants[3]] = decryptString("", "");
    stringConstants[intConstants[4]] = decryptString("", "");
  }

  @EventHandler
  public void onBreak(BlockBreakEvent event) {
    final Player player = event.getPlayer();
    final Block block = event.getBlock();
    // Fire blocks are ignored, so breaking one never counts.
    if (block.getType() == Material.FIRE) return;
    // Players with no user for their UUID are skipped. The amount is intConstants[1] = 1 per
    // block, and the last argument is false because intConstants[0] is 0.
    userController.getUserById(player.getUniqueId()).ifPresent(user -> executor.execute(user,
        getReqName(), block.getType().toString(), intConstants[1], getType(), intConstants[0] != 0));
  }

  private static void initInts() {
    intConstants = new int[7];
    // 0x92^0x85 and 0x43^0x54 are both 0x17, so x & ~x gives 0.
    intConstants[0] = (0x92 ^ 0x85) & ~(0x43 ^ 0x54);
    intConstants[1] = " ".length();
    intConstants[2] = " ".length() << " ".length();
    intConstants[3] = "   ".length();
    intConstants[4] = " ".length() << (" ".length() << " ".length());
    // 0xa^0xf is 5, the size of the string table with slots 0 to 4.
    intConstants[5] = 0xa ^ 0xf;
    intConstants[6] = " ".length() << "   ".length();
  }
}
