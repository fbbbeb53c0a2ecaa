/*
 * A clickable chip image holding a long value and a selected flag. setCallback installs a click
 * listener that plays a chip sound and passes the chip to the callback, and moveTo animates the
 * chip to a point and then runs an optional completion. The copy constructor and copyFrom take
 * another chip's texture, scale and value and label the copy with that value.
 */
package blackjack;

import CalmeVo.ActionUtils;
import CalmeVo.ButtonListener;
import CalmeVo.GameUtils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Align;

import game.hud.TextureActor;

import app.tracking.SoundManager;

public class ChipActor extends TextureActor {

   boolean selected=false;
   long value = 0;

   public ChipActor activate(){
      updateSize();
      return this;
   }

   public long getValue() {
      return value;
   }

   public boolean isSelected(){
      return selected;
   }



   public ChipActor(TextureRegion picture, float scale, String text, long value) {
      super(picture, scale, text);
      this.value = value;
   }
   private static void doNothing() {

   }
   public void moveTo(Vector2 worldPos, Runnable onComplete){
      ActionUtils
         .moveToThen(this, worldPos.x,worldPos.y,
         1,0.5f, com.badlogic.gdx.math.Interpolation.linear, new Action() {
            // Runs onComplete only when it is non-null, and returns true so the action finishes
            // after one call.
            @Override  public boolean act(float delta) {
               if(onComplete !=null) onComplete.run();
               return true;
            }
         });
   }
   public void setCallback(GameUtils.Callback callback) {
      // The origin is the centre, so the chip scales and rotates about its middle.
      setOrigin(Align.center);
      listener = ButtonListener.create(new Runnable() {
         @Override
         public void run() {
            playSound();
            callback.Run(ChipActor.this);
         }
      }, ChipActor::doNothing);

      addClickEvent(listener);
   }

   public void setSelected(boolean yes){
      this.selected = yes;
   }
   public ChipActor copyFrom(ChipActor chip){
      value = chip.getValue();
      // The third argument is built from the value alone, so a chip worth 5000 passes "5000" here.
      configure(chip.getMainTexture(), chip.getScale(),""+chip.getValue());
      return this;
   }
   public void setValue(long value) {
      this.value = value;
   }
   public ChipActor playSound(){
      SoundManager.instance.playIndexed(1,6,"sfx_chipsStack_");return this;
   }

   @Override
   public void setVisible(boolean visible) {
      super.setVisible(visible);
      // Enabled follows visibility; hiding leaves selected as it is, while showing clears it.
      super.setEnabled(visible);
      if (visible) {
         setSelected( false);
      }
   }

   public ChipActor(ChipActor chip) {
      value = 0;
      selected = false;
      copyFrom(chip);
   }
}
