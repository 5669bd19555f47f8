package brirotro.lshops.library.commons.list.framed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Implementation of {@link FramedList} without concurrency (sync)
 */
public final class SimpleFramedList<T> implements FramedList<T> {

    // positions inside indexConstants
    private static final int UNDEFINED = 0;
    /**
     * The slot order differs from ConcurrentFramedList, but the stored values match: AFTER is 1
     * and BEFORE is 0.
     */
    private static final int AFTER = 1;
    private static final int BEFORE = 2;

    private final static int[] indexConstants = new int[3];

    static {
        indexConstants[UNDEFINED] = -1;
        indexConstants[AFTER] = 1;
        indexConstants[BEFORE] = 0;
    }

    /**
     * No locking, so callers must keep this list to one thread or synchronize around it.
     */
    private List<T> frames = new ArrayList<>();

    /**
     * Starts at -1 so the first next() returns frame 0.
     */
    private int indexCounter = indexConstants[UNDEFINED];

    /**
     * Returns unmodifiable {@link #frames}
     *
     * @return cloned {@link #frames}
     */
    @Override
    public List<T> getList() {
        // This is a read-only view of the live list, not a copy, so later changes show through it.
        return Collections.unmodifiableList(frames);
    }

    /**
     * Uses {@link super#clone}
     * @return FramedList object
     */
    @Override
    public Optional<FramedList<T>> clone() {
        try {
            // Object.clone is shallow, so the copy gets its own frames list, and the index is
            // copied and then moves separately.
            SimpleFramedList<T> copy = (SimpleFramedList<T>) super.clone();
            copy.frames = new ArrayList<>(frames);
            return Optional.of(copy);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return Optional.empty();
        }
    }

    /**
     * @param obj1 - first object
     * @param obj2 - second object
     * @return true if obj1 == obj2
     */
    private static boolean isSame(Object obj1,Object obj2) {
        return obj1 == obj2;
    }

    private static boolean greaterOrEqual(int one,int two) {
        return one >= two;
    }

    /**
     * Adds a frame in the end of {@link #frames}
     *
     * @param frame - adding frame
     */
    @Override
    public void addFrame(final T frame) {
        frames.add(frame);
    }

    private static boolean equalInts(int one,int two) {
        return one == two;
    }

    /**
     * Clears frames list
     */
    @Override
    public void clear() {
        // The index is left as it is, so current() may throw until next() wraps it.
        frames.clear();
    }

    /**
     * Creates a list with the given frames
     *
     * @param items - input items
     */
    public SimpleFramedList(final T[] items) {
        indexCounter = indexConstants[UNDEFINED];
        frames.addAll(Arrays.asList(items));
    }

    /**
     * Gets next index.
     * If this index >= frames array size then will be returned first index
     * @return next frame
     */
    @Override
    public T next() {
        // AFTER holds 1, so this steps one frame. With three frames the index goes -1, 0, 1, 2, 0.
        // An empty list wraps to 0, and get then throws.
        indexCounter = indexCounter + indexConstants[AFTER];
        if(greaterOrEqual(indexCounter,frames.size())) {
            indexCounter = indexConstants[BEFORE];
        }
        return frames.get(indexCounter);
    }

    /**
     * Returns a current frame index
     *
     * @return current frame index
     */
    @Override
    public int currentIndex() {
        return indexCounter;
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
        return !other.getList().equals(frames) || !equalInts(other.currentIndex(), indexCounter) ? indexConstants[AFTER] : indexConstants[BEFORE];
    }

    /**
     * Creates an empty list
     */
    public SimpleFramedList() {
        indexCounter = indexConstants[UNDEFINED];
    }

    /**
     * Gets current frame
     * @return current index frame
     */
    @Override
    public T current() {
        // Throws before the first next(), while the index is still -1.
        return frames.get(currentIndex());
    }

    /**
     * Returns frame by index
     *
     * @param index - index from 0
     * @return frame by index
     */
    @Override
    public T frameByIndex(final int index) {
        return frames.get(index);
    }

}
