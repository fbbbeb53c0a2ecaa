package CalmeVo.ui;

import com.badlogic.gdx.graphics.g2d.m_2;

public class TextureUtil {
    /**
     * The region size follows the width and height given.
     */
    public static m_2 createRegion(int width, int height) {
        m_2 texture = UiBuilder.getWhiteTexture(width, height);
        return texture;
    }
}
