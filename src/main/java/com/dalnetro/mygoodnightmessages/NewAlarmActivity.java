/*
 * Screen for creating or editing one bedtime alarm. An "id" extra of -1 starts a blank alarm with
 * all seven days set; any other id loads the alarm from AlarmDBHelper. The message and day pickers
 * are separate activities whose results come back through onActivityResult with request codes 1
 * and 2. Save writes the alarm and reschedules. A single MediaPlayer field serves the preview and
 * is replaced whenever a new message is picked. Tones are stored as one string of choices joined
 * by strSeparator, with the chosen index appended; getActualTone decodes it.
 */
package com.dalnetro.mygoodnightmessages;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

public class NewAlarmActivity extends ActionBarActivity{

	private TimePicker timePicker;
	private TextView msgText;
	private TextView dayText;
	private AlarmListItem alarmDetails;
	/**
	 * Index 0 to 6 mirrors alarmDetails' repeating days. It is sent to the day picker as the
	 * "boolVal" extra.
	 */
	private boolean[] repeatingDays = new boolean[7];
	private AlarmDBHelper dbHelper = new AlarmDBHelper(this);
	private Context context = this;
	/**
	 * Joins tone entries and ends with the chosen index. For example, {"a","b"} with index 1
	 * becomes "a_,_b_,_1".
	 */
	public static String strSeparator = "_,_";
	private String name = "";
	/**
	 * The preview's player. Picking a new message releases it and puts a new one in its place, so
	 * Save stops the one that plays and closing the screen releases it.
	 */
	private MediaPlayer mPlayer = new MediaPlayer();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_alarm);
		
		dayText = (TextView) findViewById(R.id.dayTxt);
		msgText = (TextView) findViewById(R.id.msgTxt);
		timePicker = (TimePicker) findViewById(R.id.timePicker);

		//Check if an existing alarm is being edited
		long id = getIntent().getExtras().getLong("id");
		// -1 marks a new alarm. Every day defaults to repeating, so the daysOfWeekTxt text would
		// read "Everyday".
		if(id == -1) {
			alarmDetails = new AlarmListItem();

			for(int i = 0; i < 7; i++) {
			repeatingDays[i] = true;
			alarmDetails.setRepeatingDay(i, true);
			}
		}

		else {
			alarmDetails = dbHelper.getAlarm(id);
			timePicker.setCurrentMinute(alarmDetails.minute);
			timePicker.setCurrentHour(alarmDetails.hour);
			msgText.setText(alarmDetails.name);
			dayText.setText(daysOfWeekTxt());
			// One-element array so the anonymous listener can flip a play/stop flag held in a
			// final local.
			boolean[] states = new boolean[1];
			states[0] = false;
			
			for(int i = 0; i < 7; i++) {
				repeatingDays[i] = alarmDetails.getRepeatingDay(i);
				}
				
		final long idfin = id;

		  final TextView prevMsgTxt = (TextView) findViewById(R.id.previewText); 
		  prevMsgTxt.setTextColor(Color.BLACK);
		  
		  final RelativeLayout previewMsg = (RelativeLayout) findViewById(R.id.previewMessage);

		  prevMsgTxt.setText("Preview My Good Night Call\u2122");
		  
		  previewMsg.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  
				  if(!states[0]) {
					  try {
						  prevMsgTxt.setText("Touch to Stop"); 

						  
						  mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						  mPlayer.setDataSource(getApplicationContext(), 
								  Uri.parse(getActualTone(dbHelper.getAlarm(idfin).tone)));
						  mPlayer.prepare();
						  mPlayer.start();

						  states[0] = true;
					  } catch(Exception e) {
						  e.printStackTrace();
					  }
				  }
				  else {
					  prevMsgTxt.setText("Preview My Good Night Call\u2122");
					  mPlayer.stop();
					  // allow the preview to be played again
					  mPlayer.reset();
					  states[0] = false;
				  }
			  }
		});
		}

		Button cancelButton = (Button) findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				cancelButton.setAlpha(.5F); 
				finish();
			}
		});
		
		final Button saveButton = (Button) findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
			// A tone is required, which for a new alarm means one must come back from the message
			// picker first. Otherwise only an alert is shown and nothing is saved.
			if(alarmDetails.tone != null) {
			saveButton.setAlpha(.5F); 
		  	populateContent();
		  	
			// The database write sits between cancelAlarms and setAlarms, so scheduling is redone
			// after the row changes.
			AlarmManagerHelper.cancelAlarms(context);	

			// A negative id means the alarm has no row yet, so it is inserted; otherwise the
			// existing row is updated.
			if(alarmDetails.id < 0) {
				dbHelper.createAlarm(alarmDetails);
			}
			
			else dbHelper.updateAlarm(alarmDetails);
			AlarmManagerHelper.setAlarms(context);	
			
			// Stops the preview, whichever message it plays.
			mPlayer.stop();
			
			setResult(RESULT_OK);
			finish();
			}
			
			else {
				new AlertDialog.Builder(NewAlarmActivity.this)

	            .setMessage("Please confirm")
	            .setTitle("No Message Selected")
	            .setCancelable(true)
	            .setPositiveButton("Ok",
	                    new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int id) {
	                        	dialog.dismiss();
	                        }
	                    }).show();
			}

			}
		});

		RelativeLayout selMessage = (RelativeLayout) findViewById(R.id.selectMessage);
		RelativeLayout selDays = (RelativeLayout) findViewById(R.id.selectDays);
		//setListeners
		buttonListener(this, selMessage,  Color.argb(150, 170, 170, 170), Color.WHITE, SelectToneActivity.class, 1, null);
		buttonListener(this, selDays,  Color.argb(150, 170, 170, 170), Color.WHITE, SelectDaysActivity.class, 2, repeatingDays);

	}

	private void populateContent() {
		timePicker = (TimePicker) findViewById(R.id.timePicker);
		//assign alarm time
		alarmDetails.minute = timePicker.getCurrentMinute();
		alarmDetails.hour = timePicker.getCurrentHour();
		// Saving always re-enables the alarm, even if it was disabled before editing.
		alarmDetails.isEnabled = true;
	}


	/**
	 * Request codes match buttonListener's resultId: 1 for the message picker and 2 for the day
	 * picker. Results other than RESULT_OK are ignored.
	 */
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode == RESULT_OK) {
			
			switch(requestCode) {

			case 1:
				// The "uri" extra is the encoded tone string. It is stored as-is, and only its
				// decoded form is used for playback.
				final String actualUri = data.getExtras().getString("uri");
				final Uri returnUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + data.getExtras().getString("name"));
				Log.e("uri", returnUri.toString());
				final Uri returnUriN = Uri.parse(getActualTone(actualUri));

				if(returnUri != null) {
					alarmDetails.name = data.getExtras().getString("name");
					alarmDetails.tone = actualUri;

					final TextView msgTxt = (TextView) findViewById(R.id.msgTxt);
					msgTxt.invalidate();
					msgTxt.setText(alarmDetails.name);
					
					final boolean[] states = new boolean[1];
					states[0] = false;
					// Releases the old player and creates a fresh one, so a preview still playing
					// stops and the new listener starts from the idle state.
					mPlayer.release();
					mPlayer = new MediaPlayer();
					final TextView prevMsgTxt = (TextView) findViewById(R.id.previewText); 
					prevMsgTxt.setTextColor(Color.BLACK);
					  
					final RelativeLayout previewMsg = (RelativeLayout) findViewById(R.id.previewMessage);
				
					// Replaces any earlier preview listener. From now on the freshly picked tone,
					// decoded once into returnUriN, plays.
					previewMsg.setOnClickListener(new View.OnClickListener() {
						  @Override
						  public void onClick(View v) {
							  
							  if(!states[0]) {
								  try {
									  prevMsgTxt.setText("Touch to Stop");
									  			  
									  mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
									  mPlayer.setDataSource(getApplicationContext(), returnUriN);
									  mPlayer.prepare();
									  mPlayer.start();

									  states[0] = true;
								  } catch(Exception e) {
									  e.printStackTrace();
								  }
							  }
							  else {
								  prevMsgTxt.setText("Preview My Good Night Call\u2122");
								  mPlayer.stop();
								  // allow the preview to be played again
								  mPlayer.reset();
								  states[0] = false;
							  }
						  }
					});
				}

				break;

			case 2:
				boolean[] vals = data.getBooleanArrayExtra("boolData");

				if(vals != null) { 
					// Copies exactly seven entries, so the returned "boolData" array must have at
					// least seven.
					for(int i = 0; i < 7; i++) {
						repeatingDays[i] = vals[i]; 
						alarmDetails.setRepeatingDay(i, vals[i]);
					}

					TextView dayTxt = (TextView) findViewById(R.id.dayTxt);
					dayTxt.invalidate();
					dayTxt.setText(daysOfWeekTxt());
				}
				
				break;
			}
		}
	}

	/**
	 * Builds labels in Monday-to-Sunday order with a trailing separator. For example, Mon and Fri
	 * give "Mon, Fri, ". Seven days give "Everyday" and none give "Never".
	 */
	private String daysOfWeekTxt() {

		String finText = "";
		int dayCount = 0;

		if(alarmDetails.getRepeatingDay(AlarmListItem.MONDAY)) {
			finText += "Mon, ";
			dayCount++;
		}

		if(alarmDetails.getRepeatingDay(AlarmListItem.TUESDAY)) {
			finText += "Tue, ";
			dayCount++;
		}

		if(alarmDetails.getRepeatingDay(AlarmListItem.WEDNESDAY)) {
			finText += "Wed, ";
			dayCount++;
		}

		if(alarmDetails.getRepeatingDay(AlarmListItem.THURSDAY)) {
			finText += "Thur, ";
			dayCount++;
		}


		if(alarmDetails.getRepeatingDay(AlarmListItem.FRIDAY)) {
			finText += "Fri, ";
			dayCount++;
		}


		if(alarmDetails.getRepeatingDay(AlarmListItem.SATURDAY)) {
			finText += "Sat, ";
			dayCount++;
		}


		if(alarmDetails.getRepeatingDay(AlarmListItem.SUNDAY)) {
			finText += "Sun, ";
			dayCount++;
		}
		
		if(dayCount == 7) finText = "Everyday";
		if(dayCount == 0) finText = "Never";

		return finText;
	}

	/**
	 * Touch-down tints the row, and touch-up restores the colour and opens targetClass for result
	 * under resultId. Returning true on down keeps the following events for this view. Both
	 * pickers receive the same category and text extras.
	 */
	public void buttonListener(final Context context, final RelativeLayout button, final int colBefore, final int colAfter, final Class targetClass, final int resultId, final boolean[] extras) {
		button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;

				switch(event.getAction()) {

				case MotionEvent.ACTION_DOWN 		: 

					button.setBackgroundColor(colBefore); 
					handled = true;
					break;

				case MotionEvent.ACTION_UP 			:				
					button.setBackgroundColor(colAfter); 				
					Intent intent = new Intent(context, targetClass);
					// extras is null for the message picker and repeatingDays for the day picker.
					intent.putExtra("boolVal", extras);
										
					intent.putExtra("category", "goodnight-call");
					intent.putExtra("shortName", "Good Night Call\u2122");
					intent.putExtra("longName", "Select a Good Night Call\u2122 to remind you to get ready for bed!");
					intent.putExtra("description", "My Good Night Calls\u2122 - Gentle automated 10-minute pre-message bedtime reminders get you ready for bed in time to fall asleep with My Good Night Messages\u2122, so you get the full night\u2019s sleep you need!");

					startActivityForResult(intent, resultId);
					handled = true;
					break;	

				default :
					break;
				}
				return handled;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the preview player, whichever instance is current.
		mPlayer.release();
	}

	@Override
	public void onBackPressed() {}
	
	public static String convertArrayToString(String[] array, int arrayIndex)
	{
		String str = "";
		for (int i = 0; i < array.length; i++) {
			str = str + array[i];
			
			str = str + strSeparator;
		}
		
		// Index goes last, after a separator, so getActualTone can find it as the final field.
		str = str + arrayIndex;
		
		return str;
	}
	
	public static String[] convertStringToArray(String str)
	{
		// split takes a regex, but "_,_" has no special characters, so it splits on the literal
		// text.
		return str.split(strSeparator);
	}

	public static String getActualTone(String tone) {
		
		String[] toneArray = convertStringToArray(tone);

		// Decodes "a_,_b_,_1" as ["a","b","1"] and index 1, returning "b". A non-numeric last
		// field throws NumberFormatException.
		int index = Integer.parseInt(toneArray[toneArray.length-1]);
		
		return toneArray[index];
	}

}
