/*
 * Lets the user pick a tone for the category passed in. It scans external audio for tracks whose
 * artist and title match that category and lists their titles. A tap returns the tone's uri and
 * title, plus the passed short name, long name and description, with RESULT_OK. Two rows open
 * further screens: a purchase screen with request code 0 and a free message picker with request
 * code 1. onActivityResult turns a picker result into a raw resource uri, and treats a successful
 * return from the purchase screen as a cancel.
 */
package com.dalnetro.mygoodnightmessages;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class SelectToneActivity extends ActionBarActivity
{
	/**
	 * Must be present in the intent, because onCreate compares it with "all" and getSongList
	 * compares it with "goodnight-message".
	 */
	String category;
	private ArrayList<Tone> toneList;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_tone);
		final String shortName = this.getIntent().getExtras().getString("shortName");
		final String longName = this.getIntent().getExtras().getString("longName");
		final String description = this.getIntent().getExtras().getString("description");
		category = this.getIntent().getExtras().getString("category");
		toneList = new ArrayList<Tone>(); //declaration and initializes
		final RelativeLayout purchaseMessages = (RelativeLayout) findViewById(R.id.purchaseButton);
		final RelativeLayout selectFree = (RelativeLayout) findViewById(R.id.selFreeButton);
		getSongList(category,toneList); 
	    // Built in toneList order, so a row's position is also that tone's index in toneList.
	    ArrayList<String> namesList = new ArrayList<String>(); //collects the names of the tones in toneList
	    for (Tone t : toneList) 
	    {
	    	namesList.add(t.getTitle());
	    }    
	    final ListView lv = (ListView) findViewById(R.id.searchedList);
	    lv.setAdapter(new ArrayAdapter<String>(this,   //sets the adapter to the list view
                android.R.layout.simple_list_item_1  , namesList));
	   lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    {
	        @Override
	        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) 
	        {
	        	//Returns the uri and title of the selected tone
        		view.setBackgroundColor(Color.GRAY);
	        	String uri;
	        	// The uri strings come in toneList order, and the NewAlarmActivity helper is given
	        	// the tapped position into that array.
	        	uri =NewAlarmActivity.convertArrayToString(getUriStringArray(toneList),position);
	        	String title = toneList.get(position).getTitle();
	        	Intent intent = new Intent();
				intent.putExtra("uri", uri);
				intent.putExtra("name", title);
				// The message fields received from the caller are passed back together with the
				// chosen tone.
				intent.putExtra("shortName", shortName);
    	    	intent.putExtra("longName", longName);
    	    	intent.putExtra("description", description);
				setResult(RESULT_OK,intent);
				finish();
	        }
	    });
	   //Cancel Button to return to previous Menu
	    Button cancel = (Button) findViewById(R.id.cancelButton);
		cancel.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent();
				setResult(RESULT_CANCELED,intent);
				finish();
			}
		});		
	    // The "all" category hides the purchase row.
	    if(category.equals("all"))//no purchase button for the "all" category
	       {
	    	   purchaseMessages.setVisibility(View.INVISIBLE); //hide buy message button
	    	   purchaseMessages.setClickable(false);
	       }
	    purchaseMessages.setOnClickListener(new View.OnClickListener() 
	    {
			@Override
			public void onClick(View v) 
			{
				//Leads to select Album Purchase Activity
				purchaseMessages.setBackgroundColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(), SelectAlbumPurchaseActivity.class);
				intent.putExtra("category", category);
				intent.putExtra("shortName", shortName);
				intent.putExtra("longName", longName);
				intent.putExtra("description", description);
				// Request code 0; onActivityResult answers a successful return from this screen
				// with RESULT_CANCELED.
				startActivityForResult(intent,0);
			}	
	    });
	    //displays short, long and description - custamize selection so everything is self explanitory
	    final TextView title = (TextView) findViewById(R.id.title);
	    final TextView subtitle = (TextView) findViewById(R.id.longName);
	    final TextView descrip = (TextView) findViewById(R.id.description);
	    selectFree.setOnClickListener(new View.OnClickListener() 
	    {
			@Override
			public void onClick(View v) 
			{
				selectFree.setBackgroundColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(), GoodnightMessageSelect.class);
				intent.putExtra("category", category);
				// Request code 1 selects the branch in onActivityResult that builds a raw resource
				// uri.
				startActivityForResult(intent,1);
			}
	    });
		title.setText(shortName);
    	subtitle.setText(longName);
    	descrip.setText(description);
	}
	/**
	 * Adds to the given list, in the media store's order, every external audio track that has a
	 * non-null title and artist and whose artist contains both filter substrings, ignoring case.
	 * The "goodnight-message" category keeps titles containing safe or messages; any other
	 * category keeps titles containing bedtime, calls or reminders.
	 */
	public void getSongList(String category, ArrayList<Tone> toneList)
	{
		//This method attempts to connect again to the mediascannerconnectionclient
	    @SuppressWarnings("unused")
		MyMediaScannerConnectionClient connector = new MyMediaScannerConnectionClient (
	    		getApplicationContext(),
	    		new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath()),
	            null
	    );
	    //query external audio
	    ContentResolver musicResolver = getContentResolver();
	    Uri musicUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	    // A null projection asks for every column; the indexes needed are looked up by column name
	    // below.
	    Cursor musicCursor = musicResolver.query(musicUri, null, null, null, null);
	    //iterate over results if valid
	    if(musicCursor!=null && musicCursor.moveToFirst())
	    {
	    	//get columns
	    	int titleColumn = musicCursor.getColumnIndex
	    			(android.provider.MediaStore.Audio.Media.TITLE);
	    	int idColumn = musicCursor.getColumnIndex
    			(android.provider.MediaStore.Audio.Media._ID);
	    	int artistColumn = musicCursor.getColumnIndex
    			(android.provider.MediaStore.Audio.Media.ARTIST);
	    	//add songs to list
	    	do 
	    	{
	    		long thisId = musicCursor.getLong(idColumn);
	    		String thisTitle = musicCursor.getString(titleColumn);
	    		String thisArtist = musicCursor.getString(artistColumn);
	    		//eliminate null entries
	    		if(thisArtist != null && thisTitle != null)
	    		{
		    		if(category.equals("goodnight-message"))
		    		{
		    			//Every song by the expected artist with a goodnight message title
		    			if(thisArtist.toLowerCase().contains("alex")&&thisArtist.toLowerCase().contains("sample"))
		    			{
		    				if(thisTitle.toLowerCase().contains("safe")||thisTitle.toLowerCase().contains("messages"))
				    		{
								Uri uri = ContentUris.withAppendedId(
										android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, thisId); 
								toneList.add(new Tone(thisId, thisTitle,thisArtist,uri));
		    				}
		    			}
		    		}
		    		//Otherwise match the other message titles
		    		else
		    		{
		    			//Every song by the expected artist with a bedtime, calls or reminders title
		    			if(thisArtist.toLowerCase().contains("alex")&&thisArtist.toLowerCase().contains("sample"))
		    			{
		    				if(thisTitle.toLowerCase().contains("bedtime")||thisTitle.toLowerCase().contains("calls")||thisTitle.toLowerCase().contains("reminders"))
				    		{
								Uri uri = ContentUris.withAppendedId(
										android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, thisId); 
								toneList.add(new Tone(thisId, thisTitle,thisArtist,uri));
		    				}
		    			}
		    		}
	    		}
	    	}
	    	while (musicCursor.moveToNext());
	     }
	    // Closed whether or not any rows were read; a null cursor leaves nothing to iterate or
	    // close.
	    if(musicCursor!=null)
	    	musicCursor.close();
	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data)
	{
		// The object is built and dropped at once, so only work done by its constructor has any
		// effect.
		@SuppressWarnings("unused")
		MyMediaScannerConnectionClient connector = new MyMediaScannerConnectionClient (
	    		getApplicationContext(),
	    		new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath()),
	            null
	    );
		// Results other than RESULT_OK leave this screen open.
		if(resultCode == Activity.RESULT_OK)
		{
			if(requestCode == 1)
			{
				Intent intent = new Intent();
				Uri uri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + data.getExtras().getString("uri"));
				String uriString = uri.toString() + NewAlarmActivity.strSeparator +"0";
				intent.putExtra("uri", uriString);
				intent.putExtra("name", data.getExtras().getString("name"));
				setResult(RESULT_OK,intent);
				finish();
			}
			else 
			{
				Intent intent = new Intent();
				setResult(RESULT_CANCELED,intent);
				finish();
			}
		}
	}
	/**
	 * Left empty without calling super, so the back key does nothing. This screen closes only
	 * through a tone tap, cancel or a returned result.
	 */
	@Override
	public void onBackPressed() 
	{
		//MANUELLY DISABLED BACK BUTTON	
	}
	/**
	 * Converts each tone's uri to its string form in list order; an empty list gives an empty
	 * array.
	 */
	public static String[] getUriStringArray(ArrayList<Tone> toneList)
	{
		String[] strUriList = new String[toneList.size()];
		for(int i = 0 ; i < toneList.size() ; i++)
			{strUriList[i] = toneList.get(i).getUri().toString();}
		return strUriList;
	}
}
