/*
 * A GameBoard that pays a hand out as chip actors. dropChips updates the owner's bet and chip
 * totals, then splits the owner's payout into denominations from the last unlocked city's chip
 * table. Each chip appears at screen centre, is given to the owner, and after one second flies to
 * a random point near the target, where the owner's collectChipPayout takes it together with done.
 * transferHandTo aims at the centre of the other board's current hand.
 */
package blackjack;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import app.assets.GameAssets;
import app.game.data.GameDataManager;
import app.tracking.SoundManager;

import CalmeVo.GameUtils;
import CalmeVo.ui.UiGroup;

import util.MoneyFormat;

import quest.EntryList;

import java.util.ArrayList;

public class ChipMover  extends GameBoard {

   public ChipMover (UiGroup parent, float w, float h, String seat, TextureRegion cardBackTexture, int maxHands, float x, float y,int align) {
      super(parent, w, h, seat, cardBackTexture, maxHands, x, y, align);

   }

   private void transferChips(int levelId, EntryList table,long amount, int x, int y, Runnable done, GameBoard owner){

      GameUtils.logEvent("getValueChipsMinus :"+levelId+" "+table.getEntries().get(0).getValue()+"  "+amount);
      // Below this table's first chip value: retry with the previous level's table.
      if(amount > 5 && amount < table.getEntries().get(0).getValue()){
         if(levelId-1 > 0)
         transferChips(levelId-1, GameDataManager.instance.getTheme(levelId-1),amount,x,y, done,owner);
         return;
      }
      int size = table.getEntries().size();
      // Takes the last entry that fits, so with entries 10, 50 and 100 an amount of 160 yields
      // chips of 100, 50 and 10; amounts of 5 or less that no entry fits make no chip.
      for(int i = size-1; i >= 0; i--){
         ChipValue value = table.getEntries().get(i);
         if(value != null){
            if(value.getValue() <= amount){

               long left = amount - value.getValue();
               ChipActor chip = new ChipActor(GameAssets.loadRegion("game_chip_"+value.getChipId()), 1.5f, value.getLabel(), value.getValue());
               chip.activate();
               controller.placeActorAt(chip, controller.getScreenCenter().x, controller.getScreenCenter().y);
               owner.placeChip(chip);
               // The delayed move is added to this board, so all chips of one payout start moving
               // together one second later.
               addAction(Actions.sequence(
                       Actions.delay(1f),
                       new Action() {
                          @Override public boolean act(float delta) {
                              SoundManager.instance.playIndexed(1,2,"sfx_chip_move_");
                              chip.moveTo(MoneyFormat.randomPoint(x,y, (int)  chip.getWidth()/2/2),
                                      new Runnable() {
                                      @Override  public void run() { owner.collectChipPayout (
                                              chip, done);
                                      }
                              });

                             return true;
                          }
                       }
               ));


               // Recursing on the remainder and then breaking means each call makes at most one
               // chip.
               transferChips(levelId, table, left,x,y,done,owner);
               break;
            }
         }
      }



   }

   @Override public void transferHandTo(GameBoard otherBoard, Runnable done){
      CardPile pile = otherBoard.getCurrentHand();
      dropChips(pile.getChipList(), otherBoard, (int) pile.getX(Align.center), (int) pile.getY(Align.center),done);
   }

   @Override public void addCard(CardActor card) {
      super.addCard(card);
   }
   public void dropChips(ArrayList<ChipActor> chips, GameBoard owner,  int x, int y, Runnable done) {
      owner.addHandBet();
      owner.addChips(owner.getPayout());
      SoundManager.instance.play("sfx_chips_drop_sm");
      long amount = owner.getPayout();
      int levelId = GameDataManager.instance.getLastUnlockedCityId();
      transferChips(levelId, GameDataManager.instance.getTheme(levelId), amount, x, y,done,owner);

   }
}
