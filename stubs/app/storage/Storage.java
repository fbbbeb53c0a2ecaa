// Stand-in for an SDK storage type that ServiceBinding holds; no member is called.
package app.storage;

public interface Storage {
}
