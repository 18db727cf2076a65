/*
 * Stand-in for the oms.GameEngine 2D engine, which no registry serves: the engine's hub, with
 * only the members the game calls. The game turns its 480x320 scene onto this 320x480 portrait
 * screen itself; a frame is put together in WaitBLK and shown by GameView.
 */
package oms.GameEngine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class C_Lib {
	static final int SCR_W = 320, SCR_H = 480;

	private final Context mContext;
	private Activity activity;
	private final GameCanvas gameCanvas;
	private final GameInput input;
	private final MediaManager mediaManager;
	GameView view;
	Bitmap shown, spare;

	private int frameTime = 33;
	private long frameEnd;
	private int fade;
	private boolean paused;
	private int fps, frameCount;
	private long fpsSecond;
	private int background;
	private boolean backgroundTop;
	private Thread gameThread;
	int screenW = SCR_W, screenH = SCR_H;

	/** The three sizes the engine took for its own buffers are not needed here. */
	public C_Lib(Context context, int banks, int spriteMax, int textMax) {
		mContext = context;
		gameCanvas = new GameCanvas(this, context);
		input = new GameInput(this);
		mediaManager = new MediaManager(context);
	}

	public Context getMContext() { return mContext; }
	public void SetActivity(Activity act) { activity = act; }
	public Activity GetActivity() { return activity; }
	public GameCanvas getGameCanvas() { return gameCanvas; }
	public GameInput getInput() { return input; }
	public MediaManager getMediaManager() { return mediaManager; }
	public void setFrameReflashTime(int ms) { frameTime = ms; }
	public int getFrameReflashTime() { return frameTime; }
	public void SetGameThread(Thread thread) { gameThread = thread; }
	public void SetBackground(int resId) { background = resId; }
	public void SetBackgroundTop(boolean top) { backgroundTop = top; }
	public int getFPS() { return fps; }

	/** The real screen in pixels: GameView scales the frame to it, GameInput scales touches back. */
	public void SetReflashSize(int width, int height, float density) {
		screenW = width;
		screenH = height;
	}

	/** Ends a frame: puts it together, has the view show it, and waits out the frame time. */
	public void WaitBLK() {
		Bitmap back = spare != null ? spare : Bitmap.createBitmap(SCR_W, SCR_H, Bitmap.Config.ARGB_8888);
		gameCanvas.draw(new Canvas(back), background, backgroundTop, fade);
		synchronized (this) {
			spare = shown;
			shown = back;
		}
		if (view != null) view.postInvalidate();
		long now = System.currentTimeMillis();
		if (now / 1000 != fpsSecond) {
			fpsSecond = now / 1000;
			fps = frameCount;
			frameCount = 0;
		}
		frameCount++;
		long wait = frameEnd - now;
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		frameEnd = Math.max(now, frameEnd) + frameTime;
		synchronized (this) {
			while (paused) {
				try {
					wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	/** The screen fades in from black over n frames. */
	public void ViewOpen(int n) {
		for (int i = n - 1; i >= 0; i--) {
			fade = 255 * i / n;
			WaitBLK();
		}
	}

	/** The screen fades out to black over n frames. */
	public void ViewDark(int n) {
		for (int i = 1; i <= n; i++) {
			fade = 255 * i / n;
			WaitBLK();
		}
	}

	public synchronized void onPause() {
		paused = true;
		mediaManager.pause(true);
	}

	public synchronized void onResume() {
		paused = false;
		mediaManager.pause(false);
		notifyAll();
	}
}
