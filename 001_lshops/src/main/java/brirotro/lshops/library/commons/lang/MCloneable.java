package brirotro.lshops.library.commons.lang;

import java.util.Optional;

/**
 * Interface with required for custom Defaults objects clone() method
 *
 * @param <T> - this type
 */
public interface MCloneable<T> extends Cloneable{

    /**
     * Clones this object if it is possible, or returns empty optional
     *
     * @return cloned object
     */
    Optional<T> clone();

}
