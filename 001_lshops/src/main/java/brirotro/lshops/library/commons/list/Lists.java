package brirotro.lshops.library.commons.list;

import java.util.Arrays;
import java.util.List;
import java.util.function.IntFunction;

/**
 * Utils class for lists
 */
public final class Lists {

    private Lists() {
        throw new UnsupportedOperationException();
    }

    /**
     * Converts an array to a list.
     *
     * @param array - input array
     * @return result list
     */
    public static <T> List<T> ofArray(T[] array) {
        // The list is fixed-size and backed by the array: set writes through, while add and remove
        // throw.
        return Arrays.asList(array);
    }

    /**
     * Converts a list to an array
     *
     * @param list - input list
     * @param generator - creates the result array of the element type, e.g. String[]::new
     * @return result array
     */
    public static <T> T[] ofList(List<T> list, IntFunction<T[]> generator) {
        return list.toArray(generator);
    }

    /**
     * Converts objects to an array
     * @param objects - objects array
     * @return array
     */
    @SafeVarargs
    public static <T> T[] ofVararg(T... objects) {
        // Separate arguments arrive as a fresh array, but an array passed in directly comes back
        // as the same object.
        return objects;
    }

}
