package com.galdevik.source;

/**
 * Holds the logged-in user's fields. Getters return an empty string for unset values, except the
 * Facebook id.
 */
public final class LogeddUser 
{
	private String _id;
	private String _name;
	private String _role;
	private String _facebookId;
	private String _emailAddress;
	private String _gender;
	
	public LogeddUser()
	{
		
	}
	
	/**
	 * @param value the gender to set
	 */
	public void setGender(String value) {
		this._gender = value;
	}

	/**
	 * @return the gender
	 */
	public String getGender() {
		return (_gender != null)?_gender:"";
	}

	/**
	 * @param value the FacebookId to set
	 */
	public void setFacebookId(String value) {
		this._facebookId = value;
	}

	/**
	 * @return the FacebookId
	 */
	public String getFacebookId() {
		// Unlike the other getters, this returns null when no Facebook id is set.
		return (_facebookId != null)?_facebookId:null;
	}

	/**
	 * @param value the _id to set
	 */
	public void setId(String value) {
		this._id = value;
	}
	
	/**
	 * @return the _id
	 */
	public String getId() {
		return (_id != null)?_id:"";
	}

	/**
	 * @param value the email address to set
	 */
	public void setEmailAddress(String value) {
		this._emailAddress = value;
	}
	
	/**
	 * @return the email address
	 */
	public String getEmailAddress() {
		return (_emailAddress != null)?_emailAddress:"";
	}

	/**
	 * @param value the role to set
	 */
	void setRole(String value) {
		// Role accessors are package-private, unlike the other accessors.
		this._role = value;
	}
	
	/**
	 * @return the role
	 */
	String getRole() {
		return (_role != null)?_role:"";
	}
	
	/**
	 * @param value the name to set
	 */
	public void setName(String value) {
		this._name = value;
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return (_name != null)?_name:"";
	}
}
