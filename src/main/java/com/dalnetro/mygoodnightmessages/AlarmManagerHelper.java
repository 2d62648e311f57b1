/*
 * Turns saved alarms into one-shot exact wake-up alarms on the system AlarmManager. setAlarms and
 * cancelAlarms both reread all alarms from AlarmDBHelper and build each PendingIntent alike, so a
 * cancel matches what a set registered. Callers cancel before changing the database and set again
 * afterwards.
 */
package com.dalnetro.mygoodnightmessages;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.List;

/**
 * Schedules every enabled alarm at its next time on one of its days. Each alarm has its own
 * PendingIntent, with the alarm id as request code, that starts AlarmScreen.
 */
public class AlarmManagerHelper {

	public static void setAlarms(Context context) {
		// getAlarms gives null, not an empty list, when no alarm is saved (AlarmsTest asserts
		// this).
		List<AlarmListItem> alarms = new AlarmDBHelper(context).getAlarms();
		if (alarms == null)
			return;

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (AlarmListItem alarm : alarms) {
			Calendar next = nextTime(alarm, Calendar.getInstance());
			// A disabled alarm, or one with no day checked, is not scheduled.
			if (alarm.isEnabled && next != null)
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), createPendingIntent(context, alarm));
		}
	}

	public static void cancelAlarms(Context context) {
		List<AlarmListItem> alarms = new AlarmDBHelper(context).getAlarms();
		if (alarms == null)
			return;

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (AlarmListItem alarm : alarms)
			alarmManager.cancel(createPendingIntent(context, alarm));
	}

	/**
	 * The first hour:minute after now that falls on a checked day, trying today and the next seven
	 * days, or null when no day is checked. Repeating-day index 0 is Sunday.
	 */
	static Calendar nextTime(AlarmListItem alarm, Calendar now) {
		// Day 7 covers a time that has passed on the only checked weekday: a Wednesday-only 9:00
		// alarm at Wednesday 10:00 fails at day 0 and matches at day 7.
		for (int day = 0; day <= 7; day++) {
			Calendar time = (Calendar) now.clone();
			time.add(Calendar.DAY_OF_MONTH, day);
			time.set(Calendar.HOUR_OF_DAY, alarm.hour);
			time.set(Calendar.MINUTE, alarm.minute);
			time.set(Calendar.SECOND, 0);
			time.set(Calendar.MILLISECOND, 0);

			// DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 gives the 0-6 day index.
			if (alarm.getRepeatingDay(time.get(Calendar.DAY_OF_WEEK) - 1) && time.after(now))
				return time;
		}
		return null;
	}

	private static PendingIntent createPendingIntent(Context context, AlarmListItem alarm) {
		Intent intent = new Intent(context, AlarmScreen.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", alarm.id);
		intent.putExtra("tone", alarm.tone);

		// FLAG_UPDATE_CURRENT puts the newest tone extra into an existing PendingIntent that has
		// this request code.
		return PendingIntent.getActivity(context, (int) alarm.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
