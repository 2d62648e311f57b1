/*
 * Shows the ringing alarm. It loads the alarm by the intent's id, plays the intent's tone on the
 * alarm stream and keeps the screen on over the lock screen. wake() sets the window flags and
 * acquires a full wake lock; onPause releases the lock, onResume takes it again, and a delayed
 * runnable drops both after five minutes. Dismiss moves the stored tone to the next one in its
 * set, reschedules every alarm and closes the screen.
 */
package com.dalnetro.mygoodnightmessages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AlarmScreen extends Activity {

	private AlarmListItem alarmDetails;

	public final String TAG = getClass().getSimpleName();

	private PowerManager.WakeLock mWakeLock;

	// wake it up for 5 minutes max
	private final static int WAKELOCK_TIMEOUT = 5 * 60 * 1000; 

	private MediaPlayer mPlayer;
	/**
	 * Creating the helper only records the context; the database opens at the first getAlarm call
	 * in onCreate.
	 */
	private AlarmDBHelper dbHelper = new AlarmDBHelper(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_screen);

		long id = getIntent().getLongExtra("id", 0);
		final String tone = getIntent().getStringExtra("tone");


		alarmDetails = dbHelper.getAlarm(id);
		// toneArray must be set before Dismiss calls getNextTone, which reads its last entry as
		// the current tone's index.
		toneArray = NewAlarmActivity.convertStringToArray(tone);

		wake();

		RelativeLayout dismissButton = (RelativeLayout) findViewById(R.id.dismissButton);
		dismissButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Alarms are cancelled, the new tone is stored and then the alarms are set again,
				// so the reschedule runs with the row already changed.
				mPlayer.stop();

				String newTone = getNextTone(tone);

				AlarmManagerHelper.cancelAlarms(AlarmScreen.this);

				alarmDetails.tone = newTone;

				dbHelper.updateAlarm(alarmDetails);

				AlarmManagerHelper.setAlarms(AlarmScreen.this);

				finish();
			}

		});

		TextView snoozeZone = (TextView) findViewById(R.id.WakeMessage);
		snoozeZone.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				AlertDialog builder = new AlertDialog.Builder(AlarmScreen.this).create();
				builder.setMessage("It's time to wake up with positive energy! Enjoy waking up in a snooze free zone!");
				builder.setTitle("Snooze Free Zone");
				builder.setButton( DialogInterface.BUTTON_NEUTRAL, "OK",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
					}
				});
				builder.show();
			}
		});

		mPlayer = new MediaPlayer();
		
		// Sets the audio stream and streams a media
		if (tone != null) {
			try {
				if (!tone.equals("")) {
					String actualTone = NewAlarmActivity.getActualTone(tone);
					Uri toneUri = Uri.parse(actualTone);
					if (toneUri != null) {
					
						mPlayer.setDataSource(this,toneUri);
						mPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
						this.setVolumeControlStream(AudioManager.STREAM_ALARM);
						
						mPlayer.setVolume(20.0f,20.0f);
					
						// prepare blocks until the source is ready, so start can follow it
						// directly.
						mPlayer.prepare();
						mPlayer.start();

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		final Runnable releaseWakeLock = new Runnable() {

			@SuppressWarnings("deprecation")
			@SuppressLint({ "NewApi", "Wakelock" })
			public void run() {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
				if (mWakeLock != null && mWakeLock.isHeld())
					mWakeLock.release();
			}
		};

		// release the screen flags and wake lock after the timeout so the
		// phone does not stay on if the alarm screen is left open
		new Handler().postDelayed(releaseWakeLock, WAKELOCK_TIMEOUT);
	}

	@SuppressLint({ "NewApi", "Wakelock" })
	@Override
	protected void onResume() {
		super.onResume();
		wake();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mWakeLock != null && mWakeLock.isHeld())
			mWakeLock.release();
	}

	/**
	 * Both onCreate and onResume call this; the null and isHeld checks keep it to one lock and one
	 * acquire.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void wake() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);

		if (mWakeLock == null) //Only create a new WakeLock if we don't have one already
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,TAG);

		if (!mWakeLock.isHeld()) { //Only aquire it if we are not already holding it
			mWakeLock.acquire();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPlayer.release();
	}

	/**
	 * Back is ignored, as on the other screens: only Dismiss stops the tone and leaves.
	 */
	@Override
	public void onBackPressed() {}

	String[] toneArray;

	/**
	 * With four entries and a last entry of 2, the index equals len - 2 and wraps to 0, while an
	 * index of 1 gives 2. With two or fewer entries the index is kept. The old index's digits (two
	 * for 12) are cut from the end of origTone and the new index is appended.
	 */
	public String getNextTone(String origTone) {

		int len = toneArray.length;
		int index = Integer.parseInt(toneArray[len-1]);

		int oldnumlen = String.valueOf(index).length();

		// cycle to the next tone, wrapping back to the first one
		int newIndex = index;
		if(len > 2) {
			if(index == len - 2)
				newIndex = 0;
			else
				newIndex=index+1;

		}

		return origTone.substring(0, origTone.length()-oldnumlen)+newIndex;
	}

	/**
	 * Returns the current index from the last entry of toneArray without changing it.
	 */
	public int getIndex(String origTone) {

		int len = toneArray.length;
		return Integer.parseInt(toneArray[len-1]);
	}
}
