/*
 * Shows one album's track names and downloads the tracks once Billing reports the purchase as
 * paid. The buy button runs the purchase, then download. A worker thread writes the files and
 * posts the outcome back to the UI thread, where the files are scanned and the activity finishes
 * with RESULT_OK.
 */
package com.dalnetro.mygoodnightmessages;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

import billing.Billing;

/**
 * Shows the tracks of one album ("category", "album": 0 is volume 1) and buys it. After a
 * purchase each track is downloaded from the album server into the Music folder and scanned, so
 * the device's media library lists it.
 */
public class InAppStoreActivity extends Activity {

	private String category;
	private int album;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_in_app_store);

		// An intent with no extras gives null here, and this line throws; a missing album number
		// reads as 0.
		category = getIntent().getExtras().getString("category");
		album = getIntent().getExtras().getInt("album");
		final ArrayList<String> tracks = MessageLists.getAlbum(category, album);

		final TextView statusText = (TextView) findViewById(R.id.statusText);
		statusText.setText("Volume " + (album + 1) + ": " + tracks.size() + " messages");

		ListView trackList = (ListView) findViewById(R.id.trackList);
		trackList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, tracks));

		final Button buyButton = (Button) findViewById(R.id.buyButton);
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For category goodnight-call and album 1, the product id is
				// goodnight-call-volume2, the same number the screen shows.
				if (!Billing.purchase(category + "-volume" + (album + 1))) {
					statusText.setText("Purchase not completed");
					return;
				}
				// Disabling the button keeps a second tap from starting another purchase and
				// download.
				buyButton.setEnabled(false);
				statusText.setText("Downloading...");
				download(tracks, statusText);
			}
		});

		Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Downloads off the main thread, then scans the files and finishes on it.
	 */
	private void download(final ArrayList<String> tracks, final TextView statusText) {
		// Each track name is appended to this string as is, so the string must end where a file
		// name can follow.
		final String server = getString(R.string.album_server);
		final File musicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<File> files = new ArrayList<File>();
				try {
					musicDir.mkdirs();
					for (String track : tracks) {
						File file = new File(musicDir, track);
						try (InputStream in = new URL(server + track).openStream();
								OutputStream out = new FileOutputStream(file)) {
							byte[] buffer = new byte[8192];
							for (int n; (n = in.read(buffer)) > 0; )
								out.write(buffer, 0, n);
						}
						files.add(file);
					}
				} catch (final IOException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							statusText.setText("Download failed: " + e.getMessage());
						}
					});
					return;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A file joins the list only after its copy finishes, so only complete
						// tracks are scanned.
						for (File file : files)
							new MyMediaScannerConnectionClient(InAppStoreActivity.this, file, "audio/mpeg");
						setResult(RESULT_OK);
						finish();
					}
				});
			}
		}).start();
	}
}
