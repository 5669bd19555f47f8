package brirotro.lshops.library.commons.list.framed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implementation of {@link FramedList}
 * which is Safe for concurrency (sync)
 */
public final class ConcurrentFramedList<T> implements FramedList<T> {

    // positions inside indexConstants
    private static final int UNDEFINED = 0;
    private static final int BEFORE = 1;
    private static final int AFTER = 2;

    /**
     * Slot UNDEFINED holds -1, the start index, so the first next() lands on 0. Slot BEFORE holds
     * 0, the wrap-around target.
     */
    private final static int[] indexConstants = new int[3];

    static {
        indexConstants[UNDEFINED] = -1;
        indexConstants[BEFORE] = 0;
        indexConstants[AFTER] = 1;
    }

    /**
     * Collections.synchronizedList locks on itself, so the synchronized(frames) blocks below share
     * one lock with the list's own methods.
     */
    private List<T> frames = Collections.synchronizedList(new ArrayList<>());

    /**
     * Stays at -1 until the first next(), so current() before that throws.
     */
    private AtomicInteger indexCounter = new AtomicInteger(indexConstants[UNDEFINED]);

    /**
     * Uses {@link super#clone}
     * @return FramedList object
     */
    @Override
    public Optional<FramedList<T>> clone() {
        // Object.clone copies fields shallowly, so the copy gets its own frames list and counter,
        // taken under the lock. Cloneable comes through MCloneable.
        try {
            ConcurrentFramedList<T> copy = (ConcurrentFramedList<T>) super.clone();
            synchronized (frames) {
                copy.frames = Collections.synchronizedList(new ArrayList<>(frames));
                copy.indexCounter = new AtomicInteger(indexCounter.get());
            }
            return Optional.of(copy);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return Optional.empty();
        }
    }

    /**
     * Gets next index.
     * If this index >= frames array size then will be returned first index
     * @return next frame
     */
    @Override
    public T next() {
        T result;
        // Increment, bound check and get run under one lock, so addFrame or clear cannot change
        // the size between them. With three frames the index goes -1, 0, 1, 2, 0. An empty list
        // wraps to 0 and get throws IndexOutOfBoundsException.
        synchronized (frames) {
            int index = indexCounter.incrementAndGet();
            if(greaterOrEqual(index,frames.size())) {
                indexCounter.set(indexConstants[BEFORE]);
                index = indexConstants[BEFORE];
            }
            result = frames.get(index);
        }
        return result;
    }

    /**
     * @param obj1 - first object
     * @param obj2 - second object
     * @return true if obj1 == obj2
     */
    private static boolean isSame(Object obj1,Object obj2) {
        return obj1 == obj2;
    }

    private static boolean greaterOrEqual(int value,int bound) {
        return value >= bound;
    }

    /**
     * Adds a frame in the end of {@link #frames}
     *
     * @param frame - adding frame
     */
    @Override
    public void addFrame(final T frame) {
        synchronized (frames) {
            frames.add(frame);
        }
    }

    /**
     * Returns a current frame index
     *
     * @return current frame index
     */
    @Override
    public int currentIndex() {
        return indexCounter.get();
    }

    /**
     * Returns frame by index
     *
     * @param index - index from 0
     * @return frame by index
     */
    @Override
    public T frameByIndex(final int index) {
        synchronized (frames) {
            return frames.get(index);
        }
    }

    /**
     * Creates a list with the given frames
     *
     * @param items - input items
     */
    public ConcurrentFramedList(final T[] items) {
        // Frames keep the array's order, and the array itself is not kept.
        frames.addAll(Arrays.asList(items));
    }

    /**
     * Gets current frame
     *
     * @return current index frame
     */
    @Override
    public T current() {
        synchronized (frames) {
            return frames.get(indexCounter.get());
        }
    }

    /**
     * Clears frames list
     */
    @Override
    public void clear() {
        synchronized (frames) {
            // The index is not reset here, so current() can throw until next() wraps it.
            frames.clear();
        }
    }

    /**
     * Creates an empty list
     */
    public ConcurrentFramedList() {

    }

    /**
     * Returns unmodifiable {@link #frames}
     *
     * @return cloned {@link #frames}
     */
    @Override
    public synchronized List<T> getList() {
        // This is a read-only view, not a copy: later addFrame and clear show through it.
        return Collections.unmodifiableList(frames);
    }

    /**
     * Gets comparison with other {@link SimpleFramedList}
     * Compares frames and current index, it means if comparing object has other frames or index
     * then this method will return {@link #indexConstants[AFTER]}, otherwise returns {@link #indexConstants[BEFORE]}
     *
     * @param other - other {@link SimpleFramedList}
     * @return final comparison result int
     */
    @Override
    public int compareTo(FramedList<T> other) {
        return !other.getList().equals(frames) || !equalInts(other.currentIndex(), indexCounter.get()) ? indexConstants[AFTER] : indexConstants[BEFORE];
    }

    private static boolean equalInts(int one,int two) {
        return one == two;
    }

}
