/*
 * QuestManager loads quest definitions from an internal text file and collects round outcomes as
 * flags through onRoundOver. On updateQuests it passes those flags to every quest, then clears
 * them. Several onRoundOver calls may therefore accumulate before one updateQuests. checkNewDay
 * compares a day timer taken from PlayerStore with its duration. When the time has run out, it
 * restarts the timer for the seconds left until midnight and resets every quest.
 */
package quest;

import MVC.Controller.GameMaster;

import com.badlogic.gdx.Gdx;

import data.GameData;

import timer.DayTimer;

import com.badlogic.gdx.files.FileHandle;

import blackjack.GameBoard;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class QuestManager {
    /**
     * These outcome flags are only set by onRoundOver and only cleared by resetFlags.
     */
    boolean dealerWon;
    boolean split;
    boolean insured;
    boolean winAce;
    boolean won;
    long winnings;
    ArrayList<Quest> quests;
    DayTimer dayClock;
    /**
     * This holds the seconds left in the current quest day, recomputed on each checkNewDay.
     */
    float timeLeft;

    public QuestManager() {
        this.winnings = 0L;
        this.quests = new ArrayList<>();
        this.dayClock = GameData.PlayerStore.getDayTimer(3);
        this.loadQuests();
        // This runs after loadQuests, so an expired day resets the quests that were just loaded.
        this.checkNewDay();
    }

    private void loadQuests() {
        final FileHandle file = Gdx.files.internal("data/data_quest/data_quest.txt");
        final BufferedReader reader = new BufferedReader(file.reader());
        try {
            int count = 0;

            int index;
            try {
                // The first line holds the number of loop iterations. A read error here prints the
                // trace and leaves the list empty.
                count = Integer.parseInt(reader.readLine());
                index = 0;
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // Each iteration reads one line. If that line is "Quest:", five more are read: Title,
            // TypeQuest, Keys, Target and Gifts. Any other line uses up an iteration without
            // adding a quest.
            while (index < count) {
                try {
                    if (reader.readLine().equals("Quest:")) {
                        final String[] titleParts = reader.readLine().split("Title:");
                        String category = "";
                        String title = "";
                        // For example, "Title:Win,Five wins" gives category "Win" and title "Five
                        // wins". Text after a second comma is dropped, and with no comma the title
                        // stays empty.
                        if (titleParts[1].contains(",")) {
                            category = titleParts[1].split(",")[0];
                            title = titleParts[1].split(",")[1];
                        } else {
                            category = titleParts[1];
                        }

                        final int typeQuest = Integer.parseInt(reader.readLine().split("TypeQuest:")[1]);
                        final String[] keyParts = reader.readLine().split("Keys:");
                        String keys = "";
                        // A Keys line with nothing after the tag leaves keys empty.
                        if (keyParts.length > 1) {
                            keys = keyParts[1];
                        }

                        final long target = Long.parseLong(reader.readLine().split("Target:")[1]);
                        final long gifts = Long.parseLong(reader.readLine().split("Gifts:")[1]);
                        final Quest quest = new Quest(category, title, typeQuest, keys, target, gifts);
                        this.quests.add(quest);
                    }
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                ++index;
            }
        } finally {
            try {
                reader.close();
            } catch (Throwable throwable) {}
        }
    }

    private void resetFlags() {
        this.won = false;
        this.dealerWon = false;
        this.winAce = false;
        this.insured = false;
        this.split = false;
        this.winnings = 0L;
    }

    public void checkNewDay() {
        this.timeLeft = this.dayClock.getDuration() - this.dayClock.getElapsed();
        if (this.timeLeft <= 0.0f) {
            this.dayClock.reset();
            // seconds left until midnight
            this.timeLeft = ((24 - Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) * 60 - Calendar.getInstance().get(Calendar.MINUTE)) * 60;
            // For example, at 22:15 this gives ((24 - 22) * 60 - 15) * 60 = 6300 seconds, which
            // becomes the new duration. Seconds on the clock are ignored.
            this.dayClock.setDuration(this.timeLeft);
            final Iterator<Quest> iterator = this.quests.iterator();
            while (iterator.hasNext()) {
                iterator.next().reset();
            }
        }
        CalmeVo.GameUtils.logEvent("checkNewDay " + this.timeLeft);
    }

    public void updateQuests() {
        CalmeVo.GameUtils.logEvent(" " + this.winnings);
        final Iterator<Quest> iterator = this.getQuests().iterator();
        while (iterator.hasNext()) {
            iterator.next().update(this.won, this.dealerWon, this.winAce, this.insured, this.split, this.winnings);
        }
        // Clearing after the pass means a second call with no onRoundOver in between sends
        // all-false flags and 0 winnings.
        this.resetFlags();
    }

    public void onRoundOver(final GameBoard gameRound, final GameMaster.StateOver over, final long amount) {
        // The quests receive this value as their split argument. Unlike the other flags, it is
        // overwritten by each round, not accumulated.
        this.split = gameRound.isSplit();
        // Only WIN and WINACE add amount to winnings. INSURANCE and DEALERWIN set their flag and
        // ignore amount.
        switch (over) {
            case INSURANCE: {
                this.insured = true;
                break;
            }
            case WINACE: {
                this.winAce = true;
                this.winnings += amount;
                break;
            }
            case DEALERWIN: {
                this.dealerWon = true;
                break;
            }
            case WIN: {
                this.won = true;
                this.winnings += amount;
                break;
            }
            default:
                break;
        }
    }

    public ArrayList<Quest> getQuests() {
        return this.quests;
    }
}
