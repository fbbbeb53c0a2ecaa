package cache;

import CalmeVo.data.GNode;

import app.assets.GameAssets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.HashMap;

/**
 * A copy of the asset node table, kept so that a loaded atlas can be found by node name later.
 */
public class SpineCache {
    private static SpineCache instance;
    private final HashMap<String, GNode> nodes = new HashMap<>();

    public static SpineCache getInstance() {
        if (instance == null) instance = new SpineCache();
        return instance;
    }

    public void store(HashMap<String, GNode> assetNodes) {
        nodes.clear();
        nodes.putAll(assetNodes);
    }

    public TextureAtlas find(String atlasNode) {
        return GameAssets.instance.assetManager.get(nodes.get(atlasNode).url, TextureAtlas.class);
    }
}
