package util;

import MVC.Controller.GameMaster;

import blackjack.CardActor;
import blackjack.CardTable;
import blackjack.GameBoard;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Locale;

/** Money text, and the hand arithmetic of the table. */
public class MoneyFormat {
    private static final String[] SUFFIXES = {"K", "M", "B", "T", "Q"};

    /** Below the limit the whole number grouped by thousands (1,250); from it on short (12.5M). */
    public static String format(long value, long limit) {
        if (Math.abs(value) < limit) {
            return String.format(Locale.US, "%,d", value);
        }
        double shortValue = value;
        int suffix = -1;
        while (Math.abs(shortValue) >= 1000 && suffix < SUFFIXES.length - 1) {
            shortValue /= 1000;
            suffix++;
        }
        String text = String.format(Locale.US, "%.2f", shortValue).replaceAll("\\.?0+$", "");
        return suffix < 0 ? text : text + SUFFIXES[suffix];
    }

    /** A point at most r away from (x, y) on each axis. */
    public static Vector2 randomPoint(int x, int y, int r) {
        return new Vector2(x + MathUtils.random(-r, r), y + MathUtils.random(-r, r));
    }

    /** Sum of the cards, aces as 11; with visibleOnly a face-down card counts 0. */
    public static int sumValues(ArrayList<CardActor> cards, boolean visibleOnly) {
        int sum = 0;
        for (CardActor card : cards) sum += visibleOnly ? card.getEffectiveValue() : card.getValue();
        return sum;
    }

    /** Face-up aces. */
    public static int countAces(ArrayList<CardActor> cards) {
        int aces = 0;
        for (CardActor card : cards) if (card.getEffectiveValue() == 11) aces++;
        return aces;
    }

    public static boolean hasAce(ArrayList<CardActor> cards) {
        return countAces(cards) > 0;
    }

    /** Best total: each ace counts 11, or 1 while 11 would bust. */
    public static int handValue(ArrayList<CardActor> cards, boolean visibleOnly) {
        int total = 0, aces = 0;
        for (CardActor card : cards) {
            int value = visibleOnly ? card.getEffectiveValue() : card.getValue();
            total += value;
            if (value == 11) aces++;
        }
        while (total > 21 && aces > 0) {
            total -= 10;
            aces--;
        }
        return total;
    }

    /** Total of every card, face down or not: the one the rules use. */
    public static int hardValue(ArrayList<CardActor> cards) {
        return handValue(cards, false);
    }

    /** 17 with an ace that still counts 11, e.g. A,6 or A,A,5. */
    public static boolean isSoft17(ArrayList<CardActor> cards) {
        int low = 0;
        boolean ace = false;
        for (CardActor card : cards) {
            ace |= card.getValue() == 11;
            low += card.getValue() == 11 ? 1 : card.getValue();
        }
        return ace && low + 10 == 17;
    }

    /**
     * The next card when the player's win ratio is low: one that helps the player. The player gets
     * a card that does not bust, a total of 17 to 21 if one is left; the dealer one that busts from
     * 12 up, or one that leaves 12 to 16. With none in the shoe, the top card as usual.
     */
    public static CardActor createCard(GameMaster master, boolean forDealer, GameBoard player, GameBoard dealer, CardTable table) {
        ArrayList<Integer> best = new ArrayList<>(), next = new ArrayList<>();
        int score = (forDealer ? dealer : player).getCurrentScore();
        for (int face = 2; face <= 11; face++) {
            int total = score + face;
            if (forDealer) {
                if (face < 11 && (score >= 12 ? total > 21 : total >= 12 && total <= 16)) best.add(face);
            } else if (total >= 17 && total <= 21) {
                best.add(face);
            } else if (total <= 21) {
                next.add(face);
            }
        }
        CardActor card = table.takeRandomCard(best);
        if (card == null) card = table.takeRandomCard(next);
        return card != null ? card : table.topHandCard();
    }
}
