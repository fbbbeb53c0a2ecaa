package testutil;

import GameState.GameState;
import GameState.GameStateManager;
import TordeVel.HUD;
import app.ads.GameCore;
import app.assets.GameAssets;
import app.platform.AdHelper;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Runs GameCore in a headless libGDX application as a launcher does: a 720x1280 screen, steps of
 * 1/60 s as fast as the machine goes, and a GL20 that draws nothing but reports its shaders
 * compiled and linked. Everything that touches the game runs on the application's own thread.
 * Tests run with assets/ as the working directory (surefire's workingDirectory).
 */
public final class GameHarness {
    public final GameCore game;
    public final String prefsDir;
    private final HeadlessApplication app;
    private final AtomicLong frames = new AtomicLong();
    private final AtomicReference<Throwable> failure = new AtomicReference<>();
    private Thread loop;

    /** A new player: preferences in a directory of their own. */
    public GameHarness(AdHelper ads) {
        this(ads, ".blackjack-test/" + System.nanoTime() + "/");
    }

    /** The same player again when prefsDir is that of an earlier harness: a restart. */
    public GameHarness(AdHelper ads, String prefsDir) {
        this.prefsDir = prefsDir;
        game = new GameCore(ads);
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = 0;
        config.preferencesDirectory = prefsDir;
        app = new HeadlessApplication(new ApplicationAdapter() {
            @Override
            public void create() {
                loop = Thread.currentThread();
                Gdx.graphics = new ScreenGraphics();
                Gdx.gl = Gdx.gl20 = glStandIn();
                guard(game::create);
            }

            @Override
            public void render() {
                if (failure.get() == null) guard(game::render);
                frames.incrementAndGet();
            }
        }, config);
        waitFor(() -> true, 60);
    }

    private void guard(Runnable r) {
        try {
            r.run();
        } catch (Throwable t) {
            failure.compareAndSet(null, t);
        }
    }

    /** Runs r on the game's thread and returns its result. */
    public <T> T get(Supplier<T> r) {
        CompletableFuture<T> result = new CompletableFuture<>();
        app.postRunnable(() -> {
            try {
                result.complete(r.get());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        try {
            return result.get(60, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e.getCause() != null ? e.getCause() : e);
        }
    }

    public void run(Runnable r) {
        get(() -> {
            r.run();
            return null;
        });
    }

    /** Lets the given game time pass (at 60 steps a second). */
    public void advance(float seconds) {
        long target = frames.get() + Math.round(seconds * 60);
        while (frames.get() < target) {
            checkFailure();
            Thread.onSpinWait();
        }
        checkFailure();
    }

    /** Steps the game until the condition holds on its thread; false after that much game time. */
    public boolean waitFor(BooleanSupplier condition, float maxSeconds) {
        for (int i = 0; i < maxSeconds * 10; i++) {
            checkFailure();
            if (get(condition::getAsBoolean)) return true;
            advance(0.1f);
        }
        return false;
    }

    /** Waits in game and real time: assets load and Timers run on threads of their own. */
    public void await(BooleanSupplier condition) {
        for (int i = 0; i < 600; i++) {
            if (waitFor(condition, 0.1f)) return;
            LockSupport.parkNanos(50_000_000);
        }
        throw new AssertionError("timed out");
    }

    /** Taps the middle of the actor through its stage, as a finger does. */
    public void tap(Actor actor) {
        run(() -> {
            Stage stage = actor.getStage();
            if (stage == null) throw new AssertionError("not on a stage: " + actor);
            Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            stage.stageToScreenCoordinates(p);
            stage.touchDown((int) p.x, (int) p.y, 0, 0);
            stage.touchUp((int) p.x, (int) p.y, 0, 0);
        });
        advance(0.05f);
    }

    private void checkFailure() {
        Throwable t = failure.get();
        if (t != null) throw new AssertionError("the game threw", t);
    }

    /** Stops the application; the preferences stay for a restart. */
    public void close() {
        app.exit();
        try {
            loop.join(10000);
        } catch (InterruptedException ignored) {
        }
    }

    /** The active state's HUD, or null before the first state. Call on the game's thread. */
    public static HUD hud() {
        GameState<?> state = GameStateManager.ins.getState();
        return state == null ? null : state.getHud();
    }

    /** The first actor below g of that type for which p holds, or null. */
    public static <T> T find(Group g, Class<T> type, Predicate<T> p) {
        for (Actor a : g.getChildren()) {
            if (type.isInstance(a) && p.test(type.cast(a))) return type.cast(a);
            T t = a instanceof Group ? find((Group) a, type, p) : null;
            if (t != null) return t;
        }
        return null;
    }

    /** The same on the active HUD's stage. */
    public static <T> T find(Class<T> type, Predicate<T> p) {
        return find(hud().getStage().getRoot(), type, p);
    }

    /** An image below g that draws the named region, or null. */
    public static Image image(Group g, String region) {
        TextureRegion r = GameAssets.getRegion(region);
        return find(g, Image.class, i -> i.getDrawable() instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) i.getDrawable()).getRegion() == r);
    }

    /** Whether the actor and every group it lies in are visible. */
    public static boolean shown(Actor a) {
        for (; a != null; a = a.getParent()) if (!a.isVisible()) return false;
        return true;
    }

    /** Removes every test player's preferences. */
    public static void deletePrefs() {
        deleteTree(new File(System.getProperty("user.home"), ".blackjack-test"));
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }

    private static GL20 glStandIn() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                            && ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
                        ((IntBuffer) args[2]).put(0, 1);
                    }
                    Class<?> type = method.getReturnType();
                    if (type == String.class) return "";
                    if (type == boolean.class) return false;
                    if (type == int.class) return name.startsWith("glCreate") ? 1 : 0;
                    if (type == float.class) return 0f;
                    return null;
                });
    }

    /** A portrait phone screen with a fixed step. */
    private static class ScreenGraphics extends MockGraphics {
        @Override public int getWidth() { return 720; }
        @Override public int getHeight() { return 1280; }
        @Override public int getBackBufferWidth() { return 720; }
        @Override public int getBackBufferHeight() { return 1280; }
        @Override public float getDeltaTime() { return 1 / 60f; }
    }
}
