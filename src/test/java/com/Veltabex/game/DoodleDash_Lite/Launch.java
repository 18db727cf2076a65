/*
 * A smoke run with no asserts: after the wait it draws the GameView whether or not the menu
 * appeared, so the saved picture is what shows the outcome.
 */
package com.Veltabex.game.DoodleDash_Lite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the game as Android does (create, start, resume), lets its thread run the logo
 * into the main menu, writes what the GameView shows to target/DoodleDash_Lite.png and pauses.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void start() throws Exception {
		ActivityController<DoodleDash_Lite> app = Robolectric.buildActivity(DoodleDash_Lite.class).create().start().resume();
		long end = System.currentTimeMillis() + 60000;
		// Waits up to a minute for the main menu object, then 2.5 seconds for its fade-in and
		// first frames.
		while (KWM_Main.menuAll == null && System.currentTimeMillis() < end)
			Thread.sleep(100);
		Thread.sleep(2500);
		View view = ((ViewGroup) app.get().findViewById(android.R.id.content)).getChildAt(0);
		// The view has no size under Robolectric, so it is laid out at the game's 320x480 screen
		// and drawn into a bitmap of the same size; NATIVE graphics makes that drawing produce
		// real pixels.
		Bitmap shot = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		view.layout(0, 0, 320, 480);
		view.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/DoodleDash_Lite.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		app.pause();
	}
}
