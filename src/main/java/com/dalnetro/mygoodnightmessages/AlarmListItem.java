/*
 * Holds one alarm's fields as read from or written to the database, with its repeat days in a
 * seven-slot array indexed by the SUNDAY to SATURDAY constants.
 */
package com.dalnetro.mygoodnightmessages;

import android.content.Context;

public class AlarmListItem {

	public static final int SUNDAY = 0;
	public static final int MONDAY = 1;
	public static final int TUESDAY = 2;
	public static final int WEDNESDAY = 3;
	public static final int THURSDAY = 4;
	public static final int FRIDAY = 5;
	public static final int SATURDAY = 6;


	Context context;

	public String name;
	public int hour;
	public int minute;
	public int amPm;
	public String tone;
	/**
	 * -1 matches no database row.
	 */
	public long id = -1;
	
	public boolean isEnabled;
	public boolean repeatWeekly;
	
	
	private boolean[] repeatingDays = new boolean[7];
	
	public String getAmPm(int amPm){
		if(amPm == 0)
			return "pm";
		else
			return "am";
	}

    public void setRepeatingDay(int dayOfWeek, boolean value) {
        repeatingDays[dayOfWeek] = value;
    }

    public boolean getRepeatingDay(int dayOfWeek) {
        return repeatingDays[dayOfWeek];
    }
	
	public String getTimeString(){
	
		String time;
		// amPm 0 means afternoon, so hour 15, minute 5 gives "3:5 pm"; the minute is not
		// zero-padded.
		if(amPm == 0)
			time = (hour - 12) + ":" + minute + " "+ getAmPm(amPm);
		else
			time = hour + ":" + minute + " "+ getAmPm(amPm);

		return time;
	}
}
