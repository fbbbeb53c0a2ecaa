// Stand-in for the Unity SCAR adapter's banner loader (renamed); it puts no view in the layout.
package ads.loaders;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.c_2;
import com.unity3d.scar.adapter.common.f_2;
import com.unity3d.scar.adapter.common.l_2;

import ads.config.AdConfig;
import ads.load.AdPlacement;

public class BannerLoader extends AdLoader {
    public BannerLoader(Context context, RelativeLayout layout, AdConfig config, AdPlacement placement, int width, int height,
                        c_2<l_2> adapterListener, f_2 listener) {
        super(config);
    }
}
