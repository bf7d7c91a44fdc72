/*
 * Holds the key strings used when passing the casino flag and the orientation.
 */
package com.renbevia.ourappsmodule.utils;

public class Constants {
    // extras
    public static String EXTRA_IS_CASINO = "extra_is_casino";
    public static String EXTRA_ORIENTATION = "extra_orientation";
}
