// Stand-in for the Unity SCAR adapter's load listener (renamed).
package ads.load;

public interface AdLoadListener {
    void onAdLoaded();
}
