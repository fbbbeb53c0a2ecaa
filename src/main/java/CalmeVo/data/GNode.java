/*
 * Describes one manifest entry of a given kind and converts between it and JSON objects keyed by
 * the Type names. The two to...Value methods build entries for the manifest. The JSON constructor
 * reads them back and registers sound and music names with GameAssets as it goes.
 */
package CalmeVo.data;

import com.badlogic.gdx.utils.JsonValue;

import app.assets.GameAssets;

public class GNode {
    public Kind kind;
    public String name;
    public String url;
    public String pack;
    public String extension;

    /**
     * Folder for each Kind, indexed by ordinal, so its order must match Kind exactly.
     */
    public static String[] kindFolders = new String[]{
        "preload",
        "atlas",
        "texture",
        "font",
        "particle/atlas/particle",
        "particle/noAtlas",
        "audio/sound",
        "audio/music",
        "spine",
    };

    /**
     * The constant names serve as the JSON keys.
     */
    private enum Type {
        name,
        url,
        extension,
        pack
    }

    public enum Kind {
        preload,
        atlas,
        texture,
        font,
        particleAtlas,
        particleNoAtlas,
        sound,
        music,
        spine
    }

    public GNode(Kind kind) {
        this.kind = kind;
    }

    /**
     * Builds the entry for a region inside an atlas; it uses none of this node's fields.
     */
    public JsonValue toPackValue(String name, String pack) {
        JsonValue jsonValue = new JsonValue(JsonValue.ValueType.object);
        jsonValue.addChild(Type.name.name(), new JsonValue(name));
        jsonValue.addChild(Type.pack.name(), new JsonValue(pack));
        return jsonValue;
    }

    public JsonValue toUrlValue(String name, String url) {
        JsonValue jsonValue = new JsonValue(JsonValue.ValueType.object);
        jsonValue.addChild(Type.name.name(), new JsonValue(name));
        jsonValue.addChild(Type.url.name(), new JsonValue(url));
        return jsonValue;
    }

    /**
     * The name key is required, while url, pack and extension stay null when their keys are
     * absent, because getString throws for a missing child. Every construction of a sound or music
     * node adds its name to GameAssets.
     */
    public GNode(Kind kind, JsonValue jsonValue) {
        this.kind = kind;
        this.name = jsonValue.getString(Type.name.name());
        if (kind.toString().equals("sound")) {
            GameAssets.addSoundName(name);
        } else if (kind.toString().equals("music")) {
            GameAssets.addMusicName(name);
        }
        try {
            url = jsonValue.getString(Type.url.name());
        } catch (Exception ignore) {
        }
        try {
            this.pack = jsonValue.getString(Type.pack.name());
        } catch (Exception ignore) {
        }
        try {
            this.extension = jsonValue.getString(Type.extension.name());
        } catch (Exception ignore) {
        }
    }
}
