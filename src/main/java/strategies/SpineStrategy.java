package strategies;

import app.assets.SpineLoader;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.SkeletonData;

/**
 * Reads one skeleton file for SpineLoader; the atlas it names as a dependency is loaded already.
 */
public interface SpineStrategy {
    /** Skeleton with the atlas beside its file. */
    SpineLoader.SpineData load(AssetManager manager, String fileName, FileHandle file, SpineLoader.SpineParameters parameter);

    /** Skeleton with the atlas SpineLoader names for binary loads. */
    SpineLoader.SpineData loadBinary(AssetManager manager, String fileName, FileHandle file, SpineLoader.SpineParameters parameter);

    static SpineLoader.SpineData data(SkeletonData skeletonData) {
        SpineLoader.SpineData data = new SpineLoader.SpineData();
        data.skeletonData = skeletonData;
        data.stateData = new AnimationStateData(skeletonData);
        return data;
    }
}
