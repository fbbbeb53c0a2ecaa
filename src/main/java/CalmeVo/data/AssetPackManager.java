package CalmeVo.data;

import com.badlogic.gdx.graphics.g2d.l_2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import loader.AssetManager;

import packs.AssetPack;

import files.AssetFile;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a JSON manifest for each pack by scanning one folder per kind. Nodes are looked up across
 * all registered packs.
 */
public class AssetPackManager {
    public static AssetPackManager instance;
    private Map<String, AssetPack> packs;
    private Map<String, GNode> nodes;

    private String ignoredFileName = "DS_Store";
    private String assetsListPath = "data/assets.txt";

    /**
     * Runs synchronously: the static instance is set first, then packRunning, then the main pack
     * is built and loaded, then packCompleted.
     */
    public AssetPackManager(Runnable packRunning, Runnable packCompleted) {
        instance = this;
        packs = new HashMap<String, AssetPack>();
        nodes = new HashMap<String, GNode>();
        if (packRunning != null) {
            packRunning.run();
        }
        loadMain(packCompleted);
    }

    private void loadMain(Runnable packCompleted) {
        // Empty dirFiles makes folder lookups use resolveFile instead of resolvePackFile.
        addPack("pack_main", "");
        for (AssetPack pack : packs.values()) {
            pack.load();
        }
        if (packCompleted != null) {
            packCompleted.run();
        }
    }

    /**
     * For spine, an .atlas file is written straight into the output list as an atlas-kind entry,
     * with the pack url as both name and url. The file itself is then rejected, and only .json and
     * .skel pass. Font and particle kinds drop png and json files, so a font folder with x.fnt and
     * x.png keeps only x.fnt. Other kinds keep every file.
     */
    private boolean shouldInclude(GNode.Kind kind, AssetFile file, JsonValue jsonValue, AssetPack pack) {
        if (kind == GNode.Kind.spine) {
            if (Array.with(new String[]{"atlas"}).contains(file.extension(), false)) {
                jsonValue.addChild(new GNode(GNode.Kind.atlas).toUrlValue(pack.getUrl(file), pack.getUrl(file)));
            }
            if (!Array.with(new String[]{"json", "skel"}).contains(file.extension(), false)) {
                return false;
            }
        }
        Array<String> extsToFilter = new Array<>();
        extsToFilter.addAll(new String[]{"png", "json"});
        boolean isFontOrParticle = kind == GNode.Kind.font || kind == GNode.Kind.particleAtlas || kind == GNode.Kind.particleNoAtlas;
        boolean extUnmatched = !extsToFilter.contains(file.extension(), false);
        return !isFontOrParticle || extUnmatched;
    }

    private void addKindFiles(GNode.Kind kind, String path, JsonValue rootValues, AssetPack pack) {
        AssetFile assetDir;
        if (!pack.dirFiles.equals("")) {
            assetDir = AssetManager.instance.resolvePackFile(pack.dirFiles + path);
        } else {
            assetDir = AssetManager.instance.resolveFile(path);
        }
        // A folder with no entries adds no key for this kind, not an empty array.
        if (assetDir.list().length == 0) {
            return;
        }
        JsonValue fileList = new JsonValue(JsonValue.ValueType.array);
        addFileEntries(kind, assetDir, fileList, pack);
        rootValues.addChild(kind.toString(), fileList);
    }

    private void addFileEntries(GNode.Kind kind, AssetFile directory, JsonValue outValues, AssetPack pack) {
        if (directory.isDirectory()) {
            for (AssetFile entry : directory.list()) {
                addFileEntries(kind, entry, outValues, pack);
            }
        } else if (directory.extension().equals(ignoredFileName)) {
            directory.delete();
        } else if (shouldInclude(kind, directory, outValues, pack)) {
            outValues.addChild(new GNode(kind).toUrlValue(directory.nameWithoutExtension(), pack.getUrl(directory)));
        }
    }

    private void collectEntries(
        GNode.Kind kind,
        AssetFile directory,
        JsonValue collectedValues,
        HashMap<String, AssetFile> atlasCache,
        boolean indexAtlases,
        AssetPack pack
    ) {
        if (directory.isDirectory()) {
            for (AssetFile child : directory.list()) {
                collectEntries(kind, child, collectedValues, atlasCache, indexAtlases, pack);
            }
            return;
        }

        if (directory.extension().equals(ignoredFileName)) {
            directory.delete();
            return;
        }

        // With indexAtlases false, every file is listed. With true, only .atlas files are listed
        // and cached by bare name, so same-named atlases in different subfolders overwrite each
        // other in the cache.
        if (!indexAtlases) {
            // Texture kinds: collect every file into the JSON list.
            collectedValues.addChild(new GNode(kind).toUrlValue(directory.nameWithoutExtension(), pack.getUrl(directory)));
        } else if (directory.extension().equals("atlas")) {
            // Atlas kinds: list the atlas file and remember it for the region pass.
            collectedValues.addChild(new GNode(kind).toUrlValue(directory.nameWithoutExtension(), pack.getUrl(directory)));
            atlasCache.put(directory.nameWithoutExtension(), directory);
        }
    }

    private void addAtlasKind(
        GNode.Kind kind,
        String path,
        HashMap<String, AssetFile> atlasies,
        JsonValue rootValues,
        AssetPack pack
    ) {
        JsonValue fileList = new JsonValue(JsonValue.ValueType.array);

        boolean isAtlasKind = kind == GNode.Kind.atlas;
        AssetFile folder;
        if (!pack.dirFiles.equals("")) {
            folder = AssetManager.instance.resolvePackFile(pack.dirFiles + path);
        } else {
            folder = AssetManager.instance.resolveFile(path);
        }
        collectEntries(kind, folder, fileList, atlasies, isAtlasKind, pack);

        // The texture pass adds one pack entry for each element of b() of every atlas cached by
        // the earlier atlas pass.
        if (!isAtlasKind) {
            for (Map.Entry<String, AssetFile> entry : atlasies.entrySet()) {
                String atlasName = entry.getKey();
                AssetFile atlasFile = entry.getValue();
                l_2.c_2 atlasPack = new l_2.c_2(atlasFile, atlasFile.parent(), false);
                for (l_2.c_2.q_2 region : atlasPack.b()) {
                    fileList.addChild(new GNode(kind).toPackValue(region.b, atlasName));
                }
            }
        }
        // Unlike addKindFiles, this always adds the key, even for an empty list.
        rootValues.addChild(kind.toString(), fileList);
    }

    private JsonValue buildManifest(AssetPack pack) {
        HashMap<String, AssetFile> atlases = new HashMap<String, AssetFile>();
        JsonValue kindRootValues = new JsonValue(JsonValue.ValueType.array);
        for (GNode.Kind kind : GNode.Kind.values()) {
            // atlas and texture share the atlases map. atlas comes before texture in Kind, so the
            // map is filled before texture reads it.
            if (kind == GNode.Kind.atlas || kind == GNode.Kind.texture) {
                addAtlasKind(kind, GNode.kindFolders[kind.ordinal()], atlases, kindRootValues, pack);
            } else {
                String folder = GNode.kindFolders[kind.ordinal()];
                addKindFiles(kind, folder, kindRootValues, pack);
            }
        }
        // Cleared so cached files do not outlive this call.
        atlases.clear();
        return kindRootValues;
    }

    public AssetPack getPack(String name) {
        return packs.get(name);
    }

    /**
     * A name that is already registered replaces the earlier pack. The pack is put into the map
     * before its manifest is built.
     */
    public AssetPack addPack(String name, String dirFiles) {
        AssetPack zPack = new AssetPack(name, dirFiles);
        packs.put(name, zPack);
        zPack.setManifest(buildManifest(zPack));
        return zPack;
    }

    /**
     * Returns the first pack that holds the node, or null. HashMap order is unspecified, so when
     * packs share a kind and name, which pack wins is not fixed.
     */
    public GNode findNode(GNode.Kind kind, String name, boolean normalized) {
        if (normalized) {
            name = normalizeKey(name);
        }
        for (AssetPack pack : packs.values()) {
            if (pack.getNode(kind, name) != null) {
                return pack.getNode(kind, name);
            }
        }
        return null;
    }

    public String normalizeKey(String key) {
        return key;
    }

    public void disposeAll() {
        for (AssetPack pack : packs.values()) {
            pack.dispose();
        }
    }
}
