/*
 * Callback that takes no arguments and returns nothing, usable as a lambda target.
 */
package brirotro.lshops.utils;

@FunctionalInterface
public interface EmptyConsumer {
    void call();
}
