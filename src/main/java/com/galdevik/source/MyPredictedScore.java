/*
 * Holds one predicted-score entry: two teams, predicted and final scores, date, time, league,
 * address, and URLs with optional downloaded bitmaps for a thumbnail and both team logos. Most
 * string getters turn a null field into an empty string, so callers can display them directly. The
 * final-score getters also treat the text null as missing and return -. The URL and bitmap getters
 * return the raw field, which may be null.
 */
package com.galdevik.source;

import android.graphics.Bitmap;

final class MyPredictedScore
{
	private String _id;
	private String _teamOne;
	private String _teamTwo;
	
	private String _scoreOne;
	private String _scoreTwo;
	
	private String _finalScoreOne;
	private String _finalScoreTwo;
	
	private String _date;
	private String _time;
	
	private String _league;
	private String _address;
	
	private String _thumbnailURL;
	/**
	 * Bitmaps start null and change only through their setters.
	 */
	private Bitmap _thumbnail = null;
	
	private String _teamOneLogoURL;
	private Bitmap _teamOneLogoImage = null;
	
	private String _teamTwoLogoURL;
	private Bitmap _teamTwoLogoImage = null;
	
	String getFinalScoreTwo() 
	{
		// Both null and the text null in any letter case come back as -: NULL gives -, while 0
		// stays 0.
		return (_finalScoreTwo != null && !_finalScoreTwo.equalsIgnoreCase("null"))?_finalScoreTwo:"-";
	}
	
	void setFinalScoreTwo(String value) 
	{
		_finalScoreTwo = value;
	}	
	
	String getFinalScoreOne() 
	{
		return (_finalScoreOne != null && !_finalScoreOne.equalsIgnoreCase("null"))?_finalScoreOne:"-";
	}
	
	void setFinalScoreOne(String value) 
	{
		_finalScoreOne = value;
	}
	
	String getScoreTwo() 
	{
		// Predicted scores fall back to an empty string rather than -, so an unset prediction
		// shows blank.
		return (_scoreTwo != null)?_scoreTwo:"";
	}
	
	void setScoreTwo(String value) 
	{
		_scoreTwo = value;
	}	
	
	String getScoreOne() 
	{
		return (_scoreOne != null)?_scoreOne:"";
	}
	
	void setScoreOne(String value) 
	{
		_scoreOne = value;
	}
	
	String getTeamOne() 
	{
		return (_teamOne != null)?_teamOne:"";
	}
	
	void setTeamOne(String value) 
	{
		_teamOne = value;
	}	
	
	String getTeamTwo() 
	{
		return (_teamTwo != null)?_teamTwo:"";
	}
	
	void setTeamTwo(String value) 
	{
		_teamTwo = value;
	}
	
	String getDate() 
	{
		return (_date != null)?_date:"";
	}
	
	void setDate(String value) 
	{
		_date = value;
	}
	
	String getTime() 
	{
		return (_time != null)?_time:"";
	}
	
	void setTime(String value) 
	{
		_time = value;
	}
	
	String getLeague() 
	{
		return (_league != null)?_league:"";
	}
	
	void setLeague(String value) 
	{
		_league = value;
	}	
	
	String getAddress() 
	{
		return (_address != null)?_address:"";
	}
	
	void setAddress(String value) 
	{
		_address = value;
	}
	
	String getId()
	{
		return (_id != null)?_id:"";
	}

	void setId(String id) 
	{
		this._id = id;
	}

	Bitmap getThumbnail()
	{
		return _thumbnail;
	}

	void setThumbnail(Bitmap thumbnail)
	{
		this._thumbnail = thumbnail;
	}

	/**
	 * Unlike the text getters, this returns null when unset, so a caller that calls length() on it
	 * needs the value set first.
	 */
	String getThumbnailURL()
	{
		return _thumbnailURL;
	}

	void setThumbnailURL(String thumbnailURL)
	{
		this._thumbnailURL = thumbnailURL;
	}

	Bitmap getTeamOneLogoImage()
	{
		return _teamOneLogoImage;
	}

	void setTeamOneLogoImage(Bitmap thumbnail)
	{
		this._teamOneLogoImage = thumbnail;
	}

	String getTeamOneLogoURL()
	{
		return _teamOneLogoURL;
	}

	void setTeamOneLogoURL(String thumbnailURL)
	{
		this._teamOneLogoURL = thumbnailURL;
	}
	
	Bitmap getTeamTwoLogoImage()
	{
		return _teamTwoLogoImage;
	}

	void setTeamTwoLogoImage(Bitmap thumbnail)
	{
		this._teamTwoLogoImage = thumbnail;
	}

	String getTeamTwoLogoURL()
	{
		return _teamTwoLogoURL;
	}

	void setTeamTwoLogoURL(String thumbnailURL)
	{
		this._teamTwoLogoURL = thumbnailURL;
	}
}
