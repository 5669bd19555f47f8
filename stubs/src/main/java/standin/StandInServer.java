// Stand-in for the Minecraft server (the Bukkit host): one default world, players, a console, commands from
// plugin.yml, a tick-driven scheduler and every plug-in found on the class path. Nothing ticks by itself:
// tick(n) advances time.
package standin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server {
    private static final Logger LOG = Logger.getLogger("Server");
    private static boolean hooked;

    /** The plug-ins the server provides itself, as plugin.yml texts: Vault, PlaceholderAPI, WorldEdit, Citizens. */
    private static final String[] BUILT_IN = {
        "name: Vault\nmain: net.milkbowl.vault.Vault\nversion: stand-in\n",
        "name: PlaceholderAPI\nmain: me.clip.placeholderapi.PlaceholderAPIPlugin\nversion: stand-in\n",
        "name: WorldEdit\nmain: com.sk89q.worldedit.bukkit.WorldEditPlugin\nversion: stand-in\n",
        "name: Citizens\nmain: net.citizensnpcs.Citizens\nversion: stand-in\n",
    };

    private final Thread primaryThread = Thread.currentThread();
    private final StandInWorld world = new StandInWorld(this, "world");
    private final StandInScheduler scheduler = new StandInScheduler();
    private final StandInServices services = new StandInServices();
    private final StandInConsole console = new StandInConsole(this);
    private final StandInPluginManager pluginManager;
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<StandInPlayer> online = new ArrayList<>();
    private final SimpleCommandMap commandMap = new SimpleCommandMap();
    private final Map<String, Command> commands = commandMap.getKnownCommands();
    private final Map<String, String> permissionDefaults = new java.util.concurrent.ConcurrentHashMap<>();
    private final List<String> consoleLines = Collections.synchronizedList(new ArrayList<>());
    private boolean running;

    private StandInServer(File root) {
        pluginManager = new StandInPluginManager(this, new File(root, "plugins"));
    }

    /**
     * Boots the server: the data folders lie under the folder of the system property standin.root (run by
     * default); loads every plug-in on the class path and enables them, then prints which were enabled.
     */
    public static synchronized StandInServer start() {
        setUpLogging();
        StandInServer server = new StandInServer(new File(System.getProperty("standin.root", "run")));
        Bukkit.setServer(server);
        server.running = true;
        try {
            for (String yml : BUILT_IN) {
                server.pluginManager.loadBuiltIn(yml);
            }
            server.pluginManager.loadAll(StandInServer.class.getClassLoader());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.pluginManager.enableAll();
        server.printConsole("Enabled: " + String.join(", ", server.pluginManager.getEnabledNames()));
        if (!hooked) {
            hooked = true;
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                if (Bukkit.getServer() instanceof StandInServer) {
                    ((StandInServer) Bukkit.getServer()).stop();
                }
            }));
        }
        return server;
    }

    /** Disables every plug-in, in the reverse of the order they were enabled in, and stops the scheduler. */
    public synchronized void stop() {
        if (!running) {
            return;
        }
        running = false;
        for (StandInPlayer player : new ArrayList<>(online)) {
            quit(player);
        }
        pluginManager.disableAll();
        scheduler.shutdown();
        printConsole("Server stopped");
    }

    private static void setUpLogging() {
        Logger root = Logger.getLogger("");
        for (Handler h : root.getHandlers()) {
            root.removeHandler(h);
        }
        ConsoleHandler handler = new ConsoleHandler() {
            {
                setOutputStream(System.out);
            }
        };
        handler.setFormatter(new Formatter() {
            @Override
            public String format(LogRecord r) {
                String name = r.getLoggerName() == null || r.getLoggerName().isEmpty() ? "" : "[" + r.getLoggerName() + "] ";
                StringBuilder b = new StringBuilder("[" + r.getLevel() + "] " + name + formatMessage(r) + "\n");
                if (r.getThrown() != null) {
                    java.io.StringWriter w = new java.io.StringWriter();
                    r.getThrown().printStackTrace(new java.io.PrintWriter(w));
                    b.append(w);
                }
                return b.toString();
            }
        });
        root.addHandler(handler);
    }

    /** Prints a line on the console and keeps it. */
    public void printConsole(String line) {
        consoleLines.add(line);
        System.out.println(line);
    }

    /** Every line printed on the console so far (messages sent to the console sender among them). */
    public List<String> getConsoleLines() {
        synchronized (consoleLines) {
            return new ArrayList<>(consoleLines);
        }
    }

    /** Advances the server n ticks; each counts PLAY_ONE_TICK for the online players and runs the due tasks. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            for (StandInPlayer player : getOnlinePlayers()) {
                player.setStatistic(Statistic.PLAY_ONE_TICK, player.getStatistic(Statistic.PLAY_ONE_TICK) + 1);
            }
            scheduler.tick();
        }
    }

    /** A player joins at the world's spawn: the login event, then the join event. */
    public StandInPlayer join(String name) {
        StandInPlayer player;
        synchronized (this) {
            player = players.get(name.toLowerCase(Locale.ROOT));
            if (player == null) {
                player = new StandInPlayer(this, name, world.getSpawnLocation());
                players.put(name.toLowerCase(Locale.ROOT), player);
            }
            if (player.isOnline()) {
                return player;
            }
        }
        preLogin(player);
        pluginManager.callEvent(new PlayerLoginEvent(player, "localhost"));
        synchronized (this) {
            online.add(player);
        }
        player.setOnline(true);
        PlayerJoinEvent join = new PlayerJoinEvent(player, "\u00A7e" + name + " joined the game");
        pluginManager.callEvent(join);
        if (join.getJoinMessage() != null) {
            printConsole(join.getJoinMessage());
        }
        return player;
    }

    /** The pre-login event, called off the main thread as on a server; join waits for it. */
    private void preLogin(StandInPlayer player) {
        AsyncPlayerPreLoginEvent event = new AsyncPlayerPreLoginEvent(player.getName(),
                java.net.InetAddress.getLoopbackAddress(), player.getUniqueId());
        Thread thread = new Thread(() -> pluginManager.callEvent(event), "standin-async-prelogin");
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A player leaves: the quit event, then their open inventory is closed. */
    public void quit(Player player) {
        if (!player.isOnline()) {
            return;
        }
        PlayerQuitEvent quit = new PlayerQuitEvent(player, "\u00A7e" + player.getName() + " left the game");
        pluginManager.callEvent(quit);
        if (quit.getQuitMessage() != null) {
            printConsole(quit.getQuitMessage());
        }
        player.closeInventory();
        synchronized (this) {
            online.remove(player);
        }
        ((StandInPlayer) player).setOnline(false);
    }

    /** A left click on a raw slot of the player's open view (-999 outside the window). */
    public InventoryClickEvent click(Player player, int rawSlot) {
        return click(player, rawSlot, ClickType.LEFT);
    }

    /**
     * A click on a raw slot of the player's open view: builds the InventoryClickEvent and calls it. When no
     * listener cancels it, the clicked item is picked up onto the cursor, as on a server.
     */
    public InventoryClickEvent click(Player player, int rawSlot, ClickType type) {
        InventoryView view = player.getOpenInventory();
        int top = view.getTopInventory().getSize();
        InventoryType.SlotType slotType = rawSlot == InventoryView.OUTSIDE ? InventoryType.SlotType.OUTSIDE
                : rawSlot >= top + 27 ? InventoryType.SlotType.QUICKBAR : InventoryType.SlotType.CONTAINER;
        ItemStack current = rawSlot == InventoryView.OUTSIDE ? null : view.getItem(rawSlot);
        InventoryClickEvent event = new InventoryClickEvent(view, slotType, rawSlot, type,
                current == null ? InventoryAction.NOTHING : InventoryAction.PICKUP_ALL);
        pluginManager.callEvent(event);
        if (!event.isCancelled() && current != null && view.getItem(rawSlot) == current) {
            view.setItem(rawSlot, null);
            event.setCursor(current);
        }
        return event;
    }

    /** Whether a player who was not granted the permission has it: its plugin.yml default, op if undeclared. */
    boolean hasByDefault(String permission, boolean op) {
        switch (permissionDefaults.getOrDefault(permission, "op").toLowerCase(Locale.ROOT)) {
            case "true":
                return true;
            case "false":
                return false;
            case "not op":
            case "notop":
            case "!op":
                return !op;
            default:
                return op;
        }
    }

    void registerCommands(JavaPlugin plugin) {
        permissionDefaults.putAll(plugin.getDescription().getPermissionDefaults());
        for (Map.Entry<String, Map<String, Object>> e : plugin.getDescription().getCommands().entrySet()) {
            Map<String, Object> spec = e.getValue();
            PluginCommand command = new PluginCommand(e.getKey(), plugin);
            Object aliases = spec.get("aliases");
            List<String> names = new ArrayList<>();
            if (aliases instanceof List) {
                for (Object a : (List<?>) aliases) {
                    names.add(String.valueOf(a));
                }
            } else if (aliases != null) {
                names.add(String.valueOf(aliases));
            }
            command.setAliases(names);
            command.setUsage(spec.get("usage") == null ? null : String.valueOf(spec.get("usage")));
            command.setPermission(spec.get("permission") == null ? null : String.valueOf(spec.get("permission")));
            if (spec.get("permission-message") != null) {
                command.setPermissionMessage(String.valueOf(spec.get("permission-message")));
            }
            register(plugin.getName(), command);
        }
    }

    /** Adds a command under its name, its aliases and the owner-prefixed forms; the first owner keeps a name. */
    public void register(String owner, Command command) {
        commandMap.register(owner, command);
    }

    /** The server's command map (command frameworks register into it, as on CraftBukkit). */
    public SimpleCommandMap getCommandMap() {
        return commandMap;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        Command command = commands.get(name.toLowerCase(Locale.ROOT));
        return command instanceof PluginCommand ? (PluginCommand) command : null;
    }

    /**
     * Runs a command line as the sender. A line that no plug-in registers is printed on the console as unknown.
     */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String line = commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
        String[] parts = line.split(" ");
        if (parts.length == 0) {
            return false;
        }
        Command command = commands.get(parts[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            printConsole("Unknown command from " + sender.getName() + ": /" + line);
            if (sender instanceof Player) {
                sender.sendMessage("Unknown command. Type \"/help\" for help.");
            }
            return false;
        }
        String[] args = new String[parts.length - 1];
        System.arraycopy(parts, 1, args, 0, args.length);
        try {
            command.execute(sender, parts[0], args);
        } catch (Throwable t) {
            LOG.log(Level.SEVERE, "Unhandled exception executing '/" + line + "' for " + sender.getName(), t);
            sender.sendMessage("\u00A7cAn internal error occurred while attempting to perform this command");
            return false;
        }
        return true;
    }

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getVersion() {
        return "stand-in (MC: 1.12.2)";
    }

    @Override
    public String getBukkitVersion() {
        return "1.12.2-R0.1-SNAPSHOT";
    }

    @Override
    public Logger getLogger() {
        return LOG;
    }

    @Override
    public synchronized Collection<StandInPlayer> getOnlinePlayers() {
        return Collections.unmodifiableList(new ArrayList<>(online));
    }

    /** The online player of that name, else the one whose name starts with it most closely. */
    @Override
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        if (found != null) {
            return found;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        int delta = Integer.MAX_VALUE;
        for (Player p : getOnlinePlayers()) {
            if (p.getName().toLowerCase(Locale.ROOT).startsWith(lower)) {
                int d = p.getName().length() - lower.length();
                if (d < delta) {
                    found = p;
                    delta = d;
                }
            }
        }
        return found;
    }

    @Override
    public Player getPlayerExact(String name) {
        for (Player p : getOnlinePlayers()) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    @Override
    public Player getPlayer(UUID id) {
        for (Player p : getOnlinePlayers()) {
            if (p.getUniqueId().equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The player of that name, online or not; one who never joined is created offline. */
    @Override
    public synchronized OfflinePlayer getOfflinePlayer(String name) {
        return players.computeIfAbsent(name.toLowerCase(Locale.ROOT),
                k -> new StandInPlayer(this, name, world.getSpawnLocation()));
    }

    @Override
    public synchronized OfflinePlayer getOfflinePlayer(UUID id) {
        for (StandInPlayer p : players.values()) {
            if (p.getUniqueId().equals(id)) {
                return p;
            }
        }
        return null;
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public StandInServices getServicesManager() {
        return services;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public int broadcastMessage(String message) {
        int count = 0;
        for (Player p : getOnlinePlayers()) {
            p.sendMessage(message);
            count++;
        }
        console.sendMessage(message);
        return count;
    }

    @Override
    public List<World> getWorlds() {
        return List.of(world);
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    /** The default world. */
    public StandInWorld getWorld() {
        return world;
    }

    /** A point of the default world. */
    public Location location(double x, double y, double z) {
        return new Location(world, x, y, z);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size) {
        return createInventory(owner, size, "Chest");
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size % 9 != 0) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9!");
        }
        return new StandInInventory(owner, InventoryType.CHEST, size, title);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        return new StandInInventory(owner, type, type.getDefaultSize(), title);
    }

    @Override
    public boolean isPrimaryThread() {
        return Thread.currentThread() == primaryThread || !Thread.currentThread().getName().startsWith("standin-async");
    }
}
