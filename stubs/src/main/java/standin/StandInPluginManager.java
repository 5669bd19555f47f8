// Stand-in for the server's plug-in manager and loader: every plugin.yml on the class path is a plug-in, created
// from its main class with its own data folder and resources; listeners are found by their @EventHandler methods.
package standin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInPluginManager implements PluginManager, PluginLoader {
    private static final Logger LOG = Logger.getLogger("Server");
    private final StandInServer server;
    private final File pluginsFolder;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<JavaPlugin> enableOrder = new ArrayList<>();

    StandInPluginManager(StandInServer server, File pluginsFolder) {
        this.server = server;
        this.pluginsFolder = pluginsFolder;
    }

    /** Loads a plug-in that the server provides itself, described by the given plugin.yml text. */
    void loadBuiltIn(String pluginYml) {
        load(new PluginDescriptionFile(new ByteArrayInputStream(pluginYml.getBytes(StandardCharsets.UTF_8))), null);
    }

    /** Loads every plugin.yml that the class loader finds; each one's jar (or folder) holds its resources. */
    void loadAll(ClassLoader loader) throws IOException {
        Enumeration<URL> ymls = loader.getResources("plugin.yml");
        while (ymls.hasMoreElements()) {
            URL yml = ymls.nextElement();
            try (InputStream in = yml.openStream()) {
                load(new PluginDescriptionFile(in), new URL(yml, "."));
            }
        }
    }

    private void load(PluginDescriptionFile description, URL resourceBase) {
        try {
            // All plug-ins share this class loader here; on the server, each plug-in jar gets its
            // own class loader.
            Class<?> main = Class.forName(description.getMain(), true, StandInPluginManager.class.getClassLoader());
            JavaPlugin.pending = new Object[] {description, new File(pluginsFolder, description.getName()), resourceBase};
            JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
            plugins.put(description.getName(), plugin);
            server.registerCommands(plugin);
            plugin.onLoad();
        } catch (Throwable t) {
            LOG.log(Level.SEVERE, "Could not load plug-in " + description.getName(), t);
        } finally {
            JavaPlugin.pending = null;
        }
    }

    /** Enables every loaded plug-in, each after those it depends or soft-depends on. */
    void enableAll() {
        for (JavaPlugin plugin : new ArrayList<>(plugins.values())) {
            enableWithDependencies(plugin, new ArrayList<>());
        }
    }

    private void enableWithDependencies(JavaPlugin plugin, List<JavaPlugin> path) {
        // A dependency cycle is only cut here, so the plug-ins in it still enable; the server
        // refuses to load plug-ins in a circular dependency.
        if (plugin.isEnabled() || path.contains(plugin) || !plugins.containsValue(plugin)) {
            return;
        }
        path.add(plugin);
        PluginDescriptionFile d = plugin.getDescription();
        for (String name : d.getDepend()) {
            // Here the plug-in has already run onLoad when a missing dependency is found; the
            // server checks dependencies before loading it.
            if (plugins.get(name) == null) {
                LOG.severe("Could not enable " + d.getFullName() + ": unknown dependency " + name);
                plugins.remove(d.getName());
                return;
            }
            enableWithDependencies(plugins.get(name), path);
        }
        // Only depend and softdepend set the order here; the server also honours loadbefore.
        for (String name : d.getSoftDepend()) {
            if (plugins.get(name) != null) {
                enableWithDependencies(plugins.get(name), path);
            }
        }
        enablePlugin(plugin);
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            return;
        }
        LOG.info("Enabling " + plugin.getDescription().getFullName());
        // No PluginEnableEvent is fired here; the server fires one after the plug-in is enabled.
        try {
            ((JavaPlugin) plugin).setEnabled(true);
            enableOrder.add((JavaPlugin) plugin);
        } catch (Throwable t) {
            LOG.log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName(), t);
            disablePlugin(plugin);
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            LOG.info("Disabling " + plugin.getDescription().getFullName());
            callEvent(new PluginDisableEvent(plugin));
            try {
                ((JavaPlugin) plugin).setEnabled(false);
            } catch (Throwable t) {
                LOG.log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName(), t);
            }
        }
        enableOrder.remove(plugin);
        server.getScheduler().cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);
    }

    /** Disables the plug-ins in the reverse of the order they were enabled in. */
    void disableAll() {
        List<JavaPlugin> order = new ArrayList<>(enableOrder);
        Collections.reverse(order);
        for (JavaPlugin plugin : order) {
            disablePlugin(plugin);
        }
    }

    /** The names of the enabled plug-ins, in the order they were enabled. */
    public List<String> getEnabledNames() {
        List<String> names = new ArrayList<>();
        for (JavaPlugin plugin : enableOrder) {
            names.add(plugin.getName());
        }
        return names;
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) {
            // Bukkit throws IllegalPluginAccessException here.
            throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        }
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                EventHandler handler = method.getAnnotation(EventHandler.class);
                if (handler == null || method.isBridge() || method.isSynthetic() || method.getParameterCount() != 1
                        || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                    continue;
                }
                Class<?> eventClass = method.getParameterTypes()[0];
                handlerListOf(eventClass).register(new RegisteredListener(listener, method, eventClass,
                        handler.priority(), plugin, handler.ignoreCancelled()));
            }
        }
    }

    /** The HandlerList that an event class or its nearest superclass declares with getHandlerList(). */
    private static HandlerList handlerListOf(Class<?> eventClass) {
        for (Class<?> c = eventClass; c != null && Event.class.isAssignableFrom(c); c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("getHandlerList");
                m.setAccessible(true);
                return (HandlerList) m.invoke(null);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("Unable to find handler list for event " + eventClass.getName()
                + ". Static getHandlerList method required!");
    }

    @Override
    public void callEvent(Event event) {
        // There is no thread check here; the server refuses an asynchronous event fired from the
        // main thread.
        for (RegisteredListener registration : event.getHandlers().getRegisteredListeners()) {
            if (registration.getPlugin().isEnabled()) {
                registration.callEvent(event);
            }
        }
    }
}
