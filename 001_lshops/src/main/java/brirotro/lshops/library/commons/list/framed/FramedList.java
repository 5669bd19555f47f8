package brirotro.lshops.library.commons.list.framed;

import java.util.List;

import brirotro.lshops.library.commons.lang.Defaults;

/**
 * Interface which represents a framed {@link List}
 *
 * @param <T> - input values
 */
public interface FramedList<T> extends Defaults<FramedList<T>> {

    /**
     * Gets current frame
     * @return current index frame
     */
    T current();

    /**
     * Gets frames size
     * @return frames count
     */
    default int size() {
        return getList().size();
    }

    /**
     * gets current index first frame
     * @return first frame
     */
    default T firstFrame() {
        // Throws on an empty list.
        return frameByIndex(0);
    }

    /**
     * gets current index last frame
     * @return last frame
     */
    default T lastFrame() {
        // On an empty list this asks for index -1 and throws.
        return frameByIndex(getList().size() - 1);
    }

    /**
     * Gets next index.
     * If this index >= frames array size then will be returned first index
     * @return next frame
     */
    T next();

    /**
     * Returns frame by index
     *
     * @param index - index from 0
     * @return frame by index
     */
    T frameByIndex(int index);

    /**
     * Returns unmodifiable {@link #frames}
     *
     * @return cloned {@link #frames}
     */
    List<T> getList();

    void addFrame(T frame);

    /**
     * In SimpleFramedList and ConcurrentFramedList this is -1 until the first next().
     */
    int currentIndex();

    void clear();

}
