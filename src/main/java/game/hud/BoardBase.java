package game.hud;

import CalmeVo.ui.UiGroup;

/**
 * A board laid out on the table layer. setup gets the number of card trays and the card style of
 * the city, and subclasses build their pieces from them.
 */
public class BoardBase extends UiGroup {

    public void setup(int cardTrayCount, int cardStyle) {
        // The base board has no pieces of its own.
    }
}
