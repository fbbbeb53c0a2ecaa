/*
 * Holds two fixed integer resource identifiers as compile-time constants.
 */
package resources;

public final class ResourceIds {

    public static final int primaryResId = 0x7f05000f;
    public static final int secondaryResId = 0x7f050010;
}
