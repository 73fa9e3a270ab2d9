/*
 * Exercises the backend run by BackendServer over HTTP, with no screen involved. Each test builds
 * the query URLs the screens send, fetches them with HTTPClient and decodes the replies with
 * ResponseParser. The server starts before every test and stops after it, and the fixed names and
 * counts asserted here assume each start serves the same seed data. A write made through one URL
 * is checked by reading it back through another: a sign-up is checked through login and the user
 * list, and a prediction through the leaderboard and the video list.
 */
package com.galdevik.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.galdevik.backend.BackendServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The backend replacement's rules, through the app's own HTTPClient and ResponseParser with the URLs
 * the screens use.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

	@Before
	public void start() {
		BackendServer.start();
	}

	@After
	public void stop() {
		BackendServer.stop();
	}

	/**
	 * Fails the test, with the URL as message, when the fetch returns null; otherwise the bytes
	 * are decoded with the platform default charset.
	 */
	private static String get(String url) {
		byte[] data = HTTPClient.getViaHttpConnection(url);
		assertNotNull(url, data);
		return new String(data);
	}

	/**
	 * Both values are URL-encoded so an address containing @ survives the query. The parsed result
	 * is null when the backend refuses the credentials, as the wrong-password case shows.
	 */
	private static LogeddUser login(String email, String password) throws Exception {
		return ResponseParser.parseLoginData(get("http://www.sports-app.example/edsports.php/?ipage=login&username="
				+ java.net.URLEncoder.encode(email, "UTF-8") + "&password=" + java.net.URLEncoder.encode(password, "UTF-8")));
	}

	private static Vector<User> users(String role) {
		return ResponseParser.parseUserListData(get("http://www.sportsdata.example/edsports.php/?ipage=users&role=" + role));
	}

	@Test
	public void loginChecksPasswordAndActivation() throws Exception {
		LogeddUser demo = login("demo.user@mail.example", "<password>");
		assertEquals("demo.user@mail.example", demo.getEmailAddress());
		assertEquals("faadmin", demo.getRole());
		assertNull(login("demo.user@mail.example", "wrong"));

		// a new sign-up cannot log in until an admin activates it
		assertTrue(ResponseParser.parseAddEventData(get("http://www.sports-service.example/sports.php/?ipage=normal_signup"
				+ "&signup=true&simpleid=123&country=Germany&email=new.fan%40mail.example&name=New+Fan&gender=male&password=pw1")));
		// A second sign-up for the email registered just above is refused.
		assertFalse(ResponseParser.parseAddEventData(get("http://www.sports-service.example/sports.php/?ipage=normal_signup"
				+ "&signup=true&simpleid=123&country=Germany&email=new.fan%40mail.example&name=Other&gender=&password=pw2")));
		// The account exists but cannot log in yet.
		assertNull(login("new.fan@mail.example", "pw1"));
		User fan = null;
		for (User u : users("supporter")) {
			if (u.getEmail().equals("new.fan@mail.example")) fan = u;
		}
		// The new account is found in the supporter list, so sign-up gives it that role.
		// status_user is then called with its id and its current suspend value "0", after which
		// the same login succeeds.
		assertEquals("0", fan.getSuspend());
		assertTrue(ResponseParser.parseAddEventData(get("http://www.sportsdata.example/edsports.php/?ipage=status_user&id="
				+ fan.getId() + "&str=" + fan.getSuspend())));
		assertEquals("New Fan", login("new.fan@mail.example", "pw1").getName());
	}

	@Test
	public void userListsAreFilteredByRole() {
		for (String role : new String[] {"supporter", "faadmin", "ezadmin"}) {
			Vector<User> list = users(role);
			assertFalse(role, list.isEmpty());
			for (User u : list) assertEquals(role, u.getRole());
		}
		// The unfiltered list is as long as the three role lists together, so every user has one
		// of these roles and none is listed twice.
		assertEquals(users("supporter").size() + users("faadmin").size() + users("ezadmin").size(),
				ResponseParser.parseUserListData(get("http://www.sportsdata.example/edsports.php/?ipage=users")).size());
	}

	@Test
	public void addedFederationIsListedWithItsLogoAndDeletedIsGone() {
		// A 16 by 16 single-colour bitmap is the POST body. The client chooses the file name sent
		// in fede_logo, and the image is later fetched by that name.
		Bitmap logo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		logo.eraseColor(0xff3366cc);
		byte[] data = HTTPClient.getViaHttpPostConnection("http://www.appbackend.example/edsports.php/?ipage=add_federation"
				+ "&sport_fade_name=Test+Federation&fede_logo=1700000000000.png&user_email=demo.user%40mail.example", logo);
		// The POST reply uses the same success format as the GET calls.
		assertTrue(ResponseParser.parseAddEventData(new String(data)));

		Federations added = null;
		for (Federations f : ResponseParser.parseFederationsData(get("http://www.sportsvendor.example/edsports.php/?ipage=federation"))) {
			if (f.getFederatioName().equals("Test Federation")) added = f;
		}
		assertEquals("1700000000000.png", added.getThumbnailURL());
		// Fetching the image by that file name from the image path shows the uploaded body was
		// stored.
		assertNotNull(HTTPClient.getImageViaHttpConnection("http://www.leaguehub.example/tourimages/1700000000000.png"));

		// The federation is deleted by its listed id and then read back through the parser the
		// sport screens use. The seeded federation must remain, so only the deleted one goes.
		assertTrue(ResponseParser.parseAddEventData(get("http://www.sportsvendor.example/edsports.php/?ipage=delete_federation&del_id=" + added.getId())));
		List<String> names = new ArrayList<>();
		for (Federations f : ResponseParser.parseSportFederationsData(get("http://www.predictions.example/scores.php/?ipage=federation"))) {
			names.add(f.getFederatioName());
		}
		assertFalse(names.contains("Test Federation"));
		assertTrue(names.contains("Northland Football Federation"));
	}

	@Test
	public void predictionScoresComeFromFinalScores() {
		GameEvent game = null;
		for (GameEvent g : ResponseParser.parseGameEventData(get("http://www.scoreboard.example/edsports.php/?ipage=game_event"))) {
			if (g.getTeamOne().equals("Old Town SC") && g.getTeamTwo().equals("Capital City FC")) game = g;
		}
		// A "-" final score marks a game not yet played; the user holds 5 points beforehand.
		assertEquals("-", game.getFinalScoreOne());
		assertEquals(5, topScore("Second User"));

		String predict = "http://www.predictions.example/scores.php/?ipage=add_prediction&final_status=0&email=second.user%40mail.example"
				+ "&score_one=2&score_two=1&video=https%3A%2F%2Fyoutu.be%2FnewVideo_01&id=" + game.getId() + "&final_status=0";
		assertTrue(ResponseParser.parseAddPredictionData(get(predict)));
		// The same URL a second time is refused. The score stays 5 because a prediction on an
		// unplayed game earns nothing.
		assertFalse("a second prediction for the same game", ResponseParser.parseAddPredictionData(get(predict)));
		assertEquals(5, topScore("Second User"));

		// the exact final score gives 3 points; the game is then closed
		assertTrue(BackendServer.store().setFinalScore(game.getId(), 2, 1));
		// Worked: 5 before, plus 3 for the exact 2:1, gives 8.
		assertEquals(8, topScore("Second User"));
		MyPredictedScore mine = ResponseParser.parseMyPredictedScoreData(
				get("http://www.sportsapp.example/edsports.php/?ipage=my_prediction&email=second.user%40mail.example")).get(0);
		// The predicted and final pairs are joined into one string so a single assertion shows
		// both.
		assertEquals("2:1 / 2:1", mine.getScoreOne() + ":" + mine.getScoreTwo() + " / " + mine.getFinalScoreOne() + ":" + mine.getFinalScoreTwo());
		// The video link sent with the prediction appears in the video list as only its last path
		// segment.
		assertEquals("newVideo_01", ResponseParser.parseVedioData(get("http://sports-videos.example/edsports.php/?ipage=show_video")).get(0).getVedioURL());
	}

	/**
	 * Returns -1 when the name is absent from the leaderboard, so the equality checks fail instead
	 * of throwing.
	 */
	private static int topScore(String name) {
		for (TopPredictors p : ResponseParser.parseTopPredictorsListData(get("http://www.sportsapp.example/service.php/?ipage=top_predictors"))) {
			if (p.getName().equals(name)) return Integer.parseInt(p.getScore());
		}
		return -1;
	}
}
