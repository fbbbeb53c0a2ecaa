/*
 * Holds a Label that fills the group and shrinks its font to fit. createLabel translates the text,
 * builds the label, sizes it to the group's current size and then fits it. setContent replaces the
 * text and refits only when autoScale is set. fontScaleFactor is a global multiplier applied to
 * every label created.
 */
package CalmeVo.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import CalmeVo.LocalizationManager;

public class LabelGroup extends UiGroup {
    public boolean autoScale;
    public static float fontScaleFactor = 1f;
    public Label label;
    public String text = "Text";
    public int align = Align.center;

    public static void fitText(Label label, String text, float scale, boolean fromScale) {
        // Tries steps 1.0, 0.9 and so on down to 0.1 of scale, stopping at the first whose
        // preferred height is below the label's height. With fromScale false the font scale is
        // left as it is, so only the text is set.
        for (int i = 10; i > 0; i--) {
            float scaleChange = i * 0.1f;
			if (fromScale) {
                label.setFontScale(scaleChange * scale * fontScaleFactor);
            }
            label.setText(text);
            if (label.getPrefHeight() < label.getHeight()) {
                break;
            }
        }
    }

    /**
     * Multiplies the current font scale by a factor capped at 1, so the font can only shrink.
     * Unwrapped text uses width over preferred width; for example, 100 / 200 halves the scale.
     * Wrapped text uses the square root of box area over laid-out text area, so a 200x100 box with
     * 400x100 text gives about 0.71. Empty text gives an infinite ratio, which is capped to 1, so
     * the scale stays unchanged.
     */
    private static void scaleToFit(Label label) {
        // A label that has not been sized yet keeps its scale.
        if (label.getWidth() == 0) {
            return;
        }
        float amount = label.getWidth() / label.getPrefWidth();
        if (label.getWrap()) {
            // Lays out the glyphs so that the glyph layout size reflects the current text.
            label.validate();
            float textWidth = label.getGlyphLayout().width;
            float textHeight = label.getGlyphLayout().height;
            float maxWidth = label.getWidth();
            float maxHeight = label.getHeight();
            amount = (float) Math.sqrt((maxWidth * maxHeight) / (textWidth * textHeight));
            if (amount > 1f) {
                amount = Math.min(maxWidth / textWidth, maxHeight / textHeight);
            }
        }
        label.setFontScale((amount > 1f ? 1f : amount) * label.getFontScaleX());
    }

    public void setContent(Object newContent) {
        Label label = getLabel();
        label.setText(newContent + "");
        // Because the fit only shrinks, a shorter text set after a longer one keeps the smaller
        // font.
        if (autoScale) {
            scaleToFit(label);
        }
    }

    public Label getLabel() {
        return label;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * The group must be sized before this call, because the label copies the group's size.
     */
    public LabelGroup createLabel(String text, boolean bound, Color color, float scale, int align, BitmapFont font) {
        String newText = LocalizationManager.instance.translate(text);
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, color);
        Label label = new Label(newText, labelStyle);
        label.setFontScale(fontScaleFactor * scale);
        label.setTouchable(Touchable.disabled);
        addActor(label);
        // The label takes this group's area, which the text is then fitted to.
        label.setSize(getWidth(), getHeight());
        label.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        label.setAlignment(align);
        fitText(label, newText, scale, false);
        if (bound) {
            // Keyed by the untranslated text. On a language change the label gets the new
            // translation but is not refitted.
            LocalizationManager.instance.addListener(text, new Runnable() {
                @Override
                public void run() {
                    label.setText(LocalizationManager.instance.translate(text) + "");
                }
            });
        }
        this.label = label;
        scaleToFit(label);
        return this;
    }
}
