/*
 * Makes one random visible child blink as a hint whenever the group is shown and the game has
 * auto-hint turned on.
 */
package blackjack;

import GameState.GSGame;

import CalmeVo.GameUtils;

import CalmeVo.ui.UiGroup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import java.util.ArrayList;

public class HintBlinkGroup extends UiGroup{
	GSGame game; 
	
	ArrayList<UiGroup> blinkers;
	
	 public HintBlinkGroup(GSGame game) { 
		this.game=game; 
		
		blinkers = new ArrayList<UiGroup>();
	}
	
	private void pulseRandomChild() { 
		if(blinkers.size()>0) {
			int chosen=GameUtils.randomInt(0,blinkers.size()-1);  
			// The blink is a 0.35 s fade out and fade in, repeated until setVisible clears it.
			blinkers.get(chosen).addAction(
					Actions.forever(
						new SequenceAction(
							Actions.fadeOut(0.35f)
							,Actions.fadeIn(0.35f)
							)
					)
				);   
		}
	}
	
	@Override
	public void setVisible(boolean visible) {   
		// Each call first stops any earlier blinking and restores white, so hiding or re-showing
		// the group never leaves a child faded.
		if(blinkers.size()>0) {
			for(UiGroup image:blinkers) {
				image.clearActions(); image.setColor(Color.WHITE);
			} blinkers.clear();
		}
		super.setVisible(visible);
		if(visible&&game.isDO_AUTOHINT()) {
 			for(Actor child:getChildren()) { 
					// Every child must be a UiGroup, or this cast throws.
					UiGroup item=(UiGroup)child;
					if( item!=null && item.isVisible()) { 
						blinkers.add(item); 
					} 
			} 
			pulseRandomChild();
		} 
	}
}
