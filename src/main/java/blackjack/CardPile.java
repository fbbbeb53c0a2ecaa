/*
 * Holds one seat's cards and chips on the table and keeps a running stake from advance. It also
 * drives the chip animations when the seat is settled. flyChips and collectChips both mark the
 * pile sent, then move or remove its chips. clearAll resets every flag, returns the cards to the
 * table the GameMaster provides, and moves the pile back to its anchor. setAnchor must run before
 * clearAll, because clearAll reads the stored anchor.
 */
package blackjack;

import MVC.Controller.GameMaster;

import CalmeVo.ui.UiGroup;

import app.tracking.SoundManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;

import game.hud.CardContainer;

public class CardPile extends CardContainer{

	boolean faceUp;
	ArrayList<CardActor> cards;
	ArrayList<ChipActor> chips;
	boolean animating=false;
	/**
	 * Turns true once chips have left through flyChips or collectChips; only clearAll turns it
	 * back.
	 */
	boolean sent=false;
	public boolean returned=false;
	/**
	 * Running total of the values passed to advance; onStart and clearAll reset it to zero.
	 */
	long stake=0;
	 
	/**
	 * Home position, recorded by the first setAnchor call; clearAll moves the pile back here.
	 */
	Vector2 anchor; int anchorAlign=0;
	
	public CardPile(GameBoard owner,UiGroup tableLayer,float w,float h) {
		super(owner,tableLayer, w,h);
		
		cards = new ArrayList<CardActor>();
		chips= new ArrayList<ChipActor>();
	}
		
	@Override
	public void advance(long value){
		super.advance(value);
		
 		stake+=value;
	} 
	
	@Override
	public void addCard(CardActor card,boolean doFlip) {
		cards.add(card);
		card.setFaceUp(doFlip,faceUp);
		super.addCard(card,doFlip);
	}
	
	@Override
	public void flyChips(Vector2 dest,GameBoard board,final Runnable onReturn) {
 		// The flags go up before any chip moves, so callers polling isAnimating or isSent see the
 		// pile busy at once.
 		setAnimating(true);
		sent=true;
		
		for(int i=0;i<getChipList().size();i++) {
			final  ChipActor chip=getChipList().get(i);
			// Hidden chips are skipped and stay where they are.
			if(chip!=null&&chip.isVisible()) {
	 			final Vector2 tempVector=chip.localToStageCoordinates(new Vector2(0,0));
	 			//move to the parent, keeping the stage position
	 			getParent().addActor(chip);
	 			chip.setPosition(tempVector.x,tempVector.y);
	 			
		 		// Each chip queues its own one-second delayed action on the pile, so all chips
		 		// start moving together after the delay. The action returns true, so it runs only
		 		// once.
		 		addAction(Actions.sequence(Actions.delay(1.0f) , new Action(){ 
		 			@Override
		 			public boolean act(float delta)
				           {  
						 SoundManager.instance.playIndexed(1, 2,"sfx_chip_move_");
						 
					 	 // When the flight ends, finishChip hides the chip and hands it to the
					 	 // board's payout collection along with onReturn.
					 	 chip.moveTo(dest, () -> finishChip(chip,  board,  onReturn) ); 
						 return true;
				    }
				}));
	 		}
		}
				
		super.flyChips(dest,board, onReturn);
	} 
	
  
	@Override
	public void onEnter(GameMaster p) {  
		super.onEnter(p);  
	}
	
	@Override
	public void onStart(GameMaster p) { 
		stake=0; 
		returned=false;
		super.onStart(p);  
	}

	@Override
	public void clearAll(GameMaster p) {
		returned=false; stake=0;animating=false;sent=false;
		// Cards become interactive again, then go back to the table staggered by 0.15 s per index:
		// the fourth card (index 3) waits 0.45 s.
		for(CardActor card:cards) {
			card.setInteractive(true); }
		for(int i=0;i<cards.size();i++) {
			cards.get(i).attachTo(p.getTable(),i*0.15f);
		} 
		cards.clear();
		// Walks backwards and removes only visible chips from the stage; the list is emptied
		// either way.
		for(int i=chips.size()-1;i>=0;i--) {
			final ChipActor chip=chips.get(i);  
			if(chip!=null&&chip.isVisible())
				 chip.remove();  
		} 
		chips.clear(); 
		setFaceUp(true);
		// Throws if setAnchor was never called, since anchor is then still null.
		setPosition(anchor.x, anchor.y, anchorAlign);
		super.clearAll(p);
	}
	
	public void returnCards() {
		// Stays true until onStart or clearAll clears it.
		returned=true;
		getController().updateHandDisplay(cards,this); 
	}  
	
	/**
	 * Cards in a face-up pile become interactive and cards in a face-down pile do not; cards added
	 * later are not touched here.
	 */
	public CardPile setFaceUp(boolean v) {
		faceUp=v; 
		for(CardActor card:cards) {
			card.setInteractive(faceUp); }
		return this;
	}
	
	public void addChip(ChipActor chip) { 
		chips.add(chip);
	} 
	 

	public ArrayList<CardActor> getCards() {
		return cards;
	}

	public long getStake() {
		return stake;
	}
	
	public boolean isAnimating() { 
		return animating;
	}  
	
	public boolean isSent() { 
		return sent;
	} 
	
	public void setAnimating(boolean animating) {
		this.animating = animating;
	}

	private static void finishChip( ChipActor chip, GameBoard board, Runnable onReturn) {
		chip.setVisible(false);
		board.collectChipPayout(chip, onReturn);
	}
	
	/**
	 * Only the first call fixes the anchor. Later calls move the pile but keep the original home
	 * position and alignment.
	 */
	public CardPile setAnchor(float x,float y, int align) {
		setPosition(x,y,align);
		if(anchor==null) {
			anchor=new Vector2(x,y);
			this.anchorAlign=align;
		}
		return this;
	}

	public void refreshCards() {
		for(CardActor card: cards) {
			card.setFaceUp(true, faceUp);
		}
	}
	@Override
	public void transferTop(CardPile deck) {
		// Takes the card at index 1, the second one, so the pile needs at least two cards. The
		// display updates before the card joins the target pile.
		CardActor card = cards.get(1);

		cards.remove(cards.get(1));
		
		getController().updateHandDisplay(cards,this); 
		deck.addCard(card,true);
		
		super.transferTop(deck);
	}

	private static void detachChip(ChipActor chip) {
		chip.remove();
	}

	@Override
	public void collectChips(Group srcStage,Vector2 dest,final Runnable onReturn) {
		super.collectChips(srcStage,dest,onReturn);
		// Visible, unselected chips fly to dest and leave the stage on arrival; hidden or selected
		// chips are removed at once. The list is cleared right away, and chips still in flight
		// finish through their lambdas.
		for(int i=chips.size()-1;i>=0;i--) {
			final ChipActor chip = chips.get(i);  
			if(chip != null) {
				if(chip.isVisible() && !chip.isSelected()) {
					chip.moveTo(dest, () -> detachChip(chip) );
				} else 	chip.remove();
			}
		} 
		chips.clear();
		sent=true;
	}

}
