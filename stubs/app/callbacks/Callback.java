// Stand-in for an SDK callback type that ServiceBinding implements; it declares no member.
package app.callbacks;

public interface Callback {
}
