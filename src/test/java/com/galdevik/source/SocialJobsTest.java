/*
 * Drives the friend features reached from the user home's social screen: sending a request,
 * answering one, and listing or deleting friends, checking both the screens and the backend's data
 * read back through get. Each test logs in as a seeded account, goes through socialPlus and open
 * or requests to the target screen, waits for its rows or buttons to load, acts, then queries the
 * backend to confirm the change for both users. The emails and ids here must match the backend
 * seed.
 */
package com.galdevik.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

/** J34 (answer friend requests), J35 (my friends), J36 (remove a friend), J37 (find people and send a request). */
public class SocialJobsTest extends AppTest
{
	/**
	 * Login emails of seeded accounts; their passwords appear at the loggedIn calls.
	 */
	static final String SECOND = "second.user@mail.example";
	static final String ZONE = "zone.admin@mail.example";
	static final String CLUB = "club.admin@mail.example";
	// the ids the seed gives the accounts
	static final String DEMO_ID = "1", ZONE_ID = "3", CLUB_ID = "4";

	@Test
	public void addFriendSendsARequestThatStaysSent() throws Exception
	{
		loggedIn(SECOND, "second123");
		SocialPlusScreen social = socialPlus();
		ListView list = open(social, R.id.addFriendButton, AddFriendScreen.class);
		awaitRows(list, 4);
		View demo = row(list, "Demo User");
		assertEquals("Demo User | Demo User | Germany | Add Friend+", texts(demo));
		// On this screen the row's deleteButton is the Add Friend button; pressing it changes the
		// row's last text in place.
		demo.findViewById(R.id.deleteButton).performClick();
		assertEquals("Friend request sent", awaitToast());
		assertEquals("Demo User | Demo User | Germany | Friend Request Sent", texts(demo));

		click((Activity) list.getContext(), R.id.backButton);
		// Reopening the screen reloads it from the backend, so the sent state is shown from the
		// stored request.
		list = open(social, R.id.addFriendButton, AddFriendScreen.class);
		awaitRows(list, 4);
		assertTrue(texts(row(list, "Demo User")).endsWith("Friend Request Sent"));
		// The recipient's pending requests name the sender.
		assertTrue(get("show_friend_request&id=" + DEMO_ID).contains("\"name\":\"Second User\""));
	}

	@Test
	public void acceptedRequestMakesBothFriends() throws Exception
	{
		loggedIn(ADMIN, ADMIN_PASSWORD);
		Activity screen = requests();
		// The button text starts with a space and must match exactly, as must " Deny " below.
		View accept = awaitText(screen, " Accept");
		assertNotNull(withText(screen.getWindow().getDecorView(), "Name: Club Admin"));
		accept.performClick();
		assertEquals("Friend request accept", awaitToast());
		// Answering the only pending request leaves the screen with its empty-list dialog.
		assertEquals("No Friend Request", awaitDialog());
		// Acceptance is checked from both sides, since each account's friend list is queried by
		// its own id.
		assertTrue(get("show_my_friends&id=" + DEMO_ID).contains("\"frnd_name\":\"Club Admin\""));
		assertTrue(get("show_my_friends&id=" + CLUB_ID).contains("\"frnd_name\":\"Demo User\""));
	}

	@Test
	public void deniedRequestIsRemoved() throws Exception
	{
		loggedIn(ADMIN, ADMIN_PASSWORD);
		Activity screen = requests();
		awaitText(screen, " Deny ").performClick();
		assertEquals("Friend request deny", awaitToast());
		assertEquals("No Friend Request", awaitDialog());
		assertFalse(get("show_my_friends&id=" + DEMO_ID).contains("Club Admin"));
		// request_pending 0 shows that no request is left between the two accounts.
		assertTrue(get("show_all_user&id=" + CLUB_ID).contains("\"name\":\"Demo User\",\"country\":\"Germany\",\"request_pending\":\"0\""));
	}

	@Test
	public void requestsBranches() throws Exception
	{
		// the sender sees the pending request as sent
		loggedIn(CLUB, "club123");
		ListView list = open(socialPlus(), R.id.addFriendButton, AddFriendScreen.class);
		awaitRows(list, 3);
		assertTrue(texts(row(list, "Demo User")).endsWith("Friend Request Sent"));
		// a row view the list reuses for that friend sends nothing for the friend it showed before
		int demo = rows(list).indexOf("Demo User | Demo User | Germany | Friend Request Sent");
		// getView is handed Second User's row as the reused view for Demo's position; pressing its
		// button must not send a request to Second User, which request_pending 0 confirms.
		list.getAdapter().getView(demo, row(list, "Second User"), list).findViewById(R.id.deleteButton).performClick();
		// Only reads whatever dialog the click raised; its text is not checked.
		dialogMessage();
		assertTrue(get("show_all_user&id=" + CLUB_ID).contains("\"name\":\"Second User\",\"country\":\"Austria\",\"request_pending\":\"0\""));

		// a request answered meanwhile can no longer be accepted
		loggedIn(ADMIN, ADMIN_PASSWORD);
		Activity screen = requests();
		View accept = awaitText(screen, " Accept");
		get("reject_request&id=" + requestId());
		// The request was rejected through the backend after the screen loaded, so Accept acts on
		// a request that no longer exists.
		accept.performClick();
		assertEquals("Friend request does not accept. Please try again.", awaitDialog());

		// nobody asked
		loggedIn(ZONE, "zone123");
		requests();
		assertEquals("No Friend Request", awaitDialog());
	}

	@Test
	public void friendListShowsFriendsAndDeleteRemovesForBoth() throws Exception
	{
		loggedIn(ADMIN, ADMIN_PASSWORD);
		ListView list = open(socialPlus(), R.id.friendListButton, FriendListScreen.class);
		awaitRows(list, 1);
		View zone = row(list, "Zone Admin");
		assertEquals("Zone Admin | Zone Admin | Germany | 0", texts(zone));
		zone.findViewById(R.id.deleteButton).performClick();
		assertEquals("Are you sure you want to delete this friend?", dialogMessage());
		// Cancelling the confirmation must leave the friendship stored.
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(get("show_my_friends&id=" + DEMO_ID).contains("Zone Admin"));

		zone.findViewById(R.id.deleteButton).performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Friend is deleted successfully", awaitToast());
		// The adapter may be replaced while the list reloads, so the wait also covers a null
		// adapter.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 0);
		assertFalse(get("show_my_friends&id=" + ZONE_ID).contains("Demo User"));
	}

	private static SocialPlusScreen socialPlus()
	{
		return fromUserHome(R.id.scoalPlusButton, SocialPlusScreen.class);
	}

	private static ListView open(SocialPlusScreen social, int button, Class<? extends Activity> screen)
	{
		click(social, button);
		return next(social, screen).findViewById(R.id.list);
	}

	private static Activity requests()
	{
		SocialPlusScreen social = socialPlus();
		click(social, R.id.friendRequestButton);
		return next(social, FriendRequestScreen.class);
	}

	private static View awaitText(Activity screen, String text) throws InterruptedException
	{
		return await(() -> withText(screen.getWindow().getDecorView(), text));
	}

	/** The shown row of the list with this text. */
	private static View row(ListView list, String text)
	{
		// Only visible children are searched, so the row must be on screen; otherwise the error
		// lists every row text.
		for (int i = 0; i < list.getChildCount(); i++)
		{
			if (withText(list.getChildAt(i), text) != null)
			{
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text + " in " + rows(list));
	}

	private static String requestId() throws Exception
	{
		String data = get("show_friend_request&id=" + DEMO_ID);
		// The greedy regex keeps the digits of an "id" field, the last one if several requests are
		// listed; with none the whole answer comes back.
		return data.replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
	}
}
