// Stand-in for the server's player: messages, titles and action bars are printed as "[to NAME] text" and kept;
// permissions are granted by name, else as their plugin.yml default says (op when undeclared); the inventory
// views fire their open and close events.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.minecraft.server.v1_12_R1.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer extends StandInEntity implements Player, CraftPlayer {
    private final StandInServer server;
    private final StandInPlayerInventory inventory = new StandInPlayerInventory(this);
    private final InventoryView craftingView;
    private InventoryView openView;
    private EntityPlayer handle;
    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> permissions = new HashSet<>();
    private final Map<Statistic, Integer> statistics = new EnumMap<>(Statistic.class);
    private boolean op;
    private boolean online;
    private String displayName;
    private int foodLevel = 20;
    private int level;
    private float exp;

    public StandInPlayer(StandInServer server, String name, Location location) {
        super(EntityType.PLAYER, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)),
                location);
        this.server = server;
        this.displayName = name;
        this.craftingView = new StandInView(new StandInInventory(this, InventoryType.CRAFTING, 5, "Crafting"), this);
        this.openView = craftingView;
    }

    /** Everything sent to this player so far, as printed. */
    public List<String> getMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    /** Prints and keeps one line sent to this player. */
    public void receive(String text) {
        String line = "[to " + getName() + "] " + text;
        messages.add(text);
        System.out.println(line);
    }

    /** Grants a permission by name. */
    public void grant(String permission) {
        permissions.add(permission);
    }

    void setOnline(boolean online) {
        this.online = online;
    }


    /** The NMS side of this player (for CraftBukkit callers): packets sent to it reach this player. */
    @Override
    public EntityPlayer getHandle() {
        if (handle == null) {
            handle = new EntityPlayer(this);
        }
        return handle;
    }

    @Override
    public void sendMessage(String message) {
        receive(message);
    }

    @Override
    public void sendMessage(String[] lines) {
        for (String line : lines) {
            receive(line);
        }
    }

    @Override
    public void sendTitle(String title, String subtitle) {
        sendTitle(title, subtitle, 10, 70, 20);
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // The fade and stay times are ignored; the title is only printed and kept as a message.
        receive("[title] " + title + (subtitle == null || subtitle.isEmpty() ? "" : " | " + subtitle));
    }

    @Override
    public void sendActionBar(String message) {
        receive("[action bar] " + message);
    }

    @Override
    public void sendMessage(ChatMessageType position, BaseComponent... components) {
        String text = BaseComponent.toLegacyText(components);
        receive(position == ChatMessageType.ACTION_BAR ? "[action bar] " + text : text);
    }

    /** Printed on the console, as the sound the player hears; not kept with the messages. */
    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // The location, volume and pitch are ignored.
        System.out.println("[sound to " + getName() + "] " + sound);
    }

    @Override
    public boolean hasPermission(String name) {
        return permissions.contains(name) || server.hasByDefault(name, op);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    /** The player is sent the kick message, then quits. */
    @Override
    public void kickPlayer(String message) {
        receive("Kicked: " + message);
        server.quit(this);
    }

    @Override
    public void setOp(boolean value) {
        op = value;
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name == null ? getName() : name;
    }

    @Override
    public int getFoodLevel() {
        return foodLevel;
    }

    @Override
    public void setFoodLevel(int value) {
        foodLevel = value;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    /** Adds experience points; each full bar (7 + 2*level points below level 15, more above) is a level. */
    @Override
    public void giveExp(int amount) {
        // Only the level and bar progress change here; on the server, giving experience also
        // raises the player's total experience.
        exp += (float) amount / expToLevel();
        while (exp >= 1.0F) {
            exp = (exp - 1.0F) * expToLevel();
            level++;
            exp /= expToLevel();
        }
    }

    private int expToLevel() {
        return level >= 30 ? 112 + (level - 30) * 9 : level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2;
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    @Override
    public void chat(String msg) {
        if (msg.startsWith("/")) {
            performCommand(msg.substring(1));
        } else {
            // No chat or command-preprocess event is fired here; on the server, chat goes through
            // the player's connection, which fires those events before broadcasting or
            // dispatching.
            server.broadcastMessage("<" + displayName + "> " + msg);
        }
    }

    @Override
    public int getStatistic(Statistic statistic) {
        synchronized (statistics) {
            return statistics.getOrDefault(statistic, 0);
        }
    }

    @Override
    public void setStatistic(Statistic statistic, int newValue) {
        synchronized (statistics) {
            statistics.put(statistic, newValue);
        }
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView getOpenInventory() {
        return openView;
    }

    @Override
    public InventoryView openInventory(Inventory top) {
        if (openView != craftingView) {
            closeInventory();
        }
        InventoryView view = new StandInView(top, this);
        InventoryOpenEvent event = new InventoryOpenEvent(view);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return null;
        }
        openView = view;
        if (top instanceof StandInInventory) {
            ((StandInInventory) top).viewers.add(this);
        }
        System.out.println("[" + getName() + " opens] " + top);
        return view;
    }

    @Override
    public void closeInventory() {
        if (openView == craftingView) {
            return;
        }
        InventoryView view = openView;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
        if (view.getTopInventory() instanceof StandInInventory) {
            ((StandInInventory) view.getTopInventory()).viewers.remove(this);
        }
        if (openView == view) {
            openView = craftingView;
        }
    }
}
