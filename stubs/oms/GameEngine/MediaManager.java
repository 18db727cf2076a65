/*
 * Stand-in for the oms.GameEngine 2D engine, which no registry serves: effects and music, both
 * through one SoundPool, each behind its own switch.
 */
package oms.GameEngine;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import java.util.HashMap;

public class MediaManager {
	private final Context context;
	private SoundPool pool;
	private final HashMap<Integer, Integer> soundIds = new HashMap<>(), streams = new HashMap<>();
	private int[] channelStreams;
	private boolean soundOn = true, mediaOn = true, soundStopEn;
	private int music, musicStream;

	MediaManager(Context context) {
		this.context = context;
	}

	public void Init(int maxStreams, int channels) {
		pool = new SoundPool.Builder().setMaxStreams(maxStreams).build();
		channelStreams = new int[channels];
	}

	public void SetSoundStopEn(boolean en) { soundStopEn = en; }

	public void addSound(int resId) {
		if (!soundIds.containsKey(resId)) soundIds.put(resId, pool.load(context, resId, 1));
	}

	private int play(int resId, boolean loop) {
		addSound(resId);
		return pool.play(soundIds.get(resId), 1f, 1f, 1, loop ? -1 : 0, 1f);
	}

	public void soundPlay(int resId) {
		if (soundOn) streams.put(resId, play(resId, false));
	}

	/** Stops the effect's last stream, when stopping is enabled. */
	public void soundStop(int resId) {
		Integer stream = streams.remove(resId);
		if (soundStopEn && stream != null) pool.stop(stream);
	}

	/** Music, one track at a time. */
	public void mediaPlay(int resId, boolean loop) {
		mediaStop(music);
		if (!mediaOn) return;
		music = resId;
		musicStream = play(resId, loop);
	}

	public void mediaStop(int resId) {
		if (music != 0 && music == resId) {
			pool.stop(musicStream);
			music = 0;
		}
	}

	public boolean isMediaPlaying(int resId) { return music != 0 && music == resId; }

	/** SoundPool does not tell when a sound ends: a channel counts as playing once started. */
	public void CH_MediaPlay(int channel, int resId, boolean loop) {
		if (soundOn) channelStreams[channel] = play(resId, loop);
	}

	public boolean CH_MediaIsPlaying(int channel) { return channelStreams[channel] != 0; }

	public void SetSoundEnable(boolean on) { soundOn = on; }
	public boolean GetSoundStatus() { return soundOn; }

	/** Switching music off stops it. */
	public void SetMediaEnable(boolean on) {
		if (!on) mediaStop(music);
		mediaOn = on;
	}

	public boolean GetMediaStatus() { return mediaOn; }

	/** 0 raises the music stream's volume, 1 lowers it. */
	public void SetSystemVolume(int down) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC) + (down == 0 ? 1 : -1);
		volume = Math.max(0, Math.min(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume));
		am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}

	void pause(boolean on) {
		if (on) pool.autoPause(); else pool.autoResume();
	}

	public void release() { pool.release(); }
}
