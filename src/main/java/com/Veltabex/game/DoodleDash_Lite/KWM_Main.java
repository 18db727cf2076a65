/*
 * Runs the game session as a loop over three steps: main menu, a play run and the result screen.
 * The logo, sounds, map, menu, lite-version checker and saved record are each loaded once before
 * the loop starts. Each pass of the loop runs one blocking screen, and that screen's return code
 * picks the next step. When the loop ends, the record is saved and the media manager is released.
 * The Android touch and key callbacks only feed the shared C_Lib input object, which the menus and
 * the map read.
 */
package com.Veltabex.game.DoodleDash_Lite;

import android.view.KeyEvent;
import android.view.MotionEvent;

import oms.GameEngine.C_Lib;

public class KWM_Main {
	/**
	 * Static, so each constructor call replaces the instance that every KWM_Main shares.
	 */
	static C_Lib c_lib = null;
	KWM_Lite lite;
	KWM_Map map;

	public static KWM_Menu menuAll;

	public KWM_Main(C_Lib clib) {
		c_lib = clib;
	}

	/**
	 * Set to 0 when GameMain starts and again before each run.
	 */
	static int AppOnPauseFlag = 0;

	final int _GameStep_Menu = 0;
	final int _GameStep_Nor = 1;
	final int _GameStep_Result = 2;

	void GameMain() {
		boolean isExit = false;
		int step = _GameStep_Menu;

		AppOnPauseFlag = 0;

		// load LOGO
		c_lib.getGameCanvas().LoadText(R.drawable.scr_veltabex, 0, 0);
		c_lib.ViewOpen(32);

		c_lib.getGameCanvas().InitACT(0, R.raw.opeapp);
		// load sound
		K_Media.addSoundAll(K_Media.Sound_TBL);

		map = new KWM_Map();

		menuAll = new KWM_Menu(this);

		lite = new KWM_Lite();
		KWM_Result.LoadRecord();
		c_lib.ViewDark(32);

		do {
			switch (step) {
			case _GameStep_Menu:
				KWM_PUB.gameStopFlag = 0;
				K_Media.PlayMusic(K_Media.Music_TBL[4], true);
				// Return codes are 0 to start a run, 1 for more games, 2 to buy and 255 to exit.
				// Any other value leaves step at the menu, so the menu simply runs again.
				switch (menuAll.mainMenu()) {
				case 0:
					step = _GameStep_Nor;
					K_Media.mediaStop();
					break;
				case 1:
					K_Media.mediaStop();
					step = _GameStep_Menu;
					KWM_PUB.moreGame();
					break;
				case 2:
					K_Media.mediaStop();
					step = _GameStep_Menu;
					KWM_PUB.buyFullVersion();
					break;
				case 255:
					isExit = true;
					K_Media.mediaStop();
					break;
				}
				// Runs after every menu pass, whatever was chosen.
				map.initTraining();
				// Checked after every menu pass, so Back quits even when the menu chose to start
				// a run.
				if (c_lib.getInput().CHKUpKey(KeyEvent.KEYCODE_BACK)) {
					isExit = true;
				}
				break;
			case _GameStep_Nor:
				// lite version buy
				switch (lite.chkLiteWait()) {
				case 0:
					step = _GameStep_Menu;
					KWM_PUB.buyFullVersion();
					break;
				case 1:
					KWM_Result.litePlayTimes++;
					KWM_Result.SaveInf();
					break;
				case -1:
					step = _GameStep_Menu;
					break;
				}
				// The run starts only if the lite check left step at the play step.
				if (step == _GameStep_Nor) {
					isExit = false;
					AppOnPauseFlag = 0;
					KWM_Result.setPlayRun(0);
					KWM_Result.setPlayKill(0);
					map.init_Beg();
					try {
						int rtn = map.RunStage();

						// A run left through the pause menu counts toward the record here; one that
						// ends on the result screen leaves the record to the result screen.
						if (rtn != KWM_Map.Exit_GameOver && map.getDistanceTotal() >= KWM_Result.playRunTotal_Farthest) {
							KWM_Result
									.setPlayRun_Farthest(map.getDistanceTotal());
						}

						switch (rtn) {
						case KWM_Map.Exit_GameOver:
							isExit = false;
							step = _GameStep_Result;
							break;
						case KWM_Map.Exit_Quit:
							isExit = false;
							step = _GameStep_Menu;
							break;
						// Step stays at the play step, so the next pass repeats the lite check and
						// starts a fresh run.
						case KWM_Map.Exit_Reset:
							isExit = false;
							step = _GameStep_Nor;
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Stored even when RunStage threw, using whatever distance the map holds.
					KWM_Result.setPlayRun(map.getDistanceTotal());

					KWM_PUB.gameStopFlag = 0;
				}

				break;

			case _GameStep_Result:
				KWM_PUB.gameStopFlag = 0;
				K_Media.PlayMusic(K_Media.Music_TBL[5], true);
				// Return codes are 0 to replay, and -1 or 1 to go back to the menu.
				switch (menuAll.resultMenu()) {
				case -1:
					isExit = false;
					step = _GameStep_Menu;
					break;
				case 0:
					step = _GameStep_Nor;
					break;
				case 1:
					step = _GameStep_Menu;
					break;
				}

				K_Media.mediaStop();
				System.gc();
				break;
			}
		} while (!isExit);

		KWM_Result.SaveInf();
		KWM_Result.SaveInf();
		c_lib.getMediaManager().release();
	}

	public void freeResouce() {
		c_lib.getGameCanvas().FreeAllACT();
		c_lib.getGameCanvas().ViewDark(16);
	}

	/**
	 * Only down, up and move reach the input object. Every event is reported as consumed.
	 */
	public boolean onTouchEvent(MotionEvent evt, int X, int Y) {
		switch (evt.getAction()) {
		case MotionEvent.ACTION_DOWN:
			c_lib.getInput().SetTouchDown(X, Y);
			break;
		case MotionEvent.ACTION_UP:
			c_lib.getInput().SetTouchUp(X, Y);
			break;
		case MotionEvent.ACTION_MOVE:
			c_lib.getInput().SetTouchMove(X, Y);
			break;
		}
		return true;
	}

	/**
	 * Volume keys set the system volume, with 0 for up and 1 for down. The listed system keys
	 * return false so the platform handles them. Every other key goes to the input buffer.
	 */
	public boolean onKeyDown(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			c_lib.getMediaManager().SetSystemVolume(0);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			c_lib.getMediaManager().SetSystemVolume(1);
			return true;
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_CALL:
		case KeyEvent.KEYCODE_ENDCALL:
		case KeyEvent.KEYCODE_CAMERA:
			return false;
		default:
			c_lib.getInput().onKeyDown(keyCode);
			break;
		}
		return true;
	}

	/**
	 * Volume keys are not forwarded here either, so the input object never sees them.
	 */
	public boolean onKeyUp(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_CALL:
		case KeyEvent.KEYCODE_ENDCALL:
		case KeyEvent.KEYCODE_CAMERA:
			return false;
		default:
			c_lib.getInput().onKeyUp(keyCode);
			break;
		}
		return true;
	}
}
