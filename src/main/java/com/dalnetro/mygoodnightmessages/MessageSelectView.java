/*
 * Holds one category's six text fields, set once by the constructor in argument order and read
 * through the public fields.
 */
package com.dalnetro.mygoodnightmessages;

/**
 * One message category read from assets/categorydata.rtf, in the file's line order.
 */
public class MessageSelectView {

	public String shortName;
	public String longName;
	public String description;
	public String url;
	public String artist;
	public String category;

	public MessageSelectView(String shortName, String longName, String description, String url, String artist, String category) {
		this.shortName = shortName;
		this.longName = longName;
		this.description = description;
		this.url = url;
		this.artist = artist;
		this.category = category;
	}
}
