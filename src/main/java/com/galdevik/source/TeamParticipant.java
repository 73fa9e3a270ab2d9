/*
 * Holds one participant name, which reads back as an empty string when unset.
 */
package com.galdevik.source;

final class TeamParticipant
{
	private String _name;

	String getName()
	{
		return _name != null ? _name:"";
	}

	void setName(String _name) 
	{
		this._name = _name;
	}
}
