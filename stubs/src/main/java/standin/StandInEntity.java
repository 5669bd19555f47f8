// Stand-in for the server's living entities: a location, health and a name; players extend it.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class StandInEntity implements LivingEntity {
    private final EntityType type;
    private final UUID uniqueId;
    private final String name;
    private Location location;
    private double health = 20;
    private double maxHealth = 20;
    private boolean dead;
    private String customName;
    private Player killer;
    private Vector velocity = new Vector();
    private final Map<String, List<MetadataValue>> metadata = new ConcurrentHashMap<>();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();

    public StandInEntity(EntityType type, String name, UUID uniqueId, Location location) {
        this.type = type;
        this.name = name;
        this.uniqueId = uniqueId;
        this.location = location.clone();
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Always succeeds here, and no teleport event is fired; on the server, a dead entity or one
     * carrying passengers is not moved, and a player's teleport fires PlayerTeleportEvent.
     */
    @Override
    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    @Override
    public void remove() {
        dead = true;
    }

    @Override
    public String getCustomName() {
        return customName;
    }

    @Override
    public void setCustomName(String name) {
        customName = name;
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + "(" + health + ")");
        }
        this.health = health;
        // Reaching zero only marks the entity dead here; on the server, setting health to zero
        // also runs the entity's death and fires the death event.
        dead = health <= 0;
    }

    @Override
    public double getMaxHealth() {
        // Fixed at 20 here whatever the entity type; on the server it depends on the type and its
        // attributes.
        return maxHealth;
    }

    @Override
    public void damage(double amount) {
        damage(amount, null);
    }

    /** As the server does: fires the damage event first, and applies its damage unless a listener cancels it. */
    @Override
    public void damage(double amount, Entity source) {
        EntityDamageEvent event = source == null ? new EntityDamageEvent(this, DamageCause.CUSTOM, amount)
                : new EntityDamageByEntityEvent(source, this, DamageCause.ENTITY_ATTACK, amount);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        if (source instanceof Player) {
            killer = (Player) source;
        }
        // The final damage here is the amount given, because the event carries only base damage;
        // on the server, armor, resistance and invulnerability ticks can lower it.
        setHealth(Math.max(0, health - event.getFinalDamage()));
    }

    @Override
    public Player getKiller() {
        return dead ? killer : null;
    }

    /** The other entities of this world within x, y and z blocks of this one along each axis. */
    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity e : getWorld().getEntities()) {
            Location l = e.getLocation();
            if (e != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
                    && Math.abs(l.getZ() - location.getZ()) <= z) {
                nearby.add(e);
            }
        }
        return nearby;
    }

    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    @Override
    public Vector getVelocity() {
        return velocity.clone();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + type + " " + name + " at " + location.getBlockX() + ","
                + location.getBlockY() + "," + location.getBlockZ() + "}";
    }

    /** Values are kept under the key's text, as Bukkit's metadata store does, so a null key is "null". */
    @Override
    public void setMetadata(String key, MetadataValue value) {
        List<MetadataValue> values = metadata.computeIfAbsent(String.valueOf(key), k -> new ArrayList<>());
        synchronized (values) {
            values.removeIf(v -> v.getOwningPlugin() == value.getOwningPlugin());
            values.add(value);
        }
    }

    @Override
    public List<MetadataValue> getMetadata(String key) {
        List<MetadataValue> values = metadata.get(String.valueOf(key));
        if (values == null) {
            return new ArrayList<>();
        }
        synchronized (values) {
            return new ArrayList<>(values);
        }
    }

    @Override
    public boolean hasMetadata(String key) {
        return !getMetadata(key).isEmpty();
    }

    @Override
    public void removeMetadata(String key, Plugin owningPlugin) {
        List<MetadataValue> values = metadata.get(String.valueOf(key));
        if (values != null) {
            synchronized (values) {
                values.removeIf(v -> v.getOwningPlugin() == owningPlugin);
            }
        }
    }

    @Override
    public synchronized boolean addPotionEffect(PotionEffect effect) {
        // This always replaces an effect of the same type and returns true; Bukkit's unforced call
        // keeps an existing effect of that type and returns false. Effects here never run out.
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override
    public synchronized boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    @Override
    public synchronized PotionEffect getPotionEffect(PotionEffectType type) {
        return effects.get(type);
    }

    @Override
    public synchronized Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }
}
