/*
 * Holds one user's profile as plain fields with getters and setters. Every string getter turns an
 * unset or null value into an empty string, so callers can compare or concatenate without null
 * checks, while the thumbnail bitmap getter may return null.
 */
package com.galdevik.source;

import android.graphics.Bitmap;

final class User {
    private String _id;
    private String _name;
    private String _email;
    private String _country;
    private String _gender;
    private String _role;
    private String _continent;
    private String _facebookId;
    private String _suspend;
    private String _thumbnailURL;
	private Bitmap _thumbnail;
	
    String getSuspend(){
        return this._suspend!=null?this._suspend:"";
    }
    void setSuspend(String value){
        this._suspend=value;
    }
    String getFacebookId(){
        return this._facebookId!=null?this._facebookId:"";
    }
    void setFacebookId(String value){
        this._facebookId=value;
    }
    String getContinent(){
        return this._continent!=null?this._continent:"";
    }
    void setContinent(String value){
        this._continent=value;
    }
    /**
     * Returns an empty string when unset, so a role compared with equalsIgnoreCase never meets
     * null.
     */
    String getRole(){
        return this._role!=null?this._role:"";
    }
    void setRole(String value){
        this._role=value;
    }
    String getGender(){
        return this._gender!=null?this._gender:"";
    }
    void setGender(String value){
        this._gender=value;
    }  
    String getCountry(){
        return this._country!=null?this._country:"";
    }
    void setCountry(String value){
        this._country=value;
    } 
    String getName(){
        return this._name!=null?this._name:"";
    }
    void setName(String value){
        this._name=value;
    }
    String getEmail(){
        return this._email!=null?this._email:"";
    }
    void setEmail(String value){
        this._email=value;
    }
    String getId(){
        return this._id!=null?this._id:"";
    }
    void setId(String id){
        this._id=id;
    }
    /**
     * No fallback here: null until a bitmap has been set.
     */
    Bitmap getThumbnail(){
    	return this._thumbnail;
    }
    void setThumbnail(Bitmap thumbnail){
        this._thumbnail=thumbnail;
    }
    /**
     * An empty string means no thumbnail name has been set.
     */
    String getThumbnailURL(){
    	return this._thumbnailURL!=null?this._thumbnailURL:"";
    }
    void setThumbnailURL(String thumbnailURL){
        this._thumbnailURL=thumbnailURL;
    } 
 }
