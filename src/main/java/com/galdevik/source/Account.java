/*
 * Holds one user's profile: name, country, user type, Facebook id, two image URLs and the decoded
 * profile and flag bitmaps. Every String getter turns an unset or null field into an empty string,
 * so callers can test length() without a null check. The setters store values unchanged.
 */
package com.galdevik.source;

import android.graphics.Bitmap;

final class Account {
	private String _country;
	private String _flagImageURL;
	private String _name;
	private Bitmap _profileImage;
	private Bitmap _flagImage;
	private String _userImageURL;
	private String _userType;
	private String _facebookId;
	
	String getFacebookId() {
		return (_facebookId != null ? _facebookId : "");
	}
	void setFacebookId(String value) {
		_facebookId = value;
	}
	String getUserType() {
		return (_userType != null ? _userType : "");
	}
	void setUserType(String value) {
		_userType = value;
	}
	/**
	 * Unlike the String getters, the bitmap getters have no fallback and return null until a
	 * bitmap is set.
	 */
	Bitmap getFlagImage() {
		return _flagImage;
	}
	void setFlagImage (Bitmap value) {
		_flagImage = value;
	}
	Bitmap getProfileImage() {
		return _profileImage;
	}
	void setProfileImage (Bitmap value) {
		_profileImage = value;
	}
	String getUserImageURL() {
		return (_userImageURL != null ? _userImageURL : "");
	}
	void setUserImageURL(String value) {
		_userImageURL = value;
	}
	String getCountry() {
		return (_country != null ? _country : "");
	}
	void setCountry(String value) {
		_country = value;
	}
	String getFlagImageURL() {
		return (_flagImageURL != null ? _flagImageURL : "");
	}
	void setFlagImageURL (String value) {
		_flagImageURL = value;
	}
	String getName() {
		return (_name != null ? _name : "");
	}
	void setName(String value) {
		_name = value;
	}
}
