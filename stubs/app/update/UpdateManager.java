package app.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

/** Stand-in for the Play in-app update API's manager, under the name the code imports: it knows of no update. */
public class UpdateManager {
    public Task<UpdateInfo> getUpdateInfo() {
        return new Task<>(new UpdateInfo(UpdateInfo.UPDATE_NOT_AVAILABLE));
    }

    /** The flow is the app's store page, opened for a result. */
    public boolean startUpdateFlow(UpdateInfo info, int updateType, Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())), requestCode);
        return true;
    }
}
