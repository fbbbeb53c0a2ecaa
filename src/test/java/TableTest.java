/*
 * End-to-end blackjack tests that run the whole game headless. They place chips and stack the shoe
 * so every deal is known, tap the table's buttons by their labels, and check bets, balances, hand
 * sizes, the outcomes shown and level progress. Every read of game state goes through get or run
 * on the game thread. waitFor steps game time until a HUD condition holds. A round goes toTable,
 * bet, deal, waitOptions, a play button, then result. watch must be called first, or result finds
 * no outcomes. The last test checks hand arithmetic on cards built off the stage.
 */
import CalmeVo.ui.TextButton;
import GameState.GameStateManager;
import MVC.Controller.GameMaster.StateOver;
import TordeVel.GameHUD;
import TordeVel.MenuHUD;
import TordeVel.PopupUI.PopCityTable;
import TordeVel.PopupUI.PopGiftChips;
import TordeVel.PopupUI.PopLevelUp;
import blackjack.CardActor;
import blackjack.CardTable;
import blackjack.ChipActor;
import blackjack.GameBoard;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import data.GameData;
import desktop.DesktopAdHelper;
import org.junit.After;
import org.junit.Test;
import testutil.GameHarness;
import util.MoneyFormat;
import widgets.LevelBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Predicate;

import static org.junit.Assert.*;
import static testutil.GameHarness.find;
import static testutil.GameHarness.hud;
import static testutil.GameHarness.image;
import static testutil.GameHarness.shown;

/** The blackjack table, played through its chips and buttons with the shoe stacked. */
public class TableTest {
    /**
     * Each test gets a new harness with its own preferences directory. restartKeepsBalanceAndLevel
     * replaces it, so close acts on whichever one is current.
     */
    GameHarness h = new GameHarness(new DesktopAdHelper());

    @After
    public void close() {
        h.close();
        GameHarness.deletePrefs();
    }

    /**
     * The board whose seat type equals s, such as "Player" or "Dealer". find searches the active
     * HUD's stage, so call this on the game thread.
     */
    static GameBoard seat(String s) {
        return find(GameBoard.class, b -> b.getSeatType().equals(s));
    }

    /**
     * n is the hand number on that seat; splitPlaysTwoHands reads hand 2 after a split.
     */
    static ArrayList<CardActor> hand(String s, int n) {
        return seat(s).getCardItems(n);
    }

    <T> T get(java.util.function.Supplier<T> s) {
        return h.get(s);
    }

    void tap(String button) {
        // Matches a visible button whose label text equals the string exactly, so tests pass the
        // text as shown, such as DEAL.
        Actor a = get(() -> find(TextButton.class, b -> shown(b) && b.label.label.getText().toString().equals(button)));
        assertNotNull(button, a);
        h.tap(a);
    }

    void bet(long... values) {
        // The Table-parent test passes over chip actors of the same value elsewhere on the stage.
        // One second of game time after all the taps lets the bet settle before the next check.
        for (long v : values) h.tap(get(() -> find(ChipActor.class, c -> c.getValue() == v && c.getParent() instanceof Table)));
        h.advance(1);
    }

    /** Puts cards of these faces on top of the shoe, the first to be dealt first. */
    void stack(int... faces) {
        h.run(() -> {
            CardTable t = find(CardTable.class, x -> true);
            // Going from the last face back puts faces[0] on top, because each card shown goes
            // over the one before. For example, stack(10, 9) puts 9 down and then 10 over it, so
            // 10 is dealt first.
            for (int i = faces.length - 1; i >= 0; i--) t.showTopCard(t.takeHandCard(faces[i]));
        });
    }

    /** Loading takes real time, while the game's steps run as fast as they can: hence the long waits. */
    void waitFor(String what, Predicate<GameHUD> p) {
        // 120 is game seconds, and each check steps the game 0.1 s, so there are up to 1200
        // checks.
        assertTrue(what, h.waitFor(() -> hud() instanceof GameHUD && p.test((GameHUD) hud()), 120));
    }

    /** Enters the table from the menu as the Play button does, and waits for the bet bar. */
    void toTable() {
        assertTrue(h.waitFor(() -> hud() instanceof MenuHUD, 120));
        // Sets the GAME state directly on the game thread instead of finding and tapping Play.
        h.run(() -> GameStateManager.ins.setState(GameStateManager.GameStateType.GAME, false, true));
        // Visibility alone is not enough; the bar's y must also have reached 99.
        waitFor("bet bar", u -> shown(u.getgOptionBet()) && u.getgOptionBet().getY() >= 99);
    }

    void flag(java.util.function.Function<GameData, String> key) {
        // key picks one of GameData's flag-name fields, such as soft17Key. The flag is set before
        // the table opens, so the round plays with it.
        h.run(() -> GameData.instance.setFlag(key.apply(GameData.instance), true));
    }

    long chips() {
        return get(() -> GameData.instance.getChips("Player"));
    }

    /**
     * The game runs on as fast as it can between two looks, so a watcher on the stage notes every
     * frame the outcomes shown and the most cards each first hand held in the round.
     */
    final ArrayList<StateOver> seen = new ArrayList<>();
    /**
     * most[0] is the largest size the dealer's first hand reached this round, and most[1] the
     * player's.
     */
    final int[] most = new int[2];

    void watch() {
        // An action on the stage root runs every frame with the stage. Returning false keeps it
        // attached for the rest of the test.
        h.run(() -> hud().getStage().getRoot().addAction(new Action() {
            // The outcome shown on the previous frame, so an outcome that stays on screen for many
            // frames is noted once.
            StateOver last;

            @Override
            public boolean act(float delta) {
                StateOver now = null;
                for (StateOver s : StateOver.values())
                    if (((GameHUD) hud()).getSpineEvent(s) != null && shown(((GameHUD) hud()).getSpineEvent(s))) now = s;
                // A change to nothing is not noted, but it resets last. So the same outcome shown
                // twice with a gap is noted twice, as the split test's WIN, WIN expects.
                if (now != null && now != last) seen.add(now);
                last = now;
                most[0] = Math.max(most[0], hand("Dealer", 1).size());
                most[1] = Math.max(most[1], hand("Player", 1).size());
                return false;
            }
        }));
    }

    /** Deals a stacked round (dealer, player, dealer, player, then the draws) once the Deal button shows. */
    void deal(int... faces) {
        waitFor("deal button", u -> shown(u.getgDeal_Bet()));
        stack(faces);
        // The record is reset on the game thread, where the watcher writes it, so nothing from the
        // previous round carries into this one.
        h.run(() -> {
            seen.clear();
            most[0] = most[1] = 0;
        });
        tap("DEAL");
    }

    void waitOptions() {
        waitFor("options", u -> shown(u.getgOptionPlay()));
    }

    static PopGiftChips gift() {
        return find(PopGiftChips.class, p -> shown(p));
    }

    /** Waits for the next bet, closing a big-win gift offer unclaimed; checks what the round showed and the balance. */
    void result(long balance, StateOver... shown) {
        // After a big win a gift offer may show instead of the bet bar, so either one ends the
        // first wait.
        waitFor("bet phase", u -> shown(u.getgDeal_Bet()) || gift() != null);
        if (get(() -> gift()) != null) h.run(() -> gift().close(""));
        waitFor("bet phase", u -> shown(u.getgDeal_Bet()));
        // seen is copied on the game thread, where the watcher adds to it.
        assertEquals(Arrays.asList(shown), get(() -> new ArrayList<>(seen)));
        assertEquals(balance, chips());
    }

    @Test
    public void chipsBetCancelReturnsThemDealTakesBetAndDeals() {
        toTable();
        // 10 + 20 makes the bet of 30 checked below.
        bet(10, 20);
        assertEquals(30, (long) get(() -> seat("Player").getBet()));
        assertNotNull("bet shows 30", get(() -> find(seat("Player").getItem(1), Label.class, l -> shown(l) && l.getText().toString().equals("30"))));
        tap("CANCEL");
        assertEquals(0, (long) get(() -> seat("Player").getBet()));
        assertTrue(get(() -> seat("Player").getItem(1).getChipList().isEmpty()));
        // 5000 is the starting balance, so cancelling gave the 30 back.
        assertEquals(5000, chips());
        bet(10, 20);
        assertTrue("first chip centred", get(() -> {
            ChipActor first = seat("Player").getItem(1).getChipList().get(0);
            return Math.abs(first.getParent().getWidth() / 2 - first.getX(Align.center)) < 0.01f;
        }));
        // Dealer 10 up, player 9, dealer 7 as the hole card, player 10. That is 19 against 17 with
        // no blackjack, so the options show.
        deal(10, 9, 7, 10);
        waitOptions();
        // The 30 is taken only on deal: 5000 - 30.
        assertEquals(4970, chips());
        assertEquals(2, (int) get(() -> hand("Player", 1).size()));
        assertEquals(2, (int) get(() -> hand("Dealer", 1).size()));
        assertTrue(get(() -> hand("Dealer", 1).get(0).isFlipped()));
        assertFalse("hole card", get(() -> hand("Dealer", 1).get(1).isFlipped()));
    }

    @Test
    public void hitAddsOneCardStandSettlesEachOutcome() {
        toTable();
        watch();
        bet(10, 20);
        // Player 11 + 10 is blackjack against dealer 10 + 9, so 5000 + 45 pays 3 to 2 on 30. The
        // bet of 30 stays on the seat, so later rounds stake it without calling bet().
        deal(10, 11, 9, 10);
        result(5045, StateOver.WINACE);
        // Dealer 10 and 6, player 5 and 4. HIT draws the 9 for 18, and the dealer draws the 2 for
        // 18. The push leaves 5045.
        deal(10, 5, 6, 4, 9, 2);
        waitOptions();
        tap("HIT");
        waitOptions();
        assertEquals(3, (int) get(() -> hand("Player", 1).size()));
        tap("STAND");
        result(5045, StateOver.DRAW);
        assertEquals("dealer drew to 18", 3, (int) get(() -> most[0]));
        // Player 10 + 9 = 19 stands against dealer 10 + 7 = 17, and the win adds 30 for 5075.
        deal(10, 10, 7, 9);
        waitOptions();
        tap("STAND");
        result(5075, StateOver.WIN);
        // Player 10 + 6 hits the 10 to 26 and busts, losing 30 for 5045.
        deal(10, 10, 7, 6, 10);
        waitOptions();
        tap("HIT");
        result(5045, StateOver.BUST);
        // Player 10 + 7 = 17 stands against dealer 10 + 9 = 19, losing 30 for 5015.
        deal(10, 10, 9, 7);
        waitOptions();
        tap("STAND");
        result(5015, StateOver.DEALERWIN);
    }

    @Test
    public void dealerHitsSoft17WhenSet() {
        flag(d -> d.soft17Key);
        toTable();
        watch();
        bet(10, 20);
        // Dealer 6 up and ace in the hole is soft 17. With the flag set the dealer draws the 2 to
        // 19 and beats player 10 + 8 = 18, leaving 5000 - 30.
        deal(6, 10, 11, 8, 2);
        waitOptions();
        tap("STAND");
        result(4970, StateOver.DEALERWIN);
        assertEquals(3, (int) get(() -> most[0]));
    }

    @Test
    public void doubleDoublesBetAndDrawsOneCard() {
        toTable();
        watch();
        bet(10, 20);
        // Player 6 + 5 = 11 doubles to 60 and draws the 10 for 21 against 17. That gives 5000 - 60
        // + 120 = 5060, and the player's hand reaches three cards.
        deal(10, 6, 7, 5, 10);
        waitOptions();
        tap("DOUBLE");
        waitFor("doubled", u -> seat("Player").getBet() == 60);
        result(5060, StateOver.WIN);
        assertEquals(3, (int) get(() -> most[1]));
    }

    @Test
    public void splitPlaysTwoHands() {
        toTable();
        watch();
        bet(10, 20);
        // Player 8 and 8 against dealer 10 + 7. After the split each hand draws a 10 for 18, and
        // the two stakes of 30 take the balance to 4940.
        deal(10, 8, 7, 8, 10, 10);
        waitOptions();
        tap("SPLIT");
        waitOptions();
        assertEquals(4940, chips());
        assertEquals(2, (int) get(() -> hand("Player", 1).size()));
        tap("STAND");
        waitFor("hand 2 drawn", u -> hand("Player", 2).size() == 2);
        waitOptions();
        tap("STAND");
        // Both 18s beat 17: 4940 + 120.
        result(5060, StateOver.WIN, StateOver.WIN);
    }

    @Test
    public void insuranceOfferedOnDealerAceAndPaysTwoToOne() {
        flag(d -> d.insuranceKey);
        toTable();
        watch();
        bet(10, 20);
        // Dealer ace up with a 10 in the hole is blackjack, so the main 30 is lost. Insurance of
        // 15 pays 2 to 1, returning 45, so the balance ends back at 5000.
        deal(11, 10, 10, 9);
        waitFor("insurance offer", u -> shown(u.getgInsurance()));
        tap("INSURE");
        result(5000, StateOver.INSURANCE, StateOver.DEALERWIN);
    }

    @Test
    public void handTotalsShowAndFullLevelBarOpensLevelUp() {
        flag(d -> d.handCountKey);
        // Progress starts at 0.7. The first win brings the bar to 0.9, as checked below, so a
        // second win fills it.
        h.run(() -> GameData.instance.addProgress("Player", 0.7f));
        toTable();
        watch();
        bet(10, 20);
        // Player 10 + 9 shows the total label 19 against dealer 17.
        deal(10, 10, 7, 9);
        waitOptions();
        assertNotNull("total 19", get(() -> find(seat("Player").getItem(1), Label.class, l -> shown(l) && l.getText().toString().equals("19"))));
        tap("STAND");
        result(5030, StateOver.WIN);
        assertEquals(0.9f, get(() -> find(LevelBar.class, b -> true).getValue()), 0.01f);
        deal(10, 10, 7, 9);
        waitOptions();
        tap("STAND");
        waitFor("level-up popup", u -> find(PopLevelUp.class, p -> shown(p)) != null);
        assertEquals(2, (int) get(() -> GameData.instance.getLevel("Player")));
        // Progress on the seat drops below 1 once the level has risen.
        assertTrue(get(() -> seat("Player").getProgressRatio()) < 1);
    }

    @Test
    public void closingTheCityTableAfterAnUnlockingLevelUpLetsTheNextRoundStart() {
        h.run(() -> {
            // Level 2 with the bar at 0.9, so one win levels up into the unlock this test needs.
            GameData.instance.setLevel("Player", 2);
            GameData.instance.addProgress("Player", 0.9f);
        });
        toTable();
        watch();
        bet(10, 20);
        deal(10, 10, 7, 9);
        waitOptions();
        tap("STAND");
        waitFor("level-up popup", u -> find(PopLevelUp.class, p -> shown(p)) != null);
        // One game second passes before Claim is tapped.
        h.advance(1);
        tap("Claim");
        // The city table scrolls to the new city on a libGDX Timer, which counts real time.
        h.await(() -> hud() instanceof GameHUD && find(PopCityTable.class, p -> shown(p) && p.isTouchable()) != null);
        // Quits the city table with its btn_quit image, back to the bet phase.
        h.tap(get(() -> image(find(PopCityTable.class, p -> true), "btn_quit")));
        waitFor("bet phase", u -> shown(u.getgDeal_Bet()));
        // bet(10) adds to the stake carried over, so the stake is measured from the balance
        // instead of assumed.
        bet(10);
        long before = chips();
        deal(10, 10, 7, 9);
        waitOptions();
        long bet = before - chips();
        tap("STAND");
        // A plain win gives back twice the stake: before - bet + 2 * bet.
        result(before + bet, StateOver.WIN);
        assertEquals(1, (int) get(GameData.PlayerStore::getCityIndex));
    }

    @Test
    public void restartKeepsBalanceAndLevel() {
        h.run(() -> GameData.instance.setLevel("Player", 3));
        toTable();
        watch();
        bet(10, 20);
        deal(10, 10, 7, 9);
        waitOptions();
        tap("STAND");
        result(5030, StateOver.WIN);
        h.close();
        // Reusing h.prefsDir reopens the same player's saved data in a new game.
        h = new GameHarness(new DesktopAdHelper(), h.prefsDir);
        toTable();
        assertEquals(5030, (long) get(() -> seat("Player").getChips()));
        assertEquals(3, (int) get(() -> GameData.instance.getLevel("Player")));
        // At level 3 one win of 30 shows the bar at 0.2.
        waitFor("level bar", u -> Math.abs(find(LevelBar.class, b -> true).getValue() - 0.2f) < 0.01f);
    }

    @Test
    public void winRatioAssistGivesHelpfulCards() {
        toTable();
        bet(10, 20);
        // Dealer 10 + 5 = 15 and player 10 + 2 = 12 leave room for a card that helps the player
        // either way.
        deal(10, 10, 5, 2);
        waitOptions();
        // createCard with false picks the player's next card, and with true the dealer's, for the
        // same seats and table.
        int forPlayer = get(() -> MoneyFormat.createCard(null, false, seat("Player"), seat("Dealer"), find(CardTable.class, t -> true)).getValue());
        assertTrue("12 + " + forPlayer + " stands without busting", forPlayer >= 5 && forPlayer <= 9);
        int forDealer = get(() -> MoneyFormat.createCard(null, true, seat("Player"), seat("Dealer"), find(CardTable.class, t -> true)).getValue());
        assertTrue("15 + " + forDealer + " busts", forDealer >= 7 && forDealer <= 10);
    }

    static CardActor card(int face, boolean up) {
        TextureRegion r = new TextureRegion();
        // Slot index 0 for an ace (face 11), otherwise face - 1, so a 10 lands on slot 9.
        CardActor c = new CardActor(null, r, r, r).setSlot(0, face == 11 ? 0 : face - 1).withDelay(1);
        // handValue skips face-down cards while hardValue counts them, as the hole-card checks
        // below show.
        c.setFaceUp(up, true);
        return c;
    }

    static ArrayList<CardActor> cards(int... faces) {
        ArrayList<CardActor> l = new ArrayList<>();
        for (int f : faces) l.add(card(f, true));
        return l;
    }

    @Test
    public void handValuesCountAcesAsOneOrEleven() {
        // Ace + 6 = 17. Two aces are 11 + 1 = 12. Ace, ace, 5 is 11 + 1 + 5 = 17. Ace, 6, 10
        // counts the ace as 1 for 17.
        assertEquals(17, MoneyFormat.handValue(cards(11, 6), true));
        assertEquals(12, MoneyFormat.handValue(cards(11, 11), true));
        assertEquals(17, MoneyFormat.handValue(cards(11, 11, 5), true));
        assertEquals(17, MoneyFormat.handValue(cards(11, 6, 10), true));
        assertEquals(21, MoneyFormat.hardValue(cards(11, 10)));
        assertEquals(22, MoneyFormat.hardValue(cards(10, 6, 6)));
        ArrayList<CardActor> hole = cards(9);
        hole.add(card(11, false));
        assertEquals("the hole card is not shown", 9, MoneyFormat.handValue(hole, true));
        assertEquals("but counts", 20, MoneyFormat.hardValue(hole));
        // No ace is counted because the only ace is face down.
        assertEquals(0, MoneyFormat.countAces(hole));
        // Soft 17 holds while an ace counts 11, as in ace + 6 or ace + ace + 5. It fails once the
        // ace must count 1, or when there is no ace.
        assertTrue(MoneyFormat.isSoft17(cards(11, 6)));
        assertTrue(MoneyFormat.isSoft17(cards(11, 11, 5)));
        assertFalse(MoneyFormat.isSoft17(cards(11, 6, 10)));
        assertFalse(MoneyFormat.isSoft17(cards(10, 7)));
    }
}
