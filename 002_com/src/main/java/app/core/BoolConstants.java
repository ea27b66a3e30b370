/*
 * Three names for the same Boolean true, each defined as the one before it.
 */
package app.core;

/**
 * 布尔值常量标记
 */
public final class BoolConstants {
    public static final Boolean ENABLED = true;

    public static final Boolean ALWAYS_ON = ENABLED;

    public static final Boolean DEFAULT_ON = ALWAYS_ON;
}
