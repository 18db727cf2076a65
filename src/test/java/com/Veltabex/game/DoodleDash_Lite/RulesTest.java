/*
 * Checks the small rules the jobs rely on by calling the game's methods directly. stage supplies
 * loaded sprites and sounds, the saved record and a map built from a fixed seed, and no game
 * thread runs, so every frame happens only when the test asks for it.
 */
package com.Veltabex.game.DoodleDash_Lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import oms.GameEngine.GameInput;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on, with the engine in place and the test playing the frames. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends GameRig {
	static final byte[] NEW = record(1, 1, 0, 0);

	@Test
	public void touchRectanglesCountOnlyAStrictOverlap() {
		// Two rectangles as x, y, width, height. Overlap must be strict: a zero-size point inside
		// counts, but one touching the right edge at x 10, lying on an edge or just outside does
		// not.
		assertEquals(1, KWM_PUB.chkTouch(0, 0, 10, 10, 5, 5, 0, 0));
		assertEquals(1, KWM_PUB.chkTouch(0, 0, 10, 10, -4, -4, 5, 5));
		assertEquals(0, KWM_PUB.chkTouch(0, 0, 10, 10, 10, 0, 5, 5));
		assertEquals(0, KWM_PUB.chkTouch(0, 0, 10, 10, 0, 5, 0, 0));
		assertEquals(0, KWM_PUB.chkTouch(0, 0, 10, 10, -1, -1, 0, 0));
	}

	@Test
	public void numbersShowTheirDigitsOrAFixedLength() throws Exception {
		stage(NEW);
		int[] digits = KWM_Inf_Stage.distanceNum;
		// 305 gives 3 and 0 gives 0 in this form; with a length of 5, the last argument 0 returns
		// all five places for 42, and 1 returns only its two digits.
		assertEquals(3, KWM_PUB.showNum(digits, 305, 100, 100, 16, 5));
		assertEquals(0, KWM_PUB.showNum(digits, 0, 100, 100, 16, 5));
		assertEquals(2, KWM_PUB.showNum(digits, 123, 100, 100, 16, 2, 7));
		assertEquals(5, KWM_PUB.showNum(digits, 42, 100, 100, 16, 5, 7, 0));
		assertEquals(2, KWM_PUB.showNum(digits, 42, 100, 100, 16, 5, 7, 1));
		assertEquals(4, KWM_PUB.showNum(digits, R.drawable.act_infchar00, 42, 100, 100, 16, 4, 7, 0));
	}

	@Test
	public void theRecordIsLittleEndianAndClampedWhenRead() throws Exception {
		stage(NEW);
		KWM_Result.setPlayRun_Farthest(70000);
		KWM_Result.setLitePlayTimes(3);
		KWM_Result.SaveInf();
		assertArrayEquals(record(1, 1, 70000, 3), readRecord());
		// 70000 is 0x00011170, stored low byte first.
		assertArrayEquals(new byte[] { 0x70, 0x11, 0x01, 0x00 }, java.util.Arrays.copyOfRange(readRecord(), 3, 7));
		// A music byte of 2 leaves music off, and a negative farthest or play count clamps to 0.
		KWM_Result.setData(record(2, 1, -5, -7));
		assertFalse(KWM_Main.c_lib.getMediaManager().GetMediaStatus());
		assertTrue(KWM_Main.c_lib.getMediaManager().GetSoundStatus());
		assertEquals(0, KWM_Result.playRunTotal_Farthest);
		assertEquals(0, KWM_Result.litePlayTimes);
	}

	@Test
	public void theLiteWaitSkipsPlaysOffItsSchedule() {
		for (int plays : new int[] { 0, 4, 6, 19 }) {
			KWM_Result.setLitePlayTimes(plays);
			// 1 lets the run start without the wait; job07 shows that 5 plays brings it.
			assertEquals(1, new KWM_Lite().chkLiteWait());
		}
	}

	@Test
	public void poolsHandOutFreeSlotsOnlyAfterTheFrameFreesThem() throws Exception {
		KWM_Map map = stage(NEW);
		int[] act = { R.drawable.act_npc300 };
		KWM_Chip chips = new KWM_Chip(null, 2);
		assertEquals(1, chips.isAllOver());
		assertEquals(0, chips.addElement(0, 0, act, 0, 0, 1, 0));
		assertEquals(1, chips.addElement(0, 0, act, 0, 0, 1, 0));
		assertEquals(-1, chips.addElement(0, 0, act, 0, 0, 1, 0));
		assertEquals(0, chips.isAllOver());
		// A cleared slot is not handed out until doAndShow rebuilds the free list, as in
		// KWM_Bullet.
		chips.clrAtIndex(0);
		assertEquals(-1, chips.addElement(0, 0, act, 0, 0, 1, 0));
		chips.doAndShow();
		assertEquals(0, chips.addElement(0, 0, act, 0, 0, 1, 0));

		KWM_SimpleACTGroup group = new KWM_SimpleACTGroup(map, 2);
		group.addElement(0, 0, act, 0, 0, 1, 0);
		group.addElement(0, 0, act, 0, 0, 1, 0);
		assertEquals(-1, group.addElement(0, 0, act, 0, 0, 1, 0));
		group.doAndShow();
		// This group gives a slot back only on the second doAndShow after it was filled.
		assertEquals(-1, group.addElement(0, 0, act, 0, 0, 1, 0));
		group.doAndShow();
		assertEquals(0, group.addElement(0, 0, act, 0, 0, 1, 0));

		KWM_Man man = get(map, "manPtr");
		KWM_Bullet gun = man.getBullet();
		// bulletNumMax+1 shots: the last finds no slot and plays no sound.
		for (int i = 0; i <= gun.bulletNumMax; i++)
			gun.fireInit(man.getX_Int(), 150);
		assertEquals(gun.bulletNumMax, plays(R.raw.a_fire_nor));
		// 40 frames carry every bullet past the view's right edge, and the last doBullet puts
		// their slots back on the free list.
		for (int f = 0; f < 40; f++)
			gun.doBullet();
		gun.fireInit(man.getX_Int(), 150);
		assertEquals(gun.bulletNumMax + 1, plays(R.raw.a_fire_nor));
	}

	@Test
	public void theTerrainRingChainsCellsWithinItsHeights() throws Exception {
		KWM_Map map = stage(NEW);
		KWM_Terrain t = map.getTerrain();
		// Init(0, 100) lays 12 flat cells 48 wide and 170 high from x 0, then a 100-wide gap of
		// height 0.
		t.Init(0, 100);
		for (int i = 0; i < 12; i++) {
			assertEquals(48, t.getWidth(i));
			assertEquals(170, t.getHeight(i));
			assertEquals(t.getX(i) + t.getWidth(i), t.getX(i + 1));
		}
		assertEquals(100, t.getWidth(12));
		assertEquals(0, t.getHeight(12));
		for (int f = 0; f < 600; f++) {
			map.pullMap();
			// The ring has 13 cells starting at begIndex; on every frame heights must be 0 or from
			// 60 to 170, and each cell must end where the next begins.
			for (int i = 0, c = t.begIndex; i < 12; i++, c = (c + 1) % 13) {
				int h = t.getHeight(c);
				assertTrue("height " + h, h == 0 || (h >= 60 && h <= 170));
				assertEquals(t.getX(c) + t.getWidth(c), t.getX((c + 1) % 13));
			}
		}
	}

	@Test
	public void theMapAnswersFloorsAndTouches() throws Exception {
		KWM_Map map = stage(NEW);
		map.getTerrain().Init(0, 100);
		assertEquals(-1, map.getHeight(KWM_PUB.ToFPINT(0)));
		assertEquals(170, map.getHeight(KWM_PUB.ToFPINT(48)));
		assertEquals(1, map.getSitCellFromX(KWM_PUB.ToFPINT(49)));
		assertEquals(0, map.getHeight(KWM_PUB.ToFPINT(600)));
		assertEquals(KWM_Map.Touch_No, map.isTouchCell(KWM_PUB.ToFPINT(20), KWM_PUB.ToFPINT(149), KWM_PUB.ToFPINT(140)));
		// A 170-high cell's surface is at y 320 - 170 = 150, which fitY gives for x 30; as y goes
		// from 149 to 155 to 160 the answer goes from no touch to fit to shove.
		assertEquals(KWM_Map.Touch_Fit, map.isTouchCell(KWM_PUB.ToFPINT(20), KWM_PUB.ToFPINT(155), KWM_PUB.ToFPINT(150)));
		assertEquals(KWM_Map.Touch_Shove, map.isTouchCell(KWM_PUB.ToFPINT(20), KWM_PUB.ToFPINT(160), KWM_PUB.ToFPINT(155)));
		assertEquals(-1, map.fitY(KWM_PUB.ToFPINT(0)));
		assertEquals(KWM_PUB.ToFPINT(150), map.fitY(KWM_PUB.ToFPINT(30)));
		assertEquals(-1, map.fitY(KWM_PUB.ToFPINT(5000)));
		// After the style flags are cleared, the next style is 0 and is marked as played.
		map.clrStylePlayFlag();
		assertEquals(0, map.getNewStyle());
		assertEquals(1, KWM_Map.stylePlayFlag[0]);
	}

	@Test
	public void theManIsHurtOnlyOnTheGroundAndUnblinkingAndStompsFromAbove() throws Exception {
		KWM_Map map = stage(NEW);
		KWM_Man man = get(map, "manPtr");
		for (int f = 0; f < 30; f++)
			map.gameBegTraining();
		// A touch from the side returns 0 and takes the man from 3 hearts to 2.
		assertEquals(0, man.chkTouchNPC(man.getX_Int(), man.getY_Int() - 20, 8, 8));
		assertEquals(2, man.getLife());
		// A second touch at once is ignored while he blinks.
		man.chkTouchNPC(man.getX_Int(), man.getY_Int() - 20, 8, 8);
		assertEquals(2, man.getLife());
		for (int f = 0; f < 40; f++)
			map.gameBegTraining();
		touch(MotionEvent.ACTION_DOWN, 80, 100);
		map.gameBegTraining();
		map.gameBegTraining();
		// In the air a touch costs nothing.
		assertEquals(0, man.chkTouchNPC(man.getX_Int(), man.getY_Int() - 20, 8, 8));
		assertEquals(2, man.getLife());
		touch(MotionEvent.ACTION_UP, 80, 100);
		// Runs until y grows, when the man starts falling; a touch near his feet then is a stomp,
		// returning 1 and costing nothing.
		for (int f = 0, y = 999; f < 60 && man.getY_Int() <= y; f++) {
			y = man.getY_Int();
			map.gameBegTraining();
		}
		assertEquals(1, man.chkTouchNPC(man.getX_Int(), man.getY_Int() - 5, 8, 8));
		assertEquals(2, man.getLife());
	}

	@Test
	public void buttonsSayPressedAndReleasedOnTheFrameTheyChange() throws Exception {
		stage(NEW);
		GameInput input = KWM_Main.c_lib.getInput();
		KWM_Button button = new KWM_Button();
		button.init(100, 100, 40, 40, 0);
		// The game turns its 480x320 scene onto the portrait screen, so the screen point (220,
		// 100) lands on the button at (100, 100).
		input.SetTouchDown(220, 100);
		input.ReadTouch();
		button.chkTouchPr();
		assertTrue(button.pressMes && button.isPress);
		input.ReadTouch();
		button.chkTouchPr();
		// pressMes and upMes last one frame only, while isPress lasts as long as the touch is
		// held; moving off the button counts as a release.
		assertFalse(button.pressMes);
		assertTrue(button.isPress);
		input.SetTouchMove(220, 130);
		input.ReadTouch();
		button.chkTouchPr();
		assertTrue(button.upMes);
		assertFalse(button.isPress);
		input.SetTouchDown(240, 81);
		input.ReadTouch();
		button.chkTouchPr();
		assertTrue(button.pressMes);
		input.SetTouchUp(240, 81);
		input.ReadTouch();
		button.chkTouchPr();
		assertTrue(button.upMes);
	}

	@Test
	public void boxesAreTakenOnce() throws Exception {
		KWM_Map map = stage(NEW);
		KWM_TreasureBox box = map.getBox();
		box.init(300, 0);
		box.fitY();
		// 1 the first time, -1 once the box is taken.
		assertEquals(1, box.getBox(300, 140, 0, 30));
		assertEquals(-1, box.getBox(300, 140, 0, 30));
		KWM_LifeBox life = map.getLifeBox();
		life.init(300, 0, 1);
		life.fitY();
		int y = KWM_PUB.getFP_Int((Integer) get(life, "yFP"));
		assertEquals(1, life.getBox(275, y - 10, 50, 40));
		// Flag 2 stops the life box from being taken.
		life.setFlag(2);
		assertEquals(-1, life.getBox(275, y - 10, 50, 40));
	}
}
