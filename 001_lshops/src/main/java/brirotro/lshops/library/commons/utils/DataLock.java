/*
 * Records which values are marked as locked in a concurrent set that any thread may use; lock adds
 * a value, unlock removes it and isLocked tests it, without waiting.
 */
package brirotro.lshops.library.commons.utils;

import java.util.concurrent.ConcurrentHashMap;

public class DataLock<T> {

    private final ConcurrentHashMap.KeySetView<T, Boolean> data = new ConcurrentHashMap<T, Boolean>().keySet(true);

    public boolean isLocked(final T data) {
        return this.data.contains(data);
    }

    public void lock(final T data) {
        this.data.add(data);
    }

    public void unlock(final T data) {
        this.data.remove(data);
    }

}
