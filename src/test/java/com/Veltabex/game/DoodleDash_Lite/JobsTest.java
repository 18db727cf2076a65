/*
 * Plays the game end to end. Tests that begin with menu run the real game thread and steer it with
 * taps at fixed screen points, then wait on what the game does outside: sound plays, started
 * intents, the saved record and a few fields read by reflection. Tests that begin with stage play
 * the frames themselves from a fixed seed, so positions, jumps and hits come the same on every
 * run. Every wait has a time limit that fails the test.
 */
package com.Veltabex.game.DoodleDash_Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import java.security.Permission;
import oms.GameEngine.MediaManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One test a job of shared/JOBS.md, through the game as it runs. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest extends GameRig {
	/**
	 * Music and sound on, no farthest run and no plays yet.
	 */
	static final byte[] NEW = record(1, 1, 0, 0);

	void menu(byte[] record) throws Exception {
		launch(record);
		// The title music is the sign that the menu has taken over from the logo; later waits
		// count it past 1 to see the menu come back.
		waitFor("the main menu's music", 30, () -> plays(R.raw.m_title) > 0);
	}

	void tapPlay() throws Exception {
		tap(205, 105);
		waitFor("the play button breaking", 10, () -> plays(R.raw.a_btn_break) > 0);
	}

	/** Starts a run from the menu; returns once the tutorial takes touches. */
	KWM_Man play() throws Exception {
		tapPlay();
		waitFor("a run's music", 30, () -> plays(R.raw.m_back3) > 0);
		// The man is read from the running map only after the run's music has started, so the map
		// exists.
		KWM_Man man = get(KWM_Main.menuAll.mainPtr.map, "manPtr");
		// autoPrFlag 1 on the jump button marks the tutorial asking for a jump, which is when
		// touches count.
		waitFor("the jump button blinking", 10, () -> man.getJumpButton().autoPrFlag == 1);
		return man;
	}

	void key(int code) {
		app.get().onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		app.get().onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	static boolean hasGap(KWM_Terrain t) {
		// 13 is the terrain ring's size, as RulesTest checks; a height of 0 or less is a gap.
		for (int i = 0; i < 13; i++)
			if (t.getHeight(i) <= 0) return true;
		return false;
	}

	@Test
	public void job01_launchLoadsTheGameAndOpensTheMenu() throws Exception {
		menu(null);
		assertEquals(48, KWM_Main.c_lib.getGameCanvas().GetSpriteYHitD(R.drawable.act_floor301));
		// Launching with no file writes one, whose first byte is the 0xFF that record also puts
		// there.
		assertEquals((byte) 0xFF, readRecord()[0]);
	}

	@Test
	public void job02_playBreaksTheButtonAndStartsARun() throws Exception {
		menu(NEW);
		play();
		// The play count's low byte goes from 0 to 1 when the run starts.
		assertEquals(1, readRecord()[7]);
	}

	Intent store(int x, int y) throws Exception {
		// An array lets the lambda keep the intent; nextStarted takes it off the queue, so it must
		// be kept the first time it shows.
		Intent[] started = new Intent[1];
		tap(x, y);
		waitFor("the store", 20, () -> (started[0] = nextStarted()) != null);
		// A second start of the title music means the game came back to the menu after the store.
		waitFor("the menu again", 20, () -> plays(R.raw.m_title) > 1);
		return started[0];
	}

	@Test
	public void job03_moreGamesOpensTheStoreSearch() throws Exception {
		menu(NEW);
		assertEquals("market://search?q=examplestudio", store(149, 123).getDataString());
	}

	@Test
	public void job04_fullVersionOpensTheStorePage() throws Exception {
		menu(NEW);
		assertEquals("market://details?id=com.example.game.DoodleDash", store(84, 148).getDataString());
	}

	@Test
	public void job05_soundAndMusicSwitchesAreSavedAndBackAtLaunch() throws Exception {
		menu(NEW);
		MediaManager media = KWM_Main.c_lib.getMediaManager();
		tap(60, 28);
		waitFor("sound off", 10, () -> !media.GetSoundStatus());
		tap(37, 101);
		waitFor("music off", 10, () -> !media.GetMediaStatus());
		// With sound and music off, the break sound and the run music never count, so the saved
		// play count is the sign that the run began.
		tap(205, 105);
		waitFor("the run start's save", 30, () -> readRecord()[7] == 1);
		assertEquals(0, plays(R.raw.a_btn_break));
		assertEquals(0, plays(R.raw.m_back3));
		byte[] saved = readRecord();
		assertEquals(0, saved[1]);
		assertEquals(0, saved[2]);
		app.pause();
		// A null record keeps the file just saved, so the new launch must read both switches from
		// it.
		launch(null);
		MediaManager again = KWM_Main.c_lib.getMediaManager();
		waitFor("the settings loaded", 20, () -> !again.GetSoundStatus() && !again.GetMediaStatus());
	}

	@Test
	public void job06_backInTheMenuSavesAndQuits() throws Exception {
		menu(NEW);
		MediaManager media = KWM_Main.c_lib.getMediaManager();
		tap(37, 101);
		waitFor("music off", 10, () -> !media.GetMediaStatus());
		int[] exit = { -1 };
		SecurityManager before = System.getSecurityManager();
		// Only System.exit is stopped: checkExit records the status and throws, so the test JVM
		// goes on, and every other permission passes. exit starts at -1, so 0 means an exit really
		// came.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("the test run goes on");
			}
		});
		try {
			key(KeyEvent.KEYCODE_BACK);
			waitFor("the game's exit", 20, () -> exit[0] == 0);
		} finally {
			System.setSecurityManager(before);
		}
		assertEquals(0, readRecord()[1]);
	}

	@Test
	public void job07_liteWaitOffersTheStoreThenLetsTheRunStart() throws Exception {
		// Five plays puts the lite wait in front of the run; RulesTest shows that 0, 4, 6 and 19
		// skip it.
		menu(record(1, 1, 0, 5));
		tapPlay();
		Intent[] started = new Intent[1];
		tapUntil("buy now", 242, 418, 40, () -> (started[0] = nextStarted()) != null);
		assertEquals("market://details?id=com.example.game.DoodleDash", started[0].getDataString());
		assertEquals(0, plays(R.raw.m_back3));
		// After the store the run has still not started; maybe later lets it start and saves the
		// count as 6.
		tapUntil("maybe later", 189, 426, 30, () -> plays(R.raw.m_back3) > 0);
		waitFor("the play count saved", 10, () -> readRecord()[7] == 6);
	}

	@Test
	public void job08_tutorialHoldsFlatGroundUntilJumpAndFireArePressed() throws Exception {
		menu(NEW);
		KWM_Man man = play();
		KWM_Map map = KWM_Main.menuAll.mainPtr.map;
		// A jump tap alone keeps the ground flat and moves the tutorial on to the fire button;
		// only the fire tap lets gaps come.
		tap(80, 100);
		Thread.sleep(1500);
		assertFalse(hasGap(map.getTerrain()));
		assertEquals(1, man.getFireButton().autoPrFlag);
		tap(80, 380);
		waitFor("gaps in the ground", 20, () -> hasGap(map.getTerrain()));
	}

	@Test
	public void job09_runningScrollsFasterCountsAndPassesTheRecord() throws Exception {
		// gameUplevel sets the distance to 1000, as job14 checks, so the saved 1001 is passed
		// within the 50 frames.
		KWM_Map map = stage(record(1, 1, 1001, 0));
		map.gameUplevel();
		KWM_Npc[] npcs = get(map, "npcPtr");
		KWM_HighestScore highest = get(map, "highestScore");
		int inc = map.getIncX();
		boolean walked = false;
		for (int f = 0; f < 50; f++) {
			map.normalRun();
			// By frame 10 the scroll step has grown past where the level started it.
			if (f == 10) assertTrue(map.getIncX() > inc);
			for (int i = 0; i < 4; i++)
				walked |= npcs[i].getNpcFlag() == KWM_Npc.NpcFlag_Normal;
		}
		assertTrue(walked);
		assertTrue(map.getDistanceTotal() > 1000);
		assertEquals(1, highest.getFlag());
	}

	/** Plays tutorial frames; returns the man's highest point (smallest y) over them. */
	int frames(KWM_Map map, KWM_Man man, int n) {
		// 999 is below any point the man reaches, since a smaller y is higher.
		int top = 999;
		for (int f = 0; f < n; f++) {
			map.gameBegTraining();
			top = Math.min(top, man.getY_Int());
		}
		return top;
	}

	@Test
	public void job10_holdingJumpJumpsHigherAndLandingSounds() throws Exception {
		KWM_Map map = stage(NEW);
		KWM_Man man = get(map, "manPtr");
		frames(map, man, 30);
		int landings = plays(R.raw.a_man_landing);
		// One frame of holding against nine: the longer hold must reach a smaller y.
		touch(MotionEvent.ACTION_DOWN, 80, 100);
		frames(map, man, 1);
		touch(MotionEvent.ACTION_UP, 80, 100);
		int shortJump = frames(map, man, 60);
		touch(MotionEvent.ACTION_DOWN, 80, 100);
		frames(map, man, 9);
		touch(MotionEvent.ACTION_UP, 80, 100);
		int longJump = frames(map, man, 60);
		assertTrue(longJump < shortJump);
		// Each of the two jumps ends in one landing sound.
		assertEquals(landings + 2, plays(R.raw.a_man_landing));
		// Over the first gap the ground drops by more than 50: that landing is hard.
		for (int f = 0, held = -1; f < 200 && plays(R.raw.a_welter) == 0; f++) {
			// On the ground means y at the surface, 320 less the cell height, within one pixel.
			boolean onGround = man.getY_Int() >= 320 - map.getHeight(man.getX_FP()) - 1;
			// Jumps when the point 45 ahead is over a gap and holds for 9 frames, until a
			// hard-landing sound plays.
			if (held < 0 && onGround && map.getHeight(KWM_PUB.ToFPINT(man.getX_Int() + 45)) == 0) {
				touch(MotionEvent.ACTION_DOWN, 80, 100);
				held = 0;
			} else if (held >= 0 && ++held == 9) {
				touch(MotionEvent.ACTION_UP, 80, 100);
				held = -1;
			}
			map.normalRun();
		}
		assertTrue(plays(R.raw.a_welter) > 0);
	}

	@Test
	public void job11_fireShootsAndABulletKillsAnNpc() throws Exception {
		KWM_Map map = stage(NEW);
		KWM_Result.setPlayKill(0);
		for (int f = 0; f < 200 && KWM_Result.playKillTotal == 0; f++) {
			// A press every four frames, released two frames later, so each press is a fresh one.
			if (f % 4 == 0) touch(MotionEvent.ACTION_DOWN, 80, 380);
			if (f % 4 == 2) touch(MotionEvent.ACTION_UP, 80, 380);
			map.normalRun();
		}
		assertTrue(plays(R.raw.a_fire_nor) > 0);
		assertEquals(1, KWM_Result.playKillTotal);
		assertTrue(plays(R.raw.a_npc1dead) > 0);
	}

	@Test
	public void job12_boxesGiveTheSpreadGunAndAHeart() throws Exception {
		KWM_Map map = stage(NEW);
		KWM_Man man = get(map, "manPtr");
		// A box 200 ahead of the view's left edge, which the man runs into.
		map.getBox().init(map.getMapBegX_Int() + 200, 0);
		for (int f = 0; f < 60 && man.getGun() == 0; f++)
			map.normalRun();
		assertEquals(1, man.getGun());
		assertTrue(plays(R.raw.a_get_gun) > 0);
		touch(MotionEvent.ACTION_DOWN, 80, 380);
		map.normalRun();
		int live = 0;
		// actF is 0 or 1 per slot, so the sum counts live bullets: three from one spread shot.
		for (int f : man.getBullet().actF)
			live += f;
		assertEquals(3, live);
		assertTrue(plays(R.raw.a_fire_spread) > 0);
		touch(MotionEvent.ACTION_UP, 80, 380);
		KWM_LifeBox lifeBox = map.getLifeBox();
		lifeBox.init(map.getMapBegX_Int() + 300, 0, 1);
		// The life box floats: the man jumps for it when it is 60 ahead.
		for (int f = 0, held = -1; f < 60 && man.getLife() == 3; f++) {
			int ahead = KWM_PUB.getFP_Int((Integer) get(lifeBox, "xFP")) - man.getX_Int();
			// held is not reset after the release, so the man jumps only once.
			if (held == -1 && ahead <= 60) {
				touch(MotionEvent.ACTION_DOWN, 80, 100);
				held = 0;
			} else if (held >= 0 && ++held == 8) {
				touch(MotionEvent.ACTION_UP, 80, 100);
			}
			map.normalRun();
		}
		assertEquals(4, man.getLife());
		assertTrue(plays(R.raw.a_get_heart) > 0);
	}

	@Test
	public void job13_hurtsCostHeartsUntilTheManDies() throws Exception {
		KWM_Map map = stage(NEW);
		KWM_Man man = get(map, "manPtr");
		frames(map, man, 30);
		for (int life = 2; life >= 0; life--) {
			// The second touch comes while the man blinks and costs nothing, so each round takes
			// exactly one heart, from 3 down to 0; 40 frames let the blinking end.
			man.chkTouchNPC(man.getX_Int() + 5, man.getY_Int() - 20, 8, 8);
			man.chkTouchNPC(man.getX_Int() + 5, man.getY_Int() - 20, 8, 8);
			assertEquals(life, man.getLife());
			frames(map, man, 40);
		}
		assertTrue(plays(R.raw.a_man_hurt) > 0);
		assertTrue(plays(R.raw.a_deadhl) > 0);
		// Death follows the last heart only after some frames.
		for (int f = 0; f < 300 && man.isDead() == 0; f++)
			frames(map, man, 1);
		assertEquals(KWM_Man.Dead_HealLess, man.isDead());
	}

	@Test
	public void job14_levelClearOpensTheNextFasterStage() throws Exception {
		KWM_Map map = stage(NEW);
		map.gameUplevel();
		assertEquals(1000, map.getDistanceTotal());
		assertEquals(KWM_Map.Level_pullXMin + KWM_Map.Level_pullXAdd, map.getIncX());
	}

	@Test
	public void job15_pauseMenuResumesRestartsAndQuits() throws Exception {
		menu(NEW);
		play();
		tap(240, 30);
		// The pause button sets gameStopFlag to 1 and resume clears it; pausing and resuming the
		// app leaves the run paused.
		waitFor("paused by the button", 10, () -> KWM_PUB.gameStopFlag == 1);
		tap(254, 234);
		waitFor("resumed", 10, () -> KWM_PUB.gameStopFlag == 0);
		app.pause();
		app.resume();
		waitFor("paused with the app", 10, () -> KWM_PUB.gameStopFlag == 1);
		MediaManager media = KWM_Main.c_lib.getMediaManager();
		// The pause menu's own sound switch, then restart, which plays the run music a second
		// time.
		tap(47, 193);
		waitFor("sound off", 10, () -> !media.GetSoundStatus());
		tap(188, 235);
		waitFor("a new run", 30, () -> plays(R.raw.m_back3) > 1);
		// The doors opening take keys too: Back is pressed until the run takes it.
		for (int i = 0; i < 30 && KWM_PUB.gameStopFlag == 0; i++) {
			key(KeyEvent.KEYCODE_BACK);
			Thread.sleep(300);
		}
		assertEquals(1, KWM_PUB.gameStopFlag);
		key(KeyEvent.KEYCODE_BACK);
		waitFor("the main menu", 30, () -> plays(R.raw.m_title) > 1);
	}

	@Test
	public void job16_resultScreenShowsTheNewRecordAndRetries() throws Exception {
		menu(NEW);
		play();
		// After the jump and fire taps nothing touches the game, so the run has to end by itself.
		tap(80, 100);
		tap(80, 380);
		waitFor("the result screen", 90, () -> plays(R.raw.m_result) > 0);
		waitFor("the new-record note", 30, () -> plays(R.raw.a_resnew) > 0);
		assertTrue(plays(R.raw.a_resstar) > 0);
		// With a farthest of 0 any run is a new record, and the saved farthest must equal this
		// run.
		waitFor("the record saved", 10, () -> farthestIn(readRecord()) == KWM_Result.playRunTotal);
		assertTrue(KWM_Result.playRunTotal > 0);
		tapUntil("retry", 80, 412, 30, () -> plays(R.raw.m_back3) > 1);
	}

	@Test
	public void job17_theRecordIsLoadedAndClamped() throws Exception {
		// 123456 and 20000 are over the limits and come back as 99999 and 10000; a sound byte of 0
		// turns sound off.
		menu(record(1, 0, 123456, 20000));
		assertFalse(KWM_Main.c_lib.getMediaManager().GetSoundStatus());
		assertEquals(99999, KWM_Result.playRunTotal_Farthest);
		assertEquals(10000, KWM_Result.litePlayTimes);
	}

	@Test
	public void job18_volumeKeysChangeTheMusicAndSystemKeysGoToTheSystem() throws Exception {
		// Only created, so no game thread reads the keys, and the events passed can be null.
		app = Robolectric.buildActivity(DoodleDash_Lite.class).create();
		DoodleDash_Lite game = app.get();
		AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Volume keys are taken and move the music stream one step; the system keys below return
		// false, so Android handles them.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null));
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		for (int code : new int[] { KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_CALL,
				KeyEvent.KEYCODE_ENDCALL, KeyEvent.KEYCODE_CAMERA }) {
			assertFalse(game.onKeyDown(code, null));
			assertFalse(game.onKeyUp(code, null));
		}
		assertTrue(game.onKeyUp(KeyEvent.KEYCODE_BACK, null));
		// Back is taken on key up and queued in the engine's input; ReadKeyBoard makes it visible
		// to CHKUpKey.
		KWM_Main.c_lib.getInput().ReadKeyBoard();
		assertTrue(KWM_Main.c_lib.getInput().CHKUpKey(KeyEvent.KEYCODE_BACK));
	}
}
