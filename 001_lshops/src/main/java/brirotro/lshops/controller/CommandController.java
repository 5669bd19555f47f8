/*
 * Sets up the plugin's command handling through a CommandManager bound to the plugin. load first
 * registers two tab-completion sources and ten sender messages, then the four command classes. The
 * completion and message keys and the message texts come from a static string table. That table is
 * filled at class load by two cipher-based decoders and a Base64 XOR decoder, with slots picked
 * through an integer index table.
 */
package brirotro.lshops.controller;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.LeveledShopsPlugin;
import brirotro.lshops.command.AdminCommand;
import brirotro.lshops.command.BoosterAdminCommand;
import brirotro.lshops.command.BoosterUserCommand;
import brirotro.lshops.command.UserCommand;
import brirotro.lshops.internal.mf.mf.base.CommandBase;
import brirotro.lshops.internal.mf.mf.base.CommandManager;

public class CommandController {

    /**
     * Created once in the constructor; it supplies the completion and message handlers and
     * receives the commands.
     */
    private final CommandManager commandManager;

    private static String[] decodedStrings;
    private static int[] indexTable;
    static {
        // This block has to precede the constant fields, since Java runs static initializers in
        // textual order and those fields read decodedStrings. The index table comes first because
        // the decoders read key length and cipher mode from it.
        initIndexTable();
        initDecodedStrings();
    }
    /**
     * These read slots indexTable[22] to [25]. For example, indexTable[22]: 155+112-254+156 = 169,
     * (26^75) << 1 = 81 << 1 = 162, 169 ^ 162 = 11, and 11 << 1 = 22.
     */
    private static final String COPYRIGHT_STRING_2 = decodedStrings[indexTable[22]],
            COPYRIGHT_STRING_3 = decodedStrings[indexTable[23]],
            COPYRIGHT_STRING = decodedStrings[indexTable[24]],
            COPYRIGHT_STRING_1 = decodedStrings[indexTable[25]];

    /**
     * Keeps the first indexTable[8] = 1 << 3 = 8 bytes of the key's digest, the key size DES
     * takes. It then decrypts the Base64-decoded input in mode indexTable[2] = 2,
     * Cipher.DECRYPT_MODE. Any exception prints a trace and returns null, so the table slot is
     * left null.
     */
    private static String decryptDes(String in, String key) {
        String s = null;
        try {
            final MessageDigest instance = MessageDigest.getInstance("");
            final byte[] array2 = Arrays.copyOf(instance.digest(key.getBytes(StandardCharsets.UTF_8)), indexTable[8]);
            final SecretKeySpec secretKeySpec = new SecretKeySpec(array2, "DES");
            final Cipher instance2 = Cipher.getInstance("DES");
            instance2.init(indexTable[2], secretKeySpec);
            s = new String(instance2.doFinal(Base64.getDecoder().decode(in.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return s;
    }

    /**
     * Same steps as decryptDes, but the whole digest is used as the key, and the cipher and key
     * algorithm come from the strings given to getInstance and SecretKeySpec instead of DES.
     */
    private static String decryptDefault(String in, String key) {
        String s = null;
        try {
            final MessageDigest instance = MessageDigest.getInstance("");
            final byte[] array2 = instance.digest(key.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec secretKeySpec = new SecretKeySpec(array2, "");
            final Cipher instance2 = Cipher.getInstance("");
            instance2.init(indexTable[2], secretKeySpec);
            s = new String(instance2.doFinal(Base64.getDecoder().decode(in.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return s;
    }

    /**
     * Registers all four commands in one call; load runs this only after the completion and
     * message handlers are in place.
     */
    private void loadCommands() {
        this.commandManager.register(new AdminCommand(), new BoosterAdminCommand(), new BoosterUserCommand(), new UserCommand());
    }

    public CommandController(LeveledShopsPlugin plugin) {
        this.commandManager = new CommandManager(plugin);
    }

    // Small integer constants used as array indices, key length and cipher mode
    private static void initIndexTable() {
        indexTable = new int[27];
        indexTable[0] = " ".length() & ~" ".length();
        indexTable[1] = " ".length();
        indexTable[2] = " ".length() << " ".length();
        indexTable[3] = "   ".length();
        indexTable[4] = " ".length() << (" ".length() << " ".length());
        indexTable[5] = 162 ^ 167;
        indexTable[6] = "   ".length() << " ".length();
        // Additive operators bind tighter than << and ^, so (39^124) << 1 = 91 << 1 = 182,
        // 68+163-216+162 = 177, and 182 ^ 177 = 7.
        indexTable[7] = (39 ^ 124) << " ".length() ^ 68 + 163 - 216 + 162;
        indexTable[8] = " ".length() << "   ".length();
        indexTable[9] = 48 ^ 57;
        indexTable[10] = ((63 ^ 52) << "   ".length() ^ (194 ^ 159)) << " ".length();
        indexTable[11] = (38 ^ 7) << (" ".length() << " ".length()) ^ 40 + 89 - 98 + 112;
        indexTable[12] = "   ".length() << (" ".length() << " ".length());
        indexTable[13] = (56 ^ 39) << (" ".length() << " ".length()) ^ (213 ^ 164);
        indexTable[14] = (149 ^ 146) << " ".length();
        indexTable[15] = 132 ^ 187 ^ "   ".length() << (" ".length() << (" ".length() << " ".length()));
        indexTable[16] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        indexTable[17] = (225 ^ 160) << " ".length() ^ 30 + 34 - -70 + 13;
        indexTable[18] = ((114 ^ 65) << " ".length() ^ (125 ^ 18)) << " ".length();
        indexTable[19] = 165 ^ 192 ^ (94 ^ 101) << " ".length();
        indexTable[20] = (162 ^ 167) << (" ".length() << " ".length());
        indexTable[21] = 48 ^ 37;
        indexTable[22] = (155 + 112 - 254 + 156 ^ (26 ^ 75) << " ".length()) << " ".length();
        indexTable[23] = (58 ^ 49) << "   ".length() ^ (77 ^ 2);
        indexTable[24] = "   ".length() << "   ".length();
        indexTable[25] = " ".length() << " ".length() ^ (46 ^ 53);
        // This entry sets the length of decodedStrings: 52+12+1+116 = 181, (59^44) << 3 = 23 << 3
        // = 184, 181 ^ 184 = 13, and 13 << 1 = 26.
        indexTable[26] = (52 + 12 - -1 + 116 ^ (59 ^ 44) << "   ".length()) << " ".length();
    }

    /**
     * Each completion call fetches the plugin singleton and copies the current key set into a new
     * ArrayList. Suggestions therefore include shops and boosters added after load: shop names
     * from ShopController's registered shops, booster names from BoosterHolder's map.
     */
    private void loadNewParamTypes() {
        this.commandManager.getCompletionHandler().register(CommandController.decodedStrings[CommandController.indexTable[0]], arg -> new ArrayList<String>(LeveledShopsPlugin.getInstance().getShopController().getRegisteredShops().keySet()));
        this.commandManager.getCompletionHandler().register(CommandController.decodedStrings[CommandController.indexTable[1]], arg -> new ArrayList<String>(LeveledShopsPlugin.getInstance().getBoosterHolder().getLoadedBoosters().keySet()));
        // Each message handler sends the sender one fixed string. The key slot indexTable[k] pairs
        // with the text slot indexTable[23 - k], from k = 2 (text 21) down to k = 11 (text 12).
        this.commandManager.getMessageHandler().register(CommandController.decodedStrings[CommandController.indexTable[2]], sender -> sender.sendMessage(CommandController.decodedStrings[CommandController.indexTable[21]]));
        this.commandManager.getMessageHandler().register(CommandController.decodedStrings[CommandController.indexTable[3]], sender -> sender.sendMessage(CommandController.decodedStrings[CommandController.indexTable[20]]));
        this.commandManager.getMessageHandler().register(CommandController.decodedStrings[CommandController.indexTable[4]], sender -> sender.sendMessage(CommandController.decodedStrings[CommandController.indexTable[19]]));
        this.commandManager.getMessageHandler().register(CommandController.decodedStrings[CommandController.indexTable[5]], sender -> sender.sendMessage(CommandController.decodedStrings[CommandController.indexTable[18]]));
        this.commandManager.getMessageHandler().register(CommandController.decodedStrings[CommandController.indexTable[6]], sender -> sender.sendMessage(CommandController.decodedStrings[CommandController.indexTable[17]]));
        this.commandManager.getMessageHandler().register(CommandController.decodedStrings[CommandController.indexTable[7]], sender -> sender.sendMessage(CommandController.decodedStrings[CommandController.indexTable[16]]));
        this.commandManager.getMessageHandler().register(CommandController.decodedStrings[CommandController.indexTable[8]], sender -> sender.sendMessage(CommandController.decodedStrings[CommandController.indexTable[15]]));
        this.commandManager.getMessageHandler().register(CommandController.decodedStrings[CommandController.indexTable[9]], sender -> sender.sendMessage(CommandController.decodedStrings[CommandController.indexTable[14]]));
        this.commandManager.getMessageHandler().register(CommandController.decodedStrings[CommandController.indexTable[10]], sender -> sender.sendMessage(CommandController.decodedStrings[CommandController.indexTable[13]]));
        this.commandManager.getMessageHandler().register(CommandController.decodedStrings[CommandController.indexTable[11]], sender -> sender.sendMessage(CommandController.decodedStrings[CommandController.indexTable[12]]));
    }

    private static void initDecodedStrings() {
        // Each assignment below fills the slot that indexTable[i] selects, using one of the three
        // decoders.
        decodedStrings = new String[indexTable[26]];
        decodedStrings[indexTable[0]] = decryptDes("", "");
        decodedStrings[indexTable[1]] = decryptDefault("", "");
        decodedStrings[indexTable[2]] = decryptDes("", "");
        decodedStrings[indexTable[3]] = decodeXor("", "");
        decodedStrings[indexTable[4]] = decodeXor("", "");
        decodedStrings[indexTable[5]] = decryptDes("", "");
        decodedStrings[indexTable[6]] = decryptDefault("", "");
        decodedStrings[indexTable[7]] = decodeXor("", "");
        decodedStrings[indexTable[8]] = decodeXor("", "");
        decodedStrings[indexTable[9]] = decryptDefault("", "");
        decodedStrings[indexTable[10]] = decryptDefault("", "");
        decodedStrings[indexTable[11]] = decryptDes("", "");
        decodedStrings[indexTable[12]] = decryptDefault("", "");
        decodedStrings[indexTable[13]] = decodeXor("", "");
        decodedStrings[indexTable[14]] = decodeXor("", "");
        decodedStrings[indexTable[15]] = decryptDes("", "");
        decodedStrings[indexTable[16]] = decodeXor("", "");
        decodedStrings[indexTable[17]] = decryptDes("", "");
        decodedStrings[indexTable[18]] = decryptDes("", "");
        decodedStrings[indexTable[19]] = decryptDefault("", "");
        decodedStrings[indexTable[20]] = decryptDes("", "");
        decodedStrings[indexTable[21]] = decodeXor("", "");
        decodedStrings[indexTable[22]] = decodeXor("", "");
        decodedStrings[indexTable[23]] = decryptDefault("", "");
        decodedStrings[indexTable[24]] = decryptDefault("", "");
        decodedStrings[indexTable[25]] = decryptDes("", "");
    }

    public void load() {
        // Completion sources and messages are registered before the commands themselves.
        this.loadNewParamTypes();
        this.loadCommands();
    }

    // Base64-decodes the input, then XORs each char with the repeating key
    private static String decodeXor(String in, String key) {
        in = new String(Base64.getDecoder().decode(in.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int n = 0;
        final char[] charArray2 = in.toCharArray();
        final int length2 = charArray2.length;
        int n2 = 0 ^ 0;
        // Walks the decoded chars by index n2 from 0 to length - 1, using isLessThan as a plain <
        // test.
        while (isLessThan(n2, length2)) {
            final char c3 = charArray2[n2];
            // n rises with every char, so the key repeats: with a 3-char key, input chars 0, 1, 2,
            // 3, 4 are XORed with key chars 0, 1, 2, 0, 1.
            sb.append((char)(c3 ^ charArray[n++ % charArray.length]));
            "".length();
            ++n2;
            "".length();
            if (!true) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

}
