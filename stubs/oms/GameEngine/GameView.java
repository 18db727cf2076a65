/*
 * Stand-in for the oms.GameEngine 2D engine, which no registry serves: the view that shows the
 * last frame C_Lib.WaitBLK finished, scaled to the view's size.
 */
package oms.GameEngine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

public class GameView extends View {
	private C_Lib cLib;

	public GameView(Context context) {
		super(context);
	}

	public void SetDraw(C_Lib lib) {
		cLib = lib;
		lib.view = this;
	}

	/** The view draws only when a frame asks it to, so pausing and resuming hold nothing. */
	public void onPause() {}

	public void onResume() {}

	public void onDestory() {
		cLib.view = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		synchronized (cLib) {
			if (cLib.shown != null)
				canvas.drawBitmap(cLib.shown, null, new Rect(0, 0, getWidth(), getHeight()), null);
		}
	}
}
