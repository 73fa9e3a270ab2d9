/*
 * Holds one predictor's name and score text; null reads back as an empty string, which the chart's
 * integer parse rejects.
 */
package com.galdevik.source;

final class TopPredictors
{
	private String _score;
	private String _name;
	
	String getScore() 
	{
		return _score != null ? _score:"";
	}
	
	void setScore(String _score) 
	{
		this._score = _score;
	}
	
	String getName() 
	{
		return _name != null ? _name:"";
	}
	
	void setName(String _name) 
	{
		this._name = _name;
	}
}
