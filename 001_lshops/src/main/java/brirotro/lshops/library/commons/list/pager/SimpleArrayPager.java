package brirotro.lshops.library.commons.list.pager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Array pager simple implementation.
 * IS NOT supported call from other threads (not sync)
 *
 * @param <T> - type
 */
public class SimpleArrayPager<T> implements ArrayPager<T> {

    // positions inside constants
    private static final int CONST_EQUALS = 0;
    private static final int CONST_NOT_EQUALS = 1;

    private final int perPage;

    private final int pageCount;

    private final Map<Integer,List<T>> loadedPages;

    private final List<T> inputValues;

    private final static int[] constants = new int[2];

    static {
        constants[CONST_EQUALS] = 0;
        constants[CONST_NOT_EQUALS] = 1;
    }

    /**
     * For each pages fills loadedPages array
     */
    private void ensureLoadedPages() {
        // Pages are numbered 1 through pageCount inclusive and are built once here. Later changes
        // to the input list are not picked up.
        loadedPages.clear();
        int page = constants[1];
        while(lessOrEqual(page,pageCount)) {
            loadedPages.put(page, loadSinglePage(page));
            ++page;
        }
    }

    private static boolean isSame(Object a,Object b) {
        return a == b;
    }

    @Override
    public int compareTo(ArrayPager<T> other) {
        // Returns 0 only when the other pager holds this very map, as a clone does, with the same
        // per-page and page counts. Otherwise it returns 1.
        return isSame(other.getLoadedPages(), loadedPages) &&
                equalInts(other.getPerPage(),perPage)            &&
                equalInts(other.getPageCount(),pageCount) ? constants[CONST_EQUALS] :  constants[CONST_NOT_EQUALS];
    }

    private static boolean notEqual(int a,int b) {
        return a != b;
    }

    @Override
    public Optional<ArrayPager<T>> clone() {
        try {
            // The copy is shallow, so the clone shares loadedPages and inputValues.
            return Optional.of((ArrayPager<T>) super.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return Optional.empty();
        }
    }

    /**
     * Gets page count
     *
     * @return result pages
     */
    @Override
    public int getPageCount() {
        return pageCount;
    }

    @Override
    public Map<Integer, List<T>> getLoadedPages() {
        // This is the live map, not a copy, so changes made by callers affect loadPage.
        return loadedPages;
    }

    /**
     * Loads a page
     * @param pageNumber - page number
     * @return page values
     */
    @Override
    public List<T> loadPage(int pageNumber) {
        // Returns null for numbers outside 1..pageCount, including 0.
        return loadedPages.get(pageNumber);
    }

    /**
     *
     *
     * @return per page
     */
    @Override
    public int getPerPage() {
        return perPage;
    }

    /**
     * Creates a pager object with input values list and itms per page count.
     * Creates loadedPages for each page number.
     *
     * @param input - input values list
     * @param itemsPerPage - items per page
     */
    public SimpleArrayPager(List<T> input,int itemsPerPage) {
        this.perPage = itemsPerPage;
        // Rounds up so a partial last page counts: 10 items at 3 per page give 4 pages. Empty
        // input gives 0 pages. itemsPerPage must be above zero.
        this.pageCount = (int) Math.ceil((float) input.size() / (float) itemsPerPage);
        this.loadedPages = new HashMap<>();
        this.inputValues = input;
        ensureLoadedPages();
    }

    private static boolean greaterOrEqual(int a,int b) {
        return a >= b;
    }

    private List<T> loadSinglePage(int pageNumber) {
        // Page 0 is read as page 1.
        pageNumber = isZero(pageNumber) ? constants[1] : pageNumber;
        final List<T> pageValues = new ArrayList<>();
        // This is the first index of the page: page 2 at 3 per page starts at 3 and stops before
        // 6.
        int index = pageNumber * perPage - perPage;
        // The iterator only caps the loop at the input size. Elements are read by index.
        for (final Iterator<T> it = inputValues.iterator();it.hasNext();) {
            it.next();
            if(!notEqual(index,pageNumber * perPage)) {
                break;
            }
            // This ends the last page early: page 4 of 10 items at 3 per page holds only index 9.
            if(greaterOrEqual(index,inputValues.size())) {
                break;
            }
            pageValues.add(inputValues.get(index));
            index++;
        }
        return pageValues;
    }

    private static boolean equalInts(int one,int two) {
        return one == two;
    }

    private static boolean lessOrEqual(int one,int two) {
        return one <= two;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

}
