package brirotro.lshops.library.commons.list.pager;

import java.util.List;
import java.util.Map;

import brirotro.lshops.library.commons.lang.Defaults;

/**
 * Generic interface which is used for array paging
 * @param <T> - input type
 */
public interface ArrayPager<T> extends Defaults<ArrayPager<T>> {

    /**
     * Gets page counter
     * @return result pages
     */
    int getPageCount();

    /**
     * Maps a page number to that page's values. SimpleArrayPager fills keys 1 through
     * getPageCount().
     */
    Map<Integer,List<T>> getLoadedPages();

    /**
     * Loads a page
     * @param page - page number
     * @return page values
     */
    List<T> loadPage(int page);

    /**
     *
     * @return per page settings
     */
    int getPerPage();

}
