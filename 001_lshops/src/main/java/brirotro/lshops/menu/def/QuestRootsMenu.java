/*
 * Builds a paged inventory menu that lists the sub-roots of one user's quest, one button per
 * sub-root, framed by glass panes, a back button and page arrows. The constructor passes a title,
 * a placeholder pane and the content slot range to SimplePagedMenu, then stores the shop, quest
 * and user. redrawPages lays out the fixed buttons and hands the sub-root buttons to
 * recalculatePages. Labels come from a static string table built once in the static initializer.
 * The intConstants values serve both as indexes into that table and as slot numbers, so
 * intConstants must be filled before the string table.
 */
package brirotro.lshops.menu.def;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.LeveledShopsPlugin;
import brirotro.lshops.api.controller.ShopController;
import brirotro.lshops.api.controller.UserController;
import brirotro.lshops.api.object.Shop;
import brirotro.lshops.api.object.User;
import brirotro.lshops.api.object.quest.QuestType;
import brirotro.lshops.controller.SimpleConfigManager;
import brirotro.lshops.library.bukkit.menu.simple.button.ItemBuilder;
import brirotro.lshops.library.bukkit.menu.simple.button.SimpleButton;
import brirotro.lshops.library.bukkit.menu.simple.paged.SimplePagedMenu;
import brirotro.lshops.object.quest.Quest;
import brirotro.lshops.utils.MenuUtils;
import brirotro.lshops.utils.StringUtils;

import org.bukkit.Material;
import org.bukkit.entity.Player;

class QuestRootsMenu 
        extends SimplePagedMenu {

    private final ShopController shopController;
    private final SimpleConfigManager simpleConfigManager;
    /**
     * Instance field initializers run after super(...) returns and before the constructor body, so
     * plugin is set before shopController and simpleConfigManager read it.
     */
    private final LeveledShopsPlugin plugin = LeveledShopsPlugin.getInstance();
    private final UserController userController = this.plugin.getUserController();

    private final Shop shop;

    private Quest userQuest;
    private User user;

    QuestRootsMenu(Shop shop, Quest userQuest, User user) {
        // The content slots are IntStream.range(intConstants[2], intConstants[3]), which is
        // range(10, 17), so sub-root buttons go in slots 10 through 16. The placeholder pane uses
        // durability intConstants[23] = 15. Its click is cancelled because
        // isNonZero(intConstants[7]) is isNonZero(1), which is true.
        super(decodedStrings[intConstants[0]], intConstants[1], SimpleButton.create().setStack(() -> ItemBuilder.of(Material.STAINED_GLASS_PANE)
                .durability(intConstants[23])
                .displayName(decodedStrings[intConstants[2]])
                .lore(decodedStrings[intConstants[16]], decodedStrings[intConstants[24]], decodedStrings[intConstants[25]])
                .build()).setClickEvent(event -> event.setCancelled(isNonZero(intConstants[7]))), IntStream.range(intConstants[2], intConstants[3]).toArray());
        this.shopController = this.plugin.getShopController();
        this.simpleConfigManager = this.plugin.getSimpleConfigManager();
        this.shop = shop;
        this.userQuest = userQuest;
        this.user = user;
    }

    @Override
    public void redrawPages() {
        // The back button sits at slot intConstants[4] = 22. It reopens the parent menu for the
        // clicking player when one is set and does nothing more when none is, and its click is
        // always cancelled.
        this.addButton(intConstants[4], SimpleButton.create().setClickEvent(event -> {
            this.getParentMenu().ifPresent(menu -> menu.openMenu(((Player) event.getWhoClicked())));
            event.setCancelled(isNonZero(intConstants[7]));
        }).setStack(() -> ItemBuilder.of(Material.BARRIER).displayName(decodedStrings[intConstants[8]]).build()));
        // Panes with durability 14 go to slots 0, 9, 18, 8, 17 and 26.
        this.addButton(MenuUtils.fillerButton(Material.STAINED_GLASS_PANE, intConstants[5]), intConstants[0], intConstants[8], intConstants[10], intConstants[11], intConstants[3], intConstants[14]);
        // Panes with durability 7 fill slots 1 to 7 and 19, 21, 23 and 25, which leaves 20, 22 and
        // 24 free for the page arrows and the back button.
        this.addButton(MenuUtils.fillerButton(Material.STAINED_GLASS_PANE, intConstants[15]), intConstants[7], intConstants[9], intConstants[1], intConstants[12], intConstants[13], intConstants[6], intConstants[15], intConstants[17], intConstants[18], intConstants[19], intConstants[20]);
        // The next-page arrow is at slot intConstants[21] = 24 and the previous-page arrow at
        // intConstants[22] = 20, and each is also given a durability-7 pane button.
        this.setNextPageButton(intConstants[21], MenuUtils.nextPageButton(), MenuUtils.fillerButton(Material.STAINED_GLASS_PANE, intConstants[15]));
        this.setPreviousPageButton(intConstants[22], MenuUtils.previousPageButton(), MenuUtils.fillerButton(Material.STAINED_GLASS_PANE, intConstants[15]));
        
        // Each sub-root becomes one button, in the order getSubRoots streams them. The stack is
        // given as a supplier, so the status checks inside run whenever the stack is built rather
        // than once here.
        this.recalculatePages(this.userQuest.getSubRoots().stream().map(subRoot -> SimpleButton.create().setStack(() -> {
            ItemBuilder itemBuilder = ItemBuilder.of(Material.STONE);
            // isNonZero(status ? 1 : 0) is just the status flag. When it is true the button is an
            // eye of ender named with a fixed prefix plus the sub-root id, with two fixed lore
            // lines.
            if (isNonZero(subRoot.getStatus().asBoolean() ? intConstants[7] : intConstants[0])) {
                itemBuilder.type(Material.EYE_OF_ENDER)
                        .displayName(decodedStrings[intConstants[1]] + subRoot.getId())
                        .lore(decodedStrings[intConstants[12]], decodedStrings[intConstants[13]]);
            } else {
                // Otherwise an ender pearl shows the configured description. The description is
                // copied into a new list before formatting, so the config's own list is not handed
                // to StringUtils.format. Each occurrence of table string 7 is replaced by table
                // string 8 followed by the current progress.
                itemBuilder.type(Material.ENDER_PEARL).displayName(decodedStrings[intConstants[6]] + subRoot.getId())
                        .lore(StringUtils.format(new ArrayList<>(subRoot.getConfig().getDescription()), line -> line
                                .replace(decodedStrings[intConstants[15]], decodedStrings[intConstants[11]] + subRoot.getCurrentProgress())));
            }
            return itemBuilder.build();
        }).setClickEvent(event -> {
            // isZero(status ? 1 : 0) is the negated status, so only a sub-root whose status is
            // false can be acted on. If its requirement type is the same reference as
            // QuestType.NONE, the optional executor runs with this user, quest and sub-root; any
            // other type sends message 1. A true status sends message 2.
            if (isZero(subRoot.getStatus().asBoolean() ? intConstants[7] : intConstants[0])) {
                if (isSameReference(subRoot.getRequirement().getType(), QuestType.NONE)) {
                    subRoot.getReqExecutor().ifPresent(executor -> executor.handle(this.user, this.userQuest, subRoot));
                } else {
                    this.user.sendMessage(decodedStrings[intConstants[7]]);
                }
            } else {
                this.user.sendMessage(decodedStrings[intConstants[9]]);
            }
            // Every sub-root click is cancelled, whichever branch ran.
            event.setCancelled(isNonZero(intConstants[7]));
        })).collect(Collectors.toList()));
    }
    
    /**
     * Both arrays are static and shared by every instance; they are filled once by the static
     * initializer and afterwards only read by index.
     */
    private static int[] intConstants;
    private static String[] decodedStrings;

    // Slot numbers, array sizes and table indices used by this menu
    private static void initIntConstants() {
        intConstants = new int[]{0, 3, 10, 17, 22, 14, 6, 1, 9, 2, 18, 8, 4, 5, 26, 7, 11, 19, 21, 23, 25, 24, 20, 15, 12, 13, 16};
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    /**
     * Compares identity rather than equals, so two distinct but equal objects count as different.
     */
    private static boolean isSameReference(Object o1, Object o2) {
        return o1 == o2;
    }

    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_3;

    static {
        // Order matters here, because initDecodedStrings sizes its table with intConstants[10] =
        // 18 and each decrypt helper reads intConstants.
        initIntConstants();
        initDecodedStrings();
        // These four constants take table entries 14, 15, 16 and 17, read only after the table is
        // complete.
        COPYRIGHT_STRING_1 = decodedStrings[intConstants[5]];
        COPYRIGHT_STRING_2 = decodedStrings[intConstants[23]];
        COPYRIGHT_STRING = decodedStrings[intConstants[26]];
        COPYRIGHT_STRING_3 = decodedStrings[intConstants[3]];
    }

    private static void initDecodedStrings() {
        // Each of the 18 entries, indexes 0 through 17 reached through intConstants, is written
        // exactly once by one of three decrypt helpers. An entry stays null if its helper fails.
        decodedStrings = new String[intConstants[10]];
        decodedStrings[intConstants[0]] = decryptCipher("", "");
        decodedStrings[intConstants[7]] = decryptDes("", "");
        decodedStrings[intConstants[9]] = decryptXor("", "");
        decodedStrings[intConstants[1]] = decryptCipher("", "");
        decodedStrings[intConstants[12]] = decryptXor("", "");
        decodedStrings[intConstants[13]] = decryptDes("", "");
        decodedStrings[intConstants[6]] = decryptDes("", "");
        decodedStrings[intConstants[15]] = decryptXor("", "");
        decodedStrings[intConstants[11]] = decryptDes("", "");
        decodedStrings[intConstants[8]] = decryptCipher("", "");
        decodedStrings[intConstants[2]] = decryptCipher("", "");
        decodedStrings[intConstants[16]] = decryptCipher("", "");
        decodedStrings[intConstants[24]] = decryptDes("", "");
        decodedStrings[intConstants[25]] = decryptCipher("", "");
        decodedStrings[intConstants[5]] = decryptCipher("", "");
        decodedStrings[intConstants[23]] = decryptXor("", "");
        decodedStrings[intConstants[26]] = decryptDes("", "");
        decodedStrings[intConstants[3]] = decryptDes("", "");
    }

    /**
     * Base64-decodes data into a UTF-8 string, then XORs each character with the key characters in
     * turn. The key index starts at intConstants[0] = 0 and wraps by modulus, so five characters
     * with a two-character key use key positions 0, 1, 0, 1, 0.
     */
    private static String decryptXor(String data, String key) {
        String base64DecodedData = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        for (char c : base64DecodedData.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
        }
        return String.valueOf(result);
    }

    private static String decryptDes(String data, String key) {
        try {
            // The key's digest is cut to intConstants[11] = 8 bytes, the key length DES takes.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), (intConstants[11])), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] decoded = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptCipher(String data, String key) {
        try {
            // Unlike decryptDes, the whole digest is used as the key without truncation. Failures
            // likewise print and return null.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] decoded = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
