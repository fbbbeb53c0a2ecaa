/*
 * Static helpers for preferences stored under "Save", random numbers, a smoothstep blend, a
 * platform check and a three-step actor scale pulse. The constructor must run before any helper
 * that uses preferences or random, since it creates both and stores itself as instance.
 */
package CalmeVo;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.Random;

public class GameUtils extends TextureUtils {
	public static GameUtils instance;
	// Preferences
	private static Preferences preferences;
	// Random
	private Random random;

	public GameUtils() {
		instance = this;
		random = new Random();
		preferences = Gdx.app.getPreferences("Save");
	}
	
	public static float clamp01(float value) {
		if (value < 0.0f) return 0.0f;
		if (value > 1.0f) return 1.0f;
		return value;
	}

	public static boolean getBoolean(String prefKey, boolean defVal) {
		return preferences.getBoolean(prefKey, defVal);
	}
	
	public static float getFloat(String prefKey, float defVal) {
		return preferences.getFloat(prefKey, defVal);
	}
	
	/**
	 * If reading the key throws, the default is written and flushed, so the second read returns
	 * it.
	 */
	public static int getInt(String prefKey, int defVal) {
		try {
			preferences.getInteger(prefKey, defVal);
		} catch (Exception e) {
			preferences.putInteger(prefKey, defVal);
			preferences.flush();
		}
		return preferences.getInteger(prefKey, defVal);
	}
	
	public static long getLong(String prefKey, long defVal) {
		return preferences.getLong(prefKey, defVal);
	}
	
	public static String getString(String prefKey, String defVal) {
		return preferences.getString(prefKey, defVal);
	}
	
	/**
	 * The result lies in [min, max) because nextFloat is in [0, 1); for example, 2 and 4 with a
	 * draw of 0.5 gives 3.
	 */
	public static float randomFloat(float min, float max) {
		return min + instance.random.nextFloat() * (max - min);
	}
	
	/**
	 * Both bounds are inclusive: for 1 and 3, nextInt(3) yields 0 to 2, giving 1 to 3. Max must be
	 * at least min or nextInt rejects the bound.
	 */
	public static int randomInt(int min, int max) {
		return min + instance.random.nextInt(max - min + 1);
	}

	public static void pulseActor(Actor actor, float scale, float defScale, float duration) {
		pulseActor(actor, scale, defScale, duration, null);
	}

	/**
	 * First dips to scale minus 0.1 over 0.05 seconds. PulseAction then rises to scale plus 0.1,
	 * and ScaleBackAction settles at defScale over duration before the callback runs. Every other
	 * action on the actor is cancelled.
	 */
	public static void pulseActor(Actor actor, float scale, float defScale, float duration, Runnable callback) {
		if (actor != null) {
			actor.clearActions();
		}
		float value = scale - 0.1f;
		PulseAction pulseAction = new PulseAction(actor, scale, defScale, duration, callback);
		ActionUtils.scaleToThen(actor, value, value, 0.05f, Interpolation.linear, pulseAction);
	}
	
	/**
	 * Each put flushes right away, so every write reaches storage on its own.
	 */
	public static void putBoolean(String prefKey, boolean value) {
		preferences.putBoolean(prefKey, value);
		preferences.flush();
	}
	
	public static void putFloat(String prefKey, float value) {
		preferences.putFloat(prefKey, value);
		preferences.flush();
	}
	
	public static void putInt(String prefKey, int value) {
		preferences.putInteger(prefKey, value);
		preferences.flush();
	}
	
	public static void putLong(String prefKey, long value) {
		preferences.putLong(prefKey, value);
		preferences.flush();
	}
	
	public static void putString(String prefKey, String value) {
		preferences.putString(prefKey, value);
		preferences.flush();
	}
	
	public static float smoothLerp(float start, float end, float factor) {
		float step = clamp01(factor);
		// Smoothstep curve 3t² − 2t³: a factor of 0.25 gives 0.15625, so blending 0 to 10 returns
		// 1.5625, while 0.5 returns 5.
		float curve = -2.0f * step * step * step + 3.0f * step * step;
		return end * curve + start * (1.0f - curve);
	}
	
	public static boolean isDesktop() {
		return Gdx.app.getType() == Application.ApplicationType.Desktop;
	}

	public static void logEvent(String eventName) {
	}

	public interface Callback<T> {void Run(T value);}
}
