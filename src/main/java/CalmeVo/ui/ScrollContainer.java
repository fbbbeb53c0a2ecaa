package CalmeVo.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/**
 * A scroll pane around one content actor, built by UiBuilder.createContainer.
 */
public class ScrollContainer extends ScrollPane {
    public ScrollContainer(Actor content) {
        super(content);
    }
}
