package jp.co.calvotor.ukiuki_seesaw.monthly.sum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gcm.GCMRegistrar;

import co.calvotor.soc.smb_psp.AccelerationSensor;
import co.calvotor.soc.smb_psp.ArrowKeyManager;
import co.calvotor.soc.smb_psp.Device;
import co.calvotor.soc.smb_psp.DeviceSound;
import co.calvotor.soc.smb_psp.Engine;
import co.calvotor.soc.smb_psp.GameWorld;
import co.calvotor.soc.smb_psp.GestureManager;
import co.calvotor.soc.smb_psp.Text;
import jp.co.calvotor.ukiuki.google.monthly.CommonUtilities;
import jp.co.calvotor.ukiuki.google.monthly.GATracking;
import jp.co.calvotor.ukiuki.google.monthly.GoogleStateRecord;
import jp.co.calvotor.ukiuki.google.monthly.GoogleSubscriptions;
import jp.co.calvotor.ukiuki.google.monthly.R;

/**
 * The game activity. Builds the Engine view, hands it keys and touches, and follows the activity's
 * life with sound and analytics. Everything else of the game runs on Engine's own thread.
 */
public class Main extends Activity implements MediaPlayer.OnPreparedListener {

	public static Main instance;
	public static Vibrator vibrator;
	/** The touch screen is the controller. */
	public static boolean isTouchMode = true;
	public static final boolean DEBUG = false;
	/** Written by AppliActivity before Main comes to the front. */
	public static boolean memberState = true;
	/** 2: the membership state changed while Main was away. */
	public static int pauseState;

	private GATracking gaTracking;
	private AlertDialog trailDialog;

	public static boolean isMember() {
		return memberState && new GoogleStateRecord(instance).getResumeMember();
	}

	public static boolean isGoogleTrial() {
		return !isMember();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come first: the engine classes use it as their Context.
		instance = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		new Engine();
		setContentView(Engine.instance);
		Engine.acSensor = new AccelerationSensor();
		GestureManager.init();
		Device.soundFunction(Device.SOUND_INIT);
		if (GCMRegistrar.getRegistrationId(this).equals("")) {
			GCMRegistrar.register(this, CommonUtilities.SENDER_ID[0]);
		}
		gaTracking = new GATracking(this);
		Engine.instance.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		gaTracking.setCustomDimension(GATracking.ID_USER, isMember() ? GATracking.DIM_MEMBER : GATracking.DIM_NOMEMBER);
		gaTracking.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Engine.instance.showNotify();
		Device.soundFunction(Device.SOUND_RESUME);
		if (pauseState == 2) {
			// The title, login button and locks depend on membership: back to the main menu, unless
			// the splash still leads there. A pending continue is dropped with its game.
			if (Engine.state > Engine.STATE_BRAND) {
				GameWorld.gameContinue = false;
				Engine.fadeOut(false, Engine.FADE_EVENT_ENGINE_SET_MAINMENU);
			}
			pauseState = 0;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Engine.instance.hideNotify();
		Device.soundFunction(Device.SOUND_STOP);
		DeviceSound.saveVolume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		gaTracking.stop();
	}

	@Override
	protected void onDestroy() {
		Engine.acSensor.close();
		GCMRegistrar.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int bit = Device.getKeyMap(keyCode);
		if (bit != 0) {
			Engine.keyPressed(bit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		int bit = Device.getKeyMap(keyCode);
		if (bit != 0) {
			Engine.keyReleased(bit);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Every event goes to the swipe detector and the on-screen arrows; the first pointer, in
	 * engine coordinates, goes to Engine's pointer.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		GestureManager.onTouchEvent(event);
		ArrowKeyManager.onTouchEvent(event);
		int x = (int) (event.getX() * Engine.instance.scale_x);
		int y = (int) (event.getY() * Engine.instance.scale_y);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			Engine.pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			Engine.pointerDragged(x, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Engine.pointerReleased(x, y);
			break;
		}
		return true;
	}

	/**
	 * DeviceSound prepares and starts the track itself; this second start is harmless, unless the
	 * track was stopped and released before the callback came.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		try {
			DeviceSound.OnPrepared();
		} catch (RuntimeException e) {
		}
	}

	/**
	 * The trial is over: offers the subscription. Called on the game thread, again on each key
	 * press, so only one dialog is shown at a time.
	 */
	public void showTrail() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (trailDialog != null && trailDialog.isShowing()) {
					return;
				}
				trailDialog = new AlertDialog.Builder(Main.this)
					.setTitle(Engine.getText(Text.TRIAL_OVER))
					.setMessage(Engine.getText(Text.UPSELL_TEXT))
					.setPositiveButton(Engine.getText(Text.UPSELL_MENU_ITEM), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							toLogin();
						}
					})
					.setNegativeButton(Engine.getText(Text.NO), null)
					.show();
			}
		});
	}

	public void toLogin() {
		startActivity(new Intent(this, GoogleSubscriptions.class));
	}

	public void showRating() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	}

	public void toMoreGame() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_games_url))));
	}
}
