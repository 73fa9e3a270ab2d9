/*
 * Holds one game's score record as plain strings: teams, tournament, ids, scores, date, map
 * coordinates and status fields. Setters store values as given, including null. Getters never
 * return null and map a missing value to an empty string. Final scores differ: they also treat the
 * text "null" in any letter case as missing and return "-" instead, so an unset final score reads
 * as a dash.
 */
package com.galdevik.source;

/** Keeps the details of score of item to be displayed on map. */
final class MapScore
{
	private String _teamOne; 
	private String _teamTwo;
	private String _tournamentName; 
	private String _tournamentId; 
	private String _gameId;
	private String _scoreOne; 
	private String _scoreTwo;
	private String _date; 
	/**
	 * Coordinates stay as strings; a caller needing numbers must parse them and handle the empty
	 * string returned when unset.
	 */
	private String _latitude;
	private String _longitude;
	private String _dateStatus; 
	private String _status; 
	private String _finalScoreOne;
	private String _finalScoreTwo;
	
	/**
	 * @return the status
	 */
	String getStatus() 
	{
		// Null becomes "", so callers can display or compare the value without a null check.
		return (_status != null) ? _status : "";
	}
	/**
	 * @param value the status to set
	 */
	void setStatus(String value) 
	{
		// No trimming or validation is done here; a null value is accepted and hidden by the
		// getter.
		_status = value;
	}
	/**
	 * @return the finalScoreTwo
	 */
	String getFinalScoreTwo() 
	{
		// For example, an unset value or "NULL" returns "-", while "0" is returned unchanged.
		return (_finalScoreTwo != null && !_finalScoreTwo.equalsIgnoreCase("null")) ? _finalScoreTwo : "-";
	}
	/**
	 * @param value the finalScoreTwo to set
	 */
	void setFinalScoreTwo(String value) 
	{
		_finalScoreTwo = value;
	}
	/**
	 * @return the finalScoreOne
	 */
	String getFinalScoreOne() 
	{
		// Same rule as the second final score: null or any-case "null" yields "-".
		return (_finalScoreOne != null && !_finalScoreOne.equalsIgnoreCase("null")) ? _finalScoreOne : "-";
	}
	/**
	 * @param value the finalScoreOne to set
	 */
	void setFinalScoreOne(String value) 
	{
		_finalScoreOne = value;
	}
	/**
	 * @return the dateStatus
	 */
	String getDateStatus() 
	{
		return (_dateStatus != null) ? _dateStatus : "";
	}
	/**
	 * @param value the dateStatus to set
	 */
	void setDateStatus(String value) 
	{
		_dateStatus = value;
	}
	/**
	 * @return the longitude
	 */
	String getLongitude() 
	{
		return (_longitude != null) ? _longitude : "";
	}
	/**
	 * @param value the longitude to set
	 */
	void setLongitude(String value) 
	{
		_longitude = value;
	}
	/**
	 * @return the latitude
	 */
	String getLatitude() 
	{
		return (_latitude != null) ? _latitude : "";
	}
	/**
	 * @param value the latitude to set
	 */
	void setLatitude(String value) 
	{
		_latitude = value;
	}
	/**
	 * @return the date
	 */
	String getDate() 
	{
		return (_date != null) ? _date : "";
	}
	/**
	 * @param value the date to set
	 */
	void setDate(String value) 
	{
		_date = value;
	}
	/**
	 * @return the scoreTwo
	 */
	String getScoreTwo() 
	{
		return (_scoreTwo != null) ? _scoreTwo : "";
	}
	/**
	 * @param value the scoreTwo to set
	 */
	void setScoreTwo(String value) 
	{
		_scoreTwo = value;
	}
	/**
	 * @return the teamTwo
	 */
	String getTeamTwo() 
	{
		return (_teamTwo != null) ? _teamTwo : "";
	}
	/**
	 * @param value the teamTwo to set
	 */
	void setTeamTwo(String value) 
	{
		_teamTwo = value;
	}
	/**
	 * @return the scoreOne
	 */
	String getScoreOne() 
	{
		return (_scoreOne != null) ? _scoreOne : "";
	}
	/**
	 * @param value the scoreOne to set
	 */
	void setScoreOne(String value) 
	{
		_scoreOne = value;
	}
	/**
	 * @return the teamOne
	 */
	String getTeamOne() 
	{
		return (_teamOne != null) ? _teamOne : "";
	}
	/**
	 * @param value the teamOne to set
	 */
	void setTeamOne(String value) 
	{
		_teamOne = value;
	}
	/**
	 * @return the tournamentName
	 */
	String getTournamentName() 
	{
		return (_tournamentName != null) ? _tournamentName : "";
	}
	/**
	 * @param value the tournamentName to set
	 */
	void setTournamentName(String value) 
	{
		_tournamentName = value;
	}
	/**
	 * @return the gameId
	 */
	String getGameId() 
	{
		return (_gameId != null) ? _gameId : "";
	}
	/**
	 * @param value the gameId to set
	 */
	void setGameId(String value) 
	{
		_gameId = value;
	}
	/**
	 * @return the tournamentId
	 */
	String getTournamentId() 
	{
		return (_tournamentId != null) ? _tournamentId : "";
	}
	/**
	 * @param value the tournamentId to set
	 */
	void setTournamentId(String value) 
	{
		_tournamentId = value;
	}
	
	
	
	
}
