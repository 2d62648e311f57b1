/*
 * Shows each alarm as a list row with its time in 12-hour form, its name and an on/off toggle, and
 * routes row actions back to the hosting activity. The alarm id is kept as a view tag on the row
 * and on the toggle, so the listeners read it when the event fires rather than capturing the
 * position. The context must be an AlarmsListActivity, because every listener casts to it.
 */
package com.dalnetro.mygoodnightmessages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AlarmListAdapter extends BaseAdapter {

    private Context            mContext;
    private List<AlarmListItem> mAlarms;

    public AlarmListAdapter(Context context, List<AlarmListItem> alarms) {
        mContext = context;
        mAlarms = alarms;
    }

    /**
     * Only swaps the list; the ListView redraws it once the caller calls notifyDataSetChanged.
     */
    public void setAlarms(List<AlarmListItem> alarms) {
        mAlarms = alarms;
    }

    @Override
    public int getCount() {
        // A null list, as returned by AlarmDBHelper.getAlarms for an empty table, shows as zero
        // rows.
        return (mAlarms != null ? mAlarms.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return (mAlarms != null ? mAlarms.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return (mAlarms != null ? mAlarms.get(position).id : 0);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is; only a new row is inflated.
        if(view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.alarm_item, parent, false);
        }

        AlarmListItem model = (AlarmListItem) this.getItem(position);
    
        TextView txtTime = (TextView) view.findViewById(R.id.timeText);
        // Zero-padded so the 24-hour parser gets HH:mm; hour 7, minute 5 becomes "07:05".
        String origTime = String.format("%02d:%02d", model.hour, model.minute);
        txtTime.setText(_24hrTo12hr(origTime));
    
        TextView name = (TextView) view.findViewById(R.id.sampleName);
        name.setText(model.name);

        ToggleButton btnToggle = (ToggleButton) view.findViewById(R.id.almSwitch);
        // A recycled row still holds the previous row's listener, so it is removed before the
        // stored state is shown; binding a row never changes an alarm.
        btnToggle.setOnCheckedChangeListener(null);
        btnToggle.setChecked(model.isEnabled);
        btnToggle.setTag(model.id);
        btnToggle.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((AlarmsListActivity) mContext).setAlarmEnabled((Long) buttonView.getTag(), isChecked);
            }
        });

        view.setTag(model.id);
        final View finalView = view;
        // Tapping a row opens its details. A long press deletes it and returns true, so the tap is
        // not also fired.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AlarmsListActivity) mContext).startAlarmDetailsActivity((Long) finalView.getTag());
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((AlarmsListActivity) mContext).deleteAlarm((Long) finalView.getTag());
                return true;
            }
        });

        return view;
    }

    /**
     * Parses "HH:mm" and formats it as "hh:mm a"; "13:05" becomes "01:05 PM" with the default
     * locale's marker. A parse failure returns null.
     */
    private String _24hrTo12hr(String start) {
        String s = null;

        try {
            SimpleDateFormat _24hrSDF = new SimpleDateFormat("HH:mm");
            SimpleDateFormat _12hrSDF = new SimpleDateFormat("hh:mm a");

            Date _24hrDt = _24hrSDF.parse(start);
            s = _12hrSDF.format(_24hrDt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }
}
