/*
 * Holds one person shown in the add-friend list: ids, name, country, a thumbnail bitmap or its
 * URL, and whether a friend request is pending. String getters return "" for null fields, so
 * callers can use length() tests.
 */
package com.galdevik.source;

import android.graphics.Bitmap;

final class AddFriend {
	private String _facebookId;
	private String _requestPending;
	private String _country;
	private String _name;
	private String _id;
	private Bitmap _thumbnail;
	private String _thumbnailURL;
	private int FRIEND_REQUEST_SENT = 1;
	
	String getFacebookId() {
		return (_facebookId != null ? _facebookId : "");
	}
	
	void setFacebookId(String value) {
		_facebookId = value;
	}
	
	boolean isFriendRequestSent() {
		// Null or empty means 0, which is not sent. "1" matches FRIEND_REQUEST_SENT and returns
		// true, and any other number returns false. Non-numeric text makes Integer.parseInt throw
		// NumberFormatException.
		int value = (_requestPending != null && _requestPending.length() > 0) ? Integer.parseInt(_requestPending) : 0;
		return value == FRIEND_REQUEST_SENT;
	}
	
	void setRequestPending(String value) {
		_requestPending = value;
	}
	
	String getCountry() {
		return (_country != null ? _country : "");
	}
	
	void setCountry(String value) {
		_country = value;
	}
	
	String getName() {
		return (_name != null ? _name : "");
	}
	
	void setName(String value) {
		_name = value;
	}
	
	String getId() {
		return (_id != null ? _id : "");
	}
	
	void setId(String id) {
		_id = id;
	}
	
	Bitmap getThumbnail() {
		return _thumbnail;
	}
	
	void setThumbnail(Bitmap thumbnail) {
		_thumbnail = thumbnail;
	}
	
	String getThumbnailURL() {
		return (_thumbnailURL != null ? _thumbnailURL : "");
	}
	
	void setThumbnailURL(String thumbnailURL) {
		_thumbnailURL = thumbnailURL;
	}
}
