/*
 * Creates a ConsentClient for the activity and starts a consent info request at construction,
 * keeping the returned task in consentTask.
 */
package app.ads;

import android.app.Activity;

import app.consent.ConsentClient;
import app.consent.ConsentClientFactory;
import app.consent.ConsentInfo;

import com.google.android.gms.tasks.Task;

public class ConsentHelper {
    Activity activity;
    ConsentClient consentClient;
    Task<ConsentInfo> consentTask;
    public ConsentHelper(Activity activity){
        this.activity = activity;
        consentClient = ConsentClientFactory.create(activity);
        consentTask = consentClient.requestInfo();
    }
}
