package CalmeVo.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TextureUtil {
    /**
     * The region size follows the width and height given.
     */
    public static TextureRegion createRegion(int width, int height) {
        return UiBuilder.getWhiteTexture(width, height);
    }
}
