// Stand-in for the Unity SCAR adapter's rewarded ad loader (renamed).
package ads.loaders;

import android.content.Context;

import com.unity3d.scar.adapter.common.c_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.l_2;

import ads.config.AdConfig;
import ads.load.AdPlacement;

public class RewardedLoader extends AdLoader {
    public RewardedLoader(Context context, AdConfig config, AdPlacement placement, c_2<l_2> adapterListener, h_2 listener) {
        super(config);
    }
}
