/*
 * Holds a team's id and name. Its getters return an empty string in place of an unset value, so
 * callers never receive null from them.
 */
package com.galdevik.source;

final class Team
{
	private String _id;
	private String _name;
	
	Team()
	{
		
	}
	/**
	 * @return Returns the name.
	 */
	String getName()
	{
		if(_name != null)
			return _name;
		else
			return "";
	}
	/**
	 * @param name The name to set.
	 */
	void setName(String name)
	{
		_name = name;
	}
	/**
	 * @return Returns the id.
	 */
	String getId()
	{
		if(_id != null)
			return _id;
		else
			return "";
	}
	/**
	 * @param id The _id to set.
	 */
	void setId(String id)
	{
		_id = id;
	}
}
