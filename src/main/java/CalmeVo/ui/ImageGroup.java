/*
 * Wraps one Image in a group sized to it, so the image can be placed and resized through the
 * group's helpers.
 */
package CalmeVo.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class ImageGroup extends UiGroup {
    private Image image;

    public ImageGroup(Image image) {
        this.image = image;
        setSize(image.getWidth(), this.image.getHeight());
        addActor(this.image);
        this.image.setPosition(0, 0);
    }

    public Image getImage() {
        return image;
    }

    /**
     * Image and group get the same size, so centring puts the image at (0, 0); for example, 100 by
     * 50 centres at (50, 25).
     */
    public ImageGroup resize(float w, float h) {
        setSize(w, h);
        image.setSize(w, h);
        image.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        return this;
    }

    /**
     * Scales by setting the image size rather than the actor scale, so transform stays off; a 200
     * by 100 image at 0.5 gives a 100 by 50 group.
     */
    public ImageGroup(Image image, float scale) {
        this.image = image;
        image.setSize(image.getWidth() * scale, image.getHeight() * scale);
        addActor(this.image);
        setSize(image.getWidth(), image.getHeight());
        this.image.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
    }
}
