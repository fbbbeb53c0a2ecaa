/*
 * Declares a final class with no members.
 */
package app.audio;

public final class EmptyPlaceholder {
}
