/*
 * Holds a championship's league name and id; both getters return an empty string when the value is
 * null.
 */
package com.galdevik.source;

final class Championship {
	
	private String _leagueName;
	private String _id;
	
	String getLeagueName() {
		if (_leagueName != null)
			return _leagueName;
		else
			return "";
	}
	
	void setLeagueName(String value) {
		_leagueName = value;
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
