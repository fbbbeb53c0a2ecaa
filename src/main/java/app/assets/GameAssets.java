/*
 * Loads and hands out the game's textures, atlases, fonts, sounds, music, particles and Spine data
 * through one asset manager, keyed by node name. Nodes come from AssetPackManager. loadNodes
 * registers or queues them, and loadNode and loadAndTrack queue them through loadByKind. The
 * getters look names up in the shared static name map and fetch from the manager, loading atlases,
 * textures and fonts on demand. The constructor must run before any static method, since each one
 * reaches the manager through the instance it stores. Nodes loaded with tracking are listed so
 * unloadNode and unloadAll can release them, and setPathPrefix redirects chosen urls to local
 * files through resolveFile.
 */
package app.assets;

import CalmeVo.Config;
import CalmeVo.TextureUtils;
import CalmeVo.data.AssetPackManager;
import CalmeVo.data.GNode;
import CalmeVo.ui.TextureUtil;

import GameState.GameStateManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import cache.SpineCache;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import asset.core.GameAssetManager;

import com.badlogic.gdx.files.FileHandle;

import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;

import packs.AssetPack;

import registry.AssetRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameAssets {
    /**
     * Set by the constructor; every static method that touches the asset manager goes through it.
     */
    public static GameAssets instance;
    /**
     * Name to node map shared by the getters; filled by loadByKind and loadNodes, and stripped of
     * released names by unloadNode and unloadAll.
     */
    private static HashMap<String, GNode> assetNodes;
    private static ArrayList<String> musicNames;
    private static ArrayList<String> soundNames;
    /**
     * Nodes loaded through loadAndTrack, the only ones unloadNode and unloadAll release.
     */
    private static List<GNode> loadedNodes;

    /**
     * Url to local path, written by setPathPrefix and read by resolveFile.
     */
    private static final Map<String, String> pathPrefixes = new HashMap<>();
    public GameAssetManager assetManager;

    public GameAssets() {
        instance = this;
        assetNodes = new HashMap<>();
        musicNames = new ArrayList<>();
        soundNames = new ArrayList<>();
        loadedNodes = new ArrayList<>();

        // resolveFile becomes the manager's resolver, so every url it loads is first checked
        // against the prefix map.
        assetManager = new GameAssetManager(GameAssets::resolveFile);
        AssetRegistry.registerFolders(true, assetManager, "texture", "atlas", "preload", "font", "particle", "spine", Config.assetFolder);

        // The callback forwards to GameStateManager.ins.firstLoad through onFirstLoad.
        new AssetPackManager(null, () -> onFirstLoad());
    }

    /**
     * Same as loadNode, but the node is also added to the tracked list so it can be released
     * later.
     */
    public static void loadAndTrack (GNode.Kind kind, String name) {
        loadNodeInternal(kind, name, true);
    }

    /**
     * Only the first tracked node with this name is released: its url is unloaded, its name leaves
     * the name map and the node leaves the list. An unknown name does nothing.
     */
    public static void unloadNode (String name) {
        for (int i = 0; i < loadedNodes.size(); i++) {
            if (loadedNodes.get(i).name.equals(name)) {
                instance.assetManager.unload(loadedNodes.get(i).url);
                if (assetNodes.containsKey(loadedNodes.get(i).name)) assetNodes.remove(loadedNodes.get(i).name);
                loadedNodes.remove(i);
                return;
            }
        }

    }

    /**
     * Releases every tracked node's url and name, then empties the list; nodes loaded without
     * tracking stay loaded.
     */
    public static void unloadAll() {
        for (int i = 0; i < loadedNodes.size(); i++) {
            String url = loadedNodes.get(i).url;
            instance.assetManager.unload(url);
            if (assetNodes.containsKey(loadedNodes.get(i).name)) assetNodes.remove(loadedNodes.get(i).name);
        }
        // Clearing only after the loop keeps the indices stable while iterating.
        loadedNodes.clear();
    }

    public static void updateLoading() {
        // Drives the manager's queued loading; getProgress reports how far it has got.
        instance.assetManager.update();
    }

    public static TextureRegion getRegion (String key) {
        return loadRegion(key);
    }

    public static void addMusicName (String name) {
        if (!musicNames.contains(name)) musicNames.add(name);
    }

    public static void addSoundName (String name) {
        if (!soundNames.contains(name)) soundNames.add(name);
    }

    private static void trackNode (GNode node)
    {
        // A node already in the list by equals is not added again, so a single unload releases it.
        if (!loadedNodes.contains(node)) loadedNodes.add(node);
    }

    private static <T> T getAsset (GNode node, Class<T> clz) {
        return instance.assetManager.get(node.url, clz);
    }

    private static <T> T getAssetByName(String name, Class<T> clz) {
        // The name is normalized the same way loadRegion does before the lookup.
        GNode node = assetNodes.get(AssetPackManager.instance.normalizeKey(name));
        return getAsset(node, clz);
    }

    /**
     * Urls registered by setPathPrefix are read from local storage at their prefixed path, all
     * others from internal files.
     */
    public static FileHandle resolveFile(String fileName) {

        if (pathPrefixes.containsKey(fileName)) {
            return Gdx.files.local(pathPrefixes.get(fileName));
        } else {
            return Gdx.files.internal(fileName);
        }
    }

    public static BitmapFont getFont(String name) {
        // A font not yet loaded is queued with linear min and mag filters, like loadByKind's font
        // case, and loading is finished before it is returned.
        if (!instance.assetManager.isLoaded(assetNodes.get(name).url)) {
            BitmapFontLoader.BitmapFontParameter p = new BitmapFontLoader.BitmapFontParameter();
            p.magFilter = p.minFilter = Texture.TextureFilter.Linear;
            GNode node = assetNodes.get(name);
            instance.assetManager.loadWithParams(node.url, BitmapFont.class, p);
            instance.assetManager.finishLoading();
            return instance.assetManager.get(node.url, BitmapFont.class);
        }
        return getAssetByName(name, BitmapFont.class);
    }
    public static ArrayList<String> getMusicNames () {
        return musicNames;
    }
    public static ArrayList<String> getSoundNames () {
        return soundNames;
    }

    public static Music getMusic(String name) {
        return getAssetByName(name, Music.class);
    }

    public static ParticleEffect getParticle(String name) {
        // The loaded effect is copied so each caller gets its own instance to start and position.
        return new ParticleEffect(getAssetByName(name, ParticleEffect.class));
    }

    /**
     * Packed nodes are returned from their pack's atlas by findRegion(key); standalone nodes come
     * back as a region over the whole texture.
     */
    public static TextureRegion loadRegion(String key) {
        key = AssetPackManager.instance.normalizeKey(key);
        GNode node = assetNodes.get(key);
        // An unknown name yields a 50 by 50 region from TextureUtil.createRegion rather than null.
        if (node == null) {

            return TextureUtil.createRegion(50, 50);
        }
        // The node's atlas is loaded on demand, under its own node's url, before the lookup is retried.
        String atlasUrl = node.pack == null ? null : AssetPackManager.instance.findNode(GNode.Kind.atlas, node.pack, false).url;
        if (node.pack != null && !instance.assetManager.isLoaded(atlasUrl)) {

            loadNode(GNode.Kind.atlas, node.pack);
            instance.assetManager.finishLoading();
            // The recursive call finds the atlas loaded and returns through the atlas branch
            // below.
            return loadRegion(key);
        }

        // A standalone texture is loaded now if it is not yet (queued or not).
        if (node.pack == null && !instance.assetManager.isLoaded(node.url)) {
            loadNode(GNode.Kind.texture, key);
            instance.assetManager.finishLoading();
        }
        if (node.pack != null) {
            return instance.assetManager.get(atlasUrl, TextureAtlas.class).findRegion(key);
        } else {
            Texture texture = getAsset(node, Texture.class);
            // Each call sets the linear filter and wraps the texture in a new region.
            TextureUtils.setLinearFilter(texture);
            return new TextureRegion(texture);
        }
    }


    public static Sound getSound(String name) {
        return getAssetByName(name, Sound.class);
    }


    private static void onFirstLoad() {
        GameStateManager.ins.firstLoad();
    }

    public static void loadNode(GNode.Kind kind, String name) {
        loadNodeInternal(kind, name, false);
    }

  /**
   * The node is loaded by its own kind, not the requested one; a name findNode doesn't know does
   * nothing.
   */
  private static void loadNodeInternal(GNode.Kind kind, String name, boolean track) {
    GNode node = AssetPackManager.instance.findNode(kind, name, false);
    if (node == null) return;

    loadByKind(assetNodes, node.kind, node);

    if (track) trackNode(node);
}

    public static float getProgress() {
        return instance.assetManager.getProgress();
    }


    /**
     * Each node url in the pack maps to prefix plus url, for example prefix "dl/" and url
     * "sound/a.ogg" give local "dl/sound/a.ogg"; an empty prefix leaves the map unchanged.
     */
    public static void setPathPrefix(String packName, String prefix) {

        if (prefix.equals("")) return;
        AssetPack pack = AssetPackManager.instance.getPack(packName);

        for (GNode node : pack.nodes) {
            pathPrefixes.put(node.url, prefix + node.url);
        }
    }


    public static SpineLoader.SpineData getSpine(String name) {
        return getAssetByName(name, SpineLoader.SpineData.class);
    }


    /**
     * The branch is chosen by the kind argument, but each node is loaded by its own kind.
     */
    public static void loadNodes(AssetPack pack, GNode.Kind kind, HashMap<String, GNode> nodes) {
        for (GNode n : nodes.values()) {

            // Sound, music, preload and particle kinds are queued; other kinds are only registered by name.
            if (kind.equals(GNode.Kind.sound) || kind.equals(GNode.Kind.music) || kind.equals(GNode.Kind.preload) || kind.equals(GNode.Kind.particleAtlas) || kind.equals(GNode.Kind.particleNoAtlas)) {
                loadByKind(assetNodes, n.kind, n);

            } else if (!assetNodes.containsKey(n.name)) {
                assetNodes.put(n.name, n);
            } else {
                // A name that is already registered is queued now rather than only recorded.
                loadByKind(assetNodes, n.kind, n);
            }

        }
    }

    /**
     * Each url is queued at most once. The name is recorded even when nothing is queued, for
     * example a texture with a null url.
     */
    private static void loadByKind(HashMap<String, GNode> assetNodes, GNode.Kind kind, GNode n) {
        // A url already known to the manager returns here before the name is recorded, so the map
        // keeps whatever node it held.
        if (n.url != null && instance.assetManager.contains(n.url)) return;
        switch (kind) {
            case atlas:
                instance.assetManager.load(n.url, TextureAtlas.class);
                break;

            case texture:
                if (n.url != null)
                    instance.assetManager.load(n.url, Texture.class);
                break;
            case preload:
                if (n.url != null)
                    instance.assetManager.load(n.url, Texture.class);

                break;
            case particleAtlas:
                ParticleEffectLoader.ParticleEffectParameter pp = new ParticleEffectLoader.ParticleEffectParameter();
                // Atlas-backed particles all take their images from this one shared atlas.
                pp.atlasFile = "particle/atlas/particle.atlas";
                instance.assetManager.loadWithParams(n.url, ParticleEffect.class, pp);
                break;

            case particleNoAtlas:
                instance.assetManager.load(n.url, ParticleEffect.class);

                break;

            case music:
                instance.assetManager.load(n.url, Music.class);
                break;

            case sound:
                instance.assetManager.load(n.url, Sound.class);
                break;
            case font:

                BitmapFontLoader.BitmapFontParameter p = new BitmapFontLoader.BitmapFontParameter();
                p.magFilter = p.minFilter = Texture.TextureFilter.Linear;
                instance.assetManager.loadWithParams(n.url, BitmapFont.class,p);

                break;
            case spine:
                SpineLoader.SpineParameters sp = new SpineLoader.SpineParameters();
                // Text skeleton data; SpineLoader then picks its strategy by file extension.
                sp.binary = false;
                instance.assetManager.loadWithParams(n.url, SpineLoader.SpineData.class, sp);
                break;

        }
        // Kinds with no case reach here too and are only recorded.
        assetNodes.put(n.name, n);
    }

    /**
     * Frees the manager's assets; the static maps keep their nodes.
     */
    public void dispose() {
        if (assetManager != null) {
            assetManager.dispose();
        }
    }


    public void persistCache() {
        // Hands the current name map to SpineCache.
        SpineCache.getInstance().store(assetNodes);
    }

    public TextureAtlas getAtlas(String atlasNode) {
        // Reads from SpineCache, not from the asset manager.
        return SpineCache.getInstance().find(atlasNode);
    }
}
