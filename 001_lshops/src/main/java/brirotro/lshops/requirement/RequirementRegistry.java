/*
 * Keeps the requirement objects the plugin knows about and finds one by name. load() builds the
 * six built-in requirement types and hands them to register(), which subscribes each to Bukkit
 * events under the plugin instance and appends it to the shared list. getRequirement() then scans
 * that list in insertion order. A static initializer fills the integer and string constant tables,
 * and the four static string fields are read from them afterwards.
 */
package brirotro.lshops.requirement;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.LeveledShopsPlugin;
import brirotro.lshops.api.object.quest.req.Requirement;
import brirotro.lshops.requirement.def.BreakBlockRequirement;
import brirotro.lshops.requirement.def.BringItemRequirement;
import brirotro.lshops.requirement.def.FishRequirement;
import brirotro.lshops.requirement.def.MilkRequirement;
import brirotro.lshops.requirement.def.MobKillRequirement;
import brirotro.lshops.requirement.def.ShearSheepRequirement;

import org.bukkit.Bukkit;

public class RequirementRegistry {
  /**
   * Kept in insertion order; register() appends without checking names, so if two entries share a
   * name getRequirement() returns the earlier one.
   */
  private final List<Requirement> requirements = new ArrayList<>();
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
    // intConstants[1] is 0, so the XOR starts at the first key character; with a three-character
    // key the fourth input character reuses key[0].
    int j = intConstants[1];
    for (char c : encodedString.toCharArray()) {
      sb.append((char) (c ^ keyArr[j % keyArr.length]));
      j++;
    }
    return String.valueOf(sb);
  }

  static {
    // initInts must run first: initStrings sizes its array with intConstants[5] (4) and indexes it
    // with entries 1 to 4 (0 to 3), and decodeXor reads intConstants[1].
    initInts();
    initStrings();
    COPYRIGHT_STRING = stringConstants[intConstants[1]];
    COPYRIGHT_STRING_2 = stringConstants[intConstants[2]];
    COPYRIGHT_STRING_3 = stringConstants[intConstants[3]];
    COPYRIGHT_STRING_1 = stringConstants[intConstants[4]];
  }

  // Decrypts Base64 cipher text with a key derived from the digest of the given key
  private static String decryptString(String cipherText, String key) {
    try {
      SecretKeySpec keySpec =
          new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
              "");
      Cipher cipher = Cipher.getInstance("");
      // intConstants[3] is 2, the value of Cipher.DECRYPT_MODE.
      cipher.init(intConstants[3], keySpec);
      return new String(
          cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))),
          StandardCharsets.UTF_8);
    } catch (Exception e) {
      // On any failure the trace is printed and null returned, so the matching string slot holds
      // null instead of the class failing to initialize.
      e.printStackTrace();
      return null;
    }
  }

  private static void initStrings() {
    stringConstants = new String[intConstants[5]];
    stringConstants[intConstants[1]] = decodeXor("", "");
    stringConstants[intConstants[2]] = decodeXor("", "");
    stringConstants[intConstants[3]] = decodeXor("", "");
    stringConstants[intConstants[4]] = decryptString("", "");
  }

  private static void initInts() {
    intConstants = new int[6];
    // Evaluates to 5: 0x36^0x2f is 25, shifted left by 2 gives 100, and 100^0x61 (97) is 5.
    intConstants[0] = (0x36 ^ 0x2f) << (" ".length() << " ".length()) ^ (1 ^ 0x60);
    // 3 & ~3 is 0; slots 1 to 5 hold 0, 1, 2, 3 and 4.
    intConstants[1] = "   ".length() & ~"   ".length();
    intConstants[2] = " ".length();
    intConstants[3] = " ".length() << " ".length();
    intConstants[4] = "   ".length();
    intConstants[5] = " ".length() << (" ".length() << " ".length());
  }

  public void load() {
    register(new MobKillRequirement(), new BringItemRequirement(), new FishRequirement(), new MilkRequirement(),
        new ShearSheepRequirement(), new BreakBlockRequirement());
  }

  public Optional<Requirement> getRequirement(final String reqName) {
    for (Requirement req : requirements) {
      // Exact, case-sensitive match; the first match wins.
      if (req.getReqName().equals(reqName)) return Optional.of(req);
    }
    return Optional.empty();
  }

  public void register(final Requirement... requirements) {
    for (Requirement requirement : requirements) {
      // Each requirement becomes an event listener before it is added to the list.
      Bukkit.getPluginManager().registerEvents(requirement, LeveledShopsPlugin.getInstance());
      this.requirements.add(requirement);
    }
  }
}
