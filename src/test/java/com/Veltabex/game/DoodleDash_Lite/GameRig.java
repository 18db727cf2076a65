/*
 * Gives the tests two ways in. launch runs the activity through create, start and resume, so the
 * game's own thread plays from the logo on; stage only creates it and sets up sprites, sounds, the
 * saved record and a fresh map by hand, so the test calls the map's frame methods itself. Both go
 * through the 11-byte save file, written by writeRecord before loading and read back with
 * readRecord. A launched game is watched from outside, by polling sound counts, started intents
 * and private fields, and running tells parkGameThread to pause it after the test.
 */
package com.Veltabex.game.DoodleDash_Lite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The shared helper: starts the game as Android does, touches it, and reads what it leaves. */
abstract class GameRig {
	static final String RECORD = "DoodleDash_Lite.ini";
	ActivityController<DoodleDash_Lite> app;
	boolean running;

	/**
	 * Byte 0 is always 0xFF; music and sound take one byte each, cut to their low eight bits;
	 * farthest and plays follow as four bytes each, lowest first, so 70000 gives 0x70, 0x11, 0x01,
	 * 0x00.
	 */
	static byte[] record(int music, int sound, int farthest, int plays) {
		byte[] d = { (byte) 0xFF, (byte) music, (byte) sound, 0, 0, 0, 0, 0, 0, 0, 0 };
		for (int i = 0; i < 4; i++) {
			d[3 + i] = (byte) (farthest >> (8 * i));
			d[7 + i] = (byte) (plays >> (8 * i));
		}
		return d;
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static void writeRecord(byte[] data) throws IOException {
		try (FileOutputStream out = context().openFileOutput(RECORD, Context.MODE_PRIVATE)) {
			out.write(data);
		}
	}

	static byte[] readRecord() {
		byte[] d = new byte[11];
		try (FileInputStream in = context().openFileInput(RECORD)) {
			// A single read into a zeroed array, so a shorter file leaves the rest 0. Failures
			// become unchecked so this can run inside waitFor's lambdas.
			in.read(d);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return d;
	}

	static int farthestIn(byte[] d) {
		// Masking keeps each byte's sign from spreading: unmasked, 0x80 would read as -128.
		return (d[3] & 0xFF) | (d[4] & 0xFF) << 8 | (d[5] & 0xFF) << 16 | (d[6] & 0xFF) << 24;
	}

	/** Created, started and resumed: the game thread runs from the logo on. */
	DoodleDash_Lite launch(byte[] record) throws IOException {
		if (record != null) writeRecord(record);
		app = Robolectric.buildActivity(DoodleDash_Lite.class).create().start().resume();
		running = true;
		return app.get();
	}

	/** Only created: the engine is in place, no game thread runs, and the test plays the frames. */
	KWM_Map stage(byte[] record) throws IOException {
		writeRecord(record);
		// One of the game's own sequences, so that the terrain, NPCs and boxes come the same each time.
		KWM_PUB.m_random.setSeed(1);
		app = Robolectric.buildActivity(DoodleDash_Lite.class).create();
		KWM_Main.c_lib.getGameCanvas().InitACT(0, R.raw.opeapp);
		K_Media.addSoundAll(K_Media.Sound_TBL);
		KWM_Result.LoadRecord();
		// Cleared because frame code such as doBullet returns at once while it is nonzero.
		KWM_PUB.gameStopFlag = 0;
		KWM_Map map = new KWM_Map();
		map.init_Beg();
		return map;
	}

	@After
	public void parkGameThread() {
		if (running) {
			app.pause();
			// lets the game thread finish its frame and park before the sandbox is reset
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		app.get().onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** A tap on the screen: down, held for a few frames, up, and a few frames' rest. */
	void tap(int x, int y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		Thread.sleep(120);
		touch(MotionEvent.ACTION_UP, x, y);
		Thread.sleep(120);
	}

	static void waitFor(String what, int seconds, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		// The condition is checked before the deadline, so one that is already true returns at
		// once.
		while (!done.getAsBoolean()) {
			assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/** Taps until the game answers, for screens that take touches only once they are ready. */
	void tapUntil(String what, int x, int y, int seconds, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!done.getAsBoolean()) {
			assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
			tap(x, y);
			Thread.sleep(200);
		}
	}

	static int plays(int resId) {
		// Reads the MediaManager's private pool and counts, through Robolectric's shadow, every
		// play of that resource so far; counts only grow, so tests wait for them to pass a number.
		SoundPool pool = get(KWM_Main.c_lib.getMediaManager(), "pool");
		return shadowOf(pool).getResourcePlaybacks(resId).size();
	}

	static Intent nextStarted() {
		// Each call takes the next started intent off Robolectric's queue, so a later call gives
		// only newer ones, or null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Reads a field of the game's own objects. */
	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) {
		try {
			// getDeclaredField looks only at the object's own class, so a field declared in a
			// superclass fails the test with an AssertionError.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
