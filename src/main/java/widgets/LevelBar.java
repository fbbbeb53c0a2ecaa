package widgets;

import app.assets.GameAssets;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * A 0..1 bar drawn from atlas regions: the fill grows over an optional background. It has the
 * size of the background region, or of the fill when there is none.
 */
public class LevelBar extends ProgressBar {
    float animateDuration;

    public LevelBar(String fill) {
        this(null, fill);
    }

    public LevelBar(String background, String fill) {
        super(0f, 1f, 0.001f, false, style(background, fill));
        TextureRegion size = GameAssets.loadRegion(background != null ? background : fill);
        setSize(size.getRegionWidth(), size.getRegionHeight());
        setAnimateDuration(0.5f);
    }

    private static ProgressBarStyle style(String background, String fill) {
        ProgressBarStyle style = new ProgressBarStyle();
        if (background != null) style.background = new TextureRegionDrawable(GameAssets.loadRegion(background));
        style.knobBefore = new TextureRegionDrawable(GameAssets.loadRegion(fill));
        return style;
    }

    @Override
    public void setAnimateDuration(float duration) {
        super.setAnimateDuration(duration);
        animateDuration = duration;
    }

    /** Moves the bar to value and runs done once the fill has got there, also when it was there. */
    public void setValue(float value, Runnable done) {
        setValue(value);
        if (done != null) addAction(Actions.sequence(Actions.delay(animateDuration), Actions.run(done)));
    }
}
