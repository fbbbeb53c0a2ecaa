/*
 * Counts the player's settled wins and losses and compares the win percentage with a remotely
 * supplied ratio, which GameMaster uses to choose how the next card is drawn.
 */
package MVC.Controller;

import CalmeVo.GameUtils;

import app.ads.GameCore;

public class WinLossTracker{
	GameMaster master;
	int wins;
	int losses;
	int total;
	public WinLossTracker(GameMaster master){
		this.wins = 0;
		this.losses = 0;
		this.total = 0;
		this.master = master;
	}
	//Private
	private double winPercent(){
		// Recomputed on each call; no rounds yet gives 100, and 3 wins with 1 loss gives 75.0.
		this.total = this.losses + this.wins;
		if(this.total == 0) return 100;
		return this.wins * 100.0f / this.total;
	}
	private void recordLoss(){
		this.losses++;
		GameUtils.logEvent("setLose " + winPercent());
	}
	private void recordWin(){
		this.wins++;
		GameUtils.logEvent("setWin " + winPercent());
	}

	//public interface
	public boolean isWinRatioLow(){
		GameUtils.logEvent("checkIsWinRatioLow " + winPercent() + " / " + GameCore.instance.getRemoteWinRatio());
		return winPercent() < GameCore.instance.getRemoteWinRatio();
	}
	public void recordOutcome(GameMaster.StateOver state){
		GameUtils.logEvent("checkWinLose :" + state);
		// Only WIN and WINACE count as wins and only DEALERWIN and BUST as losses; DRAW, insurance
		// and YELLOWCARD results leave the counts unchanged.
		if(state.equals(GameMaster.StateOver.WIN) || state.equals(GameMaster.StateOver.WINACE)){
			this.recordWin();
		}else if(state.equals(GameMaster.StateOver.DEALERWIN) || state.equals(GameMaster.StateOver.BUST)){
			this.recordLoss();
		}
	}
}
