import CalmeVo.ui.TextButton;
import GameState.GameStateManager;
import MVC.Controller.GameMaster;
import TordeVel.GameHUD;
import blackjack.CardActor;
import blackjack.CardTable;
import blackjack.ChipActor;
import blackjack.GameBoard;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import data.GameData;
import desktop.DesktopAdHelper;
import org.junit.After;
import org.junit.Test;
import testutil.GameHarness;

import java.util.function.Predicate;

import static org.junit.Assert.*;

public class TableTest {
    GameHarness h = new GameHarness(new DesktopAdHelper());

    @After
    public void close() {
        h.close();
        GameHarness.deletePrefs();
    }

    static GameHUD hud() {
        return (GameHUD) GameStateManager.ins.getState().getHud();
    }

    static <T> T find(Group g, Class<T> type, Predicate<T> p) {
        for (Actor a : g.getChildren()) {
            if (type.isInstance(a) && p.test(type.cast(a))) return type.cast(a);
            T t = a instanceof Group ? find((Group) a, type, p) : null;
            if (t != null) return t;
        }
        return null;
    }

    static <T> T find(Class<T> type, Predicate<T> p) {
        return find(hud().getStage().getRoot(), type, p);
    }

    static GameBoard seat(String s) {
        return find(GameBoard.class, b -> b.getSeatType().equals(s));
    }

    static boolean shown(Actor a) {
        for (; a != null; a = a.getParent()) if (!a.isVisible()) return false;
        return true;
    }

    Actor button(String text) {
        return h.get(() -> find(TextButton.class, b -> shown(b) && b.label.label.getText().toString().equals(text)));
    }

    Actor chip(long v) {
        return h.get(() -> find(ChipActor.class, c -> c.getValue() == v && c.getParent() instanceof Table));
    }

    /** Puts cards of these faces on top of the shoe, the first to be dealt first. */
    void stack(int... faces) {
        h.run(() -> {
            CardTable t = find(CardTable.class, x -> true);
            for (int i = faces.length - 1; i >= 0; i--) t.showTopCard(t.takeHandCard(faces[i]));
        });
    }

    /** Goes to the table and waits for the bet bar. */
    void toTable() {
        assertTrue(h.waitFor(() -> GameStateManager.ins.getState() != null && GameStateManager.ins.getState().getHud() instanceof TordeVel.MenuHUD, 10));
        h.run(() -> GameStateManager.ins.setState(GameStateManager.GameStateType.GAME, false, true));
        assertTrue("bet bar", h.waitFor(() -> hud() instanceof GameHUD && chip(10) != null && shown(chip(10)) && hud().getgOptionBet().getY() >= 99, 30));
    }

    long chips() {
        return h.get(() -> GameData.instance.getChips("Player"));
    }

    @Test
    public void explore() {
        long t0 = System.currentTimeMillis();
        toTable();
        System.out.println("table after " + (System.currentTimeMillis() - t0));
        h.tap(chip(10));
        h.tap(chip(20));
        h.advance(1);
        System.out.println("bet " + h.get(() -> seat("Player").getBet()) + " chips " + chips());
        stack(10, 9, 7, 10);
        h.tap(button("DEAL"));
        assertTrue(h.waitFor(() -> shown(hud().getgOptionPlay()), 10));
        System.out.println("dealt " + h.get(() -> seat("Player").getCardItems(1).size() + " " + seat("Dealer").getCardItems(1).size()) + " chips " + chips());
        h.tap(button("STAND"));
        assertTrue(h.waitFor(() -> hud().getSpineEvent(GameMaster.StateOver.WIN).isVisible(), 10));
        h.advance(8);
        System.out.println("after chips " + chips() + " " + (System.currentTimeMillis() - t0));
    }
}
