/*
 * Starts the game in the headless harness, waits up to ten game seconds for the menu, then taps
 * Play. Play is found as the image drawing the region named by the translation of btn_play. The
 * test then expects the table HUD with its settings button. The finally block stops the game and
 * deletes the preferences even when an assertion fails.
 */
import CalmeVo.LocalizationManager;
import TordeVel.GameHUD;
import TordeVel.MenuHUD;
import com.badlogic.gdx.scenes.scene2d.Actor;
import desktop.DesktopAdHelper;
import org.junit.Test;
import testutil.GameHarness;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testutil.GameHarness.image;
import static testutil.GameHarness.hud;

public class StartTest {
    @Test
    public void startShowsMenuAndPlayOpensTable() {
        GameHarness h = new GameHarness(new DesktopAdHelper());
        try {
            assertTrue("menu", h.waitFor(() -> hud() instanceof MenuHUD, 10));
            Actor play = h.get(() -> image(hud().getStage().getRoot(), LocalizationManager.instance.translate("btn_play")));
            assertNotNull("Play button", play);
            h.tap(play);
            assertTrue("table", h.waitFor(() -> hud() instanceof GameHUD, 20));
            assertNotNull("settings button", h.get(() -> image(hud().getStage().getRoot(), "btn_settings")));
        } finally {
            h.close();
            GameHarness.deletePrefs();
        }
    }
}
