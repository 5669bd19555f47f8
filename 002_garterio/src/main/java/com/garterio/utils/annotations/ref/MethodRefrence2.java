/*
 * Serializable functional interface for a void method reference taking two arguments.
 */
package com.garterio.utils.annotations.ref;

import java.io.Serializable;

public interface MethodRefrence2<T, Z>  extends Serializable {

    public void callable(T t, Z z);
}
