/*
 * Stores shops and users in a SQL database through a pooled connection, writing item lists, quests
 * and boosters as JSON through the plugin's Gson. Every shop or user create, update and get first
 * runs an existence query (hasShop or hasUser) and then a prepared statement whose SQL text,
 * parameter positions and column names are looked up in two static tables. Updates fall back to
 * creating when no row exists, and creates do nothing when a row already exists. Loading a user
 * rebuilds its quest tree against the requirement registry and hands the user to the user
 * controller, and the result is then read back from that controller.
 */
package brirotro.lshops.controller;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.LeveledShopsPlugin;
import brirotro.lshops.api.controller.DataController;
import brirotro.lshops.api.controller.UserController;
import brirotro.lshops.api.object.Shop;
import brirotro.lshops.api.object.ShopItem;
import brirotro.lshops.api.object.User;
import brirotro.lshops.internal.Gson;
import brirotro.lshops.library.sql.connection.ConnectionBuilder;
import brirotro.lshops.object.Booster;
import brirotro.lshops.object.MShop;
import brirotro.lshops.object.MShopItem;
import brirotro.lshops.object.MUser;
import brirotro.lshops.object.quest.QuestStore;
import brirotro.lshops.utils.DataConfig;

public class DataControllerImpl implements DataController {

    /**
     * Index table: its entries pick SQL text and column names out of stringConstants and give the
     * parameter positions for binding, so changing one entry shifts every lookup that uses it.
     */
    private static int[] intConstants;
    /**
     * String table filled once in the static initializer; a slot whose helper failed holds null.
     */
    private static String[] stringConstants;
    /**
     * These four fields are read from the string table in the static initializer after both tables
     * are built.
     */
    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_3;
    private final LeveledShopsPlugin plugin;
    private final Connection connection;
    private final Gson gson;
    /**
     * Not final: the plugin may not have created its user controller yet when this object is
     * built, so it can still be null here and is fetched again later.
     */
    private UserController userController;

    /**
     * Called before the user controller is used, so a null captured in the constructor is replaced
     * by the one the plugin singleton holds now.
     */
    private void ensurePluginComponents() {
        if (isNull(userController)) userController = LeveledShopsPlugin.getInstance().getUserController();
    }

    @Override 
    public void createShop(Shop shop) {
        // Inserts only when no row with this name exists, so a second create for the same shop
        // does nothing.
        if (isZero(hasShop(shop.getRawName()) ? 1 : 0)) {
            try (PreparedStatement statement = connection.prepareStatement(stringConstants[intConstants[6]])) {
                // Parameter positions come from the index table and must follow the placeholder
                // order of the selected SQL.
                statement.setString(intConstants[1], shop.getRawName());
                statement.setDouble(intConstants[2], shop.getCurrentBalance());
                statement.setString(intConstants[3], gson.toJson(shop.getSellingItems()));
                statement.setString(intConstants[4], gson.toJson(shop.getBuyingItems()));
                statement.executeUpdate();
            } catch (Throwable ex) {
                // Failures are printed, not rethrown, so the caller cannot tell whether the insert
                // happened; a failing existence check still propagates from hasShop.
                ex.printStackTrace();
            }
        }
    }

    public DataControllerImpl(LeveledShopsPlugin leveledShopsPlugin, DataConfig dataConfig) {
        // The pool name is read from the string table, which the static initializer has already
        // filled by the time any instance is built.
        this.connection = ConnectionBuilder.newConnection()
          .dbType(dataConfig.isUseMysql()).password(dataConfig.getPassword()).username(dataConfig.getUsername())
            .database(dataConfig.getDatabase()).host(dataConfig.getHost()).port(dataConfig.getPort())
                .useSSL(dataConfig.isUseSsl())
                  .getHikariConfigurator().poolName(stringConstants[intConstants[0]]).buildConfig().build();
        this.plugin = leveledShopsPlugin;
        this.gson = leveledShopsPlugin.getGson();
        // May be null at this point; ensurePluginComponents covers that case before getUser uses
        // it.
        this.userController = leveledShopsPlugin.getUserController();
    }

    @Override 
    public Optional<User> getUser(UUID uniqueId) {
        if (intToBoolean(hasUser(uniqueId) ? 1 : 0)) {
            ensurePluginComponents();
            try (PreparedStatement statement = connection.prepareStatement(stringConstants[intConstants[7]])) {
                statement.setString(intConstants[1], uniqueId.toString());
                ResultSet resultSet = statement.executeQuery();
                // These defaults remain if the query returns no row; with several rows the last
                // row's values win.
                int level = intConstants[0];
                long experience = 0;
                QuestStore questStore = null;
                List<Booster> holdingBoosters = new ArrayList<>();
                Booster activeBooster = null;
                while (intToBoolean(resultSet.next() ? 1 : 0)) {
                    level = resultSet.getInt(stringConstants[intConstants[8]]);
                    experience = resultSet.getLong(stringConstants[intConstants[9]]);
                    questStore = gson.fromJson(resultSet.getString(stringConstants[intConstants[10]]), QuestStore.class);
                    // Wrapped in a new ArrayList because Arrays.asList gives a fixed-size list.
                    holdingBoosters = new ArrayList<>(Arrays.asList(gson.fromJson(resultSet.getString(stringConstants[intConstants[11]]), Booster[].class)));
                    activeBooster = gson.fromJson(resultSet.getString(stringConstants[intConstants[12]]), Booster.class);
                }
                // A null quest store means no row was read, and then nothing is loaded, so the
                // returned value depends only on what the controller already holds.
                if (isNotNull(questStore)) {
                    // Re-link each sub root with its requirement from the registry
                    questStore.setQuests(questStore.asList()
                            .stream()
                            .peek(quest -> {
                                // The config is reset before the sub roots are rebuilt, and each
                                // sub root's config is reset before its requirement type is read
                                // from it.
                                quest.resetConfig();
                                quest.setSubRoots(quest.getSubRoots()
                                        .stream()
                                        .peek(subRoot -> {
                                            subRoot.resetConfig();
                                            // A requirement type missing from the registry throws
                                            // IllegalArgumentException, which the catch below
                                            // rewraps as IllegalStateException, so one bad quest
                                            // aborts the whole load.
                                            subRoot.setRequirement(plugin.getRequirementRegistry().getRequirement(
                                                    subRoot.getConfig().getRequirementType()
                                            ).orElseThrow(() -> new IllegalArgumentException(stringConstants[intConstants[19]] + subRoot.getConfig()
                                                    .getRequirementType()))
                                            );
                                        })
                                        .collect(Collectors.toList()));
                            })
                            .collect(Collectors.toList()));
                    User user = new MUser(uniqueId, level,
                            experience,
                            questStore,
                            holdingBoosters, activeBooster);
                    // The user goes into the controller first and is read back from it below, so
                    // the method returns whatever the controller keeps for this id.
                    userController.loadUser(user);
                }
            } catch (Throwable ex) {
                // Unlike the shop methods, a failed user load propagates as an unchecked
                // exception.
                throw new IllegalStateException(ex);
            }
            return userController.getUserById(uniqueId);
        }
        return Optional.empty();
    }

    @Override
    public void closeConnection() throws SQLException { 
        connection.close();
    }

    // Base64-decodes the data, then XORs it with the repeating key
    private static String decodeXorBase64(String d, String k) {
        // The decoded bytes are read as UTF-8 text before the XOR, so the key is applied per
        // character, not per byte.
        d = new String(
                Base64.getDecoder().decode(
                        d.getBytes(StandardCharsets.UTF_8)
                )
                , StandardCharsets.UTF_8
        );
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = k.toCharArray();
        int keyCharCount = intConstants[0];
        for (char c : d.toCharArray()) {
            // The key index wraps with the modulo, so a key shorter than the data repeats; XOR
            // with the same key again gives back the input.
            decoded.append((char) (c ^ keyChars[keyCharCount % keyChars.length]));
            keyCharCount++;
        }
        return decoded.toString();
    }

    @Override 
    public void updateShop(Shop shop) {
        if (intToBoolean(hasShop(shop.getRawName()) ? 1 : 0)) {
            // The name is bound last, after the column values, unlike the insert in createShop,
            // which binds it first.
            try (PreparedStatement statement = connection.prepareStatement(stringConstants[intConstants[5]])) {
                statement.setString(intConstants[1], gson.toJson(shop.getSellingItems()));
                statement.setString(intConstants[2], gson.toJson(shop.getBuyingItems()));
                statement.setDouble(intConstants[3], shop.getCurrentBalance());
                statement.setString(intConstants[4], shop.getRawName());
                statement.executeUpdate();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        } else createShop(shop);
    }

    @Override 
    public void createUser(User user) {
        // Like createShop, this inserts only when no row exists for the id.
        if (isZero(hasUser(user.getUniqueId()) ? 1 : 0)) {
            try (PreparedStatement statement = connection.prepareStatement(stringConstants[intConstants[14]])) {
                statement.setString(intConstants[1], user.getUniqueId().toString());
                statement.setInt(intConstants[2], user.getLevel());
                statement.setLong(intConstants[3], user.getCurrentExperience());
                statement.setString(intConstants[4], gson.toJson(user.getQuests()));
                statement.setString(intConstants[5], gson.toJson(user.getHoldingBoosters()));
                // An absent active booster is written as Gson's JSON for null.
                statement.setString(intConstants[6], gson.toJson(user.getActiveBooster().orElse(null)));
                statement.executeUpdate();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    private static boolean intToBoolean(int n) {
        // The callers turn a boolean into 1 or 0 and back through this helper; the result is the
        // same as using the boolean directly.
        return n != 0;
    }

    private boolean hasShop(String rawName) {
        try (PreparedStatement statement = connection.prepareStatement(stringConstants[intConstants[17]])) {
            statement.setString(intConstants[1], rawName);
            // True when the query returns at least one row; errors become an unchecked
            // IllegalStateException, which also aborts the calling method.
            return statement.executeQuery().next();
        } catch (Throwable ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    @Override 
    public void updateUser(User user) {
        if (intToBoolean(hasUser(user.getUniqueId()) ? 1 : 0)) {
            // The id is bound last, after the changed values.
            try (PreparedStatement statement = connection.prepareStatement(stringConstants[intConstants[13]])) {
                statement.setInt(intConstants[1], user.getLevel());
                statement.setLong(intConstants[2], user.getCurrentExperience());
                statement.setString(intConstants[3], gson.toJson(user.getQuests()));
                statement.setString(intConstants[4], gson.toJson(user.getHoldingBoosters()));
                statement.setString(intConstants[5], gson.toJson(user.getActiveBooster().orElse(null)));
                statement.setString(intConstants[6], user.getUniqueId().toString());
                statement.executeUpdate();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        } else {
            // No row yet, so the user is inserted instead; createUser checks for the row again
            // first.
            createUser(user);
        }
    }

    // DES decryption with a key cut from the digest of the given key string
    private static String decryptDesKeyed(String d, String k) {
        try {
            // DES takes a fixed-size key, so the digest of the key string is cut (or padded) by
            // Arrays.copyOf to the length held in the index table.
            SecretKeySpec key = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(
                            k.getBytes(StandardCharsets.UTF_8)
                    ), intConstants[8])
                    , "DES"
            );
            Cipher cipher = Cipher.getInstance("DES");
            // The cipher mode comes from the index table, so that table must be built before this
            // helper runs.
            cipher.init(intConstants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(
                            d.getBytes(StandardCharsets.UTF_8))
                    ), StandardCharsets.UTF_8
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure is printed and null is returned, so the string-table slot filled from this
        // call is left null.
        return null;
    }

    @Override 
    public void createTable() throws SQLException {
        // The two statements run in order, and a SQLException from either propagates to the
        // caller, unlike the other write methods.
        try (PreparedStatement statement = connection.prepareStatement(stringConstants[intConstants[15]])) {
            statement.executeUpdate();
        }
        try (PreparedStatement statement = connection.prepareStatement(stringConstants[intConstants[16]])) {
            statement.executeUpdate();
        }
    }

    static {
        // Order matters: the string table's size and slot indices, and both cipher helpers, read
        // the index table, and the four fields below read the string table.
        initIntConstants();
        initStringConstants();
        COPYRIGHT_STRING_2 = stringConstants[intConstants[20]];
        COPYRIGHT_STRING = stringConstants[intConstants[21]];
        COPYRIGHT_STRING_3 = stringConstants[intConstants[22]];
        COPYRIGHT_STRING_1 = stringConstants[intConstants[23]];
    }

    private static void initIntConstants() {
        // Entries are computed from arithmetic on literals and string lengths rather than written
        // out, so check the computed value before changing an entry.
        intConstants = new int[25];
        intConstants[0] = (0x7a ^ 0x75) & ~(0xa2 ^ 0xad);
        intConstants[1] = " ".length();
        intConstants[2] = " ".length() << " ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = " ".length() << (" ".length() << " ".length());
        intConstants[5] = (0xce ^ 0x93) << " ".length() ^ 26 + 78 - 102 + 189;
        intConstants[6] = "   ".length() << " ".length();
        intConstants[7] = 0xb6 ^ 0xb1;
        intConstants[8] = " ".length() << "   ".length();
        intConstants[9] = 0xc1 ^ 0xa8 ^ "   ".length() << (0x6d ^ 0x68);
        intConstants[10] = ((0x91 ^ 0xb0) << (" ".length() << " ".length()) ^ 5 + 60 - 50 + 114) << " ".length();
        intConstants[11] = 152 + 7 - 55 + 51 ^ (0xc8 ^ 0xc1) << (" ".length() << (" ".length() << " ".length()));
        intConstants[12] = "   ".length() << (" ".length() << " ".length());
        intConstants[13] = (0x95 ^ 0x90) << "   ".length() ^ (0x38 ^ 0x1d);
        intConstants[14] = ((3 ^ 4) << "   ".length() ^ (0x4f ^ 0x70)) << " ".length();
        intConstants[15] = 0x5e ^ 0x51;
        intConstants[16] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        intConstants[17] = (0xaa ^ 0xaf) << " ".length() ^ (0x13 ^ 8);
        intConstants[18] = (0xcb ^ 0xc2) << " ".length();
        intConstants[19] = 0x35 ^ 0x26;
        intConstants[20] = (3 ^ 6) << (" ".length() << " ".length());
        intConstants[21] = 0x97 ^ 0x82;
        intConstants[22] = (23 + 46 - -48 + 36 ^ (0x5d ^ 0x14) << " ".length()) << " ".length();
        intConstants[23] = 0x7f ^ 0x68;
        intConstants[24] = "   ".length() << "   ".length();
    }

    private static void initStringConstants() {
        // The last index-table entry sets this size, so it has to exceed every index used to fill
        // or read the string table.
        stringConstants = new String[intConstants[24]];
        // Slots are filled by three helpers: a Base64 and XOR decode, DES with a cut digest key,
        // and a cipher keyed with the full digest.
        stringConstants[intConstants[0]] = decodeXorBase64("", "");
        stringConstants[intConstants[1]] = decodeXorBase64("", "");
        stringConstants[intConstants[2]] = decryptDesHashed("", "");
        stringConstants[intConstants[3]] = decryptDesHashed("", "");
        stringConstants[intConstants[4]] = decryptDesHashed("", "");
        stringConstants[intConstants[5]] = decryptDesKeyed("", "");
        stringConstants[intConstants[6]] = decryptDesHashed("", "");
        stringConstants[intConstants[7]] = decodeXorBase64("", "");
        stringConstants[intConstants[8]] = decodeXorBase64("", "");
        stringConstants[intConstants[9]] = decodeXorBase64("", "");
        stringConstants[intConstants[10]] = decodeXorBase64("", "");
        stringConstants[intConstants[11]] = decryptDesHashed("", "");
        stringConstants[intConstants[12]] = decodeXorBase64("", "");
        stringConstants[intConstants[13]] = decodeXorBase64("", "");
        stringConstants[intConstants[14]] = decryptDesHashed("", "");
        stringConstants[intConstants[15]] = decryptDesHashed("", "");
        stringConstants[intConstants[16]] = decryptDesKeyed("", "");
        stringConstants[intConstants[17]] = decodeXorBase64("", "");
        stringConstants[intConstants[18]] = decodeXorBase64("", "");
        stringConstants[intConstants[19]] = decodeXorBase64("", "");
        stringConstants[intConstants[20]] = decryptDesKeyed("", "");
        stringConstants[intConstants[21]] = decryptDesHashed("", "");
        stringConstants[intConstants[22]] = decryptDesHashed("", "");
        stringConstants[intConstants[23]] = decodeXorBase64("", "");
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    // Decryption with the full digest of the given key string as key
    private static String decryptDesHashed(String d, String k) {
        try {
            // Here the whole digest is the key, unlike decryptDesKeyed, which cuts it to a fixed
            // length.
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance(
                    "").digest(k.getBytes(
                    StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(
                            d.getBytes(StandardCharsets.UTF_8))
                    ), StandardCharsets.UTF_8
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        // As in decryptDesKeyed, an exception leaves null in the slot being filled.
        return null;
    }

    @Override 
    public Optional<Shop> getShop(String rawName) {
        if (intToBoolean(hasShop(rawName) ? 1 : 0)) {
            Shop shop = null;
            try (PreparedStatement statement = connection.prepareStatement(stringConstants[intConstants[1]])) {
                statement.setString(intConstants[1], rawName);
                ResultSet resultSet = statement.executeQuery();
                List<ShopItem> sellingItems = null;
                List<ShopItem> buyingItems = null;
                double balance = 0;
                while (intToBoolean(resultSet.next() ? 1 : 0)) {
                    // Both lists are read into MShopItem arrays and copied into ArrayLists, so the
                    // shop gets lists it can change in size.
                    sellingItems = new ArrayList<>(Arrays.asList(gson.fromJson(resultSet.getString(stringConstants[intConstants[2]]), MShopItem[].class)));
                    buyingItems = new ArrayList<>(Arrays.asList(gson.fromJson(resultSet.getString(stringConstants[intConstants[3]]), MShopItem[].class)));
                    balance = resultSet.getDouble(stringConstants[intConstants[4]]);
                }
                // Both lists are still null only when no row was read, and then the result is
                // empty.
                if (isNull(sellingItems) && isNull(buyingItems)) {
                    shop = null;
                } else shop = new MShop(rawName, balance, sellingItems, buyingItems, new ArrayList<>());
            } catch (Throwable ex) {
                // Errors are printed and shop stays null, so a failed read returns an empty
                // Optional, just as a missing shop does.
                ex.printStackTrace();
            }
            return Optional.ofNullable(shop);
        }
        return Optional.empty();
    }

    private boolean hasUser(UUID uniqueId) {
        try (PreparedStatement statement = connection.prepareStatement(stringConstants[intConstants[18]])) {
            statement.setString(intConstants[1], uniqueId.toString());
            // True when at least one row matches the id string; the existence check for users uses
            // the same query pattern as hasShop.
            return statement.executeQuery().next();
        } catch (Throwable ex) {
            throw new IllegalStateException(ex);
        }
    }
}
