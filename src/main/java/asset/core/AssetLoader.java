/*
 * Carries a load callback that receives the manager, file name and asset type.
 */
package asset.core;

public class AssetLoader<T> {
    public LoadCallback callback;

    public interface LoadCallback {
        void onLoaded(GameAssetManager assetManager, String fileName, Class type);
    }
}
