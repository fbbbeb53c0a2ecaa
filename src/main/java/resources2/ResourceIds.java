/*
 * Holds one compile-time integer constant, resourceId.
 */
package resources2;

public final class ResourceIds {
   public static final int resourceId = 2131558401;
}
