/*
 * Holds an init method whose body is empty, so calling it does nothing.
 */
package app.audio;

public final class AudioHelper {
    public static void init() {
    }
}
