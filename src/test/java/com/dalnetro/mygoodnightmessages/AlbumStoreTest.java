/*
 * Walks from the tone picker through the album screen to the store, first with Billing refusing
 * payment, then with it set paid. A local HTTP server answers the downloads. The download runs on
 * a worker thread, so the test polls and runs the main looper until the store finishes.
 */
package com.dalnetro.mygoodnightmessages;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;

import billing.Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: buying an album from the message screen. */
@RunWith(RobolectricTestRunner.class)
public class AlbumStoreTest {

	@Test
	public void albumPurchaseIsRefusedUnpaidAndDeliversTheTracksOncePaid() throws Exception {
		SelectToneActivity tones = Robolectric.buildActivity(SelectToneActivity.class, ScreensTest.toneIntent("goodnight-call")).setup().get();
		tones.findViewById(R.id.purchaseButton).performClick();
		Intent albums = shadowOf(tones).getNextStartedActivityForResult().intent;
		SelectAlbumPurchaseActivity albumScreen = Robolectric.buildActivity(SelectAlbumPurchaseActivity.class, albums).setup().get();
		// Row 1 is volume 2, passed on as album 1.
		ScreensTest.clickRow((ListView) albumScreen.findViewById(R.id.albumList), 1);
		Intent store = shadowOf(albumScreen).getNextStartedActivityForResult().intent;
		assertEquals(1, store.getIntExtra("album", -1));

		InAppStoreActivity storeScreen = Robolectric.buildActivity(InAppStoreActivity.class, store).setup().get();
		assertEquals(15, ((ListView) storeScreen.findViewById(R.id.trackList)).getCount());
		storeScreen.findViewById(R.id.buyButton).performClick();
		assertEquals("Purchase not completed", ((TextView) storeScreen.findViewById(R.id.statusText)).getText().toString());
		File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
		// A refused purchase downloads nothing.
		assertTrue(!music.exists() || music.list().length == 0);

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// Each answer's body is its request path, so a saved file's length equals the
				// length of a slash plus its name, as the last check confirms.
				byte[] body = exchange.getRequestURI().getPath().getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		Billing.setPaidForTest(true);
		try {
			storeScreen.findViewById(R.id.buyButton).performClick();
			// Waits up to 200 times 50 ms, 10 seconds in all; idling the main looper runs what the
			// worker thread posted with runOnUiThread.
			for (int i = 0; i < 200 && !storeScreen.isFinishing(); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
		} finally {
			Billing.setPaidForTest(false);
			server.stop(0);
		}
		assertEquals(Activity.RESULT_OK, shadowOf(storeScreen).getResultCode());
		String[] files = music.list();
		Arrays.sort(files);
		// The sorted file names must equal the volume 2 list as given, so that list must already
		// be in sorted order.
		assertEquals(MessageLists.goodnight_calls_volume2, Arrays.asList(files));
		assertEquals(("/" + files[0]).length(), new File(music, files[0]).length());
	}
}
