package brirotro.lshops.library.commons.list.pager;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Implementation of {@link ArrayPager} interface.
 * @param <T> - input type
 */
public class ConcurrentPager<T> implements ArrayPager<T> {

    private final static int[] constants = new int[1];

    public ConcurrentPager(T[] array,int perPage) {

    }

    /**
     * Gets page counter
     * @return result pages
     */
    @Override
    public int getPageCount() {
        return constants[0];
    }

    @Override
    public Map<Integer, List<T>> getLoadedPages() {
        return null;
    }

    /**
     * Loads a page
     * @param page - page number
     * @return page values
     */
    @Override
    public List<T> loadPage(int page) {
        return null;
    }

    @Override
    public int getPerPage() {
        return constants[0];
    }

    @Override
    public int compareTo(ArrayPager<T> other) {
        return constants[0];
    }

    @Override
    public Optional<ArrayPager<T>> clone() {
        // Object.clone copies fields shallowly, and the class is Cloneable through MCloneable.
        try {
            return Optional.of((ArrayPager<T>) super.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return Optional.empty();
        }
    }
}
