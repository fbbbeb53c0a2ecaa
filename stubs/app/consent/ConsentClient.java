package app.consent;

import com.google.android.gms.tasks.Task;

/** Stand-in for the Play client the code imports as app.consent: the info request answers at once. */
public class ConsentClient {
    public Task<ConsentInfo> requestInfo() {
        return new Task<>(new ConsentInfo());
    }
}
