/*
 * Lists the alarms from AlarmDBHelper and hands adding and editing to NewAlarmActivity.
 * setAlarmEnabled and deleteAlarm change one alarm, then reread the whole database into the
 * adapter.
 */
package com.dalnetro.mygoodnightmessages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

/**
 * The launcher: lists the saved alarms. Every change cancels all alarms, writes the database, then
 * schedules them all again.
 */
public class AlarmsListActivity extends ActionBarActivity {

	private AlarmListAdapter mAdapter;
	private AlarmDBHelper dbHelper = new AlarmDBHelper(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarms_list);

		mAdapter = new AlarmListAdapter(this, dbHelper.getAlarms());
		ListView alarmList = (ListView) findViewById(R.id.alarmList);
		alarmList.setAdapter(mAdapter);

		Button addButton = (Button) findViewById(R.id.addButton);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// -1 opens NewAlarmActivity for a new alarm.
				startAlarmDetailsActivity(-1);
			}
		});
	}

	/**
	 * Row clicks pass the alarm's id and the add button passes -1. Request code 0 is the only one
	 * used, so onActivityResult never checks it.
	 */
	public void startAlarmDetailsActivity(long id) {
		Intent intent = new Intent(this, NewAlarmActivity.class);
		intent.putExtra("id", id);
		startActivityForResult(intent, 0);
	}

	public void setAlarmEnabled(long id, boolean isEnabled) {
		// cancelAlarms reads the database, so it must run before the change; after a delete, the
		// removed alarm could no longer be found to cancel.
		AlarmManagerHelper.cancelAlarms(this);

		AlarmListItem model = dbHelper.getAlarm(id);
		model.isEnabled = isEnabled;
		dbHelper.updateAlarm(model);

		AlarmManagerHelper.setAlarms(this);
		refreshList();
	}

	public void deleteAlarm(long id) {
		AlarmManagerHelper.cancelAlarms(this);
		dbHelper.deleteAlarm(id);
		AlarmManagerHelper.setAlarms(this);
		refreshList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the list is refreshed, because the editor's save already schedules the alarm;
		// AlarmsTest checks this before passing the result back.
		if (resultCode == RESULT_OK) {
			refreshList();
		}
	}

	private void refreshList() {
		mAdapter.setAlarms(dbHelper.getAlarms());
		mAdapter.notifyDataSetChanged();
	}
}
