/*
 * Reads JSON skeleton data for SpineLoader with SkeletonJson, always against the atlas named after
 * the skeleton file, so both entry points give the same data.
 */
package strategies;

import app.assets.SpineLoader;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * A .json skeleton; it always uses the atlas beside it, binary or not.
 */
public class JsonSpineStrategy implements SpineStrategy {
    @Override
    public SpineLoader.SpineData load(AssetManager manager, String fileName, FileHandle file, SpineLoader.SpineParameters parameter) {
        // "a/hero.json" becomes "a/hero.atlas". AssetManager.get throws if that atlas is not
        // loaded.
        TextureAtlas atlas = manager.get(fileName.replace(".json", ".atlas"), TextureAtlas.class);
        return SpineStrategy.data(new SkeletonJson(atlas).readSkeletonData(file));
    }

    @Override
    public SpineLoader.SpineData loadBinary(AssetManager manager, String fileName, FileHandle file, SpineLoader.SpineParameters parameter) {
        // The binary path adds nothing for JSON.
        return load(manager, fileName, file, parameter);
    }
}
