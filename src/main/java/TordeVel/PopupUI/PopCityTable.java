/*
 * Shows the cities as a horizontally scrolling row of CityBlocks, and switches the player's
 * current city when a block is tapped. On activation, every block refreshes its state. If the
 * stored scroll index differs from the current level index, touch is disabled and, after half a
 * second, the row scrolls to that entry. onUpdate watches scrollX until it stops changing, then
 * either re-enables touch or, when setUnUnlockAction(true) was called, plays that block's unlock
 * animation and reports back to GameHUD.
 */
package TordeVel.PopupUI;

import CalmeVo.ui.ScrollContainer;
import CalmeVo.ui.UiBuilder;
import CalmeVo.ui.UiGroup;

import TordeVel.GameHUD;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;

import city.CityBlock;

import data.GameData;

import app.game.data.GameDataManager;

import quest.QuestSlot;

public class PopCityTable extends PopupUI {
    /**
     * A 1-based index of the block last scrolled to; block i sits at table child i-1.
     */
    int                         indexScrollCity = 1;
    private ScrollContainer  scrollCitys;
    private Table               tableCitys;
    private boolean             checkScroll;
    private float               prevScrollX       = 0;
    private boolean             runUnlockAction;
    GameHUD                     gameHUD;
    ArrayList<CityBlock> city_Blocks;

    public PopCityTable(GameHUD gameHUD, int align, UiGroup gparent, float width, float height, Vector2 position) {
        super(gparent, width, height);
        this.gameHUD = gameHUD;
        city_Blocks = new ArrayList<CityBlock>();
        createCityScroll();
    }

    private void createCityScroll() {
        tableCitys = new Table();
        // The table is 1.5x the popup width, wider than the 1x-wide container, so its content can
        // scroll sideways.
        tableCitys.setSize(this.getWidth() * 1.5f, this.getHeight() * 0.55f);
        tableCitys.setPosition(0, 0);
        tableCitys.align(Align.left);

        scrollCitys = UiBuilder.createContainer(tableCitys, this.getWidth() / 2, this.getHeight() / 2, Align.center, this.getWidth(), this.getHeight() * 0.55f, this);
        // Horizontal scrolling stays on and vertical scrolling is turned off.
        scrollCitys.setScrollingDisabled(false, true);
        scrollCitys.setOrigin(Align.center);
        scrollCitys.setSmoothScrolling(true);

        createCityBlocks(GameDataManager.instance.getCities());
    }

    @Override
    public void action_Close() {
        // The HUD is told which way the popup closed before it is hidden and the base close action
        // runs.
        gameHUD.hidePopupCityTable(what_closed);
        this.setVisible(false);
        super.action_Close();
    }

    /**
     * A tap during a fling or drag is treated as part of the scroll, not as a choice.
     */
    public boolean canRunCityblock() {
        return !scrollCitys.isFlinging() && !scrollCitys.isPanning();
    }

    public void clickChoseCity(CityBlock city) {
        int currentCity = GameDataManager.instance.getCurrentCityIndex();
        // The condition reduces to three checks: the city is unlocked, the row is not moving, and
        // its slot differs from the current city.
        if (city.isUnlocked() && canRunCityblock() && (!city.isUnlocked() || city.getCityInfo().getSlot() != currentCity)) {
            GameData.PlayerStore.setCurrentCity(city.getCityInfo().getSlot());
            gameHUD.reloadThemeGame(city.getCityInfo());
            close("Chose");
        }
    }

    @Override
    public void close(String by) {
        super.close(by);
        gameHUD.popPopup();
    }

    /**
     * Spacing example with popup width W and table width 1.5W: the first block is padded 0.225W,
     * later ones 0.075W, and the last is also forced to 0.675W wide.
     */
    void createCityBlocks(ArrayList<QuestSlot> cityInfosArrayList) {
        if (cityInfosArrayList != null) {
            if (cityInfosArrayList.size() > 0) {
                for (int i = 0; i < cityInfosArrayList.size(); i++) {
                    QuestSlot city = cityInfosArrayList.get(i);
                    CityBlock cityBlock = new CityBlock(this, city);
                    city_Blocks.add(cityBlock);
                    if (i == 0) {
                        tableCitys.add(cityBlock).padLeft(tableCitys.getWidth() * 0.15f);
                    } else if (i == cityInfosArrayList.size() - 1) {
                        tableCitys.add(cityBlock).padLeft(tableCitys.getWidth() * 0.05f).width(tableCitys.getWidth() * 0.45f);
                    } else {
                        tableCitys.add(cityBlock).padLeft(tableCitys.getWidth() * 0.05f);
                    }

                }
            }
        }

    }

    @Override
    public void onActivation() {
        super.onActivation();
        this.setVisible(true);
        setTouchable(Touchable.enabled);

        for (int i = 0; i < city_Blocks.size(); i++) {
            city_Blocks.get(i).refreshState();
        }
        // The stored index is compared with the current level index, not the city index, and touch
        // stays off until onUpdate sees the scroll settle.
        if (indexScrollCity != GameDataManager.instance.getCurrentLevelIndex()) {
            this.setTouchable(Touchable.disabled);
            // scroll to the current city after a short delay
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    checkScroll = true;
                    scrollToCity(GameDataManager.instance.getCurrentLevelIndex());
                }
            }, 0.5f);
        }

    }

    @Override
    public void onUpdate(float delta) {
        super.onUpdate(delta);
        if (checkScroll) {
            // The scroll counts as settled when scrollX is the same on two updates in a row.
            if (prevScrollX != scrollCitys.getScrollX()) {
                prevScrollX = scrollCitys.getScrollX();
            } else {
                checkScroll = false;
                if (runUnlockAction) {
                    // indexScrollCity is 1-based, so block 3 is list entry 2; touch comes back
                    // only when the animation callback runs.
                    city_Blocks.get(indexScrollCity - 1).playUnlockAnimation(() -> {
                        setTouchable(Touchable.enabled);
                        gameHUD.doneUnlockCity();
                    });
                    runUnlockAction = false;
                } else {
                    setTouchable(Touchable.enabled);
                }
            }
        }
    }

    public void scrollToCity(int index) {
        // With 4 blocks, an index of 0 clamps to 1 (child 0) and an index of 7 clamps to 4 (child
        // 3).
        indexScrollCity = MathUtils.clamp(index, 1, city_Blocks.size());
        Actor cityBlock = tableCitys.getChild(indexScrollCity - 1);
        prevScrollX = scrollCitys.getScrollX();
        checkScroll = true;
        // Targets the block's left edge and half its height, centred in both directions.
        scrollCitys.scrollTo(cityBlock.getX(), cityBlock.getY(), cityBlock.getWidth(), cityBlock.getHeight() / 2, true, true);
    }

    /**
     * The flag is read once, when the next scroll settles, and is then cleared by onUpdate.
     */
    public void setUnUnlockAction(boolean b) {
        runUnlockAction = b;
    }
}
