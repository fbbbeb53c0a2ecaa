/*
 * Builds a CardActor for each rank and suit entry, stacks all of them at one point in the upper
 * part of the stage, and passes each to table.showTopCard in creation order. reset clears actions
 * and rotation and restacks every card the same way, and setTexture swaps the back image on all
 * cards.
 */
package blackjack;

import MVC.Controller.GameMaster;

import app.assets.GameAssets;

import CalmeVo.ui.UiGroup;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class CardDeck {
   private ArrayList<CardActor> cards = new ArrayList<>();
   UiGroup stage;
   CardTable table;
   public CardDeck(CardTable table,UiGroup stage, String[] suits, TextureRegion back, TextureRegion overlay, GameMaster master) {
      this.table = table;
      this.stage = stage;

      // This makes 13 ranks for each entry in suits. Asset names use a 1-based rank, while
      // setSlot gets the 0-based one; for example, rank 0 with "h" loads "card_1_h" and is worth
      // 11.
      for (int rank = 0; rank < 13; rank++) {
         for (int j = 0; j < suits.length; j++) {
            TextureRegion face = GameAssets.loadRegion ("card_" + (rank + 1) + "_" + suits[j]);
            // The card stores the suit index j, not the string, and every card gets initSize with
            // 1.5.
            CardActor card = new CardActor(master, face, back, overlay).setSlot(j,rank).withDelay(1.5f);
            this.stage.addActor(card);
            card.setPosition(stage.getWidth()/2, stage.getHeight()*0.7f, Align.center);
            cards.add(card);
            table.showTopCard(card);

         }
      }
   }


   public void reset(){
      for (CardActor card: cards){
         // Clearing actions first stops a running flyTo or attachTo sequence from moving the card
         // or firing callbacks after it is restacked.
         card.clearActions();
         card.setVisible(true);
         card.reset();
         card.setRotation(0);
         card.setPosition(stage.getWidth()/2, stage.getHeight()*0.7f, Align.center);
         table.showTopCard(card);
      }
   }
   public void setTexture(TextureRegion back) {
      for (CardActor card: cards){
         card.setBackTexture(back);
      }
   }
}
