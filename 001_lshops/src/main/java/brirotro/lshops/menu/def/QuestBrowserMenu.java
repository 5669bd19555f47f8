/*
 * Pages through a shop's quests for one user, fourteen to a page in a 36-slot menu. redrawPages
 * lays out the border, the page arrows and a back button, then passes one button per related quest
 * to recalculatePages. Each quest button picks its icon from the user's level and from the user's
 * own copy of the quest.
 */
package brirotro.lshops.menu.def;

import java.util.stream.Collectors;

import brirotro.lshops.api.object.Shop;
import brirotro.lshops.api.object.User;
import brirotro.lshops.api.object.quest.QuestStatus;
import brirotro.lshops.library.bukkit.menu.simple.button.ItemBuilder;
import brirotro.lshops.library.bukkit.menu.simple.button.SimpleButton;
import brirotro.lshops.library.bukkit.menu.simple.paged.SimplePagedMenu;
import brirotro.lshops.object.quest.Quest;
import brirotro.lshops.utils.MenuUtils;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Lists the quests of a shop. A click takes the quest into the user's quest store (when the user's
 * level allows it) and opens its QuestStatusMenu.
 */
public class QuestBrowserMenu extends SimplePagedMenu {
    /**
     * Both stay fixed for the menu's lifetime; the buttons built in redrawPages read them.
     */
    private final Shop shop;
    private final User user;

    public QuestBrowserMenu(Shop shop, User user) {
        // Four rows give 36 slots; the filler covers quest slots left empty on a page that holds
        // fewer than fourteen quests.
        super(shop.getConfig().getName() + " &8- Квесты", 4,
                MenuUtils.fillerButton(Material.STAINED_GLASS_PANE, 15), createSlots());
        this.shop = shop;
        this.user = user;
    }

    // Slots that hold the quest buttons of a page
    private static int[] createSlots() {
        // Rows 1 and 2, columns 1 to 7, give fourteen quest slots per page, so 20 quests make two
        // pages with six on the second.
        return new int[] {
                10, 11, 12, 13, 14, 15, 16,
                19, 20, 21, 22, 23, 24, 25
        };
    }

    @Override
    public void redrawPages() {
        // Slots 33 and 29 sit in the bottom row on either side of the back button at 31; each
        // second button shows when there is no page to move to.
        setNextPageButton(33,
                MenuUtils.nextPageButton(),
                MenuUtils.fillerButton(Material.STAINED_GLASS_PANE, 7));
        setPreviousPageButton(29,
                MenuUtils.previousPageButton(),
                MenuUtils.fillerButton(Material.STAINED_GLASS_PANE, 7));
        // Left column 0, 9, 18, 27 and right column 8, 17, 26, 35 form the side border.
        addButton(
                MenuUtils.fillerButton(Material.STAINED_GLASS_PANE, 14),
                0, 9, 18, 27, 8, 17, 26, 35);
        // Top row 1 to 7 and the bottom row's gaps 28, 30, 32, 34; with the arrows, the back
        // button and the quest slots, each of the 36 slots is taken.
        addButton(
                MenuUtils.fillerButton(Material.STAINED_GLASS_PANE, 7),
                1, 2, 3, 4, 5, 6, 7, 28, 30, 32, 34);
        addButton(31, SimpleButton.create()
                .setClickEvent(event -> {
                    // With no parent set, the click does nothing but cancel.
                    getParentMenu().ifPresent(menu -> menu.openMenu((Player) event.getWhoClicked()));
                    event.setCancelled(true);
                })
                .setStack(() -> ItemBuilder.of(Material.BARRIER)
                        .displayName("&cНазад")
                        .build()));
        recalculatePages(shop.getRelatedQuests().stream()
                .map(quest -> SimpleButton.create()
                        .setStack(() -> {
                            // The level is checked first, so a quest above the user's level shows
                            // as a barrier even when the user already holds it.
                            int requiredLevel = quest.getConfig().getRequiredLevel();
                            if (user.getLevel() < requiredLevel) {
                                return ItemBuilder.of(Material.BARRIER)
                                        .displayName("&c" + quest.getConfig().getName())
                                        .lore("&7Требуемый уровень: &f" + requiredLevel)
                                        .build();
                            }
                            // Status and progress are read from the user's copy of the quest, not
                            // from the shop's quest object.
                            Quest taken = user.getQuests().getQuest(quest).orElse(null);
                            if (taken == null) {
                                return ItemBuilder.of(Material.BOOK)
                                        .displayName("&e" + quest.getConfig().getName())
                                        .lore("&7Нажмите, чтобы взять квест")
                                        .build();
                            }
                            // Completed quests show a bottle and running ones show paper; the lore
                            // counts completed sub roots, for example 2/5 when two of five are
                            // done.
                            return ItemBuilder.of(taken.getStatus() == QuestStatus.COMPLETED ? Material.EXP_BOTTLE : Material.PAPER)
                                    .displayName("&a" + quest.getConfig().getName())
                                    .lore("&7Выполнено: &f" + taken.getStatusCount(QuestStatus.COMPLETED) + "/" + taken.getSubRoots().size())
                                    .build();
                        })
                        .setClickEvent(event -> {
                            // Cancelled before the checks, so the icon stays in the menu even when
                            // the click is refused.
                            event.setCancelled(true);
                            // Same rule as the icon: a level below the requirement refuses the
                            // click.
                            if (user.getLevel() < quest.getConfig().getRequiredLevel()) {
                                user.sendMessage("Ваш уровень слишком мал для этого квеста.");
                                return;
                            }
                            // Adding only when the quest is absent keeps repeated clicks from
                            // adding it twice, and updateInfo runs only after something changed.
                            if (!user.getQuests().hasQuest(quest)) {
                                user.getQuests().addQuest(quest);
                                user.updateInfo();
                            }
                            QuestStatusMenu statusMenu = new QuestStatusMenu(shop, quest, user);
                            // The parent link gives the status menu a way back to this list, the
                            // same link this menu's own back button follows.
                            statusMenu.setParentMenu(this);
                            statusMenu.openMenu((Player) event.getWhoClicked());
                        }))
                .collect(Collectors.toList()));
    }
}
