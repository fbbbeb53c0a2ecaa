/*
 * A FlipCard that carries a suit, rank and blackjack value and moves itself through scene2d
 * actions. setSlot derives the value from the 0-based rank, getEffectiveValue hides it while face
 * down, and flyTo moves and optionally rotates the card before running its callbacks. attachTo
 * moves the card under a new parent and, after a delay, passes it to gameMaster.discardCard. Both
 * click handlers do nothing, and owner keeps the first board given to setOwner.
 */
package blackjack;

import MVC.Controller.GameMaster;

import CalmeVo.ButtonListener;
import CalmeVo.ui.UiGroup;

import game.hud.FlipCard;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class CardActor extends FlipCard {

	private int suit =0;
	private int rank = 0;
	private int value = 0;
	private float startX = 0;
	private float startY = 0;
	private boolean selected =false;

	GameMaster gameMaster;

	public CardActor(GameMaster gameMaster, TextureRegion front, TextureRegion back, TextureRegion overlay) {
		super(front,back,overlay);
		this.gameMaster = gameMaster;
		clickListener = ButtonListener.create(() -> doNothing(), ()->doNothing());
	}

	@Override
	public void reset(){
		super.reset();
	}

	private static void doNothing() {
	}

	public CardActor withDelay(float delay){
		super.initSize(delay);
		return this;
	}

	public int getValue(){
		return value;
	}

	// The face value a hand counts: 2 to 10, 11 for an ace, 0 for the cut card.
	public int getFace(){
		return value;
	}

	public int getEffectiveValue() {
		// A face-down card counts 0, so it adds nothing to a total until flipped.
		if (!isFlipped()) return 0;
		return value;
	}


	public boolean isSelected(){
		return selected;
	}

	public  void flyTo(Vector2 pos, int align, Runnable onStartCallback, Runnable  onCompleteCallback, float rotation) {
		// The pause between the start and complete callbacks is 0.4 s when a start callback
		// exists, otherwise 0.01 s.
		float delay = onStartCallback == null ? 0.01f : 0.4f;
		float flyDur = 0.25f;
		Interpolation interpolation = Interpolation.linear;

		Action rotateAction = Actions.rotateTo(rotation, 0.1f ,interpolation);
		// Exactly -1 keeps the current angle: the rotate step becomes an action that finishes on
		// its first call.
		if(rotation == -1.0f){
			rotateAction = new Action() {
				@Override
				public boolean act(float delta) {
					return true;
				}
			};
		}

		// Runs move (0.25 s), rotate, start callback, delay and complete callback in that order;
		// each custom action returns true so it fires once.
		this.addAction(new SequenceAction(Actions.moveToAligned(pos.x, pos.y, align, flyDur,interpolation),rotateAction,
				(new Action() {
					@Override
					public boolean act(float delta) {
						if(onStartCallback != null) onStartCallback.run();
						return  true;
					}
				}),Actions.delay(delay),
				(new Action() {
					@Override
					public boolean act(float delta) {
						if(onCompleteCallback != null) onCompleteCallback.run();
						return  true;
					}
				})));
	}


	public void attachTo(UiGroup parent, float delay ) {
		// The stage position is read before addActor and then applied as the position inside
		// parent.
		Vector2 pos = localToStageCoordinates(new Vector2(0, 0));
		parent.addActor(this);
		setPosition(pos.x, pos.y);
		Action deal = Actions.sequence(

				Actions.delay(delay),
				new Action() {
					@Override
					public boolean act(float delta) {
						gameMaster.discardCard(CardActor.this);
						return true;
					}
				});

		this.addAction(deal);
	}

	public CardActor setSlot(int suit, int rank) {
		this.suit = suit;
		this.rank = rank;

		// Rank 0 gives 11, rank 8 gives 9, rank 9 gives 10 through rank + 1, and ranks 10 to 12
		// give 10.
		if (rank  == 0) {
			this.value = 11;      // Ace
		} else if (rank  >= 10) {
			this.value = 10;      // J, Q, K
		} else {
			this.value = rank  + 1;        // 2–10 → face value
		}

		return this;
	}

	public CardActor setSelected(boolean selected) {
		this.selected = selected;
		return this;
	}

	public void setFaceUp(boolean faceUp, boolean animate) {
		super.setFlipped(faceUp, animate);
	}

	GameBoard owner;
	public void setOwner(GameBoard board){

		// Later calls are ignored.
		if(owner == null){
			owner = board;
		}
	}
}
