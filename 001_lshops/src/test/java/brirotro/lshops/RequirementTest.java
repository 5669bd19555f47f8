/*
 * Checks that enabling the plug-in registers each of five quest requirement listeners exactly
 * once, on the handler list of the event it counts. It then fires one of each event for a joined
 * player whose data was loaded by hand. A log handler on the plug-in's logger records every
 * message. The test passes only if no message reports an event that could not be passed, so a
 * requirement that throws on its own event fails it.
 */
package brirotro.lshops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import brirotro.lshops.object.MUser;
import brirotro.lshops.object.quest.QuestStore;
import brirotro.lshops.requirement.def.BreakBlockRequirement;
import brirotro.lshops.requirement.def.FishRequirement;
import brirotro.lshops.requirement.def.MilkRequirement;
import brirotro.lshops.requirement.def.MobKillRequirement;
import brirotro.lshops.requirement.def.ShearSheepRequirement;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInCow;
import standin.StandInEntity;
import standin.StandInItem;
import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInSheep;

/** The quest requirements: registered by the plug-in on enable, each on the event it counts. */
class RequirementTest {
    private StandInServer server;

    @BeforeEach
    void start() {
        server = StandInServer.start();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void eachRequirementHandlesItsEventForAJoinedPlayer() {
        // Each event's handler list is paired with the requirement class expected to listen on it;
        // the keys are distinct because each event type has its own static list.
        Map<HandlerList, Class<?>> listeners = Map.of(
                BlockBreakEvent.getHandlerList(), BreakBlockRequirement.class,
                PlayerFishEvent.getHandlerList(), FishRequirement.class,
                PlayerInteractEntityEvent.getHandlerList(), MilkRequirement.class,
                EntityDeathEvent.getHandlerList(), MobKillRequirement.class,
                PlayerShearEntityEvent.getHandlerList(), ShearSheepRequirement.class);
        // Listeners are counted by exact class, so a subclass would not count and a double
        // registration gives 2; the class's simple name labels a failing assertion.
        listeners.forEach((handlers, requirement) -> assertEquals(1, Arrays.stream(handlers.getRegisteredListeners())
                .filter(listener -> listener.getListener().getClass() == requirement).count(), requirement.getSimpleName()));

        StandInPlayer steve = server.join("Steve");
        // the player's data is not created on join (the storage stops at a hidden string): load it as the controller would
        LeveledShopsPlugin.getInstance().getUserController().loadUser(new MUser(steve.getUniqueId(), 1, 0, new QuestStore(), new ArrayList<>(), null));
        steve.getInventory().setItemInMainHand(new ItemStack(Material.BUCKET));
        // The zombie is damaged by Steve before it dies, so the death event below follows a hit
        // from the player.
        StandInEntity zombie = new StandInEntity(EntityType.ZOMBIE, "Zombie", UUID.randomUUID(), steve.getLocation());
        zombie.damage(100, steve);
        // a handler that throws is logged on the plug-in's logger as "Could not pass event ..."
        List<String> logged = new ArrayList<>();
        // The handler is attached before any event is fired, so every message logged during the
        // five calls is kept, in order.
        LeveledShopsPlugin.getInstance().getLogger().addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.getPluginManager().callEvent(new BlockBreakEvent(server.getWorld().getBlockAt(0, 64, 0), steve));
        Bukkit.getPluginManager().callEvent(new PlayerFishEvent(steve, new StandInItem(steve.getLocation(), new ItemStack(Material.DIAMOND)), PlayerFishEvent.State.CAUGHT_FISH));
        Bukkit.getPluginManager().callEvent(new PlayerInteractEntityEvent(steve, new StandInCow(steve.getLocation())));
        Bukkit.getPluginManager().callEvent(new EntityDeathEvent(zombie, new ArrayList<>()));
        Bukkit.getPluginManager().callEvent(new PlayerShearEntityEvent(steve, new StandInSheep(steve.getLocation())));
        // The logged messages become the failure text, which shows which handler failed.
        assertFalse(logged.stream().anyMatch(line -> line.contains("Could not pass event")), logged.toString());
    }
}
