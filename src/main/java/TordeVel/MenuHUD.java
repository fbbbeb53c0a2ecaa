/*
 * Main menu screen. After load_Asset queues its assets, initHud builds the logo, play button,
 * three popup buttons and a money/level bar inside gUI. Tapping play disables input on gUI and
 * switches the game state; reload_Hub re-enables it and refreshes the money text. The buttons
 * activate popups at once. popPopup and the push/set methods only set a flag or a pending popup,
 * which update applies on the next frame from onUpdate before it updates the top popup.
 */
package TordeVel;

import CalmeVo.ButtonListener;
import CalmeVo.FontRegistry;
import CalmeVo.GameUtils;
import CalmeVo.LocalizationManager;
import CalmeVo.data.GNode;
import CalmeVo.ui.ImageGroup;
import CalmeVo.ui.TextButton;
import CalmeVo.ui.UiBuilder;
import CalmeVo.ui.UiGroup;

import GameState.GameStateManager;

import TordeVel.PopupUI.PopChallenger;
import TordeVel.PopupUI.PopDailyGift;
import TordeVel.PopupUI.PopLuckySpin;
import TordeVel.PopupUI.PopupUI;

import app.assets.GameAssets;

import data.GameData;

import spine.SpineActor;

import com.badlogic.gdx.Gdx;

import util.MoneyFormat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.Viewport;

public class  MenuHUD extends HUD {
	TextButton gBt_StarLevel;
	UiGroup gMoneyLevel,bt_LuckySpin,bt_DailyGift,bt_Challen;
	ImageGroup gTouchPlay;
	SpineActor gSpine_Logo;
	Image imTouchPlay;
	Label lb_MyMoney;

	private boolean isLoadAssetFirst;

	public MenuHUD(Batch batch, Viewport viewport) {
		super(batch, viewport,"bg_menu");
	}

	private void Play_Game() {
		// Once input is disabled, further taps cannot repeat the state change until reload_Hub
		// enables it again.
		gUI().setTouchable(Touchable.disabled);
		GameStateManager.ins.setState(GameStateManager.GameStateType.GAME, false, true);
	}

	@Override
	public void load_Asset() {
		super.load_Asset();
		GameAssets.loadAndTrack(GNode.Kind.texture, "bg_menu");
		GameAssets.loadNode(GNode.Kind.atlas, "ui_whitetexture");
		GameAssets.loadAndTrack(GNode.Kind.atlas, "ui_luckspin");
		GameAssets.loadAndTrack(GNode.Kind.atlas, "ui_dailygift");
		GameAssets.loadAndTrack(GNode.Kind.atlas, "ui_challenger");
		GameAssets.loadAndTrack(GNode.Kind.spine, "logo_animation");
	}

	@Override
	public void init_Hud() {
		gSpine_Logo = new SpineActor("logo_animation", getScr_W() / 2f, getScr_H()*0.85f, Align.center, gUI());
		gSpine_Logo.initialize();
		gSpine_Logo.setAnimation(gSpine_Logo.getAnimations().get(1).getName(), true);
		gSpine_Logo.actor.setPosition(gSpine_Logo.getWidth() / 2f, gSpine_Logo.getHeight() / 2f, Align.center);
		// The play image's region name is the translation of the btn_play key; only the second
		// click callback does anything, and it starts the game.
		gTouchPlay = (ImageGroup) UiGroup.img(GameAssets.getRegion(LocalizationManager.instance.translate("btn_play"))).origin(Align.center).parent(gUI()).pos(getScr_W()*0.5f, getScr_H()*0.45f, Align.center).addClickEvent(() -> {
		}, () -> {
			Play_Game();
		}, true);

		bt_LuckySpin  = UiGroup.img("btn_luckyspin");
		// The three popup buttons share a row at 25% height. Left, centre and right alignment at
		// 5%, 50% and 95% width keep the outer buttons inside the screen edges.
		bt_LuckySpin.parent(gUI()).pos( getScr_W()*0.05f, getScr_H()*0.25f, Align.left).addClickEvent(ButtonListener.create(() -> {
		}, () -> {
			activatePopup(getPopup(MenePopupType.POPLUCKYSPIN));
		}), true);



		bt_DailyGift  = UiGroup.img("btn_dailygift");
		bt_DailyGift.parent(gUI()).pos(getScr_W()*0.5f, getScr_H()*0.25f, Align.center).addClickEvent(ButtonListener.create(() -> {
		}, () -> {
			activatePopup(getPopup(MenePopupType.POPDAILY));
		}), true);

		bt_Challen  = UiGroup.img("btn_challenge");
		bt_Challen.parent(gUI()).pos(getScr_W()*0.95f, getScr_H()*0.25f, Align.right).addClickEvent(ButtonListener.create(() -> {
		}, () -> {
			activatePopup(getPopup(MenePopupType.POPCHALLENGER));
		}), true);

		imTouchPlay =gTouchPlay.getImage();
		gMoneyLevel = new UiGroup().parent(gUI());
		Actor imMoney = UiBuilder.addCenteredImageAtNaturalSize(GameAssets.loadRegion("ui_bar_long_menu"), gMoneyLevel);
		// The bar takes its image's natural size, and the money label gets a box of 75% by 90% of
		// that size.
		gMoneyLevel.size(imMoney.getWidth(), imMoney.getHeight());
		imMoney.setPosition(0, 0);
		lb_MyMoney = UiBuilder.createCenteredBoundLabelWithFont("0", false, Color.WHITE, 0.8f, gMoneyLevel.getWidth() / 2, gMoneyLevel.getHeight() / 2, Align.center, gMoneyLevel.getWidth() *0.75f, gMoneyLevel.getHeight()*0.9f, gMoneyLevel, FontRegistry.instance.fontNumber);
		gBt_StarLevel =UiGroup.textBt("ui_star_lv_menu","0",false,Color.BROWN,1f,1f,FontRegistry.instance.fontNumberLevel );
		// The star button is centred on the bar's left edge. Placing the bar's top-left at half
		// the star width keeps the star's left edge at screen x 0.
		gBt_StarLevel.parent(gMoneyLevel).pos(0,gMoneyLevel.getHeight()*0.55f,Align.center);
		gBt_StarLevel.label.setPosition(gBt_StarLevel.getWidth()/2,gBt_StarLevel.getHeight()*0.45f, Align.center);
		gMoneyLevel.setPosition(gBt_StarLevel.getWidth()/2,getScr_H()*0.98f,Align.topLeft);

		// setText_Money parses its argument back into a long, so it must receive a decimal string.
		setText_Money(""+GameData.PlayerStore.getLong("Player"));
		setPlayer_Level(GameData.PlayerStore.getLevel("Player"));
	}


	@Override
	public void reload_Hub() {
		gUI().setTouchable(Touchable.enabled);
		setText_Money(""+GameData.PlayerStore.getLong("Player"));
	}

	@Override
	public void onUpdate(float delta) {
		super.onUpdate(delta);
		update(delta);
	}

	private void setText_Money(String text) {
		// Long.parseLong throws NumberFormatException on non-numeric text; the formatted text is
		// then shrunk to fit the label box.
		lb_MyMoney.setText( "" + MoneyFormat.format(Long.parseLong(text), 1000000000000L));
		UiBuilder.fitLabelText(lb_MyMoney, "" + lb_MyMoney.getText(), 0.8f, true);
	}


	private void setPlayer_Level(int lv){
		gBt_StarLevel.label.autoScale=true;
		// The inner label gets 80% of the container's width, centred, and autoScale is switched on
		// before the text is set.
		gBt_StarLevel.label.getLabel().setSize(gBt_StarLevel.label.getWidth()*0.8f, gBt_StarLevel.label.getHeight());
		gBt_StarLevel.label.getLabel().setPosition(gBt_StarLevel.label.getWidth()/2f, gBt_StarLevel.label.getHeight()/2f, Align.center);
		gBt_StarLevel.label.setContent(""+lv);
	}

	public void addPlayerMoney(long addMoney) {
		// The given amount is written as the stored value, and the label and the log line then
		// read it back from the store.
		GameData.PlayerStore.putLong("Player", addMoney);
		setText_Money(GameData.PlayerStore.getLong("Player") + "");
		GameUtils.logEvent("addPlayerMoneysetText_Money "+GameData.PlayerStore.getLong("Player") + "");
	}

	private void activatePopup(PopupUI popupUI) {
		// Only one popup shows at a time. While the stack is non-empty this returns early and
		// leaves any pending popup queued, so update retries it every frame until the stack
		// empties. On success the pending slot is cleared so the popup is not activated twice.
		if (popupStack.size > 0) return;
		popupStack.add(popupUI);
		popupStack.peek().onActivation();
		nextPopupToPush = null;
	}

	public void popPopup() {
		// This only sets a flag; the next update performs the pop, and any queued popup is
		// cancelled.
		popPopup = true;
		nextPopupToPush = null;
	}

	/**
	 * Unlike setPopup, this also cancels a pending pop.
	 */
	public void pushState(MenePopupType menePopupType) {
		popPopup = false;
		nextPopupToPush = getPopup(menePopupType, gUI(), getScr_W(), getScr_H(), Align.center);
	}

	public void setState( MenePopupType popupType) {
 		setPopup(popupType);
	}

	public void setPopup(MenePopupType popupType) {
		nextPopupToPush = getPopup(popupType);
	}


	private boolean popPopup;
	private PopupUI nextPopupToPush;
	private ObjectMap<MenePopupType, PopupUI> popupCache = new ObjectMap<>();
	private Array<PopupUI> popupStack = new Array<>();



	public boolean update(float delta) {
		// Pops run before pushes, so a pop and a push queued in the same frame swap the shown
		// popup. A popup left underneath is resized to the current window and reactivated.
		if (popPopup) {
			if (popupStack.size > 0) {
				popupStack.pop().onDeactivation();
				if (popupStack.size > 0) {
					popupStack.peek().onResize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
					popupStack.peek().onActivation();
				}
			}
			popPopup = false;
		}
		if (nextPopupToPush != null) {
			activatePopup(nextPopupToPush);
		}
		// Returns true when a popup is active and received this frame's update; onUpdate ignores
		// the result.
		if (popupStack.size == 0) return false;
		popupStack.peek().onUpdate(delta);
		return true;
	}

	private PopupUI getPopup(MenePopupType popupType) {
		return getPopup(popupType, gUI(), getScr_W(), getScr_H(), Align.center);
	}

	// Popups are built reflectively once per type and then reused from the cache.
	private PopupUI getPopup(MenePopupType popupType, UiGroup ui, float vpTargetWidth, float vpTargetHeight, int alignment) {
		// Each popup class needs a public constructor taking (UiGroup, float, float, int,
		// MenuHUD). Once an instance is cached, later calls ignore the group, size and alignment
		// arguments. Any reflection failure is rethrown as a GdxRuntimeException.
		PopupUI popup = popupCache.get(popupType);
		if (popup == null) {
			try {
				popup =  popupType.popupClass
						.getConstructor(UiGroup.class, float.class, float.class, int.class,MenuHUD.class)
						.newInstance(ui, vpTargetWidth, vpTargetHeight, alignment,this);
				popupCache.put(popupType, popup);
			} catch (Exception e) {
				throw new GdxRuntimeException("Could not create Popup " + popupType + " >> " + e);
			}
		}
		return popup;
	}

	public enum MenePopupType {
		POPLUCKYSPIN (PopLuckySpin.class),

	POPDAILY (PopDailyGift.class),
	POPCHALLENGER(PopChallenger.class);

		private final Class<? extends PopupUI> popupClass;

		MenePopupType(Class<? extends PopupUI> popupClass) {
			this.popupClass = popupClass;
		}
	}
}
