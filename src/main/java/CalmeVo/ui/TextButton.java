/*
 * A button made of a background ImageGroup with a centred LabelGroup on top, sized to the image.
 * The image is added first, so it draws beneath the label.
 */
package CalmeVo.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

import CalmeVo.FontRegistry;

public class TextButton extends UiGroup {
    public ImageGroup image;
    public LabelGroup label;

    public TextButton(ImageGroup image, Color color, String text, boolean bound) {
        // Uses font scale 1 and the registry's full font.
        this(image, color, text, bound, 1f, FontRegistry.instance.fontFull);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public TextButton(ImageGroup image, Color color, String text, boolean bound, float fontScale, BitmapFont font) {
        this.image = image;
        addActor(this.image);

        setSize(this.image.getWidth(), this.image.getHeight());
        // Centre origin, so scale effects grow and shrink the button around its middle.
        setOrigin(Align.center);

        label = new LabelGroup();
        // The text area is 90% by 80% of the button; for example, 200x80 gives 180x64. It is sized
        // before createLabel, which copies that size, and it ignores touches so that they reach
        // the button.
        label.size(getWidth() * 0.9f, getHeight() * 0.8f).parent(this)
            .pos(getWidth() / 2, getHeight() / 2, Align.center)
            .setTouchable(Touchable.disabled);
        label.createLabel(text, bound, color, fontScale, Align.center, font);

        this.image.setPosition(0, 0);
    }
}
