/*
 * Holds an event's id and its two team names; each getter returns an empty string when the field
 * is unset or was set to null.
 */
package com.galdevik.source;

final class TeamEvent
{
	private String _id;
	private String _teamOne;
	private String _teamTwo;
	
	String getTeamTwo() 
	{
		return _teamTwo != null ? _teamTwo:"";
	}

	void setTeamTwo(String _teamTwo) 
	{
		this._teamTwo = _teamTwo;
	}

	String getTeamOne()
	{
		return _teamOne != null ? _teamOne:"";
	}

	void setTeamOne(String _teamOne)
	{
		this._teamOne = _teamOne;
	}

	String getId() 
	{
		return _id != null ? _id:"";
	}

	void setId(String _id) 
	{
		this._id = _id;
	}	
}
