package brirotro.lshops.library.bootstrap;

import java.nio.file.Path;

/**
 * Defines the abstract backend of a library.
 *
 * Loading is optional.
 */
public interface MWLib {

    /**
     * Use to initialize your library on server enable.
     */
    void enable();

    /**
     * Load phase is optional.
     */
    default void load() {

    }

    /**
     * Use to deinitialize the library.
     */
    void disable();

    /**
     * Library's home directory.
     */
    Path getPath();

}
