// Stand-in for the Unity SCAR adapter's signal query listener (renamed).
package signals;

public interface AdQueryListener {
    void onSuccess(String adUnitId, String query);

    void onFailure(String error);
}
