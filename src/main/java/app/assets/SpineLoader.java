/*
 * Loads Spine skeleton data synchronously for the asset manager. getDependencies names one atlas
 * per skeleton so that atlas is loaded first. load then uses the JSON strategy for .json files and
 * the atlas strategy for others, calling loadBinary or load according to the binary flag.
 * SpineData carries the skeleton and its animation state data.
 */
package app.assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;

import com.badlogic.gdx.files.FileHandle;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;

import strategies.AtlasSpineStrategy;
import strategies.JsonSpineStrategy;
import strategies.SpineStrategy;

public class SpineLoader extends SynchronousAssetLoader<SpineLoader.SpineData, SpineLoader.SpineParameters> {
    /**
     * Both strategies are created once per loader and reused for every file.
     */
    SpineStrategy jsonStrategy = new JsonSpineStrategy();
    SpineStrategy atlasStrategy = new AtlasSpineStrategy();


    public SpineLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SpineParameters parameter) {
        Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
        // binary is read without a null check, so callers must pass parameters, as GameAssets
        // does.
        boolean isBinary = parameter.binary;
        boolean isJson = file.extension().equals("json");
        // JSON skeletons always use the atlas beside them; others use the shared spine atlas or the one beside the .skel file.
        String atlasFile = (isBinary ? "spine/atlas/spine.atlas" : fileName.replace(".skel", ".atlas"));
        // For example, with binary false hero.skel needs hero.atlas, and hero.json needs
        // hero.atlas; with binary true hero.skel needs spine/atlas/spine.atlas.
        if (isJson) atlasFile = fileName.replace(".json", ".atlas");
        deps.add(new AssetDescriptor(atlasFile, TextureAtlas.class));
        return deps;
    }

    @Override
    public SpineData load(AssetManager manager, String fileName, FileHandle file, SpineParameters parameter) {
        SpineStrategy sp;
        if (file.extension().equals("json")) sp = jsonStrategy;
        else sp = atlasStrategy;
        // The two choices are independent: a .json file with binary set still goes to the JSON
        // strategy's loadBinary.
        if (parameter.binary) return sp.loadBinary(manager, fileName, file, parameter);
        else return sp.load(manager, fileName, file, parameter);
    }


    public static class SpineData {
        public SkeletonData skeletonData;
        public AnimationStateData stateData;
    }

    public static class SpineParameters extends AssetLoaderParameters<SpineData> {
        public boolean binary;
    }

}
