/*
 * Lists the two purchasable volumes of the category passed in the "category" extra and opens
 * InAppStoreActivity for the tapped one. The back button returns RESULT_OK with the four incoming
 * extras echoed back, so the caller can rebuild its screen for the same category.
 */
package com.dalnetro.mygoodnightmessages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

public class SelectAlbumPurchaseActivity extends Activity {

	/**
	 * Set from the intent in onCreate and read by both click listeners.
	 */
	String category;

	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_album_purchase);

		category = getIntent().getExtras().getString("category");

		final String shortName = getIntent().getExtras().getString("shortName");
		final String longName = getIntent().getExtras().getString("longName");
		final String description = getIntent().getExtras().getString("description");

		TextView titleText = (TextView) findViewById(R.id.titleText);
		Button cancelButton = (Button) findViewById(R.id.backButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();

				intent.putExtra("category", category);
				intent.putExtra("shortName", shortName);
				intent.putExtra("longName", longName);
				intent.putExtra("description", description);
	
				// Returns the same category and texts it received, which lets the caller restore
				// its view.
				setResult(RESULT_OK, intent);

				finish();
			}
		});

		ListView list = (ListView) findViewById(R.id.albumList);

		String finalList[] = null;

        String goodnightCallsList[] = { "My Good Night Bedtime Reminders - Volume 1",
				"My Good Night Bedtime Reminders - Volume 2"};
		
		String goodnightMessagesList[] = { "My Good Night Safe and Sound - Volume 1",
				"My Good Night Safe and Sound - Volume 2"};
		
		 // Only "goodnight-call" and "goodnight-message" pick a list.
		 if(category.equals("goodnight-call")) {
			 finalList = goodnightCallsList;
			 titleText.setText("Buy Good Night Calls\u2122 ");
		 }
		 
		 else if(category.equals("goodnight-message")) {
			 finalList = goodnightMessagesList;
			 titleText.setText("Buy Good Night Messages\u2122");
		 }
		 
		 ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Arrays.asList(finalList));
		 
			list.setAdapter(adapter);

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {

					Intent intent = new Intent(getApplicationContext(), InAppStoreActivity.class);

					intent.putExtra("category", category);
					// The row position, 0 or 1, is sent as "album", the same numbering getAlbum
					// uses for volumes.
					intent.putExtra("album", position);

					startActivityForResult(intent, 0);
				}
			});
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onBackPressed() {}

}
