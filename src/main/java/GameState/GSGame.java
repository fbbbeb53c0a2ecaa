/*
 * Runs one blackjack table screen: it turns HUD button presses into GameMaster calls and drives a
 * small state machine that sets up the table on activation, deals on the next update and then
 * forwards each frame to GameMaster. It also shows the round result and its sound, tracks big wins
 * within a deal, offers gift and level-up chip rewards, and builds and animates chip actors for
 * payouts and insurance. The four rule flags come from GameData.store in the constructor, and the
 * settings popup writes changes back to the store. initHUD_Event must run before any method that
 * reads listChips_Bet, because that method creates the list.
 */
package GameState;

import CalmeVo.ButtonListener;
import CalmeVo.GameUtils;
import CalmeVo.data.GNode;

import TordeVel.GameHUD;
import TordeVel.PopupUI.PopSetting;
import TordeVel.PopupUI.PopupUI;

import MVC.Controller.GameMaster;

import app.ads.GameCore;
import app.assets.GameAssets;
import app.tracking.SoundManager;

import blackjack.ChipActor;
import blackjack.ChipPayout;
import blackjack.ChipStack;
import blackjack.ChipValue;
import blackjack.GameBoard;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;

import config.GameConfig;

import effect.EffectEmitter;

import asset.core.GameAssetManager;

import app.game.data.GameDataManager;

import quest.EntryList;
import quest.QuestReward;
import quest.QuestSlot;

import data.GameData;

import util.MoneyFormat;

import java.util.ArrayList;

public class GSGame extends GameState<GameHUD> {
	/**
	 * Starts at WAIT. onActivation moves it to READY once, after initTable, so later activations
	 * do not rebuild the table. onUpdate then moves READY to START in a single frame.
	 */
	State stateGame = State.WAIT;
	/**
	 * Set true by AutoDeal and false by NoMoney and UpdateNewTheme. Each of those calls
	 * showBtAutoDeal right after, so the HUD button matches the flag.
	 */
	boolean			 	DO_AUTODEAL = false;
	/**
	 * Big-win tracking for one deal: Deal_GameClick resets both fields, roundOver sets
	 * checkBigWins once countWin reaches 2, and the delayed round-over action clears both after
	 * showing the gift popup.
	 */
	boolean 			checkBigWins =false;
	int countWin=0;
	public enum State {
		WAIT, READY, START, PAUSE, WIN, LOSE, BACKMENU
	}

	/**
	 * Both are set by showPopupGift and read when the gift button is pressed: a whatShow_Gift of 2
	 * pays directly, and any other value goes through claimVideo first.
	 */
	long values_Gift = 0;
	int  whatShow_Gift;

	/**
	 * Filled by UpLevel. runActionLevelUp is true only when getLevelUp returned an action, and
	 * actionLevelUp uses it to choose between unlocking a city and continuing level progress.
	 */
	boolean runActionLevelUp = false;
	QuestReward action_LevelUp;
	long                        reward_LevelUp;
	long                 values_BigWin;

	ButtonListener
			click_Stand
			, click_Double
			, click_Hit
			, click_Deal
			, click_CancelDeal//cancel deal dau vong
			, click_Plits
			, click_Insurance
			, click_cancelInsurance
			, click_MoreMoney
			, click_GiftChips;
	int values_Insurance;
	/**
	 * Created empty in initHUD_Event and filled by the HUD's creatChip_Bet. UpdateNewTheme and
	 * checkChipValues_Legal read it, so they need initHUD_Event to have run first.
	 */
	protected            ArrayList<ChipActor> listChips_Bet;
	/**
	 * Scratch list of chips being built. createChips_ByValuesSize and getValueChipsMinus append to
	 * it, creatBlockChips empties it into a ChipStack, and the insurance paths animate it.
	 */
	ArrayList<ChipActor> list_Chips;
	ArrayList<ChipStack> list_blockChips;
	GameMaster gameMaster;



	/**
	 * Cached copies of the stored rule flags. Each toggle in the settings popup updates both the
	 * field and the store, so the two stay in step.
	 */
	private boolean DO_INSURANCE;
	private boolean DO_HITSOFT17;
	private boolean DO_AUTOHINT;
	private boolean DO_HANDCOUNT;

	/**
	 * The HUD is pointed at this state before the GameMaster is created, and GameMaster receives
	 * this instance as well.
	 */
	public GSGame(GameAssetManager assetManager, GameHUD gameHud) {
		super(assetManager, gameHud);
		gameHud.setGameState(this);
		list_Chips = new ArrayList<>();
		list_blockChips = new ArrayList<ChipStack>();
		DO_INSURANCE=GameData.store.getFlag(GameData.store.insuranceKey);
		DO_HITSOFT17=GameData.store.getFlag(GameData.store.soft17Key);
		DO_AUTOHINT=GameData.store.getFlag(GameData.store.autoHintKey);
		DO_HANDCOUNT=GameData.store.getFlag(GameData.store.handCountKey);
		gameMaster=new GameMaster(this);
	}

	private void UnlockNewCity(QuestSlot cityData) {
		getHud().UnlockNewCity();
	}

	/**
	 * Removes each non-null stack from the stage and then empties the list. An empty list only
	 * gets the clear.
	 */
	private void clearListBlockChips(ArrayList<ChipStack> list) {
		if (list.size() > 0)
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) != null)
					list.get(i).remove();
			}
		list.clear();
	}

	private void clearListChips(ArrayList<ChipActor> list) {
		if (list.size() > 0)
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) != null)
					list.get(i).remove();
			}
		list.clear();
	}

	// add money for player
	private void creat_GiftChips(long values_Gift, Runnable run_done) {

		// The Player seat bet is set before the zero check, so a zero or negative gift still
		// overwrites that seat's bet.
		gameMaster.setSeatBet("Player",values_Gift);

		// With no value to pay and a callback present, the callback runs at once, and no effects
		// or payout are started.
		if (values_Gift <= 0 && run_done != null) {
			run_done.run();
			return;
		}
		new EffectEmitter("ef_firework_2")
				.parent(getHud().gUI()).duration(3)
				.pos(getHud().getScr_W() / 2   , getHud().getScr_H() *0.6f    ).start();

		if (list_blockChips.size() > 0)
			for (int i = 0; i < list_blockChips.size(); i++) {
				if (list_blockChips.get(i) != null)
					list_blockChips.get(i).remove();
			}
		clearListChips(list_Chips);
		clearListBlockChips(list_blockChips);
		// The payout starts after a 0.5 second delay. The action returns true, so it runs once and
		// is then dropped from the group.
		addGAction(new SequenceAction(Actions.delay(0.5f), new Action() {

			@Override
			public boolean act(float arg0) {
				ChipPayout.payOut(GSGame.this, list_blockChips, values_Gift,
						getHud().getScr_W(), getHud().getScr_H(), run_done);
				return true;
			}
		}));
	}

		/**
		 * Every case, including default, returns white, so the outcome does not change the colour.
		 */
		private Color getColorContent_Over(GameMaster.StateOver state) {
			switch (state) {
				case WIN:

				case WINACE:

				case INSURANCE:
					return Color.WHITE;

				case NO_INSURANCE:

				case DEALERWIN:

				case BUST:

				case DRAW:
					return Color.WHITE;

				case YELLOWCARD:
					return Color.WHITE;

				default:
					return Color.WHITE;
			}
		}

		/**
		 * Plays the outcome sounds as a side effect and returns the caption. roundOver calls it
		 * once per outcome other than ROUNDOVER. Any value with no case here gets an empty string
		 * and no sound.
		 */
		private String getContent_Over(GameMaster.StateOver state) {
			switch (state) {
				case WIN:
					SoundManager.instance.playWithLoop("ms_win", false);
					return "PLAYER WON";

				case WINACE:
					SoundManager.instance.playWithLoop("ms_yes", false);
					SoundManager.instance.playWithLoop("ms_win", false);
					return "BLACK JACK";

				case INSURANCE:
					SoundManager.instance.playWithLoop("ms_yes", false);
					SoundManager.instance.playWithLoop("ms_win", false);
					return "INSURANCE";

				case NO_INSURANCE:
					SoundManager.instance.playWithLoop("ms_no", false);
					return "NO INSURANCE";

				case DEALERWIN:
					SoundManager.instance.playWithLoop("ms_lose", false);
					return "DEALER WON";

				case BUST:
					SoundManager.instance.playWithLoop("ms_lose", false);
					return "BUST";

				case DRAW:
					SoundManager.instance.playWithLoop("ms_draw", false);
					return "DRAW";

				case YELLOWCARD:
					SoundManager.instance.playWithLoop("ms_yellowcard", false);
					return "SUFFER DECKS";

				default:
					return "";
			}
		}

		private void showPopup(GameBoard player, GameMaster.StateOver type,
							   String Des, Color color) {
			getHud().showPopup( player, type,Des,  color);
		}

		/**
		 * Turns auto-deal on, updates its button, and then starts a deal straight away through the
		 * normal Deal button path.
		 */
		public void AutoDeal() {
			setDO_AUTODEAL(true);
			getHud().showBtAutoDeal(isDO_AUTODEAL());
			Deal_GameClick();
		}

		/**
		 * Hands runTransition four steps, in this order: reset the HUD and the full game and turn
		 * auto-deal off, an empty step, switch to the MENU state, then preload ads.
		 */
		public void BackMenu() {
			getHud().runTransition(new Runnable() {
				@Override
				public void run() {
					getHud().ResetGame(null);
					getHud().hideAll_UI();
					NoMoney(null);
					gameMaster.resetGameFull();
					getHud().setText_Money();
				}

			},  new Runnable() {
				@Override
				public void run() {

				 }

			},  new Runnable() {
				@Override
				public void run() {
					GameStateManager.ins.setState(GameStateManager.GameStateType.MENU, false,false);
				}
			},  new Runnable() {
				@Override
				public void run() {
					GameCore.instance.preloadAds();
				}
			});



		}

		public void Bet() {
			getHud().Bet();
		}

		public void DealGame() {
			getHud().DealGame();
		}

		/**
		 * Zeroes big-win tracking so wins from the previous deal cannot count toward this one.
		 * gameMaster.clearAfterRound runs only once the bet bar has finished hiding.
		 */
		public void Deal_GameClick() {
			checkBigWins=false;
			countWin = 0;
			DealGame();
			getHud().hideBets_Bar(new Runnable() {

				@Override
				public void run() {
					gameMaster.clearAfterRound();
				}
			});

		}

		/**
		 * Passes four transition steps. The first unloads the current theme atlas and resets the
		 * round. The second clears all loaded assets, stores the new atlas name built from the
		 * current chip theme and loads it. The third applies the current city's theme. The fourth
		 * refreshes the money text and resets the table.
		 */
		public void NewGame() {

			getHud().runTransition( new Runnable() {
				@Override
				public void run() {
					GameAssets.unloadNode(getHud().getNameAtlas_Theme());
					gameMaster.resetRound();

					getHud().hideAll_UI();
				}
			},  new Runnable() {
				@Override
				public void run() {
					GameAssets.instance.assetManager.clear();
					getHud().setNameAtlas_Theme("ui_theme_" + GameDataManager.instance.getCurrentThemeChips());
					GameAssets.loadAndTrack(GNode.Kind.atlas,getHud().getNameAtlas_Theme());
				}
			},  new Runnable() {
				@Override
				public void run() {
					getHud().UpdateNewTheme(GameDataManager.instance.getCurrentCity());
				}
			},  new Runnable() {
				@Override
				public void run() {
					getHud().setText_Money();
					gameMaster.resetTable();
					GameCore.instance.preloadAds();
				}
			});
		}

		public void NoMoney(GameBoard player) {
			setDO_AUTODEAL(false);
			getHud().showBtAutoDeal(isDO_AUTODEAL());
		}

		public void ResetGame(Runnable run_end) {
			getHud().ResetGame(run_end);
		}

		/**
		 * Blocks UI touch while the level bar fills to num. When the bar is done, it updates the
		 * level text and shows the level-up popup, whose choice string is sent to actionLevelUp.
		 */
		public void UpLevel(int Levelup, float num) {
			getHud().gUI().setTouchable(Touchable.disabled);
			getHud().showPopup_Reset(null);

			setProcess_Level(num, new Runnable() {

				@Override
				public void run() {
					setText_Level(GameData.store.getLevel("Player"));
					runActionLevelUp = false;
					action_LevelUp = GameDataManager.instance.getLevelUp(Levelup);
					// MathUtils.clamp(value, min, max) keeps the unlocked theme max between
					// levelReward and the unlocked theme min. For example, a max of 2000, a
					// levelReward of 500 and a min of 1000 give a reward of 1000.
					reward_LevelUp = MathUtils.clamp(GameDataManager.instance.getUnlockedThemeMax(), GameConfig.levelReward,GameDataManager.instance.getUnlockedThemeMin());
					if (action_LevelUp != null) {
						runActionLevelUp = true;
					}
					getHud().showUpLevel(reward_LevelUp, Levelup ,action_LevelUp, arg -> actionLevelUp((String) arg));
				}
			});
		}

		/**
		 * Refreshes the bet chip images for the new theme, turns auto-deal off so no deal starts
		 * mid-change, and then has GameMaster move the table to the new city data.
		 */
		public void UpdateNewTheme(QuestSlot data) {
			getHud().UpDateNewChipsData(listChips_Bet);
			setDO_AUTODEAL(false);
			getHud().showBtAutoDeal(isDO_AUTODEAL());
			gameMaster.relocateTable( data);
		}

		public void ValueBet() {
			getHud().ValueBet();
		}

		public void addGAction(Action action) {
			getHud().gGame().addAction(action);

		}




		/**
		 * Hands each bet chip to the HUD's addChipBets_Legal, which decides for itself whether
		 * that chip can be bet.
		 */
		public void checkChipValues_Legal(long money_player) {

			for (int i = 0; i < listChips_Bet.size(); i++) {
				ChipActor chip = listChips_Bet.get(i);
				getHud().addChipBets_Legal(chip);
			}
		}

		/**
		 * Only the settings popup gets rows. Each toggle callback receives its new value as a
		 * Boolean. AutoHint also updates the hint button, and HandCount also passes the value to
		 * GameMaster.
		 */
		public void checkInitPopup(GameHUD.PopupType type, PopupUI popupUI) {
			if (type == GameHUD.PopupType.POPSETTING) {
				PopSetting pupSetting = (PopSetting) popupUI;
				pupSetting.creatObjectSetting("Sound", "lbSoundSetting", "",
						GameData.store.isSoundOn(), arg -> {
							SoundManager.instance.toggleSound(
									(Boolean) arg);
						});
				pupSetting.creatObjectSetting("Music", "lbMusicSetting", "",
						GameData.store.isMusicOn(), arg -> {
							SoundManager.instance.toggleMusic(
									(Boolean) arg);
						});

				pupSetting.creatObjectSetting("Insurance" ,	"lbInsuranceSetting" ,"lbInsuranceSettingHint",
						DO_INSURANCE , arg -> {
							DO_INSURANCE=(Boolean)arg;
							GameData.store.setFlag(GameData.store.insuranceKey , DO_INSURANCE );
						});

				pupSetting.creatObjectSetting("Soft17" ,	"lbSoft17Setting" ,"lbSoft17SettingHint",
						DO_HITSOFT17 , arg -> {
							DO_HITSOFT17=(Boolean)arg;
							GameData.store.setFlag(GameData.store.soft17Key , DO_HITSOFT17 );
						});

				pupSetting.creatObjectSetting("AutoHint" ,	"lbAutoHintSetting" ,"lbAutoHintSettingHint",
						DO_AUTOHINT , arg -> {
							DO_AUTOHINT=(Boolean)arg;
							getHud().showBtHint(DO_AUTOHINT);
							GameData.store.setFlag(GameData.store.autoHintKey , DO_AUTOHINT );
						});

				pupSetting.creatObjectSetting("HandCount" ,	"lbHandCountSetting" ,"lbHandCountSettingHint",
						DO_HANDCOUNT , arg -> {
							DO_HANDCOUNT=(Boolean)arg;
							GameData.store.setFlag(GameData.store.handCountKey , DO_HANDCOUNT );
							gameMaster.setHandCount(DO_HANDCOUNT);
						});

				pupSetting.createBackMenu(arg -> BackMenu());
				pupSetting.createRate();
			}

		}


		/**
		 * Builds maxBlockChips chips of one value at the origin and wraps them in a stack at pos,
		 * sized from the first chip. The value must exist in the chosen theme pack and the count
		 * must be positive, or list_Chips.get(0) has no element to read.
		 */
		public ChipStack creatBlockChips(long totalBet, long valueChip,
										 int maxBlockChips, Vector2 pos) {

			createChips_ByValuesSize(totalBet, valueChip, maxBlockChips,
					new Vector2(0, 0));
			ChipStack block = new ChipStack(getHud().gUI(), list_Chips.get(0)
					.getWidth(), list_Chips.get(0).getHeight(), pos);
			block.addChips(list_Chips);
			list_Chips.clear();
			list_blockChips.add(block);
			return block;
		}

		public boolean createChips_ByValuesSize(long amt, long valueChip,
												int numChips, Vector2 posChip) {
			// Amounts above 5000 look the chip up in pack 2, and all others in pack 1. For
			// example, 5000 uses pack 1 and 5001 uses pack 2.
			int pack = amt > 5000 ? 2 : 1;
			ChipValue chipValue = GameDataManager.instance.getTheme(pack).findEntry(valueChip);
			// If the value is not in the pack, nothing is created and false is returned.
			if (chipValue==null){return  false;}

			for (int i = 0; i < numChips; i++) {
				ChipActor chip = new ChipActor(
						GameAssets.loadRegion("game_chip_"
								+ chipValue.getChipId()), 1.5f, chipValue
						.getLabel() , chipValue.getValue())
						.activate();
				chip.parent(getHud().gGame()).pos(posChip.x, posChip.y, Align.center);
				list_Chips.add(chip);
			}
			return true;
		}

		/**
		 * Clears the old scratch chips, builds chips worth values at the bottom centre of the game
		 * group, and once building ends scatters them to random points.
		 */
		public void dealInsurance(ArrayList<ChipActor> listChips_Begin,
								  long values, Runnable run_End) {

			clearListChips(list_Chips);
			Runnable run = new Runnable() {

				@Override
				public void run() {
					moveChips(0.4f, list_Chips, new Vector2(getHud().getScr_W() * 0.95f, (int) (getHud().getScr_H() * 0.72f)), true, run_End);
				}
			};

			getValueChipsMinus(listChips_Begin, values, new Vector2(
					getHud().gGame().getWidth() / 2, 0), run);
		}

		/**
		 * Called after the HUD finishes applying a new theme, so the table is rebuilt with the new
		 * assets.
		 */
		public void doneUpdateNewTheme() {
			gameMaster.resetTable();
		}

		public void doneUnlockNewCity() {
			gameMaster.levelUpProgress("Player");
		}

		public ArrayList<ChipActor> getListChips_Bet() {
			return listChips_Bet;
		}

		/**
		 * Starts the chip breakdown from the pack of the last unlocked city. Smaller amounts fall
		 * back to lower packs in the private overload.
		 */
		public void getValueChipsMinus(ArrayList<ChipActor> list, long values,
									   	Vector2 pos, Runnable run_done) {
			values_Insurance = 0;
			int my_Theme = GameDataManager.instance.getLastUnlockedCityId();

			getValueChipsMinus(my_Theme, GameDataManager.instance.getTheme(my_Theme), list, values, pos, run_done);
		}

		public void hidePopup(Runnable run_done) {
			getHud().hidePopup(run_done);
		}


		/**
		 * Each ButtonListener gets two runnables. The first is empty in every listener built here,
		 * and the action lives in the second. Stand, Double and Hit hide the play options after
		 * calling GameMaster. Accepting insurance hides the panel after the call, while declining
		 * hides it first. The gift button is built later, in showPopupGift.
		 */
		public void initHUD_Event() {

			listChips_Bet = new ArrayList<ChipActor>();

			click_Stand = ButtonListener.create(new Runnable() {

				@Override
				public void run() {

				}
			}, new Runnable() {

				@Override
				public void run() {
					gameMaster.playerStands();
					getHud().getgOptionPlay().setVisible(false);

				}
			});

			click_Double = ButtonListener.create(new Runnable() {

				@Override
				public void run() {

				}
			}, new Runnable() {

				@Override
				public void run() {
					gameMaster.startDoubleDown();
					getHud().getgOptionPlay().setVisible(false);
				}
			});

			click_Hit = ButtonListener.create(new Runnable() {

				@Override
				public void run() {

				}
			}, new Runnable() {

				@Override
				public void run() {
					gameMaster.startHit();
					getHud().getgOptionPlay().setVisible(false);
				}
			});

			click_Deal = ButtonListener.create(new Runnable() {

				@Override
				public void run() {

				}
			}, new Runnable() {

				@Override
				public void run() {
					Deal_GameClick();
				}
			});
			click_CancelDeal= ButtonListener.create(new Runnable() {

				@Override
				public void run() {

				}
			}, new Runnable() {

				@Override
				public void run() {
					cancel_Deal();
				}
			});

			click_Plits = ButtonListener.create(new Runnable() {

				@Override
				public void run() {

				}
			}, new Runnable() {

				@Override
				public void run() {
					gameMaster.startSplit();
				}
			});

			click_Insurance = ButtonListener.create(new Runnable() {

				@Override
				public void run() {

				}
			}, new Runnable() {

				@Override
				public void run() {
					gameMaster.offerInsurance();
					getHud().getgInsurance().setVisible(false);
				}
			});

			click_cancelInsurance = ButtonListener.create(new Runnable() {

				@Override
				public void run() {

				}
			}, new Runnable() {

				@Override
				public void run() {
					getHud().getgInsurance().setVisible(false);
					gameMaster.onInsuranceDecline();
				}
			});

			click_MoreMoney = ButtonListener.create(new Runnable() {

				@Override
				public void run() {

				}
			}, new Runnable() {

				@Override
				public void run() {
				}
			});

			click_MoreMoney = ButtonListener.create(new Runnable() {

				@Override
				public void run() {

				}
			}, new Runnable() {

				@Override
				public void run() {
				}
			});
			getHud().init_HudEvent(click_Stand, click_Double, click_Hit,
					click_Deal,  click_CancelDeal, click_Plits, click_Insurance,
					click_cancelInsurance, click_MoreMoney);

			// Each bet chip the HUD creates passes itself to placeChipBet when pressed.
			getHud().creatChip_Bet(arg -> gameMaster.placeChipBet((ChipActor)arg), listChips_Bet);
		}

		public boolean isDO_AUTODEAL() {
			return DO_AUTODEAL;
		}
		/**
		 * Besides returning the flag, this getter also syncs the hint button's visibility with it.
		 */
		public boolean isDO_AUTOHINT() {
			getHud().showBtHint(DO_AUTOHINT );
			return DO_AUTOHINT;
		}

		public boolean isDO_HANDCOUNT() {

			return DO_HANDCOUNT ;
		}
		public boolean isDO_HITSOFT17() {
			return DO_HITSOFT17;
		}
		public boolean isDO_INSURANCE() {
			return DO_INSURANCE;
		}
		/**
		 * Slides the insurance chips straight to the top centre of the screen without scattering
		 * them, and hides the insurance amount label.
		 */
		public void loseInsurance(ArrayList<ChipActor> listChips_Bet,
								  Runnable run_end) {
			moveChips(0.4f, listChips_Bet,
					new Vector2(getHud().getScr_W() / 2, getHud().getScr_H()),
					false, run_end);
			getHud().visibleValueInsurance(false, 0);
		}

		/**
		 * After the delay, every chip starts moving in the same frame. run_end fires from the move
		 * callback of the last index, so an empty list never calls run_end. With random_pos, the
		 * caller's pos_move vector is overwritten with a new random point for each chip, sized
		 * from the first chip's width.
		 */
		public void moveChips(float delay, final ArrayList<ChipActor> list_create,
							  						final Vector2 pos_move,
													final boolean random_pos,
													final Runnable run_end) {
		GameUtils.logEvent("moveChips  +"  +pos_move);

			addGAction(Actions.sequence(Actions.delay(delay), new Action() {

				@Override
				public boolean act(float delta) {
					for (int i = 0; i < list_create.size(); i++) {
						if (random_pos) {
							pos_move.set(MoneyFormat.randomPoint((int)(getHud().getScr_W() * 0.85f), (int)(getHud().getScr_H() * 0.72f), (int)((int) list_create.get(0).getWidth() * 0.5f)));
						}
						final int index = i;
						list_create.get(i).moveTo(pos_move, new Runnable() {

							@Override
							public void run() {
								if (index >= list_create.size() - 1
										&& run_end != null) {
									run_end.run();
								}
							}
						});
					}
					return true;
				}
			}));
		}

		/**
		 * Input stays blocked until the bet bar is hidden. Only then is the next-round sequence
		 * queued and touch restored, so no presses land during the hide.
		 */
		public void nextRoundAction(final SequenceAction sequenceAction) {
			getHud().gUI().setTouchable(Touchable.disabled);
			getHud().hideBets_Bar(new Runnable() {

				@Override
				public void run() {
					addGAction(sequenceAction);
					getHud().gUI().setTouchable(Touchable.enabled);
				}
			});

		}

		public void next_Round() {
			hidePopup(null);
		}

		@Override
		public void onActivation() {
			super.onActivation();
			if (stateGame == State.WAIT) {
				gameMaster.initTable();
				stateGame = State.READY;
			}
		}

		/**
		 * READY deals the opening cards once and moves to START. After that, each frame goes to
		 * GameMaster, and the other states do nothing here.
		 */
		@Override
		public void onUpdate(GameStateManager gameStateManager, float delta) {
			super.onUpdate(gameStateManager, delta);
			switch (stateGame) {
				case READY:
					gameMaster.dealInitialCards();
					stateGame = State.START;
					break;
				case START:
					gameMaster.onGameUpdate(stateGame,  delta);
					break;
				default:
					break;
			}
		}

		@Override
		public void onDeactivation() {

		}

		public void reload_Game() {
			gameMaster.restartGame();
		}

		/**
		 * Wins, blackjack and insurance get a 1 second money popup. A win waits 2.5 seconds and
		 * other results 1.5 seconds before the sequence continues. For example, WIN hides the
		 * popup 3.5 seconds in, and DEALERWIN after 1.5. ROUNDOVER skips the result popup but
		 * still runs the timed sequence.
		 */
		public void roundOver(final GameBoard gamePlayer, final  GameMaster.StateOver outCome  ,
							  			final Runnable roungOver) {

			showGOptionPlay(false, -1, false, false);
			float time_delay_showMoney = outCome == GameMaster.StateOver.WIN
								|| outCome == GameMaster.StateOver.INSURANCE
								|| outCome == GameMaster.StateOver.WINACE ? 1f : 0;

			if (!outCome.equals(GameMaster.StateOver.ROUNDOVER)) {
				showPopup( gamePlayer, outCome,
						getContent_Over(outCome),getColorContent_Over(outCome));
			}

			float delay;
			// A win that was not split counts as big at once when it is a blackjack or a stood
			// win, since countWin jumps to 2. Split wins add one each. Deal_GameClick zeroes
			// countWin, so two split wins only count if they are settled within the same deal.
			if (outCome.equals(GameMaster.StateOver.WIN) || outCome.equals(GameMaster.StateOver.WINACE)) {
				if (!gamePlayer.isSplit()) {
					if (outCome.equals(GameMaster.StateOver.WINACE)
							|| outCome.equals(GameMaster.StateOver.WIN) && gamePlayer.isStood()) {
						countWin = 2;
					}
				} else {
					countWin++;
				}
				delay = 2.5f;
			} else {
				delay = 1.5f;
			}

			// The checkBigWins guard keeps the first qualifying hand's bet, so hands settled later
			// in the same deal do not replace it.
			if (countWin>= 2 &&
				!checkBigWins) {
				checkBigWins = true;
				values_BigWin=gamePlayer.getBet();
			}

			addGAction(Actions.sequence(Actions.delay(delay), new Action() {

				@Override
				public boolean act(float arg0) {
					if (time_delay_showMoney > 0) {
						getHud().showPopupMoneyWin(true,  gamePlayer, outCome);
					}
					return true;
				}
			}, Actions.delay(time_delay_showMoney), new Action() {

				@Override
				public boolean act(float arg0) {
					// The gift popup is offered with the player's current chips and current bet.
					// The tracking fields are then cleared so the next hand starts from zero.
					if (checkBigWins) {
						showPopupGift(gamePlayer.getChips(),   gamePlayer.getBet(),true);
						checkBigWins = false;
						countWin = 0;
					}
					// The callback passed in runs through hidePopup, after the popups above have
					// been handled.
					hidePopup(roungOver);
					return true;
				}
			}));
		}

		public void setDO_AUTODEAL(boolean dO_AUTODEAL) {
			DO_AUTODEAL = dO_AUTODEAL;
		}

		public void setProcess_Level(float num, Runnable run_end) {
			getHud().setProcess_Level(num, run_end);
		}

		public void setText_Level(int level) {
			getHud().set_Level(level);
		}

		public void setText_Money(long value_Money) {
			getHud().setText_Money(value_Money + "");
		}

		public void showGOptionPlay(boolean isVisible,  int Choise,
									boolean showSplit, boolean showDouble) {
			getHud().showOptionPlay(isVisible,  Choise, showSplit, showDouble);
		}

		public void showInsurance() {
			showGOptionPlay(false, -1, false, false);
			getHud().getgInsurance().setVisible(true);
		}

		/**
		 * With chips left and no big win, a video gift is offered only when an ad is ready, worth
		 * the theme min times the remote multiplier. With no chips left, a free gift of the
		 * unlocked theme max clamped to between 500 and the theme min is offered. A big win offers
		 * the bet times the multiplier, such as 200 times 2 giving 400, and shows nothing without
		 * an ad. The gift button is built on the first call and reused after that.
		 */
		public void showPopupGift(long values_Player, long biggest, boolean bigWin) {
			values_Gift = 0;

			if (click_GiftChips == null) {
				click_GiftChips = ButtonListener.create(new Runnable() {

					@Override
					public void run() {

					}
				}, new Runnable() {

					@Override
					public void run() {
						getHud().popPopup();
						// Touch stays off until claim's payout callback, or the ad fallback in
						// claimVideo, turns it back on.
						getHud().gUI().setTouchable(Touchable.disabled);
						addGAction(Actions.sequence(Actions
								.delay(0.5f), new Action() {

							@Override
							public boolean act(float arg0) {
								if (whatShow_Gift == 2) {
									claim();
								} else {
									claimVideo();
								}

								return true;
							}
						}));
					}
				});

			}

			if (values_Player > 0 && !bigWin) {
				if(!GameCore.instance.isAdReady()){
					whatShow_Gift = 0;
					return;
				}
				whatShow_Gift = 1;
				values_Gift = GameDataManager.instance.getUnlockedThemeMin()
						* GameCore.instance.getRemoteX2VideoGift();

			}
			if (values_Player <= 0 && !bigWin) {
				values_Gift =  MathUtils.clamp(GameDataManager.instance.getUnlockedThemeMax(),  500,GameDataManager.instance.getUnlockedThemeMin() );

				whatShow_Gift = 2;
			}
			if (bigWin) {
				if(!GameCore.instance.isAdReady()){return;}
				values_Gift = biggest* GameCore.instance.getRemoteX2VideoGift();

				whatShow_Gift = 3;
			}

			getHud().showPopupGift( whatShow_Gift,values_Gift, click_GiftChips);
		}

		/**
		 * Builds chips worth values at the top centre, hides the insurance amount, and once
		 * building ends scatters the chips to random points.
		 */
		public void winInsurance(ArrayList<ChipActor> listChips_Bet,
								 long values, Runnable run_End) {
			list_Chips.clear();
			Runnable run = new Runnable() {

				@Override
				public void run() {
					moveChips(0.4f, list_Chips,
							new Vector2(getHud().getScr_W() * 0.85f,
									(int) (getHud().getScr_H() * 0.7f)),
							true, run_End);
				}
			};

			getValueChipsMinus(listChips_Bet, values, new Vector2(
					getHud().getScr_W() / 2, getHud().getScr_H()), run);
			getHud().visibleValueInsurance(false, 0);
		}
		/**
		 * Clears the bets in GameMaster and in the HUD, then returns to the betting view.
		 */
		private void cancel_Deal (){
			gameMaster.cancelBet();
			getHud().cancel_Deal();
			Bet();
		}
		/**
		 * An empty string drops the reward to zero, x2 doubles it (1000 becomes 2000), and any
		 * other string leaves it as it is. After the payout, a stored action unlocks its city, and
		 * otherwise level progress continues.
		 */
		private void actionLevelUp(String action) {

			switch (action) {
				case "":
					reward_LevelUp = 0;
					break;
				case "x2":
					reward_LevelUp *= 2;
					break;

			}
			creat_GiftChips(reward_LevelUp, new Runnable() {

				@Override
				public void run() {
					if (action_LevelUp != null && runActionLevelUp) {

							// City numbers are 1-based, hence the minus one when indexing
							// the city list.
							QuestSlot cityData = GameDataManager.instance.getCities()
									.get(action_LevelUp.getCityNumber() - 1);
							cityData.activate();

							GameData.store.unlockCity(action_LevelUp.getCityNumber());
							UnlockNewCity(cityData);

					} else {
						gameMaster.levelUpProgress("Player");
					}
				}
			});
		}
		/**
		 * Pays out values_Gift and restores touch only after the payout callback runs.
		 */
		private void claim() {
			creat_GiftChips(values_Gift, new Runnable() {

				@Override
				public void run() {
					getHud().gUI().setTouchable(Touchable.enabled);
				}

			});
		}

		/**
		 * The first callback pays the gift. The second only restores touch, so the screen is not
		 * left locked without a payout.
		 */
		private void claimVideo() {
			GameCore.instance.showAdOrElse(
						() -> claim(),
					   () -> getHud().gUI().setTouchable(Touchable.enabled),
						"Faile PopupGift");
		}


		/**
		 * Same as the two-argument form, but with no completion callback.
		 */
		public void setProcess_Level(float num) {
			getHud().setProcess_Level(num, null);
		}

		// Builds chips for the given value from the pack, falling back to lower packs when the value is below the pack's smallest chip
		private void getValueChipsMinus(int packIndex, EntryList pack,
										ArrayList<ChipActor> list, long values, Vector2 pos_Create,
										Runnable run_end) {
		// Reads the pack's first entry, so an empty pack fails here.
		GameUtils.logEvent("getValueChipsMinus :"+packIndex + " " +pack.getEntries().get(0).getValue()  + "  " +values);
			// Amounts above 5 that are smaller than the pack's first entry drop to the next lower
			// pack. When the pack index would reach 0 or below, the method returns without running
			// run_end.
			if (values > 5
					&& values < pack.getEntries().get(0).getValue()) {
				int lowerPack = packIndex - 1;
				if(lowerPack <= 0){return;}
				getValueChipsMinus(lowerPack, GameDataManager.instance.getTheme(lowerPack), list, values, pos_Create, run_end);
				return;
			}

			// Walks from the last entry toward the first and picks the first one that fits the
			// remaining amount. If the entries are in ascending order, this is a greedy
			// largest-chip-first split. For example, with entries of 5, 25 and 100, an amount of
			// 135 gives chips of 100, 25, 5 and 5.
			for (int i = pack.getEntries().size() - 1; i >= 0; i--) {
			ChipValue chipValue=pack.getEntries().get(i);
				if (chipValue != null && chipValue.getValue() <= values) {
					GameUtils.logEvent( "Creat " +values );
					ChipActor chip = new ChipActor(
							GameAssets.loadRegion("game_chip_"
									+ chipValue.getChipId()), 1.5f, chipValue
							.getLabel() , chipValue.getValue())
							.activate();
					chip.parent(getHud().gGame()).pos(pos_Create.x, pos_Create.y,Align.center);
					if (list != null) {
						list.add(chip);
					}
					list_Chips.add(chip);
					// Each chip recurses on the remainder, so the recursion depth equals the
					// number of chips. A remainder of 5 or less that no entry fits is dropped.
					getValueChipsMinus(packIndex, pack, list, values - chip.getValue(),	pos_Create, run_end);
					return;
				}
			}
			// Reached only when no entry fits the remainder, such as a remainder of 0 when every
			// entry is positive, so run_end runs once after the last chip.
			if (run_end != null) {
				run_end.run();
			}
		}

}
