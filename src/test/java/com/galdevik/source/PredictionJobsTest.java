/*
 * Drives the prediction screens under Robolectric. A user picks level, federation, championship,
 * team and game in cascading spinners, submits a predicted score, then reads the two prediction
 * lists and uses their share buttons. Each spinner's content loads from BackendServer only after
 * the one before it is chosen, so tests wait for the expected items before choosing further.
 * Results are checked on screen and, where the screen shows nothing, by reading the backend's
 * stored predictions directly. Error paths set exceptionsExpected and stop the server mid-test,
 * after the screen is already open.
 */
package com.galdevik.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.List;

import com.galdevik.backend.BackendServer;
import com.garsavo.share.ShareScore;
import com.garsavo.share.ShareTW;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J2 (predict a score), J31 (everybody's predictions), J32 (my predictions), J33 (share a prediction). */
public class PredictionJobsTest extends AppTest
{
	/**
	 * The seeded supporter whose predictions the my-predictions test lists.
	 */
	static final String SECOND = "second.user@mail.example";

	@Test
	public void predictScoreFromHomeScreenAsksForLoginFirst() throws Exception
	{
		HomeScreen home = open(HomeScreen.class);
		click(home, R.id.predictscore1Button);
		LoginScreen login = next(home, LoginScreen.class);
		click(login, R.id.loginButton);
		// Login finishes asynchronously, so the next screen is taken only once an activity start
		// is queued. No credentials are typed, yet the prediction below is stored under ADMIN.
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		PredictScoreScreen screen = next(login, PredictScoreScreen.class);

		choose(screen, R.id.selectLevelChoiceField, "Professional");
		choose(screen, R.id.selectSportFederationChoiceField, "Northland Football Federation");
		choose(screen, R.id.selectChampionshipCupChoiceField, "Northland Premier League");
		choose(screen, R.id.selectClubTeamChoiceField, "North Port United");
		choose(screen, R.id.selectGameEventChoiceField, "North Port United Vs Hill Town Athletic");
		// Scores 3 and 1 and a video link fill the three inputs in one call.
		type(screen, "3", "1", "https://www.youtube.com/watch?v=myGuess01");
		click(screen, R.id.predictButton);

		assertEquals("Prediction is successfully added.", awaitToast());
		assertTrue(screen.isFinishing());
		// A successful prediction starts the user home screen.
		next(screen, UserHomeScreen.class);
		String mine = get("my_prediction&email=" + URLEncoder.encode(ADMIN, "UTF-8"));
		// The stored record is read back as JSON under the admin's email, with both teams and both
		// scores.
		assertTrue(mine, mine.contains("\"team_one\":\"North Port United\",\"score_one\":\"3\",\"team_two\":\"Hill Town Athletic\",\"score_two\":\"1\""));
	}

	@Test
	public void amateurPredictionFromUserHomeScreenIsRefusedTwice() throws Exception
	{
		loggedIn(ADMIN, ADMIN_PASSWORD);
		PredictScoreScreen screen = fromUserHome(R.id.predictScoreButton, PredictScoreScreen.class);

		choose(screen, R.id.selectLevelChoiceField, "Amateur");
		// Amateur disables the federation spinner and lists amateur championships directly.
		assertFalse(screen.findViewById(R.id.selectSportFederationChoiceField).isEnabled());
		awaitItems(screen, R.id.selectChampionshipCupChoiceField, "Select Championship/Cup", "Riverside Amateur Cup");
		choose(screen, R.id.selectChampionshipCupChoiceField, "Riverside Amateur Cup");
		choose(screen, R.id.selectClubTeamChoiceField, "Park Lane FC");
		choose(screen, R.id.selectGameEventChoiceField, "Park Lane FC Vs Danube Stars");
		type(screen, "2", "2", "https://youtu.be/again01");
		click(screen, R.id.predictButton);

		// This user already has a prediction for this game, and the screen stays open.
		assertEquals("Your Prediction Already Exist. Thank You.", awaitDialog());
		assertFalse(screen.isFinishing());

		exceptionsExpected = true;
		BackendServer.stop();
		click(screen, R.id.predictButton);
		// With the server stopped, the same tap shows a communication error instead.
		assertEquals("Communication error. Please try again.", awaitDialog());
	}

	@Test
	public void choicesCascadeFromFederationToGame() throws Exception
	{
		loggedIn(ADMIN, ADMIN_PASSWORD);
		PredictScoreScreen screen = open(PredictScoreScreen.class);
		choose(screen, R.id.selectLevelChoiceField, "International");
		// International, unlike Amateur, keeps the federation spinner enabled.
		assertTrue(screen.findViewById(R.id.selectSportFederationChoiceField).isEnabled());

		choose(screen, R.id.selectSportFederationChoiceField, "Riverside Sports Union");
		// Changing the federation replaces the championship list; awaitItems fails if items from
		// the previous choice remain.
		awaitItems(screen, R.id.selectChampionshipCupChoiceField, "Select Championship/Cup", "Riverside Amateur Cup");
		choose(screen, R.id.selectSportFederationChoiceField, "Northland Football Federation");
		awaitItems(screen, R.id.selectChampionshipCupChoiceField, "Select Championship/Cup", "Northland Premier League", "Northland Cup");

		choose(screen, R.id.selectChampionshipCupChoiceField, "Northland Cup");
		awaitItems(screen, R.id.selectClubTeamChoiceField, "Select Club/Team", "Capital City FC", "Old Town SC");
		choose(screen, R.id.selectChampionshipCupChoiceField, "Northland Premier League");
		awaitItems(screen, R.id.selectClubTeamChoiceField, "Select Club/Team", "Harbour City FC", "North Port United", "Lakeside Rovers", "Hill Town Athletic");

		// only the club's games still open for prediction
		choose(screen, R.id.selectClubTeamChoiceField, "Harbour City FC");
		awaitItems(screen, R.id.selectGameEventChoiceField, "Select Game/Event", "Harbour City FC Vs Lakeside Rovers");
		choose(screen, R.id.selectGameEventChoiceField, "Harbour City FC Vs Lakeside Rovers");
		// The score fields' hints become the chosen game's team names.
		assertEquals("Harbour City FC", ((EditText) screen.findViewById(R.id.teamAScoreField)).getHint().toString());
		assertEquals("Lakeside Rovers", ((EditText) screen.findViewById(R.id.teamBScoreField)).getHint().toString());
	}

	@Test
	public void eachMissingChoiceOrFieldIsNamed() throws Exception
	{
		loggedIn(ADMIN, ADMIN_PASSWORD);
		PredictScoreScreen screen = open(PredictScoreScreen.class);
		dialogMessage();
		// Each submit names the first missing item, in this order: level, federation,
		// championship, team, game, then the two scores and the link.
		assertEquals("Please select Level", submit(screen));
		choose(screen, R.id.selectLevelChoiceField, "Professional");
		assertEquals("Please select Sport Federation", submit(screen));
		choose(screen, R.id.selectSportFederationChoiceField, "Northland Football Federation");
		assertEquals("Please select Championship/Cup", submit(screen));
		choose(screen, R.id.selectChampionshipCupChoiceField, "Northland Cup");
		assertEquals("Please Select Club/Team", submit(screen));
		choose(screen, R.id.selectClubTeamChoiceField, "Old Town SC");
		assertEquals("Please Select Game/Event", submit(screen));
		choose(screen, R.id.selectGameEventChoiceField, "Old Town SC Vs Capital City FC");
		assertEquals("Please enter score of Team A", submit(screen));
		// Score and link errors also move focus to the empty field.
		assertTrue(screen.findViewById(R.id.teamAScoreField).isFocused());
		// An empty string leaves a field blank, so only team A's score is filled.
		type(screen, "1", "", "");
		assertEquals("Please enter score of Team B", submit(screen));
		assertTrue(screen.findViewById(R.id.teamBScoreField).isFocused());
		type(screen, "1", "0", "");
		assertEquals("Please enter live game youtube link.", submit(screen));
		assertTrue(screen.findViewById(R.id.linkField).isFocused());
	}

	@Test
	public void scorePredictionsListEveryPredictionWithItsGameAndScores() throws Exception
	{
		ListView list = list(scorePlus(ADMIN, ADMIN_PASSWORD), R.id.scorepredictionsButton, ScorePredictionScreen.class);
		// Ten predictions in all, newest first.
		awaitRows(list, 10);
		List<String> rows = rows(list);
		assertEquals(10, rows.size());
		// newest first: league, predicted | final score of team one, the game, predicted | final score of team two
		assertTrue(rows.get(0), rows.get(0).startsWith("Riverside Amateur Cup | 1 | - | Park Lane FC VS Danube Stars | 1 | - | "));
		// Worked: the oldest row predicted 2:1 and the game ended 2:1.
		assertTrue(rows.get(9), rows.get(9).startsWith("Northland Premier League | 2 | 2 | Harbour City FC VS North Port United | 1 | 1 | "));
		assertTrue(rows.get(9), rows.get(9).endsWith("@03:30 PM | Harbour Stadium, Hamburg"));
		View row = list.getAdapter().getView(9, null, list);
		TextView winner = row.findViewById(R.id.teamOneScore);
		// Team one won its game, so its score is drawn in this green.
		assertEquals(Color.rgb(32, 130, 46), winner.getCurrentTextColor());
		// the row reused for a game not yet played shows no winner
		int plain = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.teamOneScore)).getCurrentTextColor();
		// Rebinding the view that showed the winner to position 0 must reset the colour.
		list.getAdapter().getView(0, row, list);
		assertEquals(plain, winner.getCurrentTextColor());
	}

	@Test
	public void myPredictedScoresListOnlyTheUsersOwn() throws Exception
	{
		ListView list = list(scorePlus(SECOND, "second123"), R.id.mypredictedscoresButton, MyPredictedScoreScreen.class);
		awaitRows(list, 4);
		List<String> rows = rows(list);
		// Exactly four rows: other users' predictions are left out.
		assertEquals(rows.toString(), 4, rows.size());
		assertTrue(rows.get(0), rows.get(0).startsWith("Northland Premier League | 2 | - | North Port United VS Hill Town Athletic | 2 | - | "));
		assertTrue(rows.get(1), rows.get(1).startsWith("Riverside Amateur Cup | 3 | 4 | Danube Stars VS Riverside Juniors | 1 | 2 | "));
		assertTrue(rows.get(2), rows.get(2).startsWith("Northland Premier League | 0 | 0 | Lakeside Rovers VS Hill Town Athletic | 0 | 0 | "));
		assertTrue(rows.get(3), rows.get(3).startsWith("Northland Premier League | 1 | 2 | Harbour City FC VS North Port United | 0 | 1 | "));
	}

	@Test
	public void shareButtonsOpenTheShareSheetWithTheRowsLink() throws Exception
	{
		ScorePlusScreen scorePlus = scorePlus(ADMIN, ADMIN_PASSWORD);
		ListView list = list(scorePlus, R.id.scorepredictionsButton, ScorePredictionScreen.class);
		// The list's context is the screen that starts the share sheet.
		Activity screen = (Activity) list.getContext();
		awaitRows(list, 10);
		ScorePrediction first = (ScorePrediction) list.getAdapter().getItem(0);
		list.getChildAt(0).findViewById(R.id.fbButton).performClick();
		// The Facebook share text is a link carrying the prediction's id.
		assertEquals("http://scoreapp.example/share_sc.php?id=" + first.getId(), shared(screen));
		list.getChildAt(0).findViewById(R.id.twButton).performClick();
		// The Twitter share text is a fixed dashboard link with no id.
		assertEquals("http://scoreapp.example/dashboard.php?page=score", shared(screen));

		click(screen, R.id.backButton);
		list = list(scorePlus, R.id.mypredictedscoresButton, MyPredictedScoreScreen.class);
		awaitRows(list, 4);
		MyPredictedScore mine = (MyPredictedScore) list.getAdapter().getItem(0);
		list.getChildAt(0).findViewById(R.id.fbButton).performClick();
		// The my-predictions screen builds its Facebook link on another host, with the user's own
		// prediction id.
		assertEquals("http://scoreshare.example/share_sc.php?id=" + mine.getId(), shared((Activity) list.getContext()));
	}

	@Test
	public void shareOnFacebookOrTwitterPostsTheMessageAndCloses() throws Exception
	{
		ScorePlusScreen scorePlus = scorePlus(ADMIN, ADMIN_PASSWORD);
		// the first share signs in, the second uses the stored session
		for (int i = 0; i < 2; i++)
		{
			// Cleared each round so awaitToast reads this round's toast, not the previous one.
			ShadowToast.reset();
			Utilties.shareOnFB(scorePlus, "Hi How are you?");
			ShareScore facebook = next(scorePlus, ShareScore.class);
			assertEquals("Message posted to your facebook wall!", awaitToast());
			// Each share screen closes itself after posting.
			waitUntil(facebook::isFinishing);
		}
		Utilties.shareOnTwitther(scorePlus, "Hi How are you?");
		ShareTW twitter = next(scorePlus, ShareTW.class);
		// Twitter reports its post by a toast that arrives asynchronously; the screen has closed
		// by the time the toast shows.
		waitUntil(() -> "Posted to Twitter".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(twitter.isFinishing());
	}

	private static ScorePlusScreen scorePlus(String email, String password) throws Exception
	{
		loggedIn(email, password);
		return fromUserHome(R.id.scorePlusButton, ScorePlusScreen.class);
	}

	private static ListView list(ScorePlusScreen scorePlus, int button, Class<? extends Activity> screen)
	{
		click(scorePlus, button);
		return next(scorePlus, screen).findViewById(R.id.list);
	}

	/** The text of the share sheet the activity opened. */
	private static String shared(Activity activity)
	{
		// The share button starts a chooser wrapping an ACTION_SEND intent. Its text extra is what
		// would be shared.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	private static void awaitItems(Activity screen, int id, String... items) throws InterruptedException
	{
		Spinner spinner = screen.findViewById(id);
		// Waits until the last expected item sits at its expected index, so a list still holding
		// the previous choice's items is not read. Every item and the count are then checked, so
		// extra entries also fail.
		waitUntil(() -> position(spinner, items[items.length - 1]) == items.length - 1);
		for (int i = 0; i < items.length; i++)
		{
			assertEquals(items[i], spinner.getAdapter().getItem(i));
		}
		assertEquals(items.length, spinner.getAdapter().getCount());
	}

	/**
	 * Sets both scores and the link at once; an empty string clears a field.
	 */
	private static void type(Activity screen, String a, String b, String link)
	{
		((EditText) screen.findViewById(R.id.teamAScoreField)).setText(a);
		((EditText) screen.findViewById(R.id.teamBScoreField)).setText(b);
		((EditText) screen.findViewById(R.id.linkField)).setText(link);
	}

	private static String submit(Activity screen) throws InterruptedException
	{
		// Tapping predict and returning the dialog text lets each validation step be a single
		// assertion.
		click(screen, R.id.predictButton);
		return awaitDialog();
	}
}
