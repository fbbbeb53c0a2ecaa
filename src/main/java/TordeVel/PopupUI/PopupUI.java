/*
 * Supplies the shared frame for modal popups: a dimmed full-size shade, usually a panel group
 * gPopup scaled about its centre, and a close button. The constructors build different variants,
 * and only some create gPopup, lb_Text or gBt_Close, so a method that uses one needs the matching
 * constructor. close only records a key; action_Close shrinks gPopup, hides the popup and then
 * fires run_Closed once with that key. The lifecycle hooks are empty apart from onDeactivation,
 * which starts action_Close, and onUpdate, which keeps the last frame delta.
 */
package TordeVel.PopupUI;

import CalmeVo.ActionUtils;
import CalmeVo.ButtonListener;
import CalmeVo.GameUtils;
import CalmeVo.ui.UiBuilder;
import CalmeVo.ui.UiGroup;

import app.assets.GameAssets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public abstract class PopupUI extends UiGroup {
    /**
     * Key recorded by close and handed to run_Closed when the shrink finishes.
     */
    String what_closed;
    GameUtils.Callback run_Closed;

    int align;
    Image im_bg, im_Popup;
    UiGroup gPopup, gBt_Close;


    public PopupUI() {

    }


    public void action_Close() {
        // gPopup is never built by createNone_Popup or the three-argument constructor, so those
        // variants have nothing to shrink.
        if (gPopup == null) return;

        ActionUtils.scaleToThen(gPopup, 0, 0, 0.2f, Interpolation.smooth, new Action() {
            @Override
            public boolean act(float v) {
                PopupUI.this.setVisible(false);
                if (run_Closed != null) {
                    run_Closed.Run(what_closed);
                    // Cleared after use so a later close does not fire the same callback again.
                    run_Closed = null;
                }
                return true;
            }
        });
    }

    public void close(String what_closed) {
        // Only stores the key; PopSetting overrides this to act on the close.
        this.what_closed = what_closed;
    }

    public PopupUI creatG_Popup(String key_popup) {
        // The image is first added to this popup to get its natural size, then moved into gPopup
        // at its origin, since addActor takes it from its old parent.
        Actor img_popup = UiBuilder.addImageAtNaturalSize(GameAssets.getRegion(key_popup), getWidth() / 2, getHeight() / 2, Align.center, this);
        // The panel is centred at 60% of the popup height, so in a 1000-high popup its centre sits
        // at y 600.
        gPopup = new UiGroup().size(img_popup.getWidth(), img_popup.getHeight())
                .origin(Align.center)
                .pos(getWidth() / 2, getHeight() * 0.6f, Align.center)
                .parent(this);
        gPopup.addActor(img_popup);
        img_popup.setPosition(0, 0);
        return this;
    }

    public PopupUI createNone_Popup(UiGroup iGroup, float width, float height, int align_ui) {
        this.size(width, height);
        iGroup.addActor(this);
        // Centring at half its own size puts the popup's corner at the parent's origin, covering a
        // parent of the same size when align_ui is Align.center.
        this.setPosition(width / 2, height / 2, align_ui);

        im_bg = UiBuilder.addImage(GameAssets.getRegion("white_texture"), 0, 0, Align.bottomLeft, getWidth(), getHeight(), this);
        im_bg.setColor(0, 0, 0, 0.85f);
        setVisible(false);
        return this;
    }

    public PopupUI(int align, UiGroup iGroup, float width, float height, Vector2 position) {
        this.align = align;
        this.size(width, height);
        iGroup.addActor(this);
        this.setPosition(position.x, position.y, align);

        im_bg = UiBuilder.addImage(GameAssets.getRegion("white_texture"), 0, 0, Align.bottomLeft, getWidth(), getHeight(), this);
        im_bg.setColor(0, 0, 0, 0.7f);
        im_Popup = UiBuilder.addImageAtNaturalSize(GameAssets.getRegion("ui_popup"), getWidth() / 2, getHeight() / 2, Align.center, this);
        gPopup = new UiGroup().size(im_Popup.getWidth(), im_Popup.getHeight())
                .origin(Align.center)
                .pos(getWidth() / 2, getHeight() * 0.6f, Align.center)
                .parent(this);
        gPopup.addActor(im_Popup);
        im_Popup.setPosition(0, 0);

        gBt_Close = UiGroup.img("btn_quit")
                .origin(Align.center)
                .addParent(gPopup).pos(gPopup.getWidth(), gPopup.getHeight() * 0.85f, Align.center)
                .addClickEvent(ButtonListener.create(() -> {
                    // The first callback disables the button so repeated taps do nothing;
                    // reopening must re-enable it, as PopSetting.onActivation does.
                    gBt_Close.setTouchable(Touchable.disabled);
                }, () -> {
                    close("");
                }), true);
        // Starts collapsed and hidden; nothing in this class grows it, so a subclass must scale
        // gPopup back to 1 when showing.
        gPopup.setScale(0);
        setVisible(false);
    }

    public PopupUI(UiGroup iGroup, float width, float height) {
        this.size(width, height);
        iGroup.addActor(this);
        this.setPosition(width / 2, height / 2, Align.center);
        im_bg = UiBuilder.addImage(GameAssets.getRegion("white_texture"), 0, 0, Align.bottomLeft, getWidth(), getHeight(), this);
        im_bg.setColor(0, 0, 0, 0.7f);

        gBt_Close = UiGroup.img("btn_quit")
                .origin(Align.center)
                .addParent(this)
                .pos(width * 0.9f, height * 0.9f, Align.center)
                .addClickEvent(ButtonListener.create(() -> {
                }, () -> {
                    close("");
                }), true);
        setVisible(false);
    }

    public PopupUI(UiGroup iGroup, float width, float height, float posX, float posY, int align_, String key_popup) {
        this.size(width, height);
        iGroup.addActor(this);
        this.setPosition(posX, posY, align_);

        im_bg = UiBuilder.addImage(GameAssets.getRegion("white_texture"), 0, 0, Align.bottomLeft, getWidth(), getHeight(), this);
        im_bg.setColor(0, 0, 0, 0.85f);
        // Tapping the shade hides the popup and turns the shade's own touch off until
        // showPopup_Text turns it back on.
        im_bg.addListener(ButtonListener.create(() -> {
            im_bg.setTouchable(Touchable.disabled);
            setVisible(false);
        }, () -> {
        }));
        creatG_Popup(key_popup);
        Color color = Color.WHITE;
        // The text label fills 95% of the panel and starts empty.
        lb_Text = UiBuilder.createCenteredLabel("", color, 0.7f, gPopup.getWidth() / 2, gPopup.getHeight() * 0.5f, Align.center, gPopup.getWidth() * 0.95f, gPopup.getHeight() * 0.95f, gPopup);

        setVisible(false);
    }

    public PopupUI(UiGroup iGroup, float width, float height, int align_ui) {
        createNone_Popup(iGroup, width, height, align_ui);
    }


    public void onActivation() {
    }

    public void onDeactivation() {
        action_Close();
    }

    public void onInit() {
    }

    public void onResize(int width, int height) {
    }

    float lastDelta = 0;

    public void onUpdate(float deltaTime) {
        // Only stored; nothing in this class reads it.
        lastDelta = deltaTime;
    }

    public void onRender() {
    }

    Label lb_Text;

    /**
     * lb_Text is set only by the constructor taking key_popup. The text is refitted at scale 0.7
     * before showing, and the panel comes back at full size after a close shrank it.
     */
    public void showPopup_Text(String content) {
        gPopup.setScale(1);
        lb_Text.setText(content);
        UiBuilder.fitLabelText(lb_Text, lb_Text.getText().toString(), 0.7f, false);
        // Re-enables the shade, which a tap on it disabled when the popup was last hidden.
        im_bg.setTouchable(Touchable.enabled);
        setVisible(true);
    }
}
