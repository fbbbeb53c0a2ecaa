// Stand-in for the Unity SCAR adapter's ad unit (renamed): the app id the ads are asked for.
package ads.unit;

public class AdUnit {
    public final String appId;

    public AdUnit(String appId) {
        this.appId = appId;
    }
}
