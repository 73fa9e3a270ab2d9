package com.galdevik.source;

import android.graphics.Bitmap;

/**
 * Holds one score prediction as strings and optional bitmaps, filled through package-private
 * setters. The text getters never return null: team names, date, time, league, address, id and
 * predicted scores fall back to an empty string. Final scores fall back to "-" when unset or when
 * they hold the text "null" in any letter case. URL and bitmap getters return the stored value as
 * is, null included.
 */
final class ScorePrediction{	
	
	private String _teamOne,_teamTwo,_date,_time,_league,_address,_id
	,_thumbnailURL,_teamOneLogoURL,_teamTwoLogoURL,_scoreOne,_scoreTwo,_finalScoreOne,_finalScoreTwo;
	private Bitmap _thumbnail,_teamOneLogoImage,_teamTwoLogoImage;
	
	String getFinalScoreTwo() {
		// Example: "2" is returned as is, while null, "null" or "NULL" all give "-", so a missing
		// final score shows a dash rather than the word.
		return (_finalScoreTwo!=null && !_finalScoreTwo.equalsIgnoreCase("null"))?_finalScoreTwo:"-";
	}
	void setFinalScoreTwo(String scoreTwo) {
		_finalScoreTwo = scoreTwo;
	}
	
	String getFinalScoreOne() {
		return (_finalScoreOne!=null && !_finalScoreOne.equalsIgnoreCase("null"))?_finalScoreOne:"-";
	}
	void setFinalScoreOne(String scoreOne) {
		_finalScoreOne = scoreOne;
	}
	
	String getScoreTwo() {
		// Predicted scores fall back to an empty string, not the dash used for final scores.
		return _scoreTwo!=null?_scoreTwo:"";
	}
	void setScoreTwo(String scoreTwo) {
		_scoreTwo = scoreTwo;
	}
	
	String getScoreOne() {
		return _scoreOne!=null?_scoreOne:"";
	}
	void setScoreOne(String scoreOne) {
		_scoreOne = scoreOne;
	}

	String getTeamOne() {
		return _teamOne!=null?_teamOne:"";
	}
	void setTeamOne(String home) {
		_teamOne = home;
	}

	String getTeamTwo() {
		return _teamTwo!=null?_teamTwo:"";
	}
	void setTeamTwo(String away) {
		_teamTwo = away;
	}	

	String getDate() {
		return _date!=null?_date:"";
	}
	void setDate(String date) {
		_date = date;
	}	
	
	String getTime() {
		return _time!=null?_time:"";
	}
	void setTime(String time) {
		_time = time;
	}	
	
	String getLeague() {
		return _league!=null?_league:"";
	}
	void setLeague(String league) {
		_league = league;
	}	
	
	String getAddress() {
		return _address!=null?_address:"";
	}
	void setAddress(String address) {
		_address = address;
	}	
	
	String getId() {
		return _id!=null?_id:"";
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
		// Unlike the text getters, this has no null guard, so callers testing its length must
		// handle null themselves.
		return _thumbnailURL;
	}
	void setThumbnailURL(String thumbnailURL) {
		_thumbnailURL = thumbnailURL;
	}
	Bitmap getTeamOneLogoImage() {
		return _teamOneLogoImage;
	}
	void setTeamOneLogoImage(Bitmap thumbnail) {
		_teamOneLogoImage = thumbnail;
	}
	
	String getTeamOneLogoURL() {
		return _teamOneLogoURL;
	}
	void setTeamOneLogoURL(String thumbnailURL) {
		_teamOneLogoURL = thumbnailURL;
	}
	Bitmap getTeamTwoLogoImage() {
		return _teamTwoLogoImage;
	}
	void setTeamTwoLogoImage(Bitmap thumbnail) {
		_teamTwoLogoImage = thumbnail;
	}
	
	String getTeamTwoLogoURL() {
		return _teamTwoLogoURL;
	}
	void setTeamTwoLogoURL(String thumbnailURL) {
		_teamTwoLogoURL = thumbnailURL;
	}
}
