/*
 * Draws a main texture stretched to the actor's bounds. When both a pointer texture and a HUD are
 * set, it also draws a pointer above the actor that bobs with the HUD's pointer offset. A disabled
 * actor draws nothing, children included. configure stores the texture, the text and a scale
 * clamped to 1..5, and updateSize applies that scale to the texture's pixel size.
 */
package game.hud;

import CalmeVo.ButtonListener;

import CalmeVo.ui.UiGroup;

import TordeVel.GameHUD;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class TextureActor extends UiGroup {
  TextureRegion mainTexture, pointerTexture;
  String text;
  public ButtonListener listener;
  private GameHUD hud;
  float scale = 1f;
  boolean enabled = true;

  public TextureActor() {
  }

  public TextureRegion getMainTexture() {
    return mainTexture;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean value) {
    this.enabled = value;
  }

  public void setHud(GameHUD hud) {
    this.hud = hud;
  }

  public TextureActor configure(TextureRegion mainTexture, float sc, String text) {
    setMainTexture(mainTexture);
    this.text = text;
    // Example: sc 0.5 becomes 1 and sc 8 becomes 5.
    this.scale = MathUtils.clamp(sc, 1, 5);
    return this;
  }

  public TextureActor(TextureRegion mainTexture, float sc, String text) {
    configure(mainTexture, sc, text);
  }

  public TextureActor setPointerTexture(TextureRegion texture) {
    this.pointerTexture = texture;
    return this;
  }

  public void setMainTexture(TextureRegion texture) {
    this.mainTexture = texture;
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    if (!isEnabled())
      return;
    // pointer is drawn above the actor, offset by the HUD's pointer animation
    if (pointerTexture != null && hud != null) {
      // Centres the pointer over the actor and lifts it half its height above the top edge; region
      // sizes are ints, so halves round down, e.g. 31 gives 15.
      float x = getX() + getWidth() / 2 - pointerTexture.getRegionWidth() / 2;
      float y = getY() + getHeight() + pointerTexture.getRegionHeight() / 2;
      batch.draw(pointerTexture, x, y + hud.getyPointer_Action(), pointerTexture.getRegionWidth() / 2, pointerTexture.getRegionHeight() / 2,
          pointerTexture.getRegionWidth(), pointerTexture.getRegionHeight(), 1, 1, 0);
    }
    // The main texture is drawn before the children, so children appear over it.
    batch.draw(mainTexture, getX(), getY(), getWidth() / 2f, getHeight() / 2f, getWidth(), getHeight(), 1, 1, 0);
    super.draw(batch, parentAlpha);
  }

  public void updateSize() {
    // Example: a 40x20 region at scale 2 gives an 80x40 actor; configure alone does not resize.
    setSize(mainTexture.getRegionWidth() * scale, mainTexture.getRegionHeight() * scale);
  }

  public float getScale() {
    return scale;
  }
}
