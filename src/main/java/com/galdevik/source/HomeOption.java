/*
 * Holds an option's integer type, -1 until set, and its name, which reads back as an empty string
 * while unset.
 */
package com.galdevik.source;

final class HomeOption
{
	private int _type = -1;
	private String _name;
	
	void setType(int value)
	{
		_type = value;
	}
	
	int getType()
	{
		return _type; 
	}
	
	void setName(String value)
	{
		_name = value;
	}
	
	String getName()
	{
		if(_name!=null)
		{
			return _name;
		}
		
		return "";
	}
}
