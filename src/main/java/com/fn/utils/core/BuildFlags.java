/*
 * Holds one compile-time constant flag, set to true.
 */
package com.fn.utils.core;

public final class BuildFlags {
    public static final boolean ENABLED = true;
}
