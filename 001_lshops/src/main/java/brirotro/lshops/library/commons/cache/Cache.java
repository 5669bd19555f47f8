/*
 * Keeps key-value pairs in a map, each with an absolute expiry time in milliseconds, and purges
 * expired pairs lazily at the start of contains, put, putIfAbsent and get rather than on a timer.
 * A Builder collects the expiry length, the map choice, a removal callback and a predicate that
 * can keep expired pairs alive. build hands the builder to the package-private constructor, which
 * copies these settings once. Optionally, reads push an entry's expiry forward so that keys read
 * often stay cached.
 */
package brirotro.lshops.library.commons.cache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

import brirotro.lshops.library.commons.utils.Pair;

public class Cache<K, V> {
    private final BiConsumer<K, V> afterRemoving;
    private final BiPredicate<K, V> cancelRemovingIf;
    private final boolean dropExpireAfterAccess;
    private final long expireTime;

    /**
     * Each value is stored with its deadline as the first element of the pair: the time of the put
     * or last access plus expireTime.
     */
    private final Map<K, Pair<Long, V>> data;

    Cache(Builder<K, V> builder) {
        // A concurrencyLevel of 0, the builder default, gives a plain HashMap; any other value,
        // negatives included, selects a ConcurrentHashMap, and the number is not otherwise used.
        if (builder.concurrencyLevel == 0) {
            this.data = new HashMap<>();
        } else {
            this.data = new ConcurrentHashMap<>();
        }

        this.afterRemoving = builder.afterRemoving;
        this.cancelRemovingIf = builder.cancelRemovingIf;
        this.dropExpireAfterAccess = builder.dropExpireAfterAccess;
        this.expireTime = builder.expireTime;
    }


    /**
     * Clear all values and remove them from the cache.
     */
    public void clear() {
        // Removes entries one at a time through the iterator so that afterRemoving fires for every
        // pair, expired or not; cancelRemovingIf is not consulted here.
        final Iterator<Map.Entry<K, Pair<Long, V>>> iterator = data.entrySet().iterator();

        while (iterator.hasNext()) {
            final Map.Entry<K, Pair<Long, V>> entry = iterator.next();
            final K key = entry.getKey();
            final V value = entry.getValue().getSecond();

            iterator.remove();

            this.afterRemoving.accept(key, value);
        }
    }

    /**
     * Checks presence without purging first, so a key past its deadline still counts until another
     * call runs invalidateData; contains purges first.
     */
    public boolean has(K key) {
        return this.data.containsKey(key);
    }


    public boolean contains(K key) {
        invalidateData();
        return this.data.containsKey(key);
    }


    public void put(K key, V value) {
        invalidateData();

        // The deadline is absolute: with the default expireTime of 600000 ms and a put at time
        // 1000, the entry is due at 601000. A put on an existing key replaces its value and resets
        // its deadline.
        this.data.put(key, Pair.of(System.currentTimeMillis() + this.expireTime, value));
    }


    public void putIfAbsent(K key, V value) {
        invalidateData();

        this.data.putIfAbsent(key, Pair.of(System.currentTimeMillis() + this.expireTime, value));
    }


    public Optional<V> get(K key) {
        final Pair<Long, V> entry = _get(key);
        // Missing or purged keys and keys stored with a null value both yield an empty Optional.
        if (entry == null) {
            return Optional.empty();
        }
        return Optional.ofNullable(entry.getSecond());
    }


    private Pair<Long, V> _get(K key) {
        invalidateData();

        // With access-based expiry, reading an existing key moves its deadline to now plus
        // expireTime on the stored pair and on the copy swapped in; replace swaps only if the key
        // still maps to an equal pair.
        if (this.dropExpireAfterAccess) {
            final Pair<Long, V> entry = this.data.get(key);

            if (entry != null) {
                entry.setFirst(System.currentTimeMillis() + this.expireTime);

                final Pair<Long, V> newEntry = entry.clone()
                        .orElse(Pair.of(System.currentTimeMillis() + this.expireTime, null));

                this.data.replace(key, entry, newEntry);
            }
        }

        return this.data.get(key);
    }


    /**
     * Removes expired entries, unless cancelRemovingIf keeps them, and notifies afterRemoving.
     */
    private void invalidateData() {
        final Iterator<Map.Entry<K, Pair<Long, V>>> iterator = data.entrySet().iterator();

        while (iterator.hasNext()) {
            final Map.Entry<K, Pair<Long, V>> entry = iterator.next();
            final K key = entry.getKey();
            final V value = entry.getValue().getSecond();
            final long expire = entry.getValue().getFirst();

            // The clock is read per entry, so an entry with deadline 601000 is due from time
            // 601000 onward; an entry kept by cancelRemovingIf stays and is tested again on every
            // later purge.
            if ((System.currentTimeMillis() >= expire) && !this.cancelRemovingIf.test(key, value)) {
                iterator.remove();

                this.afterRemoving.accept(key, value);
            }
        }
    }


    public void wipeData() {
        // Empties the map directly, so unlike clear, neither afterRemoving nor cancelRemovingIf
        // runs.
        data.clear();
    }


    public static <K, V> Builder<K, V> builder() {
        return new Builder<>();
    }


    public static class Builder<K, V> {
        private BiConsumer<K, V> afterRemoving = (k, v) -> {
        };
        private BiPredicate<K, V> cancelRemovingIf = (k, v) -> false;
        private boolean dropExpireAfterAccess = false;
        private int concurrencyLevel = 0;
        /**
         * Defaults: a no-op removal callback, nothing kept past expiry, write-based expiry, a
         * HashMap, and ten minutes.
         */
        private long expireTime = TimeUnit.MINUTES.toMillis(10L);

        public Builder<K, V> setExpireTime(TimeUnit timeUnit, long expireTime) {
            this.expireTime = timeUnit.toMillis(expireTime);
            return this;
        }


        /**
         * Takes milliseconds directly; the TimeUnit overload converts to the same unit.
         */
        public Builder<K, V> setExpireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }


        public Builder<K, V> setAfterRemoving(BiConsumer<K, V> afterRemoving) {
            this.afterRemoving = afterRemoving;
            return this;
        }


        public Builder<K, V> setCancelRemovingIf(BiPredicate<K, V> cancelRemovingIf) {
            this.cancelRemovingIf = cancelRemovingIf;
            return this;
        }


        public Builder<K, V> setDropExpireAfterAccess(boolean dropExpireAfterAccess) {
            this.dropExpireAfterAccess = dropExpireAfterAccess;
            return this;
        }


        public Builder<K, V> setConcurrencyLevel(int concurrencyLevel) {
            this.concurrencyLevel = concurrencyLevel;
            return this;
        }


        public Cache<K, V> build() {
            return new Cache<>(this);
        }
    }

}
