/*
 * Sets a texture's minification and magnification filters both to linear.
 */
package CalmeVo;

import com.badlogic.gdx.graphics.Texture;

public class TextureUtils {
	public static void setLinearFilter(Texture texture) {
		Texture.TextureFilter linear = Texture.TextureFilter.Linear;
		texture.setFilter(linear, linear);
	}
}
