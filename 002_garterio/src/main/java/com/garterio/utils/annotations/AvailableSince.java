package com.garterio.utils.annotations;

import com.garterio.utils.MinecraftVersion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so reflection can read each method's minimum game version.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AvailableSince {
    /**
     * Указывает минимальную версию игры с которой метод будет работать
     */
    MinecraftVersion version();
}
