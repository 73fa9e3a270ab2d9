/*
 * Holds one federation's id, name, user email and thumbnail URL, plus the downloaded bitmap. The
 * id, name and email getters return an empty string instead of null, while the thumbnail getters
 * return the raw field, which stays null until it is set.
 */
package com.galdevik.source;

import android.graphics.Bitmap;

final class Federations {
	private String _id;
	private String _federatioName;
	private String _userEmail;
	
	private Bitmap _thumbnail;
	private String _thumbnailURL;
	
	String getUserEmail(){
		return _userEmail!=null?_userEmail:"";
	}

	void setUserEmail(String value){
		this._userEmail = value;
	}
	
	String getFederatioName(){
		return _federatioName!=null?_federatioName:"";
	}

	void setFederatioName(String value){
		this._federatioName = value;
	}
	String getId(){
		return _id!=null?_id:"";
	}

	void setId(String value){
		this._id = value;
	}	
	Bitmap getThumbnail(){
		return _thumbnail;
	}

	void setThumbnail(Bitmap thumbnail){
		_thumbnail = thumbnail;
	}
	String getThumbnailURL(){
		return _thumbnailURL;
	}
	
	void setThumbnailURL(String thumbnailURL){
		_thumbnailURL = thumbnailURL;
	}
	
}
