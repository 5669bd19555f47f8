// Stand-in for the Bukkit API's MemorySection: nested maps addressed by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final Configuration root;
    private final String path;
    private final String fullPath;

    protected MemorySection() {
        if (!(this instanceof Configuration)) {
            throw new IllegalStateException("Cannot construct a root MemorySection when not a Configuration");
        }
        this.path = "";
        this.fullPath = "";
        this.root = (Configuration) this;
    }

    protected MemorySection(ConfigurationSection parent, String path) {
        this.path = path;
        this.root = parent.getRoot();
        this.fullPath = createPath(parent, path);
    }

    public static String createPath(ConfigurationSection section, String key) {
        String prefix = section.getCurrentPath();
        return prefix == null || prefix.isEmpty() ? key : prefix + "." + key;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> result = new LinkedHashSet<>();
        if (root instanceof MemoryConfiguration && ((MemoryConfiguration) root).options().copyDefaults()) {
            ConfigurationSection defSection = defaultSection();
            if (defSection != null && defSection != this) {
                result.addAll(defSection.getKeys(deep));
            }
        }
        collectKeys(this, result, deep, "");
        return result;
    }

    private static void collectKeys(MemorySection section, Set<String> out, boolean deep, String prefix) {
        for (Map.Entry<String, Object> e : section.map.entrySet()) {
            out.add(prefix + e.getKey());
            if (deep && e.getValue() instanceof MemorySection) {
                collectKeys((MemorySection) e.getValue(), out, true, prefix + e.getKey() + ".");
            }
        }
    }

    @Override
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (String key : getKeys(deep)) {
            result.put(key, get(key));
        }
        return result;
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public String getCurrentPath() {
        return fullPath;
    }

    @Override
    public String getName() {
        return path;
    }

    @Override
    public Configuration getRoot() {
        return root;
    }

    private ConfigurationSection defaultSection() {
        Configuration defaults = root.getDefaults();
        if (defaults == null) {
            return null;
        }
        if (fullPath.isEmpty()) {
            return defaults;
        }
        return defaults.isConfigurationSection(fullPath) ? defaults.getConfigurationSection(fullPath) : null;
    }

    @Override
    public Object get(String path) {
        return get(path, getDefault(path));
    }

    private Object getDefault(String path) {
        Configuration defaults = root.getDefaults();
        return defaults == null || defaults == root ? null : defaults.get(createPath(this, path));
    }

    @Override
    public Object get(String path, Object def) {
        if (path == null) {
            throw new IllegalArgumentException("Path cannot be null");
        }
        if (path.isEmpty()) {
            return this;
        }
        MemorySection section = this;
        int i1 = -1;
        int i2;
        while ((i1 = path.indexOf('.', i2 = i1 + 1)) != -1) {
            Object next = section.map.get(path.substring(i2, i1));
            if (!(next instanceof MemorySection)) {
                return def;
            }
            section = (MemorySection) next;
        }
        Object value = section.map.get(path.substring(i2));
        return value == null ? def : value;
    }

    @Override
    public void set(String path, Object value) {
        // A null or empty path is not rejected here, unlike Bukkit, which throws
        // IllegalArgumentException. Here a null path fails with a NullPointerException, and an
        // empty path stores the value under an empty key.
        MemorySection section = this;
        int i1 = -1;
        int i2;
        while ((i1 = path.indexOf('.', i2 = i1 + 1)) != -1) {
            String node = path.substring(i2, i1);
            Object next = section.map.get(node);
            if (!(next instanceof MemorySection)) {
                if (value == null) {
                    return;
                }
                next = section.createSection(node);
            }
            section = (MemorySection) next;
        }
        String key = path.substring(i2);
        if (value == null) {
            section.map.remove(key);
        } else if (value instanceof Map) {
            // A Map value becomes a nested section here, with its entries copied in, whereas
            // Bukkit's set stores the map itself as the value.
            section.createSection(key, (Map<?, ?>) value);
        } else {
            section.map.put(key, value);
        }
    }

    @Override
    public ConfigurationSection createSection(String path) {
        // An empty path is not rejected here, unlike Bukkit, which throws
        // IllegalArgumentException; here it creates a child section whose name is the empty
        // string.
        int dot = path.lastIndexOf('.');
        if (dot >= 0) {
            ConfigurationSection owner = getConfigurationSection(path.substring(0, dot));
            if (owner == null) {
                owner = createSection(path.substring(0, dot));
            }
            return owner.createSection(path.substring(dot + 1));
        }
        MemorySection section = new MemorySection(this, path);
        map.put(path, section);
        return section;
    }

    @Override
    public ConfigurationSection createSection(String path, Map<?, ?> values) {
        ConfigurationSection section = createSection(path);
        for (Map.Entry<?, ?> e : values.entrySet()) {
            if (e.getValue() instanceof Map) {
                section.createSection(String.valueOf(e.getKey()), (Map<?, ?>) e.getValue());
            } else {
                section.set(String.valueOf(e.getKey()), e.getValue());
            }
        }
        return section;
    }

    @Override
    public String getString(String path) {
        Object def = getDefault(path);
        return getString(path, def != null ? def.toString() : null);
    }

    @Override
    public String getString(String path, String def) {
        Object val = get(path, def);
        return val != null ? val.toString() : def;
    }

    @Override
    public int getInt(String path) {
        Object def = getDefault(path);
        return getInt(path, def instanceof Number ? ((Number) def).intValue() : 0);
    }

    @Override
    public int getInt(String path, int def) {
        Object val = get(path, def);
        if (val instanceof Number) {
            return ((Number) val).intValue();
        }
        // A String value is parsed here, so "12" gives 12, whereas Bukkit's getInt returns the
        // default for any value that is not a Number.
        try {
            return val instanceof String ? Integer.parseInt((String) val) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @Override
    public boolean isInt(String path) {
        return get(path) instanceof Integer;
    }

    @Override
    public boolean getBoolean(String path) {
        Object def = getDefault(path);
        return getBoolean(path, def instanceof Boolean && (Boolean) def);
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        Object val = get(path, def);
        return val instanceof Boolean ? (Boolean) val : def;
    }

    @Override
    public double getDouble(String path) {
        Object def = getDefault(path);
        return getDouble(path, def instanceof Number ? ((Number) def).doubleValue() : 0);
    }

    @Override
    public double getDouble(String path, double def) {
        Object val = get(path, def);
        if (val instanceof Number) {
            return ((Number) val).doubleValue();
        }
        // As in getInt, a String value is parsed here, where Bukkit returns the default.
        try {
            return val instanceof String ? Double.parseDouble((String) val) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @Override
    public long getLong(String path) {
        Object def = getDefault(path);
        return getLong(path, def instanceof Number ? ((Number) def).longValue() : 0);
    }

    @Override
    public long getLong(String path, long def) {
        Object val = get(path, def);
        if (val instanceof Number) {
            return ((Number) val).longValue();
        }
        // As in getInt, a String value is parsed here, where Bukkit returns the default.
        try {
            return val instanceof String ? Long.parseLong((String) val) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @Override
    public List<?> getList(String path) {
        Object def = getDefault(path);
        return getList(path, def instanceof List ? (List<?>) def : null);
    }

    @Override
    public List<?> getList(String path, List<?> def) {
        Object val = get(path, def);
        return val instanceof List ? (List<?>) val : def;
    }

    @Override
    public List<String> getStringList(String path) {
        List<?> list = getList(path);
        List<String> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (Object o : list) {
            if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
                result.add(String.valueOf(o));
            }
        }
        return result;
    }

    @Override
    public List<Integer> getIntegerList(String path) {
        List<?> list = getList(path);
        List<Integer> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        // Character entries are dropped here, whereas Bukkit's getIntegerList adds their char
        // code.
        for (Object o : list) {
            if (o instanceof Number) {
                result.add(((Number) o).intValue());
            } else if (o instanceof String) {
                try {
                    result.add(Integer.valueOf((String) o));
                } catch (NumberFormatException ignored) {
                    // skipped, as in Bukkit
                }
            }
        }
        return result;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object val = get(path, null);
        if (val != null) {
            return val instanceof ConfigurationSection ? (ConfigurationSection) val : null;
        }
        val = get(path, getDefault(path));
        return val instanceof ConfigurationSection ? createSection(path) : null;
    }

    @Override
    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    @Override
    public void addDefault(String path, Object value) {
        Configuration root = getRoot();
        if (root == this) {
            throw new UnsupportedOperationException("Unsupported addDefault(String, Object) implementation");
        }
        root.addDefault(createPath(this, path), value);
    }

    /** The section as nested plain maps, for saving. */
    public Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            out.put(e.getKey(), e.getValue() instanceof MemorySection ? ((MemorySection) e.getValue()).toMap() : e.getValue());
        }
        return out;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[path='" + fullPath + "', root='" + root.getClass().getSimpleName() + "']";
    }
}
