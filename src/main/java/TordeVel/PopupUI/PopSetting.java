/*
 * Builds a settings popup on top of PopupUI: a titled panel whose table holds one row per
 * registered option, each with a translated caption, a check box that reports its new state, and
 * an optional hint button that opens a nested text popup. Callers add rows with creatObjectSetting
 * and buttons with createBackMenu, createRate or createPopupNewGame after construction. The
 * reset-game path swaps the settings panel for a separate confirmation dialog: showPopupNewGame
 * shrinks gPopup to zero and grows the dialog, and cancelling shrinks the dialog and calls
 * onActivation to grow the panel again. GameHUD is told through showPopup_Reset, hidePopup_Reset
 * and popPopup, and the dialog animations run inside the Runnables handed to it.
 */
package TordeVel.PopupUI;

import CalmeVo.ActionUtils;
import CalmeVo.ButtonListener;
import CalmeVo.GameUtils;
import CalmeVo.LocalizationManager;
import CalmeVo.ui.ImageGroup;
import CalmeVo.ui.UiBuilder;
import CalmeVo.ui.UiGroup;

import TordeVel.GameHUD;

import app.ads.GameCore;
import app.assets.GameAssets;
import app.tracking.SoundManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

public class PopSetting extends PopupUI {
    /**
     * Rows keyed by the saveKey given to creatObjectSetting; each value is also the actor placed
     * in table.
     */
    ObjectMap<String, ObjectSetting> objectSettings = new ObjectMap<>();
    GameHUD gameHUD;
    Label lb_Banner;

    Table table;
    Label lbVersion;

    public PopSetting(GameHUD gameHUD, int align, UiGroup uiGroup, float width, float height, Vector2 pos) {
        super(align, uiGroup, width, height, pos);
        this.gameHUD = gameHUD;
        lb_Banner = UiBuilder.createLabelWithDefaultFont("Settings", Color.WHITE, 1.5f, gPopup.getWidth() / 2, gPopup.getHeight() * 0.9f, Align.center, gPopup);
        table = new Table();
        gPopup.addActor(table);
        // The option table spans 97% of the panel width and 55% of its height; row heights are
        // taken from this height in creatObjectSetting, so it must be sized before any row is
        // added.
        table.setSize(gPopup.getWidth() * 0.97f, gPopup.getHeight() * 0.55f);
        table.align(Align.top);
        // Anchored by its top edge at 80% of the panel height, just under the banner at 90%, so
        // rows fill downward from there.
        table.setPosition(gPopup.getWidth() * 0.5f, gPopup.getHeight() * 0.8f, Align.top);
        // The float literal is concatenated as text, so the label reads as the translated word
        // followed by ":1.0".
        lbVersion = UiBuilder.createLabelWithDefaultFont(LocalizationManager.instance.translate("lbVersion") + ":" + 1.0f, Color.BLACK, 0.3f, gPopup.getWidth() / 2, gPopup.getHeight() * 0.02f, Align.bottom, gPopup);
        // The hint popup is a child of gPopup, so it scales and hides along with the settings
        // panel; it is as large as this whole popup and centred on the panel.
        popup_Hint = new PopupUI(gPopup, getWidth(), getHeight(), gPopup.getWidth() / 2, gPopup.getHeight() / 2, Align.center, "popup_small") {
            @Override
            public void showPopup_Text(String content) {
                super.showPopup_Text(content);
                // Built before the Menu and Rate buttons, so it is raised above them.
                toFront();
            }
        };
    }

    UiGroup gPopupNewGame;
    Label lbBanner_NewGame;
    UiGroup gBt_CloseNewGame;
    Label lbTitle_NewGame;
    /**
     * Touch is cut first so the dialog cannot be tapped again while it shrinks, and the HUD
     * decides when the shrink starts by running the given Runnable. After 0.25 s at scale 0 the
     * dialog is hidden and onActivation grows the settings panel back, undoing the setScale(0)
     * from showPopupNewGame.
     */
    private void closePopupNewGame() {
        gPopupNewGame.setTouchable(Touchable.disabled);
        gameHUD.hidePopup_Reset(new Runnable() {
            @Override
            public void run() {
                ActionUtils.scaleToThen(gPopupNewGame, 0, 0, 0.25f, Interpolation.slowFast, new Action() {
                    @Override
                    public boolean act(float v) {
                        gPopupNewGame.setVisible(false);
                        onActivation();
                        return true;
                    }
                });
            }

        });
    }

    private void create_PopupNewGame(Runnable reset) {
        // The dialog is a child of this popup, not of gPopup, so it stays on screen while the
        // settings panel is scaled to zero; its centre sits at 60% of the popup height, like the
        // panel's.
        gPopupNewGame = UiGroup.img(GameAssets.loadRegion("ui_popup_red"))
                .parent(this)
                .origin(Align.center)
                .pos(getWidth() / 2, getHeight() * 0.6f, Align.center);

        Color color = Color.WHITE;
        lbBanner_NewGame = UiBuilder.createBoundTextLabel("lbAreyousure", true, color, 1.5f, gPopupNewGame.getWidth() / 2, gPopupNewGame.getHeight() * 0.85f, Align.center, gPopupNewGame);
         // Centred on the dialog's right edge at 85% height; its first callback blocks further
         // touches and its second closes the dialog.
         gBt_CloseNewGame = UiGroup.img("btn_quit")
                 .origin(Align.center)
                 .addParent(gPopupNewGame)
                 .pos(gPopupNewGame.getWidth(), gPopupNewGame.getHeight() * 0.85f, Align.center)
                 .addClickEvent(ButtonListener.create(() -> {
                     gPopupNewGame.setTouchable(Touchable.disabled);
                 }, () -> {
                     closePopupNewGame();
                 }), true);
        lbTitle_NewGame = UiBuilder.createCenteredBoundLabel("lbNewGameWarning", true, color, 1.0f, gPopupNewGame.getWidth() / 2, gPopupNewGame.getHeight() * 0.5f, Align.center, gPopupNewGame.getWidth() * 0.97f, gPopupNewGame.getHeight() * 0.5f, gPopupNewGame);

        UiGroup.textBt("btn_blue", "lbReset", true)
                .parent(gPopupNewGame)
                .pos(gPopupNewGame.getWidth() * 0.25f, gPopupNewGame.getHeight() * 0.2f, Align.center)
                .addClickEvent(ButtonListener.create(() -> {
                    // Two shrinks run back to back: the second starts at scale 0, so it only adds
                    // a 0.25 s pause before the popup is closed, hidden and reset is run. The
                    // dialog stays untouchable throughout, so another press cannot start a second
                    // reset meanwhile.
                    gPopupNewGame.setTouchable(Touchable.disabled);
                    ActionUtils.scaleToThen(gPopupNewGame, 0, 0, 0.2f, Interpolation.slowFast, new Action() {
                        @Override
                        public boolean act(float v) {
                            gPopupNewGame.setTouchable(Touchable.disabled);
                            ActionUtils.scaleToThen(gPopupNewGame, 0, 0, 0.25f, Interpolation.slowFast, new Action() {
                                @Override
                                public boolean act(float v) {
                                    // close records an empty key and calls gameHUD.popPopup before
                                    // reset runs.
                                    close("");
                                    setVisible(false);
                                    reset.run();
                                    return true;
                                }
                            });
                            return true;
                        }
                    });

                }, () -> {
                }), true);

        // Cancel takes the same path as the dialog's close button.
        UiGroup.textBt("btn_blue", "lbCancel", true)
                .parent(gPopupNewGame)
                .pos(gPopupNewGame.getWidth() * 0.75f, gPopupNewGame.getHeight() * 0.2f, Align.center)
                .addClickEvent(ButtonListener.create(() -> {
                    closePopupNewGame();
                }, () -> {
                }), true);
        // Starts hidden at scale 0 so showPopupNewGame grows it from nothing.
        gPopupNewGame.setVisible(false);
        gPopupNewGame.setScale(0);
    }

    private void showPopupNewGame() {
        // Collapsing gPopup hides the settings panel at once while the dialog, which lies outside
        // it, is shown; the dialog only takes touches after its 0.25 s grow finishes.
        gPopup.setScale(0);
        gPopupNewGame.setVisible(true);
        gPopupNewGame.setTouchable(Touchable.disabled);
        gameHUD.showPopup_Reset(new Runnable() {
            @Override
            public void run() {
                ActionUtils.scaleToThen(gPopupNewGame, 1, 1, 0.25f, Interpolation.slowFast, new Action() {
                    @Override
                    public boolean act(float v) {
                        gPopupNewGame.setTouchable(Touchable.enabled);
                        return true;
                    }
                });
            }
        });

    }

    @Override
    public void close(String key_close) {
        super.close(key_close);
        // The base close only stores the key, so removing this popup from the HUD happens here.
        gameHUD.popPopup();
    }

    PopupUI popup_Hint;
    Label lbPolicy, lbTerm;
    UiGroup gPolicy, gTerm;

    /**
     * Adds one row and registers it under saveKey. A duplicate saveKey replaces the map entry, but
     * the earlier row stays in the table. An empty hindKey means no hint button, and hindKey must
     * not be null.
     */
    public void creatObjectSetting(String saveKey, String filedName, String hindKey, boolean isCheck, GameUtils.Callback runnable) {
        // Each row is 16% of the table's height, so six rows take 96% of it; with a 1000-high
        // panel the table is 550 high and a row 88.
        ObjectSetting objectSetting = new ObjectSetting(table.getWidth(), table.getHeight() * 0.16f, filedName)
                .create_checkbox(runnable, isCheck);

        if (!hindKey.equals("")) {
            // The hint button hands back the hint key itself, and it is translated only when
            // tapped, so the text follows the current language.
            objectSetting.create_hind(hindKey, new GameUtils.Callback() {
                @Override
                public void Run(Object content) {
                    String keyLang = (String) content;
                    popup_Hint.showPopup_Text(LocalizationManager.instance.translate(keyLang));
                }
            });
        }
        // row() ends the table row, so each setting sits on its own line.
        table.add(objectSetting).row();
        objectSettings.put(saveKey, objectSetting);
    }

    public void createBackMenu(GameUtils.Callback callback) {
        // Placed at 25% of the panel width and 17% of its height; it closes and hides this popup
        // before running the callback with an empty string.
        UiGroup.textBt("btn_blue", "Menu", false)
                .parent(gPopup)
                .pos(gPopup.getWidth() * 0.25f, gPopup.getHeight() * 0.17f, Align.center)
                .addClickEvent(ButtonListener.create(() -> {
                    close("");
                    setVisible(false);
                    callback.Run("");
                }, () -> {
                }), true);
    }

    /**
     * Also builds the policy and terms links and the reset dialog. Each call adds
     * another set.
     */
    public void createPopupNewGame(Runnable reset) {
        // Uses the same spot (75% width, 17% height) as the button from createRate, so the two
        // overlap if both methods are called.
        UiGroup.textBt("btn_blue", "lbResetgame", true)
                .parent(gPopup)
                .pos(gPopup.getWidth() * 0.75f, gPopup.getHeight() * 0.17f, Align.center)
                .addClickEvent(ButtonListener.create(() -> {
                    showPopupNewGame();
                }, () -> {
                }), true);

        // policy && terms
        ButtonListener policyListener = ButtonListener.create(() -> {
        }, () -> {
        });
        //policy
        gPolicy = UiGroup.newGroup().size(gPopup.getWidth() * 0.25f, 64f)
                .parent(gPopup).pos(gPopup.getWidth() * 0.05f, gPopup.getHeight() * 0.05f, Align.left)
                .addClickEvent(policyListener, true);
        Color color = Color.WHITE;
        // Caption centred in a hit area 25% of the panel wide and 64 high, pinned by its left edge
        // at 5% of the panel width near the bottom.
        lbPolicy = UiBuilder.createBoundTextLabel("lbPrivacyPolicy", true, color, 0.45f, gPolicy.getWidth() * 0.5f, gPolicy.getHeight() * 0.5f, Align.center, gPolicy);
        //terms
        ButtonListener terms_listener = ButtonListener.create(() -> {
        }, () -> {
        });
        // Mirrors the policy area, pinned by its right edge at 95% of the panel width.
        gTerm = UiGroup.newGroup().size(gPopup.getWidth() * 0.25f, 64f)
                .parent(gPopup).pos(gPopup.getWidth() * 0.95f, gPopup.getHeight() * 0.05f, Align.right)
                .addClickEvent(terms_listener, true);
        lbTerm = UiBuilder.createBoundTextLabel("lbTermsofService", true, color, 0.45f, gTerm.getWidth() * 0.5f, gTerm.getHeight() * 0.5f, Align.center, gTerm);

        // The dialog is added to this popup after gPopup, so it draws above the settings panel.
        create_PopupNewGame(reset);
    }

    public void createRate() {
        // Closes and hides this popup before asking GameCore.adHelper to rate the game.
        UiGroup.textBt("btn_blue", "Rate Game", false)
                .parent(gPopup)
                .pos(gPopup.getWidth() * 0.75f, gPopup.getHeight() * 0.17f, Align.center)
                .addClickEvent(ButtonListener.create(() -> {
                    close("");
                    setVisible(false);
                    GameCore.adHelper.rateGame();
                }, () -> {
                }), true);

    }

    @Override
    public void onActivation() {
        super.onActivation();
        // Touch stays off during the 0.3 s grow so the half-scaled panel cannot be used; the close
        // button is re-enabled too, because its first callback disabled it.
        setTouchable(Touchable.disabled);
        setVisible(true);
        ActionUtils.scaleToThen(gPopup, 1, 1, 0.3f, Interpolation.slowFast, new Action() {
            @Override
            public boolean act(float v) {
                gBt_Close.setTouchable(Touchable.enabled);
                setTouchable(Touchable.enabled);
                return true;
            }
        });
    }

    /**
     * A frame image sized to its own region with a tick image centred on it; the tick's visibility
     * mirrors isCheck.
     */
    class CheckBoxObject extends UiGroup {
        Image im_check;
        /**
         * Overwritten by the constructor's ischeck before the tick is first shown.
         */
        boolean isCheck = true;
        GameUtils.Callback clickCallback;

        public CheckBoxObject(UiGroup parent, Vector2 pos, int align, boolean ischeck, GameUtils.Callback clickCallback) {
            parent.addActor(this);
            isCheck = ischeck;
            Actor img_checkbox = UiBuilder.addCenteredImageAtNaturalSize(GameAssets.getRegion("ui_checkbox_1"), this);
            // The group takes the frame's natural size, so the frame must be added before sizing
            // and the tick, centred from getWidth and getHeight, after.
            setSize(img_checkbox.getWidth(), img_checkbox.getHeight());
            img_checkbox.setPosition(0, 0);
            setPosition(pos.x, pos.y, align);
            im_check = UiBuilder.addImageAtNaturalSize(GameAssets.getRegion("ui_checkbox_2"), getWidth() / 2, getHeight() / 2, Align.center, this);
            // Both images ignore touch so taps reach this group's click listener.
            im_check.setTouchable(Touchable.disabled);
            img_checkbox.setTouchable(Touchable.disabled);
            setCheck();
            this.clickCallback = clickCallback;
            // Toggles before the callback, so it receives the new state as a Boolean; with a null
            // callback the box only flips and plays its sound.
            this.addClickEvent(ButtonListener.create(() -> {
                click_Check();
                if (clickCallback != null) {
                    clickCallback.Run(isCheck);
                }
            }, () -> {
            }));
        }

        public void click_Check() {
            isCheck = !isCheck;
            String key_snd = isCheck ? "sfx_switch_on" : "sfx_switch_off";
            SoundManager.instance.play(key_snd);
            setCheck(isCheck);
        }

        public void setCheck() {
            setCheck(isCheck);
        }

        public void setCheck(boolean isCheck) {
            im_check.setVisible(isCheck);
        }
    }

    /**
     * One settings row: a left-aligned translated caption spanning 65% of the width from 5%, a
     * check box right-aligned at 96%, and an optional hint button.
     */
    class ObjectSetting extends UiGroup {
        CheckBoxObject checkBox;
        String str_tile = "", str_key_hin = "";
        Label lb_tile;
        ImageGroup gBt_Hind;
        GameUtils.Callback rund_hind;

        public ObjectSetting(float width, float height, String filedName) {
            setSize(width, height);
            str_tile = filedName;
            Color color = Color.WHITE;
            lb_tile = UiBuilder.createCenteredLabel(LocalizationManager.instance.translate(filedName), color, 0.75f, getWidth() * 0.05f, getHeight() / 2, Align.left, getWidth() * 0.65f, getHeight(), ObjectSetting.this);
            lb_tile.setAlignment(Align.left);
            lb_tile.setTouchable(Touchable.disabled);
        }

        public ObjectSetting create_checkbox(GameUtils.Callback clickCallback, boolean isCheck) {
            checkBox = new CheckBoxObject(this, new Vector2(getWidth() * 0.96f, getHeight() / 2), Align.right, isCheck, clickCallback);
            return this;
        }

        public ObjectSetting create_hind(String hindKey, GameUtils.Callback callback) {
            str_key_hin = hindKey;
            rund_hind = callback;
            // Tinted black and placed with its left edge 90% along the caption's width, so it
            // overlaps the caption's last tenth; it relies on lb_tile built by the constructor.
            gBt_Hind = UiGroup.img(GameAssets.loadRegion("btn_setting_hind"));
            gBt_Hind.getImage().setColor(Color.BLACK);
            gBt_Hind.parent(this)
                    .pos(lb_tile.getX() + lb_tile.getWidth() * 0.9f, getHeight() / 2, Align.left)
                    .addClickEvent(ButtonListener.create(() -> {
                        // Sends the stored key rather than text; creatObjectSetting's callback
                        // translates it.
                        if (rund_hind != null) {
                            rund_hind.Run(str_key_hin);
                        }
                    }, () -> {
                    }), true);
            return this;
        }
    }
}
