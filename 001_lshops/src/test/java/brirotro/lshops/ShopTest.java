/*
 * Exercises the plug-in's shop, item, quest and placeholder objects and its list library on a
 * started server, fetching the plug-in by name for its Gson and its shop controller. Shops are
 * parsed from JSON and items differ only in stock count. This lets the tests show that item
 * matching ignores the count while updates swap the stored instance.
 */
package brirotro.lshops;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import brirotro.lshops.api.object.quest.QuestStatus;
import brirotro.lshops.library.commons.list.Lists;
import brirotro.lshops.library.commons.list.framed.ConcurrentFramedList;
import brirotro.lshops.library.commons.list.framed.FramedList;
import brirotro.lshops.library.commons.list.framed.SimpleFramedList;
import brirotro.lshops.object.MShop;
import brirotro.lshops.object.MShopItem;
import brirotro.lshops.object.quest.Quest;
import brirotro.lshops.object.quest.QuestStore;
import brirotro.lshops.papi.LeveledShopsExpansion;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** Shops, their items, quests, placeholders and the list library, as the plug-in's own objects. */
class ShopTest {
    private StandInServer server;
    private LeveledShopsPlugin plugin;

    @BeforeEach
    void start() {
        server = StandInServer.start();
        plugin = (LeveledShopsPlugin) Bukkit.getPluginManager().getPlugin("LeveledShops");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /** A buying-config item of 16 wheat: each call makes a new stack instance. */
    private static MShopItem wheat(int count) {
        // The count argument is the current stock; the stack is always 16 wheat, so two calls give
        // equal stacks that differ only in count.
        return new MShopItem("farm", true, count, new ItemStack(Material.WHEAT, 16));
    }

    /** A shop read in the form RedisShopController reads one in. */
    private MShop farm() {
        return plugin.getGson().fromJson("{\"rawName\":\"farm\",\"sellingItems\":[],\"buyingItems\":[]}", MShop.class);
    }

    // Shops

    @Test
    void shopItemsWithEqualStacksAreTheSameItem() {
        MShop shop = farm();
        shop.addBuyingItem(wheat(10));
        shop.addBuyingItem(wheat(10));
        shop.addSellingItem(wheat(10));
        shop.addSellingItem(wheat(10));
        // Adding an item whose stack equals one already listed keeps only one per list, and a
        // lookup with count 0 still finds it.
        assertEquals(1, shop.getBuyingItems().size());
        assertEquals(1, shop.getSellingItems().size());
        assertSame(shop.getBuyingItems().get(0), shop.foundSameBuying(wheat(0)).orElseThrow());

        MShopItem restocked = wheat(50);
        MShopItem resold = wheat(60);
        shop.updateBuyingItem(restocked);
        shop.updateSellingItem(resold);
        // Updating replaces the stored instance itself, not just its count.
        assertSame(restocked, shop.getBuyingItems().get(0));
        assertSame(resold, shop.getSellingItems().get(0));

        // With wheat named as registered on both sides, nothing is removed.
        shop.removeUnregisteredItems(List.of(wheat(0)), List.of(wheat(0)));
        assertEquals(List.of(resold), shop.getSellingItems());
        assertEquals(List.of(restocked), shop.getBuyingItems());
    }

    @Test
    void stockCountsFollowTheGivenAmountWithinZeroAndTheMaximum() {
        MShopItem empty = wheat(0);
        empty.setCurrentCount(5);
        assertEquals(5, empty.getCurrentCount());

        int max = empty.getConfig().getMaxCount();
        MShopItem nearlyFull = wheat(max - 10);
        // From max - 10, adding 20 would pass the maximum, so the count stays; adding 10 lands
        // exactly on it.
        nearlyFull.addCount(20);
        assertEquals(max - 10, nearlyFull.getCurrentCount());
        nearlyFull.addCount(10);
        assertEquals(max, nearlyFull.getCurrentCount());
        // Removing 6 from 5 would go below zero, so the count stays at 5.
        empty.removeCount(6);
        assertEquals(5, empty.getCurrentCount());

        MShop shop = farm();
        MShopItem refilled = wheat(max - 1);
        shop.addSellingItem(refilled);
        plugin.getShopController().registerShop(shop);
        // After 6000 ticks the registered shop has refilled its selling item from max - 1 to max.
        server.tick(6000);
        assertEquals(max, refilled.getCurrentCount());
    }

    // Quests

    @Test
    void theStatusOfAStoredQuestIsFoundWithTheQuestAdded() {
        Quest quest = new Quest("q1", "farm", new ArrayList<>());
        QuestStore store = new QuestStore();
        store.addQuest(quest);
        // The status is set on the instance the store returns and is read back through the quest
        // passed in.
        store.getQuest(quest).orElseThrow().setStatus(QuestStatus.COMPLETED);

        assertEquals(QuestStatus.COMPLETED, store.getStatus(quest));
    }

    // Placeholders

    @Test
    void aPlaceholderWithoutAPlayerGetsTheAnswerForNoUser() {
        LeveledShopsExpansion expansion = new LeveledShopsExpansion();
        // Steve joins but no user data is loaded for him, so this answer is the one given when
        // there is no user.
        String noUser = expansion.onRequest(server.join("Steve"), "level");

        assertEquals(noUser, expansion.onRequest(null, "level"));
    }

    // The list library

    @Test
    void framedListsEqualThemselvesAndTheirClonesWhichThenMoveAlone() {
        for (FramedList<String> list : List.<FramedList<String>>of(new SimpleFramedList<>(new String[]{"a", "b"}),
                new ConcurrentFramedList<>(new String[]{"a", "b"}))) {
            FramedList<String> copy = list.clone().orElseThrow();
            assertEquals(0, list.compareTo(list));
            assertEquals(0, list.compareTo(copy));

            // Moving and growing the clone must leave the original at index -1 with its two
            // elements, and the original then compares as 1 against the changed clone.
            copy.next();
            copy.addFrame("c");
            assertEquals(-1, list.currentIndex());
            assertEquals(List.of("a", "b"), list.getList());
            assertEquals(1, list.compareTo(copy));
        }
    }

    @Test
    void aListOfStringsBecomesAStringArray() {
        String[] names = Lists.ofList(List.of("a", "b"), String[]::new);

        assertArrayEquals(new String[]{"a", "b"}, names);
    }
}
