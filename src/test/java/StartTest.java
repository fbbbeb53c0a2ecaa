import CalmeVo.LocalizationManager;
import TordeVel.GameHUD;
import TordeVel.MenuHUD;
import app.assets.GameAssets;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import desktop.DesktopAdHelper;
import org.junit.Test;
import testutil.GameHarness;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testutil.GameHarness.find;
import static testutil.GameHarness.hud;

public class StartTest {
    /** An image on the active stage that draws the named region, or null. */
    private static Image image(String region) {
        TextureRegion r = GameAssets.getRegion(region);
        return find(Image.class, i -> i.getDrawable() instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) i.getDrawable()).getRegion() == r);
    }

    @Test
    public void startShowsMenuAndPlayOpensTable() {
        GameHarness h = new GameHarness(new DesktopAdHelper());
        try {
            assertTrue("menu", h.waitFor(() -> hud() instanceof MenuHUD, 10));
            Actor play = h.get(() -> image(LocalizationManager.instance.translate("btn_play")));
            assertNotNull("Play button", play);
            h.tap(play);
            assertTrue("table", h.waitFor(() -> hud() instanceof GameHUD, 20));
            assertNotNull("settings button", h.get(() -> image("btn_settings")));
        } finally {
            h.close();
            GameHarness.deletePrefs();
        }
    }
}
