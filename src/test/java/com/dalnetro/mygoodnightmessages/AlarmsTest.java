/*
 * Drives the alarm screens in Robolectric and checks both the database and the scheduled alarms.
 * save writes an alarm straight through AlarmDBHelper. Each screen is built with the intent its
 * caller sent, and each result is handed back with receiveResult. ShadowAlarmManager records what
 * AlarmManagerHelper schedules and cancels, and ShadowMediaPlayer records the preview players.
 */
package com.dalnetro.mygoodnightmessages;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alarm list, the alarm editor, scheduling and the ringing screen: J1-J5, J10, J11. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

	/**
	 * Appending 1, 2 or 3 names one of the sample raw resources.
	 */
	private static final String SAMPLE = "android.resource://com.dalnetro.mygoodnightmessages/raw/goodnight_call_sample";

	private final Application app = RuntimeEnvironment.getApplication();
	private final AlarmDBHelper db = new AlarmDBHelper(app);
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	/**
	 * With no days given, the alarm repeats every day; otherwise days[i] sets index i, counting
	 * from Sunday.
	 */
	private long save(int hour, int minute, String name, boolean enabled, boolean... days) {
		AlarmListItem alarm = new AlarmListItem();
		alarm.hour = hour;
		alarm.minute = minute;
		alarm.name = name;
		// The tone is packed: URIs joined by _,_ and ending in the index of the one to play, so
		// index 0 here picks sample 1.
		alarm.tone = SAMPLE + "1_,_" + SAMPLE + "2_,_0";
		alarm.isEnabled = enabled;
		for (int i = 0; i < 7; i++)
			alarm.setRepeatingDay(i, days.length == 0 || days[i]);
		return db.createAlarm(alarm);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Sends a touch down and up at 0,0; selectMessage and selectDays are driven this way rather
	 * than with performClick.
	 */
	private static void tap(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/**
	 * ShadowMediaPlayer accepts only data sources registered here; this one lasts 1000 ms and
	 * prepares with no delay.
	 */
	private static void playable(String uri) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(uri)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private static ListView list(AlarmsListActivity activity) {
		// Running the posted main-looper work lets the ListView lay out its rows, which
		// getChildCount and getChildAt need.
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) activity.findViewById(R.id.alarmList);
	}

	@Test
	public void listShowsSavedAlarms() {
		save(7, 5, "Sample One", false);
		ListView list = list(Robolectric.buildActivity(AlarmsListActivity.class).setup().get());
		assertEquals(1, list.getChildCount());
		View row = list.getChildAt(0);
		// The row shows a 12-hour time with a leading zero and AM.
		assertEquals("07:05 AM", ((TextView) row.findViewById(R.id.timeText)).getText().toString());
		assertEquals("Sample One", ((TextView) row.findViewById(R.id.sampleName)).getText().toString());
		assertFalse(((ToggleButton) row.findViewById(R.id.almSwitch)).isChecked());
	}

	@Test
	public void addAlarmNeedsAMessageThenSavesAndSchedulesIt() {
		AlarmsListActivity listScreen = Robolectric.buildActivity(AlarmsListActivity.class).setup().get();
		listScreen.findViewById(R.id.addButton).performClick();
		Intent started = shadowOf(listScreen).getNextStartedActivityForResult().intent;
		assertEquals(-1, started.getLongExtra("id", 0));
		NewAlarmActivity editor = Robolectric.buildActivity(NewAlarmActivity.class, started).setup().get();

		editor.findViewById(R.id.saveButton).performClick();
		// Saving without a message only shows a dialog; getAlarms still gives null, so nothing was
		// written.
		assertEquals("No Message Selected", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(db.getAlarms());

		tap(editor.findViewById(R.id.selectMessage));
		Intent toneRequest = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(SelectToneActivity.class.getName(), toneRequest.getComponent().getClassName());
		// Answers the tone request as SelectToneActivity would, with a packed URI ending in _,_0
		// and a display name.
		shadowOf(editor).receiveResult(toneRequest, Activity.RESULT_OK,
				new Intent().putExtra("uri", SAMPLE + "3_,_0").putExtra("name", "goodnight_call_sample3"));
		tap(editor.findViewById(R.id.selectDays));
		Intent daysRequest = shadowOf(editor).getNextStartedActivityForResult().intent;
		shadowOf(editor).receiveResult(daysRequest, Activity.RESULT_OK,
				new Intent().putExtra("boolData", new boolean[] {false, true, false, true, false, false, false}));
		assertEquals("goodnight_call_sample3", text(editor, R.id.msgTxt));
		assertEquals("Mon, Wed, ", text(editor, R.id.dayTxt));
		((TimePicker) editor.findViewById(R.id.timePicker)).setCurrentHour(21);

		editor.findViewById(R.id.saveButton).performClick();
		List<AlarmListItem> saved = db.getAlarms();
		assertEquals(1, saved.size());
		assertEquals(21, saved.get(0).hour);
		assertEquals(SAMPLE + "3_,_0", saved.get(0).tone);
		// The editor schedules the alarm on save by itself, before the list screen gets any
		// result.
		assertEquals(1, alarms.getScheduledAlarms().size());

		// The list screen refreshes only when the result code is RESULT_OK.
		shadowOf(listScreen).receiveResult(started, shadowOf(editor).getResultCode(), null);
		assertEquals(1, list(listScreen).getChildCount());
	}

	@Test
	public void editAlarmPreviewsItsToneReleasesReplacedAndClosedPlayersAndSavesChanges() {
		long id = save(7, 5, "Sample One", true);
		playable(SAMPLE + "1");
		playable(SAMPLE + "3");
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Collects each new player's shadow in creation order, so index 0 is the player for the
		// first preview.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		AlarmsListActivity listScreen = Robolectric.buildActivity(AlarmsListActivity.class).setup().get();
		list(listScreen).getChildAt(0).performClick();
		Intent started = shadowOf(listScreen).getNextStartedActivityForResult().intent;
		assertEquals(id, started.getLongExtra("id", 0));

		ActivityController<NewAlarmActivity> controller = Robolectric.buildActivity(NewAlarmActivity.class, started).setup();
		NewAlarmActivity editor = controller.get();
		assertEquals("Sample One", text(editor, R.id.msgTxt));
		// All seven days checked shows as Everyday.
		assertEquals("Everyday", text(editor, R.id.dayTxt));
		editor.findViewById(R.id.previewMessage).performClick();
		assertEquals("Touch to Stop", text(editor, R.id.previewText));
		assertTrue(players.get(0).isReallyPlaying());

		tap(editor.findViewById(R.id.selectMessage));
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("uri", SAMPLE + "3_,_0").putExtra("name", "goodnight_call_sample3"));
		// Picking another message releases the playing preview player, as its END state shows.
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		editor.findViewById(R.id.previewMessage).performClick();
		assertTrue(players.get(1).isReallyPlaying());

		((TimePicker) editor.findViewById(R.id.timePicker)).setCurrentMinute(45);
		editor.findViewById(R.id.saveButton).performClick();
		assertEquals(45, db.getAlarm(id).minute);
		// Still one alarm: the save cancels and reschedules the same alarm rather than adding a
		// second.
		assertEquals(1, alarms.getScheduledAlarms().size());
		controller.pause().stop().destroy();
		// Destroying the editor releases the second preview player too.
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
	}

	@Test
	public void toggleTurnsAnAlarmOffAndUnschedulesIt() {
		long first = save(7, 5, "One", true);
		save(8, 0, "Two", true);
		// Scheduled first so the toggle has an alarm to cancel.
		AlarmManagerHelper.setAlarms(app);
		AlarmsListActivity listScreen = Robolectric.buildActivity(AlarmsListActivity.class).setup().get();

		list(listScreen).getChildAt(0).findViewById(R.id.almSwitch).performClick();
		assertFalse(db.getAlarm(first).isEnabled);
		// Only the second alarm is left scheduled.
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(2, list(listScreen).getChildCount());
	}

	@Test
	public void longPressDeletesAnAlarmAndLeavesTheReboundRowsAlarmAsItWas() {
		save(7, 5, "On", true);
		long off = save(8, 0, "Off", false);
		AlarmsListActivity listScreen = Robolectric.buildActivity(AlarmsListActivity.class).setup().get();

		list(listScreen).getChildAt(0).performLongClick();
		ListView list = list(listScreen);
		assertEquals(1, list.getChildCount());
		assertEquals("Off", ((TextView) list.getChildAt(0).findViewById(R.id.sampleName)).getText().toString());
		assertEquals(1, db.getAlarms().size());
		assertFalse(db.getAlarm(off).isEnabled);
		// Nothing is scheduled: the remaining alarm was saved disabled, and showing it in the row
		// whose toggle was on did not turn it on.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void nextTimeIsTheFirstLaterTimeOnACheckedDay() {
		Calendar wednesday10 = Calendar.getInstance();
		wednesday10.set(2026, Calendar.DECEMBER, 16, 10, 0, 0);
		AlarmListItem alarm = new AlarmListItem();
		alarm.hour = 11;
		for (int i = 0; i < 7; i++)
			alarm.setRepeatingDay(i, true);
		// At 11:00 on every day, day 0 at 11:00 is after 10:00, so the same day is returned.
		assertEquals(16, AlarmManagerHelper.nextTime(alarm, wednesday10).get(Calendar.DAY_OF_MONTH));

		alarm.hour = 9;
		// At 9:00, day 0 has already passed, so day 1 matches, the next day.
		assertEquals(17, AlarmManagerHelper.nextTime(alarm, wednesday10).get(Calendar.DAY_OF_MONTH));

		for (int i = 0; i < 7; i++)
			alarm.setRepeatingDay(i, i == AlarmListItem.MONDAY);
		Calendar next = AlarmManagerHelper.nextTime(alarm, wednesday10);
		// With Monday only, days 0 to 4 run from Wednesday to Sunday and fail, and day 5 is the
		// Monday.
		assertEquals(21, next.get(Calendar.DAY_OF_MONTH));
		assertEquals(9, next.get(Calendar.HOUR_OF_DAY));

		alarm.setRepeatingDay(AlarmListItem.MONDAY, false);
		// With no day checked, all eight tries fail and null comes back.
		assertNull(AlarmManagerHelper.nextTime(alarm, wednesday10));
	}

	@Test
	public void ringingScreenIgnoresBackAndDismissStoresTheNextToneAndReschedules() {
		long id = save(7, 5, "Sample One", true);
		AlarmListItem alarm = db.getAlarm(id);
		// Index 1 makes sample 2 the tone that rings, so only sample 2 is registered as playable.
		alarm.tone = SAMPLE + "1_,_" + SAMPLE + "2_,_1";
		db.updateAlarm(alarm);
		AlarmManagerHelper.setAlarms(app);
		playable(SAMPLE + "2");
		// The saved intent of the scheduled PendingIntent is the one AlarmScreen gets when the
		// alarm fires, with its id and tone extras.
		Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();

		AlarmScreen screen = Robolectric.buildActivity(AlarmScreen.class, fired).setup().get();
		screen.findViewById(R.id.WakeMessage).performClick();
		assertEquals("Snooze Free Zone", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		screen.onBackPressed();
		assertFalse(screen.isFinishing());

		screen.findViewById(R.id.dismissButton).performClick();
		assertTrue(screen.isFinishing());
		// Dismissing moves the index past the last of the two tones back to 0 and reschedules the
		// alarm.
		assertEquals(SAMPLE + "1_,_" + SAMPLE + "2_,_0", db.getAlarm(id).tone);
		assertEquals(1, alarms.getScheduledAlarms().size());
	}
}
