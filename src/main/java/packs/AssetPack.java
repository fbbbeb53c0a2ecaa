package packs;

import CalmeVo.data.GNode;

import app.assets.GameAssets;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;

/**
 * One pack of assets: the nodes of its manifest by kind and name. The main pack has empty
 * dirFiles; another pack's files lie under dirFiles, and its urls are relative to it.
 */
public class AssetPack {
    public final String name;
    public String dirFiles;
    public final ArrayList<GNode> nodes = new ArrayList<>();
    private final EnumMap<GNode.Kind, HashMap<String, GNode>> nodesByKind = new EnumMap<>(GNode.Kind.class);

    public AssetPack(String name, String dirFiles) {
        this.name = name;
        this.dirFiles = dirFiles;
        for (GNode.Kind kind : GNode.Kind.values()) nodesByKind.put(kind, new HashMap<>());
    }

    public String getUrl(FileHandle file) {
        return dirFiles.equals("") ? file.path() : file.path().substring(file.path().indexOf(dirFiles) + dirFiles.length());
    }

    /** Manifest: one array per kind name, each entry an object with name and url or pack. */
    public void setManifest(JsonValue root) {
        for (GNode.Kind kind : GNode.Kind.values()) {
            JsonValue list = root.get(kind.name());
            if (list == null) continue;
            for (JsonValue entry : list) {
                GNode node = new GNode(kind, entry);
                nodesByKind.get(kind).put(node.name, node);
                nodes.add(node);
            }
        }
    }

    /** Hands every kind's nodes to GameAssets, in Kind order. */
    public void load() {
        for (GNode.Kind kind : GNode.Kind.values()) GameAssets.loadNodes(this, kind, nodesByKind.get(kind));
    }

    public GNode getNode(GNode.Kind kind, String name) {
        return nodesByKind.get(kind).get(name);
    }

    public void dispose() {
        nodes.clear();
        for (HashMap<String, GNode> map : nodesByKind.values()) map.clear();
    }
}
