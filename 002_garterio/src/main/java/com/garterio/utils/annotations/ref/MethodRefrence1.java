/*
 * Serializable functional interface for a void method reference taking one argument.
 */
package com.garterio.utils.annotations.ref;

import java.io.Serializable;

public interface MethodRefrence1<T> extends Serializable {

    public void callable(T t);
}
