/*
 * Wires the C_Lib engine to the KWM_Main game logic for the hosting Activity. The constructor
 * configures the engine: a 33 ms frame refresh, the media manager and eight logic layers. The
 * first onResume starts one minimum-priority thread, which sets the background and then runs
 * KWM_Main.GameMain; when GameMain returns, that thread ends the process. Key and touch events go
 * straight to KWM_Main, and pausing raises KWM_Main.AppOnPauseFlag. onDestory releases media and
 * then waits for the game thread.
 */
package com.Veltabex.game.DoodleDash_Lite;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import oms.GameEngine.C_Lib;

public class C_OPhoneApp {
	/*********************************************************************************************/
	private class C_GameThread extends Thread {
		KWM_Main cMain;
		public C_GameThread(C_Lib clib,KWM_Main kwmMain) {
			cMain=kwmMain;
		}
		@Override
		public void run() {
			cLib.SetGameThread(this);
			cLib.SetBackground(R.drawable.scr_grid);//设置背景图
			cLib.SetBackgroundTop(true);//设置在画面UI之上
			cMain.GameMain();
			// GameMain returning ends the whole process, not just this thread.
			System.exit(0);
		}
	}
	/*********************************************************************************************/
	public C_OPhoneApp(Context context) {
		cLib=new C_Lib(context,3,2048,512);
		cMain=new KWM_Main(cLib);
		cLib.setFrameReflashTime(33);//1000/30=33
		cLib.getMediaManager().Init(30, 2);
		cLib.getMediaManager().SetSoundStopEn(true);
		cLib.getGameCanvas().SetMaxLogicLayer(8);
		// Stays null until the first onResume, which is what creates the thread.
		cGameThread = null;
	}
	/*********************************************************************************************/
	public C_Lib getCLib()
	{
		return cLib;
	}
	/*********************************************************************************************/
	public void onPause() {
		KWM_Main.AppOnPauseFlag = 1;
		cLib.onPause();
	}

	public void onResume() {
		/* 创建线程 */
		if (cGameThread == null) {
			// While cGameThread is non-null no second thread is started, so later resumes only
			// resume the library.
			cGameThread = new C_GameThread(cLib,cMain);
			cGameThread.setPriority(Thread.MIN_PRIORITY);
			cGameThread.start();
		}
		// A game thread that already runs was never suspended: cLib.onResume() wakes its frame wait.
		cLib.onResume();
	}

	public void onDestory() {
		cLib.getMediaManager().release();
		boolean retry = true; 
		while (retry) { 
			try { 
				// onResume must have run first, otherwise cGameThread is null here.
				cGameThread.join(); 
				retry = false; 
				}
			catch (InterruptedException e) 
				{ 
				 Thread.currentThread().interrupt(); 
				} 
		}
		cGameThread=null;
	}

	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		return cMain.onKeyDown(keyCode);

	}

	public boolean onKeyMultiple(int KeyCode, int repeatCount, KeyEvent event) {
		// Repeated-key events are reported as handled and are not passed to KWM_Main.
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		return cMain.onKeyUp(keyCode);

	}

	public boolean onTouchEvent(MotionEvent event) {
		// Touch coordinates are truncated to whole pixels.
		return cMain.onTouchEvent(event, (int) event.getX(), (int) event.getY());
	}
	/*********************************************************************************************/
	private C_GameThread  cGameThread;
	private C_Lib         cLib;
	private KWM_Main      cMain;
}
