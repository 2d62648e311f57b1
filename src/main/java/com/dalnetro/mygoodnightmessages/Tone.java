/*
 * Holds one media-library audio entry, set once by the constructor; callers read only its title
 * and Uri.
 */
package com.dalnetro.mygoodnightmessages;

import android.net.Uri;

/**
 * One audio entry of the device's media library, as SelectToneActivity lists it.
 */
public class Tone {

	private long id;
	private String title;
	private String artist;
	private Uri uri;

	public Tone(long id, String title, String artist, Uri uri) {
		this.id = id;
		this.title = title;
		this.artist = artist;
		this.uri = uri;
	}

	public String getTitle() {
		return title;
	}

	public Uri getUri() {
		return uri;
	}
}
