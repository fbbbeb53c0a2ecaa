/*
 * Reads binary skeleton data for SpineLoader with SkeletonBinary. Its two entry points differ only
 * in which already loaded TextureAtlas resolves the attachments, and both wrap the result through
 * SpineStrategy.data.
 */
package strategies;

import app.assets.SpineLoader;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonBinary;

/**
 * A .skel skeleton, with the atlas beside it or, for binary loads, the shared spine atlas.
 */
public class AtlasSpineStrategy implements SpineStrategy {
    @Override
    public SpineLoader.SpineData load(AssetManager manager, String fileName, FileHandle file, SpineLoader.SpineParameters parameter) {
        // For "a/hero.skel" the atlas key is "a/hero.atlas". Every ".skel" in the path is
        // replaced.
        return read(manager.get(fileName.replace(".skel", ".atlas"), TextureAtlas.class), file);
    }

    @Override
    public SpineLoader.SpineData loadBinary(AssetManager manager, String fileName, FileHandle file, SpineLoader.SpineParameters parameter) {
        // Binary loads always take this one fixed atlas, whatever the skeleton.
        return read(manager.get("spine/atlas/spine.atlas", TextureAtlas.class), file);
    }

    private SpineLoader.SpineData read(TextureAtlas atlas, FileHandle file) {
        return SpineStrategy.data(new SkeletonBinary(atlas).readSkeletonData(file));
    }
}
