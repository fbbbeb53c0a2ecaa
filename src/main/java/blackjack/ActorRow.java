/*
 * Lays actors out on a UiGroup in a horizontal line around origin, with count as the slot index.
 * addBySide steps each new actor count spacings left or right of origin and skips actors already
 * on the group, while addToRow keeps the newest actor at origin and shifts the tracked ones left
 * by one spacing. getNextPosition and adjustCount read and move the same count.
 */
package blackjack;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import CalmeVo.ui.UiGroup;

import java.util.ArrayList;

public class ActorRow {
   int count;
   Vector2 origin;
   UiGroup stage;
   float startX, startY, spacingX, spacingY;
   ArrayList<Actor> actors = new ArrayList<>();

   public ActorRow(UiGroup stage, float startX, float startY, Vector2 origin){
      this.stage = stage;
      this.startX = startX;
      this.startY = startY;
      this.origin = origin;
   }

   public void reset(){
      actors.clear();
      count = 0;
   }



   public void addBySide(Actor actor, float distanceX, float distanceY,boolean toRight) {
      if(stage.getChildren().contains(actor,false)) return;
      int side = toRight ? 1 : -1;
      this.spacingX = distanceX;
      this.spacingY = distanceY;
      stage.addActor(actor);
      // The first actor sits on origin; with spacing 40 and toRight false, the third lands at
      // origin.x minus 80.
      actor.setPosition (origin.x + side * count * spacingX, origin.y, Align.center);
      count++;
   }

   public void addToRow(Actor actor, float distanceX, float distanceY) {

      this.spacingX = distanceX;
      this.spacingY = distanceY;
      stage.addActor(actor);
      // Shift the existing actors left to make room for the new one.
      if(actors.size()>0){
         for (int i=0;i<actors.size(); i++) {
            actors.get(i).setX(actors.get(i).getX() - distanceX);
         }
      }

      actor.setPosition(origin.x+( 0), origin.y, Align.bottom);
      // An actor already in the list is still shifted and set back to origin, but it is not
      // counted twice.
      if(!actors.contains(actor)){
         actors.add(actor);
         count++;
      }

   }

   public Vector2 getNextPosition() {
      Vector2 pos = stage.localToStageCoordinates(new Vector2(0, 0));
      // Always steps right and uses the spacing from the last add; before any add spacingX is 0,
      // giving origin itself.
      pos.x += (origin.x+ (count * spacingX*1f));
      pos.y += (origin.y);

      return pos;
   }

   public void adjustCount(int offset) {
      if(offset < 0){
         // A negative offset removes only the last tracked actor, however large the offset, while
         // count moves by the full offset.
         if(actors.size()>0)
         actors.remove(actors.size()-1);
      }
      count = count + offset;
   }
}
