package app.timer;

import kotlin.y_2;

import CalmeVo.Callback;

public final class FixedCallbackTask extends TimerBase {

    final String key;
    final boolean enabled;
    final Callback<y_2> callback;

    public FixedCallbackTask(String key, boolean enabled, Callback<y_2> callback) {
        super(key, enabled);
        this.key = key;
        this.enabled = enabled;
        this.callback = callback;
    }

    /**
     * Invokes the callback on every call and always returns -1, whatever the callback does.
     */
    @Override
    public long runOnce() {
        callback.invoke();
        return -1;
    }
}
