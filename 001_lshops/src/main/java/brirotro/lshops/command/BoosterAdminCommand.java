/*
 * Implements the admin booster command with three subcommands: the default lists usage lines, list
 * shows every loaded booster, and give hands a named booster to an online player's user record.
 * All fixed message text comes from a static messages array, addressed through indexTable. The
 * array is decoded once, in class initialization, by the XOR, DES or AES helpers. The handlers
 * then only read it, so the static block must finish filling both tables before any handler runs.
 */
package brirotro.lshops.command;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.LeveledShopsPlugin;
import brirotro.lshops.api.controller.UserController;
import brirotro.lshops.api.object.User;
import brirotro.lshops.controller.BoosterHolder;
import brirotro.lshops.internal.mf.mf.annotations.Alias;
import brirotro.lshops.internal.mf.mf.annotations.Command;
import brirotro.lshops.internal.mf.mf.annotations.Completion;
import brirotro.lshops.internal.mf.mf.annotations.Default;
import brirotro.lshops.internal.mf.mf.annotations.Permission;
import brirotro.lshops.internal.mf.mf.annotations.SubCommand;
import brirotro.lshops.internal.mf.mf.annotations.WrongUsage;
import brirotro.lshops.internal.mf.mf.base.CommandBase;
import brirotro.lshops.object.Booster;
import brirotro.lshops.utils.StringUtils;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@Alias({"adminbooster", "aboosters"})
@Command("abooster")
public class BoosterAdminCommand extends CommandBase {
   private static final String COPYRIGHT_STRING;
   private static final String COPYRIGHT_STRING_1;
   private static final String COPYRIGHT_STRING_2;
   private static final String COPYRIGHT_STRING_3;
   private static int[] indexTable;
   private static String[] messages;
   // Both collaborators are fetched from the plugin singleton when the command object is built, so
   // the plugin instance must already hold them at that point.
   private final BoosterHolder boosterHolder = LeveledShopsPlugin.getInstance().getBoosterHolder();
   private final UserController userController = LeveledShopsPlugin.getInstance().getUserController();

   static {
      // Order matters here: initMessages indexes through indexTable, and the four constant fields
      // read from messages, so swapping these steps would fail during class initialization.
      initIndexTable();
      initMessages();
      COPYRIGHT_STRING_1 = messages[indexTable[11]];
      COPYRIGHT_STRING = messages[indexTable[12]];
      COPYRIGHT_STRING_2 = messages[indexTable[13]];
      COPYRIGHT_STRING_3 = messages[indexTable[14]];
   }

   // Lookup table of indices used for the message array and cipher modes
   private static void initIndexTable() {
      indexTable = new int[16];
      indexTable[0] = 4;
      indexTable[1] = 0;
      indexTable[2] = 1;
      indexTable[3] = 2;
      indexTable[4] = 3;
      indexTable[5] = 5;
      indexTable[6] = 6;
      indexTable[7] = 7;
      indexTable[8] = 8;
      indexTable[9] = 9;
      indexTable[10] = 10;
      indexTable[11] = 11;
      indexTable[12] = 12;
      indexTable[13] = 13;
      indexTable[14] = 14;
      indexTable[15] = 15;
   }

   @SubCommand("give")
   @WrongUsage("\u00a77\u0418\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u043d\u0438\u0435: \u00a7c/abooster give <\u041d\u0438\u043a \u0438\u0433\u0440\u043e\u043a\u0430> <\u0411\u0443\u0441\u0442\u0435\u0440>")
   @Permission("mixshop.booster.admin")
   public void onGive(CommandSender sender, @Completion("#players") Player player, @Completion("#boosters") String boosterName) {
      // The user lookup goes by the player's UUID; only if a user record exists is the booster
      // name resolved, so an unknown player is reported before an unknown booster.
      Optional<User> userOpt = this.userController.getUserById(player.getUniqueId());
      if (userOpt.isPresent()) {
         Optional<Booster> boosterOpt = this.boosterHolder.getBooster(boosterName);
         if (boosterOpt.isPresent()) {
            User user = userOpt.get();
            Booster booster = boosterOpt.get();
            user.addBooster(booster);
            // The confirmation is built as messages[6] plus the booster name, then messages[7],
            // then the player's name, and the whole string is run through color.
            sender.sendMessage(StringUtils.color(messages[indexTable[6]] + boosterName + messages[indexTable[7]] + player.getName()));
         } else {
            sender.sendMessage(StringUtils.color("&c\u0411\u0443\u0441\u0442\u0435\u0440 " + boosterName + " \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d."));
         }
      } else {
         this.sendMessage(messages[indexTable[8]], sender);
      }
   }

   @Permission("mixshop.booster.admin")
   @SubCommand("list")
   public void onListCall(CommandSender sender) {
      // indexTable[0] is 4, so the prefix is messages[4]. Each booster renders as config name,
      // messages[9], raw name and messages[10], joined by messages[5]. Only the joined part goes
      // through color, not the prefix. With no loaded boosters, joining yields an empty string and
      // only the prefix is sent.
      sender.sendMessage(messages[indexTable[0]] + StringUtils.color(this.boosterHolder.getLoadedBoosters().values().stream().map(booster -> booster.getConfig().getName() + messages[indexTable[9]] + booster.getRawName() + messages[indexTable[10]]).collect(Collectors.joining(messages[indexTable[5]]))));
   }

   @Default
   @Permission("mixshop.booster.admin")
   public void onDefaultCall(CommandSender sender) {
      // indexTable[0] gives an array of 4, and indexTable[1] through [4] hold 0 through 3, so
      // slots 0 to 3 receive messages 0 to 3 in order.
      String[] lines = new String[indexTable[0]];
      lines[indexTable[1]] = messages[indexTable[1]];
      lines[indexTable[2]] = messages[indexTable[2]];
      lines[indexTable[3]] = messages[indexTable[3]];
      lines[indexTable[4]] = messages[indexTable[4]];
      sender.sendMessage(lines);
   }

   private static String decryptAes(String text, String key) {
      try {
         // The key bytes are the digest of the UTF-8 key string, not the key text itself. Any
         // failure prints the stack trace and returns null, which leaves that messages slot null.
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         // indexTable[3] holds 2, the value of Cipher.DECRYPT_MODE.
         cipher.init(indexTable[3], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static String decryptDes(String text, String key) {
      try {
         // indexTable[8] is 8, so the digest is cut to the first 8 bytes, the key length DES
         // requires.
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), indexTable[8]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(indexTable[3], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   // After Base64 decoding, each character is XORed with the key character at the same position
   // modulo key length. For example, with a 3-character key, the fifth character (index 4) uses
   // keyChars[1].
   private static String decodeXor(String text, String key) {
      text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder result = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = indexTable[1];

      for (char c : text.toCharArray()) {
         result.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
         keyIndex++;
      }

      return String.valueOf(result);
   }

   private static void initMessages() {
      // indexTable[15] is 15, so slots 0 to 14 exist. Each is filled once below, with slot 4 set
      // through indexTable[0].
      messages = new String[indexTable[15]];
      messages[indexTable[1]] = decodeXor("", "");
      messages[indexTable[2]] = decodeXor("", "");
      messages[indexTable[3]] = decryptAes("", "");
      messages[indexTable[4]] = decryptAes("", "");
      messages[indexTable[0]] = decodeXor("", "");
      messages[indexTable[5]] = decodeXor("", "");
      messages[indexTable[6]] = decryptDes("", "");
      messages[indexTable[7]] = decodeXor("", "");
      messages[indexTable[8]] = decryptAes("", "");
      messages[indexTable[9]] = decodeXor("", "");
      messages[indexTable[10]] = decodeXor("", "");
      messages[indexTable[11]] = decryptDes("", "");
      messages[indexTable[12]] = decryptDes("", "");
      messages[indexTable[13]] = decryptDes("", "");
      messages[indexTable[14]] = decodeXor("", "");
   }
}
