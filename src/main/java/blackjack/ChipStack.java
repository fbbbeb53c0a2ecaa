/*
 * A UiGroup, hidden until used, that shows a pile of chips with a total label under it.
 * addChipWithValue places one chip near the centre with a small random offset, adds its value to
 * the total and records it, disabling older chips as the pile grows; addChips instead lines chips
 * up vertically without recording them or touching the total. mergeFrom copies another stack's
 * chips through the factory at the same local spots and copies its label, showChips re-shows
 * recorded chips at their stored x, and clear resets everything.
 */
package blackjack;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import CalmeVo.FontRegistry;
import CalmeVo.ui.UiBuilder;
import CalmeVo.ui.UiGroup;

import game.hud.CardContainer;

import util.MoneyFormat;

import java.util.ArrayList;

public class ChipStack extends UiGroup {

   private ArrayList<ChipActor> chips;
   private long totalValue;
   private int chipCount = 0, pendingCount = 0;
   private Label valueLabel;
   private CardContainer chipFactory;
   Vector2 center = new Vector2();
   private ArrayList<Vector2> chipPositions;
   private int slotIndex =0;

   public ChipStack(CardContainer factory,float w, float h){
      chipFactory = factory;
      super.size(w, h);
      chips = new ArrayList<>();
      chipPositions = new ArrayList<>();
      valueLabel = UiBuilder.addLabel("", Color.WHITE,0.55f, getWidth()*.5f,-getHeight()*0.01f, Align.top, this, FontRegistry.instance.fontNumber);
      // center is in the group's own coordinates, so chips placed at it sit in the middle of the
      // group.
      center = new Vector2(getWidth()/2,getHeight()/2);
      setVisible(false);
   }

   public ChipStack(UiGroup parent,float w, float h, Vector2 center){
      super.size(w, h);
      chips = new ArrayList<>();
      chipPositions = new ArrayList<>();
      parent.addActor(this);
      this.setPosition(center.x, center.y, Align.center);
      valueLabel = UiBuilder.createLabelWithDefaultFont("", Color.WHITE,0.55f, getWidth()*.5f,-getHeight()*0.01f, Align.top, this);
      // The center argument only positions the group in parent; the field is reset to the group's
      // local middle.
      this.center = new Vector2(getWidth()/2,getHeight()/2);
      setVisible(false);
   }

   private void addChipAndTrim(ChipActor c) {
      valueLabel.setVisible(true);
      if (!getChips().contains(c)) {
         getChips().add(c);
         chipCount++;
      }


      // Past 20 chips, disable all but the newest 10.
      if (chipCount > 20 && chipCount > slotIndex + 20) {
         int max = 10;

         for (int i = getChips().size() - max; i >= slotIndex; i--) {
            if (i >= 0 && i < getChips().size()) {
               getChips().get(i).setEnabled(false);
            }
         }

            slotIndex =  getChips().size() - max;
      }
   }

   private void placeChips(ArrayList<ChipActor> chips){
      for(ChipActor c: chips){
         c.setVisible(true);
         addActor(c);
         // Each chip rises 5% of its height per chip counted, so chipCount 4 and height 40 put it
         // 8 above centre; the only child sits exactly on centre.
         Vector2 p = new Vector2(center.x, center.y+ (c.getHeight()*0.05f)*chipCount);
         if(getChildren().size==1){ p.set(center);}
         c.setPosition(p.x, p.y, Align.center);
         chipCount++;
      }
   }
   private void placeActor(Actor actor){
      actor.setVisible(true);
      addActor(actor);
      Vector2 p = new Vector2(center.x +com.badlogic.gdx.math.MathUtils.random(-actor.getWidth()*0.2f,actor.getWidth()*0.2f),
              center.y +com.badlogic.gdx.math.MathUtils.random(0f,actor.getHeight()*0.15f));
      // addChipWithValue calls this before recording the chip, so the first chip of a stack lands
      // exactly on centre.
      if(getChips().isEmpty()){ p.set(center);}
      actor.setPosition(p.x, p.y, Align.center);
      chipPositions.add(p);
   }


   public void addChipWithValue(ChipActor chip){
setVisible(true);
      placeActor(chip);
      totalValue+=chip.getValue();
      valueLabel.setVisible(true);
      valueLabel.setText(""+ MoneyFormat.format(totalValue , 500000000L));
      addChipAndTrim(chip);
   }
   public void addChips(ArrayList<ChipActor> chip){
      setVisible(true);
      placeChips(chip);
   }
   public int getChipCount(){
      return chipCount;
   }

   public ArrayList<ChipActor> getChips() {
      return chips;
   }
   public ChipStack mergeFrom(ChipStack other){
      for(int i=0; i<other.getChips().size(); i++) {
         ChipActor src = other.getChips().get(i);
         Actor newChip = chipFactory.createActor(src);
         addActor(newChip);
         ((ArrayList) getChips()).add(newChip);
         // bottomLeft is the same corner getX/getY report, so each copy lands at its source's
         // local coordinates.
         newChip.setPosition(src.getX(), src.getY(), Align.bottomLeft);
         chipPositions.add(new Vector2(newChip.getX(Align.center), newChip.getY(Align.center)));


         // Only the label text is copied; totalValue and chipCount keep their old values.
         valueLabel.setText(""+other.valueLabel.getText());
      }
      valueLabel.setVisible(true);
      setVisible(true);
      return this;
   }

   public void hideValue(){
      valueLabel.setVisible(false);
   }

   public void showChips(){
      valueLabel.setVisible(true);
      setVisible (true);
      for(int i=0; i<getChips().size(); i++) {
         Actor chip = getChips().get(i);
         Vector2 stored = chipPositions.get(i);
         chip.setVisible (true);
         addActor(chip);
         // Only x comes from the stored point; y is always the group's vertical middle.
         chip.setPosition(stored.x, getHeight()/2, Align.center);
      }
   }

   @Override
   public void clear(){
      super.setVisible (false);
      // Each chip is detached from its parent before the lists are emptied.
      for (ChipActor c : chips) c.remove();
      chipPositions.clear();
      chips.clear();
      totalValue = 0;
      chipCount = 0;
      // After clear, the first trim needs more than 20 chips, as for a new stack.
      slotIndex = 0;
      valueLabel.setText("");
      setVisible(false);

   }


}
