/*
 * Holds a club team's name and id; each getter returns an empty string instead of null.
 */
package com.galdevik.source;

final class ClubTeam {
	
	private String _teamName;
	private String _id;
	
	String getTeamName() {
		if (_teamName != null)
			return _teamName;
		else
			return "";
	}
	
	void setTeamName(String value) {
		_teamName = value;
	}
	
	String getId() {
		if (_id != null)
			return _id;
		else
			return "";
	}
	
	void setId(String value) {
		_id = value;
	}
}
