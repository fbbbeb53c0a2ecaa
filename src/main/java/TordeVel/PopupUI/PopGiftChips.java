/*
 * Shows one popup in four layouts chosen by a state code: a no-internet notice, a watch-ad offer,
 * a plain claim, and a big-win watch offer that appears only when an ad is ready. The title and
 * body labels are built once in the constructor. The gift area and its two buttons are built
 * lazily on first use and then reused, with only their visibility toggled. show_Popup resets
 * visibility and dispatches to the matching layout; close pops this popup off the game HUD.
 */
package TordeVel.PopupUI;

import CalmeVo.ActionUtils;
import CalmeVo.ButtonListener;
import CalmeVo.LocalizationManager;
import CalmeVo.ui.UiBuilder;
import CalmeVo.ui.UiGroup;

import TordeVel.GameHUD;

import app.ads.GameCore;
import app.assets.GameAssets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import util.MoneyFormat;

public class PopGiftChips extends PopupUI {
    Image im_IconChips;
    Label lbTile, lb_Banner;
    UiGroup gGift_1, gBt_Claim, gBt_No, gBt_WatchVideo;
    GameHUD gameHUD;
    public PopGiftChips(GameHUD gameHUD, int align, UiGroup parent, float width, float height, Vector2 position) {
        super(align, parent, width, height, position);
        this.gameHUD = gameHUD;
        // gPopup is already built when the super constructor returns, since the labels are placed
        // on it straight away.
        lb_Banner = UiBuilder.createLabelWithDefaultFont("Gift", Color.WHITE, 1.5f,
                gPopup.getWidth()/2, gPopup.getHeight() * 0.87f, Align.center, gPopup);
        lbTile = UiBuilder.createCenteredLabel("", Color.WHITE, 1
        , gPopup.getWidth() / 2, gPopup.getHeight() * 0.67f, Align.center
        , gPopup.getWidth() * 0.97f, gPopup.getHeight() * 0.26f, gPopup);
    }

    /**
     * Both the title and the body are passed through translation. The gift area covering the
     * bottom 60% of the popup, with its doubled chips logo, is built only on the first call.
     */
    private void create_Popup(String title, String tile){
        lb_Banner.setText(LocalizationManager.instance.translate(title));
        lbTile.setText(LocalizationManager.instance.translate(tile));
        if (gGift_1 == null){
            gGift_1 = new UiGroup().size(gPopup.getWidth() * 0.97f, gPopup.getHeight() * 0.60f)
                .parent(gPopup).pos(gPopup.getWidth()/2, 0, Align.bottom);
            im_IconChips = UiBuilder.addCenteredImageAtNaturalSize(GameAssets.loadRegion("txt_chips_logo"), gGift_1);
            im_IconChips.setSize(im_IconChips.getWidth() * 2f, im_IconChips.getHeight() * 2f);
            im_IconChips.setPosition(gGift_1.getWidth()/2, gGift_1.getHeight() * 0.9f, Align.top);
        }
        gGift_1.setVisible(true);

    }

    /**
     * Body text is built from two translated pieces around the formatted amount.
     */
    private void popup_1(ButtonListener buttonListener, String title, long amount){
        create_Popup(title, LocalizationManager.instance.translate("lbTileWatchAds1") +
                    " " +  MoneyFormat.format(amount, 99999999999999L) + " " +
                    LocalizationManager.instance.translate("lbTileWatchAds2"));
            if (gBt_Claim != null) gBt_Claim.setVisible(false);
            if (gBt_WatchVideo != null) {}
            else {
                // The listener is attached only when the button is first built; later calls reuse
                // the button with whichever listener came first. popup_4 shares this same button.
                gBt_WatchVideo = UiGroup.textBt("btn_blue", "lbWatch", true);
                gBt_WatchVideo.parent(gGift_1).pos(gGift_1.getWidth()*0.5f, gGift_1.getHeight()*0.3f, Align.center)
                    .addClickEvent(buttonListener, true);
                UiBuilder.addCenteredImageAtNaturalSize(GameAssets.loadRegion("icon_ads"), gBt_WatchVideo)
                    .setPosition(gBt_WatchVideo.getWidth()*0.95f, gBt_WatchVideo.getHeight()/2, Align.right);
            }
            gBt_WatchVideo.setVisible(true);
            gGift_1.setVisible(true);
    }
    private void popup_2(ButtonListener buttonListener, String title, long amount){
        create_Popup(title, LocalizationManager.instance.translate("lbGiftTitle1")+ " " +
                MoneyFormat.format(amount, 99999999999999L)  + " "  +
                LocalizationManager.instance.translate("lbGiftTitle2"));
            if (gBt_WatchVideo != null) gBt_WatchVideo.setVisible(false);
            if (gBt_Claim != null) {}
            else {
                gBt_Claim = UiGroup.textBt("btn_blue", "lbClaim", true);
                gBt_Claim.parent(gGift_1).pos(gGift_1.getWidth()*0.5f, gGift_1.getHeight()*0.3f, Align.center)
                        .addClickEvent(buttonListener, true);
            }
            // The close button is hidden in this layout, so Claim is the only way to leave it.
            if (gBt_Close != null) gBt_Close.setVisible(false);
            gBt_Claim.setVisible(true);
            gGift_1.setVisible(true);
    }

    /**
     * Shows only the title and body, with neither action button.
     */
    private void popup_3(ButtonListener buttonListener, String title, String tile){
        create_Popup(title, tile);
            if (gBt_Claim != null) gBt_Claim.setVisible(false);
            if (gBt_WatchVideo != null) gBt_WatchVideo.setVisible(false);
            gGift_1.setVisible(true);
    }

    private void popup_4(ButtonListener buttonListener, String title, long amount){
        create_Popup(title, LocalizationManager.instance.translate("lbTileWatchAdsBig") +
                " " + MoneyFormat.format(amount, 999999999999999999L));
        if (gBt_Claim != null) gBt_Claim.setVisible(false);
        if (gBt_WatchVideo != null) {}
        else {
            gBt_WatchVideo = UiGroup.textBt("btn_blue", "lbWatch", true);
            gBt_WatchVideo.parent(gGift_1).pos(gGift_1.getWidth()*0.5f, gGift_1.getHeight()*0.3f, Align.center)
                .addClickEvent(buttonListener, true);
            UiBuilder.addCenteredImageAtNaturalSize(GameAssets.loadRegion("icon_ads"), gBt_WatchVideo)
                .setPosition(gBt_WatchVideo.getWidth()*0.95f, gBt_WatchVideo.getHeight()/2, Align.right);
        }
        // The watch button is shown only when an ad is ready; otherwise this layout offers no
        // action besides close.
        gBt_WatchVideo.setVisible(false);
        if (GameCore.instance.isAdReady()) {
            gBt_WatchVideo.setVisible(true);
        }
        gGift_1.setVisible(true);
    }
    public void show_Popup(int state, long amount, ButtonListener listener) {
        // Each call starts from a hidden gift area and a visible close button. A state outside 0-3
        // matches no case and leaves it that way.
        if (gGift_1 != null) gGift_1.setVisible(false);
        if (gBt_Close != null) gBt_Close.setVisible(true);
        switch (state){
            case 0:
                popup_3(listener, "", "lbNoInternet");
                break;
            case 1:
                popup_1(listener, "lbGetMoreChips", amount);
                break;
            case 2:
                popup_2(listener, "lbGift", amount);
                break;
            case 3:
                popup_4(listener, "lbBigWin", amount);
                break;
        }
    }
    @Override
    public void close(String c) {
        super.close(c);
        gameHUD.popPopup();
    }
    @Override
    public void onActivation(){
        super.onActivation();
        // Touch stays disabled until the scale animation finishes, and then both the close button
        // and the popup accept input.
        setTouchable(Touchable.disabled);
        setVisible(true);
        ActionUtils.scaleToThen(gPopup, 1.0f, 1.0f, 0.3f, Interpolation.linear,
                new Action() {
                    public boolean act(float delta) {
                        gBt_Close.setTouchable(Touchable.enabled);
                        setTouchable(Touchable.enabled);
                        return true;
                    }
                });
    }
}
