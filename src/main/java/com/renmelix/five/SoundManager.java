/*
 * Static holder for background music and sound effects. init stores the context, prepares a
 * MediaPlayer on one of four tracks chosen at random, and loads the effect clips into a SoundPool
 * keyed by raw resource id. init must run before any playback. Looping is turned off, so each
 * track's completion prepares and starts another random track. The musicOn and effectsOn flags
 * gate playMusic and playEffect.
 */
package com.renmelix.five;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.util.Random;

public class SoundManager {

	private static SoundPool soundPool;
	private static SparseIntArray soundIds;
	private static MediaPlayer player;
	private static Context context;

	/**
	 * When this is false, pauseMusic leaves the music playing.
	 */
	public static boolean pauseEnabled = true;
	private static boolean musicOn = true;
	private static boolean effectsOn = true;

	private static final int[] musicTracks = { R.raw.music01, R.raw.music02,
			R.raw.music03, R.raw.music04 };
	private static MediaPlayer.OnCompletionListener completionListener = new MusicCompletionListener();

	public static void pauseMusic() {
		if (pauseEnabled && player != null && player.isPlaying()) {
			player.pause();
		}
	}

	/**
	 * code is a raw resource id; only the ids loaded in loadSounds have sounds. Plays at 0.6
	 * on both channels, priority 1, no loop, normal rate.
	 */
	public static void playEffect(int code) {
		if (effectsOn) {
			try {
				Integer soundId = soundIds.get(code);
				if (soundId != null) {
					soundPool.play(soundId, .6f, .6f, 1, 0, 1);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static void init(Context context) {
		SoundManager.context = context;
		prepareMusic();
		loadSounds();
	}

	public static void setMusicEnabled(boolean enabled) {
		SoundManager.musicOn = enabled;
		if (enabled) {
			playMusic();
		} else {
			stopMusic();
		}
	}

	/**
	 * Because the player is released here, the next playMusic prepares a new random track instead
	 * of resuming the old one.
	 */
	public static void stopMusic() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}
	}

	public static void setEffectsEnabled(boolean enabled) {
		effectsOn = enabled;
	}

	/**
	 * If stopMusic left player null, a new one is prepared here; any failure is printed, not
	 * thrown.
	 */
	public static void playMusic() {
		if (musicOn) {
			try {
				if (player == null) {
					prepareMusic();
				}
				player.start();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Releases the finished player and makes a fresh random pick, which may repeat the same track;
	 * playMusic then starts it only if music is on.
	 */
	public static void playNextTrack() {
		if (player != null) {
			player.release();
		}
		prepareMusic();
		playMusic();
	}

	public static boolean isMusicEnabled() {
		return musicOn;
	}

	public static boolean isEffectsEnabled() {
		return effectsOn;
	}

	private static void loadSounds() {
		try {
			// Up to 10 streams can play at once on the music stream; 100 is the source-quality
			// argument.
			soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
			soundIds = new SparseIntArray();
			// Each entry maps a raw resource id to the SoundPool id that playEffect needs.
			// SoundPool loads clips asynchronously, so an effect played too early may be silent.
			soundIds.put(R.raw.dealt, soundPool.load(context, R.raw.dealt, 1));
			soundIds.put(R.raw.click,
					soundPool.load(context, R.raw.click, 1));
			soundIds.put(R.raw.hint001,
					soundPool.load(context, R.raw.hint001, 1));
			soundIds.put(R.raw.pickup,
					soundPool.load(context, R.raw.pickup, 1));
			// The effects that the game plays.
			for (int effect : new int[] { R.raw.button_click, R.raw.gamestart, R.raw.fall, R.raw.victory, R.raw.fail }) {
				soundIds.put(effect, soundPool.load(context, effect, 1));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Picks one of the four tracks at random; for example, nextInt(4) returning 2 selects music03.
	 */
	private static void prepareMusic() {
		try {
			final int trackIndex = new Random().nextInt(musicTracks.length);
			player = MediaPlayer.create(context, musicTracks[trackIndex]);
			player.setOnCompletionListener(completionListener);
			player.setLooping(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
