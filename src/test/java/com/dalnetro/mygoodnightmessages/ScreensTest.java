/*
 * Builds each picker screen with the extras its caller sends, acts on it, and reads back the
 * result intent it sets. toneIntent and clickRow are shared with AlbumStoreTest. Songs are
 * inserted through the content resolver to give the tone picker something to filter.
 */
package com.dalnetro.mygoodnightmessages;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The message and day pickers: J6, J7, J8, J12 and the packed tone string. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Category is the only extra the tests vary; the names and description are fixed text.
	 */
	static Intent toneIntent(String category) {
		return new Intent(RuntimeEnvironment.getApplication(), SelectToneActivity.class)
				.putExtra("category", category).putExtra("shortName", "Short")
				.putExtra("longName", "Long").putExtra("description", "Text");
	}

	/**
	 * performItemClick calls the list's item listener directly with the row's view, position and
	 * id, without any touch.
	 */
	static void clickRow(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
	}

	@Test
	public void daysShowBoolValToggleOnTapAndSaveReturnsBoolData() {
		// boolVal comes in counting from Sunday, with Monday and Wednesday checked here.
		Intent intent = new Intent(app, SelectDaysActivity.class)
				.putExtra("boolVal", new boolean[] {false, true, false, true, false, false, false});
		SelectDaysActivity days = Robolectric.buildActivity(SelectDaysActivity.class, intent).setup().get();
		// check is Sunday's mark and check2 is Monday's; a checked day shows a check mark and an
		// unchecked one shows nothing.
		assertEquals("", ((TextView) days.findViewById(R.id.check)).getText().toString());
		assertEquals("\u2713", ((TextView) days.findViewById(R.id.check2)).getText().toString());

		days.findViewById(R.id.sunday).performClick();
		// Each tap flips a day, so Sunday turns on and Monday turns off.
		days.findViewById(R.id.monday).performClick();
		assertEquals("\u2713", ((TextView) days.findViewById(R.id.check)).getText().toString());
		days.findViewById(R.id.button).performClick();

		ShadowActivity shadow = shadowOf(days);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// The saved array is the incoming one with those two days flipped, returned under
		// boolData.
		assertArrayEquals(new boolean[] {true, false, false, true, false, false, false},
				shadow.getResultIntent().getBooleanArrayExtra("boolData"));
	}

	@Test
	public void deviceMessagesAreFilteredByCategoryAndArtistAndReturnedPacked() {
		// Only the first song passes: the second has another title and the third another artist.
		Uri accepted = addSong("Bedtime Reminders: Light", "Alex Sample");
		addSong("Safe and Sound Messages", "Alex Sample");
		addSong("Bedtime Reminders: Food", "Someone Else");

		SelectToneActivity tones = Robolectric.buildActivity(SelectToneActivity.class, toneIntent("goodnight-call")).setup().get();
		ListView list = (ListView) tones.findViewById(R.id.searchedList);
		assertEquals(1, list.getCount());
		assertEquals("Bedtime Reminders: Light", list.getItemAtPosition(0));

		clickRow(list, 0);
		Intent result = shadowOf(tones).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(tones).getResultCode());
		// The picker packs the chosen URI with _,_0, and getActualTone recovers the URI alone.
		assertEquals(accepted + "_,_0", result.getStringExtra("uri"));
		assertEquals(accepted.toString(), NewAlarmActivity.getActualTone(result.getStringExtra("uri")));
		assertEquals("Bedtime Reminders: Light", result.getStringExtra("name"));
	}

	private Uri addSong(String title, String artist) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.TITLE, title);
		values.put(MediaStore.Audio.Media.ARTIST, artist);
		values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
		return app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
	}

	@Test
	public void freeSampleComesBackAsRawResourceUri() {
		SelectToneActivity tones = Robolectric.buildActivity(SelectToneActivity.class, toneIntent("goodnight-message")).setup().get();
		// The free button opens the list of free samples.
		tones.findViewById(R.id.selFreeButton).performClick();
		Intent started = shadowOf(tones).getNextStartedActivityForResult().intent;

		GoodnightMessageSelect samples = Robolectric.buildActivity(GoodnightMessageSelect.class, started).setup().get();
		ListView list = (ListView) samples.findViewById(R.id.listView);
		assertEquals(3, list.getCount());
		clickRow(list, 1);
		String name = shadowOf(samples).getResultIntent().getStringExtra("name");
		// The returned name must be a raw resource of the app.
		assertNotEquals(0, app.getResources().getIdentifier(name, "raw", app.getPackageName()));

		shadowOf(tones).receiveResult(started, Activity.RESULT_OK, shadowOf(samples).getResultIntent());
		// The tone screen turns the sample name into an android.resource URI and adds _,_0; row 1
		// is sample 2.
		assertEquals("android.resource://com.dalnetro.mygoodnightmessages/raw/goodnight_message_sample2_,_0",
				shadowOf(tones).getResultIntent().getStringExtra("uri"));
	}

	@Test
	public void categoriesShowTheirImageAndATapOpensTheirTones() {
		SelectMessageActivity categories = Robolectric.buildActivity(SelectMessageActivity.class).setup().get();
		ListView list = (ListView) categories.findViewById(R.id.buttonList);
		assertEquals(2, list.getCount());
		ImageView image = (ImageView) list.getChildAt(1).findViewById(R.id.namText);
		// The row image must be a bitmap drawable that holds a decoded bitmap.
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());

		clickRow(list, 1);
		ShadowActivity.IntentForResult started = shadowOf(categories).getNextStartedActivityForResult();
		assertEquals(SelectToneActivity.class.getName(), started.intent.getComponent().getClassName());
		// Row 1 passes its category and artist on to the tone picker.
		assertEquals("goodnight-message", started.intent.getStringExtra("category"));
		assertEquals("Alex Sample", started.intent.getStringExtra("artist"));

		Intent picked = new Intent().putExtra("uri", "content://x_,_0").putExtra("name", "X");
		shadowOf(categories).receiveResult(started.intent, Activity.RESULT_OK, picked);
		// The category screen passes the picked URI back under uriVal and the name under name.
		assertEquals("content://x_,_0", shadowOf(categories).getResultIntent().getStringExtra("uriVal"));
		assertEquals("X", shadowOf(categories).getResultIntent().getStringExtra("name"));
	}
}
