/*
 * Builds a JSON manifest of asset files for each kind and keeps the resulting packs by name.
 * Construction registers the instance statically, runs the optional start callback, creates the
 * main pack and loads it, then runs the completion callback. A manifest is an array with one named
 * child per kind, filled by walking that kind's folder from GNode.kindFolders. Atlas and texture
 * are handled together so that texture entries can point at atlas regions. Lookups search every
 * registered pack.
 */
package CalmeVo.data;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import com.badlogic.gdx.Gdx;

import packs.AssetPack;

import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;
import java.util.Map;

public class AssetPackManager {
    /**
     * Set by the constructor, so a second manager replaces the reference.
     */
    public static AssetPackManager instance;
    private Map<String, AssetPack> packs;
    private Map<String, GNode> nodes;

    /**
     * Compared against FileHandle.extension(), which is the text after the last dot, so a file
     * named .DS_Store matches.
     */
    private String ignoredFileName = "DS_Store";
    private String assetsListPath = "data/assets.txt";

    public AssetPackManager(Runnable packRunning, Runnable packCompleted) {
        instance = this;
        packs = new HashMap<String, AssetPack>();
        nodes = new HashMap<String, GNode>();
        if (packRunning != null) {
            packRunning.run();
        }
        // Loading runs synchronously inside the constructor, so packCompleted has already run when
        // the constructor returns.
        loadMain(packCompleted);
    }

    private void loadMain(Runnable packCompleted) {
        // An empty dirFiles makes every folder lookup use internal files instead of local storage.
        addPack("pack_main", "");
        // The map was created fresh in the constructor, so at this point it holds only the main
        // pack.
        for (AssetPack pack : packs.values()) {
            pack.load();
        }
        if (packCompleted != null) {
            packCompleted.run();
        }
    }

    /**
     * Decides whether a file becomes an entry of its kind. In spine folders an .atlas file is
     * added straight to the list as an atlas entry whose name and url are both the pack url, and
     * only .json and .skel files continue. Font and particle kinds drop .png and .json files and
     * keep every other extension, while other kinds keep all files. For example, in spine
     * hero.atlas adds an atlas entry and returns false, and hero.skel returns true; in font a.png
     * returns false and a.fnt returns true.
     */
    private boolean shouldInclude(GNode.Kind kind, FileHandle file, JsonValue jsonValue, AssetPack pack) {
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

    /**
     * Adds the kind's file list under the kind's name. It reads from pack.dirFiles + path in local
     * storage when dirFiles is set, and from internal assets otherwise.
     */
    private void addKindFiles(GNode.Kind kind, String path, JsonValue rootValues, AssetPack pack) {
        FileHandle assetDir;
        if (!pack.dirFiles.equals("")) {
            assetDir = Gdx.files.local(pack.dirFiles + path);
        } else {
            assetDir = Gdx.files.internal(path);
        }
        // A folder with no entries adds no key at all, so that kind is absent from the manifest
        // rather than present as an empty array.
        if (assetDir.list().length == 0) {
            return;
        }
        JsonValue fileList = new JsonValue(JsonValue.ValueType.array);
        addFileEntries(kind, assetDir, fileList, pack);
        rootValues.addChild(kind.toString(), fileList);
    }

    /**
     * Walks a folder recursively. Each non-ignored file that passes shouldInclude becomes a
     * name/url entry named after the file without its extension.
     */
    private void addFileEntries(GNode.Kind kind, FileHandle directory, JsonValue outValues, AssetPack pack) {
        if (directory.isDirectory()) {
            for (FileHandle entry : directory.list()) {
                addFileEntries(kind, entry, outValues, pack);
            }
        } else if (directory.extension().equals(ignoredFileName)) {
            directory.delete();
        } else if (shouldInclude(kind, directory, outValues, pack)) {
            outValues.addChild(new GNode(kind).toUrlValue(directory.nameWithoutExtension(), pack.getUrl(directory)));
        }
    }

    /**
     * Recursive walk shared by the atlas and texture passes, with indexAtlases selecting the atlas
     * pass.
     */
    private void collectEntries(
        GNode.Kind kind,
        FileHandle directory,
        JsonValue collectedValues,
        HashMap<String, FileHandle> atlasCache,
        boolean indexAtlases,
        AssetPack pack
    ) {
        if (directory.isDirectory()) {
            for (FileHandle child : directory.list()) {
                collectEntries(kind, child, collectedValues, atlasCache, indexAtlases, pack);
            }
            return;
        }

        if (directory.extension().equals(ignoredFileName)) {
            directory.delete();
            return;
        }

        if (!indexAtlases) {
            // Texture kinds: collect every file into the JSON list.
            collectedValues.addChild(new GNode(kind).toUrlValue(directory.nameWithoutExtension(), pack.getUrl(directory)));
        } else if (directory.extension().equals("atlas")) {
            // Atlas kinds: list the atlas file and remember it for the region pass.
            collectedValues.addChild(new GNode(kind).toUrlValue(directory.nameWithoutExtension(), pack.getUrl(directory)));
            // Keyed by file name without extension, so two atlases with the same name in different
            // subfolders leave only the last one visited in the cache.
            atlasCache.put(directory.nameWithoutExtension(), directory);
        }
    }

    /**
     * Unlike addKindFiles, this always adds the kind's key, even when the array is empty. The
     * atlas pass lists .atlas files and fills atlasies. The texture pass lists every file in its
     * folder, then adds one region entry per cached atlas.
     */
    private void addAtlasKind(
        GNode.Kind kind,
        String path,
        HashMap<String, FileHandle> atlasies,
        JsonValue rootValues,
        AssetPack pack
    ) {
        JsonValue fileList = new JsonValue(JsonValue.ValueType.array);

        boolean isAtlasKind = kind == GNode.Kind.atlas;
        FileHandle folder;
        if (!pack.dirFiles.equals("")) {
            folder = Gdx.files.local(pack.dirFiles + path);
        } else {
            folder = Gdx.files.internal(path);
        }
        collectEntries(kind, folder, fileList, atlasies, isAtlasKind, pack);

        // The texture pass adds one pack entry for each region of every atlas cached by
        // the earlier atlas pass.
        if (!isAtlasKind) {
            for (Map.Entry<String, FileHandle> entry : atlasies.entrySet()) {
                String atlasName = entry.getKey();
                FileHandle atlasFile = entry.getValue();
                // Parses the atlas text with page images resolved beside the atlas file and no
                // vertical flip; only the region names are read.
                TextureAtlas.TextureAtlasData atlasPack = new TextureAtlas.TextureAtlasData(atlasFile, atlasFile.parent(), false);
                for (TextureAtlas.TextureAtlasData.Region region : atlasPack.getRegions()) {
                    // The entry holds the region name plus the atlas name as pack; for example,
                    // region run in atlas chars gives name run and pack chars.
                    fileList.addChild(new GNode(kind).toPackValue(region.name, atlasName));
                }
            }
        }
        rootValues.addChild(kind.toString(), fileList);
    }

    /**
     * Visits kinds in enum order, which puts atlas before texture, so the region pass sees every
     * cached atlas; reordering Kind would leave texture without region entries. Folders come from
     * kindFolders by ordinal, so both arrays must stay aligned.
     */
    private JsonValue buildManifest(AssetPack pack) {
        HashMap<String, FileHandle> atlases = new HashMap<String, FileHandle>();
        JsonValue kindRootValues = new JsonValue(JsonValue.ValueType.array);
        for (GNode.Kind kind : GNode.Kind.values()) {
            if (kind == GNode.Kind.atlas || kind == GNode.Kind.texture) {
                addAtlasKind(kind, GNode.kindFolders[kind.ordinal()], atlases, kindRootValues, pack);
            } else {
                String folder = GNode.kindFolders[kind.ordinal()];
                addKindFiles(kind, folder, kindRootValues, pack);
            }
        }
        // The cache lives for one build only, so a later pack never sees this pack's atlases.
        atlases.clear();
        return kindRootValues;
    }

    public AssetPack getPack(String name) {
        return packs.get(name);
    }

    /**
     * Registers the pack before scanning and replaces any pack with the same name. Only the
     * manifest is set here; the pack is not loaded.
     */
    public AssetPack addPack(String name, String dirFiles) {
        AssetPack pack = new AssetPack(name, dirFiles);
        packs.put(name, pack);
        pack.setManifest(buildManifest(pack));
        return pack;
    }

    /**
     * Returns the matching node from the first pack that has one, or null. Pack order follows the
     * HashMap, so when several packs share a name, which one wins is not defined.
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

    /**
     * Returns the key unchanged, so findNode gives the same result whether normalized is true or
     * false.
     */
    public String normalizeKey(String key) {
        return key;
    }

    /**
     * Disposes each pack but keeps it registered, so getPack can still return a disposed pack.
     */
    public void disposeAll() {
        for (AssetPack pack : packs.values()) {
            pack.dispose();
        }
    }
}
