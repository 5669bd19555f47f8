/*
 * Loads a booster's display name from a configuration kept by the plugin's simple config manager,
 * and builds a text form of it in toString. Every config name, key fragment and text piece comes
 * from a static string table. The class initializer fills that table by running three decoders
 * over fixed inputs. The decoders read index constants from a parallel int table, so that table
 * has to be built first. Instances only read the shared tables and keep the config and the
 * resolved name.
 */
package brirotro.lshops.config;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.LeveledShopsPlugin;

import org.bukkit.configuration.file.FileConfiguration;

public class BoosterConfig {
    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_3;
    /**
     * Filled once by the static initializer and read by the constructor and toString; an entry is
     * null where its decoder failed.
     */
    private static String[] stringTable;
    /**
     * Holds i at index i for indices 0 to 10; every table index, the cipher mode and the DES key
     * length are read through it.
     */
    private static int[] intTable;
    private final FileConfiguration config;
    private final String name;

    public BoosterConfig(String booster) {
        // Entry 0 names the configuration to fetch; the returned config is also kept so toString
        // can print it.
        config = LeveledShopsPlugin.getInstance().getSimpleConfigManager().getConfig(stringTable[intTable[0]]);

        // The key path is entry 1, then the booster id, then entry 2; a null table entry is
        // appended as the text null. getString yields null when the path has no value.
        name = config.getString(String.valueOf(new StringBuilder().append(stringTable[intTable[1]]).append(booster).append(stringTable[intTable[2]])));
    }

    private static String decryptDes(String encryptedData, String secretKey) {
        try {
            // Преобразуем секретный ключ в 8-байтовый массив
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyBytes = md.digest(secretKey.getBytes(StandardCharsets.UTF_8));
            // Whatever length the digest has, only its first 8 bytes are kept, and Arrays.copyOf
            // pads with zero bytes if the digest is shorter.
            keyBytes = Arrays.copyOf(keyBytes, intTable[8]); // Ключ DES должен быть 8 байт

            // Создаем секретный ключ для DES
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "DES");

            // Создаем и инициализируем объект Cipher для расшифровки
            Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(intTable[2], secretKeySpec);

            // Декодируем зашифрованные данные из Base64
            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));

            // Расшифровываем данные
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, from algorithm lookup to bad padding, is printed and turned into null,
            // so table entries can be null.
            return null;
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Follows the same steps as decryptDes but uses the whole digest as the key, so the key is as
     * long as the digest.
     */
    private static String decryptCipherBase64(String encryptedData, String secretKey) {
        try {
            // Хешируем секретный ключ
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyBytes = md.digest(secretKey.getBytes(StandardCharsets.UTF_8));

            // Создаем секретный ключ для дешифрования
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "");

            // Создаем и инициализируем объект Cipher для дешифрования
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[2], secretKeySpec);

            // Декодируем зашифрованные данные из Base64
            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));

            // Дешифруем данные
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String encodedText, String key) {
        // Декодируем зашифрованную строку из Base64
        encodedText = new String(Base64.getDecoder().decode(encodedText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decodedText = new StringBuilder();
        char[] keyArray = key.toCharArray();
        int keyIndex = intTable[0];

        for (char currentChar : encodedText.toCharArray()) {
            // Each character is XORed with the key character at its position modulo the key
            // length; with a 3-char key the fifth character (index 4) uses key char 1, and 'A'
            // (0x41) XOR 'B' (0x42) gives 0x03. Non-empty text needs a non-empty key, or the
            // modulo divides by zero.
            decodedText.append((char) (currentChar ^ keyArray[keyIndex % keyArray.length]));
            keyIndex++;
        }

        return String.valueOf(decodedText);
    }

    @Override
    public String toString() {
        // Output is entry 3, the name, entry 4, the config's own toString, then entry 5.
        return String.valueOf(new StringBuilder().append(stringTable[intTable[3]]).append(getName()).append(stringTable[intTable[4]]).append(config).append(stringTable[intTable[5]]));
    }

    private static void initIntTable() {
        intTable = new int[11];
        intTable[0] = 0;
        intTable[1] = 1;
        intTable[2] = 2;
        intTable[3] = 3;
        intTable[4] = 4;
        intTable[5] = 5;
        intTable[6] = 6;
        intTable[7] = 7;
        intTable[8] = 8;
        intTable[9] = 9;
        intTable[10] = 10;
    }

    static {
        // The int table must be built first, because initStringTable sizes its array with
        // intTable[10] and the decoders read intTable[0], [2] and [8].
        initIntTable();
        initStringTable();
        COPYRIGHT_STRING_1 = stringTable[intTable[6]];
        COPYRIGHT_STRING = stringTable[intTable[7]];
        COPYRIGHT_STRING_2 = stringTable[intTable[8]];
        COPYRIGHT_STRING_3 = stringTable[intTable[9]];
    }

    private static void initStringTable() {
        // Ten slots, indices 0 to 9; each entry is produced by one of the three decoders.
        stringTable = new String[intTable[10]];
        stringTable[intTable[0]] = xorDecode("", "");
        stringTable[intTable[1]] = xorDecode("", "");
        stringTable[intTable[2]] = decryptDes("", "");
        stringTable[intTable[3]] = xorDecode("", "");
        stringTable[intTable[4]] = decryptDes("", "");
        stringTable[intTable[5]] = decryptCipherBase64("", "");
        stringTable[intTable[6]] = xorDecode("", "");
        stringTable[intTable[7]] = decryptCipherBase64("", "");
        stringTable[intTable[8]] = decryptDes("", "");
        stringTable[intTable[9]] = xorDecode("", "");
    }
}
