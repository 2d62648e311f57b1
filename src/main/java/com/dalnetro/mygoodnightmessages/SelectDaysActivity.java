/*
 * Lets the user pick days of the week. It receives seven booleans under "boolVal" and shows each
 * one as a tappable row with a check mark. On save it returns the edited seven under "boolData"
 * with RESULT_OK; on cancel it returns RESULT_CANCELED. Index 0 is Sunday through 6 for Saturday
 * in both arrays and in viewList, so the order of the rows built in onCreate must keep that order.
 */
package com.dalnetro.mygoodnightmessages;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SelectDaysActivity extends ActionBarActivity 
{
	/**
	 * Starting selection; initializeViews replaces it with the array taken from the intent.
	 */
	boolean initVals[] = new boolean[7];
	DayListItem[] viewList = new DayListItem[7];
	//Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_days);
		//initialize the views
		viewList = new DayListItem[]{
				new DayListItem((RelativeLayout)findViewById(R.id.sunday), "SUNDAY", (TextView)findViewById(R.id.check)),
				new DayListItem((RelativeLayout)findViewById(R.id.monday), "MONDAY",(TextView) findViewById(R.id.check2)),
				new DayListItem((RelativeLayout)findViewById(R.id.tuesday), "TUESDAY", (TextView)findViewById(R.id.check3)),
				new DayListItem((RelativeLayout)findViewById(R.id.wednesday), "WEDNESDAY",(TextView) findViewById(R.id.check4)),
				new DayListItem((RelativeLayout)findViewById(R.id.thursday), "THURSDAY",(TextView) findViewById(R.id.check5)),
				new DayListItem((RelativeLayout)findViewById(R.id.friday), "FRIDAY", (TextView)findViewById(R.id.check6)),
				new DayListItem((RelativeLayout)findViewById(R.id.saturday), "SATURDAY", (TextView)findViewById(R.id.check7))
				};
		//initialize the displays and booleans correctly
		initializeViews();
		//setup on click listeners
		for(int i = 0; i <viewList.length ; i++)
		{
			// The anonymous listener can only capture a final local, so each row gets its own copy
			// of the loop index.
			final int pos = i;
			viewList[i].getView().setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					//update boolean and view
					boolean temp = viewList[pos].getSelectedState();
					// Flips the stored state; the rows are the only record of the choices until
					// the save button reads them.
					viewList[pos].setSelectedState(!(temp));
					//refresh the check mark of the clicked day
					updateView(viewList[pos]);
				}
			});
		}
		Button cancelButton = (Button) findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent returnIntent = new Intent();
				setResult(RESULT_CANCELED, returnIntent);
				finish();
			}
		});
		Button saveButton = (Button) findViewById(R.id.button);
		saveButton.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent returnIntent = new Intent();
				// Built fresh from the rows' states, so days the user never tapped keep the values
				// they arrived with.
				boolean returnVals[] = new boolean[7];
				for(int i = 0 ; i < returnVals.length ; i++)
				{
					returnVals[i] = viewList[i].getSelectedState();
				}
				returnIntent.putExtra("boolData", returnVals);
				setResult(RESULT_OK, returnIntent);
				finish();
			}
		});
	}
	/**
	 * Requires the starting intent to carry a boolean array of at least seven entries under
	 * "boolVal". Each entry is written into the row at the same index and then drawn.
	 */
	public void initializeViews()
	{
		//get the boolean values passed in with the intent
		initVals = getIntent().getBooleanArrayExtra("boolVal");
		for(int i = 0 ; i< 7 ; i++)
		{
			viewList[i].setSelectedState(initVals[i]);
			updateView(viewList[i]);
		}
	}
	//updates a spefic view based on if it is selected or not
	public void updateView(DayListItem dayListItem)
	{
		dayListItem.getCheckView().invalidate();
		// Selected rows get black text and a check mark; unselected rows get a white background
		// and empty text.
		if(dayListItem.getSelectedState())
		{
			dayListItem.getCheckView().setTextColor(Color.BLACK);
			dayListItem.getCheckView().setText("\u2713");
		}
		else
		{
			dayListItem.getCheckView().setBackgroundColor(Color.WHITE);
			dayListItem.getCheckView().setText("");
		}
	}
}
