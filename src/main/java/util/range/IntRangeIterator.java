/*
 * Yields ints from start to end inclusive, counting up or down by step. Iteration ends only on a
 * value equal to end, so end must lie a whole number of steps from start; for example 1, 7, 3
 * gives 1, 4, 7.
 */
package util.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntRangeIterator extends IntIterator {
    private final int end;
    private boolean hasMore;
    private int next;
    private final int step;

    public IntRangeIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;
        // A positive step needs start <= end, any other step start >= end; an empty range parks
        // next at end with hasMore false.
        boolean nonEmpty = false;
        if (step > 0) {
            if (start <= end) {
                nonEmpty = true;
            }
        } else if (start >= end) {
            nonEmpty = true;
        }
        this.hasMore = nonEmpty;
        this.next = !nonEmpty ? end : start;
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // Reaching end returns it once and clears hasMore; any further call throws
        // NoSuchElementException.
        if (value == this.end) {
            if (!this.hasMore) {
                throw new NoSuchElementException();
            }
            this.hasMore = false;
        } else {
            this.next = this.step + value;
        }
        return value;
    }
}
