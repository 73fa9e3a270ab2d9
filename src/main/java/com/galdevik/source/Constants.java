/*
 * Keeps app-wide static state that the screens read and write instead of passing it along: fixed
 * form choices whose entry 0 is a "Select ..." prompt, lists kept after download, the logged-in
 * user, and the objects and screens one activity leaves for the next. No field is guarded by a
 * lock, and each non-final field keeps its value for the life of the process, so a screen sees
 * whatever the last one left there. Before each test AppTest sets every non-final static field
 * here by reflection: Vectors to new empty ones, booleans to false, ints to -1 and everything else
 * to null. A field of any other primitive type would make that reset throw.
 */
package com.galdevik.source;

import android.app.Activity;
import android.net.Uri;

import java.util.Vector;

/**
 * Values shared by the screens: the objects one screen hands to the next, the lists downloaded
 * once and kept, and the fixed choices of the forms.
 */
public class Constants
{
	static final String ADS_ID = "ca-app-pub-0000000000000000/0000000000";

	// user types the admin can list (UserTypeScreen -> UsersScreen); -1 = none chosen
	static int TYPE_USER = -1;
	/**
	 * The values a screen stores in TYPE_USER; -1, which is also what AppTest resets it to, means
	 * no type has been chosen.
	 */
	static final int TYPE_USER_EZ_ADMIN = 1;
	static final int TYPE_USER_FA_ADMIN = 2;
	static final int TYPE_USER_SUPPORTER = 3;

	// roles as the server stores them
	static final String USER_TYPE_Supporter = "supporter";
	static final String USER_TYPE_FA_ADMIN = "faadmin";
	static final String USER_TYPE_EZ_ADMIN = "ezadmin";
	/**
	 * Entry 0 is the prompt and the roles sit at 1 to 3, but not in the order of the TYPE_USER_*
	 * numbers: supporter is at 1 here while TYPE_USER_SUPPORTER is 3. Those numbers therefore
	 * cannot index this array.
	 */
	static final String[] userTypeArray = {"Select User Type", USER_TYPE_Supporter, USER_TYPE_FA_ADMIN, USER_TYPE_EZ_ADMIN};

	static final String[] _continentArray = {"Select Continent", "Asia", "Africa", "North America", "South America", "Antarctica", "Europe", "Australia"};
	/**
	 * AccountJobsTest selects a country in the sign-up spinner by its indexOf in this array, with
	 * 0, the prompt, meaning none chosen. Adding or moving an entry shifts the position of every
	 * entry after it.
	 */
	static final String[] _countryArray = {
		"Select Country", "Afghanistan", "Albania", "Algeria", "Andorra", "Angola",
		"Antigua and Barbuda", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan",
		"Bahamas", "Bahrain", "Bangladesh", "Barbados", "Belarus", "Belgium",
		"Belize", "Benin", "Bhutan", "Bolivia", "Bosnia and Herzegovina", "Botswana",
		"Brazil", "Brunei", "Bulgaria", "Burkina Faso", "Burundi", "Cambodia",
		"Cameroon", "Canada", "Cape Verde", "Central African Republic", "Chad", "Chile",
		"China", "Colombia", "Comoros", "Congo", "Costa Rica", "Croatia",
		"Cuba", "Cyprus", "Czech Republic", "Denmark", "Djibouti", "Dominica",
		"Dominican Republic", "East Timor", "Ecuador", "Egypt", "El Salvador", "Equatorial Guinea",
		"Eritrea", "Estonia", "Ethiopia", "Fiji", "Finland", "France",
		"Gabon", "Gambia", "Georgia", "Germany", "Ghana", "Greece",
		"Grenada", "Guatemala", "Guinea", "Guinea-Bissau", "Guyana", "Haiti",
		"Honduras", "Hungary", "Iceland", "India", "Indonesia", "Iran",
		"Iraq", "Ireland", "Israel", "Italy", "Ivory Coast", "Jamaica",
		"Japan", "Jordan", "Kazakhstan", "Kenya", "Kiribati", "Kosovo",
		"Kuwait", "Kyrgyzstan", "Laos", "Latvia", "Lebanon", "Lesotho",
		"Liberia", "Libya", "Liechtenstein", "Lithuania", "Luxembourg", "Macedonia",
		"Madagascar", "Malawi", "Malaysia", "Maldives", "Mali", "Malta",
		"Marshall Islands", "Mauritania", "Mauritius", "Mexico", "Micronesia", "Moldova",
		"Monaco", "Mongolia", "Montenegro", "Morocco", "Mozambique", "Myanmar",
		"Namibia", "Nauru", "Nepal", "Netherlands", "New Zealand", "Nicaragua",
		"Niger", "Nigeria", "North Korea", "Norway", "Oman", "Pakistan",
		"Palau", "Panama", "Papua New Guinea", "Paraguay", "Peru", "Philippines",
		"Poland", "Portugal", "Qatar", "Romania", "Russia", "Rwanda",
		"Saint Kitts and Nevis", "Saint Lucia", "Saint Vincent and the Grenadines", "Samoa", "San Marino", "Sao Tome and Principe",
		"Saudi Arabia", "Senegal", "Serbia", "Seychelles", "Sierra Leone", "Singapore",
		"Slovakia", "Slovenia", "Solomon Islands", "Somalia", "South Africa", "South Korea",
		"South Sudan", "Spain", "Sri Lanka", "Sudan", "Suriname", "Swaziland",
		"Sweden", "Switzerland", "Syria", "Taiwan", "Tajikistan", "Tanzania",
		"Thailand", "Togo", "Tonga", "Trinidad and Tobago", "Tunisia", "Turkey",
		"Turkmenistan", "Tuvalu", "Uganda", "Ukraine", "United Arab Emirates", "United Kingdom",
		"United States", "Uruguay", "Uzbekistan", "Vanuatu", "Vatican City", "Venezuela",
		"Vietnam", "Yemen", "Zambia", "Zimbabwe"
	};
	// [1] is the level without a federation (ipage=find_tournament&amt)
	static final String[] _levelArray = {"Select Level", "Amateur", "Professional", "International"};

	/**
	 * Each of these is final and holds only its prompt, so a list of choices that grows has to be
	 * built elsewhere.
	 */
	static final String[] _sportFederationArray = {"Select Sport Federation"};
	static final String[] _tournamentArray = {"Select Tournament"};
	static final String[] _teamAArray = {"Select Team A"};
	static final String[] _teamBArray = {"Select Team B"};
	static final String[] _clubTeamArray = {"Select Club/Team"};
	static final String[] _gameEventArray = {"Select Game/Event"};
	static final String[] _championshipCupArray = {"Select Championship/Cup"};

	// downloaded lists
	static Vector<Federations> _sportFederationStore = new Vector<Federations>();
	static Vector<Team> _teamListStore = new Vector<Team>();
	static Vector<TeamEvent> _teamEventStore = new Vector<TeamEvent>();
	static Vector<ClubTeam> _clubTeamStore = new Vector<ClubTeam>();
	static Vector<Championship> _championshipStore = new Vector<Championship>();
	static Vector<VedioIcon> _vedioStore = new Vector<VedioIcon>();

	// login state
	static LogeddUser _logeddUser = null;
	public static LogeddUser _fbLogged = null;
	public static LoginScreen _loginScreen = null;
	public static boolean _sharePost = false;
	static Activity _homeScreen = null;
	static boolean isPredictScoreScreen = false;
	static boolean predictScoreScreenFromLogin = false;
	/**
	 * Holds Activity references in a static field, so they stay reachable until removed from it;
	 * AppTest replaces it with an empty Vector before each test.
	 */
	static Vector<Activity> _activityStore = new Vector<Activity>();

	// handed from one screen to the next
	static Uri mCapturedImageURI = null;
	static Tournament _tournament = null;
	static Tournament _editTounament = null;
	static GameEvent _gameEvent = null;
	static GameEventScreen _gameEventScreen = null;
	static Federations _federations = null;
	static FederationScreen _federationScreen = null;
	static TournamentScreen _tournamentScreen = null;
	static User _user = null;
	static UsersScreen _usersScreen = null;
	static MapScore _mapScore = null;
}
