package com.dalnetro.mygoodnightmessages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

/**
 * Lists the samples for the "category" extra and returns the chosen one as the activity result.
 */
public class GoodnightMessageSelect extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodnight_message_select);

		// Fill the associated lists for the chosen category
		String category = getIntent().getExtras().getString("category");

		// Both arrays stay null for any category other than the two below.
		String[] namesList = null;
		String[] realNamesList = null;

		if(category.equals("goodnight-message")) {
			// These names are returned to the caller as they are. Their order must match
			// realNamesList, because clicks map by position.
			namesList = new String[] {"goodnight_message_sample1", "goodnight_message_sample2", "goodnight_message_sample3"};
			// Display names
			realNamesList = new String[] {
					// Names should be in the same order as namesList
					"Good Night Message Sample 1: I wish you love",
					"Good Night Message Sample 2: Go tell Aunt Rhody",
					"Good Night Message Sample 3: Listen to your heart"
			};
		} else if(category.equals("goodnight-call")) {
			namesList = new String[] {"goodnight_call_sample1", "goodnight_call_sample2", "goodnight_call_sample3"};
			// Display names
			realNamesList = new String[] {
					// Names should be in the same order as namesList
					"Good Night Call Sample 1: I wish you love",
					"Good Night Call Sample 2: Go tell Aunt Rhody",
					"Good Call Message Sample 3: Listen to your heart"
			};
		}

		// Copied into a final local so the anonymous listener below can capture it.
		final String[] finalNamesList = namesList;

		// Get a reference to our free message ListView
		ListView freeMessageList = (ListView) findViewById(R.id.listView);
		
		// Give our list its data
		freeMessageList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, realNamesList));

		// Respond to user clicks on the list.
		freeMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Marks the tapped row; the activity finishes immediately after.
				view.setBackgroundColor(Color.GRAY); // We want to make the selected item stand out

				// Get the name of the clicked item
				String uri = finalNamesList[position];
				Intent intent = new Intent();
				// "uri" and "name" both carry the internal sample name. The display text is never
				// returned.
				intent.putExtra("uri", uri);
				intent.putExtra("name", finalNamesList[position]);
				// A selection returns RESULT_OK with the extras; cancel returns RESULT_CANCELED
				// with no data.
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

		// Get the cancel button
		Button cancel = (Button) findViewById(R.id.cancelButton);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});

	}

}
