/*
 * Drives the account screens under Robolectric against the backend replacement that AppTest
 * starts, clicking real buttons and following the intents each screen starts. Each test walks one
 * job from its first screen: logging in, the field checks and server refusals of login, sign-up
 * and forgotten password, the Facebook path through ShareScore into a prefilled sign-up, the
 * account screen, and logging out from every button that offers it. Results of HTTP jobs arrive
 * later, so the tests poll with waitUntil, awaitNext and awaitDialog rather than asserting right
 * after a click.
 */
package com.galdevik.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.galdevik.backend.BackendServer;
import com.garsavo.share.ShareScore;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Account jobs: log in, Facebook login, sign up, forgot password, log out, my account. */
public class AccountJobsTest extends AppTest
{
	@Test
	public void loginSavesTheUserAndClosesTheHomeScreen() throws Exception
	{
		HomeScreen home = open(HomeScreen.class);
		click(home, R.id.loginButton);
		LoginScreen login = next(home, LoginScreen.class);
		click(login, R.id.loginButton);
		// The login runs on an HTTP job, so the screen finishes only after the looper has been
		// idled until the answer arrives. It also finishes the home screen that opened it.
		waitUntil(login::isFinishing);
		assertTrue(home.isFinishing());
		assertEquals(ADMIN, Utilties.getLoginInfo(login).getEmailAddress());
		UserHomeScreen userHome = next(login, UserHomeScreen.class);
		// ADMIN's role is faadmin, as myAccountShowsTheLoggedInUser checks, and the user home
		// screen shows it as this label.
		assertEquals("FA Admin", text(userHome, R.id.usersLabel));

		// a saved login goes straight to the user home screen
		HomeScreen again = open(HomeScreen.class);
		click(again, R.id.loginButton);
		next(again, UserHomeScreen.class);
	}

	@Test
	public void loginFromPredictScoreOpensThePredictScreen() throws Exception
	{
		HomeScreen home = open(HomeScreen.class);
		click(home, R.id.predictscore1Button);
		LoginScreen login = next(home, LoginScreen.class);
		click(login, R.id.loginButton);
		waitUntil(login::isFinishing);
		// Started from the predict-score button, a successful login opens PredictScoreScreen
		// instead of the user home screen and sets the flag in Constants.
		assertEquals(PredictScoreScreen.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Constants.predictScoreScreenFromLogin);
	}

	@Test
	public void loginRefusesMissingOrWrongInput() throws Exception
	{
		// The stopped backend below makes the app print an Exception line, which stopApp would
		// otherwise count as a failure.
		exceptionsExpected = true;
		LoginScreen login = open(LoginScreen.class);
		EditText user = login.findViewById(R.id.userNameField);
		EditText password = login.findViewById(R.id.passwordField);
		user.setText("");
		assertEquals("Please enter user name.", submit(login, R.id.loginButton));
		user.setText(ADMIN);
		password.setText("");
		assertEquals("Please enter password.", submit(login, R.id.loginButton));
		password.setText("wrong");
		assertEquals("Invalid username or password", submit(login, R.id.loginButton));
		// an account that was never activated
		user.setText("waiting.fan@mail.example");
		password.setText("waiting123");
		// An account that exists but is not active gets the same answer as a wrong password.
		assertEquals("Invalid username or password", submit(login, R.id.loginButton));
		BackendServer.stop();
		user.setText(ADMIN);
		password.setText(ADMIN_PASSWORD);
		// With the server gone the connection message shows, the screen stays open and no login is
		// saved.
		assertEquals("Error in connection while communicating with server. Please try again", submit(login, R.id.loginButton));
		assertFalse(login.isFinishing());
		assertNull(Utilties.getLoginInfo(login));
	}

	@Test
	public void forgotPasswordChangesThePassword() throws Exception
	{
		LoginScreen login = open(LoginScreen.class);
		EditText user = login.findViewById(R.id.userNameField);
		user.setText("");
		assertEquals("Please enter user name.", submit(login, R.id.forgotPwdField));
		user.setText("second.user@mail.example");
		assertEquals("Your password has been changed. you will receive the new temporary password in the email address you registered with.",
				submit(login, R.id.forgotPwdField));
		((EditText) login.findViewById(R.id.passwordField)).setText("second123");
		// The old password no longer logs in once the backend has replaced it.
		assertEquals("Invalid username or password", submit(login, R.id.loginButton));
		user.setText("nobody@mail.example");
		// An unknown address gets a general message, and no exception is printed for it, since
		// exceptionsExpected stays false here.
		assertEquals("Something went wrong please try again.", submit(login, R.id.forgotPwdField));
	}

	@Test
	public void signUpMakesAnInactiveAccount() throws Exception
	{
		LoginScreen login = open(LoginScreen.class);
		click(login, R.id.signUpField);
		SignUpScreen signUp = next(login, SignUpScreen.class);
		fill(signUp, "New Fan", "new.fan@mail.example", "fan123", "fan123", "Germany");
		click(signUp, R.id.submitButton);
		// dialogMessage waits for the progress dialog to close. The loop below then checks that no
		// shown progress dialog is still showing behind the alert.
		assertEquals("Your account deactivated, you can not login now. Please Check Your Email!", dialogMessage());
		for (Dialog shown : ShadowDialog.getShownDialogs())
			assertFalse("progress dialog left open", shown instanceof ProgressDialog && shown.isShowing());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(signUp.isFinishing());

		((EditText) login.findViewById(R.id.userNameField)).setText("new.fan@mail.example");
		((EditText) login.findViewById(R.id.passwordField)).setText("fan123");
		// The new account is not active, so its login is refused like a wrong password.
		assertEquals("Invalid username or password", submit(login, R.id.loginButton));
	}

	@Test
	public void signUpChecksEachField() throws Exception
	{
		SignUpScreen signUp = open(SignUpScreen.class);
		// Columns are name, e-mail, password, confirm, country and expected message. Each row has
		// one bad field, in the order the screen checks them.
		String[][] cases = {
				{ "", "a@mail.example", "pw", "pw", "Germany", "Please enter name." },
				{ "A", "", "pw", "pw", "Germany", "Please enter email address." },
				{ "A", "a@mail.example", "", "pw", "Germany", "Please enter password." },
				{ "A", "a@mail.example", "pw", "", "Germany", "Please enter confirm password." },
				{ "A", "a@mail.example", "pw", "other", "Germany", "Password and Confirm password should be same." },
				{ "A", "a@mail.example", "pw", "pw", null, "Please select Country." },
				// the backend's own message for a taken e-mail
				{ "A", "second.user@mail.example", "pw", "pw", "Germany", "Email already exists" } };
		for (String[] c : cases)
		{
			// One screen serves every row: awaitDialog dismisses each alert, so the next submit
			// waits for a new one.
			fill(signUp, c[0], c[1], c[2], c[3], c[4]);
			assertEquals(c[5], submit(signUp, R.id.submitButton));
		}
		assertFalse(signUp.isFinishing());
	}

	@Test
	public void facebookLoginSignsUpANewUserThenLogsInAtOnce() throws Exception
	{
		HomeScreen home = open(HomeScreen.class);
		click(home, R.id.loginButton);
		LoginScreen login = next(home, LoginScreen.class);
		click(login, R.id.fbLoginField);
		// next() takes the ShareScore intent off the queue; the prefilled sign-up is started only
		// after that, so awaitNext polls for it.
		next(login, ShareScore.class);
		SignUpScreen signUp = awaitNext(login, SignUpScreen.class);
		assertEquals("Sample Member", text(signUp, R.id.nameField));
		assertEquals("fb.user@mail.example", text(signUp, R.id.emailIdField));
		// Name, e-mail and gender arrive already filled in on the sign-up screen.
		assertTrue(((RadioButton) signUp.findViewById(R.id.maleRadioButton)).isChecked());
		fill(signUp, "Sample Member", "fb.user@mail.example", "fb123", "fb123", "Austria");
		click(signUp, R.id.submitButton);
		// Submitting signs up and logs in at once: the user home screen is started from the
		// sign-up screen, and both sign-up and login close.
		UserHomeScreen userHome = awaitNext(signUp, UserHomeScreen.class);
		assertTrue(signUp.isFinishing());
		assertTrue(login.isFinishing());
		assertEquals("fb.user@mail.example", Utilties.getLoginInfo(userHome).getEmailAddress());

		// log out (this drops the Facebook token too), then the Facebook login finds the account
		click(userHome, R.id.ringImage);
		// Logging out also empties the facebook-credentials preferences.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("facebook-credentials", Context.MODE_PRIVATE).getAll().isEmpty());
		LoginScreen again = open(LoginScreen.class);
		click(again, R.id.fbLoginField);
		next(again, ShareScore.class);
		// The account now exists, so the second Facebook login goes straight to the user home
		// screen, and the account has the supporter role.
		awaitNext(again, UserHomeScreen.class);
		assertTrue(again.isFinishing());
		assertEquals("supporter", Utilties.getLoginInfo(again).getRole());
	}

	@Test
	public void myAccountShowsTheLoggedInUser() throws Exception
	{
		loggedIn(ADMIN, ADMIN_PASSWORD);
		UserHomeScreen userHome = open(UserHomeScreen.class);
		click(userHome, R.id.accountButton);
		MyAccountScreen account = next(userHome, MyAccountScreen.class);
		// The account details load on an HTTP job; the name label stays empty until they arrive.
		waitUntil(() -> text(account, R.id.nameLabel).length() > 0);
		assertEquals("Demo User", text(account, R.id.nameTitleLabel));
		assertEquals("Name: Demo User", text(account, R.id.nameLabel));
		assertEquals("Type: faadmin", text(account, R.id.userTypeLabel));
		assertEquals("Country: Germany", text(account, R.id.countryLabel));
		assertEquals("Email: " + ADMIN, text(account, R.id.emailLabel));
		// Both pictures are downloaded by Picasso, so each is awaited on its own.
		awaitPicture(account.findViewById(R.id.profileImage));
		awaitPicture(account.findViewById(R.id.countryFlag));
	}

	@Test
	public void myAccountWithoutAccount() throws Exception
	{
		exceptionsExpected = true;
		// no saved login: the screen stays empty
		MyAccountScreen empty = open(MyAccountScreen.class);
		ShadowLooper.idleMainLooper();
		assertEquals("", text(empty, R.id.nameLabel));
		assertNull(ShadowDialog.getLatestDialog());

		// the account was deleted since the login
		LogeddUser user = loggedIn("second.user@mail.example", "second123");
		// Deletes the account straight through the backend, leaving the saved login pointing at a
		// user that no longer exists.
		HTTPClient.getViaHttpConnection("http://www.sportsdata.example/edsports.php/?ipage=delete_users&id=" + user.getId());
		open(MyAccountScreen.class);
		assertEquals("Unable to retreive account detail. Please try again.", awaitDialog());

		BackendServer.stop();
		open(MyAccountScreen.class);
		assertEquals("Error in connection while communicating with server. Please try again", awaitDialog());
	}

	@Test
	public void logoutClearsTheSavedLogin() throws Exception
	{
		// ringImage and logoImage log out from the user home screen itself. The other buttons open
		// a screen with its own Logout button, which must close both that screen and the user home
		// screen.
		int[] fromHome = { R.id.ringImage, R.id.logoImage, R.id.usersButton, R.id.scorePlusButton, R.id.scoalPlusButton, R.id.creatEventButton };
		for (int button : fromHome)
		{
			loggedIn(ADMIN, ADMIN_PASSWORD);
			UserHomeScreen userHome = open(UserHomeScreen.class);
			click(userHome, button);
			if (button != R.id.ringImage && button != R.id.logoImage)
			{
				// a hub screen with its own Logout button
				Intent intent = shadowOf(userHome).getNextStartedActivity();
				// Each button opens a different class, so the screen is built from the class named
				// in its intent.
				Activity hub = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
				click(hub, R.id.logoutButton);
				assertTrue(hub.isFinishing());
			}
			assertTrue(userHome.isFinishing());
			assertNull(Utilties.getLoginInfo(userHome));
			assertNull(Constants._logeddUser);
			HomeScreen home = open(HomeScreen.class);
			click(home, R.id.loginButton);
			next(home, LoginScreen.class);
		}
	}

	// ---- helpers ----

	/** Clicks a button and returns the message of the dialog it leads to. */
	private static String submit(Activity screen, int button) throws InterruptedException
	{
		// awaitDialog dismisses the alert it read, so consecutive submits each wait for their own
		// alert.
		click(screen, button);
		return awaitDialog();
	}

	/**
	 * A null country selects position 0, the prompt, for the missing-country case.
	 */
	private static void fill(SignUpScreen signUp, String name, String email, String password, String confirm, String country)
	{
		((EditText) signUp.findViewById(R.id.nameField)).setText(name);
		((EditText) signUp.findViewById(R.id.emailIdField)).setText(email);
		((EditText) signUp.findViewById(R.id.passwordField)).setText(password);
		((EditText) signUp.findViewById(R.id.confirmPwdField)).setText(confirm);
		((Spinner) signUp.findViewById(R.id.selectCountryChoiceField)).setSelection(
				country == null ? 0 : Arrays.asList(Constants._countryArray).indexOf(country));
	}

	/** Waits until the screen has started the next one, then opens it. */
	private static <T extends Activity> T awaitNext(Activity from, Class<T> expected) throws InterruptedException
	{
		// peek leaves the intent queued, so next() can still take it.
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, expected);
	}

	/** Waits until Picasso has put a downloaded picture into the view (its clock is moved on meanwhile). */
	private static void awaitPicture(ImageView view) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 20000;
		// Only a drawable whose class is PicassoDrawable counts, so an empty view or a plain
		// drawable set beforehand keeps the loop waiting.
		while (view.getDrawable() == null || !view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"))
		{
			assertTrue("no picture loaded", System.currentTimeMillis() < end);
			// Advancing the main looper by 250 ms runs Picasso's delayed main-thread work, and the
			// short sleep gives its download threads time.
			ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}
}
