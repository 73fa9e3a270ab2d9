/*
 * Plain holder for one friend's data shown in the friend list. Each String getter returns ""
 * instead of null, so callers can test length() directly; only the Bitmap getter can return null.
 */
package com.galdevik.source;

import android.graphics.Bitmap;

final class Friend {

	private String	_id			= null;
	private String	_name			= null;
	private String  _thumbnailURL	= null;
	private Bitmap	_thumbnail		= null;
	private String	_country		= null;
	/**
	 * Kept as text; FriendListAdapter shows it in the score label.
	 */
	private String  _count			= null;
	private String	_facebookId		= null;
	
	
	 String getFacebookId() {		return (_facebookId != null) ? _facebookId : ""; }
	 void setFacebookId(String value) { _facebookId = value; }
	
	 String getCount() {
		return (_count != null) ? _count : "";
	}

	 void setCount(String value) {
		_count = value;
	}
	
	 String getCountry() {
		return (_country != null) ? _country : "";
	}

	 void setCountry(String value) {
		_country = value;
	}
	
	 String getName() {
		return (_name != null) ? _name : "";
	}

	 void setName(String value) {
		_name = value;
	}


	 String getId() {
		return (_id != null) ? _id : "";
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
		return (_thumbnailURL != null) ? _thumbnailURL : "";
	}

	 void setThumbnailURL(String thumbnailURL) {
		_thumbnailURL = thumbnailURL;
	}
}
