/*
 * Starts an in-app update query through UpdateManager as soon as it is constructed and caches that
 * task. requestUpdateCheck reuses the cached task and starts the update flow when the availability
 * code is 2 and type 1 is allowed; completeUpdate queries afresh on each call and starts the flow
 * when the code is 3. Every flow uses type 1 and request code 781, and any exception from starting
 * a flow is swallowed.
 */
package app.ads;

import android.app.Activity;

import app.update.UpdateInfo;
import app.update.UpdateManager;
import app.update.UpdateManagerFactory;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class AppUpdateHelper extends Activity {
    Activity activity;
    UpdateManager appUpdateManager;
    Task<UpdateInfo> updateTask;
    /**
     * Set by the constructor; completeUpdate goes through it, so the most recently constructed
     * helper supplies the manager.
     */
    public static AppUpdateHelper instance;
    public AppUpdateHelper(Activity activity){
       instance = this;
       this.activity = activity;
       appUpdateManager = UpdateManagerFactory.create(activity);
       updateTask = appUpdateManager.getUpdateInfo();
    }

    public void requestUpdateCheck(){
        updateTask.addOnSuccessListener(new OnSuccessListener<UpdateInfo>() {
            @Override
            public void onSuccess(UpdateInfo appUpdateInfo) {
                if (appUpdateInfo.getUpdateAvailability() == 2){
                    boolean isUpdateAllowed = appUpdateInfo.isUpdateTypeAllowed(1);
                    if (isUpdateAllowed){
                        startUpdate(appUpdateInfo);
                    }
                }
            }
        });
    }
    public void completeUpdate(){
        instance.appUpdateManager.getUpdateInfo().addOnSuccessListener(new OnSuccessListener<UpdateInfo>() {
            @Override
            public void onSuccess(UpdateInfo appUpdateInfo) {
                if (appUpdateInfo.getUpdateAvailability() ==3){
                    try {
                        instance.appUpdateManager.startUpdateFlow(appUpdateInfo, 1, activity, 781);
                    }catch (Exception e){};
                }
            }
        });
    }

    void startUpdate(UpdateInfo appUpdateInfo){
        try {
            this.appUpdateManager.startUpdateFlow(appUpdateInfo, 1, activity, 781);
        }catch (Exception e){
        };
    }

    @Override
    protected void onResume(){
        super.onResume();
        completeUpdate();
    }
}
