// Stand-in for an SDK listener type that NoopListener implements; it declares no member.
package app.callbacks;

public interface Listener {
}
