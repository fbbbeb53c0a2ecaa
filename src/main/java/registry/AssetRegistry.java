package registry;

import app.assets.SpineLoader;

import com.badlogic.gdx.assets.AssetManager;

/**
 * Registers the game's own loader on the asset manager; the listed folders use libGDX's loaders.
 */
public class AssetRegistry {
    public static void registerFolders(boolean internal, AssetManager manager, String... folders) {
        manager.setLoader(SpineLoader.SpineData.class, new SpineLoader(manager.getFileHandleResolver()));
    }
}
