/*
 * Turns the JSON text of web-service responses into lists of model objects, single objects or
 * success flags. Most parsers cut the first array out of the text with parseTag (between ":[" and
 * the next "]}"), wrap it in brackets when needed, and read each element's fields through org.json
 * into a new model object. On any exception they print a message and return whatever was built so
 * far. The team-participant and score-graph parsers skip org.json and scan the text with repeated
 * parseTag calls, using the static nPreviousIndex as a cursor that only the four-argument parseTag
 * moves. replaceStr does literal, case-sensitive substitution, used to reshape login data and
 * strip quotes.
 */
package com.galdevik.source;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has only static members; the one piece of mutable state is nPreviousIndex, which every caller
 * shares.
 */
final class ResponseParser
{
	/**
	 * Scan cursor for the two text-scanning parsers. Each of them resets it to 0, and every
	 * four-argument parseTag call sets it to the index where the end tag was found, or to -1 when
	 * the start or end tag is missing, which ends their loops. Because it is static, two scans
	 * running at the same time would move each other's cursor, so those parsers must not overlap.
	 */
	private static int nPreviousIndex = 0;	
	/**
	 * Builds one TeamParticipant per object in the "teams" array by plain text scanning, without
	 * org.json. An element with no readable name still yields an item, with its name left unset.
	 */
	static Vector<TeamParticipant> parseTeamParticipantListData(String strJsonResponse)
	{
		// Must reset first: the cursor still holds the -1 or end position left by the previous
		// scan, and from -1 the loop below would not run at all.
		nPreviousIndex = 0;	
		
		Vector<TeamParticipant> vItem = new Vector<TeamParticipant>();
		try
		{
			//{"code":"200","status":"success","teams":[{"teams":"Germany"},{"teams":"Essen"},{"teams":"FSV Frankfurt"},{"teams":"Dallas Mavericks"},{"teams":"Eisbären Berlin"},{"teams":"Alte Elbmarsch"},{"teams":"Alte Elbmarsch 2"},{"teams":"Brandenburger SC Süd II"},{"teams":"Brandenburger SC Süd III"},{"teams":"Borussia Dortmund"},{"teams":"Hamburger SV"},{"teams":"New Test team"}]}
			strJsonResponse = parseTag(strJsonResponse, "\"teams\":[", "]");
			// The scan starts at nPreviousIndex + 1, which is 1 on the first pass. Without this
			// leading "[", a "{" at index 0 would be skipped and the first team lost.
			strJsonResponse = 	"[" + strJsonResponse + "]";
			
			String strItem;
			// Stops once a search finds no further "{\"" or "}" (cursor -1), or the cursor passes
			// the end of the text.
			while (nPreviousIndex >= 0 && nPreviousIndex < strJsonResponse.length() )
			{
				// Example: with [{"teams":"Germany"},{"teams":"Essen"}], the first call searches
				// from 1, finds "{\"" at 1 and "}" at 19, returns teams":"Germany" and moves the
				// cursor to 19. The next call searches from 20 and finds the second object at 21.
				strItem = parseTag(strJsonResponse, "{\"", "}", nPreviousIndex + 1 );
				// After the last object no "{\"" remains, so parseTag returns "" and sets the
				// cursor to -1; this check skips that final empty result.
				if (!strItem.equals(""))
				{
					// parseTag dropped the closing "}", so it is put back to give the name lookup
					// its "\"}" end tag: teams":"Germany" becomes teams":"Germany"}.
					strItem = strItem + "}";
					
					TeamParticipant item = new TeamParticipant ();
					
					// Uses the three-argument parseTag, which searches from 0 and leaves the
					// cursor alone, so the outer loop keeps its place. The key match ignores case.
					// The example item yields Germany.
					strItem = parseTag(strItem, "teams\":\"", "\"}");
					if (!strItem.equals(""))
						item.setName(strItem);
					
					vItem.addElement(item);
				}
			}
		}
		catch(Exception xException)
		{
			// Any exception ends the scan; the participants collected before it are still
			// returned.
			System.out.println("Exception: " + xException + " ::ResponseParser::parseWeeklyPopularPrayListData");
		}
		
		return vItem;
	} 
	/**
	 * Reads the first JSON array in the response, the text between the first ":[" and the next
	 * "]}", into FriendRequest objects, copying five string fields from each element.
	 */
	static Vector<FriendRequest> parseFriendRequestListData(String strJsonResponse)
	{
		Vector<FriendRequest> vItem = new Vector<FriendRequest>();
		try
		{
			//{"status":"success","data":[{"id":"...","name":"...","country":"...","profile_pic":"userimages\/","facebook_id":"..."}]}
			strJsonResponse = parseTag(strJsonResponse, ":[", "]}");
			
			// Example: {"status":"success","data":[{"id":"1"},{"id":"2"}]} is cut to
			// {"id":"1"},{"id":"2"} and wrapped into a two-element array. With no ":[" in the text
			// the cut is "", which becomes "[]" and gives an empty vector. Text already starting
			// with "[" is passed on as is.
			if (strJsonResponse.indexOf("[") != 0)
				strJsonResponse = 	"[" + strJsonResponse + "]";
		
			JSONArray xArray = new JSONArray(strJsonResponse);
			for (int nIndex = 0; nIndex < xArray.length(); nIndex++) 
			{
				// Each element is fetched as a string and parsed again into its own JSONObject
				// before its fields are read.
				JSONObject xObject = new JSONObject(xArray.getString(nIndex).toString());
				FriendRequest item = new FriendRequest ();
				// org.json getString throws when a key is absent. That jumps to the catch below
				// and ends the loop, so later elements are lost while those already added stay in
				// the vector.
				item.setId( xObject.getString("id") );
				item.setName( xObject.getString("name") );
				item.setCountry( xObject.getString("country") );
				item.setThumbnailURL( xObject.getString("profile_pic") );
				item.setFacebookId( xObject.getString("facebook_id") );
				vItem.addElement(item);
			}
		}
		catch(Exception xException)
		{
			// Prints the exception and returns the items built before the failure, possibly none.
			System.out.println("Exception: " + xException + " ::ResponseParser::parseFriendRequestListData");
		}
		
		return vItem;
	}
	/**
	 * Same extraction as the friend-request parser, with the request_pending flag also copied as a
	 * string.
	 */
	static Vector<AddFriend> parseAddFriendListData(String strJsonResponse)
	{
		Vector<AddFriend> vItem = new Vector<AddFriend>();
		try
		{
			// {"status":"success","data":[{"id":"...","name":"...","country":"...","request_pending":"N","profile_pic":"userimages\/","facebook_id":"..."}]}
			strJsonResponse = parseTag(strJsonResponse, ":[", "]}");
			
			if (strJsonResponse.indexOf("[") != 0)
				strJsonResponse = 	"[" + strJsonResponse + "]";
		
			JSONArray xArray = new JSONArray(strJsonResponse);
			for (int nIndex = 0; nIndex < xArray.length(); nIndex++) 
			{
				JSONObject xObject = new JSONObject(xArray.getString(nIndex).toString());
				AddFriend item = new AddFriend ();
				item.setId( xObject.getString("id") );
				item.setName( xObject.getString("name") );
				item.setCountry( xObject.getString("country") );
				item.setRequestPending( xObject.getString("request_pending") );
				item.setThumbnailURL( xObject.getString("profile_pic") );
				item.setFacebookId( xObject.getString("facebook_id") );
				vItem.addElement(item);
			}
		}
		catch(Exception xException)
		{
			System.out.println("Exception: " + xException + " ::ResponseParser::parseAddFriendListData");
		}
		
		return vItem;
	}
	/**
	 * Builds TopPredictors entries from name and score only, in the order the response lists them;
	 * no sorting is done here.
	 */
	static Vector<TopPredictors> parseTopPredictorsListData(String strJsonResponse)
	{
		Vector<TopPredictors> vItem = new Vector<TopPredictors>();
		try
		{
			// {"status":"success","data":[{"name":"...","score":1},{"name":"...","score":0}]}
			strJsonResponse = parseTag(strJsonResponse, ":[", "]}");
			
			if (strJsonResponse.indexOf("[") != 0)
				strJsonResponse = 	"[" + strJsonResponse + "]";
		
			JSONArray xArray = new JSONArray(strJsonResponse);
			for (int nIndex = 0; nIndex < xArray.length(); nIndex++) 
			{
				JSONObject xObject = new JSONObject(xArray.getString(nIndex).toString());
				TopPredictors item = new TopPredictors ();
				item.setScore( xObject.getString("score") );
				item.setName( xObject.getString("name") );
				vItem.addElement(item);
			}
		}
		catch(Exception xException)
		{
			System.out.println("Exception: " + xException + " ::ResponseParser::parseTeamListData");
		}
		
		return vItem;
	}
	/**
	 * Collects one VedioIcon per element, holding only the path found under "video".
	 */
	static Vector<VedioIcon> parseVedioData(String strJsonResponse)
	{
		Vector<VedioIcon> vItem = new Vector<VedioIcon>();
		try
		{
			// {"status":"success","data":[{"video":"userimages\/2015090614244850.wmv"}]}
			strJsonResponse = parseTag(strJsonResponse, ":[", "]}");
			
			if (strJsonResponse.indexOf("[") != 0)
				strJsonResponse = 	"[" + strJsonResponse + "]";
		
			JSONArray xArray = new JSONArray(strJsonResponse);
			for (int nIndex = 0; nIndex < xArray.length(); nIndex++) 
			{
				JSONObject xObject = new JSONObject(xArray.getString(nIndex).toString());
				VedioIcon item = new VedioIcon ();
				item.setVedioURL( xObject.getString("video") );
				vItem.addElement(item);
			}
		}
		catch(Exception xException)
		{
			System.out.println("Exception: " + xException + " ::ResponseParser::parseTeamListData");
		}
		
		return vItem;
	}
	/**
	 * Reports success by a case-insensitive search for "success" anywhere in the text, not by
	 * reading the status field. A null response throws inside the try and yields false.
	 */
	static boolean parseAddEventData(String strJsonResponse)
	{
		try  
		{
			//{"code":"200","status":"success","teams":"\"[]\""}
			if (strJsonResponse.toLowerCase().indexOf("success") >= 0)
			{
				return true;
			}
		}
		catch(Exception xException) 
		{
			System.out.println("Exception: " + xException + " ::ResponseParser::parseTeamListData"); 
		}
		
		return false; 
	}
	/**
	 * Turns each element into a Team built from its id and team_name.
	 */
	static Vector<Team> parseTeamListData(String strJsonResponse)
	{
		Vector<Team> vItem = new Vector<Team>();
		try
		{
			//{"status":"success","data":[{"id":"23","team_name":"bvb"},{"id":"24","team_name":"baden"},{"id":"25","team_name":"psv"},{"id":"26","team_name":"borusia"}]}
			strJsonResponse = parseTag(strJsonResponse, ":[", "]}");
			
			if (strJsonResponse.indexOf("[") != 0)
				strJsonResponse = 	"[" + strJsonResponse + "]";
		
			JSONArray xArray = new JSONArray(strJsonResponse);
			for (int nIndex = 0; nIndex < xArray.length(); nIndex++) 
			{
				JSONObject xObject = new JSONObject(xArray.getString(nIndex).toString());
				Team item = new Team ();
				item.setId( xObject.getString("id") );
				item.setName( xObject.getString("team_name") );
				vItem.addElement(item);
			}
		}
		catch(Exception xException)
		{
			System.out.println("Exception: " + xException + " ::ResponseParser::parseTeamListData");
		}
		
		return vItem;
	}
	
	
	/**
	 * Treats every response as success unless the word "failed" appears in it, in any case, so an
	 * empty string returns true. Only a null response, through the caught exception, gives false.
	 */
	static boolean parseInviteUserData(String strJsonResponse)
	{
		try  
		{
			if (strJsonResponse.toLowerCase().indexOf("failed") < 0)
			{
				return true;
			}
		}
		catch(Exception xException) 
		{
			System.out.println("Exception: " + xException + " ::ResponseParser::parseInviteUserData"); 
		}
		
		return false; 
	}
	
	/**
	 * Same rule as parseInviteUserData: true unless "failed" appears, false on null.
	 */
	static boolean parseAddPredictionData(String strJsonResponse)
	{
		try  
		{
			if (strJsonResponse.toLowerCase().indexOf("failed") < 0)
			{
				return true;
			}
		}
		catch(Exception xException) 
		{
			System.out.println("Exception: " + xException + " ::ResponseParser::parseClubTeamData"); 
		}
		
		return false; 
	}
	
	/**
	 * Produces TeamEvent items from the id, team_one and team_two keys of each element.
	 */
	static Vector<TeamEvent> parseTeamEventData(String strJsonResponse)
	{
		Vector<TeamEvent> vItem = new Vector<TeamEvent>();
		try
		{
			strJsonResponse = parseTag(strJsonResponse, ":[", "]}");
			
			if (strJsonResponse.indexOf("[") != 0)
				strJsonResponse = 	"[" + strJsonResponse + "]";
		
			JSONArray xArray = new JSONArray(strJsonResponse);
			for (int nIndex = 0; nIndex < xArray.length(); nIndex++) 
			{
				JSONObject xObject = new JSONObject(xArray.getString(nIndex).toString());
				TeamEvent item = new TeamEvent ();
				item.setId( xObject.getString("id") );
				item.setTeamOne( xObject.getString("team_one") );
				item.setTeamTwo( xObject.getString("team_two") );
				
				vItem.addElement(item);
			}
		}
		catch(Exception xException)
		{
			System.out.println("Exception: " + xException + " ::ResponseParser::parseClubTeamData");
		}
		
		return vItem;
	}
	
	/**
	 * Same shape as parseTeamListData, but fills a ClubTeam through setTeamName.
	 */
	static Vector<ClubTeam> parseClubTeamData(String strJsonResponse)
	{
		Vector<ClubTeam> vItem = new Vector<ClubTeam>();
		try
		{
			strJsonResponse = parseTag(strJsonResponse, ":[", "]}");
			
			if (strJsonResponse.indexOf("[") != 0)
				strJsonResponse = 	"[" + strJsonResponse + "]";
		
			JSONArray xArray = new JSONArray(strJsonResponse);
			for (int nIndex = 0; nIndex < xArray.length(); nIndex++) 
			{
				JSONObject xObject = new JSONObject(xArray.getString(nIndex).toString());
				ClubTeam item = new ClubTeam ();
				item.setId( xObject.getString("id") );
				item.setTeamName( xObject.getString("team_name") );
				vItem.addElement(item);
			}
		}
		catch(Exception xException)
		{
			System.out.println("Exception: " + xException + " ::ResponseParser::parseClubTeamData");
		}
		
		return vItem;
	}
	
	/**
	 * Reads the capitalised "Id" key, unlike the lowercase "id" used by the team and friend
	 * parsers. org.json keys are case-sensitive, so the two spellings are not interchangeable.
	 */
	static Vector<Championship> parseChampionShipData(String strJsonResponse)
	{
		Vector<Championship> vItem = new Vector<Championship>();
		try
		{
			strJsonResponse = parseTag(strJsonResponse, ":[", "]}");
			
			if (strJsonResponse.indexOf("[") != 0)
				strJsonResponse = 	"[" + strJsonResponse + "]";
		
			JSONArray xArray = new JSONArray(strJsonResponse);
			for (int nIndex = 0; nIndex < xArray.length(); nIndex++) 
			{
				JSONObject xObject = new JSONObject(xArray.getString(nIndex).toString());
				Championship item = new Championship ();
				item.setId( xObject.getString("Id") );
				item.setLeagueName( xObject.getString("league") );
				vItem.addElement(item);
			}
		}
		catch(Exception xException)
		{
			System.out.println("Exception: " + xException + " ::ResponseParser::parseChampionShipData");
		}
		
		return vItem;
	}
	
	/**
	 * Builds Federations with only Id and sport_fade_name; parseFederationsData below reads the
	 * same keys plus the logo and the user email.
	 */
	static Vector<Federations> parseSportFederationsData(String strJsonResponse)
	{
		Vector<Federations> vItem = new Vector<Federations>();
		try
		{
			strJsonResponse = parseTag(strJsonResponse, ":[", "]}");
			
			if (strJsonResponse.indexOf("[") != 0)
				strJsonResponse = 	"[" + strJsonResponse + "]";
		
			JSONArray xArray = new JSONArray(strJsonResponse);
			for (int nIndex = 0; nIndex < xArray.length(); nIndex++) 
			{
				JSONObject xObject = new JSONObject(xArray.getString(nIndex).toString());
				Federations item = new Federations ();
				item.setId( xObject.getString("Id") );
				item.setFederatioName( xObject.getString("sport_fade_name") );
				vItem.addElement(item);
			}
		}
		catch(Exception xException)
		{
			System.out.println("Exception: " + xException + " ::ResponseParser::parseSportFederationsData");
		}
		
		return vItem;
	}
	
	/**
	 * All four keys are required: if an element lacks federation_logo or user_email, getString
	 * throws and the list stops at the items already built.
	 */
	static Vector<Federations> parseFederationsData(String strJsonResponse)
	{
		Vector<Federations> vItem = new Vector<Federations>();
		try
		{
			strJsonResponse = parseTag(strJsonResponse, ":[", "]}");
			
			if (strJsonResponse.indexOf("[") != 0)
				strJsonResponse = 	"[" + strJsonResponse + "]";
		
			JSONArray xArray = new JSONArray(strJsonResponse);
			for (int nIndex = 0; nIndex < xArray.length(); nIndex++) 
			{
				JSONObject xObject = new JSONObject(xArray.getString(nIndex).toString());
				Federations item = new Federations ();
				item.setId( xObject.getString("Id") );
				item.setFederatioName( xObject.getString("sport_fade_name") );
				item.setThumbnailURL(xObject.getString("federation_logo"));
				item.setUserEmail(xObject.getString("user_email"));
				vItem.addElement(item);
			}
		}
		catch(Exception xException)
		{
			System.out.println("Exception: " + xException + " ::ResponseParser::parseFederationsData");
		}
		
		return vItem;
	}
	
	
	/**
	 * Name, country and count come from frnd_-prefixed keys, while id, profile_pic and facebook_id
	 * keep their plain names.
	 */
	static Vector<Friend> parseFriendListData(String strJsonResponse)
	{
		Vector<Friend> vItem = new Vector<Friend>();
		try
		{
			//{"status":"success","data":[{"id":"...","frnd_name":"...","frnd_country":"...","frnd_count":"0","profile_pic":"userimages\/","facebook_id":"..."}]}
			strJsonResponse = parseTag(strJsonResponse, ":[", "]}");
			
			if (strJsonResponse.indexOf("[") != 0)
				strJsonResponse = 	"[" + strJsonResponse + "]";
		
			JSONArray xArray = new JSONArray(strJsonResponse);
			for (int nIndex = 0; nIndex < xArray.length(); nIndex++) 
			{
				JSONObject xObject = new JSONObject(xArray.getString(nIndex).toString());
				Friend item = new Friend ();
				item.setId( xObject.getString("id") );
				item.setName( xObject.getString("frnd_name") );
				item.setCountry( xObject.getString("frnd_country") );
				item.setCount( xObject.getString("frnd_count") );
				item.setThumbnailURL( xObject.getString("profile_pic") );
				item.setFacebookId( xObject.getString("facebook_id") );
				vItem.addElement(item);
			}
		}
		catch(Exception xException)
		{
			System.out.println("Exception: " + xException + " ::ResponseParser::parseUserListData");
		}
		
		return vItem;
	}
	/**
	 * Maps each element to a MapScore with fourteen string fields; latitude and longitude are kept
	 * as strings, not numbers.
	 */
	static Vector<MapScore> parsInteractiveMap(String strJsonResponse)
	{
		Vector<MapScore> vItem = new Vector<MapScore>();
		try
		{
			//{"status":"success","data":[{"tournament_id":"240","tournament_name":"Allianz Arena","team_one":"FC Bayern Munich","score_one":"0","team_two":"Augsburg","score_two":"1","date":"03\/27\/2015","latitude":"48.2181179","longitude":"11.6347748","date_status":"past","final_score_one":"0","final_score_two":"1"}]}
			strJsonResponse = parseTag(strJsonResponse, ":[", "]}");
			
			if (strJsonResponse.indexOf("[") != 0)
				strJsonResponse = 	"[" + strJsonResponse + "]";
		
			JSONArray xArray = new JSONArray(strJsonResponse);
			for (int nIndex = 0; nIndex < xArray.length(); nIndex++) 
			{
				JSONObject xObject = new JSONObject(xArray.getString(nIndex).toString());
				MapScore item = new MapScore ();
				item.setTournamentId( xObject.getString("tournament_id") );
				item.setGameId( xObject.getString("game_id") );
				item.setTournamentName( xObject.getString("tournament_name") );
				item.setTeamOne( xObject.getString("team_one") );
				item.setScoreOne( xObject.getString("score_one") );
				item.setTeamTwo( xObject.getString("team_two") );
				item.setScoreTwo( xObject.getString("score_two") );
				item.setDate( xObject.getString("date") );
				item.setLatitude( xObject.getString("latitude") );
				item.setLongitude( xObject.getString("longitude") );
				item.setDateStatus( xObject.getString("date_status") );
				item.setFinalScoreOne( xObject.getString("final_score_one") );
				item.setFinalScoreTwo( xObject.getString("final_score_two") );
				// This "status" is read from each element, not from the top-level status of the
				// response.
				item.setStatus( xObject.getString("status") );
				vItem.addElement(item);
			}
		}
		catch(Exception xException)
		{
			System.out.println("Exception: " + xException + " ::ResponseParser::parseUserListData");
		}
		
		return vItem;
	}
	
	/**
	 * Fills four LiveGameEvents fields per element; the icon path is stored as the thumbnail URL.
	 */
	static Vector<LiveGameEvents> parseLiveGameEventsListData(String strJsonResponse)
	{
		Vector<LiveGameEvents> vItem = new Vector<LiveGameEvents>();
		try
		{
			//	{"status":"success","data":[{"icon":"uploads/football.png","sport_name":"Football","event_id":"10","tournament":"Alliance","team_one":"Alliance","team_two":"Alliance"}]} 
				strJsonResponse = parseTag(strJsonResponse, ":[", "]}");
				
				if (strJsonResponse.indexOf("[") != 0)
					strJsonResponse = 	"[" + strJsonResponse + "]";
			
				JSONArray xArray = new JSONArray(strJsonResponse);
				for (int nIndex = 0; nIndex < xArray.length(); nIndex++)	
				{
					JSONObject xObject = new JSONObject(xArray.getString(nIndex).toString());
					LiveGameEvents item = new LiveGameEvents ();
					item.setTournamentName( xObject.getString("tournament") );
					item.setTeamOne( xObject.getString("team_one") );
					item.setTeamTwo( xObject.getString("team_two") );
					item.setThumbnailURL( xObject.getString("icon") );
					vItem.addElement(item);
				}
			}
			catch(Exception xException)
			{
				System.out.println("Exception: " + xException + " ::ResponseParser::parseLiveGameEventsListData");
			}
		   
		   return vItem;
	}
	
	
	/**
	 * Copies ten string fields per user; suspend arrives as a flag string such as "N" and is
	 * stored unchanged.
	 */
	static Vector<User> parseUserListData(String strJsonResponse)
	{
		Vector<User> vItem = new Vector<User>();
		try
		{
			//{"status":"success","data":[{"id":"6","name":"...","email":"...","country":"home3","gender":"male","role":"commentator","continent":"europe","facebook_id":"","profile_pic":"userimages\/2015072015540858.jpg","suspend":"N"}]}
			strJsonResponse = parseTag(strJsonResponse, ":[", "]}");
			
			if (strJsonResponse.indexOf("[") != 0)
				strJsonResponse = 	"[" + strJsonResponse + "]";
		
			JSONArray xArray = new JSONArray(strJsonResponse);
			for (int nIndex = 0; nIndex < xArray.length(); nIndex++) 
			{
				JSONObject xObject = new JSONObject(xArray.getString(nIndex).toString());
				User item = new User ();
				item.setId( xObject.getString("id") );
				item.setName( xObject.getString("name") );
				item.setEmail( xObject.getString("email") );
				item.setCountry( xObject.getString("country") );
				item.setGender( xObject.getString("gender") );
				item.setRole( xObject.getString("role") );
				item.setContinent( xObject.getString("continent") );
				item.setFacebookId( xObject.getString("facebook_id") );
				item.setThumbnailURL( xObject.getString("profile_pic") );
				item.setSuspend( xObject.getString("suspend") );
				vItem.addElement(item);
			}
		}
		catch(Exception xException)
		{
			System.out.println("Exception: " + xException + " ::ResponseParser::parseUserListData");
		}
		
		return vItem;
	}
	
	/**
	 * Returns a single Account or null. The loop replaces item on every element, so with several
	 * elements the last one wins. An empty array or a failure before the first element leaves
	 * null, and a failure after that returns the partly filled Account.
	 */
	static Account parseAccountData(String strJsonResponse)
	{
		Account item = null;
		try
		{
		//	{"status":"success","data":[{"country":"Albania","Name":"...","flag":"media\/countries\/Albania.png","rank":"","talkedTime":"","status":"","profilepic":"userimages\/2015072015540858.jpg","type":"commentator","current_balance":"","monthly_rate":""}]}
			strJsonResponse = parseTag(strJsonResponse, ":[", "]}");
			
			if (strJsonResponse.indexOf("[") != 0)
				strJsonResponse = 	"[" + strJsonResponse + "]";
		
			JSONArray xArray = new JSONArray(strJsonResponse);
			for (int nIndex = 0; nIndex < xArray.length(); nIndex++) 
			{
				JSONObject xObject = new JSONObject(xArray.getString(nIndex).toString());
				item = new Account ();
				item.setName( xObject.getString("Name") );
				item.setFlagImageURL( xObject.getString("flag") );
				item.setCountry( xObject.getString("country") );
				item.setUserType( xObject.getString("type") );
				
				// A value with a dot is an image path, otherwise a Facebook id
				String strTemp = xObject.getString("profilepic");
				// An empty profilepic sets neither the image URL nor the Facebook id. Example:
				// "userimages/a.jpg" holds a dot and becomes the image URL, while "12345" becomes
				// the Facebook id.
				if (strTemp.length() > 0)
				{
					if ( strTemp.indexOf(".") >= 0 )
						item.setUserImageURL( strTemp );					
					else
						item.setFacebookId( strTemp );
				}
			}
		}
		catch(Exception xException)
		{
			System.out.println("Exception: " + xException + " ::ResponseParser::parseAccountData");
		}
		
		return item;
	}
	
	
	/**
	 * Reads fourteen keys per element, the same set parseScorePredictionsData uses, into a
	 * MyPredictedScore.
	 */
	static Vector<MyPredictedScore> parseMyPredictedScoreData(String strJsonResponse)
	{
		Vector<MyPredictedScore> vItem = new Vector<MyPredictedScore>();
		try
		{
			strJsonResponse = parseTag(strJsonResponse, ":[", "]}");
			
			if (strJsonResponse.indexOf("[") != 0)
				strJsonResponse = 	"[" + strJsonResponse + "]";
		
			JSONArray xArray = new JSONArray(strJsonResponse);
			for (int nIndex = 0; nIndex < xArray.length(); nIndex++) 
			{
				JSONObject xObject = new JSONObject(xArray.getString(nIndex).toString());
				MyPredictedScore item = new MyPredictedScore ();
				item.setId( xObject.getString("Id") );
				item.setTeamOne( xObject.getString("team_one") );
				item.setScoreOne( xObject.getString("score_one") );
				item.setTeamTwo( xObject.getString("team_two") );
				item.setScoreTwo( xObject.getString("score_two") );
				item.setFinalScoreOne( xObject.getString("final_score_one") );
				item.setFinalScoreTwo( xObject.getString("final_score_two") );
				item.setAddress( xObject.getString("address") );
				item.setLeague( xObject.getString("league") );
				item.setThumbnailURL( xObject.getString("sport_icon") );
				item.setTeamOneLogoURL( xObject.getString("team_one_logo") );
				item.setTeamTwoLogoURL( xObject.getString("team_two_logo") );
				item.setDate( xObject.getString("date") );
				item.setTime( xObject.getString("time") );
				
				  vItem.addElement(item);
			}
		}
		catch(Exception xException)
		{
			System.out.println("Exception: " + xException + " ::ResponseParser::parseMyPredictedScoreData");
		}
		
		return vItem;
	}
	
	/**
	 * Builds League items by text scanning. Within each block, the team_one, team_two, score_one
	 * and score_two lists are stored as comma-joined strings with their quotes removed.
	 */
	static Vector<League> parseScorePredictionsGraphData(String strJsonResponse)
	{
		// Reset for the same reason as in parseTeamParticipantListData; the three-argument call
		// just below does not touch the cursor.
		nPreviousIndex = 0;	
		
		Vector<League> vItem = new Vector<League>();
		try
		{
			String strTemp;
			// The start tag includes the quote before ":[", and the cut ends at the first "}]}"
			// after it.
			strJsonResponse = parseTag(strJsonResponse, "\":[", "}]}");
			// "}]}" is found only where the last block and the array close, not after the score_two
			// list that ends an earlier block. parseTag strips it, so the last block's "}" is put back.
			strJsonResponse = 	"[" + strJsonResponse + "}";
			
			String strItem;
			// Each pass takes the text between the next "{" and "}" and moves the cursor to that
			// "}". A block must hold no inner braces, since the first "}" ends it. The leading "["
			// again keeps the first "{" away from index 0, which the scan skips.
			while (nPreviousIndex >= 0 && nPreviousIndex < strJsonResponse.length() )
			{
				strItem = parseTag(strJsonResponse, "{", "}", nPreviousIndex + 1 );
				System.out.println("text = " + strItem);
				// As in the participant scan, the last call finds no "{", returns "" and sets the
				// cursor to -1.
				if (!strItem.equals(""))
				{
					League item = new League ();

					// The name ends at the first "\"," after its key, which is the quote closing
					// the value.
					strTemp = parseTag(strItem, "\"tournament\":\"", "\",");
					if (!strTemp.equals(""))
						item.setName(strTemp);
					
					// Example: "team_one":["A","B"], is cut to "A","B", and replaceStr removes
					// every quote to give A,B.
					strTemp = parseTag(strItem, "\"team_one\":[", "],");
					strTemp = replaceStr(strTemp, "\"", "");
					if (!strTemp.equals(""))
						item.setTeamOne(strTemp);
					
					strTemp = parseTag(strItem, "\"team_two\":[", "],");
					strTemp = replaceStr(strTemp, "\"", "");
					if (!strTemp.equals(""))
						item.setTeamTwo(strTemp);
					
					strTemp = parseTag(strItem, "\"score_one\":[", "],");
					strTemp = replaceStr(strTemp, "\"", "");
					if (!strTemp.equals(""))
						item.setScoreOne(strTemp);
					
					// score_two ends at "]" rather than "],", since no comma follows the last list
					// of a block.
					strTemp = parseTag(strItem, "\"score_two\":[", "]");
					strTemp = replaceStr(strTemp, "\"", "");
					if (!strTemp.equals(""))
						item.setScoreTwo(strTemp);
						
					// An item is added even when every lookup came back empty, so each block
					// yields exactly one League.
					vItem.addElement(item);
				}
			}
			
			System.out.println("vv.size() = " + vItem.size() );
		}
		catch(Exception xException)
		{
			System.out.println("Exception: " + xException + " ::ResponseParser::parseScorePredictionsGraphData");
		}
		
		return vItem;
	}
	
	/**
	 * Same fourteen keys as parseMyPredictedScoreData, filling a ScorePrediction instead; the
	 * scores stay strings.
	 */
	static Vector<ScorePrediction> parseScorePredictionsData(String strJsonResponse)
	{
		Vector<ScorePrediction> vItem = new Vector<ScorePrediction>();
		try
		{
			strJsonResponse = parseTag(strJsonResponse, ":[", "]}");
			
			if (strJsonResponse.indexOf("[") != 0)
				strJsonResponse = 	"[" + strJsonResponse + "]";
		
			JSONArray xArray = new JSONArray(strJsonResponse);
			for (int nIndex = 0; nIndex < xArray.length(); nIndex++) 
			{
				JSONObject xObject = new JSONObject(xArray.getString(nIndex).toString());
				ScorePrediction item = new ScorePrediction ();
				item.setId( xObject.getString("Id") );
				item.setTeamOne( xObject.getString("team_one") );
				item.setScoreOne( xObject.getString("score_one") );
				item.setTeamTwo( xObject.getString("team_two") );
				item.setScoreTwo( xObject.getString("score_two") );
				item.setFinalScoreOne( xObject.getString("final_score_one") );
				item.setFinalScoreTwo( xObject.getString("final_score_two") );
				item.setAddress( xObject.getString("address") );
				item.setLeague( xObject.getString("league") );
				item.setThumbnailURL( xObject.getString("sport_icon") );
				item.setTeamOneLogoURL( xObject.getString("team_one_logo") );
				item.setTeamTwoLogoURL( xObject.getString("team_two_logo") );
				item.setDate( xObject.getString("date") );
				item.setTime( xObject.getString("time") );
				
				  vItem.addElement(item);
			}
		}
		catch(Exception xException)
		{
			System.out.println("Exception: " + xException + " ::ResponseParser::parseScorePredictionsData");
		}
		
		return vItem;
	}
	
	/**
	 * Fills GameEvent with the final scores and the team logos, plus time_zone and league_id, but
	 * no score_one or score_two.
	 */
	static Vector<GameEvent> parseGameEventData(String strJsonResponse)
	{
		Vector<GameEvent> vItem = new Vector<GameEvent>();
		try
		{
			strJsonResponse = parseTag(strJsonResponse, ":[", "]}");
			
			// {"status":"success","data":[{"Id":"1","team_one":"Man Utd","team_two":"TJS","address":"Barton Stadium","final_score_one":"2","final_score_two":"1","time_zone":"","league":"","league_id":"","sport_icon":"uploads\/football.png","date":"03-23-2015","time":"05:00"}]}
			if (strJsonResponse.indexOf("[") != 0)
				strJsonResponse = 	"[" + strJsonResponse + "]";
		
			JSONArray xArray = new JSONArray(strJsonResponse);
			for (int nIndex = 0; nIndex < xArray.length(); nIndex++) 
			{
				JSONObject xObject = new JSONObject(xArray.getString(nIndex).toString());
				GameEvent item = new GameEvent ();
				item.setId( xObject.getString("Id") );
				item.setTeamOne( xObject.getString("team_one") );
				item.setTeamTwo( xObject.getString("team_two") );
				item.setAddress( xObject.getString("address") );
				item.setFinalScoreOne( xObject.getString("final_score_one") );
				item.setFinalScoreTwo( xObject.getString("final_score_two") );
				item.setTimeZone( xObject.getString("time_zone") );
				item.setLeague( xObject.getString("league") );
				item.setLeagueId( xObject.getString("league_id") );
				item.setThumbnailURL( xObject.getString("sport_icon") );			
				
				item.setTeamOneLogoURL( xObject.getString("team_one_logo") );
				item.setTeamTwoLogoURL( xObject.getString("team_two_logo") );
				
				item.setDate( xObject.getString("date") );
				item.setTime( xObject.getString("time") );
				  vItem.addElement(item);
			}
		}
		catch(Exception xException)
		{
			System.out.println("Exception: " + xException + " ::ResponseParser::parseGameEventData");
		}
		
		return vItem;
	}
	
	/**
	 * Copies thirteen string fields per element into a Tournament.
	 */
	static Vector<Tournament> parseTournamentData(String strJsonResponse)
	{
		Vector<Tournament> vItem = new Vector<Tournament>();
		try
		{
			strJsonResponse = parseTag(strJsonResponse, ":[", "]}");
			
			if (strJsonResponse.indexOf("[") != 0)
				strJsonResponse = 	"[" + strJsonResponse + "]";
		
			JSONArray xArray = new JSONArray(strJsonResponse);
			for (int nIndex = 0; nIndex < xArray.length(); nIndex++) 
			{
				JSONObject xObject = new JSONObject(xArray.getString(nIndex).toString());
				Tournament item = new Tournament ();
				
				item.setId( xObject.getString("Id") );
				item.setLevel( xObject.getString("level") );
				item.setContinent( xObject.getString("continent") );
				item.setCountry( xObject.getString("country") );
				item.setState( xObject.getString("state") );
				item.setAddress( xObject.getString("address") );
				item.setContact( xObject.getString("contact") );
				item.setLeague( xObject.getString("league") );
				item.setUserEmail( xObject.getString("user_email") );
				item.setThumbnailURL( xObject.getString("sport_icon") );
				
				item.setTourDate( xObject.getString("tour_date") );
				item.setCity( xObject.getString("city") );
				
				item.setSprtFederationName( xObject.getString("sport_fade_id") );
				
				vItem.addElement(item);
			}
		}
		catch(Exception xException)
		{
			System.out.println("Exception: " + xException + " ::ResponseParser::parseTournamentData");
		}
		
		return vItem;
	}
	
	/**
	 * Returns the LogeddUser built from the userdata object, or null if nothing could be parsed;
	 * with several elements the last one wins.
	 */
	static LogeddUser parseLoginData(String strJsonResponse)
	{
		LogeddUser item = null;
		try
		{
				// The user data arrives as an object; wrap it in an array for parsing
				strJsonResponse = replaceStr(strJsonResponse, "\"userdata\":{", "\"userdata\":[{");
				// Example: ..."userdata":{"id":"7"}}} becomes ..."userdata":[{"id":"7"}]}}, so the
				// generic ":[" to "]}" cut yields {"id":"7"}. These replacements are
				// case-sensitive, unlike parseTag.
				strJsonResponse = replaceStr(strJsonResponse, "}}}", "}]}}");
				strJsonResponse = parseTag(strJsonResponse, ":[", "]}" );
					
				if (strJsonResponse.indexOf("[") !=0 )
					strJsonResponse = 	"[" + strJsonResponse + "]";
			
				JSONArray xArray = new JSONArray(strJsonResponse);
				for (int nIndex = 0; nIndex < xArray.length(); nIndex++) 
				{
					JSONObject xJsonObject = new JSONObject(xArray.getString(nIndex).toString());
					
					// Four fields are read; a missing one throws after item is created, so a
					// partly filled user is returned.
					item = new LogeddUser ();
					item.setId(xJsonObject.getString("id"));
					item.setName(xJsonObject.getString("name"));
					item.setRole(xJsonObject.getString("role"));
					item.setEmailAddress(xJsonObject.getString("email"));
				}
		}
		catch(Exception xException)
		{
			System.out.println("Exception: " + xException + " ::ResponseParser::parseLoginData");
		}
			
			return item;
	}
	
	/**
	 * Cuts the text between two tags, searching from the start. This form never moves
	 * nPreviousIndex, so calls inside the scanning loops leave their cursor alone.
	 */
	static String parseTag(String strData, String strStartTag, String strEndTag )
	{
		return parseTag(strData, strStartTag, strEndTag, 0);
	}
	
	/**
	 * Returns the trimmed text between the first start tag at or after nStartIndex and the next
	 * end tag, or "" when either tag is missing.
	 */
	private static String parseTag(String strData, String strStartTag, String strEndTag, int nStartIndex)
	{
		try
		{
			String strParsedData = "";
			
			// Matching ignores case: the tags and a lowercased copy of the data are compared, but
			// the substring is cut from the original data, so the result keeps its case.
			strStartTag = strStartTag.toLowerCase();
			strEndTag = strEndTag.toLowerCase();
	
			int nIndex = strData.toLowerCase().indexOf(strStartTag, nStartIndex);
			int nPrevIndex = -1;
			if ( nIndex >= 0 ) 
			{
				// The end search begins one character after the start of the start tag, not after
				// its end. For ":[" and "]}" in "data":[{"a":1}]}, it finds the "]}" at the end
				// and returns {"a":1}.
				nPrevIndex = strData.toLowerCase().indexOf(strEndTag, nIndex + 1);
				// When found, the end index is always past nIndex; -1 means no end tag, and the
				// result stays "".
				if ( nPrevIndex > nIndex )
					strParsedData = strData.substring(nIndex + strStartTag.length(), nPrevIndex);
			}
			
			// Only calls with a start offset advance the shared scan position
			if (nStartIndex > 0)
				nPreviousIndex = nPrevIndex;
	
			// Surrounding whitespace is dropped, so a cut holding only spaces compares equal to ""
			// in the callers.
			return strParsedData.trim();
		}
		catch(Exception xException)
		{
			System.out.println("Exception: " + xException + " ::ResponseParser::parseTag");
		}
		
		// After an exception, such as one from a null argument, the input comes back whole rather
		// than empty, and the cursor is not updated.
		return strData;
	}
	
	/**
	 * Replaces every non-overlapping occurrence of strFindStr, left to right and case-sensitively.
	 * The find string must be non-empty, because a zero-length match leaves nPrevIndex where it
	 * was.
	 */
	static String replaceStr(String strData, String strFindStr, String strReplaceWith)
	{
		String strFinalStr = "";
		
		int ncounter = 0;
		
		int nPrevIndex = 0;
		// An empty strData skips the loop and returns "".
		while (nPrevIndex >= 0 && nPrevIndex < strData.length() )
		{
			ncounter ++;
			int nIndex = strData.indexOf(strFindStr, nPrevIndex);
			if (nIndex < 0)
			{
				// On the first pass no match means nothing to replace, so the input is returned as
				// it is. Later passes append the text left after the last match.
				if (ncounter == 1)
					strFinalStr = strData;
				else if(nPrevIndex < strData.length()) 
					strFinalStr = strFinalStr + strData.substring(nPrevIndex);
				
				nPrevIndex = nIndex;
			}
			else
			{
				// Example: in "a\"b\"" with the quote removed, the matches at 1 and 3 append "a"
				// and then "b", moving nPrevIndex to 2 and then 4. The loop ends at length 4 with
				// "ab".
				strFinalStr = strFinalStr + strData.substring(nPrevIndex, nIndex) + strReplaceWith;  
				nPrevIndex = nIndex + strFindStr.length();
			}
		}
		
		return strFinalStr;
	}
}
