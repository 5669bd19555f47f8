/*
 * Reads one quest of a shop from the inherited questConfig. It collects the quest's name,
 * description lines, completion actions and required level. It also builds a list of SubRootConfig
 * children, one for each key under the quest's root section. All keys, path fragments and message
 * pieces come from a static string table that the class initializer fills with three decoders, and
 * those decoders read index constants from a parallel int table. The JVM finishes class
 * initialization before any constructor runs, so the tables are ready when instances read them.
 */
package brirotro.lshops.config;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;

public class QuestConfig extends ShopRelatedConfig {
    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_3;
    /**
     * Twenty entries, indices 0 to 19, set once in the static initializer: 0 to 3 are quest keys,
     * 4 to 9 are path and warning pieces, 10 to 15 are toString fragments, and 16 to 19 feed the
     * constants.
     */
    private static String[] stringTable2;
    /**
     * Holds i at index i for 0 to 20; index 20 serves only as the string table size.
     */
    private static int[] intTable2;
    private final String name;
    private final List<String> description;
    private final List<String> completeActions;
    private final int requiredLevel;
    /**
     * A mutable ArrayList handed out as is by getSubRootConfigs; it is empty when the quest has no
     * root section.
     */
    private final List<SubRootConfig> subRootConfigs;

    @Override
    public String toString() {
        // Joins entries 10 to 15 around the five getter values; the lists print through their own
        // toString.
        return String.valueOf(new StringBuilder().append(stringTable2[intTable2[10]]).append(getName()).append(stringTable2[intTable2[11]]).append(getDescription()).append(stringTable2[intTable2[12]]).append(getCompleteActions()).append(stringTable2[intTable2[13]]).append(getRequiredLevel()).append(stringTable2[intTable2[14]]).append(getSubRootConfigs()).append(stringTable2[intTable2[15]]));
    }

    private static String decryptDes2(String encryptedData, String secretKey) {
        try {
            // Создаем хеш из секретного ключа
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyBytes = md.digest(secretKey.getBytes(StandardCharsets.UTF_8));
            // Keeps the first 8 bytes of the digest and zero-pads if the digest is shorter.
            keyBytes = Arrays.copyOf(keyBytes, intTable2[8]); // Ключ DES должен быть 8 байт

            // Создаем секретный ключ для DES
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "DES");

            // Создаем объект Cipher и инициализируем его для расшифровки
            Cipher cipher = Cipher.getInstance("DES");
            // 2 is Cipher.DECRYPT_MODE.
            cipher.init(intTable2[2], secretKeySpec);

            // Декодируем зашифрованные данные из Base64
            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));

            // Расшифровываем данные
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are printed and become null, so later appends of that entry show the text
            // null.
            return null;
        }
    }

    private static void initStringTable2() {
        // The size comes from intTable2[20], so the int table must already exist when this runs.
        stringTable2 = new String[intTable2[20]];
        stringTable2[intTable2[0]] = xorDecode("", "");
        stringTable2[intTable2[1]] = decryptDes2("", "");
        stringTable2[intTable2[2]] = xorDecode("", "");
        stringTable2[intTable2[3]] = decryptCipherBase64("", "");
        stringTable2[intTable2[4]] = decryptCipherBase64("", "");
        stringTable2[intTable2[5]] = decryptDes2("", "");
        stringTable2[intTable2[6]] = decryptDes2("", "");
        stringTable2[intTable2[7]] = decryptCipherBase64("", "");
        stringTable2[intTable2[8]] = decryptDes2("", "");
        stringTable2[intTable2[9]] = decryptCipherBase64("", "");
        stringTable2[intTable2[10]] = xorDecode("", "");
        stringTable2[intTable2[11]] = decryptDes2("", "");
        stringTable2[intTable2[12]] = decryptDes2("", "");
        stringTable2[intTable2[13]] = xorDecode("", "");
        stringTable2[intTable2[14]] = decryptDes2("", "");
        stringTable2[intTable2[15]] = decryptDes2("", "");
        stringTable2[intTable2[16]] = decryptDes2("", "");
        stringTable2[intTable2[17]] = decryptCipherBase64("", "");
        stringTable2[intTable2[18]] = xorDecode("", "");
        stringTable2[intTable2[19]] = decryptDes2("", "");
    }

    private static void initIntTable2() {
        intTable2 = new int[21];
        intTable2[0] = 0;
        intTable2[1] = 1;
        intTable2[2] = 2;
        intTable2[3] = 3;
        intTable2[4] = 4;
        intTable2[5] = 5;
        intTable2[6] = 6;
        intTable2[7] = 7;
        intTable2[8] = 8;
        intTable2[9] = 9;
        intTable2[10] = 10;
        intTable2[11] = 11;
        intTable2[12] = 12;
        intTable2[13] = 13;
        intTable2[14] = 14;
        intTable2[15] = 15;
        intTable2[16] = 16;
        intTable2[17] = 17;
        intTable2[18] = 18;
        intTable2[19] = 19;
        intTable2[20] = 20;
    }

    /**
     * Same steps as decryptDes2 without cutting the digest, so the key is as long as the digest.
     */
    private static String decryptCipherBase64(String encryptedData, String secretKey) {
        try {
            // Создаем хеш из секретного ключа
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyBytes = md.digest(secretKey.getBytes(StandardCharsets.UTF_8));

            // Создаем секретный ключ для расшифровки
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "");

            // Создаем и инициализируем объект Cipher для расшифровки
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable2[2], secretKeySpec);

            // Декодируем зашифрованные данные из Base64
            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));

            // Расшифровываем данные
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String encodedData, String key) {
        // Декодируем зашифрованные данные из Base64
        encodedData = new String(Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decodedResult = new StringBuilder();

        char[] keyChars = key.toCharArray();
        int keyIndex = intTable2[0];

        for (char currentChar : encodedData.toCharArray()) {
            // Key characters repeat cyclically: with key "ab", text characters 0, 1 and 2 are
            // XORed with a, b and a. An empty key with non-empty text makes the modulo throw
            // ArithmeticException.
            decodedResult.append((char) (currentChar ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(decodedResult);
    }

    public QuestConfig(String shop, String quest) {
        super(shop);
        // getQuest is inherited; the first three reads pass the quest id and the keys from entries
        // 0 to 2.
        this.name = getQuest(quest, stringTable2[intTable2[0]]);
        this.description = getQuest(quest, stringTable2[intTable2[1]]);
        this.completeActions = getQuest(quest, stringTable2[intTable2[2]]);
        // Passes Integer 1, taken from intTable2[1], as the extra argument of the three-argument
        // overload.
        this.requiredLevel = getQuest(quest, stringTable2[intTable2[3]], Integer.valueOf(intTable2[1]));
        List<SubRootConfig> subRootConfigs = new ArrayList<>();
        // The root path is entry 4, the quest id and entry 5; this section is only probed for
        // presence.
        ConfigurationSection rootSection = questConfig.getConfigurationSection(String.valueOf(new StringBuilder().append(stringTable2[intTable2[4]]).append(quest).append(stringTable2[intTable2[5]])));
        if (isNotNull(rootSection)) {
            // The loop looks up a second section built from entries 6 and 7 rather than reusing
            // rootSection. getKeys(false), since intTable2[0] is 0, yields only direct child keys,
            // and each key becomes one SubRootConfig in the order returned.
            for (String rootKey : questConfig.getConfigurationSection(String.valueOf(new StringBuilder().append(stringTable2[intTable2[6]]).append(quest).append(stringTable2[intTable2[7]]))).getKeys(intTable2[0] != 0)) {
                subRootConfigs.add(new SubRootConfig(shop, quest, rootKey));
            }
        } else {
            // A missing root section is only logged, naming the quest by the name read above, and
            // the quest keeps an empty child list.
            Bukkit.getLogger().warning(String.valueOf(new StringBuilder().append(stringTable2[intTable2[8]]).append(name).append(stringTable2[intTable2[9]])));
        }
        // Assigned after the branch so both paths set the final field.
        this.subRootConfigs = subRootConfigs;
    }

    static {
        // Int table first, because initStringTable2 and all three decoders index into it.
        initIntTable2();
        initStringTable2();
        COPYRIGHT_STRING = stringTable2[intTable2[16]];
        COPYRIGHT_STRING_2 = stringTable2[intTable2[17]];
        COPYRIGHT_STRING_1 = stringTable2[intTable2[18]];
        COPYRIGHT_STRING_3 = stringTable2[intTable2[19]];
    }

    public List<SubRootConfig> getSubRootConfigs() {
        return subRootConfigs;
    }

    public List<String> getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public int getRequiredLevel() {
        return requiredLevel;
    }

    public List<String> getCompleteActions() {
        return completeActions;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }
}
