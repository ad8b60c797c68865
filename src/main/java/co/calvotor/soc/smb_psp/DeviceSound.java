/*
 * Plays game audio on Android: music tracks loaded from assets one at a time, and short effects
 * from a pool of prepared players. init() must run before the other calls, because it sets the
 * audio manager, applies the saved music volume and builds the effect pool. Indices below the
 * music table's length pick tracks, and higher indices pick effects offset by that length. The
 * music volume is kept as one byte in a private file, and Engine.lastSound remembers the looping
 * track for resume().
 */
package co.calvotor.soc.smb_psp;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.calvotor.ukiuki_seesaw.monthly.sum.Main;

public class DeviceSound
{
	private static Device instance = null;
	/**
	 * Pool of effect players with one row per WAV_FILES entry and five prepared copies per row, so
	 * the same effect can overlap up to five times.
	 */
	private static MediaPlayer[][] mEffectPlayer;
	private static MediaPlayer midi_current;
	private static MediaPlayer[] midi_sounds;
	private static Activity activity = null;
	private static AudioManager mAudioManager = null;

	private static String[] MIDI_FILES = { "MainTheme.mid" /*0*/
		, "Jungle.mid" /*1*/
		, "Underwater.mid" /*2*/
		, "VolcanicMagma.mid" /*3*/
		, "Bonus.mid"  /*4*/
		, "Finish_Level.mid" /*5*/
		, "SFX_Fallout1.mid" /*6*/
		, "10Seconds.mid" /*7*/
	};
	
	private static String[] WAV_FILES = {"selected.wav" , "swing.wav" , "back.wav", "scroll.wav" }; 
	
	/**
	 * Matches MIDI_FILES by index; a false entry plays once, and play() then stores -1 so resume()
	 * will not restart it.
	 */
	private static boolean[] MIDI_LOOPS = { true /*0*/
		, true /*1*/
		, true /*2*/
		, true /*3*/
		, true /*4*/
		, true /*5*/
		, false /*6*/
		, true /*7*/
	};

	public static void init() {
		activity = Main.instance;
		mAudioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, loadVolume(), 0);
		
		mEffectPlayer = new MediaPlayer[WAV_FILES.length][5];
		for (int m = 0; m < mEffectPlayer.length; m++)
		{
			for (int p = 0; p < mEffectPlayer[0].length; p++)
			{
				try
				{
					mEffectPlayer[m][p] = new MediaPlayer();
					AssetFileDescriptor afd = Main.instance.getAssets().openFd( WAV_FILES[m]);
					mEffectPlayer[m][p].setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
					mEffectPlayer[m][p].setLooping(false);
					mEffectPlayer[m][p].setAudioStreamType(AudioManager.STREAM_MUSIC);
					// Each copy starts at full or zero volume, depending on the ringer mode;
					// play() sets the level again before each start.
					setVolume(mEffectPlayer[m][p], isSilent());
					mEffectPlayer[m][p].prepare();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void saveVolume(int v)
	{
		try {
			FileOutputStream fos = Main.instance.openFileOutput("volume.cfg", Context.MODE_PRIVATE );
			try {
				// write(int) keeps only the low 8 bits, so volumes from 0 to 255 round-trip.
				fos.write(v);
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
	}
	
	public static void saveVolume()
	{
		if (mAudioManager != null)
		{
			try
			{
				FileOutputStream fos = Main.instance.openFileOutput("volume.cfg", Context.MODE_PRIVATE );
				try
				{
					fos.write(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
					fos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			catch (FileNotFoundException e1)
			{
				e1.printStackTrace();
			}
		}
	}
	
	public static int loadVolume()
	{
		// Default is 60% of the stream maximum, using integer division; for example, a maximum of
		// 15 gives 90/10 = 9.
		int v = 6*mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 10;
		
		try {
			FileInputStream fis = Main.instance.openFileInput("volume.cfg");
			try	{
				v = fis.read();
				fis.close();
			}
			catch (IOException e) { e.printStackTrace(); }
		}
		catch (FileNotFoundException e)
		{
			// file doesnt exists so create it with normal settings
			saveVolume(v); 
		}
		
		return v;
	}
	
	public static void play(int soundIdx)
	{
		// The old value is captured before it is overwritten, so the same-track check below
		// compares against the track set by the earlier call.
		final int previous = Engine.lastSound;
		if (soundIdx < MIDI_FILES.length){
			Engine.lastSound = MIDI_LOOPS[soundIdx] ? soundIdx : -1;
		}
		if (midi_current != null && soundIdx < MIDI_FILES.length){
			if(previous != soundIdx){
				Engine.lastSound = MIDI_LOOPS[soundIdx] ? soundIdx : -1;
				stop();
			}else{
				// The same track is still playing, so return without restarting it and the music
				// continues uninterrupted.
				if(midi_current.isPlaying()){
					return;
				}
					stop();
				
			}
		}
		// Any stop above has already happened, even when sound is off or hideNotify is set.
		if(Engine.soundOn && !Engine.hideNotify){
				if (soundIdx >= MIDI_FILES.length)
				{
					// The first idle copy is used; if all five are busy, the effect is not played.
					for (int p = 0; p < mEffectPlayer[0].length; p++)
					{
						// Example: with 8 tracks, index 9 selects row 1, which is swing.wav.
						if (!mEffectPlayer[soundIdx - MIDI_FILES.length][p].isPlaying())
						{
							// Every effect start sets the volume to 0.1, or to 0 while the ringer
							// is silent or on vibrate as in init().
							mEffectPlayer[soundIdx - MIDI_FILES.length][p].setVolume(isSilent() ? 0f : 0.1f, isSilent() ? 0f : 0.1f);
							mEffectPlayer[soundIdx - MIDI_FILES.length][p].start();
							break;
						}
					}
				}
				else
				{
					midi_current = new MediaPlayer();
					try
					{
						AssetFileDescriptor afd = Main.instance.getAssets().openFd( MIDI_FILES[soundIdx]);
						midi_current.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
						afd.close();
						midi_current.setLooping(MIDI_LOOPS[soundIdx]);
						midi_current.setAudioStreamType(AudioManager.STREAM_MUSIC);
						// The activity must implement MediaPlayer.OnPreparedListener for this cast
						// to succeed.
						midi_current.setOnPreparedListener((MediaPlayer.OnPreparedListener) activity);
						// prepare() is synchronous, so start() can follow directly.
						midi_current.prepare();
						midi_current.start();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
	}
	
	public static void OnPrepared(){
		midi_current.start();
	}

	public static void stop()
	{
		try{
			if (midi_current != null) {
				midi_current.stop();
				// After release the reference is cleared, so isSoundPlaying() and play() see no
				// current track.
				midi_current.setOnCompletionListener(null);
				midi_current.release();
				midi_current = null;
			}
		}catch(Exception e  ) {System.out.println("sound stop error "+e.toString()); }
	}

	/**
	 * Returns false only when a restart was attempted and the track is still not playing; returns
	 * true when sound is off, no track is stored, or the track is already playing.
	 */
	public static boolean resume(){
		int song = Engine.lastSound;
		if (Engine.soundOn && song != -1)
		{
			if(!isSoundPlaying()){
				play(song);
				return isSoundPlaying();
			}
		}
		return true;
	}
	
	private static boolean isSoundPlaying(){
		return midi_current!=null && midi_current.isPlaying();
	}
	
	public static void setVolume(MediaPlayer mp, boolean silent)
	{
		try{
			if(mp != null){
				if (silent)
				{
					mp.setVolume(0f, 0f);
				}
				else
				{
					mp.setVolume(1f, 1f);
				}
			}
		}catch(Exception e){};
	}
	
	public static void setSilent(){
		setVolume(midi_current, isSilent());
	}
	
	public static boolean isSilent(){
		// The vibrate and silent ringer modes both count as silent.
		return (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE || mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
	}
}
