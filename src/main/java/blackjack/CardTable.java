/*
 * Draws the shared card deck: a stacked hand where only the last card shows, a discard pile, a
 * rotated marker card and a shuffle animation. setup must run first, because it builds the layer,
 * the marker, the back texture and the tray CardDecks. A round trip starts in collectToCenter,
 * which merges discards into the hand and flies every card to the centre. The last card's callback
 * then calls fanDeck, whose ResetTask calls reshuffle after a second. reshuffle runs a chain of
 * shuffleStep lifts and finally arrangeHand, which hands control back to the caller.
 */
package blackjack;

import GameState.GSGame;

import MVC.Controller.GameMaster;

import CalmeVo.GameUtils;

import CalmeVo.ui.UiBuilder;

import CalmeVo.ui.UiGroup;

import app.assets.GameAssets;

import app.tracking.SoundManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collections;

import game.hud.BoardBase;

public class CardTable extends BoardBase{
 	
	//deckBackImages
 	TextureRegion backTexture;
 	private CardActor deckCard;
 	
 	/**
 	 * Layer for the shuffled cards; created in setup and drawn between the box image and
 	 * trayImage.
 	 */
 	private UiGroup cardLayer;
	private String  backName; 
 	Image trayImage;
 	
 	/**
 	 * Number of CardDecks in backSprites; setup sets it, and setBackStyle only ever raises it.
 	 */
 	private int slotCount=4;
 	/**
 	 * Lifts left in the current shuffle animation; reshuffle sets it to 9, and each shuffleStep
 	 * call uses one.
 	 */
 	int shuffleLeft=14;
 	
 	GameMaster master;
 	GSGame game;
 	
 	/**
 	 * The stacked deck: the last entry is the visible top card, and the earlier ones are hidden.
 	 */
 	private ArrayList<CardActor> handCards;
 	private ArrayList<CardDeck> backSprites;
	private ArrayList<CardActor> discards; 
 	
 	String[] suits;
 	 
	TextureRegion highlightTexture,shadowTexture;
	
	/**
	 * The table adds itself to the HUD's game group and covers the whole screen; setup must still
	 * run before any card is used.
	 */
	public CardTable(GameMaster master,GSGame game)
	{  
		suits=new String[] {"club","diamond","heart","spade"};
		
		highlightTexture = GameAssets.loadRegion("card_yel");
		shadowTexture = GameAssets.loadRegion("card_shadow");

		this.master=master;
		this.game=game;
		
		handCards=new ArrayList<CardActor>();
		backSprites=new ArrayList<CardDeck>();
		discards=new ArrayList<CardActor>();
		
		game.getHud().gGame().addActor(this);
		setSize(game.getHud().getScr_W(),game.getHud().getScr_H());
  		setPosition(0,0);
	}

	private void moveToLayer(CardActor card) {
		card.remove();
		cardLayer.addActor(card);
	}

	 public void showTopCard(CardActor card) {
	  	// A card already in the list is ignored, so no card appears twice.
	  	if(handCards.contains(card)) return;
	  	card.setVisible(true);
	 	handCards.add(card);
 
		// Hides every earlier card so only the new top card shows.
		if(handCards.size()>1) {
	 		for(int r=0;r<handCards.size()-1;r++) 
				 handCards.get(r).setVisible(false);
	 	} 
		handCards.get(handCards.size()-1).setVisible(true);
		
 	}
	  

	/**
	 * Returns the first card with that face value, or null; the list is not changed.
	 */
	public CardActor findHandCard(int face) {
	 	
		for(CardActor card: handCards) {
			if(card.getFace()==face) {
				return card;
			}
		}
		return null;
	}
	 
	/**
	 * The back texture reloads only when the style changes. The tray only grows, and only for
	 * counts above 4: with slotCount 4 and cardTrayCount 6, two CardDecks are added.
	 */
	public void setBackStyle(int cardTrayCount,int cardStyle) {
		String newName="card_bc_"+cardStyle;
		if(!backName.equals(newName))
		{
			backName=newName;  
			backTexture=GameAssets.loadRegion(backName);
			for(CardDeck sprite : backSprites) {
				sprite.setTexture(backTexture);
			}
		}
		if(cardTrayCount<=4)return;
		
 		int expandCount=cardTrayCount-slotCount;
 		
		slotCount=Math.max(slotCount, cardTrayCount);
		
		GameUtils.logEvent("checkUpdateTable "+expandCount+"  "+slotCount);
		
		for(int r=0;r<expandCount;r++) {
			backSprites.add(new CardDeck(this,cardLayer,suits,backTexture,shadowTexture,master));
		}
 	}

	/**
	 * Throws on an empty hand, because index -1 is passed on.
	 */
	public CardActor topHandCard() {
		int pos=handCards.size()-1;
		return handCardAt(pos);
	} 
	 
 
	public CardActor handCardAt(int pos) {
 		return handCards.get(pos);
	}


 
	
	public	CardActor takeHandCard(int face) {
	 	
		for(CardActor card: handCards) {
			if(card.getFace()==face) {
				handCards.remove(card);
				return card;
			}
		}
		return null;
	}
	
	
	public CardActor takeRandomCard(ArrayList<Integer> cards) {
 		// Shuffles the caller's list in place, then tries its faces in that order and removes the
 		// first card found. Returns null if none match or the list is empty.
 		Collections.shuffle(cards);
 		CardActor card=null;
 		for(int r=0;r<cards.size();r++) {
 			card= takeHandCard(cards.get(r));
 			if(card!=null) return card; 
		}
 		return card;  
	}

	public void arrangeHand(Runnable onReturn) {
		// First sends every card to the deck corner, the same point resetTable uses, then runs
		// onReturn once after 0.5 s.
		this.addAction(new SequenceAction(
				
	    		new Action(){ @Override public boolean act(float delta)
		           {   
	    			for(int r=0;r<handCards.size();r++) {
		    		     
		 	    		handCards.get(r).flyTo
		    	    		 (new Vector2(getWidth()-handCards.get(r).getWidth()*0.4f,getHeight()-handCards.get(r).getHeight()*0.3f),
		    	    	    	    Align.center,null,null,50);
		    	    	      
	    			}
		        	 return true;}  },
		        	Actions.delay(0.5f),
					new Action(){ @Override public boolean act(float delta)
				           {   
						 if(onReturn!=null)onReturn.run();
						 return true;}}
			 			
				));
	 

	}
	
	public void addDiscard(CardActor card) { 
 		discards.add(card);
 		// Discards fly to the top-left corner, bottom-aligned at the table height minus the card
 		// height; the first callback resets each card.
 		card.flyTo(new Vector2(0,getHeight()-card.getHeight()),Align.bottom,
 				new Runnable() {
			@Override
			public void run() {  
	 	 		card.reset(); 
				}
			},new Runnable() {
			@Override
			public void run() {  
					
				}
			 	},0 );
 	}
	

	public void removeHandCard(CardActor card) {
		// The hand must keep at least one card after removal, since the new last card is shown
		// without a check.
		handCards.remove(card);
		handCards.get(handCards.size()-1).setVisible(true);
		if(handCards.size()>1) {
	 		for(int r=0;r<handCards.size()-1;r++) 
				 handCards.get(r).setVisible(false);
	 	} 
	}

	public void resetTable() {
		this.clearActions(); 
 		setHandVisible(false);		
  
 		// The marker is rotated 50 degrees and centred 40% of its width in from the right and 30%
 		// of its height down: on a 1280-wide table with a 100-wide card, x is 1240.
 		deckCard.clearActions();
 		deckCard.setVisible(true);
		
		deckCard.setRotation(50);
 		deckCard.setPosition(getWidth()-deckCard.getWidth()*0.4f
 				, getHeight()-deckCard.getHeight()*0.3f,Align.center); 
 		
 		discards.clear();
 		handCards.clear();
		for(CardDeck sprite : backSprites) {
			sprite.reset();
		}
	}

	private void fanDeck(final Runnable onReturn) {
		// The sound plays in one callback. The ResetTask given as the other callback waits one
		// second, then calls reshuffle with onReturn.
		deckCard.flyTo(new Vector2(getWidth()-deckCard.getWidth()*0.4f,getHeight()-deckCard.getHeight()*0.3f), Align.center
				,new Runnable() {
			@Override
			public void run() { 
				
				SoundManager.instance.playIndexed(1, 2, "sfx_cardFan_");
				
				}
			}, new ResetTask(this,onReturn),50);
	}
	

	public void setHandVisible(boolean b) {
		for(CardActor item:handCards) {item.setVisible(b);  }  
	}

	public void shuffleStep(final Runnable onReturn)
	{ 
	 
		// Once the lifts run out, the marker slides to card 5's position, so the hand needs at
		// least six cards. It then straightens, runs onReturn, leaves only the last card visible
		// and shows the tray.
		if(shuffleLeft<=0) {
		 	deckCard.addAction(
		 			Actions.sequence(
		 					Actions.moveToAligned(
		 							handCards.get(5).getX()+(deckCard.getWidth()/2),
		 							handCards.get(5).getY()+(deckCard.getHeight()/2), 
		 							Align.center,0.2f),
		 					new Action(){ @Override public boolean act(float delta)
					           {   
					    		deckCard.setRotation(0);
 			    		      
					    		 return true; }},
					    		 Actions.delay(0.25f),
		 					new Action(){ @Override public boolean act(float delta)
				           {   
					    		 if(onReturn!=null)
					    			 onReturn.run();
 						 if(handCards.size()>1) {
					    		for(int r=0;r<handCards.size()-1;r++) 
					    			 handCards.get(r).setVisible(false);
					    	 	} 
					    		handCards.get(handCards.size()-1).setVisible(true);
					    	 
					    		 return true; }},
				    		 Actions.delay(0.25f),
		 					new Action(){ @Override public boolean act(float delta)
				           {     
					    		trayImage.setVisible(true);
				    			  
				    		      
					    		 return true; }}
			 					)
		 					); 
			
		}else {
	 
				shuffleLeft--; 
	 			// MathUtils.random is inclusive, so target can be any index except the last; the
	 			// hand needs at least two cards.
	 			int target=MathUtils.random(0, handCards.size()-2); // avoid last (visible card)
	 			CardActor front=handCards.get(handCards.size()-1); //top card here
		 		CardActor source=handCards.get(target);
		 		// A card that is still animating is skipped by recursing at once. The decrement
		 		// above still counts, so busy picks use up lifts.
		 		if(source.hasActions()) {
		 			shuffleStep(onReturn); 
		 		}else {
				 		
					// The card rises by its own height and moves to the end of cardLayer so it
					// draws above the rest. It then slides onto the top card and starts the next
					// step.
					source.addAction(
		 			Actions.sequence(
		 					Actions.delay(0.0f),
		 					Actions.moveTo(	source.getX(),source.getY()+source.getHeight(),0.2f),
		 			
					    		 Actions.run( () -> moveToLayer(source) ),
					    		 Actions.moveTo(	front.getX(),front.getY(),0.2f),
					    		 new Action(){
		 
					          @Override
					          public boolean act(float delta)
					           {    
								 shuffleStep(onReturn); 
					    		 return true; }}
			 					)
		 					); 
		 		}
			 
			
		} 
	}

	public void reshuffle(Runnable onReturn) { 
		// Nine lifts per reshuffle, replacing the starting value of 14.
		shuffleLeft=9;
 		trayImage.setVisible(false); 
 		SoundManager.instance.play("sfx_suffer_card");
 
		discards.clear();   
	  	// Clearing the layer and re-adding each card in order resets the drawing order before the
	  	// shuffle.
	  	cardLayer.clearChildren();
 	
		deckCard.setRotation(50); 
		
		for(CardActor card:handCards) { 
	 		card.setColor(Color.WHITE);
	 		card.reset();
			cardLayer.addActor(card);  
			
			card.setRotation(0);
			card.setVisible(true);
			 
		}
 		// Shuffles only the list; the layer keeps the order in which the cards were added above.
 		Collections.shuffle(handCards);
		Collections.shuffle(handCards);
		Collections.shuffle(handCards);
		Collections.shuffle(handCards);
		
		// The marker goes in at index 30 of both the layer and the list, so the hand needs at
		// least 30 cards here.
		cardLayer.addActorAt(30, deckCard);
		handCards.add(30,deckCard);
		deckCard.setVisible(true);	
		deckCard.setPosition(getWidth()-deckCard.getWidth()*0.4f
				, getHeight()-deckCard.getHeight()*0.3f,Align.center);
		
		shuffleStep(onReturn);
		
	}
	
	public void revealDiscard() {
 		// Shows only the newest discard; an empty pile does nothing.
 		if(discards.size()<=0) return;
		
		CardActor lastTop=discards.get(discards.size()-1);
  
		lastTop.setVisible(true);
 			
		lastTop.setFaceUp(false, false);
		if(discards.size()>1) {
	 		for(int r=0;r<discards.size()-1;r++) 
	 			discards.get(r).setVisible(false);
	 	}  
	}

	
	public void collectToCenter(final Runnable onReturn) {
		// Discards join the hand before the sweep; the discards list itself is not cleared here.
		handCards.addAll(discards);
		
		for(int r=0;r<handCards.size();r++) {
			final CardActor card=handCards.get(r);
	 		card.setColor(Color.WHITE);
 			final int index=r; 
 			
 			card.flyTo(new Vector2(getWidth()*0.5f,getHeight()*0.7f), Align.center
	 				,null, 
				new Runnable() {
				@Override
				public void run() {
					
					// Only the callback of the card with the last index starts the chain: fanDeck,
					// then a delayed reshuffle, then arrangeHand with the caller's onReturn.
					if(index==handCards.size()-1) {
						fanDeck(new Runnable() {@Override public void run() { 
							
							arrangeHand(onReturn);
 						 
							};} );

						}
					}
			
				}, 0);
		}
 
		
	}


	@Override
	public void setup(int cardTrayCount,int cardStyle) {
		super.setup(cardTrayCount,cardStyle);
		// One CardDeck per tray slot is built at the end of setup; setBackStyle later compares
		// against the backName set here.
		slotCount=cardTrayCount;		 
		backName="card_bc_"+cardStyle;
		backTexture=GameAssets.loadRegion(backName);
		
		
		Image img=	UiBuilder.addCenteredImageAtNaturalSize(GameAssets.loadRegion("box_cards_1"), this);
 		img.setPosition(getWidth()*0.95f ,getHeight()*0.97f,Align.center);
		img.setOrigin(Align.center);img.setRotation(-40);
		// Added after the box image and before trayImage, so the shuffled cards draw between the
		// two.
		cardLayer = new UiGroup().size(getWidth(),getHeight())
		.parent(this)
		.pos( 0,0,Align.bottomLeft);

		trayImage=	UiBuilder.addCenteredImageAtNaturalSize(GameAssets.loadRegion("box_cards_2"), this);
		trayImage.setPosition(getWidth()*0.95f ,getHeight()*0.97f,Align.center);
		trayImage.setOrigin(Align.center);trayImage.setRotation(-40);
			
		trayImage.setVisible(false);
		deckCard = new CardActor(master,highlightTexture, highlightTexture,shadowTexture).setSlot(-1, -1)
		.withDelay(1.5f);
		deckCard.setSelected(true); deckCard.setFaceUp(false,true);
		// Starts centred on the right edge, above the top at 110% of the height.
		deckCard.setPosition(getWidth(),getHeight()*1.1f,Align.center);
		
		for(int r=0;r<slotCount;r++) {
			backSprites.add(new CardDeck(this,cardLayer,suits,backTexture,shadowTexture,master));
		}
	}

	
}
