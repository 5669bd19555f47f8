// Stand-in for Citizens' TraitFactory: the registered trait classes by name; creates their instances.
package net.citizensnpcs.api.trait;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TraitFactory {
    private final Map<String, TraitInfo> registered = new ConcurrentHashMap<>();

    public void registerTrait(TraitInfo info) {
        registered.put(info.getTraitName().toLowerCase(), info);
    }

    /** A new instance of a registered trait class, null when the class is not registered. */
    public <T extends Trait> T getTrait(Class<T> clazz) {
        if (registered.values().stream().noneMatch(info -> info.getTraitClass() == clazz)) {
            return null;
        }
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create trait " + clazz.getName(), e);
        }
    }
}
