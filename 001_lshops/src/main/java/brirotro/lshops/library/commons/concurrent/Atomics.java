/*
 * Static factory methods that wrap the java.util.concurrent.atomic constructors, giving short
 * names for atomic references, booleans, numbers and arrays. The no-argument numeric and array
 * forms start at -1 rather than the JDK's 0, while the boolean form starts false.
 */
package brirotro.lshops.library.commons.concurrent;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class Atomics {

    /**
     * Throwing here blocks instantiation even through reflection, since the class only holds
     * static helpers.
     */
    private Atomics() {
        throw new UnsupportedOperationException();
    }


    public static <T> AtomicReference<T> reference() {
        return new AtomicReference<>();
    }


    public static <T> AtomicReference<T> reference(T initialValue) {
        return new AtomicReference<>(initialValue);
    }


    public static AtomicBoolean booleanValue() {
        return booleanValue(false);
    }


    public static AtomicBoolean booleanValue(boolean initialValue) {
        return new AtomicBoolean(initialValue);
    }


    /**
     * Starts at -1, not at 0 as new AtomicInteger() would.
     */
    public static AtomicInteger intValue() {
        return intValue(-1);
    }


    public static AtomicInteger intValue(int initialValue) {
        return new AtomicInteger(initialValue);
    }


    public static AtomicLong longValue() {
        return longValue(-1L);
    }


    public static AtomicLong longValue(long initialValue) {
        return new AtomicLong(initialValue);
    }


    /**
     * All size slots start as null.
     */
    public static <T> AtomicReferenceArray<T> referenceArray(int size) {
        return new AtomicReferenceArray<>(size);
    }


    @SafeVarargs
    public static <T> AtomicReferenceArray<T> referenceArray(T... values) {
        return new AtomicReferenceArray<>(values);
    }


    /**
     * Builds a one-element array holding -1, matching the intValue default.
     */
    public static AtomicIntegerArray intArray() {
        int[] values = new int[1];
        values[0] = -1;
        return intArray(values);
    }


    /**
     * The values are copied into the atomic array, so later writes to the passed array are not
     * seen.
     */
    public static AtomicIntegerArray intArray(int... values) {
        return new AtomicIntegerArray(values);
    }


    public static AtomicLongArray longArray() {
        long[] values = new long[1];
        values[0] = -1L;
        return longArray(values);
    }


    public static AtomicLongArray longArray(long... values) {
        return new AtomicLongArray(values);
    }
}
