/*
 * Plain holder for one tournament's data: its name, the raw text lists of first and second teams,
 * a thumbnail address and a loaded bitmap. LiveGameEventField reads it to build and refresh its
 * row. The string getters return "" in place of null, so callers can test length directly.
 */
package com.galdevik.source;

import android.graphics.Bitmap;

final class LiveGameEvents  {

	private String _tournamentName;
	private String _teamOne;
	private String _teamTwo;
	private String _thumbnailURL;
	private Bitmap _thumbnail;

	/**
	 * Null until setThumbnail is called. LiveGameEventField uses null as its signal to request the
	 * image.
	 */
	Bitmap getThumbnail()
	{
		return this._thumbnail;
		
	}
	
	void setThumbnail(Bitmap thumbnail)
	{
		this._thumbnail = thumbnail;
		
	}
	
	String getThumbnailURL()
	{
		return this._thumbnailURL != null ? this._thumbnailURL : "";
	}	
	
	
	void setThumbnailURL(String thumbnailURL)
	{
		this._thumbnailURL = thumbnailURL;
		
	}
	
	String getTeamTwo()
	{
		return this._teamTwo != null ? this._teamTwo : "";
	}	
	
	
	void setTeamTwo(String value)
	{
		this._teamTwo = value;
		
	}
	
	String getTeamOne()
	{
		return this._teamOne != null ? this._teamOne : "";
	}	
	
	
	void setTeamOne(String value)
	{
		this._teamOne = value;
		
	}
	
	String getTournamentName()
	{
		return this._tournamentName != null ? this._tournamentName : "";
	}	
	
	
	void setTournamentName(String value)
	{
		this._tournamentName = value;
		
	}
}
