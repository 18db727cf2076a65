/*
 * Stand-in for the oms.GameEngine 2D engine, which no registry serves: touches and keys, set on
 * the UI thread and kept until the game thread takes them as its frame's input.
 */
package oms.GameEngine;

import java.util.HashSet;

public class GameInput {
	private static final int DOWN = 0, MOVE = 1, UP = 2;
	private final C_Lib cLib;
	private final boolean[] pending = new boolean[3], now = new boolean[3];
	private final int[] pendX = new int[3], pendY = new int[3], nowX = new int[3], nowY = new int[3];
	private final HashSet<Integer> pendingUp = new HashSet<>(), keysUp = new HashSet<>();

	GameInput(C_Lib lib) {
		cLib = lib;
	}

	/** Screen pixels are kept as points of the 320x480 screen. */
	private synchronized void set(int kind, int x, int y) {
		pending[kind] = true;
		pendX[kind] = x * C_Lib.SCR_W / cLib.screenW;
		pendY[kind] = y * C_Lib.SCR_H / cLib.screenH;
	}

	public void SetTouchDown(int x, int y) { set(DOWN, x, y); }
	public void SetTouchMove(int x, int y) { set(MOVE, x, y); }
	public void SetTouchUp(int x, int y) { set(UP, x, y); }

	/** What came since the last ReadTouch becomes this frame's. */
	public synchronized void ReadTouch() {
		for (int i = 0; i < 3; i++) {
			now[i] = pending[i];
			nowX[i] = pendX[i];
			nowY[i] = pendY[i];
			pending[i] = false;
		}
	}

	public boolean CHKTouchDown() { return now[DOWN]; }
	public boolean CHKTouchMove() { return now[MOVE]; }
	public boolean CHKTouchUp() { return now[UP]; }
	public int GetTouchDownX() { return nowX[DOWN]; }
	public int GetTouchDownY() { return nowY[DOWN]; }
	public int GetTouchMoveX() { return nowX[MOVE]; }
	public int GetTouchMoveY() { return nowY[MOVE]; }

	/** No caller asks for held keys: only releases are kept. */
	public void onKeyDown(int keyCode) {}

	public synchronized void onKeyUp(int keyCode) { pendingUp.add(keyCode); }

	/** The releases since the last ReadKeyBoard become this frame's, until the next one. */
	public synchronized void ReadKeyBoard() {
		keysUp.clear();
		keysUp.addAll(pendingUp);
		pendingUp.clear();
	}

	public synchronized boolean CHKUpKey(int keyCode) { return keysUp.contains(keyCode); }
}
