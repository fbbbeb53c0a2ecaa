package city;

import CalmeVo.ButtonListener;
import CalmeVo.ui.UiBuilder;
import CalmeVo.ui.UiGroup;

import TordeVel.PopupUI.PopCityTable;

import app.assets.GameAssets;
import app.game.data.GameDataManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import quest.QuestSlot;

/**
 * One city of the city table: banner, avatar, name and minimum bet. A locked city is veiled with
 * the level that unlocks it, the current city is underlined, and a tap asks the popup to choose it.
 */
public class CityBlock extends UiGroup {
    PopCityTable popup;
    QuestSlot info;
    UiGroup lock;
    Image mark;

    public CityBlock(PopCityTable popup, QuestSlot info) {
        this.popup = popup;
        this.info = info;
        Image banner = UiBuilder.addImageAtNaturalSize(GameAssets.loadRegion(info.getBanner()), 0, 0, Align.bottomLeft, this);
        setSize(banner.getWidth(), banner.getHeight());
        UiBuilder.addImageAtNaturalSize(GameAssets.loadRegion(info.getAvatar()), getWidth() / 2, getHeight() * 0.55f, Align.center, this);
        UiBuilder.createLabelWithDefaultFont(info.getCityName(), Color.WHITE, 1.5f, getWidth() / 2, getHeight() * 0.9f, Align.center, this);
        UiBuilder.createLabelWithDefaultFont("Min bet: " + info.getMinBet(), Color.WHITE, 1.2f, getWidth() / 2, getHeight() * 0.15f, Align.center, this);
        mark = UiBuilder.addImage(GameAssets.loadRegion("white_texture"), 0, 0, Align.bottomLeft, getWidth(), getHeight() * 0.05f, this);
        mark.setColor(Color.GOLD);

        lock = new UiGroup().size(getWidth(), getHeight()).origin(Align.center).parent(this);
        UiBuilder.addImage(GameAssets.loadRegion("white_texture"), 0, 0, Align.bottomLeft, getWidth(), getHeight(), lock).setColor(0, 0, 0, 0.7f);
        UiBuilder.createLabelWithDefaultFont("Level " + info.getLevel(), Color.WHITE, 2f, getWidth() / 2, getHeight() * 0.3f, Align.center, lock);

        addClickEvent(ButtonListener.create(() -> {
        }, () -> popup.clickChoseCity(this)));
        refreshState();
    }

    public boolean isUnlocked() {
        return info.refresh();
    }

    public QuestSlot getCityInfo() {
        return info;
    }

    public void refreshState() {
        lock.setVisible(!isUnlocked());
        mark.setVisible(info.getSlot() == GameDataManager.instance.getCurrentCityIndex());
    }

    /**
     * Shows the lock, grows and fades it away, then shows the city's state and runs done, which
     * the popup needs to take input again.
     */
    public void playUnlockAnimation(Runnable done) {
        lock.setVisible(true);
        lock.addAction(Actions.sequence(
                Actions.parallel(Actions.scaleTo(1.2f, 1.2f, 0.5f), Actions.fadeOut(0.5f)),
                Actions.scaleTo(1, 1),
                Actions.alpha(1),
                Actions.run(() -> {
                    refreshState();
                    done.run();
                })));
    }
}
