/*
 * Base class of the job tests, run by Robolectric. Before each test it resets the non-final static
 * fields of Constants, restarts BackendServer so each test sees fresh seed data, and tees
 * System.out into a buffer. After each test it stops the app's HTTP work and the server, then
 * fails if a printed line holds "Exception:" unless the test set exceptionsExpected or the line is
 * an abort message. The static helpers open screens, follow the intents they start, click views
 * and poll the main looper for dialogs, toasts, rows and conditions, because the app's network
 * results arrive later from other threads.
 */
package com.galdevik.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galdevik.backend.BackendServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the job tests: the backend replacement runs with its seed data, the app's shared state
 * starts fresh, and no "Exception:" line may be printed unless the test expects one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	static final String ADMIN = "demo.user@mail.example";
	static final String ADMIN_PASSWORD = "<password>";

	/**
	 * Collects everything printed during one test; JUnit makes a new instance per test, so each
	 * test gets a fresh buffer.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream systemOut;
	/**
	 * Set by a test before it triggers an error path; stopApp then accepts every Exception line.
	 */
	boolean exceptionsExpected = false;

	@Before
	public void startApp() throws Exception
	{
		for (Field f : Constants.class.getDeclaredFields())
		{
			// Final fields are skipped: reflection cannot set a static final field.
			if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()))
			{
				f.setAccessible(true);
				Class<?> t = f.getType();
				// Vectors get a new empty one, booleans false, ints -1 (TYPE_USER's none) and
				// references null. A field of another primitive type would make set() throw on
				// null.
				f.set(null, t == Vector.class ? new Vector<Object>() : t == boolean.class ? Boolean.FALSE : t == int.class ? Integer.valueOf(-1) : null);
			}
		}
		// Stopped first so a server left running by an earlier test does not keep its data.
		BackendServer.stop();
		BackendServer.start();
		systemOut = System.out;
		// Autoflush is on, and TeeStream still writes to the console, so output stays visible
		// while it is collected.
		System.setOut(new PrintStream(new TeeStream(systemOut, out), true));
	}

	@After
	public void stopApp()
	{
		// Stops the app's HTTP work while System.out still feeds the buffer, so messages from the
		// requests it aborts are caught and filtered below.
		Utilties.stopAllInternetActivity();
		System.setOut(systemOut);
		BackendServer.stop();
		for (String line : out.toString().split("\n"))
		{
			// a request aborted by the app (a newer one replaced it) or by this teardown fails with one of these
			if (!exceptionsExpected && line.contains("Exception:") && !line.contains("Socket closed")
					&& !line.contains("Connection has been shut down") && !line.contains("Request aborted"))
			{
				fail("the app printed: " + line);
			}
		}
	}

	/** What the app printed so far. */
	String printed()
	{
		return out.toString();
	}

	static <T extends Activity> T open(Class<T> screen)
	{
		return backButtonFitsItsBar(Robolectric.buildActivity(screen).setup().get());
	}

	/** A screen's back button is sized to the title bar that holds it, not taller. */
	static <T extends Activity> T backButtonFitsItsBar(T screen)
	{
		View back = screen.findViewById(R.id.backButton);
		if (back != null)
		{
			// A bar height of 0 or below, such as MATCH_PARENT (-1) or WRAP_CONTENT (-2), gives no
			// size to compare, so only a fixed bar height is checked. For example, a 50 px button
			// in a 48 px bar fails.
			int bar = ((View) back.getParent()).getLayoutParams().height;
			assertTrue(screen.getClass().getSimpleName() + "'s back button is " + back.getLayoutParams().height
					+ " px high in a bar of " + bar, bar <= 0 || back.getLayoutParams().height <= bar);
		}
		return screen;
	}

	/** Opens the user home screen and the screen that its given button starts. */
	static <T extends Activity> T fromUserHome(int button, Class<T> screen)
	{
		UserHomeScreen home = open(UserHomeScreen.class);
		click(home, button);
		return next(home, screen);
	}

	/** Saves a login the way LoginScreen does, so that screens find a logged-in user. */
	static LogeddUser loggedIn(String email, String password) throws Exception
	{
		// Email and password are URL-encoded, so an @ or & in them cannot break the query.
		byte[] data = HTTPClient.getViaHttpConnection("http://www.sports-app.example/edsports.php/?ipage=login&username="
				+ java.net.URLEncoder.encode(email, "UTF-8") + "&password=" + java.net.URLEncoder.encode(password, "UTF-8"));
		LogeddUser user = ResponseParser.parseLoginData(new String(data));
		assertNotNull("login of " + email, user);
		Utilties.saveLoginInfo(RuntimeEnvironment.getApplication(), user);
		// Also set in Constants, so screens reading either the saved login or _logeddUser see this
		// user.
		Constants._logeddUser = user;
		return user;
	}

	/** Opens the activity the given one started last, with its intent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> expected)
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
		{
			// Falls back to the application's queue for a screen started through the application
			// context rather than the activity.
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// Builds the screen from the very intent it was started with, so its extras reach
		// onCreate.
		return backButtonFitsItsBar((T) Robolectric.buildActivity(expected, intent).setup().get());
	}

	static void waitUntil(BooleanSupplier cond) throws InterruptedException
	{
		// Polls for up to 20 s: each pass idles the main looper so posted results run, then sleeps
		// 10 ms so background threads can progress.
		long end = System.currentTimeMillis() + 20000;
		while (true)
		{
			ShadowLooper.idleMainLooper();
			if (cond.getAsBoolean())
			{
				return;
			}
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("condition not met in 20 s");
			}
			Thread.sleep(10);
		}
	}

	/** Waits until no progress dialog shows, then returns the message of the alert on top, or null. */
	static String dialogMessage() throws InterruptedException
	{
		// Treats no dialog, a non-progress dialog or a closed progress dialog as done loading.
		waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Unlike awaitDialog, returns null when no alert shows and leaves the alert open for the
		// caller.
		return alert != null && alert.isShowing() ? String.valueOf(shadowOf(alert).getMessage()) : null;
	}

	/** Waits for an alert with a message and returns it. */
	static String awaitDialog() throws InterruptedException
	{
		waitUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// ProgressDialog extends AlertDialog, so it is excluded explicitly.
			return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
		});
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		String msg = String.valueOf(shadowOf(alert).getMessage());
		// Dismissed so the next call waits for a newer alert instead of returning this one again.
		alert.dismiss();
		return msg;
	}

	static String awaitToast() throws InterruptedException
	{
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks the button of the shown alert dialog (e.g. DialogInterface.BUTTON_POSITIVE). */
	static void clickDialogButton(int which)
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// Runs what the button's click posted.
		ShadowLooper.idleMainLooper();
	}

	/** Waits until the list holds at least n rows. */
	static void awaitRows(AdapterView<?> list, int n) throws InterruptedException
	{
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= n);
	}

	/** The texts of every row of a list, each row's TextViews joined by " | ". */
	static List<String> rows(ListView list)
	{
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// A list with no adapter yet gives an empty result.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
		{
			rows.add(texts(adapter.getView(i, null, list)));
		}
		return rows;
	}

	/** Every non-empty text shown under the view, joined by " | ". */
	static String texts(View view)
	{
		StringBuilder b = new StringBuilder();
		collect(view, b);
		return b.toString();
	}

	private static void collect(View view, StringBuilder b)
	{
		// Hidden or gone views are skipped along with all their children.
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			b.append(b.length() > 0 ? " | " : "").append(((TextView) view).getText());
		}
		// Adapter views are not descended into; rows() reads their items through the adapter
		// instead.
		if (view instanceof ViewGroup && !(view instanceof AdapterView))
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				collect(((ViewGroup) view).getChildAt(i), b);
			}
		}
	}

	/** The first view under root showing exactly this text. */
	static View withText(View root, String text)
	{
		// contentEquals compares the shown CharSequence, which may be a Spanned rather than a
		// String.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
		{
			return root;
		}
		if (root instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
			{
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null)
				{
					return v;
				}
			}
		}
		return null;
	}

	static String text(Activity screen, int id)
	{
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Waits until the screen is done loading and the spinner offers the item, then picks it. */
	static void choose(Activity screen, int id, String item) throws InterruptedException
	{
		Spinner spinner = screen.findViewById(id);
		// The first dialogMessage waits out the loading that fills the spinner; the second waits
		// for any loading the selection starts.
		dialogMessage();
		waitUntil(() -> position(spinner, item) >= 0);
		spinner.setSelection(position(spinner, item));
		dialogMessage();
	}

	static int position(Spinner spinner, String item)
	{
		// Returns -1 when there is no adapter or no item equal to the text.
		for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++)
		{
			if (item.equals(spinner.getAdapter().getItem(i)))
			{
				return i;
			}
		}
		return -1;
	}

	/** Asks the backend directly, through the app's HTTPClient. */
	static String get(String ipage) throws Exception
	{
		return new String(HTTPClient.getViaHttpConnection("http://www.sportsapp.example/edsports.php/?ipage=" + ipage));
	}

	static void click(Activity activity, int id)
	{
		View v = activity.findViewById(id);
		assertNotNull("view " + id, v);
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Picks a picture through the screen's image chooser as a user does: its Browse button, then the
	 * chooser's Browse. The gallery's answer is a new MediaStore image row (the host's media provider
	 * gives its file path) with a real PNG written at that path.
	 */
	static void pickImage(Activity screen) throws Exception
	{
		click(screen, R.id.browseButton);
		// The Browse button opens a chooser dialog whose own Browse button starts the gallery
		// request.
		ShadowDialog.getLatestDialog().findViewById(R.id.browseButton).performClick();
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		assertNotNull("no gallery request", request);
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
		row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri uri = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		writePng(screen, uri, Color.BLUE);
		// Answers the gallery request with the new row's URI, as a gallery would.
		shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Takes a photo through the screen's image chooser: its Camera button; the camera writes a PNG at
	 * the path of the image row the screen made for it.
	 */
	static void takePhoto(Activity screen) throws Exception
	{
		// Declares a camera on the package manager, so a screen that checks for one goes on to the
		// capture request.
		shadowOf(screen.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		click(screen, R.id.browseButton);
		ShadowDialog.getLatestDialog().findViewById(R.id.captureButton).performClick();
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		assertNotNull("no camera request", request);
		// The camera writes to the URI the screen put in EXTRA_OUTPUT, and its result intent
		// carries no data.
		writePng(screen, (Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), Color.RED);
		shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
		ShadowLooper.idleMainLooper();
		// a cursor the screen manages is requeried when it restarts, so it must not be closed
		for (Cursor c : shadowOf(screen).getManagedCursors())
		{
			assertFalse(screen.getClass().getSimpleName() + " closed a cursor it manages", c.isClosed());
		}
	}

	/** Writes a 60 px PNG of one colour at the file path of the image row uri. */
	private static void writePng(Activity screen, Uri uri, int color) throws Exception
	{
		File file;
		try (Cursor c = screen.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null))
		{
			// The row must exist: a null cursor or an empty result fails here.
			c.moveToFirst();
			file = new File(c.getString(0));
		}
		// Creates the parent folders in case the path's folders are missing.
		file.getParentFile().mkdirs();
		Bitmap picture = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file))
		{
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Polls until the supplier gives a non-null value, then reads it once more and returns it.
	 */
	static <T> T await(Supplier<T> value) throws InterruptedException
	{
		waitUntil(() -> value.get() != null);
		return value.get();
	}

	private static final class TeeStream extends java.io.OutputStream
	{
		private final java.io.OutputStream a;
		private final java.io.OutputStream b;

		TeeStream(java.io.OutputStream a, java.io.OutputStream b)
		{
			this.a = a;
			this.b = b;
		}

		@Override
		public synchronized void write(int c) throws java.io.IOException
		{
			// Each write goes to both streams inside one lock, so output from concurrent threads
			// reaches both in the same order.
			a.write(c);
			b.write(c);
		}

		@Override
		public synchronized void write(byte[] buf, int off, int len) throws java.io.IOException
		{
			a.write(buf, off, len);
			b.write(buf, off, len);
		}
	}
}
