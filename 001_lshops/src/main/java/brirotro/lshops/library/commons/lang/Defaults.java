package brirotro.lshops.library.commons.lang;

import java.io.Serializable;

/**
 * Interface which has Default object functions.
 * All custom object interfaces should extend it by default
 *
 * @param <T> - this
 */
public interface Defaults<T> extends Serializable,Comparable<T>,MCloneable<T> {


}
