/*
 * Holds a name, two team names and a score for each team, all as strings. Every getter returns an
 * empty string in place of null, so unset fields still read safely.
 */
package com.galdevik.source;

final class League {

	private String _name;
	private String _teamOne;
	private String _teamTwo;
	
	private String _scoreOne;
	private String _scoreTwo;
	
	String getScoreTwo(){
		return _scoreTwo!=null ? _scoreTwo:"";
	}
	
	void setScoreTwo(String value){
		_scoreTwo = value;
	}
	
	String getScoreOne(){
		return _scoreOne!=null ? _scoreOne:"";
	}
	
	void setScoreOne(String value){
		_scoreOne = value;
	}
	
	String getTeamOne(){
		return _teamOne!=null ? _teamOne:"";
	}
	
	void setTeamOne(String value){
		_teamOne = value;
	}
	
	String getTeamTwo(){
		return _teamTwo!=null ? _teamTwo:"";
	}
	
	void setTeamTwo(String value){
		_teamTwo = value;
	}
	
	String getName(){
		return _name!=null ? _name:"";
	}
	
	void setName(String value){
		_name = value;
	}
}
