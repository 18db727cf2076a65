/*
 * Runs the game's main, pause and result menus on the shared c_lib canvas, input and media
 * objects. mainMenu and resultMenu each own a frame loop: read touch and keys, clear the sprite
 * list, queue sprites through KWM_PUB.WriteACT, then end the frame with WaitBLK. pauseMenu instead
 * handles one frame per call from the caller's loop and keeps its choice in instance fields, so
 * pauseMenuInit must run before it. A pressed button is handed to setBtnChip to scatter fragment
 * sprites, and the choice is reported only once all of them are over.
 */
package com.Veltabex.game.DoodleDash_Lite;

import static com.Veltabex.game.DoodleDash_Lite.KWM_Main.c_lib;

import android.view.KeyEvent;

public class KWM_Menu {
	static final int res_RunNumACT[] = { R.drawable.act_resmenu06, R.drawable.act_resmenu07, R.drawable.act_resmenu08,
			R.drawable.act_resmenu09, R.drawable.act_resmenu0a, R.drawable.act_resmenu0b, R.drawable.act_resmenu0c,
			R.drawable.act_resmenu0d, R.drawable.act_resmenu0e, R.drawable.act_resmenu0f };
	static final int res_KillNumACT[] = { R.drawable.act_resmenu11, R.drawable.act_resmenu12, R.drawable.act_resmenu13,
			R.drawable.act_resmenu14, R.drawable.act_resmenu15, R.drawable.act_resmenu17, R.drawable.act_resmenu18,
			R.drawable.act_resmenu19, R.drawable.act_resmenu1a, R.drawable.act_resmenu1b };
	static final int res_NewNoteOpenACT[] = { R.drawable.act_resmenu_new06, R.drawable.act_resmenu_new05,
			R.drawable.act_resmenu_new04, R.drawable.act_resmenu_new00, R.drawable.act_resmenu_new01,
			R.drawable.act_resmenu_new02, R.drawable.act_resmenu_new03 };
	static final int res_NewNoteCharACT[] = { R.drawable.act_resmenu_new07, R.drawable.act_resmenu_new08,
			R.drawable.act_resmenu_new09, R.drawable.act_resmenu_new08 };
	static final int res_StarAppearACT[] = { R.drawable.act_resmenu_new0a, R.drawable.act_resmenu_new0b,
			R.drawable.act_resmenu_new0c, R.drawable.act_resmenu_new0d };
	/* ---menu--- */
	KWM_Main mainPtr;

	KWM_Menu(KWM_Main Ptr) {
		mainPtr = Ptr;
	}

	/**
	 * Flips the sound-effect setting to the opposite of what the media manager currently reports.
	 */
	void setSoundStatus() {
		boolean sndFlag = c_lib.getMediaManager().GetSoundStatus();
		if (sndFlag == false)
			c_lib.getMediaManager().SetSoundEnable(true);
		else
			c_lib.getMediaManager().SetSoundEnable(false);
	}
	/**
	 * Flips the music setting; when turning it off, playback is stopped first through
	 * K_Media.mediaStop before the flag is cleared.
	 */
	void setMusicStatus() {
		boolean mediaFlag = c_lib.getMediaManager().GetMediaStatus();
		if (mediaFlag == false)
			c_lib.getMediaManager().SetMediaEnable(true);
		else {
			K_Media.mediaStop();
			c_lib.getMediaManager().SetMediaEnable(false);
		}
	}

	/* ---buttonSet--- */
	void setBtnChip(KWM_Chip chipPtr, int x, int y, int chipAct[], int chipNum, int MaxT, int depth) {
		// Spawns chipNum fragment sprites at x,y, fragment o showing frame chipAct[o], then plays
		// the break sound once; every caller passes the array length minus one, so the last frame
		// of each chip array is not spawned.
		int xSP, ySP, yASP;
		// Every fragment gets the same fixed-point yASP of 1.5.
		yASP = KWM_PUB.ToFPINT(1.5f);
		for (int o = 0; o < chipNum; o++) {
			// Horizontal speed is a fixed-point random value below 8 plus 2, so it is never under
			// 2.
			xSP = KWM_PUB.Random(KWM_PUB.ToFPINT(8)) + KWM_PUB.ToFPINT(2);
			// The first half (chipNum >> 1) is sent left; with 6 chips, fragments 0 to 2 go left
			// and 3 to 5 go right, while with 5 chips only 0 and 1 go left.
			if (o < (chipNum >> 1))
				xSP = -xSP;
			// Vertical speed is zero or negative, a random fixed-point value below 15.
			ySP = -(KWM_PUB.Random(KWM_PUB.ToFPINT(15)));
			chipPtr.addElement(x, y, new int[] { chipAct[o] }, MaxT, 0, depth, 0, xSP, ySP, yASP);
		}
		K_Media.soundPlay(R.raw.a_btn_break, 0);
	}

	/**
	 * Returns the chosen button (0 play, 1 more games, 2 full version) once its break-apart chips
	 * finish, or 0xff when Back is released.
	 */
	int mainMenu() {
		int fullVersionAct = R.drawable.act_lite_btn00;
		// Offsets shift each button's sprite from its nominal position; play draws at 111-12,
		// 120-12 = 99,108.
		int playOX = -12, playOY = -12, moreGameOX = -17, moreGameOY = -25, fullVersionOX = 0, fullVersionOY = -4;
		int playX = 111, playY = 120,// play
				moreGameX = 138, moreGameY = 194,// moreGame
				soundX = 26, soundY = 259,// sound
				midX = 97, midY = 284;// musicKey
		// Index 0 is sound effects and index 1 is music; 1 means on. Both are refreshed from the
		// media manager before the loop.
		int soundFlag[] = { 1, 1 };
		int actRanNum[] = { R.drawable.act_mainmenu00, R.drawable.act_mainmenu01, R.drawable.act_mainmenu02,
				R.drawable.act_mainmenu03, R.drawable.act_mainmenu04, R.drawable.act_mainmenu05,
				R.drawable.act_mainmenu06, R.drawable.act_mainmenu07, R.drawable.act_mainmenu08,
				R.drawable.act_mainmenu09 };
		int actRanNumT = 0, actRanNumN = 0;
		int actNor[] = { R.drawable.act_mainmenu0b, R.drawable.act_mainmenu0c, fullVersionAct,
				R.drawable.act_mainmenu0d, R.drawable.act_mainmenu10 };
		// actX and actY line up with actNor: entries 0 to 2 are the choosable buttons and 3 to 4
		// the sound and music icons.
		int actX[] = { playX + playOX, moreGameX + moreGameOX, fullVersionOX + 150, soundX, midX };
		int actY[] = { playY + playOY, moreGameY + moreGameOY, fullVersionOY + 235, soundY, midY };
		int chip_Play_ACT[] = { R.drawable.act_mainmenu12, R.drawable.act_mainmenu13, R.drawable.act_mainmenu14,
				R.drawable.act_mainmenu15, R.drawable.act_mainmenu16, R.drawable.act_mainmenu17,
				R.drawable.act_mainmenu18 };
		int chip_MoreGame_ACT[] = { R.drawable.act_mainmenu19, R.drawable.act_mainmenu1a, R.drawable.act_mainmenu1b,
				R.drawable.act_mainmenu1c, R.drawable.act_mainmenu1d, R.drawable.act_mainmenu1e };
		// The full-version button reuses the more-games fragments.
		int chipActPtr[][] = { chip_Play_ACT, chip_MoreGame_ACT, chip_MoreGame_ACT };
		int soundClosed_ACT[] = { R.drawable.act_mainmenu0e, R.drawable.act_mainmenu11 };
		// Rows follow the same order as actNor; each holds four values passed to chkTouch after
		// the button offsets are applied.
		int touchRect[][] = { { playOX + 57, playOY + 99, 120, 56 },// Play
				{ moreGameOX + 64, moreGameOY + 176, 152, 40 },// moregame
				{ fullVersionOX + 80, fullVersionOY + 216, 136, 48 },// fullVersion
				{ 8, 240, 40, 40 },// Sound
				{ 81, 267, 40, 32 } };// Music

		// step 0 accepts a button touch and step 1 waits for its chips; sel stays -1 until a
		// button is chosen.
		int step = 0, sel = -1;
		soundFlag[1] = (c_lib.getMediaManager().GetMediaStatus() == true) ? 1 : 0;
		soundFlag[0] = (c_lib.getMediaManager().GetSoundStatus() == true) ? 1 : 0;
		KWM_Chip chipPtr = new KWM_Chip(null, 7);
		chipPtr.clrAll();
		c_lib.getGameCanvas().LoadText(R.drawable.scr_menu_main, 0, 0);
		c_lib.ViewOpen(32);
		while (true) {
			c_lib.getInput().ReadTouch();
			c_lib.getInput().ReadKeyBoard();
			c_lib.getGameCanvas().ClearACT();
			int touchX, touchY;
			if (c_lib.getInput().CHKTouchDown()) {
				touchX = c_lib.getInput().GetTouchDownY();
				// Rotates the raw touch point a quarter turn into drawing coordinates, with touchX
				// taken from the raw Y and touchY measured back from scrYMax.
				touchY = KWM_PUB.scrYMax - c_lib.getInput().GetTouchDownX();
			} else {
				// With no touch the point is -1,-1, left of and above every rectangle origin used
				// here.
				touchX = touchY = -1;
			}
			for (int t = 0; t < 3; t++) {
				// The chosen button's normal sprite is skipped so only its fragments are seen.
				if (sel != t)
					KWM_PUB.WriteACT(actNor[t], actX[t], actY[t], 4);
				// Only step 0 takes a choice, so once one button is hit further touches on the
				// three buttons are ignored.
				if (step == 0
						&& KWM_PUB.chkTouch(touchRect[t][0], touchRect[t][1], touchRect[t][2], touchRect[t][3], touchX,
								touchY, 0, 0) == 1) {
					sel = t;
					step = 1;
					setBtnChip(chipPtr, actX[t], actY[t], chipActPtr[t], chipActPtr[t].length - 1, 19, 7);
				}
			}
			chipPtr.doAndShow();
			// The sound and music icons keep responding during step 1 as well.
			for (int t = 0; t < 2; t++) {
				if (soundFlag[t] == 1)
					KWM_PUB.WriteACT(actNor[t + 3], actX[t + 3], actY[t + 3], 4);
				else
					KWM_PUB.WriteACT(soundClosed_ACT[t], actX[t + 3], actY[t + 3], 4);
				if (KWM_PUB.chkTouch(touchRect[t + 3][0], touchRect[t + 3][1], touchRect[t + 3][2],
						touchRect[t + 3][3], touchX, touchY, 0, 0) == 1) {
					K_Media.soundPlay(R.raw.a_soundbtn, 0);
					// Keeps the local icon state in step with the toggle made in setSoundStatus or
					// setMusicStatus.
					soundFlag[t] = (soundFlag[t] + 1) % 2;
					if (t == 0) {
						setSoundStatus();
					} else {
						setMusicStatus();

						// After either music toggle, track 4 of Music_TBL is started looping.
						K_Media.PlayMusic(K_Media.Music_TBL[4], true);
					}
				}
			}
			// Blinks the best-distance display: each value of actRanNumN lasts 11 frames
			// (actRanNumT runs 0 to 10), and the number is drawn only while it is 0.
			actRanNumT++;
			if (actRanNumT > 10) {
				actRanNumT = 0;
				actRanNumN++;
			}
			if (actRanNumN > 1)
				actRanNumN = 0;
			if (actRanNumN == 0) {
				KWM_PUB.WriteACT(R.drawable.act_mainmenu0f, 190, 303, 4);
				KWM_PUB.showNum(actRanNum, KWM_Result.playRunTotal_Farthest, 321, 299, 16, 5, 4, 0);
				KWM_PUB.WriteACT(R.drawable.act_mainmenu0a, 341, 301, 4);
			}
			c_lib.WaitBLK();
			// The Back exit leaves without the ViewDark fade used below.
			if (c_lib.getInput().CHKUpKey(KeyEvent.KEYCODE_BACK)) {
				sel = 0xff;
				break;
			}
			// Leaving after a choice waits until every fragment is over, then fades out over 32.
			if (step == 1 && chipPtr.isAllOver() == 1) {
				c_lib.ViewDark(32);
				break;
			}
		}
		return sel;
	}

	/**
	 * Pause-menu state; chipPtr stays null outside a pauseMenuInit / pauseMenuRelease pair.
	 */
	KWM_Chip chipPtr = null;
	/**
	 * -1 while no pause button is chosen, otherwise the chosen index 0 to 2.
	 */
	int pauseFlag;
	final int pauseSoundACT[][] = { { R.drawable.act_mainmenu0d, R.drawable.act_mainmenu0e },
			{ R.drawable.act_mainmenu10, R.drawable.act_mainmenu11 } };
	final int pauseSound_ActX[] = { 178 + 16, 255 + 16 };
	final int pauseSound_ActY[] = { 266 + 2, 274 + 2 };
	final int pausetouchRect_Sound[][]={
			{173,253,40,40},{249,257,40,40}};
	
	final int pauseBtnACT[] = { R.drawable.act_pausemenu13, R.drawable.act_pausemenu14, R.drawable.act_pausemenu15 };
	int pauseBtnChipAct[][] = {
			{ R.drawable.act_pausemenu00, R.drawable.act_pausemenu01, R.drawable.act_pausemenu02,
					R.drawable.act_pausemenu03, R.drawable.act_pausemenu04, R.drawable.act_pausemenu05 },
			{ R.drawable.act_pausemenu06, R.drawable.act_pausemenu07, R.drawable.act_pausemenu08,
					R.drawable.act_pausemenu09, R.drawable.act_pausemenu0a, R.drawable.act_pausemenu0b,
					R.drawable.act_pausemenu0c },
			{ R.drawable.act_pausemenu0d, R.drawable.act_pausemenu0e, R.drawable.act_pausemenu0f,
					R.drawable.act_pausemenu10, R.drawable.act_pausemenu11, R.drawable.act_pausemenu12 } };
	final int pauseBtn_ActX[] = { 158 + 76, 158 + 76, 158 + 76 };
	final int pauseBtn_ActY[] = { 38 + 42, 103 + 42, 170 + 42 };
	final int pauseBtnTouchRect[][] = { { 174, 42, 120, 49 }, { 175, 108, 120, 49 }, { 154, 176, 160, 44 } };
	/**
	 * Must be called before pauseMenu, which calls chipPtr.doAndShow each frame.
	 */
	void pauseMenuInit() {
		chipPtr = new KWM_Chip(null, 7);
		chipPtr.clrAll();
		pauseFlag = -1;
	}

	void pauseMenuRelease() {
		chipPtr = null;
		pauseFlag = -1;
	}

	/**
	 * Handles one pause-menu frame without reading input itself, so the caller must read touch
	 * first; returns -1 until a chosen button's fragments are all over, then the button index on
	 * each later call until the menu is reset.
	 */
	int pauseMenu() {
		int touchX, touchY;
		if (c_lib.getInput().CHKTouchDown()) {
			touchX = c_lib.getInput().GetTouchDownY();
			touchY = KWM_PUB.scrYMax - c_lib.getInput().GetTouchDownX();
		} else {
			touchX = touchY = -1;
		}
		for (int t = 0; t < 3; t++) {
			if (pauseFlag != t)
				KWM_PUB.WriteACT(pauseBtnACT[t], pauseBtn_ActX[t], pauseBtn_ActY[t], 7);
			// The pauseFlag < 0 test lets only the first button hit count.
			if (pauseFlag<0&&KWM_PUB.chkTouch(pauseBtnTouchRect[t][0], pauseBtnTouchRect[t][1], pauseBtnTouchRect[t][2],
					pauseBtnTouchRect[t][3], touchX, touchY, 0, 0) == 1) {
				pauseFlag = t;
				setBtnChip(chipPtr, pauseBtn_ActX[t], pauseBtn_ActY[t], pauseBtnChipAct[t], pauseBtnChipAct[t].length - 1, 10, 7);
			}

		}
		// Unlike mainMenu, icon state is read live from the media manager each frame, so it cannot
		// drift from the real setting.
		for (int t = 0; t < 2; t++) {
			boolean soundF;
			if (t == 0)
				soundF = c_lib.getMediaManager().GetSoundStatus();
			else
				soundF = c_lib.getMediaManager().GetMediaStatus();
			if (soundF==true)
				KWM_PUB.WriteACT(pauseSoundACT[t][0], pauseSound_ActX[t], pauseSound_ActY[t], 7);
			else
				KWM_PUB.WriteACT(pauseSoundACT[t][1], pauseSound_ActX[t], pauseSound_ActY[t], 7);
			if (KWM_PUB.chkTouch(pausetouchRect_Sound[t][0],
					pausetouchRect_Sound[t][1],
					pausetouchRect_Sound[t][2],
					pausetouchRect_Sound[t][3], touchX, touchY, 0, 0) == 1) {
				K_Media.soundPlay(R.raw.a_soundbtn, 0);
				if (t == 0) {
					setSoundStatus();
				} else {
					setMusicStatus();
	
					// When music has just been switched on, the map's mid track is restarted
					// through mainPtr.map.replayStyleMid.
					if(c_lib.getMediaManager().GetMediaStatus()==true){
						mainPtr.map.replayStyleMid();
					}
				}
			}
			
		}
		// gameStopFlag is 0 only while the fragments update and draw, and is left at 1 on return
		// whatever it held before.
		KWM_PUB.gameStopFlag=0;
		chipPtr.doAndShow();
		KWM_PUB.gameStopFlag=1;
		if(pauseFlag>=0&&chipPtr.isAllOver()==1)return pauseFlag;
		return -1;
	}

	/**
	 * Covers the screen with a 16 by 11 grid of 32-pixel tiles starting at -16,-16, so the last
	 * tile sits at 464,304.
	 */
	void pauseCloudAct(int depth) {
		int x = -16;
		for (int p = 0; p < 16; p++) {
			int y = -16;
			for (int q = 0; q < 11; q++) {
				KWM_PUB.WriteACT(R.drawable.act_pause00, x, y, depth);
				y += 32;
			}
			x += 32;
		}
	}

	/* ---resultMenu--- */
	final int res_BtnACT[] = { R.drawable.act_resmenu1c, R.drawable.act_resmenu1d };
	int res_BtnChipAct[][] = { { R.drawable.act_resmenu1e, R.drawable.act_resmenu1f, R.drawable.act_resmenu20,
			R.drawable.act_resmenu21, R.drawable.act_resmenu22, R.drawable.act_resmenu23 },
			{ R.drawable.act_resmenu26, R.drawable.act_resmenu27, R.drawable.act_resmenu28, R.drawable.act_resmenu29,
					R.drawable.act_resmenu2a, R.drawable.act_resmenu2b, R.drawable.act_resmenu2c } };
	/**
	 * Button sprite positions: 418,236 and 416,298.
	 */
	final int res_Btn_ActX[] = { 236 + 182, 234 + 182 };
	final int res_Btn_ActY[] = { 172 + 64, 234 + 64 };
	final int res_BtnTouchRect[][] = { { 344, 224, 136, 32 }, { 352, 273, 128, 32 } };
	final int res_GhostIntroduce_Char[][] = { { R.drawable.act_resmenughost02, R.drawable.act_resmenughost03 },
			{ R.drawable.act_resmenughost05, R.drawable.act_resmenughost06 },
			{ R.drawable.act_resmenughost08, R.drawable.act_resmenughost09 },
			{ R.drawable.act_resmenughost0b, R.drawable.act_resmenughost0c } };
	final int res_GhostIntroduce_CharSit[][][] = { { { 23, 311 }, { 19, 300 } },
			{ { 21, 307 }, { 21, 307 } }, { { 21, 307 }, { 26, 310 } },
			{ { 25, 317 }, { 19, 307 } } };
	final int res_GhostIntroduce_Ghost[] = { R.drawable.act_resmenughost01, R.drawable.act_resmenughost04,
			R.drawable.act_resmenughost07, R.drawable.act_resmenughost0a };
	/**
	 * Ghost 0 sits at 21,271, two pixels lower than the other three.
	 */
	final int res_GhostIntroduce_GhostSit[][] = { { 21, 593 - 322 }, { 21, 269 }, { 21, 269 }, { 21, 269 } };
	final int res_GhostIntroduce_Under = R.drawable.act_resmenughost00;

	/**
	 * Runs the result screen: delay, number count-up, stars, new-record note, then buttons.
	 * Returns the button index 0 or 1, or -1 on Back.
	 */
	int resultMenu() {
		int recordFlag = 0;
		int step = 0, time1 = 0, time2 = 0;
		// Picks a random ghost index and variant for the side panel; they index arrays of 4 and 2
		// entries.
		int ghostIntro = KWM_PUB.Random(4);
		int ghostIntro_Buf = KWM_PUB.Random(2);
		int runNum_show = 0, killNum_show = 0;
		// runFarthest is read once here, so the record check in step 3 compares against the best
		// distance from before this run.
		int runNum = KWM_Result.playRunTotal, killNum = KWM_Result.playKillTotal, runFarthest = KWM_Result.playRunTotal_Farthest;
		int[] starFlag = { 0, 0, 0, 0, 0 };
		// Star 0 sits at 283,160.
		final int[] starX = { 708 - 425, 749 - 425, 786 - 425, 827 - 425, 864 - 425 };
		final int[] starY = { 481 - 321, 503 - 321, 472 - 321, 504 - 321, 481 - 321 };
		// Integer division leaves each threshold at its whole thousand, so stars need runs of 0,
		// 1000, 2000, 3000 and 4000; only the first five entries are read.
		final int[] starLevel = { 0, 1000 / 500 * 500, 2000 / 500 * 500, 3000 / 500 * 500, 4000 / 500
				* 500, 5000 / 500 * 500, 6000 / 500 * 500 };
		int starLevelCount = 0;
		int starActT = 0, starActN = 0;
		int newNoteFlag = 0, newNoteN = 0, newNoteT = 0;
		int res_NewNoteNoneACT = R.drawable.act_resmenu_new04;
		int btnFlag[] = { 0, 0 }, btnSel = 0;
		KWM_Chip chipPtr = null;
		// Fades out over 10 before the result background loads; it is faded back in after the
		// frame where time1 reaches 2.
		c_lib.ViewDark(10);
		c_lib.getGameCanvas().LoadText(R.drawable.scr_menu_result, 0, 0);
		while (true) {
			c_lib.getInput().ReadTouch();
			c_lib.getInput().ReadKeyBoard();
			c_lib.getGameCanvas().ClearACT();
			// This loop body runs exactly once per frame; each break below leaves only the switch,
			// and drawing still follows.
			for (int p = 0; p < 1; p++) {
				switch (step) {
				case 0:
					// Step 0 waits three frames before counting starts.
					time1++;
					if (time1 > 2) {
						time1 = 0;
						time2 = 0;
						step++;
					}
					break;
				case 1:
					// Counts distance up by 89 and kills by 6 per frame, clamped to the totals; a
					// run of 200 shows 89, 178, then 200.
					if (runNum_show < runNum)
						runNum_show += 89;
					if (runNum_show >= runNum)
						runNum_show = runNum;
					if (killNum_show < killNum)
						killNum_show += 6;
					if (killNum_show >= killNum)
						killNum_show = killNum;
					// Once both numbers are reached, waits 16 more frames before the stars; with
					// zero totals this happens on the first frame.
					if (runNum_show == runNum && killNum_show == killNum) {
						time1++;
						if (time1 > 15) {
							time1 = 0;
							time2 = 0;
							step++;
						}
						break;
					}
					// The tick sound plays every other frame while counting.
					if (time2 == 0) {
						K_Media.soundPlay(R.raw.a_resnum, 0);
					}
					time2++;
					if (time2 > 1)
						time2 = 0;
					break;
				case 2:
					if (starLevelCount < 5) {
						// A star is earned while runNum reaches its threshold; star 0's threshold
						// is 0, so any run of zero or more earns it. A run of 2500 earns stars 0
						// to 2, then step 3 begins.
						if (starLevel[starLevelCount] <= runNum) {
							starFlag[starLevelCount] = 1;
							starActT++;
							// starActN advances every second frame, so each star takes 8 frames;
							// it is reset to 0 before the draw at 4, keeping res_StarAppearACT in
							// range.
							if (starActT > 1) {
								if (starActN == 0) {
									K_Media.soundPlay(R.raw.a_resstar, 0);
								}
								starActT = 0;
								starActN++;
							}
							if (starActN > 3) {
								starActN = 0;
								starFlag[starLevelCount] = 2;
								starLevelCount++;
							}
						} else
							step++;
					} else
						step++;
					break;
				case 3:
					// The new-record note opens only when this run beats the earlier best.
					if (runNum > runFarthest) {
						newNoteFlag = 1;
						newNoteT++;
						// The note frame advances every third frame; at 7 the record is stored,
						// the note switches to its loop starting at char frame 2, and recordFlag
						// asks for a save after this frame.
						if (newNoteT > 2) {
							if (newNoteN == 0)
								K_Media.soundPlay(R.raw.a_resnew, 0);
							newNoteT = 0;
							newNoteN++;
						}
						if (newNoteN > 6) {
							newNoteFlag = 2;
							newNoteN = 2;
							recordFlag = 1;
							KWM_Result.setPlayRun_Farthest(runNum);
						
							step++;
						}
					} else
						step++;
					break;
				case 4:
					// Loops the record note through res_NewNoteCharACT, one frame per 7 ticks,
					// wrapping after index 3.
					if (newNoteFlag == 2) {
						newNoteT++;
						if (newNoteT > 6) {
							newNoteT = 0;
							newNoteN++;
						}
						if (newNoteN > 3)
							newNoteN = 0;
					}
					int touchX, touchY;
					if (c_lib.getInput().CHKTouchDown()) {
						touchX = c_lib.getInput().GetTouchDownY();
						touchY = KWM_PUB.scrYMax - c_lib.getInput().GetTouchDownX();
					} else {
						touchX = touchY = -1;
					}
					// A touched button moves to step 5, is hidden through btnFlag, breaks into
					// fragments and becomes the return value.
					for (int t = 0; t < 2; t++) {
						if (KWM_PUB.chkTouch(res_BtnTouchRect[t][0], res_BtnTouchRect[t][1], res_BtnTouchRect[t][2],
								res_BtnTouchRect[t][3], touchX, touchY, 0, 0) == 1) {
							step++;
							btnFlag[t] = 1;
							chipPtr = new KWM_Chip(null, res_BtnChipAct[t].length);
							setBtnChip(chipPtr, res_Btn_ActX[t], res_Btn_ActY[t], res_BtnChipAct[t],
									res_BtnChipAct[t].length - 1, 10, 7);
							btnSel = t;
						}
					}
					break;
				// Step 5 only runs the fragments; the exit check after WaitBLK ends the loop once
				// they are all over.
				case 5:
					chipPtr.doAndShow();
					if (chipPtr.isAllOver() != 1)
						break;
				}
				// Keys A and B cycle the ghost panel through 2 variants and 4 ghosts.
				if (c_lib.getInput().CHKUpKey(KeyEvent.KEYCODE_A)) {
					ghostIntro_Buf++;
					ghostIntro_Buf %= 2;
				}
				if (c_lib.getInput().CHKUpKey(KeyEvent.KEYCODE_B)) {
					ghostIntro++;
					ghostIntro %= 4;
				}
				KWM_PUB.WriteACT(res_GhostIntroduce_Under, 0, KWM_PUB.scrYMax, 4);
				KWM_PUB.WriteACT(res_GhostIntroduce_Char[ghostIntro][ghostIntro_Buf],
						res_GhostIntroduce_CharSit[ghostIntro][ghostIntro_Buf][0],
						res_GhostIntroduce_CharSit[ghostIntro][ghostIntro_Buf][1], 4);
				KWM_PUB.WriteACT(res_GhostIntroduce_Ghost[ghostIntro], res_GhostIntroduce_GhostSit[ghostIntro][0],
						res_GhostIntroduce_GhostSit[ghostIntro][1], 4);
				KWM_PUB.WriteACT(R.drawable.act_resmenu01, 104, 39, 4);
				KWM_PUB.showNum(res_RunNumACT, runNum_show, 210, 65, 18, 5, 4, 0);
				KWM_PUB.WriteACT(R.drawable.act_resmenu10, 232, 65, 4);
				KWM_PUB.WriteACT(R.drawable.act_resmenu02, 78, 99, 4);
				KWM_PUB.showNum(res_KillNumACT, killNum_show, 153, 121, 12, 5, 4, 0);
				KWM_PUB.WriteACT(R.drawable.act_resmenu16, 178, 119, 4);
				// Star state 0 draws the empty star, 1 overlays the current appear frame on it,
				// and 2 draws the full star.
				for (int t = 0; t < 5; t++) {
					if (starFlag[t] == 0)
						KWM_PUB.WriteACT(R.drawable.act_resmenu24, starX[t], starY[t], 4);
					else if (starFlag[t] == 1) {
						KWM_PUB.WriteACT(R.drawable.act_resmenu24, starX[t], starY[t], 4);
						KWM_PUB.WriteACT(res_StarAppearACT[starActN], starX[t], starY[t], 4);
					} else
						KWM_PUB.WriteACT(R.drawable.act_resmenu25, starX[t], starY[t], 4);
				}
				if (newNoteFlag == 0) {
					KWM_PUB.WriteACT(res_NewNoteNoneACT, 399, 56, 4);
					KWM_PUB.WriteACT(res_NewNoteOpenACT[0], 399, 56, 4);
				} else if (newNoteFlag == 1) {
					// For the first two open frames the closed note stays underneath; at frame 2
					// the note's character is drawn as well.
					if (newNoteN == 0 || newNoteN == 1)
						KWM_PUB.WriteACT(res_NewNoteNoneACT, 399, 56, 4);
					KWM_PUB.WriteACT(res_NewNoteOpenACT[newNoteN], 399, 56, 4);
					if (newNoteN == 2)
						KWM_PUB.WriteACT(res_NewNoteCharACT[2], 399, 49, 4);
				} else if (newNoteFlag == 2) {
					KWM_PUB.WriteACT(res_NewNoteNoneACT, 399, 56, 4);
					KWM_PUB.WriteACT(res_NewNoteCharACT[newNoteN], 399, 49, 4);
				}
				for (int t = 0; t < 2; t++) {
					// Pressed buttons are not drawn, leaving only their fragments.
					if (btnFlag[t] == 0)
						KWM_PUB.WriteACT(res_BtnACT[t], res_Btn_ActX[t], res_Btn_ActY[t], 4);
				}
			}
			c_lib.WaitBLK();
			if (step == 0 && time1 == 2)
				c_lib.ViewOpen(32);
			if (step == 5 && chipPtr.isAllOver() == 1) {
				c_lib.ViewDark(10);
				break;
			}
			// Back at any step returns -1 at once, without the closing fade.
			if (c_lib.getInput().CHKUpKey(KeyEvent.KEYCODE_BACK)) {
				btnSel = -1;
				return btnSel;
			}
			// The new best distance is saved once, after the frame where step 3 stored it.
			if (recordFlag == 1) {
				recordFlag = 0;
				KWM_Result.SaveInf();
			}
		}
		return btnSel;
	}

}
