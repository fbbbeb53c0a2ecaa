package asset.core;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;

/**
 * The game's asset manager: libGDX's, with files found through the given resolver.
 */
public class GameAssetManager extends AssetManager {
    public GameAssetManager(FileHandleResolver resolver) {
        super(resolver);
    }

    public <T> void loadWithParams(String fileName, Class<T> type, AssetLoaderParameters<T> parameter) {
        load(fileName, type, parameter);
    }
}
