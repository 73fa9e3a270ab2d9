/*
 * Holds one event's league, teams, final scores, date, time, time zone and address, plus image
 * URLs and their downloaded bitmaps. String getters replace null with "" so callers can display
 * values directly, while URL and bitmap getters return raw values that may be null.
 */
package com.galdevik.source;

import android.graphics.Bitmap;

final class GameEvent {
	private String _leagueId;
	private String _id;
	private String _finalScoreOne;
	private String _finalScoreTwo;
	private String _timeZone;
	private String _league;
	private String _date;
	private String _time;
	private String _address;
	private String _teamOne;
	private String _teamTwo;
	private String _teamTwoLogoURL;
	private String _teamOneLogoURL;
	private Bitmap _thumbnail;
	private String _thumbnailURL;
	private Bitmap _teamOneLogo;
	private Bitmap _teamTwoLogo;
	
	
	String getTimeZone(){return _timeZone!=null?_timeZone:""; }
	void setTimeZone(String value){_timeZone=value;}
	
	String getFinalScoreTwo(){
		// Both null and the text "null" in any case show as "-", e.g. a score read as "NULL"
		// displays "-".
		return _finalScoreTwo!=null && !_finalScoreTwo.equalsIgnoreCase("null")?_finalScoreTwo:"-";
	}
	void setFinalScoreTwo(String value){_finalScoreTwo=value;}
	
	String getFinalScoreOne(){
		return _finalScoreOne!=null && !_finalScoreOne.equalsIgnoreCase("null") ?_finalScoreOne:"-";
	}
	void setFinalScoreOne(String value){_finalScoreOne=value;}
		
	
	String getLeagueId(){return _leagueId!=null?_leagueId:"";}
	void setLeagueId(String value){_leagueId=value;}
	
	String getTeamOne(){return _teamOne!=null?_teamOne:"";}
	void setTeamOne(String value){_teamOne=value;}
	
	String getTeamTwo(){return _teamTwo!=null?_teamTwo:"";}
	void setTeamTwo(String value){_teamTwo=value;}
	
	String getDate(){return _date!=null?_date:"";}
	void setDate(String value){_date=value;}
	
	String getTime(){return _time!=null?_time:"";}
	void setTime(String value){_time=value;}
	
	String getLeague(){return _league!=null?_league:"";}
	void setLeague(String value){_league=value;}
	
	String getAddress(){return _address!=null?_address:"";}
	void setAddress(String value){_address=value;}
	
	String getId(){return _id!=null?_id:"";}
	void setId(String id){_id=id;}
	
	/**
	 * Null until a downloaded bitmap is stored.
	 */
	Bitmap getThumbnail(){return _thumbnail;}
	void setThumbnail(Bitmap thumbnail){_thumbnail=thumbnail;}
	
	/**
	 * Unlike the text getters, this can return null, so callers must check before calling
	 * length().
	 */
	String getThumbnailURL(){return _thumbnailURL;}
	void setThumbnailURL(String thumbnailURL){_thumbnailURL=thumbnailURL;}
	
	Bitmap getTeamOneLogo(){return _teamOneLogo;}
	void setTeamOneLogo(Bitmap value){_teamOneLogo=value;}
	
	String getTeamOneLogoURL(){return _teamOneLogoURL;}
	void setTeamOneLogoURL(String value){_teamOneLogoURL=value;}
	
	Bitmap getTeamTwoLogo(){return _teamTwoLogo;}
	void setTeamTwoLogo(Bitmap value){_teamTwoLogo=value;}
	
	String getTeamTwoLogoURL(){return _teamTwoLogoURL;}
	void setTeamTwoLogoURL(String value){_teamTwoLogoURL=value;}
}
