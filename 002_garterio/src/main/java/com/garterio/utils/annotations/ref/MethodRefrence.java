/*
 * Serializable functional interface for a no-argument void lambda or method reference.
 */
package com.garterio.utils.annotations.ref;

import java.io.Serializable;

public interface MethodRefrence extends Serializable {

    public void callable();
}
