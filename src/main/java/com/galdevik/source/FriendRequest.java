/*
 * Holds one friend request: id, name, country, a thumbnail path, a social-network id and a
 * downloaded Bitmap. Every String getter returns an empty string instead of null, so callers can
 * test length() without a null check; getThumbnail can still return null.
 */
package com.galdevik.source;

import android.graphics.Bitmap;

final class FriendRequest
{
private String _id,_country, _name, _thumbnailURL, _facebookId;
private Bitmap _thumbnail;

String getFacebookId() {
		return (_facebookId != null) ? _facebookId : "";
	}

	void setFacebookId(String facebookId) 
	{
		_facebookId = facebookId;
	}

String getCountry() {
		return (_country != null) ? _country : "";
	}

void setCountry(String country) 
{
	_country = country;
}

String getName() {
	return (_name != null) ? _name : "";
}

void setName(String name) 
{
	_name = name;
}

String getId() {
	return (_id != null) ? _id : "";
}

void setId(String id) 
{
	_id = id;
}

Bitmap getThumbnail() {
	return _thumbnail;
}

void setThumbnail(Bitmap thumbnail) 
{
	_thumbnail = thumbnail;
}

String getThumbnailURL() {
	return (_thumbnailURL != null) ? _thumbnailURL : "";
}

void setThumbnailURL(String thumbnailURL) 
{
	_thumbnailURL = thumbnailURL;
}
}
