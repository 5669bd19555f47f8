/*
 * Drives the simple and advanced menu classes on a fresh test server with one joined player per
 * test. The tests open menus, click raw slots and advance ticks, then read the player's open top
 * inventory. They check click cancelling, per-tick redraws and the thread those redraws run on,
 * paging with its end markers and its reset on reopen, and how a text layout maps characters to
 * slots.
 */
package brirotro.lshops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import brirotro.lshops.library.bukkit.menu.advanced.Menu;
import brirotro.lshops.library.bukkit.menu.advanced.MenuProvider;
import brirotro.lshops.library.bukkit.menu.advanced.item.MenuButton;
import brirotro.lshops.library.bukkit.menu.simple.SimpleMenu;
import brirotro.lshops.library.bukkit.menu.simple.button.SimpleButton;
import brirotro.lshops.library.bukkit.menu.simple.paged.SimplePagedMenu;
import brirotro.lshops.menu.config.resolver.LayoutHolder;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;

/** The simple menu framework every shop, quest and booster menu rests on, as the enabled plug-in drives it. */
class MenuTest {
    private StandInServer server;
    private StandInPlayer steve;

    @BeforeEach
    void start() {
        server = StandInServer.start();
        steve = server.join("Steve");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * A button that shows a plain stack of the material and whose click runs onClick; the event
     * itself is not used.
     */
    private static SimpleButton button(Material material, Runnable onClick) {
        return SimpleButton.create().setStack(() -> new ItemStack(material)).setClickEvent(e -> onClick.run());
    }

    @Test
    void aClickIsCancelledAndRunsOnlyTheButtonOfTheClickedMenuSlot() {
        List<String> clicks = new ArrayList<>();
        SimpleMenu menu = new SimpleMenu("&6Menu", 1) {
            @Override
            public void redraw() {
                // The only button sits at slot 0, so a click anywhere else must not reach it.
                addButton(0, button(Material.EMERALD, () -> clicks.add("emerald")));
            }
        };
        menu.openMenu(steve);
        // An item in the player's own hotbar gives the click at raw slot 36 something to hit.
        steve.getInventory().setItem(0, new ItemStack(Material.STONE));

        // raw slot 36 is the player's own hotbar slot 0, under the 9 menu slots and 27 storage slots
        assertTrue(server.click(steve, 36).isCancelled());
        assertTrue(clicks.isEmpty());
        // Even the button's own click comes back cancelled, so the emerald stays in the menu.
        assertTrue(server.click(steve, 0).isCancelled());
        assertEquals(List.of("emerald"), clicks);
        assertEquals(Material.EMERALD, menu.getInventory().getItem(0).getType());
    }

    @Test
    void anOpenMenuIsRedrawnEveryTick() {
        AtomicInteger amount = new AtomicInteger(1);
        SimpleMenu menu = new SimpleMenu("&6Menu", 1) {
            @Override
            public void redraw() {
                addButton(4, SimpleButton.create().setStack(() -> new ItemStack(Material.GOLD_NUGGET, amount.get())));
            }
        };
        menu.openMenu(steve);
        // Changed after opening, so the 5 can only show up through a later redraw.
        amount.set(5);
        // The new amount must be in the slot within two ticks.
        server.tick(2);
        assertEquals(5, menu.getInventory().getItem(4).getAmount());
    }

    @Test
    void theTimerRedrawsOnTheServerThread() {
        // A list that any thread can add to, so a redraw from another thread would still be
        // recorded and show up in the check.
        List<Thread> threads = new CopyOnWriteArrayList<>();
        new SimpleMenu("&6Menu", 1) {
            @Override
            public void redraw() {
                threads.add(Thread.currentThread());
            }
        }.openMenu(steve);
        server.tick(1);
        // Two redraws are expected, one on opening and one from the timer, both on the thread
        // running the test, which is the server thread here.
        assertEquals(List.of(Thread.currentThread(), Thread.currentThread()), threads);
    }

    @Test
    void theAdvancedProviderRedrawsOnTheServerThread() {
        // The advanced Menu is used with a MenuProvider, started here by hand for the enabled
        // plug-in.
        new MenuProvider((JavaPlugin) Bukkit.getPluginManager().getPlugin("LeveledShops")).onEnable();
        List<Thread> threads = new CopyOnWriteArrayList<>();
        new Menu("Menu", 9) {
            @Override
            public void redraw() {
                threads.add(Thread.currentThread());
                addButton(0, MenuButton.builder().stack(new ItemStack(Material.EMERALD)));
            }
        }.open(steve);
        server.tick(1);
        assertEquals(List.of(Thread.currentThread(), Thread.currentThread()), threads);
    }

    /** Three items a page in slots 0-2 of one row; previous at 7, next at 8, a barrier where there is none. */
    private SimplePagedMenu pagedMenu(SimpleButton filler, Material... materials) {
        // Each item is a button of its material whose click does nothing.
        List<SimpleButton> items = new ArrayList<>();
        for (Material material : materials) {
            items.add(button(material, () -> { }));
        }
        // Slots 0, 1 and 2 hold items, so five items make two pages: three items, then two items
        // plus the filler.
        return new SimplePagedMenu("&6Pages", 1, filler, 0, 1, 2) {
            @Override
            public void redrawPages() {
                // The second button takes the arrow's slot on a page with nothing beyond it, which
                // is where the tests expect a barrier.
                setNextPageButton(8, button(Material.ARROW, () -> { }), SimpleButton.create().setStack(() -> new ItemStack(Material.BARRIER)));
                setPreviousPageButton(7, button(Material.ARROW, () -> { }), SimpleButton.create().setStack(() -> new ItemStack(Material.BARRIER)));
                recalculatePages(new ArrayList<>(items));
            }
        };
    }

    @Test
    void pagingButtonsMoveBetweenPagesAndStopAtTheEnds() {
        pagedMenu(button(Material.GLASS, () -> { }), Material.DIAMOND, Material.EMERALD, Material.GOLD_INGOT, Material.IRON_INGOT, Material.PAPER)
                .openMenu(steve);
        Inventory page = steve.getOpenInventory().getTopInventory();
        // First page: diamond comes first and, with no page before it, a barrier sits at 7.
        assertEquals(Material.DIAMOND, page.getItem(0).getType());
        assertEquals(Material.BARRIER, page.getItem(7).getType());

        server.click(steve, 8);
        page = steve.getOpenInventory().getTopInventory();
        // Second page: iron and paper, the glass filler in the empty third slot, and a barrier at
        // 8 because this is the last page.
        assertEquals(Material.IRON_INGOT, page.getItem(0).getType());
        assertEquals(Material.PAPER, page.getItem(1).getType());
        assertEquals(Material.GLASS, page.getItem(2).getType());
        assertEquals(Material.BARRIER, page.getItem(8).getType());

        server.click(steve, 8);
        // Clicking next on the last page leaves the same inventory open.
        assertEquals(page, steve.getOpenInventory().getTopInventory());
        server.click(steve, 7);
        assertEquals(Material.DIAMOND, steve.getOpenInventory().getTopInventory().getItem(0).getType());
        // Slot 3 lies outside the item, arrow and filler slots, so it stays empty.
        assertNull(steve.getOpenInventory().getTopInventory().getItem(3));
    }

    @Test
    void aReopenedPagedMenuPagesOnFromTheFirstPage() {
        // Four items make two pages, and a null filler leaves the empty slots of the second page
        // bare.
        SimplePagedMenu menu = pagedMenu(null, Material.DIAMOND, Material.EMERALD, Material.GOLD_INGOT, Material.IRON_INGOT);
        menu.openMenu(steve);
        server.click(steve, 8);
        // The same menu object is closed, reopened and paged once more, and must again land on the
        // second page with iron in slot 0.
        steve.closeInventory();
        menu.openMenu(steve);
        server.click(steve, 8);
        assertEquals(Material.IRON_INGOT, steve.getOpenInventory().getTopInventory().getItem(0).getType());
    }

    @Test
    void aLayoutGivesEachCharacterOfARowItsOwnSlot() {
        // Rows are nine slots wide, so row 1 column 1 is slot 10 and column 7 is slot 16; '#'
        // fills nine plus seven slots, 16 in all.
        LayoutHolder layout = new LayoutHolder("Shop", List.of("#########", "#A#####B#"));
        assertEquals(Set.of(10), layout.charSlots('A'));
        assertEquals(Set.of(16), layout.charSlots('B'));
        assertEquals(16, layout.charSlots('#').size());
    }
}
