import CalmeVo.LocalizationManager;
import GameState.GameStateManager;
import TordeVel.GameHUD;
import TordeVel.HUD;
import TordeVel.MenuHUD;
import app.assets.GameAssets;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import desktop.DesktopAdHelper;
import org.junit.Test;
import testutil.GameHarness;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest {
    private static HUD hud() {
        var state = GameStateManager.ins.getState();
        return state == null ? null : state.getHud();
    }

    /** An image on the active stage that draws the named region, or null. */
    private static Actor shown(String region) {
        return find(hud().getStage().getRoot(), GameAssets.getRegion(region));
    }

    private static Actor find(Group group, TextureRegion r) {
        for (Actor a : group.getChildren()) {
            if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() == r) return a;
            Actor found = a instanceof Group ? find((Group) a, r) : null;
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void startShowsMenuAndPlayOpensTable() {
        GameHarness h = new GameHarness(new DesktopAdHelper());
        try {
            assertTrue("menu", h.waitFor(() -> hud() instanceof MenuHUD, 10));
            Actor play = h.get(() -> shown(LocalizationManager.instance.translate("btn_play")));
            assertNotNull("Play button", play);
            h.tap(play);
            assertTrue("table", h.waitFor(() -> hud() instanceof GameHUD, 20));
            assertNotNull("settings button", h.get(() -> shown("btn_settings")));
        } finally {
            h.close();
            GameHarness.deletePrefs();
        }
    }
}
