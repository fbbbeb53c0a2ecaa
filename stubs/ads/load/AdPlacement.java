// Stand-in for the Unity SCAR adapter's ad placement (renamed).
package ads.load;

public class AdPlacement {
    private final String placementId;

    public AdPlacement(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
