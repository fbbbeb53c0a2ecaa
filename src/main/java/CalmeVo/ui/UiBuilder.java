/*
 * Builds scene2d images, labels and scroll panes with one call each. Every factory sizes the
 * actor, anchors it at (x, y) through the given Align and adds it to a UiGroup; scroll panes and
 * containers are added only when the parent is non-null. Label factories scale the font by the
 * shared fontScale times the caller's scale and then pass through fitLabelText. The bound variants
 * look up their text by localization key, and with autoUpdate set they register a
 * LocalizationManager listener that retranslates the key into the label.
 */
package CalmeVo.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;

import CalmeVo.FontRegistry;
import CalmeVo.LocalizationManager;

import app.assets.GameAssets;

public class UiBuilder {
    /**
     * Shared region loaded once when the class initializes; getWhiteTexture hands out this same
     * instance, so any size has to be given to the actor that displays it.
     */
    public static TextureRegion whiteTexture = GameAssets.loadRegion("white_texture");
    /**
     * Global multiplier applied to every label's font scale along with the per-call scale; nothing
     * in this class reassigns it, so it stays 1.0 here.
     */
    private static float fontScale = 1.0F;

    public static Image addImage(TextureRegion region, float x, float y, int align, float width, float height, UiGroup parent) {
        Image image = new Image(region);
        // Size is set before setPosition because the aligned position is offset by the size: with
        // x = 100, width = 40 and Align.center, the image's left edge lands at 80.
        image.setSize(width, height);
        image.setPosition(x, y, align);
        parent.addActor(image);
        return image;
    }

    public static Image addImageAtNaturalSize(TextureRegion region, float x, float y, int align, UiGroup parent) {
        // Passes the region width and height as the image size.
        return addImage(region, x, y, align, region.getRegionWidth(), region.getRegionHeight(), parent);
    }

    public static Image addCenteredImage(TextureRegion region, float width, float height, UiGroup parent) {
        // The image's center lands on the parent's center.
        return addImage(region, parent.getWidth() / 2.0F, parent.getHeight() / 2.0F, Align.center, width, height, parent);
    }

    public static Image addCenteredImageAtNaturalSize(TextureRegion region, UiGroup parent) {
        return addImage(region, parent.getWidth() / 2.0F, parent.getHeight() / 2.0F, Align.center, region.getRegionWidth(), region.getRegionHeight(), parent);
    }

    public static Label createLabel(String text, int alignment, Color color, float scale, float x, float y, int align, float width, float height, UiGroup parent) {
        // The style color is white and the requested color is applied with setColor below, so it
        // acts as a tint on the label actor.
        Label.LabelStyle style = new Label.LabelStyle(FontRegistry.instance.fontFull, Color.WHITE);
        Label label = new Label(text, style);
        // Size and wrap are set before the text is fitted, since with wrapping the preferred
        // height depends on the width given here.
        label.setSize(width, height);
        label.setPosition(x, y, align);
        label.setAlignment(alignment);
        label.setTouchable(Touchable.disabled);
        label.setWrap(true);
        label.setColor(color);
        label.setFontScale(fontScale * scale);
        // With shrink off the font scale stays at fontScale * scale, and the call only sets the
        // text, stopping once the preferred height is below the label height.
        fitLabelText(label, text, scale, false);
        parent.addActor(label);
        return label;
    }

    public static Label createCenteredLabel(String text, Color color, float scale, float x, float y, int align, float width, float height, UiGroup parent) {
        return createLabel(text, Align.center, color, scale, x, y, align, width, height, parent);
    }

    public static Label createLabelWithDefaultFont(String text, Color color, float scale, float x, float y, int align, UiGroup parent) {
        return addLabel(text, color, scale, x, y, align, parent, FontRegistry.instance.fontFull);
    }

    public static Label addLabel(String text, Color color, float scale, float x, float y, int align, UiGroup parent, BitmapFont font) {
        // Unlike createLabel, no width, height or wrap is set and the color goes into the style;
        // align serves both as the position anchor and as the text alignment.
        Label.LabelStyle style = new Label.LabelStyle(font, color);
        Label label = new Label(text, style);
        label.setFontScale(fontScale * scale);
        label.setPosition(x, y, align);
        label.setAlignment(align);
        label.setTouchable(Touchable.disabled);
        parent.addActor(label);
        fitLabelText(label, text, scale, false);
        return label;
    }

    public static Label createBoundLabel(String key, boolean autoUpdate, int alignment, Color color, float scale, float x, float y, int align, float width, float height, UiGroup parent) {
        return createBoundLabelWithFont(key, autoUpdate, alignment, color, scale, x, y, align, width, height, parent, FontRegistry.instance.fontFull);
    }

    public static Label createBoundLabelWithFont(final String key, boolean autoUpdate, int alignment, Color color, float scale, float x, float y, int align, float width, float height, UiGroup parent, BitmapFont font) {
        // The key is translated once here; later changes reach the label only through the listener
        // registered below.
        String text = LocalizationManager.instance.translate(key);
        Label.LabelStyle style = new Label.LabelStyle(font, Color.WHITE);
        Label label = new Label(text, style);
        label.setSize(width, height);
        label.setPosition(x, y, align);
        label.setAlignment(alignment);
        label.setTouchable(Touchable.disabled);
        label.setWrap(true);
        label.setColor(color);
        label.setFontScale(fontScale * scale);
        parent.addActor(label);
        fitLabelText(label, text, scale, false);
        if (autoUpdate) {
            LocalizationManager.instance.addListener(key, new Runnable() {
                public void run() {
                    // Retranslates the same key and sets only the text, without running
                    // fitLabelText again; the empty-string concatenation turns a null translation
                    // into a String.
                    label.setText("" + LocalizationManager.instance.translate(key));
                }
            });
        }

        return label;
    }

    public static Label createCenteredBoundLabel(String key, boolean autoUpdate, Color color, float scale, float x, float y, int align, float width, float height, UiGroup parent) {
        return createBoundLabel(key, autoUpdate, Align.center, color, scale, x, y, align, width, height, parent);
    }

    public static Label createCenteredBoundLabelWithFont(String key, boolean autoUpdate, Color color, float scale, float x, float y, int align, float width, float height, UiGroup parent, BitmapFont font) {
        return createBoundLabelWithFont(key, autoUpdate, Align.center, color, scale, x, y, align, width, height, parent, font);
    }

    public static Label createBoundTextLabel(String key, boolean autoUpdate, Color color, float scale, float x, float y, int align, UiGroup parent) {
        return createBoundTextLabelWithFont(key, autoUpdate, color, scale, x, y, align, parent, FontRegistry.instance.fontFull);
    }

    public static Label createBoundTextLabelWithFont(final String key, boolean autoUpdate, Color color, float scale, float x, float y, int align, UiGroup parent, BitmapFont font) {
        String text = LocalizationManager.instance.translate(key);
        // Unsized variant of the bound label: as in addLabel, the color goes into the style and
        // align doubles as anchor and text alignment.
        Label.LabelStyle style = new Label.LabelStyle(font, color);
        Label label = new Label(text, style);
        label.setFontScale(fontScale * scale);
        label.setPosition(x, y, align);
        label.setAlignment(align);
        label.setTouchable(Touchable.disabled);
        parent.addActor(label);
        fitLabelText(label, text, scale, false);
        if (autoUpdate) {
            LocalizationManager.instance.addListener(key, new Runnable() {
                public void run() {
                    label.setText("" + LocalizationManager.instance.translate(key));
                }
            });
        }

        return label;
    }

    /**
     * Both size arguments are ignored; every caller gets the one shared whiteTexture.
     */
    public static TextureRegion getWhiteTexture(int width, int height) {
        return whiteTexture;
    }

    // Reapplies the text, optionally shrinking the font scale step by step, until the preferred height fits the label.
    public static void fitLabelText(Label label, String text, float scale, boolean shrink) {
        // Tries factors 1.0, 0.9 and so on down to 0.1 of scale * fontScale; with scale 2 the
        // first pass uses 2.0 and the next 1.8, and if no step fits, the label is left at the 0.1
        // step.
        for(int step = 10; step > 0; --step) {
            float stepScale = step * 0.1F;
            if (shrink) {
                // The scale changes before setText so that the new text layout is computed at this
                // step's size.
                label.setFontScale(stepScale * scale * fontScale);
            }

            label.setText(text);
            // A strict comparison: a preferred height equal to the label height counts as not
            // fitting and moves on to the next step.
            if (label.getPrefHeight() < label.getHeight()) {
                break;
            }
        }

    }

    public static ScrollPane createScrollPane(Actor content, float x, float y, int align, float width, float height, UiGroup parent) {
        ScrollPane pane = new ScrollPane(content);
        pane.setSize(width, height);
        pane.setPosition(x, y, align);
        // A null parent returns the pane unattached, leaving its placement to the caller.
        if (null != parent) {
            parent.addActor(pane);
        }

        return pane;
    }

    public static ScrollContainer createContainer(Actor content, float x, float y, int align, float width, float height, UiGroup parent) {
        ScrollContainer container = new ScrollContainer(content);
        container.setSize(width, height);
        container.setPosition(x, y, align);
        // As with the scroll pane, a null parent leaves the container unattached.
        if (null != parent) {
            parent.addActor(container);
        }

        return container;
    }
}
