/*
 * Runs the whole game in a GameHarness and checks each popup through the taps a player makes:
 * lucky spin, daily gift and challenges from the menu, then city table, level up, gift chips and
 * settings from the table. Private fields are read by reflection through f. The open popup is the
 * top of the hud's popupStack, and chips are the stored "Player" balance. An anonymous
 * DesktopAdHelper counts rating requests and either finishes each ad at once or, while holdAds is
 * set, keeps its listener. Each test starts its own harness, which stop closes afterwards.
 */
import CalmeVo.LocalizationManager;
import CalmeVo.ui.TextButton;
import GameState.GSGame;
import GameState.GameStateManager;
import MVC.Controller.GameMaster;
import TordeVel.GameHUD;
import TordeVel.MenuHUD;
import TordeVel.PopupUI.*;
import app.game.data.GameDataManager;
import app.platform.AdHelper.AdListener;
import app.tracking.SoundManager;
import blackjack.GameBoard;
import city.CityBlock;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import data.GameData;
import desktop.DesktopAdHelper;
import game.hud.ChallengeBox;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import quest.Quest;
import quest.QuestReward;
import testutil.GameHarness;
import util.MoneyFormat;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static testutil.GameHarness.hud;

/** The popups as a player reaches them: the menu's three buttons and the table's. */
public class PopupsTest {
    /**
     * Set by menu for each test; a restart replaces it with a harness on the same prefsDir.
     */
    private GameHarness h;
    /**
     * Counts rateGame calls; the settings test expects exactly one.
     */
    private int rated;
    /** While set, a rewarded ad plays until the test ends it through playing. */
    private boolean holdAds;
    /**
     * Listener of the held ad; a test ends it with onResult inside h.run.
     */
    private AdListener playing;
    private final DesktopAdHelper ads = new DesktopAdHelper() {
        @Override
        public void rateGame() {
            rated++;
        }

        @Override
        public void showAd(AdListener listener) {
            // Without holdAds the ad reports success at once, so its reward lands within the same
            // tap.
            if (holdAds) playing = listener;
            else listener.onResult(true);
        }
    };

    @After
    public void stop() {
        // Still null if a test failed before menu built the harness.
        if (h != null) h.close();
    }

    @AfterClass
    public static void clean() {
        // Runs once after all tests, so the restart tests can reopen stored preferences in
        // between.
        GameHarness.deletePrefs();
    }

    @Test
    public void luckySpinPaysThePrizeUnderTheArrowAndDoubleWithAnAd() {
        MenuHUD m = menu(null);
        PopLuckySpin p = open(m, "bt_LuckySpin");
        long before = chips();
        spin(p);
        // The prize on the wheel is derived from its rotation: ten slots of 36 degrees, slot =
        // round(turn / 36) mod 10, prize 100 + 50 × slot. For example, turn 110 gives round(3.06)
        // = 3 and a prize of 250.
        long prize = f(p, "countGift");
        float turn = h.get(() -> ((Actor) f(p, "gScroll")).getRotation());
        assertEquals(100 + 50 * (Math.round(turn / 36) % 10), prize);
        // The ad pays the prize twice with no plain claim in between, so the balance rises by 2 ×
        // prize.
        h.tap(f(p, "gBt_WatchVideo"));
        assertEquals(before + 2 * prize, chips());
    }

    @Test
    public void spinWaitHoldsAfterReopenAndRestartAndEndsWithItsTimer() {
        MenuHUD m = menu(null);
        PopLuckySpin p = open(m, "bt_LuckySpin");
        spin(p);
        long prize = f(p, "countGift"), before = chips();
        h.tap(f(p, "gBt_Claim"));
        assertEquals(before + prize, chips());
        close(m, p);
        // Reopening in the same session must show the running wait.
        assertWaiting(open(m, "bt_LuckySpin"));
        // Closing and rebuilding the harness on h.prefsDir acts as a restart that keeps the stored
        // timer.
        h.close();
        m = menu(h.prefsDir);
        assertWaiting(p = open(m, "bt_LuckySpin"));
        close(m, p);
        // A zero duration makes any elapsed time enough, so timer 1 ends without waiting.
        h.run(() -> GameData.PlayerStore.getDayTimer(1).setDuration(0));
        spin(p = open(m, "bt_LuckySpin"));
        // popTakeGift visible means the spin produced a prize again.
        assertTrue(((Actor) f(p, "popTakeGift")).isVisible());
    }

    private void assertWaiting(PopLuckySpin p) {
        String left = h.get(p::getTime);
        // Right after a claim the wait reads 00:30:00, or 00:29:xx once a second has passed.
        assertTrue(left, left.startsWith("00:29:") || left.equals("00:30:00"));
        spin(p);
        assertFalse(((Actor) f(p, "popTakeGift")).isVisible());
    }

    @Test
    public void dailyGiftPaysFiftyOnDayOneAndOpensTheNextBoxAtMidnight() {
        // Day one of the daily gift.
        MenuHUD m = menu(null);
        PopDailyGift p = open(m, "bt_DailyGift");
        long before = chips();
        h.tap(f(p, "gBt_Claim"));
        assertEquals(before + 50, chips());
        // A claim moves the stored day on by one.
        assertEquals(2, (int) h.get(GameData.PlayerStore::getCurrentDay));
        float wait = h.get(() -> GameData.PlayerStore.getDayTimer(2).getDuration());
        // Timer 2's duration is set so it ends at the next midnight: now + wait must fall within
        // 60 s of tomorrow's start.
        LocalDateTime next = LocalDateTime.now().plusSeconds((long) wait);
        assertTrue(Math.abs(Duration.between(LocalDate.now().plusDays(1).atStartOfDay(), next).getSeconds()) <= 60);
        h.advance(0.2f);
        // After a short advance the claim button is hidden until that timer ends.
        assertFalse(((Actor) f(p, "gBt_Claim")).isVisible());
    }

    @Test
    public void dailyGiftPaysDoubleForAnAdAndNoPlainClaimWhileItPlays() {
        MenuHUD m = menu(null);
        PopDailyGift p = open(m, "bt_DailyGift");
        long before = chips();
        // The ad now stays open until playing.onResult is called.
        holdAds = true;
        h.tap(f(p, "gBt_WatchVideo"));
        // Tapped while the ad plays, the plain claim must pay nothing. The final rise is 100,
        // twice the day-one 50, with no extra 50.
        h.tap(f(p, "gBt_Claim"));
        h.run(() -> playing.onResult(true));
        assertEquals(before + 100, chips());
    }

    @Test
    public void dailyGiftDayMovesOnAtMidnightAndStartsOverAfterDaySeven() {
        MenuHUD m = menu(null);
        PopDailyGift p = open(m, "bt_DailyGift");
        h.tap(f(p, "gBt_Claim"));
        // 2.5 s of game time before closing; claimDay does the same after each claim.
        h.advance(2.5f);
        close(m, p);
        // A zero duration for timer 2 counts as midnight having passed.
        h.run(() -> GameData.PlayerStore.getDayTimer(2).setDuration(0));
        // Day 2 pays 100 and moves on to day 3.
        claimDay(m, 100, 3);
        h.run(() -> {
            // Day 8 stands for the day after day 7: the claim pays the day-one 50 and the next day
            // is 2.
            GameData.PlayerStore.setCurrentDay(8);
            GameData.PlayerStore.getDayTimer(2).setDuration(0);
        });
        claimDay(m, 50, 2);
    }

    private void claimDay(MenuHUD m, long pays, int nextDay) {
        PopDailyGift p = open(m, "bt_DailyGift");
        long before = chips();
        h.tap(f(p, "gBt_Claim"));
        assertEquals(before + pays, chips());
        assertEquals(nextDay, (int) h.get(GameData.PlayerStore::getCurrentDay));
        h.advance(2.5f);
        close(m, p);
    }

    @Test
    public void challengeFollowsRoundsAndPaysItsRewardOnce() {
        MenuHUD m = menu(null);
        // Takes the first quest whose typeQuest field is 1, or null if none has it.
        Quest q = h.get(() -> {
            for (Quest x : GameDataManager.instance.getProgress().getQuests())
                if ((int) f(x, "typeQuest") == 1) return x;
            return null;
        });
        h.run(() -> {
            // Calls updateQuests target times so that quest reaches its target. Other quests may
            // advance too.
            for (long i = 0; i < q.getTarget(); i++) GameDataManager.instance.getProgress().updateQuests();
        });
        PopChallenger p = open(m, "bt_Challen");
        ChallengeBox b = box(p, q);
        Actor claim = f(b, "claimButton");
        assertTrue(claim.isVisible());
        long before = chips();
        h.tap(claim);
        // The second tap must not pay again: the balance rises by getGifts once.
        h.tap(claim);
        assertEquals(before + q.getGifts(), chips());
        // The veil covers a box whose reward was taken.
        assertTrue(((Actor) f(b, "veil")).isVisible());
    }

    @Test
    public void challengesStartOverOnANewDay() {
        MenuHUD m = menu(null);
        Quest q = h.get(() -> GameDataManager.instance.getProgress().getQuests().get(0));
        h.run(() -> {
            // Progress at target and taken, as if claimed earlier that day.
            GameData.PlayerStore.setProgress(q.getKey(), q.getTarget());
            q.setTaken(true);
        });
        PopChallenger p = open(m, "bt_Challen");
        assertTrue(((Actor) f(box(p, q), "veil")).isVisible());
        close(m, p);
        // Timer 3 runs out, so opening the popup starts the quests over: not taken, progress 0, no
        // veil.
        h.run(() -> GameData.PlayerStore.getDayTimer(3).setDuration(0));
        p = open(m, "bt_Challen");
        assertFalse(q.isTaken());
        assertEquals(0, q.getProgress());
        assertFalse(((Actor) f(box(p, q), "veil")).isVisible());
    }

    /**
     * Matches by identity: the box whose challengeData is the same Quest object.
     */
    private ChallengeBox box(PopChallenger p, Quest q) {
        for (ChallengeBox b : this.<ArrayList<ChallengeBox>>f(p, "listBlockAchieveStar"))
            if (f(b, "challengeData") == q) return b;
        // Fails the test when no box shows q.
        throw new AssertionError("no box");
    }

    @Test
    public void cityTableShowsLockedLevelsAndAnUnlockedCityChangesTheTheme() {
        GameHUD g = table(null);
        PopCityTable p = open(g, "gBt_Citys");
        ArrayList<CityBlock> cities = f(p, "city_Blocks");
        // Six city blocks, of which the second starts locked.
        assertEquals(6, cities.size());
        CityBlock second = cities.get(1);
        Group lock = f(second, "lock");
        assertTrue(lock.isVisible());
        // The lock's second child shows "Level " and the level the city needs.
        assertEquals("Level " + second.getCityInfo().getLevel(), text(lock.getChild(1)));
        // Scrolls toward city 2 and lets 2 s pass, so the block is in place before the tap.
        h.run(() -> p.scrollToCity(2));
        h.advance(2);
        // A tap on a locked city leaves the popup on top and the city index at 1.
        h.tap(second);
        assertSame(p, top(g));
        assertEquals(1, (int) h.get(GameData.PlayerStore::getCityIndex));
        // Once city 2 is activated, the same tap selects it, and the theme atlas becomes
        // "ui_theme_2" as the popup closes.
        h.run(() -> GameData.PlayerStore.setActivated(2, true));
        h.tap(second);
        assertEquals(2, (int) h.get(GameData.PlayerStore::getCityIndex));
        assertTrue(h.waitFor(() -> "ui_theme_2".equals(f(g, "nameAtlas_Theme")) && top(g) == null, 10));
    }

    @Test
    public void levelUpShowsLevelAndRewardAndPaysItOnceOrTwice() {
        GameHUD g = table(null);
        GSGame game = game();
        // Levels that unlock no city, so no city table follows their level up.
        int[] levels = levels(false);
        long reward = levelUp(g, game, levels[0], "gBt_Claim");
        // The ad pays double: the second level's payout must equal twice the first level's plain
        // claim.
        assertEquals(2 * reward, levelUp(g, game, levels[1], "gBt_WatchVideo"));
    }

    /** Opens the level-up of that level, taps the button and returns what it paid. */
    private long levelUp(GameHUD g, GSGame game, int level, String button) {
        long before = chips();
        // Triggers the level up directly; the popup comes up on its own.
        h.run(() -> game.UpLevel(level, 1f));
        assertTrue(h.waitFor(() -> top(g) instanceof PopLevelUp, 10));
        PopLevelUp p = (PopLevelUp) top(g);
        h.advance(1);
        assertEquals("" + level, text(f(p, "gIconStarLevel")));
        // With limit Long.MAX_VALUE, format gives grouped digits such as 1,250 for any reward
        // below that limit.
        assertEquals(MoneyFormat.format(f(game, "reward_LevelUp"), Long.MAX_VALUE), text(f(p, "lbTile_Count")));
        h.tap(f(p, button));
        // Waits up to 15 s for the payout and for the popup to close.
        assertTrue(h.waitFor(() -> chips() > before && top(g) == null, 15));
        h.advance(1);
        // The balance rise is the payout, single or double.
        return chips() - before;
    }

    @Test
    public void unlockingLevelsUnlockAndNameTheirCities() {
        GameHUD g = table(null);
        GSGame game = game();
        String unlocked = h.get(() -> LocalizationManager.instance.translate("lbNewTableUnlocked"));
        // The two lowest levels from 2 on whose reward unlocks a city.
        for (int level : levels(true)) {
            QuestReward r = GameDataManager.instance.getLevelUp(level);
            h.run(() -> game.UpLevel(level, 1f));
            assertTrue(h.waitFor(() -> top(g) instanceof PopLevelUp, 10));
            PopLevelUp p = (PopLevelUp) top(g);
            h.advance(1);
            // Label text is the translated "lbNewTableUnlocked", then ": " and the reward's label.
            assertEquals(unlocked + ": " + r.getLabel(), text(f(p, "lbNewTableUnlock")));
            h.tap(f(p, "gBt_Claim"));
            // The table's scroll starts on a libGDX Timer, which counts real time.
            h.await(() -> top(g) instanceof PopCityTable && ((Actor) top(g)).isTouchable() && !(boolean) f(top(g), "runUnlockAction"));
            // A touchable popup with runUnlockAction false marks the unlock animation as finished.
            PopCityTable c = (PopCityTable) top(g);
            assertTrue(GameData.PlayerStore.isActivated(r.getCityNumber()));
            ArrayList<CityBlock> cities = f(c, "city_Blocks");
            // City numbers start at 1, so the block index is getCityNumber() - 1.
            assertFalse(((Actor) f(cities.get(r.getCityNumber() - 1), "lock")).isVisible());
            close(g, c);
        }
    }

    /** The first two levels from 2 on that unlock a city, or that do not. */
    private int[] levels(boolean unlocking) {
        int[] found = new int[2];
        // The scan starts at level 2 and runs upward with no upper bound until two matches are
        // found.
        for (int l = 2, n = 0; n < 2; l++) {
            QuestReward r = GameDataManager.instance.getLevelUp(l);
            // A null reward counts as not unlocking.
            if ((r != null && r.isCityUnlock()) == unlocking) found[n++] = l;
        }
        return found;
    }

    @Test
    public void giftChipsRefillAnEmptyBalanceAndPayForAnAdOnABetOverTheBalanceOrABigWin() {
        GameHUD g = table(null);
        GSGame game = game();
        GameBoard seat = this.<GameMaster>f(game, "gameMaster").getSeat("Player");
        h.run(() -> {
            // Adding minus the balance sets it to 0. showPopupGift(0, 0, false) then offers the
            // refill.
            seat.addChips(-seat.getChips());
            game.showPopupGift(0, 0, false);
        });
        PopGiftChips p = (PopGiftChips) top(g);
        h.advance(1);
        // With no chips the refill cannot be dismissed: the close button is hidden.
        assertFalse(((Actor) f(p, "gBt_Close")).isVisible());
        long refill = f(game, "values_Gift");
        h.tap(f(p, "gBt_Claim"));
        // The balance was 0, so after the claim it equals the refill exactly.
        assertTrue(h.waitFor(() -> chips() == refill, 10));
        // Sets the balance to 5 by adding the difference.
        h.run(() -> seat.addChips(5 - seat.getChips()));
        // A tap on the first table chip bets more than 5 chips. Its ad gift pays twice
        // getUnlockedThemeMin.
        gift(g, () -> h.tap(this.<Group>f(g, "table_chips").getChild(0)), GameDataManager.instance.getUnlockedThemeMin() * 2);
        // A big win of 100 offers a gift whose ad pays 2 × 100.
        gift(g, () -> h.run(() -> game.showPopupGift(seat.getChips(), 100, true)), 100 * 2);
    }

    private void gift(GameHUD g, Runnable offer, long pays) {
        // Each offer waits until the UI is touchable again and no popup is open.
        assertTrue(h.waitFor(() -> g.gUI().isTouchable() && top(g) == null, 10));
        long before = chips();
        offer.run();
        PopGiftChips p = (PopGiftChips) top(g);
        h.advance(1);
        h.tap(f(p, "gBt_WatchVideo"));
        assertTrue(h.waitFor(() -> chips() == before + pays, 10));
    }

    @Test
    public void settingsToggleSoundMusicAndRulesShowHintsRateAndGoBackToTheMenu() {
        GameHUD g = table(null);
        PopSetting p = open(g, "gBt_PauseSetting");
        // Sound off clears the stored flag and sets SoundManager to 0; toggling again sets it back
        // to 1.
        toggle(p, "Sound");
        assertFalse(h.get(GameData.PlayerStore::isSoundOn));
        assertEquals(0, SoundManager.instance.getSoundEnabled());
        toggle(p, "Sound");
        assertEquals(1, SoundManager.instance.getSoundEnabled());
        toggle(p, "Music");
        assertEquals(0, SoundManager.instance.getMusicEnabled());
        // Each rule flag flips in storage and in the matching GSGame field: DO_ plus the rule in
        // upper case, with Soft17 mapped to DO_HITSOFT17.
        for (String rule : new String[]{"Insurance", "Soft17", "AutoHint", "HandCount"}) {
            boolean was = h.get(() -> GameData.PlayerStore.getFlag(rule));
            toggle(p, rule);
            assertEquals(!was, h.get(() -> GameData.PlayerStore.getFlag(rule)));
            assertEquals(!was, f(game(), "DO_" + (rule.equals("Soft17") ? "HITSOFT17" : rule.toUpperCase())));
            // The row's hint button opens popup_Hint with the translated "lb<rule>SettingHint".
            h.tap(f(row(p, rule), "gBt_Hind"));
            PopupUI hint = f(p, "popup_Hint");
            assertTrue(hint.isVisible());
            assertEquals(h.get(() -> LocalizationManager.instance.translate("lb" + rule + "SettingHint")), text(f(hint, "lb_Text")));
            // Hides the hint directly so the next row can be tapped.
            h.run(() -> hint.setVisible(false));
        }
        // Found by its translated label; one tap must call rateGame once.
        h.tap(button(p, "Rate Game"));
        assertEquals(1, rated);
        h.advance(1);
        // Reopens settings, and the Menu button returns to MenuHUD within 10 s.
        p = open(g, "gBt_PauseSetting");
        h.tap(button(p, "Menu"));
        assertTrue(h.waitFor(() -> hud() instanceof MenuHUD, 10));
    }

    @Test
    public void settingsAreKeptAfterARestart() {
        GameHUD g = table(null);
        PopSetting p = open(g, "gBt_PauseSetting");
        boolean insurance = h.get(() -> GameData.PlayerStore.getFlag("Insurance"));
        toggle(p, "Sound");
        toggle(p, "Music");
        toggle(p, "Insurance");
        // Restart on the same preferences: sound, music and the insurance flag must survive it.
        h.close();
        g = table(h.prefsDir);
        p = open(g, "gBt_PauseSetting");
        assertEquals(0, SoundManager.instance.getSoundEnabled() + SoundManager.instance.getMusicEnabled());
        // The row's checkBox keeps its state in isCheck.
        assertFalse((boolean) f(f(row(p, "Sound"), "checkBox"), "isCheck"));
        assertEquals(!insurance, f(game(), "DO_INSURANCE"));
        assertEquals(!insurance, f(f(row(p, "Insurance"), "checkBox"), "isCheck"));
    }

    private Actor button(PopSetting p, String key) {
        // Matches gPopup's TextButtons by their translated text; fails with the key when none
        // matches.
        String name = h.get(() -> LocalizationManager.instance.translate(key));
        for (Actor a : this.<Group>f(p, "gPopup").getChildren())
            if (a instanceof TextButton && text(a).equals(name)) return a;
        throw new AssertionError(key);
    }

    private Object row(PopSetting p, String key) {
        // objectSettings maps each setting key to its row; row fields are then read through f.
        return this.<ObjectMap<String, Object>>f(p, "objectSettings").get(key);
    }

    private void toggle(PopSetting p, String key) {
        h.tap(f(row(p, key), "checkBox"));
    }

    // ---- reaching the game

    private MenuHUD menu(String prefs) {
        // A null prefs starts fresh. A path reuses the preferences stored there, as after a
        // restart.
        h = prefs == null ? new GameHarness(ads) : new GameHarness(ads, prefs);
        h.await(() -> hud() instanceof MenuHUD);
        // One second more after MenuHUD appears before the first tap.
        h.advance(1);
        return (MenuHUD) hud();
    }

    private GameHUD table(String prefs) {
        MenuHUD m = menu(prefs);
        // Play leads from the menu to the table.
        h.tap(f(m, "gTouchPlay"));
        h.await(() -> hud() instanceof GameHUD);
        Actor bar = f(hud(), "gBt_PauseSetting");
        // Waits up to 30 s until the pause button's top edge, in stage coordinates, is at or below
        // y 1280.
        assertTrue(h.waitFor(() -> bar.localToStageCoordinates(new Vector2(0, bar.getHeight())).y <= 1280, 30));
        h.advance(1);
        return (GameHUD) hud();
    }

    private GSGame game() {
        // Valid only while the table's state is current; otherwise the cast fails.
        return (GSGame) GameStateManager.ins.getState();
    }

    private long chips() {
        return GameData.PlayerStore.getLong("Player");
    }

    private Object top(Object hud) {
        // The last popup pushed, or null when the stack is empty.
        Array<?> stack = f(hud, "popupStack");
        return stack.size == 0 ? null : stack.peek();
    }

    @SuppressWarnings("unchecked")
    private <T extends PopupUI> T open(Object hud, String button) {
        // Taps, lets 1.5 s pass, then returns the top popup. The cast is unchecked, so a wrong
        // type fails where the caller assigns it.
        h.tap(f(hud, button));
        h.advance(1.5f);
        return (T) top(hud);
    }

    private void close(Object hud, PopupUI p) {
        h.tap(f(p, "gBt_Close"));
        // Closed means both popped from the stack and hidden.
        assertTrue(h.waitFor(() -> top(hud) == null && !p.isVisible(), 5));
    }

    private void spin(PopLuckySpin p) {
        h.tap(f(p, "gBtScroll"));
        // Five seconds let the wheel stop before the result is read.
        h.advance(5);
    }

    private static String text(Object label) {
        // A Label is read directly; any other actor is read through its own "label" field,
        // recursively.
        return label instanceof Label ? ((Label) label).getText().toString() : text(f(label, "label"));
    }

    @SuppressWarnings("unchecked")
    private static <T> T f(Object o, String name) {
        // Walks from the runtime class up through its superclasses, so inherited private fields
        // are found. On shadowing, the most derived declaration wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(o);
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        // No class in the chain declares the field.
        throw new AssertionError("no field " + name + " in " + o.getClass());
    }
}
