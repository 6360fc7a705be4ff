/*
 * Row of track_url: the inherited id plus the URL text from c_url.
 */
package com.fenretec.sdk.server_track.model;

public final class TrackUrl extends ModelBase {

	public String url;

	@Override
	public final String toString() {
		return "TrackUrl [url=" + url + "]";
	}

}
