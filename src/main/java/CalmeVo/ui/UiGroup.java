/*
 * Base scene2d group for the UI, with chainable setters and static factories for images, text
 * buttons and solid-colour textures. Transform starts off and is switched on only while scale
 * differs from 1 or rotation from 0, which every scale setter and rotationChanged check. Factories
 * that take a name load the region from GameAssets and then wrap it in an ImageGroup or
 * TextButton. pauseUpdate stops act for the group and all its children.
 */
package CalmeVo.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import CalmeVo.ButtonListener;
import CalmeVo.FontRegistry;

import app.assets.GameAssets;

public class UiGroup extends Group {
    /**
     * While true, act returns early, so the actions of this group and its children don't run.
     */
    boolean pauseUpdate;

    public UiGroup() {
        // Without transform, children are drawn offset by the group's position, but the group's
        // scale and rotation are ignored until checkTransform turns transform on.
        setTransform(false);
    }

    /**
     * Enables transform only while the group is scaled or rotated.
     */
    private void checkTransform() {
        // For example, setScale(1.1f) enables transform, and setting the scale back to 1 disables
        // it again.
        boolean noRotationOrScale = getScaleX() == 1 && getScaleY() == 1 && getRotation() == 0;
        setTransform(!noRotationOrScale);
    }

    public static ImageGroup img(TextureRegion texture) {
        return new ImageGroup(new Image(texture));
    }

    public static UiGroup newGroup() {
        // Anonymous subclass whose overrides only delegate, so it behaves like a plain UiGroup.
        return new UiGroup() {
            @Override
            public void act(float delta) {
                super.act(delta);
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
            }

            @Override
            public boolean remove() {
                return super.remove();
            }
        };
    }

    public static TextButton textBt(TextureRegion texture, String text, boolean bound, Color color) {
        return new TextButton(img(texture), color, text, bound);
    }

    /**
     * The default fill is black at 70% alpha.
     */
    public static Texture texture(int width, int height) {
        return texture(width, height, new Color(0, 0, 0, 0.7f));
    }

    @Override
    public void act(float delta) {
        if (pauseUpdate) return;
        super.act(delta);
    }

    /**
     * Adds the child and returns this group, not the child.
     */
    public UiGroup addChill(UiGroup actor) {
        addActor(actor);
        return this;
    }

    public UiGroup addClickEvent(Runnable startTask, Runnable doneTask) {
        return addClickEvent(ButtonListener.create(startTask, doneTask));
    }

    public UiGroup addParent(UiGroup parent) {
        parent.addActor(this);
        return this;
    }

    /**
     * Uses the actor's centre in its parent's coordinates, so the result is right only when both
     * actors share a parent coordinate space.
     */
    public UiGroup centerAt(Actor actor) {
        float sourceX = actor.getX(Align.center);
        float sourceY = actor.getY(Align.center);
        setPosition(sourceX, sourceY, Align.center);
        return this;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public UiGroup origin(int align) {
        setOrigin(align);
        return this;
    }

    public UiGroup parent(UiGroup parent) {
        parent.addActor(this);
        return this;
    }

    public void pauseUpdate(boolean paused) {
        pauseUpdate = paused;
    }

    /**
     * The two-argument form centres the group on the point.
     */
    public UiGroup pos(float x, float y) {
        return pos(x, y, Align.center);
    }

    @Override
    protected void rotationChanged() {
        super.rotationChanged();
        checkTransform();
    }

    @Override
    public void scaleBy(float scale) {
        super.scaleBy(scale);
        checkTransform();
    }

    @Override
    public void setScale(float scale) {
        super.setScale(scale);
        checkTransform();
    }

    @Override
    public void setScaleX(float scaleX) {
        super.setScaleX(scaleX);
        checkTransform();
    }

    @Override
    public void setScaleY(float scaleY) {
        super.setScaleY(scaleY);
        checkTransform();
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
    }

    public UiGroup size(float w, float h) {
        setSize(w, h);
        return this;
    }

    public static ImageGroup img(TextureRegion texture, float scale) {
        return new ImageGroup(new Image(texture), scale);
    }

    /**
     * The image is scaled by scaleImage, and the text uses font scale 1.
     */
    public static TextButton textBt(TextureRegion texture, String text, boolean bound, Color color, float scaleImage) {
        return new TextButton(img(texture, scaleImage), color, text, bound);
    }

    public static ImageGroup img(Texture texture) {
        Image image = new Image(texture);
        return new ImageGroup(image);
    }

    /**
     * The region is looked up in GameAssets by name.
     */
    public static ImageGroup img(String name) {
        TextureRegion texture = GameAssets.loadRegion(name);
        return img(texture);
    }

    public static TextButton textBt(String name, String text, boolean bound) {
        TextureRegion texture = GameAssets.loadRegion(name);
        return textBt(texture, text, bound, Color.WHITE);
    }

    public static TextButton textBt(String name, String text, boolean bound, Color color) {
        TextureRegion texture = GameAssets.loadRegion(name);
        return textBt(texture, text, bound, color);
    }

    /**
     * The pixmap is disposed right after upload, but the returned Texture is not, so whoever holds
     * it must dispose it.
     */
    public static Texture texture(int width, int height, Color color) {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fillRectangle(0, 0, width, height);
        Texture bgTexture = new Texture(pixmap);
        pixmap.dispose();
        return bgTexture;
    }

    public UiGroup addClickEvent(Runnable startTask, Runnable doneTask, boolean scaleEffect) {
        return addClickEvent(ButtonListener.create(startTask, doneTask), scaleEffect);
    }

    public UiGroup addParent(Stage parent) {
        parent.addActor(this);
        return this;
    }

    public UiGroup pos(float x, float y, int align) {
        this.setPosition(x, y, align);
        return this;
    }

    /**
     * The given transform holds only until a scale or rotation change recomputes it.
     */
    public UiGroup(boolean transform) {
        setTransform(transform);
    }

    @Override
    public void scaleBy(float scaleX, float scaleY) {
        super.scaleBy(scaleX, scaleY);
        checkTransform();
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        checkTransform();
    }

    public UiGroup addClickEvent(ButtonListener clickListener, boolean scaleEffect) {
        // The effect is bound to this group before the listener is added, and a null listener adds
        // nothing.
        if (clickListener != null) clickListener.setEffect(scaleEffect, this);
        return addClickEvent(clickListener);
    }

    /**
     * Creates a new translucent texture on each call.
     */
    public static ImageGroup img(int width, int height) {
        Texture texture = texture(width, height);
        Image image = new Image(texture);
        return new ImageGroup(image);
    }

    public static ImageGroup img(String name, float scale) {
        TextureRegion texture = GameAssets.loadRegion(name);
        return img(texture, scale);
    }

    /**
     * The label text is white.
     */
    public static TextButton textBt(String name, String text, boolean bound, float scaleImage) {
        TextureRegion texture = GameAssets.loadRegion(name);
        return textBt(texture, text, bound, Color.WHITE, scaleImage);
    }

    public static ImageGroup img(Texture texture, float scale) {
        Image image = new Image(texture);
        return new ImageGroup(image, scale);
    }

    /**
     * Null is skipped, and this group is returned unchanged.
     */
    public UiGroup addClickEvent(ButtonListener clickListener) {
        if (clickListener == null) {
            return this;
        }
        addListener(clickListener);
        return this;
    }

    /**
     * Uses the registry's full font; the next overload takes the font as an argument.
     */
    public static TextButton textBt(String name, String text, boolean bound, Color color, float scaleImage, float fontScale) {
        TextureRegion texture = GameAssets.loadRegion(name);
        ImageGroup img = img(texture, scaleImage);
        return new TextButton(img, color, text, bound, fontScale, FontRegistry.instance.fontFull);
    }

    public static TextButton textBt(String name, String text, boolean bound, Color color, float scaleImage, float fontScale, BitmapFont font) {
        TextureRegion texture = GameAssets.loadRegion(name);
        ImageGroup img = img(texture, scaleImage);
        return new TextButton(img, color, text, bound, fontScale, font);
    }
}
