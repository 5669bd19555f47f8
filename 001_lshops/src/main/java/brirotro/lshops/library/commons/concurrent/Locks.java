/*
 * Helpers that run a Runnable or a Supplier while holding a Lock, plus short factories for the
 * JDK's stamped, read-write and reentrant locks.
 */
package brirotro.lshops.library.commons.concurrent;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.concurrent.locks.StampedLock;
import java.util.function.Supplier;

public final class Locks {

    private Locks() {
        throw new UnsupportedOperationException();
    }


    public static void lock(Lock lock, Runnable action) {
        // lock() is called before the try so that, if acquiring fails, finally does not unlock a
        // lock this thread never held.
        lock.lock();

        try {
            action.run();
        } finally {
            lock.unlock();
        }
    }


    public static <T> T supplyLock(Lock lock, Supplier<T> action) {
        lock.lock();

        try {
            // The value is computed while the lock is held and is returned after the unlock in
            // finally runs.
            return action.get();
        } finally {
            lock.unlock();
        }
    }


    public static StampedLock newStampedLock() {
        return new StampedLock();
    }


    public static ReadWriteLock newReadWriteLock() {
        return new ReentrantReadWriteLock();
    }


    /**
     * Passing true makes waiting threads acquire in roughly arrival order; the no-argument form is
     * non-fair.
     */
    public static ReadWriteLock newReadWriteLock(boolean fair) {
        return new ReentrantReadWriteLock(fair);
    }


    public static ReentrantLock newReentrantLock() {
        return new ReentrantLock();
    }


    public static ReentrantLock newReentrantLock(boolean fair) {
        return new ReentrantLock(fair);
    }

}
