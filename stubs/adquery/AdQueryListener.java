// Stand-in for the Unity SCAR adapter's signal query listener (second renamed copy).
package adquery;

public interface AdQueryListener {
    void onSuccess(String queryKey, String query);

    void onFailure(String error);
}
