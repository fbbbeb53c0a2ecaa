package CalmeVo.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TextureUtil {
    /**
     * Returns the shared white region; width and height are not used.
     */
    public static TextureRegion createRegion(int width, int height) {
        return UiBuilder.getWhiteTexture(width, height);
    }
}
