/*
 * Adapts a Kotlin no-argument callback into an OkHttp internal Task whose every run simply invokes
 * it.
 */
package app.timer;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import okhttp3.internal.concurrent.Task;

public final class FixedCallbackTask extends Task {

    final String key;
    final boolean enabled;
    final Function0<Unit> callback;

    public FixedCallbackTask(String key, boolean enabled, Function0<Unit> callback) {
        super(key, enabled);
        this.key = key;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public long runOnce() {
        callback.invoke();
        // Returning -1 tells the OkHttp task runner not to schedule this task again.
        return -1;
    }
}
