package com.galdevik.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galdevik.backend.BackendServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** User administration jobs: user types by role, users of one type, activate, edit with picture, delete, invite. */
public class UserAdminJobsTest extends AppTest
{
	@Test
	public void userTypesDependOnTheRole() throws Exception
	{
		UserTypeScreen types = userTypes(ADMIN, ADMIN_PASSWORD);
		for (int id : new int[] { R.id.supporterUserButton, R.id.faadminUserButton, R.id.ezadminUserButton, R.id.inviteUserButton, R.id.logoutButton })
		{
			assertEquals(View.VISIBLE, types.findViewById(id).getVisibility());
		}
		UserTypeScreen zone = userTypes("zone.admin@mail.example", "zone123");
		assertEquals(View.GONE, zone.findViewById(R.id.inviteUserButton).getVisibility());
		assertEquals(View.GONE, zone.findViewById(R.id.ezadminUserButton).getVisibility());
		assertEquals(View.VISIBLE, zone.findViewById(R.id.faadminUserButton).getVisibility());

		// for a supporter the Users button does nothing
		loggedIn("second.user@mail.example", "second123");
		UserHomeScreen home = open(UserHomeScreen.class);
		click(home, R.id.usersButton);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void usersOfOneType() throws Exception
	{
		UserTypeScreen types = userTypes(ADMIN, ADMIN_PASSWORD);
		UsersScreen supporters = users(types, R.id.supporterUserButton);
		assertEquals("Supporter", ((TextView) supporters.findViewById(R.id.titleLabel)).getText().toString());
		assertTrue(rows(list(supporters)).contains("Second User | Second User | supporter | Austria | Active"));
		assertTrue(rows(list(supporters)).contains("Waiting Fan | Waiting Fan | supporter | Germany | Inactive"));
		assertEquals(2, rows(list(users(types, R.id.faadminUserButton))).size());
		assertEquals(List.of("Zone Admin | Zone Admin | ezadmin | Germany | Active"), rows(list(users(types, R.id.ezadminUserButton))));
	}

	@Test
	public void activatedAccountCanLogIn() throws Exception
	{
		UsersScreen supporters = users(userTypes(ADMIN, ADMIN_PASSWORD), R.id.supporterUserButton);
		row(supporters, "Waiting Fan").findViewById(R.id.activeLabe1).performClick();
		assertEquals("User is successfully activated", awaitToast("activated"));
		assertEquals("Active", status(supporters, "Waiting Fan"));
		row(supporters, "Second User").findViewById(R.id.activeLabe1).performClick();
		assertEquals("User is successfully deactivated", awaitToast("deactivated"));
		assertEquals("Inactive", status(supporters, "Second User"));

		LoginScreen login = open(LoginScreen.class);
		((EditText) login.findViewById(R.id.userNameField)).setText("second.user@mail.example");
		((EditText) login.findViewById(R.id.passwordField)).setText("second123");
		click(login, R.id.loginButton);
		assertEquals("Invalid username or password", awaitDialog());
		((EditText) login.findViewById(R.id.userNameField)).setText("waiting.fan@mail.example");
		((EditText) login.findViewById(R.id.passwordField)).setText("waiting123");
		click(login, R.id.loginButton);
		waitUntil(login::isFinishing);
		assertEquals("waiting.fan@mail.example", Utilties.getLoginInfo(login).getEmailAddress());
	}

	@Test
	public void editUserWithANewPicture() throws Exception
	{
		UserTypeScreen types = userTypes(ADMIN, ADMIN_PASSWORD);
		UsersScreen supporters = users(types, R.id.supporterUserButton);
		EditUserScreen edit = edit(supporters, "Second User");
		assertEquals("Second User", ((EditText) edit.findViewById(R.id.teamNameField)).getText().toString());
		assertEquals("supporter", spinner(edit, R.id.selectUserTypeChoiceField).getSelectedItem());
		assertEquals("Austria", spinner(edit, R.id.selectCountryChoiceField).getSelectedItem());
		assertEquals("Europe", spinner(edit, R.id.selectContinetChoiceField).getSelectedItem());

		((EditText) edit.findViewById(R.id.teamNameField)).setText("");
		assertEquals("Please enter user name.", add(edit));
		((EditText) edit.findViewById(R.id.teamNameField)).setText("Second Fan");
		int[] spinners = { R.id.selectUserTypeChoiceField, R.id.selectCountryChoiceField, R.id.selectContinetChoiceField };
		String[] messages = { "Please select user type.", "Please select country.", "Please select continent." };
		for (int i = 0; i < spinners.length; i++)
		{
			int chosen = spinner(edit, spinners[i]).getSelectedItemPosition();
			spinner(edit, spinners[i]).setSelection(0);
			assertEquals(messages[i], add(edit));
			spinner(edit, spinners[i]).setSelection(chosen);
		}
		assertEquals("Please select team logo.", add(edit));

		long open = openPictures();
		pickImage(edit);
		assertEquals("the picked file is left open", open, openPictures());
		takePhoto(edit);
		choose(edit, R.id.selectUserTypeChoiceField, "faadmin");
		choose(edit, R.id.selectCountryChoiceField, "Germany");
		click(edit, R.id.addButton);
		assertEquals("User detail edited successfully", awaitToast("edited"));
		assertTrue(edit.isFinishing());
		awaitRows(list(supporters), 1);
		assertFalse(rows(list(supporters)).toString().contains("Second"));

		UsersScreen faAdmins = users(types, R.id.faadminUserButton);
		assertTrue(rows(list(faAdmins)).contains("Second Fan | Second Fan | faadmin | Germany | Active"));
		User edited = (User) list(faAdmins).getAdapter().getItem(rows(list(faAdmins)).indexOf("Second Fan | Second Fan | faadmin | Germany | Active"));
		byte[] picture = HTTPClient.getViaHttpConnection("http://www.sample-club.example/userimage/" + edited.getThumbnailURL());
		assertNotNull(picture);
		assertNotNull(ImageIO.read(new ByteArrayInputStream(picture)));
	}

	@Test
	public void deleteUserAfterConfirmation() throws Exception
	{
		UsersScreen supporters = users(userTypes(ADMIN, ADMIN_PASSWORD), R.id.supporterUserButton);
		row(supporters, "Second User").findViewById(R.id.deleteButton).performClick();
		assertEquals("Are you sure you want to delete this user?", dialogMessage());
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertNotNull(row(supporters, "Second User"));

		row(supporters, "Second User").findViewById(R.id.deleteButton).performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("User is deleted successfully", awaitToast("deleted"));
		awaitRows(list(supporters), 1);
		assertEquals(List.of("Waiting Fan | Waiting Fan | supporter | Germany | Inactive"), rows(list(supporters)));
	}

	@Test
	public void staleRowsAndNoConnectionFail() throws Exception
	{
		exceptionsExpected = true;
		UserTypeScreen types = userTypes(ADMIN, ADMIN_PASSWORD);
		UsersScreen stale = users(types, R.id.supporterUserButton);
		// another list deletes the user meanwhile
		UsersScreen other = users(types, R.id.supporterUserButton);
		row(other, "Second User").findViewById(R.id.deleteButton).performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		awaitToast("deleted");

		row(stale, "Second User").findViewById(R.id.activeLabe1).performClick();
		assertEquals("Unable to perform action. Please try again.", awaitDialog());
		row(stale, "Second User").findViewById(R.id.deleteButton).performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("User does not delete. Please try again.", awaitDialog());
		EditUserScreen edit = edit(stale, "Second User");
		pickImage(edit);
		assertEquals("Event does not added. Please try again.", add(edit));

		BackendServer.stop();
		click(types, R.id.faadminUserButton);
		next(types, UsersScreen.class);
		assertEquals("Error in connection while communicating with server. Please try again", awaitDialog());
	}

	@Test
	public void inviteUser() throws Exception
	{
		UserTypeScreen types = userTypes(ADMIN, ADMIN_PASSWORD);
		click(types, R.id.inviteUserButton);
		InviteUserScreen invite = next(types, InviteUserScreen.class);
		assertEquals("Please enter email address.", send(invite));
		((EditText) invite.findViewById(R.id.emailField)).setText("new.zone@mail.example");
		assertEquals("Please select continent", send(invite));
		choose(invite, R.id.continentChoiceField, "Africa");
		click(invite, R.id.sendButton);
		assertEquals("Invitation Sent Successfully", awaitToast("Invitation"));
		assertTrue(invite.isFinishing());

		// the invited EZ admin is listed, with the chosen continent
		UsersScreen ezAdmins = users(types, R.id.ezadminUserButton);
		assertTrue(rows(list(ezAdmins)).contains("new.zone | new.zone | ezadmin | Active"));
		EditUserScreen edit = edit(ezAdmins, "new.zone");
		assertEquals("Africa", spinner(edit, R.id.selectContinetChoiceField).getSelectedItem());
	}

	@Test
	public void inviteFailures() throws Exception
	{
		exceptionsExpected = true;
		InviteUserScreen invite = open(InviteUserScreen.class);
		((EditText) invite.findViewById(R.id.emailField)).setText("zone.admin@mail.example");
		choose(invite, R.id.continentChoiceField, "Asia");
		assertEquals("Invitation failed. Please try again.", send(invite));
		BackendServer.stop();
		assertEquals("Communication error. Please try again.", send(invite));
		assertFalse(invite.isFinishing());
	}

	// ---- helpers ----

	/** Logs in and opens the user types screen from the user home screen's Users button. */
	private static UserTypeScreen userTypes(String email, String password) throws Exception
	{
		loggedIn(email, password);
		return fromUserHome(R.id.usersButton, UserTypeScreen.class);
	}

	private static UsersScreen users(UserTypeScreen types, int button) throws InterruptedException
	{
		click(types, button);
		UsersScreen users = next(types, UsersScreen.class);
		awaitRows(list(users), 1);
		return users;
	}

	private static ListView list(UsersScreen users)
	{
		return users.findViewById(R.id.list);
	}

	private static View row(UsersScreen users, String name)
	{
		ListView list = list(users);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			if (((User) list.getAdapter().getItem(i)).getName().equals(name))
			{
				return list.getAdapter().getView(i, null, list);
			}
		}
		return null;
	}

	private static String status(UsersScreen users, String name)
	{
		return ((TextView) row(users, name).findViewById(R.id.activeLabe1)).getText().toString();
	}

	private static EditUserScreen edit(UsersScreen users, String name)
	{
		row(users, name).findViewById(R.id.editButton).performClick();
		return next(users, EditUserScreen.class);
	}

	/** How many files this process holds open under the name of a picked picture. */
	private static long openPictures() throws IOException
	{
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd")))
		{
			return fds.filter(fd -> {
				try
				{
					return Files.readSymbolicLink(fd).toString().contains("/picked");
				}
				catch (IOException e)
				{
					return false;
				}
			}).count();
		}
	}

	private static Spinner spinner(Activity screen, int id)
	{
		return screen.findViewById(id);
	}

	private static String add(EditUserScreen edit) throws InterruptedException
	{
		click(edit, R.id.addButton);
		return awaitDialog();
	}

	private static String send(InviteUserScreen invite) throws InterruptedException
	{
		click(invite, R.id.sendButton);
		return awaitDialog();
	}

	private static String awaitToast(String part) throws InterruptedException
	{
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(part));
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}
}
