/*
 * Requests four named bitmap fonts from GameAssets through registerFonts. The constructor then
 * reads the same four names back into public fields and publishes itself as the static instance,
 * so the names in both methods must match.
 */
package CalmeVo;

import CalmeVo.data.GNode;

import app.assets.GameAssets;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class FontRegistry {
    public BitmapFont fontNumber, fontNumberLevel;
    public BitmapFont fontFull, fontMoney;
    public static FontRegistry instance;

    public FontRegistry() {
        instance = this;
        fontFull = GameAssets.getFont("font_full");
        fontNumber = GameAssets.getFont("font_number");
        fontNumberLevel = GameAssets.getFont("font_number_level");
        fontMoney = GameAssets.getFont("font_money");
    }

    public static void registerFonts() {
        GNode.Kind kind = GNode.Kind.font;
        GameAssets.loadNode(kind, "font_full");
        GameAssets.loadNode(kind, "font_number");
        GameAssets.loadNode(kind, "font_number_level");
        GameAssets.loadNode(kind, "font_money");
    }
}
