/*
 * Holds one tournament's details: an id, location fields, federation name, level, league, date,
 * contact, email, participants, and a thumbnail with its URL. Every String getter except
 * getThumbnailURL maps null to an empty string, so callers can display or compare the values
 * without null checks. getThumbnail and getThumbnailURL return the stored value as it is, which
 * may be null. The setters store whatever they are given, with no validation.
 */
package com.galdevik.source;

import android.graphics.Bitmap;

final class Tournament
{
	private String _id;
	/**
	 * The decoded Bitmap is kept apart from _thumbnailURL; nothing here derives one from the
	 * other, so each must be set on its own.
	 */
	private Bitmap _thumbnail;
	private String _thumbnailURL;
	private String _level;
	private String _country;
	private String _sprtFederationName;
	private String _continent;
	private String _city;
	private String _league;
	private String _address;
	private String _state;
	private String _tourDate;
	private String _contact;
	private String _userEmail;
	/**
	 * Participants are kept as a single string, and this class never splits it into entries.
	 */
	private String _teamParticipants;   
	
	String getTeamParticipants() 
	{
		return _teamParticipants != null ? _teamParticipants:"";
	}
	
	void setTeamParticipants(String _teamParticipants) 
	{
		this._teamParticipants = _teamParticipants;
	}
	
	String getSprtFederationName() 
	{
		return _sprtFederationName != null ? _sprtFederationName:"";
	}
	
	void setSprtFederationName(String _sprtFederationName) 
	{
		this._sprtFederationName = _sprtFederationName;
	}
	
	String getCity() 
	{
		return _city != null ? _city:"";
	}
	
	void setCity(String _city) 
	{
		this._city = _city;
	}
	
	String getTourDate() 
	{
		return _tourDate != null ? _tourDate:"";
	}
	
	void setTourDate(String _tourDate) 
	{
		this._tourDate = _tourDate;
	}
	
	String getUserEmail() 
	{
		return _userEmail != null ? _userEmail:"";
	}
	
	void setUserEmail(String _userEmail) 
	{
		this._userEmail = _userEmail;
	}
	
	String getLeague() 
	{
		return _league != null ? _league:"";
	}
	
	void setLeague(String _league) 
	{
		this._league = _league;
	}
	
	String getContact() 
	{
		return _contact != null ? _contact:"";
	}
	
	void setContact(String _contact) 
	{
		this._contact = _contact;
	}
	
	String getAddress() 
	{
		return _address != null ? _address:"";
	}
	
	void setAddress(String _address) 
	{
		this._address = _address;
	}
	
	String getState() 
	{
		return _state != null ? _state:"";
	}
	
	void setState(String _state) 
	{
		this._state = _state;
	}
	
	String getCountry() 
	{
		return _country != null ? _country:"";
	}
	
	void setCountry(String _country) 
	{
		this._country = _country;
	}
	
	String getContinent() 
	{
		return _continent != null ? _continent:"";
	}
	
	void setContinent(String _continent) 
	{
		this._continent = _continent;
	}
	
	String getLevel() 
	{
		return _level != null ? _level:"";
	}
	
	void setLevel(String _level) 
	{
		this._level = _level;
	}
	
	String getId() 
	{
		return _id != null ? _id:"";
	}
	
	void setId(String id)
	{
		this._id = id;
	}

	Bitmap getThumbnail() {
		// Returns null until setThumbnail has been called.
		return _thumbnail;
	}

	void setThumbnail(Bitmap thumbnail)
	{
		this._thumbnail = thumbnail;
	}
	
	String getThumbnailURL()
	{
		// Unlike the other String getters, this one returns null when the value is unset.
		return _thumbnailURL;
	}
	
	void setThumbnailURL(String thumbnailURL)
	{
		this._thumbnailURL = thumbnailURL;
	}
}
