/*
 * Runs one blackjack seat, either the dealer or a player, as a group that holds a chip balance, a
 * bet and up to two card hands, numbered 1 and 2 and picked by handIndex. Bets build up through
 * collect and tryAddChip. Cards arrive through dealCardTo and addCard, and each card refreshes the
 * hand's value label. playAndRun or doubleDown doubles the stake. At the end of a round,
 * onRoundOver dispatches to a win, loss or draw settlement. Each settlement calls
 * controller.settleRound, moves chips between this board and the dealer board, and then uses
 * runBranch to finish the round, start hand 2 or step back to hand 1. Every balance change is
 * saved through the controller, and unbind or bindFirst clears the per-round state.
 */
package blackjack;

import MVC.Controller.GameMaster;

import CalmeVo.GameUtils;
import CalmeVo.ui.UiGroup;
import app.tracking.SoundManager;
import data.GameData;
import game.hud.RewardPairGroup;
import util.MoneyFormat;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class GameBoard extends RewardPairGroup {

    /**
     * Set through setController; onEnter, addChips, transferHandTo and every settlement call
     * dereference it, so it must be set before any of them runs.
     */
    GameMaster controller;
    /**
     * Compared with "Dealer" to choose card facing and chip animation direction, and used as the
     * key for every PlayerStore lookup.
     */
    String seatType;
    /**
     * Loaded from PlayerStore and changed through addChips, which saves each change; reloadChips
     * overwrites it from the store.
     */
    private long chips;
    /**
     * Incremented once per settleWin and reset to 0 by collectRewards.
     */
    int winCount;
    private int maxBet;
    /**
     * setPayout sets both fields, but deductPayout lowers only payout, so initialPayout keeps the
     * starting amount while chips are paid out one by one.
     */
    long payout, initialPayout;
    GameMaster.StateOver overState;
    /**
     * One-based index of the active hand: 1 at the start, 2 after startSecondHand, and advanceTurn
     * decrements it, so 0 means no hand is left.
     */
    int handIndex=1;
    boolean split=false;
    int hitCount=0;
    /**
     * Total stake on the board; collect raises it, and doubleDown or a first split doubles it.
     */
    long bet=0;
    boolean stood=false;
    /**
     * Every card passed to addCard, in deal order, across both hands; swapAceFirst and isPair read
     * its first two entries.
     */
    ArrayList<CardActor> cards;

    /**
     * Loads the balance and max bet for this seat; the controller is not set here.
     */
    public GameBoard(UiGroup parent, float w, float h, String seat, TextureRegion cardBackTexture, int maxHands, float x, float y, int align){
        super(parent,w,h,cardBackTexture,maxHands,x,y,align);
        seatType = seat;
        cards=new ArrayList<>();
        chips = GameData.PlayerStore.getChips(seatType);
        maxBet = GameData.PlayerStore.getMaxBet(seatType);
    }


    public long getPayout() {
        return payout;
    }
    @Override
    public void onEnter() {
        super.onEnter();
        // The current bet is taken from the balance when the board enters.
        addChips(-bet);
    }

    public void addCard(CardActor card){
        cards.add(card);
        // The flag is false only for the dealer's first two cards; a player's cards, and the
        // dealer's third card onward, get true.
        boolean flipped=cards.size()>2 || !seatType.equals("Dealer");
        card.setOwner(this);
        getCurrentHand().addCard(card,flipped);
        updateHandValue();
    }
    public void hitHand(){
        getCurrentHand().refreshCards();
        updateHandValue();
    }
    /**
     * collect raises bet before the check; if bet now exceeds the balance, only bet is rolled back
     * and the callback runs. For example, with chips 100, bet 90 and a 25 chip, bet becomes 115,
     * which is over 100, so it returns to 90 and false is returned.
     */
    public boolean tryAddChip(ChipActor chip, Runnable runnable){
        collect(chip.getValue());
        if(bet > getChips()){
            bet -= chip.getValue();

            if(runnable!=null){
                runnable.run();
            }
            return false;
        }else{
            getCurrentHand().dropChip(chip, (UiGroup) getParent());

            return true;
        }

    }

    /**
     * A stood hand shows 0 as its soft total in updateHandDisplay.
     */
    public void standHand(){
        getCurrentHand().standed=true;
        updateHandValue();
    }
    public CardPile getCurrentHand() {
        return getItem(handIndex);
    }
    /**
     * The dealer board's hand chips fly to this board once the current hand's state is cleared.
     */
    public void settleAgainst(GameBoard dealerBoard, Runnable runnable) {
        getCurrentHand().clearState();
        dealerBoard.transferHandTo(this,runnable);
    }

    public GameBoard setController(GameMaster c){
        controller=c;
        return this;
    }
    /**
     * The current hand's chips fly through the controller's screen centre to the given board,
     * which is the receiver despite the parameter name.
     */
    public void transferHandTo(GameBoard dealerBoard, Runnable onDone) {
        getCurrentHand().flyChips(controller.getScreenCenter(), dealerBoard,onDone);
    }

    public long getInitialPayout() {
        return initialPayout;
    }
    public void setPayout(long i){
        payout=i;
        initialPayout=i;
    }
    public int getWinCount() {
        return winCount;
    }
    private void settleLoss(GameBoard dealerBoard) {
        // On a loss the dealer board's payout is this hand's stake.
        dealerBoard.setPayout(getCurrentHand().getStake());
        // After the controller's settle step, the stake is moved to the dealer and resumeTurn
        // picks the next branch.
        controller.settleRound(overState, () -> settleWithDealer(dealerBoard));

    }

    /**
     * Integer division truncates, so a bet of 25 charges and returns 12.
     */
    public long takeHalfBet() {
        SoundManager.instance.play("sfx_chips_drop_sm");
        addChips(-(bet / 2));
        return bet / 2;
    }

    /**
     * The float product is truncated; for example, a bet of 30 adds 45 chips and sets the payout
     * to 45.
     */
    public void raisePayout() {
        addChips((long) (bet * 1.5f));
        setPayout((long) (bet * 1.5f));

    }

    private void settleDraw() {
        getCurrentHand().clearState();
        // After the settle step, resolveSplitOutcome returns the stake for a push.
        controller.settleRound(overState, () -> resolveSplitOutcome());
    }

    private void notifyRoundEnd() {
        controller.evaluateRound();
    }

    /**
     * Only the callback of the last list index runs onDone, so animateChipsTo reports once; with
     * an empty list onDone never runs.
     */
    private static void runIfLast(int i, ArrayList<?> list, Runnable onDone) {
        if (i == list.size() - 1) {
            onDone.run();
        }
    }
    /**
     * unbind reloads the balance from the store and resets the split, stood, card and hand index
     * state before the hand's cards are cleared.
     */
    public void clearRound() {
        bet = 0;
        onCollect(0);
        unbind(controller);
        getCurrentHand().clearCards();

        resetItems();

    }

    public boolean canInsure() {
        // Both conditions must hold; for example, a bet of 30 needs at least 15 chips, and a bet
        // of 18 never qualifies.
        return getChips() >= bet / 2&& bet >= 20;
    }

    /**
     * Negative amounts deduct. Nothing checks a lower bound, and every call, even with 0, saves
     * through the controller.
     */
    public void addChips(long i) {
        chips += i;
        controller.saveMoney(this);
    }
    public void doubleDown() {
        // Sets stood but not split, so runBranch still treats this board as not split.
        stood=true;
        // Charges a second stake equal to the bet and then doubles it; for example, with a bet of
        // 50, chips drop by 50 and bet becomes 100.
        addChips(-bet);
        bet=bet*2;
        onCollect(bet);
        getCurrentHand().lockHand();
    }

    public long getChips() {
        return chips;
    }
    public void tryStartSecondHand(Runnable following) {
        if (getCurrentHand() != null) {
           // The current hand's cards are returned before deciding whether hand 2 starts.
           getCurrentHand().returnCards();
        }

        // A second hand starts only when split, still on hand 1, and hand 2 is not animating.
        if (isSplit()&&handIndex==1&&!getItem(2).isAnimating()) {
            startSecondHand();
        } else {
            if (following != null) {
                following.run();
            }
        }
    }


    /**
     * Hand 1 is marked animating before the switch, so when advanceTurn later comes back to it,
     * the round ends instead of asking the player to act.
     */
    private void resolveSecondHand() {
        CardPile hand = getCurrentHand();
        hand.setAnimating(true);
        startSecondHand();
    }
    private void continueTurn(){
        advanceTurn();
    }
    /**
     * Hides the current hand and steps back one hand, for example from 2 to 1. A hand that is
     * still there and not animating is shown and handed back through playerStands; otherwise the
     * round finishes after a 0.5 s delay.
     */
    private void advanceTurn(){
        if (getCurrentHand() != null) {
            getCurrentHand().setFaceUp(false);
        }
        handIndex -= 1;

        if (handIndex > 0) {
            if (getCurrentHand() != null) {
                if(!getCurrentHand().isAnimating()){
                    getCurrentHand().setFaceUp(true);
                    controller.playerStands();
                }else{
                    // The delay runs as a scene2d action on this board, and act returns true so
                    // finishRound fires once.
                    addAction(new SequenceAction(Actions.delay(0.5f), new Action() {
                        @Override
                        public boolean act(float delta) {
                            controller.finishRound();
                            return true;
                        }
                    }));
                }
            }
        } else {
            addAction(new SequenceAction(Actions.delay(0.5f), new Action() {
                @Override
                public boolean act(float delta) {
                    controller.finishRound();
                    return true;
                }
            }));
        }
    }

    private void endRound() {
        controller.finishRound();
    }
    private void resumeTurn() {
        resolveAfterDeal();
    }
    public void animateCurrentHand(Runnable onDone) {
        animateToHand(getCurrentHand(), onDone);
    }

    public boolean isStood() {
        return stood;
    }

    public boolean isSplit() {
        return split;
    }
    public String getSeatType() {
        return seatType;
    }

    public void deductPayout(long i) {
        payout-= i;
    }
    /**
     * Discards the local balance in favour of the stored one.
     */
    public void reloadChips() {
        chips = GameData.PlayerStore.getChips(getSeatType());
    }

    @Override
    public void playAndRun(Runnable runnable) {
        // The split flag makes this charge and doubling happen once per round; later calls only
        // refresh the collected amount.
        if (!split) {
            split=true;
            // Charges a second stake equal to the current bet before doubling it.
            addChips(-bet);
            bet=bet*2;

        }

        // Runs on every call, even after the first split, so the shown collected amount tracks
        // bet.
        onCollect(bet);
        super.playAndRun(runnable);
    }

    @Override
    public void collectRewards(Runnable finish) {
        // Without enough chips to cover the bet, or with none at all, the board shows the gift
        // popup, unbinds and reports no money; finish is not run on that path. Otherwise the bet
        // is cleared and the parent runs finish.
        winCount=0;
        if(getChips() < bet || getChips() <= 0){

            controller.showGiftPopup(this);

            unbind(controller);
            controller.onNoMoney(this);
        }else{
            bet=0;
            onCollect(0);
            super.collectRewards(finish);
        }
    }
    // Soft total shown beside the hand value, or 0 when the hand has none.
    private int scoreHand(int hand, ArrayList<CardActor> cards) {
        int value = 0;

        // A two-card 21 gets no soft total.
        if (hand == 21&&cards.size()==2) {
            return 0;
        }

        if (MoneyFormat.hasAce(cards)) {
            // Each pass overwrites value, so after the loop it equals sumValues(cards, true) minus
            // 10 times the ace count; for example, a sum of 17 with one ace gives 7.
            for (int i = 0; i < MoneyFormat.countAces(cards); i++) {
                value = MoneyFormat.sumValues(cards, true) - (i + 1) * 10;
            }

            // Results above 11 are reported as no soft total.
            if (value > 11) {
                return 0;
            } else {
                return value;
            }
        } else {
            return 0;
        }
    }
    public boolean hasEnoughChips() {
        return getChips() >= bet;
    }

    // Moves a dealer's ace from the second card slot to the first.
    public boolean swapAceFirst() {
        // Only the dealer board reorders cards; other seats return false at once.
        if(!seatType.equals("Dealer")){
            return false;
        }
        if(cards.size()==2){
            CardActor front=cards.get(0);
            CardActor back=cards.get(1);
            // Swaps only when the first card is not valued 11 and the second is; otherwise the
            // first card is turned face up and false is returned.
            if(cards.get(0).getValue()!=11&&cards.get(1).getValue()==11){
                Vector2 loc_1=new Vector2(front.getX()+front.getWidth()/2,front.getY()+front.getHeight()/2);
                Vector2 loc_2=new Vector2(back.getX()+back.getWidth()/2,back.getY()+back.getHeight()/2);
                back.flyTo(loc_1, Align.center,null,null,0);
             CardActor second=back;front.flyTo(loc_2, Align.center,null,null,0);
                // The second flyTo on the ace carries the callback that moves it to z-index 0,
                // turns it face up and refreshes the value.
                back.flyTo(loc_1, Align.center,null,new Runnable() {
                    @Override
                    public void run() {
                       second.setZIndex(0);
                       second.setFaceUp(true,true);updateHandValue();
                    }
                },0);
                // Both the board's list and the current hand's list are rebuilt with the ace
                // first, so later reads match the new on-screen order.
                cards.clear();
                cards.add(second);
                cards.add(front);
                getCurrentHand().getCards().clear();
                getCurrentHand().getCards().addAll(cards);
                return true;
            }else{
                front.setFaceUp(true,true);
                updateHandValue();
            }
        }
        return false;
    }
    public void updateHandValue() {
        // Reads the card items of the active hand index, so after a split the label follows hand 1
        // or hand 2.
        updateHandDisplay(getCardItems(handIndex), getCurrentHand());

    }

    public void updateHandDisplay(ArrayList<CardActor> cards, CardPile playerHand) {
        int hand = MoneyFormat.handValue(cards, true);
        int score=scoreHand(hand,cards);


            // The label gets the hand value and the soft total, with the soft total forced to 0
            // once the hand has stood.
            playerHand.updateValueLabel(hand, playerHand.standed? 0:score);
    }
    private void startSecondHand() {
        getCurrentHand().setFaceUp(false);
        handIndex=2;
        getCurrentHand().setFaceUp(true);
        // Hand 2 gets a card for this seat, and after the deal the controller re-evaluates the
        // round.
        controller.drawCardForSeat(getSeatType(), () -> notifyRoundEnd());
    }

    private static void runIfPresent(Runnable onDone) {
        if (onDone != null) {
            onDone.run();
        }
    }

    public void resolveAfterDeal() {
        // Unsplit boards end the round; a split board on hand 1 with hand 2 idle starts hand 2;
        // otherwise the turn steps back a hand.
        runBranch(()-> endRound(), ()->resolveSecondHand(), ()->continueTurn());
    }
    public int getHandScore() {
        return scoreHand(MoneyFormat.handValue(getCardItems(handIndex), true), getCardItems(handIndex));
    }

    public void dealCardTo(CardActor newCard, Runnable onDone) {
        getCurrentHand().dealCard(newCard, new Runnable() {
            @Override
            public void run() {
                // The card joins the hand and the value label updates in the first callback, while
                // onDone, if given, runs in the second.
                addCard(newCard);
            }
        }, ()->runIfPresent(onDone));
    }
    public int getCurrentScore() {
        return MoneyFormat.hardValue(getCardItems(handIndex));

    }
    public boolean dealToEmptyHand(Runnable onDone) {
        // Without a split only hand 1 is sent; with a split hand 1 goes first, then hand 2, and
        // false means both are already sent.
        if (!isSplit() && !getItem(1).isSent()) {
            animateToHand(getItem(1), onDone);
            return true;
        } else if (isSplit()) {
            if(!getItem(1).isSent()){
                animateToHand(getItem(1), onDone);
            }else if(!getItem(2).isSent()){
                animateToHand(getItem(2), onDone);
            }else{
                return false;
            }
            return true;
        } else {
            return false;
        }
    }
    private  void animateToHand(CardPile hand, Runnable runnable) {
        // Dealer chips are gathered toward the parent's top centre, and other seats' chips toward
        // its bottom centre.
        Vector2 loc = getSeatType().equals("Dealer")
                ? new Vector2(getParent().getWidth() / 2, getParent().getHeight())
                : new Vector2(getParent().getWidth() / 2, 0);
        hand.collectChips(getParent(), loc, runnable);
    }
    public void onRoundOver(GameMaster.StateOver stateOver, GameBoard dealerBoard) {
        // Kept in a field because the settlement callbacks read it later; states without a case do
        // nothing.
        overState=stateOver;
        switch (stateOver) {
            case WIN:
                settleWin(dealerBoard);
                break;
            case WINACE:
                settleWin(dealerBoard);
                break;
            case BUST:
                settleLoss(dealerBoard);
                break;
            case DEALERWIN:
                settleLoss(dealerBoard);
                break;

            case DRAW:
                settleDraw();
                break;
            default:
                break;
        }
    }
    private void settleWin(GameBoard dealerBoard) {
        winCount++;
        // WIN pays the hand's stake and WINACE pays 1.5 times it, truncated, e.g. 100
        // gives 150 and 25 gives 37.
        long winnings = overState==GameMaster.StateOver.WIN? getCurrentHand().getStake(): (long) (getCurrentHand().getStake()*1.5f);
        // A split board winning with WINACE gets only the plain stake.
        setPayout(overState==GameMaster.StateOver.WINACE && isSplit()? getCurrentHand().getStake(): winnings);
        // Logs the stake and its 1.5-times value for the event trail.
        GameUtils.logEvent("checkWin "+getCurrentHand().getStake()+" "+(long) (getCurrentHand().getStake()*1.5f)+"  "+Math.abs((long) (getCurrentHand().getStake()*1.5f)));
        controller.settleRound(overState, new Runnable() {
            @Override
            public void run() {
                // The dealer's chips come here first, then the branch picks finish, stand on hand
                // 1, or step back a hand.
                settleAgainst(dealerBoard, this::afterSettle);
            }
            private void afterSettle() {
                branchOutcome();
            }
            private void branchOutcome() {
                runBranch(() -> animateThenFinish(), () -> standIfAceWin(), () -> animateThenAdvance());
            }
            private void animateThenFinish() {
                animateCurrentHand(this::finish);
            }
            private void finish() {
                controller.finishRound();
            }
            private void standIfAceWin() {
                if ((overState == GameMaster.StateOver.WINACE || overState == GameMaster.StateOver.WIN) && handIndex == 1) {
                    animateCurrentHand(this::stand);
                }
            }
            private void stand() {
                controller.playerStands();
            }
            private void animateThenAdvance() {
                animateCurrentHand(this::advance);
            }
            private void advance() {
               advanceTurn();
            }
        });
    }


    /**
     * Runs one branch: primary when not split; secondary when split on hand 1 with hand 2 not
     * animating; fallback when split otherwise. With handIndex at 0 or below, none runs.
     */
    private void runBranch(Runnable primary, Runnable secondary, Runnable fallback) {
        if (!isSplit()) {
            if (primary != null) {
                primary.run();
            }
        } else if (handIndex == 1 && !getItem(2).isAnimating()) {
            if (secondary != null) {
                secondary.run();
            }
        } else if (handIndex > 0) {
            if (fallback != null) {
                fallback.run();
            }
        }
    }
    private void settleWithDealer(GameBoard dealerBoard){
        // This hand's chips go to the dealer before resolveAfterDeal picks the next step.
        transferHandTo(dealerBoard, this::resumeTurn);
    }
    private void resolveSplitOutcome() {
        // For a push, an unsplit board gets its whole bet back and the round finishes; a split
        // board gets back the current hand's stake and moves on.
        runBranch(() -> payAndEnd(), () -> payAndNext(), () -> payAndAdvance());
    }

    private void payAndEnd() {
        addChips(bet);
        controller.finishRound();
    }

    private void payAndNext() {
        addChips(getCurrentHand().getStake());
        animateCurrentHand(null);
        // Hand 1 is marked animating so that advanceTurn finishes the round when it later returns
        // to it.
        getCurrentHand().setAnimating(true);
        startSecondHand();
    }

    private void payAndAdvance() {
        addChips(getCurrentHand().getStake());
        animateCurrentHand(null);
        getCurrentHand().setAnimating(true);
        advanceTurn();
    }

    private void reset() {
        // Clearing actions drops any pending delayed finishRound from advanceTurn.
        clearActions();
        split = false;
        stood = false;
        hitCount = 0;
        bet = 0;
        cards.clear();
        handIndex = 1;
    }
    @Override
    public void unbind(GameMaster c) {
        reloadChips();
        setMaxBet();
        reset();
        // Saves the reloaded balance through the controller before the parent unbinds, so the
        // controller must still be set here.
        addChips(0);
        super.unbind(c);
    }

    public void animateChipsTo(ArrayList<ChipActor> chips, Vector2 loc, Runnable onDone) {
        for (int i = 0; i < chips.size(); i++) {
            int finalI = i;
            chips.get(i).moveTo(loc, () -> runIfLast(finalI, chips, onDone));
        }
    }
    @Override
    public void collect(long w){
        // bet rises before the parent records the chip, so tryAddChip can check the new total.
        bet+=w;
        super.collect(w);
    }

    public long getBet() {
        return bet;
    }

    @Override
    public void bindFirst(GameMaster c) {
        // Clears the hand state and payout for a new round but keeps bet and the balance.
        split = false;
        stood = false;
        hitCount = 0;
        payout = 0;
        cards.clear();
        handIndex = 1;
        super.bindFirst(c);
    }

    public void setMaxBet() {
        maxBet = GameData.PlayerStore.getMaxBet(getSeatType());
    }

    // Picks up chips changed outside the table (menu rewards, a new game) before a bet.
    public void prepareBet() {
        reloadChips();
        setMaxBet();
    }

    public void setHandCountShown(boolean shown) {
        getItem(1).setValueVisible(shown);
        getItem(2).setValueVisible(shown);
    }

    // A payout chip joins the current hand, which collects it with the hand's chips.
    public void placeChip(ChipActor chip) {
        getCurrentHand().addChip(chip);
    }

    public void addHandBet() {
        // Returns the current hand's stake to the balance.
        addChips(getCurrentHand().getStake());
    }

    public void returnChip(ChipActor chip) {
        // The chip's value goes back to the balance and the chip leaves the current hand.
        addChips(chip.getValue());
        getCurrentHand().removeChip(chip);
    }

    public void collectChipPayout(ChipActor chip, Runnable runnable) {
        deductPayout(chip.getValue());
        getCurrentHand().setAnimating(true);
        long pay=getPayout();
        // A remainder of 0 to 5 counts as fully paid; for example, a payout of 37 minus a 25 chip
        // leaves 12, and a further 10 chip leaves 2, which becomes 0.
        if(pay>=0&&pay<=5){
            payout = 0;
        }
        // Once the payout reaches 0 or less, the callback runs after 0.1 s.
        if(getPayout()<=0){
            addAction(Actions.sequence( Actions.delay(0.1f), new Action() {
                @Override
                public boolean act(float delta) {
                    if(runnable!=null){
                        runnable.run();
                    }
                    return true;
                }
            }));
        }

    }
    public float getProgressRatio() {

        // Ratio of two stored values for this seat.
        return GameData.PlayerStore.getRatioNumerator(getSeatType())/GameData.PlayerStore.getRatioDenominator(getSeatType());
    }

    public boolean isPair() {
        // True only with exactly two cards on the board whose values are equal.
        return cards.size() == 2 && cards.get(0).getValue()==cards.get(1).getValue();
    }

    public GameBoard initAt(UiGroup parent, float w, float h, float x, float y) {
        // Returns this so that creation can be chained after setController.
        createItems(this,parent, w, h, x, y);
        return this;
    }
}
