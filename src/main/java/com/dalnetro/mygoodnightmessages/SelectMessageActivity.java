/*
 * Shows a list of message categories read from the bundled categorydata.rtf asset. A tap opens
 * SelectToneActivity with that entry's six fields. When the tone screen returns RESULT_OK, its
 * "uri" and "name" are forwarded to this activity's caller as "uriVal" and "name", and this screen
 * closes; cancel returns RESULT_CANCELED. msglist holds the parsed entries in file order, so a
 * list position indexes straight into it.
 */
package com.dalnetro.mygoodnightmessages;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SelectMessageActivity extends Activity 
{
	ArrayList<Uri> uriList = new ArrayList<Uri>();
	List<MessageSelectView> msglist = new ArrayList<MessageSelectView>();
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_message);
		final ListView list = (ListView) findViewById(R.id.buttonList);
		ArrayList<String> strings = new ArrayList<String>();
		//get a list of all the strings from the categorydata.rtf data sheet
		try 
		{
			// On a read failure the error is only logged and strings stays empty, which gives an
			// empty list.
			strings = getFileInfo();
		} 
		catch (IOException e) 
		{
			Log.e("shit","u dun fuked up");
		}
		
		for(int i = 0 ; i < strings.size() ; i++ )
		{
			// The literal is the marker text followed by one backslash, since each line of the RTF
			// source ends with a backslash. Every marker must be followed by six field lines.
			if(strings.get(i).equals("[Category]\\"))
			{
				// Each of the six lines after the marker loses its last character, the trailing
				// backslash, so every field line must be at least one character long.
				MessageSelectView msg = new MessageSelectView( //Builds message based on parsed info from categorydata.rtf
						strings.get(i + 1).substring(0, strings.get(i+1).length() - 1),
						strings.get(i + 2).substring(0, strings.get(i+2).length() - 1),
						strings.get(i + 3).substring(0, strings.get(i+3).length() - 1),
						strings.get(i + 4).substring(0, strings.get(i+4).length() - 1),
						strings.get(i + 5).substring(0, strings.get(i+5).length() - 1),
						strings.get(i + 6).substring(0, strings.get(i+6).length() - 1));
				msglist.add(msg); //add new message to msglist
				// Together with the loop's own increment, this moves i to the last field line. For
				// example, a marker at index 10 makes the next check at 16, so only one field line
				// is tested again as a marker.
				i+=5; //adjust i to the next categorically form
			}
		}
		list.setAdapter(new MsgAdapter(this, msglist)); //set the custom message list adapter
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
	        @Override
	        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) 
	        {
	        	view.setBackgroundColor(Color.LTGRAY);
	            startSelectToneActivity(msglist.get(position));
	            view.setBackgroundColor(Color.WHITE);
	        }
	    });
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
	}

	public ArrayList<String> getFileInfo() throws IOException //Reads form .rtf and converts to array list for effective parsing
	{
	    ArrayList<String> stringList = new ArrayList<String>();
		AssetManager assetManager = this.getAssets();
		// Read as UTF-8, line by line; the finally block closes the reader even if readLine
		// throws.
		BufferedReader in = new BufferedReader(new InputStreamReader(assetManager.open("categorydata.rtf"), "UTF-8"));
	    try 
	    {
	        String line = null;
	        while ((line = in.readLine()) != null)
	            {stringList.add(line);}
	    } 
	    finally 
	    {
	        in.close();
	    }
	    return stringList;
	}

	public void startSelectToneActivity(MessageSelectView model) //Starts the select tone activity. Takes on model from the list
	{ 
		Intent i = new Intent(getApplicationContext(),SelectToneActivity.class);
	    	i.putExtra("shortName", model.shortName);
	    	i.putExtra("longName", model.longName);
	    	i.putExtra("description", model.description);
	    	i.putExtra("url", model.url);
	    	i.putExtra("artist", model.artist);
	    	i.putExtra("category", model.category);
	    	// Request code 0 is the only one onActivityResult acts on.
	    	startActivityForResult(i,0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK leaves this screen open so another category can be
		// chosen.
		if (resultCode == Activity.RESULT_OK) 
		{
			switch(requestCode)
			{
				case 0:
					String returnUri = data.getExtras().getString("uri");
					Intent intent = new Intent();
					intent.putExtra("uriVal", returnUri);
					intent.putExtra("name", data.getExtras().getString("name"));
					setResult(RESULT_OK,intent);
					finish();
					break;
			}
		}
	}
}
