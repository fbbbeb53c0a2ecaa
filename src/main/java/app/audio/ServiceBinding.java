/*
 * Implements Callback with no methods of its own and holds two final references given to the
 * constructor: a Y9 and a Storage.
 */
package app.audio;

import app.callbacks.Callback;
import app.storage.Storage;

import com.inmobi.media.Y9;

public final class ServiceBinding implements Callback {
    public final Y9 adConfig;
    public final Storage storage;

    public ServiceBinding(Y9 adConfig, Storage storage) {
        this.adConfig = adConfig;
        this.storage = storage;
    }
}
