/*
 * Implements Listener with an empty class body.
 */
package app.audio;

import app.callbacks.Listener;

public final class NoopListener implements Listener {}
