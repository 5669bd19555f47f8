package com.garterio.utils;

/**
 * Game versions, the type of AvailableSince.version().
 */
public enum MinecraftVersion {
}
