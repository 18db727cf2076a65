/*
 * Stand-in for the oms.GameEngine 2D engine, which no registry serves: the frame's screen picture
 * and sprite list, the sprite table read from a raw resource, and a plain renderer.
 */
package oms.GameEngine;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class GameCanvas {
	private final C_Lib cLib;
	private final Context context;
	private final HashMap<Integer, Bitmap> bitmaps = new HashMap<>();
	/** Per listed sprite: XHitL, YHitU, YHitD. */
	private final HashMap<Integer, int[]> hits = new HashMap<>();
	private static class Sprite {
		int resId, x, y, layer;
		float rotate, scale;
	}

	private final ArrayList<Sprite> sprites = new ArrayList<>();
	private int maxLayer = 1;
	private int text, textX, textY;

	GameCanvas(C_Lib lib, Context context) {
		cLib = lib;
		this.context = context;
	}

	/** The screen picture, at (x, y) under all sprites, until the next LoadText. */
	public void LoadText(int resId, int x, int y) {
		text = resId;
		textX = x;
		textY = y;
	}

	/** Reads the sprite table: a line a sprite, its drawable name, XHitL, YHitU, YHitD. */
	public void InitACT(int bank, int rawResId) {
		Resources res = context.getResources();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(res.openRawResource(rawResId)))) {
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.trim().split("\\s+");
				if (f.length < 4) continue;
				int id = res.getIdentifier(f[0], "drawable", context.getPackageName());
				hits.put(id, new int[] { Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]) });
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private int hit(int resId, int i) {
		int[] h = hits.get(resId);
		return h == null ? 0 : h[i];
	}

	public int GetSpriteXHitL(int resId) { return hit(resId, 0); }
	public int GetSpriteYHitU(int resId) { return hit(resId, 1); }
	public int GetSpriteYHitD(int resId) { return hit(resId, 2); }

	public void SetMaxLogicLayer(int n) { maxLayer = n; }

	public void ClearACT() { sprites.clear(); }

	public void WriteSprite(int resId, int x, int y, int layer) {
		WriteSprite(resId, x, y, layer, 0f, 1f);
	}

	/** Drawn centred on (x, y), turned by rotate degrees and scaled by scale. */
	public void WriteSprite(int resId, int x, int y, int layer, float rotate, float scale) {
		Sprite s = new Sprite();
		s.resId = resId;
		s.x = x;
		s.y = y;
		s.layer = layer;
		s.rotate = rotate;
		s.scale = scale;
		sprites.add(s);
	}

	public void FreeAllACT() { bitmaps.clear(); }

	public void ViewDark(int n) { cLib.ViewDark(n); }

	private Bitmap bitmap(int resId) {
		Bitmap b = bitmaps.get(resId);
		if (b == null) {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inScaled = false;
			b = BitmapFactory.decodeResource(context.getResources(), resId, o);
			bitmaps.put(resId, b);
		}
		return b;
	}

	/** Screen picture, background under or over the sprites in layer order, then the fade. */
	void draw(Canvas c, int background, boolean backgroundTop, int fade) {
		c.drawColor(Color.BLACK);
		if (text != 0) c.drawBitmap(bitmap(text), textX, textY, null);
		if (background != 0 && !backgroundTop) c.drawBitmap(bitmap(background), 0, 0, null);
		for (int layer = 0; layer < maxLayer; layer++) {
			for (Sprite s : sprites) {
				if (s.layer != layer) continue;
				Bitmap b = bitmap(s.resId);
				c.save();
				c.translate(s.x, s.y);
				c.rotate(s.rotate);
				c.scale(s.scale, s.scale);
				c.drawBitmap(b, -b.getWidth() / 2f, -b.getHeight() / 2f, null);
				c.restore();
			}
		}
		if (background != 0 && backgroundTop) c.drawBitmap(bitmap(background), 0, 0, null);
		if (fade > 0) c.drawColor(Color.argb(fade, 0, 0, 0));
	}
}
