/*
 * Pairs a day row's layout and check text view with its id string and a selected flag, which
 * starts true until setSelectedState changes it.
 */
package com.dalnetro.mygoodnightmessages;

import android.widget.RelativeLayout;
import android.widget.TextView;

class DayListItem {

	private RelativeLayout view;
	private String id;
	private boolean selectedState = true;
	private TextView tv;
	
	public DayListItem(RelativeLayout v, String i, TextView t) {
		this.view = v;
		this.id = i;
		this.tv = t;
	}
	
	public String getId() {
		return this.id;
	}
	
	public RelativeLayout getView() {
		return this.view;
	}
	
	public boolean getSelectedState() {
		return selectedState;
	}
	
	public void setSelectedState(boolean b) {
		this.selectedState = b;
	}
	
	public TextView getCheckView() {
		return tv;
	}

}
