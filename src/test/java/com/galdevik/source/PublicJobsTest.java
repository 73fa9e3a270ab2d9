/*
 * Drives the home screen's side panel and its option screens under Robolectric against a running
 * backend, using the seeded data that the tests and the shared AppTest helpers rely on. Most tests
 * open the home screen, slide the panel open with openMenu, and reach a screen through option,
 * which clicks the matching list row and returns the next started activity. The helpers turn the
 * UI into comparable values: all and find walk the view tree, drawn records texts painted onto a
 * shadow canvas, tapAlong collects toasts, and markers reads the map's marker labels. Loading
 * happens in the background, so results are polled with waitUntil, await or assertSoon. seed
 * restarts the backend from a temp file named by a system property, which the @After method
 * clears.
 */
package com.galdevik.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galdevik.backend.BackendServer;
import com.google.android.gms.maps.SupportMapFragment;
import com.keyes.youtube.OpenYouTubePlayerActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Supplier;

import org.achartengine.GraphicalView;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The public jobs, started from the home screen's option list: interactive map, top predictors,
 * live game events, score-prediction charts, real-time videos and how it works.
 */
public class PublicJobsTest extends AppTest
{
	/**
	 * The dialog text that backendDownShowsTheConnectionError expects from each of the five data
	 * screens when its request cannot reach the backend.
	 */
	private static final String CONNECTION_ERROR = "Error in connection while communicating with server. Please try again";

	/**
	 * Runs after every test, so a seed path set by seed in one test does not stay in the system
	 * property for the next.
	 */
	@After
	public void shippedSeed()
	{
		System.clearProperty("backend.seed");
	}

	@Test
	public void homeScreenOpensItsSidePanelAndOptions() throws Exception
	{
		HomeScreen home = open(HomeScreen.class);
		// openMenu and the drags below are checked through this object's leftMargin; it starts at
		// 0, with the panel closed.
		RelativeLayout.LayoutParams panel = (RelativeLayout.LayoutParams) home.findViewById(R.id.mainManager2).getLayoutParams();
		assertEquals(0, panel.leftMargin);
		home = openMenu(home);
		assertEquals(View.VISIBLE, home.findViewById(R.id.mainManager1).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.mainManager3).getVisibility());
		// option finds a row by its text's index in this list, so these names must match the rows
		// exactly.
		assertEquals(Arrays.asList("INTERACTIVE MAP", "TOP PREDICTORS", "LIVE GAME EVENTS", "SCORE PREDICTIONS", "REAL TIME VIDEOS",
				"HOW IT WORKS"), rows((ListView) home.findViewById(R.id.list)));

		// a tap on the slid-away panel leaves it open, a swipe to the left closes it
		View window = home.getWindow().getDecorView();
		View panelView = home.findViewById(R.id.mainManager2);
		int width = window.getWidth();
		// Once open, the panel sits 10% of the width in from the right edge; for a width of 480
		// that is 480 - 480 * 10 / 100 = 432.
		waitUntil(() -> panelView.getLeft() == width - width * 10 / 100);
		// A press and lift at one point near the right edge with no movement; the sleep and idle
		// give any slide time to run before the margin is checked as unchanged.
		drag(window, width - 20, 200, width - 20, 200);
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertEquals(width - width * 10 / 100, panel.leftMargin);
		// A 150-pixel leftward drag from the same point closes the panel; waitUntil polls because
		// the slide back to 0 is animated.
		drag(window, width - 20, 200, width - 170, 200);
		waitUntil(() -> panelView.getLeft() == 0);

		// a detail taller than its view (as where a status bar takes room) scrolls with a drag
		ScrollView detail = home.findViewById(R.id.hospitalDetailScrollManager22);
		View content = home.findViewById(R.id.loginOptionManager);
		// Growing the content 100 pixels past its scroll view's height makes it scrollable;
		// requestLayout and idling apply the new size before the drag.
		content.getLayoutParams().height += 100;
		content.requestLayout();
		ShadowLooper.idleMainLooper();
		// Dragging up from y 300 to y 150 near the left edge moves the content, so scrollY must
		// end above 0.
		drag(window, 10, 300, 10, 150);
		assertTrue(detail.getScrollY() > 0);

		// the images open the screens of the matching options
		int[] images = {R.id.topFiveGamePredictorsButton, R.id.scorePredictionsButton, R.id.watchRealTimeGameVedioButton, R.id.howItWorkButton};
		// screens[i] is the activity expected from a click on images[i]; both arrays must keep the
		// same length and order.
		Class<?>[] screens = {TopFiveGamePredictionScreen.class, GraphScorePredictionScreen.class, WatchRealTimeVedioScreen.class, HowItsWork.class};
		for (int i = 0; i < images.length; i++)
		{
			click(home, images[i]);
			Intent started = shadowOf(home).getNextStartedActivity();
			// A missing intent is compared as null, so an image that starts nothing fails with a
			// class-name mismatch rather than a NullPointerException.
			assertEquals(screens[i].getName(), started == null ? null : started.getComponent().getClassName());
		}

		// logged out, the Login and Predict score images both lead to the login screen
		click(home, R.id.loginButton);
		assertEquals(LoginScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// The two images differ in this flag: after Login it stays false, after Predict score it
		// is true.
		assertFalse(Constants.isPredictScoreScreen);
		click(home, R.id.predictscore1Button);
		assertEquals(LoginScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Constants.isPredictScoreScreen);

		// With the admin session stored by loggedIn, the same two images skip login and open the
		// user home and predict screens.
		loggedIn(ADMIN, ADMIN_PASSWORD);
		click(home, R.id.loginButton);
		assertEquals(UserHomeScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		click(home, R.id.predictscore1Button);
		assertEquals(PredictScoreScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void interactiveMapShowsEveryGameAndItsPopup() throws Exception
	{
		InteractiveMapScreen map = option(openMenu(open(HomeScreen.class)), "INTERACTIVE MAP", InteractiveMapScreen.class);
		assertNull(dialogMessage());
		// The eight seeded games appear as markers labelled 0 to 7; assertSoon polls until the
		// markers are added.
		assertSoon(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7"), () -> markers(map));

		// the fourth game of the seed is next week; its two predictions average 2 and 3
		tap(withText(map.getWindow().getDecorView(), "3"));
		// texts joins every shown text of the window with " | ": the popup's league, teams, scores
		// and date come first, then the marker labels; "-" after the slash marks a game with no
		// final score yet.
		assertEquals("Northland Premier League | North Port United | 2/- | Hill Town Athletic | 3/- | " + day(7) + " | 0 | 1 | 2 | 3 | 4 | 5 | 6 | 7",
				texts(map.getWindow().getDecorView()));
		assertEquals(View.VISIBLE, map.findViewById(R.id.predictButton1).getVisibility());
		// Logged out, tapping the popup title leads to the login screen and sets the predict flag,
		// like the home screen's Predict score image.
		tap(map.findViewById(R.id.titleLabel));
		next(map, LoginScreen.class);
		assertTrue(Constants.isPredictScoreScreen);
	}

	@Test
	public void mapPopupOffersPredictionOnlyForGamesNotYetPlayed() throws Exception
	{
		loggedIn(ADMIN, ADMIN_PASSWORD);
		InteractiveMapScreen map = option(openMenu(open(HomeScreen.class)), "INTERACTIVE MAP", InteractiveMapScreen.class);
		assertNull(dialogMessage());
		// Only the number of markers is polled here; their labels are checked in
		// interactiveMapShowsEveryGameAndItsPopup.
		assertSoon(Integer.valueOf(8), () -> Integer.valueOf(markers(map).size()));

		// a game played two weeks ago: predicted 1:1 on average, final 2:1, no predict icon, the popup leads nowhere
		tap(withText(map.getWindow().getDecorView(), "0"));
		assertEquals("Harbour City FC", ((TextView) map.findViewById(R.id.teamOnelabel)).getText().toString());
		// Each score label reads average prediction, slash, final score: team one was predicted 1
		// and scored 2.
		assertEquals("1/2", ((TextView) map.findViewById(R.id.scoreOnelabel)).getText().toString());
		assertEquals("1/1", ((TextView) map.findViewById(R.id.scoreTwolabel)).getText().toString());
		assertEquals(day(-14), ((TextView) map.findViewById(R.id.datelabel)).getText().toString());
		assertEquals(View.GONE, map.findViewById(R.id.predictButton1).getVisibility());
		tap(map.findViewById(R.id.titleLabel));
		// Nothing started means the tap on a played game's popup was ignored.
		assertNull(shadowOf(map).getNextStartedActivity());

		// a game of today, logged in: the popup and its predict icon open the predict screen
		tap(withText(map.getWindow().getDecorView(), "2"));
		assertEquals(View.VISIBLE, map.findViewById(R.id.predictButton1).getVisibility());
		tap(map.findViewById(R.id.titleLabel));
		assertEquals(PredictScoreScreen.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
		tap(map.findViewById(R.id.predictButton1));
		assertEquals(PredictScoreScreen.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void topPredictorsChartShowsTheComputedScores() throws Exception
	{
		TopFiveGamePredictionScreen top = option(openMenu(open(HomeScreen.class)), "TOP PREDICTORS", TopFiveGamePredictionScreen.class);
		assertNull(dialogMessage());
		GraphicalView chart = await(() -> find(top.getWindow().getDecorView(), GraphicalView.class));
		// drawn lists the chart's painted texts in order: the title, the axis values, then the
		// predictor names, each name drawn as two texts.
		assertEquals(Arrays.asList("Top Five Predictor", "5", "4", "0", "Second", "User", "Demo", "User", "Zone", "Admin"), drawn(chart));
		assertEquals(Arrays.asList("Score of Second\nUser is 5", "Score of Demo\nUser is 4", "Score of Zone\nAdmin is 0"),
				tapAlong(chart, chart.getHeight() - 40));
	}

	@Test
	public void liveGameEventsListTodaysGamesPerTournament() throws Exception
	{
		LiveGameEventsScreen live = option(openMenu(open(HomeScreen.class)), "LIVE GAME EVENTS", LiveGameEventsScreen.class);
		assertNull(dialogMessage());
		// textsOrNull returns null while the screen shows no text, which makes await keep polling
		// until the league rows load.
		assertEquals("Northland Premier League | >    ", await(() -> textsOrNull(live)));
		// Tapping the league row expands it to list that tournament's games of today.
		tap(withText(live.getWindow().getDecorView(), "Northland Premier League"));
		assertEquals("Northland Premier League | >     | Events | Harbour City FC vs Lakeside Rovers", texts(live.getWindow().getDecorView()));
		LiveGameEventField row = find(live.getWindow().getDecorView(), LiveGameEventField.class);
		// The row's thumbnail is set after the row is shown, so the test waits until it is
		// present.
		waitUntil(() -> row.getLiveGameEvent().getThumbnail() != null);
	}

	@Test
	public void scorePredictionsShowAChartPerLeague() throws Exception
	{
		GraphScorePredictionScreen graph = option(openMenu(open(HomeScreen.class)), "SCORE PREDICTIONS", GraphScorePredictionScreen.class);
		assertNull(dialogMessage());
		assertEquals("Northland Premier League | >     | Northland Cup | >     | Riverside Amateur Cup | >    ", await(() -> textsOrNull(graph)));
		// find returns only shown views, so no chart is shown until a league row is tapped.
		assertNull(find(graph.getWindow().getDecorView(), GraphicalView.class));
		// an answer whose league blocks each end with their score_two list gives every league too
		assertEquals(3, ResponseParser.parseScorePredictionsGraphData(get("show_graph").replaceAll(",\"league_id\":[^,}]*", "")).size());

		// the cup's first game was predicted 1:2; the second, not predicted, is reached by dragging
		tap(withText(graph.getWindow().getDecorView(), "Northland Cup"));
		GraphicalView chart = find(graph.getWindow().getDecorView(), GraphicalView.class);
		// The first Northland Cup game's chart: title, axis values 2, 1 and 0, then both teams
		// around "Vs".
		assertEquals(Arrays.asList("Score Predictions", "2", "1", "0", "Capital City FC", "Vs", "Old Town SC"), drawn(chart));
		// All three events share one timestamp; the move goes from three quarters to one quarter
		// of the width at half height, a leftward drag that pans the chart to the next game.
		long now = SystemClock.uptimeMillis();
		int y = chart.getHeight() / 2;
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, chart.getWidth() * 3 / 4, y, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, chart.getWidth() / 4, y, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, chart.getWidth() / 4, y, 0));
		List<String> dragged = drawn(chart);
		// Only the last three drawn texts, the teams of the game now in view, are compared; the
		// full list is the failure message.
		assertEquals(dragged.toString(), Arrays.asList("Old Town SC", "Vs", "Capital City FC"), dragged.subList(dragged.size() - 3, dragged.size()));

		// opening another league closes this one
		tap(withText(graph.getWindow().getDecorView(), "Riverside Amateur Cup"));
		// The earlier chart stays in the view tree but is no longer shown.
		assertFalse(chart.isShown());
		assertTrue(drawn(find(graph.getWindow().getDecorView(), GraphicalView.class)).contains("Danube Stars"));

		// at density 2 too, a league's chart panel is 90% of the screen height
		RuntimeEnvironment.setQualifiers("xhdpi");
		GraphScorePredictionScreen dense = open(GraphScorePredictionScreen.class);
		assertNull(dialogMessage());
		await(() -> textsOrNull(dense));
		tap(withText(dense.getWindow().getDecorView(), "Northland Cup"));
		// The chart's grandparent is the league panel whose layout height is set.
		View panel = (View) find(dense.getWindow().getDecorView(), GraphicalView.class).getParent().getParent();
		assertEquals(dense.getWindowManager().getDefaultDisplay().getHeight() * 90 / 100, panel.getLayoutParams().height);
	}

	@Test
	public void realTimeVideosOpenThePlayer() throws Exception
	{
		WatchRealTimeVedioScreen videos = option(openMenu(open(HomeScreen.class)), "REAL TIME VIDEOS", WatchRealTimeVedioScreen.class);
		assertNull(dialogMessage());
		// videos waits until exactly nine cells all have thumbnails and the screen's loading
		// threads have ended.
		List<VedioIconField> grid = videos(videos, 9);
		List<String> ids = new ArrayList<String>();
		for (VedioIconField f : grid)
		{
			ids.add(f.getVedioIcon().getVedioURL());
		}
		// newest prediction first, each video once
		assertEquals(Arrays.asList("demoVideo09", "demoVideo08", "demoVideo07", "demoVideo01", "demoVideo06", "demoVideo05",
				"demoVideo04", "demoVideo03", "demoVideo02"), ids);
		// Tapping the second cell's image opens the player with that cell's id under the ytv
		// scheme.
		tap(find(grid.get(1), ImageView.class));
		OpenYouTubePlayerActivity player = next(videos, OpenYouTubePlayerActivity.class);
		assertEquals("ytv://demoVideo08", player.getIntent().getDataString());
		assertEquals("Video: demoVideo08", texts(player.getWindow().getDecorView()));
	}

	@Test
	public void howItWorksShowsTheHelpPage() throws Exception
	{
		HowItsWork help = option(openMenu(open(HomeScreen.class)), "HOW IT WORKS", HowItsWork.class);
		String page = texts(help.getWindow().getDecorView());
		// Only three section titles are checked; the whole page text is the failure message.
		assertTrue(page, page.contains("Predict Score") && page.contains("Friend List") && page.contains("Colour Status"));
		click(help, R.id.backButton);
		// The back button finishes the help screen rather than starting another.
		assertTrue(help.isFinishing());
	}

	@Test
	public void listsShowWhatTheStoreHolds() throws Exception
	{
		// Each seed line is a record type followed by key=value fields separated by "|"; events
		// name their tournament, predictions name their user by email and their event by key.
		String one = "user|name=Alpha|email=alpha@mail.example|password=a1|role=supporter\n"
				+ "user|name=Beta|email=beta@mail.example|password=b1|role=supporter\n"
				+ "tournament|league=First League|owner=alpha@mail.example|icon=first.png|lat=48.1|lng=11.5\n"
				+ "event|key=g1|tournament=First League|team_one=Reds|team_two=Blues|date=today|owner=alpha@mail.example\n"
				+ "prediction|user=alpha@mail.example|event=g1|score=1:0|video=https://youtu.be/firstVideo1\n";
		// two adds a second league, game and prediction on top of one, so the expected counts go
		// 0, 1, 2.
		String two = one
				+ "tournament|league=Second League|owner=beta@mail.example|icon=second.png|lat=52.5|lng=13.4\n"
				+ "event|key=g2|tournament=Second League|team_one=Greens|team_two=Whites|date=today|owner=beta@mail.example\n"
				+ "prediction|user=beta@mail.example|event=g2|score=2:2|video=https://youtu.be/secondVideo\n";

		// A seed holding only a comment line starts the backend with no data, so every list must
		// be empty.
		seed("# nothing\n");
		HomeScreen home = openMenu(open(HomeScreen.class));
		// The same home screen is reused after each reseed, since seed restarts only the backend.
		assertShows(home, 0, "", "");
		seed(one);
		assertShows(home, 1, "Alpha", "First League | >    ");
		seed(two);
		assertShows(home, 2, "Alpha Beta", "First League | >     | Second League | >    ");
	}

	@Test
	public void backendDownShowsTheConnectionError() throws Exception
	{
		// Set because every screen's request fails once the backend is stopped.
		exceptionsExpected = true;
		BackendServer.stop();
		HomeScreen home = openMenu(open(HomeScreen.class));
		Class<?>[] screens = {InteractiveMapScreen.class, TopFiveGamePredictionScreen.class, LiveGameEventsScreen.class,
				GraphScorePredictionScreen.class, WatchRealTimeVedioScreen.class};
		String[] names = {"INTERACTIVE MAP", "TOP PREDICTORS", "LIVE GAME EVENTS", "SCORE PREDICTIONS", "REAL TIME VIDEOS"};
		for (int i = 0; i < screens.length; i++)
		{
			// The menu stays open between iterations, so each option is clicked from the same home
			// screen.
			option(home, names[i], screens[i].asSubclass(Activity.class));
			// names[i] is the assertion message, naming the screen that showed another text.
			assertEquals(names[i], CONNECTION_ERROR, awaitDialog());
		}
	}

	/**
	 * Opens each list screen and checks what it shows: one marker, live row, league row and video per
	 * game (each game of these seeds is today, in its own league, with one prediction and video), and
	 * the predictors' names.
	 */
	private void assertShows(HomeScreen home, int games, String predictors, String leagueRows) throws Exception
	{
		InteractiveMapScreen map = option(home, "INTERACTIVE MAP", InteractiveMapScreen.class);
		assertNull(dialogMessage());
		assertSoon(Integer.valueOf(games), () -> Integer.valueOf(markers(map).size()));

		TopFiveGamePredictionScreen top = option(home, "TOP PREDICTORS", TopFiveGamePredictionScreen.class);
		assertNull(dialogMessage());
		List<String> chart = drawn(await(() -> find(top.getWindow().getDecorView(), GraphicalView.class)));
		// Numbers and the title are removed so only the predictor names remain, joined with
		// spaces; an empty seed gives "".
		chart.removeIf(text -> text.matches("\\d+") || text.equals("Top Five Predictor"));
		assertEquals(predictors, String.join(" ", chart));

		LiveGameEventsScreen live = option(home, "LIVE GAME EVENTS", LiveGameEventsScreen.class);
		assertNull(dialogMessage());
		// The live events and score prediction screens must list the same league rows, one per
		// league with a game today.
		assertSoon(leagueRows, () -> texts(live.getWindow().getDecorView()));

		GraphScorePredictionScreen graph = option(home, "SCORE PREDICTIONS", GraphScorePredictionScreen.class);
		assertNull(dialogMessage());
		assertSoon(leagueRows, () -> texts(graph.getWindow().getDecorView()));

		WatchRealTimeVedioScreen videos = option(home, "REAL TIME VIDEOS", WatchRealTimeVedioScreen.class);
		assertNull(dialogMessage());
		// videos waits for exactly games cells, so this also fails if more cells appear
		// afterwards.
		assertEquals(games, videos(videos, games).size());
	}

	/** Waits a while for the value to become the expected one, then checks it. */
	private static <T> void assertSoon(T expected, Supplier<T> value) throws InterruptedException
	{
		// If waitUntil gives up with an AssertionError, one last assertEquals replaces it with a
		// failure showing the expected and actual values.
		try
		{
			waitUntil(() -> expected.equals(value.get()));
		}
		catch (AssertionError e)
		{
			assertEquals(expected, value.get());
		}
	}

	/** Restarts the backend with the given seed data. */
	private static void seed(String text) throws Exception
	{
		// The file is deleted when the JVM exits; its path goes into backend.seed before the
		// restart.
		Path file = Files.createTempFile("seed", ".txt");
		file.toFile().deleteOnExit();
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
		System.setProperty("backend.seed", file.toString());
		// Stopping first makes the following start run with the new seed rather than leave the
		// running server in place.
		BackendServer.stop();
		BackendServer.start();
	}

	/** Taps the burger button and waits until the side panel has slid open. */
	private static HomeScreen openMenu(HomeScreen home) throws InterruptedException
	{
		click(home, R.id.animateButton);
		// The wait target is the same 90% margin the tests check, e.g. 432 for a 480-wide display.
		int width = home.getWindowManager().getDefaultDisplay().getWidth();
		View panel = home.findViewById(R.id.mainManager2);
		waitUntil(() -> ((RelativeLayout.LayoutParams) panel.getLayoutParams()).leftMargin == width - width * 10 / 100);
		return home;
	}

	/** Taps the row of the home screen's option list with this name and opens the screen it starts. */
	private static <T extends Activity> T option(HomeScreen home, String name, Class<T> screen)
	{
		ListView list = (ListView) home.findViewById(R.id.list);
		// The row is found by its text; an unknown name gives position -1 and no child view.
		int position = rows(list).indexOf(name);
		list.performItemClick(list.getChildAt(position), position, position);
		// Idling runs the click's posted work before next reads the started intent.
		ShadowLooper.idleMainLooper();
		return next(home, screen);
	}

	/** A finger pressed at one point of the window and lifted at another. */
	private static void drag(View window, int fromX, int fromY, int toX, int toY)
	{
		// All events share one timestamp; the middle move makes the finger travel in two steps
		// rather than jump.
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
		ShadowLooper.idleMainLooper();
	}

	/** A user's tap on a view: clicks the nearest view (itself or a parent) that listens for clicks. */
	private static void tap(View view)
	{
		// Climbs to the first view with a click listener, as a real touch would reach it; some
		// ancestor must have one.
		while (!view.hasOnClickListeners())
		{
			view = (View) view.getParent();
		}
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The marker titles the map shows. */
	private static List<String> markers(InteractiveMapScreen map)
	{
		List<String> titles = new ArrayList<String>();
		View mapView = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getView();
		for (TextView marker : all(mapView, TextView.class))
		{
			// Marker views are the text views whose text equals their content description, which
			// separates them from other text views inside the map fragment.
			if (marker.getText().toString().equals(String.valueOf(marker.getContentDescription())))
			{
				titles.add(marker.getText().toString());
			}
		}
		return titles;
	}

	/**
	 * The video cells of the grid, once there are n, each has its thumbnail and the screen has
	 * finished queuing thumbnails (one every 100 ms, on its own threads). A user who leaves earlier
	 * makes that queuing thread print an IllegalThreadStateException (it starts the stopped manager).
	 */
	private static List<VedioIconField> videos(WatchRealTimeVedioScreen screen, int n) throws InterruptedException
	{
		waitUntil(() -> {
			List<VedioIconField> cells = all(screen.getWindow().getDecorView(), VedioIconField.class);
			// loaded needs exactly n cells, each with a thumbnail; &= keeps it false once any cell
			// lacks one.
			boolean loaded = cells.size() == n;
			for (VedioIconField f : cells)
			{
				loaded &= f.getVedioIcon().getThumbnail() != null;
			}
			return loaded;
		});
		String screenThreads = WatchRealTimeVedioScreen.class.getName() + "$";
		// Threads whose class is nested in WatchRealTimeVedioScreen have names starting with its
		// name and "$"; the wait ends when none is alive.
		waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith(screenThreads)));
		return all(screen.getWindow().getDecorView(), VedioIconField.class);
	}

	/** Touches the chart along a line at height y and returns the distinct toasts the taps show. */
	private static List<String> tapAlong(View chart, int y)
	{
		LinkedHashSet<String> toasts = new LinkedHashSet<String>();
		// Taps every 4 pixels across the chart, e.g. 120 taps for a width of 480.
		for (int x = 0; x < chart.getWidth(); x += 4)
		{
			long now = SystemClock.uptimeMillis();
			chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
			chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
			ShadowLooper.idleMainLooper();
			if (ShadowToast.getTextOfLatestToast() != null)
			{
				toasts.add(ShadowToast.getTextOfLatestToast());
			}
			// Resetting after each tap keeps getTextOfLatestToast null unless the next tap shows a
			// toast.
			ShadowToast.reset();
		}
		return new ArrayList<String>(toasts);
	}

	/** The texts a view draws, in drawing order. */
	private static List<String> drawn(View view)
	{
		// A bitmap of the view's size gives a canvas to draw on; its ShadowCanvas records each
		// drawn text, read back by index.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		ShadowCanvas shadow = Shadow.extract(canvas);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < shadow.getTextHistoryCount(); i++)
		{
			texts.add(shadow.getDrawnTextEvent(i).text);
		}
		return texts;
	}

	/** The texts of the screen once it shows any. */
	private static String textsOrNull(Activity screen)
	{
		String texts = texts(screen.getWindow().getDecorView());
		return texts.isEmpty() ? null : texts;
	}

	/** The day n days from today, as the backend writes game dates. */
	private static String day(int n)
	{
		// Today in the Europe/Berlin zone, month unpadded and day padded: 3 March plus 7 days
		// gives "3/10/" and the year.
		return LocalDate.now(ZoneId.of("Europe/Berlin")).plusDays(n).format(DateTimeFormatter.ofPattern("M/dd/yyyy"));
	}

	/** The first view of the type under root that is shown, or null. */
	private static <T extends View> T find(View root, Class<T> type)
	{
		for (T view : all(root, type))
		{
			// isShown is false for views hidden themselves or inside a hidden parent, such as a
			// collapsed league's chart.
			if (view.isShown())
			{
				return view;
			}
		}
		return null;
	}

	/**
	 * Collects the views of the type under root depth-first: root first, then each child's subtree
	 * in child order.
	 */
	private static <T extends View> List<T> all(View root, Class<T> type)
	{
		List<T> views = new ArrayList<T>();
		if (type.isInstance(root))
		{
			views.add(type.cast(root));
		}
		if (root instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
			{
				views.addAll(all(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return views;
	}
}
