/*
 * Plain JUnit tests of the range iterators, a task run on OkHttp's TaskRunner, and particle count
 * settings sent through libGDX Json and back. Each test builds the part directly, uses only the
 * entry points a library caller would, and checks the outcome the caller can observe.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.particle.ParticleCountSettings;
import app.timer.FixedCallbackTask;
import com.badlogic.gdx.graphics.g3d.particles.ParticleControllerComponent;
import com.badlogic.gdx.utils.Json;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import okhttp3.internal.concurrent.TaskQueue;
import okhttp3.internal.concurrent.TaskRunner;
import org.junit.Test;
import util.range.IntRangeIterator;
import util.range.LongRangeIterator;

/** The library-facing parts that need no Android, each used as its library caller would use it. */
public class SdkPartsTest {
    /**
     * Gives the tests a concrete type whose copy() returns a fresh instance. Json can build it on
     * reading because it is a public static nested class.
     */
    public static class Counts extends ParticleCountSettings {
        @Override
        public ParticleControllerComponent copy() {
            return new Counts();
        }
    }

    @Test
    public void rangeIteratorsYieldStartToEndByStepThenThrow() {
        // From 1 to 7 by 3 gives 1, 4, 7, so the end is included when a step lands on it.
        IntRangeIterator ints = new IntRangeIterator(1, 7, 3);
        List<Object> got = new ArrayList<>();
        ints.forEachRemaining(got::add);
        assertEquals(Arrays.asList(1, 4, 7), got);
        assertThrows(NoSuchElementException.class, ints::next);

        // A negative step counts down, giving 10, 5, 0.
        LongRangeIterator longs = new LongRangeIterator(10, 0, -5);
        got.clear();
        longs.forEachRemaining(got::add);
        assertEquals(Arrays.asList(10L, 5L, 0L), got);
        assertThrows(NoSuchElementException.class, longs::next);
        // An empty range yields nothing.
        assertThrows(NoSuchElementException.class, new IntRangeIterator(7, 1, 3)::next);
    }

    @Test
    public void fixedCallbackTaskRunsItsCallbackOnOkhttpsTaskRunnerAndAsksForNoRerun() throws InterruptedException {
        int[] runs = {0};
        // Returning Unit.INSTANCE satisfies the Kotlin function type the task takes; runs counts
        // the calls.
        FixedCallbackTask task = new FixedCallbackTask("tick", true, () -> {
            runs[0]++;
            return Unit.INSTANCE;
        });
        // A new queue of its own on the shared runner, so its idle latch waits only for this task.
        TaskQueue queue = TaskRunner.INSTANCE.newQueue();
        queue.schedule(task, 0);
        // The latch opens once the queue has nothing running or scheduled. The ten-second bound
        // keeps a stalled runner from hanging the test.
        assertTrue(queue.idleLatch().await(10, TimeUnit.SECONDS));
        assertEquals(1, runs[0]);
        // In OkHttp's task model a task that returns a delay is scheduled again, so an empty list
        // after the single run means no rerun was asked for.
        assertTrue(queue.getScheduledTasks().isEmpty());
    }

    @Test
    public void particleCountSettingsWriteAndReadBackTheirCounts() {
        Counts out = new Counts();
        out.minParticles = 3;
        out.maxParticles = 9;
        Json json = new Json();
        // Writes the counts to a JSON string and reads them into a new Counts, so only values that
        // survive serialization pass.
        Counts in = json.fromJson(Counts.class, json.toJson(out));
        assertEquals(3, in.minParticles);
        assertEquals(9, in.maxParticles);
    }
}
