/*
 * Runs a blackjack round as a chain of callbacks and Scene2D actions. createSeats builds the
 * dealer and player seats and starts the round sequence (reshuffle, arrange, bet); once gameState
 * is SUFFER, onGameUpdate deals four cards and moves on to the insurance check. evaluateRound then
 * settles naturals and insurance or shows the play options; hit, double and split return through
 * drawCardFor, and standing hands control to dealerPlay and compareHands. settleRound records the
 * outcome before the round-over screen, and finishRound with scheduleNextRound collects cards and
 * awards level progress. Most steps continue only inside the previous step's callback, so call
 * order is carried by nested Runnables.
 */
package MVC.Controller;

import CalmeVo.GameUtils;

import GameState.GSGame;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.ads.GameCore;
import app.game.data.GameDataManager;
import app.tracking.SoundManager;

import data.GameData;

import blackjack.CardActor;
import blackjack.CardTable;
import blackjack.ChipActor;
import blackjack.ChipMover;
import blackjack.GameBoard;

import util.MoneyFormat;

import quest.QuestSlot;

import config.GameConstants;

/**
 * The central game controller. Coordinates the dealer, player and the
 * card table.
 *
 * <p>{@link GameMaster} owns the card table and the seat map, deals the
 * cards through Scene2D action sequences and resolves insurance and the
 * outcome of each round, handing off to runnable callbacks once a
 * sequence finishes.</p>
 */
public class GameMaster {
	GSGame game;
	/**
	 * Insurance chips for the current offer, passed to game.dealInsurance, winInsurance and
	 * loseInsurance; offerInsurance clears it first and clearChipActors removes each actor from
	 * the stage and empties the list.
	 */
	protected ArrayList<ChipActor> chipActors;

	/**
	 * Seats keyed by "Dealer" and "Player", filled in createSeats; getSeat returns null for any
	 * other key or before that call.
	 */
	HashMap<String,GameBoard> seats;
	WinLossTracker winTracker;

	CardTable table;
	/**
	 * Set true by finishRound and back to false by resetRoundState; volatile so reads on another
	 * thread see the latest write.
	 */
	public volatile boolean roundEnded;
	/**
	 * Amount returned by takeHalfBet when insurance is offered, later handed to winInsurance and
	 * shown by onInsuranceResult.
	 */
	long insuranceBet;
	private final float pauseSeconds = 0.3f;
	public static enum StateOver{WAIT,WIN,BUST,DEALERWIN,WINACE,INSURANCE,NO_INSURANCE,DRAW,YELLOWCARD,ROUNDOVER}
	public static enum StateGame{WAIT,SUFFER,DRAWCARD,START,PAUSE,END,RESET}
	/**
	 * onGameUpdate acts only on SUFFER and leaves it at once, so each round is dealt a single
	 * time.
	 */
	StateGame gameState = StateGame.WAIT;
	StateOver overState = StateOver.WAIT;

	/**
	 * True from offerInsurance until the offer is declined or settled; the insurance checks test
	 * it so an offer is settled once.
	 */
	private boolean insuranceOpen = false;
	int actionCounter = 0;
	/**
	 * Set when no card could be drawn or a selected card was thrown off; the next payout or round
	 * step then shows a YELLOWCARD result before betting resumes.
	 */
	boolean pendingRedraw = false;
	/**
	 * Built lazily on the first finishRound and reused for every later round.
	 */
	Runnable endRoundCallback = null;
	/**
	 * The table is not created here, so initTable must run before createSeats, clearTable or any
	 * dealing.
	 */
	public GameMaster(GSGame game){
		this.game = game;
		this.chipActors = new ArrayList<>();
		this.seats = new HashMap<>();
		winTracker = new WinLossTracker(this);
	}
	public void resetTable(){
		this.game.ResetGame(new Runnable(){
			@Override
			public void run(){
				startRoundSequence();
			}
		});
	}
	/**
	 * Seats are unbound before the table is reset, so no seat still holds this controller when its
	 * cards are cleared.
	 */
	public void clearTable(){
		for (GameBoard p:this.seats.values()) {
			p.unbind(this);
		}
		table.resetTable();
	}
	/**
	 * The Player seat decides when to run onAllDone, which starts the dealer's turn.
	 */
	public void playerStands(){
		Runnable onAllDone = new Runnable(){
			@Override
			public void run(){
				dealerDrawsAndPlays();
			}
		};
		getSeat("Player").tryStartSecondHand(onAllDone);
	}
	/**
	 * Called every frame; status and dt are not read, only gameState.
	 */
	public void onGameUpdate(GSGame.State status, float dt){
		switch(gameState){
			case SUFFER:{
				actionCounter = 0;
				// After 0.5 s the deal runs dealer, player, dealer, player, each draw starting
				// only in the previous draw's callback, and the fourth card leads to
				// checkInsurance.
				Action delayAct = Actions.sequence(Actions.delay(0.5f), new Action() {
					@Override
					public boolean act(float dt) {
						drawCardFor(getSeat("Dealer"), new Runnable() {
							@Override
							public void run() {
								drawCardFor(getSeat("Player"), new Runnable() {
									@Override
									public void run() {
										drawCardFor(getSeat("Dealer"), new Runnable() {
											@Override
											public void run() {
												drawCardFor(getSeat("Player"), () -> runInsuranceCheck());
											}
											private void runInsuranceCheck() {
												checkInsurance();
											}
										});
									}
								});
							}
						});
						// Returning true ends the action after its first act, so the chain is
						// started once.
						return true;
					}
				});
				game.addGAction(delayAct);
				// Moving off SUFFER right after queueing stops the next frame from queueing a
				// second deal.
				gameState = StateGame.DRAWCARD;
			}
			break;
			default:
				break;
		}
	}

	public void checkInsuranceLoss(){
		// Clearing the flag before the loss animation means the follow-up evaluateRound takes its
		// non-insurance branches.
		if(this.insuranceOpen && this.game.isDO_INSURANCE()){
			this.insuranceOpen = false;
			game.loseInsurance(this.chipActors, () -> clearAndEvaluate());
		}
	}
	public void relocateTable(QuestSlot currentSlot){
		this.table.setBackStyle(currentSlot.getDecks(), currentSlot.getSlot());
		this.clearTable();
	}
	/**
	 * Reached after the level progress bar finishes; a pending redraw shows YELLOWCARD and
	 * collects the cards before betting opens.
	 */
	public void continueAfterPayout(){
		if(pendingRedraw){
			this.settleRound(StateOver.YELLOWCARD, () -> continueAfterYellow());
		}else{
			this.startBetPhase();
		}
	}
	public void initTable(){this.table = new CardTable(this, game);}
	public void restartGame(){
		this.getSeat("Player").reloadChips();
		this.saveMoney(this.getSeat("Player"));
		game.getHud().hideAllGPlay();
		this.startRoundSequence();
	}
	public void discardCard(CardActor card){
		card.setInteractive(true);
		table.addDiscard(card);
	}
	public void drawCardForSeat(String seatType, Runnable runnable){
		this.drawCardFor(getSeat(seatType), runnable);
	}
	/**
	 * endRoundCallback leads to scheduleNextRound; when dealToEmptyHand returns false it is run
	 * here, otherwise it is handed to the Player seat.
	 */
	public void finishRound(){
		gameState = StateGame.END;
		roundEnded = true;
		getSeat("Dealer").hitHand();
		if(endRoundCallback == null){
			Runnable next = () -> finishRoundEnd();
			endRoundCallback = next;
		}
		if(getSeat("Player").dealToEmptyHand(endRoundCallback) == false){
			endRoundCallback.run();
		}
	}
	/**
	 * Progress and the win/loss tracker are updated before the round-over screen; runnable may be
	 * null.
	 */
	public void settleRound(StateOver overType, Runnable runnable){
		GameDataManager.instance.getProgress().onRoundOver(this.getSeat("Player"), overType, this.getSeat("Player").getInitialPayout());
		this.winTracker.recordOutcome(overType);
		this.showRoundOver(overType, () -> runIfPresent(runnable));
	}
	public void dealCardTo(final GameBoard seat, final CardActor  card, final Runnable runnable){
		// No card available: the round ends with a pending redraw and the caller's runnable is
		// never run.
		if(card == null){
			this.pendingRedraw = true;
			this.finishRound();
			return;
		}
		card.setVisible(true);
		table.removeHandCard(card);
		if(card.isSelected() == false){
			seat.dealCardTo(card, runnable);
		}else{
			this.pendingRedraw = true;
			Runnable onEnd = new Runnable(){
				@Override
				public void run(){
					drawCardFor(seat, runnable);
				}
			};
			// The target is the horizontal centre on the screen's top edge, the same point
			// getScreenCenter returns.
			card.flyTo(new Vector2(this.game.getHud().getScr_W() / 2f, this.game.getHud().getScr_H()), Align.center, null, onEnd, 0);
		}
	}
	public void showRoundOver(final StateOver overType, final Runnable runnable){
		this.overState = overType;
		this.game.setText_Money(getSeat("Player").getChips());
		// The round-over screen opens after 0.5 s, using the chip total just shown.
		Action delayAct = Actions.sequence(Actions.delay(0.5f), new Action() {
			@Override
			public boolean act(float dt){
				game.roundOver(getSeat("Player"), overType, runnable);
				return true;
			}
		});
		game.addGAction(delayAct);
	}
	/**
	 * The progress bar's callback goes to continueAfterPayout, so betting resumes only after the
	 * animation.
	 */
	public void levelUpProgress(String seatType){
		this.game.getHud().showInterFace();
		float progress = getSeat(seatType).getProgressRatio();
		Runnable levelUpProgressCallback = () -> continueLevelUp();
		game.setProcess_Level(progress, levelUpProgressCallback);
	}
	public void placeActorAt(ChipActor chip, float x, float y){
		chip.parent(table).pos(x, y, Align.center);
	}
	/**
	 * Saves the given seat's chips, but the money text always shows the Player seat's total.
	 */
	public void saveMoney(GameBoard seat){
		GameData.PlayerStore.saveChips(seat.getSeatType(), seat.getChips());
		game.setText_Money(getSeat("Player").getChips());
	}
	public void placeChipBet(ChipActor ac){
		// ValueBet runs only when the seat accepts the chip; the seat gets a callback that shows
		// the gift popup.
		if (tryPlaceChip("Player", ac) == false) return;
		this.game.ValueBet();
	}
	public void showOptions(boolean visible, int type){
		// Both flags come from the same hasEnoughChips test, so split and double are offered
		// together or not at all.
		boolean showSplit = false;
		boolean showDouble = false;
		if(getSeat("Player").hasEnoughChips()){
			showSplit = true;
		}
		if(getSeat("Player").hasEnoughChips()){
			showDouble = true;
		}
		game.showGOptionPlay(visible, type, showSplit, showDouble);
	}
	public void showGiftPopup(GameBoard seat){
		this.game.showPopupGift(seat.getChips(), seat.getBet(), false);
	}
	public void onInsuranceDecline(){
		insuranceOpen = false;
		evaluateRound();
	}
	public void startRoundSequence(){
		// Reshuffle, arrangeHand and betAndStart each start in the previous step's callback; the
		// wrapping action returns true after one act.
		this.game.addGAction(new SequenceAction(new Action(){
			private void startBet() {
				betAndStart();
			}
			private void arrangeAndStart() {
				table.arrangeHand(() -> startBet());
			}
			@Override
			public boolean act(float dt){
				table.reshuffle(() -> arrangeAndStart());
				return true;
			}
		}));
	}
	public void cancelBet(){
		this.getSeat("Player").clearRound();
	}

	//public interface
	public void setHandCount(boolean b) {
		setHandCountVisible(b);
	}
	public void setSeatBet(String seatType, long f){
		this.getSeat(seatType).addChips(f);
	}
	public void checkInsuranceWin(){
		// Unlike the loss path, insuranceOpen stays set here; dealerWinsRound clears it after the
		// chips move.
		if(this.insuranceOpen && this.game.isDO_INSURANCE()){
			game.winInsurance(this.chipActors, this.insuranceBet, () -> settleInsuranceWin());
		}
	}
	/**
	 * Naturals first: dealer 21 and player 21 gives DRAW, player 21 alone WINACE, dealer 21 alone
	 * DEALERWIN; any other pair of values leaves state null and play continues.
	 */
	public void evaluateRound(){
		StateOver state = null;
		int dealerVal = getHandValue("Dealer");
		int playerVal = getHandValue("Player");
		if(dealerVal == 21 && playerVal == 21){
			state = StateOver.DRAW;
		}else if(playerVal == 21){
			state = StateOver.WINACE;
		}else if(dealerVal == 21){
			state = StateOver.DEALERWIN;
		}
		if(state == null){
			if(game.isDO_INSURANCE() && insuranceOpen){
				Runnable noIns = () -> endAfterNoInsurance();
				settleRound(StateOver.NO_INSURANCE, noIns);
			}else{
				// The condition reduces to isPair() and not isSplit(): an unsplit pair gets option
				// type 3, every other hand -1.
				if(this.getSeat("Player").isPair() && (!this.getSeat("Player").isPair() || !this.getSeat("Player").isSplit())){
					showOptions(true, 3);
				}else{
					showOptions(true, -1);
				}
			}
		}else if(dealerVal == 21 && state != StateOver.DRAW && insuranceOpen){
			getSeat("Dealer").hitHand();
			this.getSeat("Player").raisePayout();
			settleRound(StateOver.INSURANCE, () -> endAfterInsurance());
		}else if(game.isDO_INSURANCE() && insuranceOpen){
			getSeat("Dealer").getCardItems(1).get(1).bounceAnimation();
			settleRound(StateOver.NO_INSURANCE, () -> endAfterNoInsuranceDealer());
		}else{
			// The dealer hand is revealed here only for an unsplit player hand.
			if(this.getSeat("Player").isSplit() == false){
				getSeat("Dealer").hitHand();
			}
			insuranceOpen = false;
			getSeat("Player").onRoundOver(state, getSeat("Dealer"));
		}
	}
	public void onInsuranceResult(){
		game.getHud().visibleValueInsurance(true, this.insuranceBet);
		evaluateRound();
	}
	/**
	 * Dealer over 21 keeps WIN; otherwise dealer 19 against 19 gives DRAW, 20 against 18
	 * DEALERWIN, and 18 against 20 WIN.
	 */
	public void compareHands(int dealerVal, int playerVal){
		StateOver overState = StateOver.WIN;
		if (dealerVal <= 21) {
			if (dealerVal == playerVal) {
				overState = StateOver.DRAW;
			} else if (dealerVal > playerVal) {
				overState = StateOver.DEALERWIN;
			}
		}
		getSeat("Dealer").standHand();
		getSeat("Player").onRoundOver(overState, getSeat("Dealer"));
	}
	public void dealInitialCards(){
		createSeats();
	}
	public void createSeats(){
		// The dealer is a ChipMover near the top of the main view; the player is a plain GameBoard
		// at 30% of its height plus 100.
		GameBoard dealer = new ChipMover(table, table.getWidth()*0.98f, table.getHeight()*0.2f, "Dealer", null, 0, game.gMain().getWidth()/2f, 0.85f*game.gMain().getHeight(),Align.top);
		dealer.setController(this);
		dealer.initAt(table, table.getWidth(), table.getHeight()*0.2f, game.gMain().getWidth()/2f, game.gMain().getHeight()*0.9f -table.getHeight()*0.2f);
		GameBoard player = new GameBoard(table, table.getWidth()*0.98f, table.getHeight()*0.2f, "Player", null, 1, game.gMain().getWidth()/2f, game.gMain().getHeight()*0.3f +100,Align.center);
		player.setController(this);
		player.initAt(table, table.getWidth()*0.9f, table.getHeight()*0.2f, game.gMain().getWidth()/2f, game.gMain().getHeight()*0.3f +100);
		this.seats.put("Dealer", dealer);
		this.seats.put("Player", player);
		
		// Seats are registered before table setup and the first round sequence, since both reach
		// seats through getSeat.
		table.setup(GameDataManager.instance.getCurrentCity().getDecks(), GameDataManager.instance.getCurrentThemeChips());
		this.game.getHud().hideAllGPlay();
		this.startRoundSequence();
	}
	public void offerInsurance(){
		// Runs only when insurance is enabled and no offer is already open; the result callback
		// goes to onInsuranceResult.
		if(this.game.isDO_INSURANCE() && !insuranceOpen){
			this.chipActors.clear();
			this.insuranceBet = getSeat("Player").takeHalfBet();
			game.dealInsurance(this.chipActors, this.insuranceBet, this::onInsuranceResult);
			insuranceOpen = true;
		}
	}
	public Vector2 getScreenCenter(){
		// The y value is the full screen height, so this is the top-centre point, not the middle
		// of the screen.
		return new Vector2(game.getHud().getScr_W()/2f, game.getHud().getScr_H());
	}
	public GameBoard getSeat(String seatType){
		return this.seats.get(seatType);
	}
	public CardTable getTable(){
		return this.table;
	}
	public int getHandValue(String seatType){
		// Returns 0 when the seat does not exist yet, for example before createSeats.
		if(this.getSeat(seatType) == null) return 0;
		return this.getSeat(seatType).getCurrentScore();
	}
	public void resetGameFull(){
		clearTable();
		// The empty callback means no new round starts, unlike resetTable.
		game.ResetGame(new Runnable(){
			@Override
			public void run(){

			}
		});
	}
	public void betAndStart(){
		game.Bet();
		getSeat("Player").prepareBet();
		this.saveMoney(this.getSeat("Player"));
		game.setText_Level(GameData.PlayerStore.getLevel("Player"));
		game.checkChipValues_Legal(getSeat("Player").getChips());
		game.getHud().hidePopup_Reset(new Runnable(){
			@Override
			public void run(){
				game.setProcess_Level(getSeatProgress("Player"));
			}
		});
	}
	public void clearAfterRound(){
		getSeat("Player").onEnter();
		// Hand counts follow the current hand-count option, and resetRoundState then sets SUFFER
		// so the next frame deals.
		getSeat("Dealer").setHandCountShown(game.isDO_HANDCOUNT());
		getSeat("Player").setHandCountShown(game.isDO_HANDCOUNT());
		this.resetRoundState();
	}
	/**
	 * Double down draws exactly one card; checkPlayerBust then either busts the hand or stands it.
	 */
	public void startDoubleDown(){
		this.showOptions(false, 1);
		getSeat("Player").doubleDown();
		Runnable onDrawn = () -> checkPlayerBust();
		drawCardFor(getSeat("Player"), onDrawn);
	}
	public void startHit(){
		this.showOptions(false, 2);
		drawCardForSeat("Player", () -> checkPlayerHit());
	}
	public void onNoMoney(GameBoard seat){
		game.NoMoney(seat);
		betAndStart();
	}
	public void startSplit(){
		this.showOptions(false, 2);
		// After the seat's split step, hitPlayer draws one card and evaluateRound runs again.
		getSeat("Player").playAndRun(() -> hitPlayer());
	}
	/**
	 * RESET is set before runDealRound; the stored player data and cities are then reset.
	 */
	public void resetRound(){
		gameState = GameMaster.StateGame.RESET;
		runDealRound();
		GameData.PlayerStore.reset();
		GameDataManager.instance.resetCities();
	}

	//Private
	private void onClickDeal(){
		game.Deal_GameClick();
	}
	private void dealerWinsRound(){
		insuranceOpen = false;
		clearChipActors();
		this.getSeat("Player").onRoundOver(StateOver.DEALERWIN, this.getSeat("Dealer"));
	}
	private void settleInsuranceWin(){
		// Insurance chips travel to the bottom centre of the table before the dealer's win is
		// settled.
		this.getSeat("Player").animateChipsTo(this.chipActors, new Vector2(table.getWidth()/2f, 0), () -> dealerWinsRound());
	}
	private void scheduleNextRound(){
		GameDataManager.instance.getProgress().updateQuests();
		this.getSeat("Player").prepareBet();
		// After 0.5 s the next round is bound, after 1.5 s more the discard pile is revealed, then
		// a pending redraw shows YELLOWCARD and collects cards before level progress is awarded.
		SequenceAction fullAction = Actions.sequence(Actions.delay(0.5f), new Action(){
			@Override
			public boolean act(float dt){
				runDealRound();
				return true;
			}
		}, Actions.delay(1.5f), new Action(){
			private void awardPlayer() {
				awardLevelUp("Player");
			}
			private void clearRedrawThenAward() {
				pendingRedraw = false;
				table.collectToCenter(() -> awardPlayer());
			}
			@Override
			public boolean act(float dt){
				table.revealDiscard();
				if(pendingRedraw){
					settleRound(StateOver.YELLOWCARD, () -> clearRedrawThenAward());
				}else{
					awardLevelUp("Player");
				}
				return true;
			}
		});
		game.nextRoundAction(fullAction);
	}
	private void runDealRound(){
		clearChipActors();
		// bindFirst runs twice for every seat.
		for(int i = 0; i < 2; i++){
			for(Map.Entry<String,GameBoard> p:this.seats.entrySet()){
				p.getValue().bindFirst(this);
			}
		}
		this.getSeat("Player").prepareBet();
		game.next_Round();
	}
	private void clearChipActors(){
		// Actions are cleared before removal so no running chip animation keeps acting.
		for (Iterator<ChipActor> iter = chipActors.iterator(); iter.hasNext(); ) {
			Actor el = iter.next();
			el.clearActions();
			el.remove();
		}
		this.chipActors.clear();
	}
	private void drawCardFor(final GameBoard seat, final Runnable runnable){
		this.dealCardTo(seat, drawNextCard(seat), runnable);
	}
	private void dealerPlay(){
		// The dealer draws below 17 and again after each card through continueDealer; for example
		// 16 draws, and 18 goes to compareHands.
		boolean isSoft = false;
		int dealerFirst = this.getHandValue("Dealer");
		int playerFirst = this.getHandValue("Player");
		// At exactly 17 with the hit-soft-17 option on, the dealer also draws when isSoft17
		// reports a soft hand or getHandScore is non-zero.
		if(dealerFirst == 17 && game.isDO_HITSOFT17()){
			isSoft = MoneyFormat.isSoft17(getSeat("Dealer").getCurrentHand().getCards());
			int total = getSeat("Dealer").getHandScore();
			GameUtils.logEvent("isDO_HITSOFT17 :" + isSoft + "  " + total);
			if(total != 0){
				isSoft = true;
			}
		}
		if(dealerFirst < 17 || isSoft){
			drawCardFor(getSeat("Dealer"), () -> continueDealer());
		}else{
			compareHands(dealerFirst, playerFirst);
		}
	}
	private void startBetPhase(){
		// With auto-deal on, rewards are collected and the deal is clicked at once; otherwise Bet
		// and ValueBet run after the reset popup hides and rewards are collected.
		GameCore.instance.preloadAds();
		if(game.isDO_AUTODEAL()){
			getSeat("Player").collectRewards(() -> onClickDeal());
		}else{
			game.getHud().hidePopup_Reset(new Runnable(){
				private void applyBet() {
					game.Bet();
					game.ValueBet();
				}
				@Override
				public void run(){
					getSeat("Player").collectRewards(() -> applyBet());
				}
			});
		}
		game.setText_Money(getSeat("Player").getChips());
	}
	private void setHandCountVisible(boolean show){
		for(GameBoard pl:this.seats.values()){
			pl.setHandCountShown(show);
		}
	}
	private float getSeatProgress(String seatType){
		return getSeat(seatType).getProgressRatio();
	}
	private void resetRoundState(){
		overState = StateOver.WAIT;
		roundEnded = false;
		gameState = GameMaster.StateGame.SUFFER;
		game.showGOptionPlay(false, -1, false, false);
	}
	private boolean tryPlaceChip(String seatType, ChipActor ac){
		final GameBoard seat = this.getSeat(seatType);
		return seat.tryAddChip(ac, new Runnable(){
			@Override
			public void run(){
				showGiftPopup(seat);
			}
		});
	}
	private void checkInsurance(){
		// The flag is cleared before any offer so a fresh offer can open; a dealer ace swap adds 1
		// s before hand counts appear, then the decision follows 0.7 s later.
		insuranceOpen = false;
		float delayTime = 0;
		if(this.getSeat("Dealer").swapAceFirst()){
			delayTime = 1;
		}
		game.addGAction(Actions.sequence(Actions.delay(delayTime), new Action(){
			@Override
			public boolean act(float dt){
				setHandCountVisible(game.isDO_HANDCOUNT());
				return true;
			}
		}, Actions.delay(0.7f), new Action(){
			@Override
			public boolean act(float dt){
				GameUtils.logEvent("CheckIn :" + getSeat("Dealer").getCardItems(1).get(0).getValue()+ "  " + getSeat("Player").canInsure());
				// Insurance is offered only when all of these hold: the player lacks 21, the
				// option is on, the dealer's first card in column 1 has value 11, and the player
				// can pay for insurance. The dealer's second card is revealed along with the offer.
				if(getHandValue("Player") != 21 && game.isDO_INSURANCE() && getSeat("Dealer").getCardItems(1).get(0).getValue() == 11 && getSeat("Player").canInsure()){
					getSeat("Dealer").getCardItems(1).get(1).bounceAnimation();
					game.showInsurance();
				}else{
					evaluateRound();
				}
				return true;
			}
		}));
	}
	private void awardLevelUp(String playerID){
		float levelStep;
		// A hand with any win earns PROGRESS_STEP, otherwise half of it.
		if(getSeat(playerID).getWinCount() > 0){
			levelStep = GameConstants.PROGRESS_STEP;
		}else{
			levelStep = GameConstants.PROGRESS_STEP / 2;
		}
		GameData.PlayerStore.addProgress(playerID, levelStep);
		float val = getSeat(playerID).getProgressRatio();
		// A ratio of 1 or more raises the level by LEVEL_STEP and adds 1 to stored level progress;
		// below 1 the progress bar runs and leads to continueAfterPayout.
		if(val >= 1){
			int level = GameData.PlayerStore.getLevel(playerID);
			float levelProgress = GameData.PlayerStore.getLevelProgress(playerID);
			level += GameConstants.LEVEL_STEP;
			GameData.PlayerStore.setLevel(playerID, level);
			GameData.PlayerStore.setLevelProgress(playerID, level, levelProgress + 1);
			game.UpLevel(level, val);
		}else{
			levelUpProgress("Player");
		}
	}
	private CardActor drawNextCard(GameBoard seat){
		boolean lowRatio = this.winTracker.isWinRatioLow();
		SoundManager.instance.playIndexed(1, 2, "sfx_card_takeout_");
		// Normally the table's top card is taken; when the tracker reports a low win ratio, for
		// example 2 wins and 3 losses giving 40 against a remote 50, a card is built by
		// createCardFor instead.
		return (!lowRatio) ? table.topHandCard() : this.createCardFor(seat);
	}
	private CardActor createCardFor(GameBoard seat){
		boolean isDealer = seat.getSeatType().equals("Dealer");
		GameBoard dealer = (isDealer) ? seat : this.getSeat("Dealer");
		// MoneyFormat.createCard always gets the player seat and dealer seat in fixed roles, with
		// isDealer telling which one draws.
		return MoneyFormat.createCard(this, isDealer, (isDealer) ? this.getSeat("Player") : seat, dealer, table);
	}
	private void checkPlayerBust(){
		// After a double down a hand over 21 busts with the dealer standing; otherwise the hand
		// stands, since doubling allows only one card.
		if(this.getHandValue("Player") > 21){
			this.getSeat("Dealer").standHand();
			this.getSeat("Player").onRoundOver(StateOver.BUST, this.getSeat("Dealer"));
		}else{
			this.playerStands();
		}
	}
	private void checkPlayerHit(){
		if(this.getHandValue("Player") > 21){
			this.getSeat("Player").onRoundOver(StateOver.BUST, this.getSeat("Dealer"));
			return;
		}
		// 21 stands automatically; below 21 the hit options (type 2) are shown again.
		if(this.getHandValue("Player") == 21){
			this.playerStands();
		}else{
			this.showOptions(true, 2);
		}
	}
	private void evaluateAfterDraw(){
		this.evaluateRound();
	}
	private void hitPlayer(){
		drawCardFor(getSeat("Player"), () -> evaluateAfterDraw());
	}
	private void dealerDrawsAndPlays(){
		this.getSeat("Dealer").hitHand();
		this.dealerPlay();
	}
	private void continueDealer(){
		this.dealerPlay();
	}
	private void endAfterNoInsurance(){
		this.checkInsuranceLoss();
	}
	private void endAfterInsurance(){
		this.checkInsuranceWin();
	}
	private void endAfterNoInsuranceDealer(){
		this.checkInsuranceLoss();
	}
	private void clearAndEvaluate(){
		clearChipActors();
		this.evaluateRound();
	}
	private void openBetPanel(){
		this.startBetPhase();
	}
	private void continueAfterYellow(){
		pendingRedraw = false;
		table.collectToCenter(() -> openBetPanel());
	}
	private void finishRoundEnd(){
		this.scheduleNextRound();
	}
	private static void runIfPresent(Runnable r){
		if(r != null){
			r.run();
		}
	}
	private void continueLevelUp(){
		continueAfterPayout();
	}
}
