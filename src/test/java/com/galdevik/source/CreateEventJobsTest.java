/*
 * Drives the create-event screens under Robolectric. Each test logs in, opens the hub from the
 * user home screen, taps buttons and fills forms, then waits for the toasts, dialogs and list rows
 * that arrive asynchronously from BackendServer. Navigation, waiting and the seed credentials come
 * from AppTest; the helpers at the bottom add form filling, date-time picking, row access and
 * image waits. Lists are compared as text rows whose fields are joined by " | ", so adding or
 * removing a field in a row layout shifts every index used here. Federations, tournaments, teams
 * and game events are each covered for listing, adding, editing, deleting and validation, in the
 * order each form checks its fields; the supporter's limits and the server-down messages come
 * last.
 */
package com.galdevik.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.galdevik.backend.BackendServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The create-event jobs, started from the user home screen's "Create event" button: federations,
 * tournaments, teams and game events, their forms' validation and what a supporter may not do.
 */
public class CreateEventJobsTest extends AppTest
{
	/**
	 * The tournament, federation and game event lists all show this same text when their fetch
	 * fails.
	 */
	private static final String CONNECTION_ERROR = "Error in connection while communicating with server. Please try again";

	// ---- federations ----

	@Test
	public void federationListShowsEveryFederation() throws Exception
	{
		// The two seeded federations, in the order the backend returns them.
		ListView list = federations().findViewById(R.id.list);
		awaitRows(list, 2);
		assertEquals(List.of("Northland Football Federation", "Riverside Sports Union"), rows(list));
	}

	@Test
	public void addFederationWithNameAndLogo() throws Exception
	{
		FederationScreen screen = federations();
		// The plus button opens an empty form. A successful add closes the form, and the list
		// behind it reloads with the new federation last.
		click(screen, R.id.plusButton);
		AddFederationScreen form = next(screen, AddFederationScreen.class);
		type(form, R.id.teamNameField, "Southland Hockey Association");
		pickImage(form);
		click(form, R.id.addButton);
		assertEquals("Federation is added successfully", awaitToast());
		assertTrue(form.isFinishing());
		ListView list = screen.findViewById(R.id.list);
		awaitRows(list, 3);
		assertEquals("Southland Hockey Association", rows(list).get(2));
		// The logo arrives later than the name, so it is awaited separately at the new row's
		// position.
		awaitImage(() -> row(list, 2).findViewById(R.id.federationlogoImage));
	}

	@Test
	public void editFederation() throws Exception
	{
		FederationScreen screen = federations();
		ListView list = screen.findViewById(R.id.list);
		awaitRows(list, 2);
		// Edit reuses the add form, prefilled from row 1, and reports success with the same toast
		// as an add.
		clickRow(list, 1, R.id.editButton);
		AddFederationScreen form = next(screen, AddFederationScreen.class);
		assertEquals("Riverside Sports Union", text(form, R.id.teamNameField));
		type(form, R.id.teamNameField, "Riverside Sports League");
		takePhoto(form);
		click(form, R.id.addButton);
		assertEquals("Federation is added successfully", awaitToast());
		// The list reloads asynchronously. The edited entry keeps its position instead of moving
		// to the end.
		waitUntil(() -> rows(list).contains("Riverside Sports League"));
		assertEquals(List.of("Northland Football Federation", "Riverside Sports League"), rows(list));
	}

	@Test
	public void deleteFederationAfterConfirmation() throws Exception
	{
		ListView list = federations().findViewById(R.id.list);
		awaitRows(list, 2);
		clickRow(list, 1, R.id.deleteButton);
		// Delete asks first; nothing is removed until the positive button is clicked.
		assertEquals("Are you sure you want to delete this federation?", dialogMessage());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Federation is deleted successfully", awaitToast());
		waitUntil(() -> rows(list).size() == 1);
		assertEquals(List.of("Northland Football Federation"), rows(list));
	}

	@Test
	public void federationFormNamesWhatIsMissing() throws Exception
	{
		FederationScreen screen = federations();
		click(screen, R.id.plusButton);
		AddFederationScreen form = next(screen, AddFederationScreen.class);
		click(form, R.id.addButton);
		// The form checks the name before the logo and shows one message per tap, so each tap
		// below clears exactly one problem.
		assertEquals("Please enter federation name.", awaitDialog());
		type(form, R.id.teamNameField, "Northland Football Federation");
		click(form, R.id.addButton);
		assertEquals("Please select federation logo.", awaitDialog());
		pickImage(form);
		click(form, R.id.addButton);
		// the backend refuses a second federation of that name
		assertEquals("Federation does not added. Please try again.", awaitDialog());
	}

	// ---- tournaments ----

	@Test
	public void tournamentListShowsTournamentsWithTheirTeams() throws Exception
	{
		ListView list = tournaments().findViewById(R.id.list);
		awaitRows(list, 2);
		List<String> rows = rows(list);
		assertEquals(2, rows.size());
		// The first field is the tournament name. Later fields hold its place as city, state and
		// country, and its teams joined by ", ".
		assertTrue(rows.get(0), rows.get(0).startsWith("Northland Premier League | "));
		assertTrue(rows.get(0), rows.get(0).contains("Hamburg, Hamburg, Germany"));
		assertTrue(rows.get(0), rows.get(0).contains("Harbour City FC, North Port United, Lakeside Rovers, Hill Town Athletic"));
		assertTrue(rows.get(1), rows.get(1).contains("Capital City FC, Old Town SC"));
		// The admin sees edit and delete on every row, unlike the supporter in the role test
		// below.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.editButton).getVisibility());
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.deleteButton).getVisibility());
	}

	@Test
	public void addTournamentWithEveryField() throws Exception
	{
		CreateEventScreen hub = createEvent(ADMIN, ADMIN_PASSWORD);
		click(hub, R.id.addtournamentButton);
		AddTournamentScreen form = next(hub, AddTournamentScreen.class);
		// The federation spinner fills from the backend; choosing before it holds its 3 entries
		// would find nothing to pick.
		waitUntil(() -> form.<Spinner>findViewById(R.id.selectSportFederationChoiceField).getCount() == 3);
		choose(form, R.id.selectLevelChoiceField, "Professional");
		choose(form, R.id.selectContinetChoiceField, "Europe");
		choose(form, R.id.selectCountryChoiceField, "Austria");
		type(form, R.id.stateField, "Styria");
		type(form, R.id.cityField, "Graz");
		type(form, R.id.addressField, "Stadium Road 4");
		type(form, R.id.phoneNumberField, "+43 316 4000000");
		// Months count from 0, so month 2 and day 5 show as 3/05 in the row. The hour and minute
		// do not appear in the tournament row.
		pickDateTime(form, R.id.dateField, 2031, 2, 5, 18, 0);
		type(form, R.id.championshipSeasonField, "Southland Open");
		choose(form, R.id.selectSportFederationChoiceField, "Northland Football Federation");
		pickImage(form);
		click(form, R.id.addButton);
		assertEquals("Tournament is added successfully", awaitToast());
		assertTrue(form.isFinishing());

		click(hub, R.id.tournamentsButton);
		ListView list = next(hub, TournamentScreen.class).findViewById(R.id.list);
		awaitRows(list, 3);
		String row = rows(list).get(2);
		// Row layout traced: name | one further field | continent | level | city, state, country |
		// date. This is why the edit test reads the date at index 5.
		assertTrue(row, row.startsWith("Southland Open | ") && row.endsWith(" | Europe | Professional | Graz, Styria, Austria | 3/05/2031"));
		awaitImage(() -> row(list, 2).findViewById(R.id.logoImage));
	}

	@Test
	public void editTournament() throws Exception
	{
		TournamentScreen screen = tournaments();
		ListView list = screen.findViewById(R.id.list);
		awaitRows(list, 2);
		// Index 5 of the split row is the date, kept to check that it survives the edit.
		String date = rows(list).get(1).split(" \\| ")[5];
		clickRow(list, 1, R.id.editButton);
		AddTournamentScreen form = next(screen, AddTournamentScreen.class);
		assertEquals("Northland Cup", text(form, R.id.championshipSeasonField));
		// The form is edited only after its stored icon and its federation, preselected at
		// position 1, have loaded.
		awaitImage(() -> form.findViewById(R.id.sportIconImage));
		waitUntil(() -> form.<Spinner>findViewById(R.id.selectSportFederationChoiceField).getSelectedItemPosition() == 1);
		type(form, R.id.championshipSeasonField, "Northland Super Cup");
		type(form, R.id.cityField, "Potsdam");
		takePhoto(form);
		click(form, R.id.addButton);
		assertEquals("Tournament is edited successfully", awaitToast());
		assertTrue(form.isFinishing());
		waitUntil(() -> rows(list).size() == 2 && rows(list).get(1).startsWith("Northland Super Cup | "));
		// Only the city changed, so the state and country stored with the tournament are kept.
		assertTrue(rows(list).get(1), rows(list).get(1).contains("Potsdam, Berlin, Germany"));
		// the date is kept unless another is picked
		assertEquals(date, rows(list).get(1).split(" \\| ")[5]);
	}

	@Test
	public void deleteTournamentAfterConfirmation() throws Exception
	{
		ListView list = tournaments().findViewById(R.id.list);
		awaitRows(list, 2);
		clickRow(list, 1, R.id.deleteButton);
		assertEquals("Are you sure you want to delete this tournament?", dialogMessage());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Tournament is deleted successfully", awaitToast());
		waitUntil(() -> rows(list).size() == 1);
		assertTrue(rows(list).get(0).startsWith("Northland Premier League | "));
	}

	@Test
	public void tournamentFormNamesWhatIsMissing() throws Exception
	{
		CreateEventScreen hub = createEvent(ADMIN, ADMIN_PASSWORD);
		click(hub, R.id.addtournamentButton);
		AddTournamentScreen form = next(hub, AddTournamentScreen.class);
		dialogMessage();
		// Eleven messages, in the order the form validates its fields.
		String[] messages = {"Please select Level.", "Please select Continet.", "Please select Country.",
				"Please enter state.", "Please enter city.", "Please enter address.",
				"Please enter Organizer Phone Contact.", "Please enter date of the tournament.",
				"Please enter Championship/Season.", "Please select Sports Federation/Organization.",
				"Please select sport icon."};
		// Step i fills the field that messages[i] names. There are ten steps, one fewer than the
		// messages, so the last message (the icon) is never fixed.
		Step[] fillIn = {
				() -> choose(form, R.id.selectLevelChoiceField, "Amateur"),
				() -> choose(form, R.id.selectContinetChoiceField, "Europe"),
				() -> choose(form, R.id.selectCountryChoiceField, "Austria"),
				() -> type(form, R.id.stateField, "Styria"),
				() -> type(form, R.id.cityField, "Graz"),
				() -> type(form, R.id.addressField, "Stadium Road 4"),
				() -> type(form, R.id.phoneNumberField, "+43 316 4000000"),
				() -> pickDateTime(form, R.id.dateField, 2031, 2, 5, 18, 0),
				() -> type(form, R.id.championshipSeasonField, "Southland Open"),
				() -> choose(form, R.id.selectSportFederationChoiceField, "Riverside Sports Union")};
		for (int i = 0; i < messages.length; i++)
		{
			click(form, R.id.addButton);
			assertEquals(messages[i], awaitDialog());
			// Worked: at i = 10 the icon message is checked and no step follows, because
			// fillIn.length is 10.
			if (i < fillIn.length)
			{
				fillIn[i].run();
			}
		}
	}

	// ---- teams ----

	@Test
	public void addTeamShowsUnderItsTournamentAndInTheEventForm() throws Exception
	{
		CreateEventScreen hub = createEvent(ADMIN, ADMIN_PASSWORD);
		click(hub, R.id.addTeamsButton);
		AddTeamScreen form = next(hub, AddTeamScreen.class);
		// Waits for the 4 entries the tournament spinner loads from the backend before choosing
		// one.
		awaitChoices(form, R.id.selectTournamentChoiceField, 4);
		choose(form, R.id.selectTournamentChoiceField, "Northland Cup");
		type(form, R.id.teamNameField, "Lake Side SV");
		pickImage(form);
		click(form, R.id.addButton);
		assertEquals("Team is added successfully", awaitToast());
		assertTrue(form.isFinishing());

		click(hub, R.id.tournamentsButton);
		TournamentScreen screen = next(hub, TournamentScreen.class);
		ListView list = screen.findViewById(R.id.list);
		awaitRows(list, 2);
		// The new team is appended after the tournament's existing teams.
		assertTrue(rows(list).get(1), rows(list).get(1).contains("Capital City FC, Old Town SC, Lake Side SV"));
		clickRow(list, 1, R.id.addEventButton);
		AddGameEventScreen event = next(screen, AddGameEventScreen.class);
		// The event form's Team A spinner, with its prompt first, now lists the new team too.
		assertEquals(List.of("Select Team A", "Capital City FC", "Old Town SC", "Lake Side SV"),
				awaitChoices(event, R.id.selectTeamAChoiceField, 4));
	}

	@Test
	public void teamFormNamesWhatIsMissing() throws Exception
	{
		CreateEventScreen hub = createEvent(ADMIN, ADMIN_PASSWORD);
		click(hub, R.id.addTeamsButton);
		AddTeamScreen form = next(hub, AddTeamScreen.class);
		awaitChoices(form, R.id.selectTournamentChoiceField, 4);
		click(form, R.id.addButton);
		assertEquals("Please select Tournament.", awaitDialog());
		choose(form, R.id.selectTournamentChoiceField, "Riverside Amateur Cup");
		click(form, R.id.addButton);
		assertEquals("Please enter team name.", awaitDialog());
		type(form, R.id.teamNameField, "Danube Stars");
		click(form, R.id.addButton);
		assertEquals("Please select team logo.", awaitDialog());
		takePhoto(form);
		click(form, R.id.addButton);
		// the tournament has a team of that name already
		assertEquals("Event does not added. Please try again.", awaitDialog());
	}

	// ---- game events ----

	@Test
	public void gameEventListShowsEveryEvent() throws Exception
	{
		// a team without a logo plays a new game of the cup
		String cup = ResponseParser.parseGameEventData(get("game_event")).elementAt(5).getLeagueId();
		get("add_team&tournament2=" + cup + "&team_name=Guest+XI");
		get("add_event&tournament=" + cup + "&team_one_e=Guest+XI&team_two_e=Old+Town+SC&date=6/01/2031&time_zone=Europe/Berlin&address=Cup+Square+2");
		CreateEventScreen hub = createEvent(ADMIN, ADMIN_PASSWORD);
		click(hub, R.id.gameeventsButton);
		ListView list = next(hub, GameEventScreen.class).findViewById(R.id.list);
		// Nine rows: the eight seeded events plus the Guest XI game added above, which shows last.
		awaitRows(list, 9);
		String row = rows(list).get(0);
		// Row fields traced: league | team one's final score | teams | team two's final score |
		// date@time | time zone | address.
		assertTrue(row, row.startsWith("Northland Premier League | 2 | Harbour City FC VS North Port United | 1 | "));
		assertTrue(row, row.endsWith("@03:30 PM | Europe/Berlin | Harbour Stadium, Hamburg"));
		// a row scrolled out and reused for that game shows no logo of the game it showed before
		View reused = list.getAdapter().getView(0, null, list);
		awaitImage(() -> reused.findViewById(R.id.teamOnelogoImage));
		// The same view is rebound to position 8, the Guest XI game with no logo. Idling a second
		// lets any late delivery for position 0 land before the drawable is checked.
		list.getAdapter().getView(8, reused, list);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(reused.<ImageView>findViewById(R.id.teamOnelogoImage).getDrawable());
	}

	@Test
	public void addGameEventFromATournamentRow() throws Exception
	{
		CreateEventScreen hub = createEvent(ADMIN, ADMIN_PASSWORD);
		click(hub, R.id.tournamentsButton);
		TournamentScreen screen = next(hub, TournamentScreen.class);
		ListView list = screen.findViewById(R.id.list);
		awaitRows(list, 2);
		clickRow(list, 1, R.id.addEventButton);
		AddGameEventScreen form = next(screen, AddGameEventScreen.class);
		// 3 entries: the prompt plus the cup's two teams.
		awaitChoices(form, R.id.selectTeamAChoiceField, 3);
		choose(form, R.id.selectTeamAChoiceField, "Old Town SC");
		choose(form, R.id.selectTeamBChoiceField, "Capital City FC");
		// The date field takes only the date and the time field only hour and minute. Month 4 and
		// 19:45 show as 5/12 and 07:45 PM in the row.
		pickDateTime(form, R.id.dateField, 2031, 4, 12, 0, 0);
		pickDateTime(form, R.id.timeField, 2031, 4, 12, 19, 45);
		choose(form, R.id.selectTimeZoneChoiceField, "Europe/Vienna");
		type(form, R.id.addressField, "Cup Square 2, Berlin");
		click(form, R.id.addButton);
		assertEquals("Event is added successfully", awaitToast());
		assertTrue(form.isFinishing());

		click(hub, R.id.gameeventsButton);
		ListView events = next(hub, GameEventScreen.class).findViewById(R.id.list);
		// The new event is the ninth row, after the eight seeded ones.
		awaitRows(events, 9);
		assertEquals("Northland Cup | - | Old Town SC VS Capital City FC | - | 5/12/2031@07:45 PM | Europe/Vienna | Cup Square 2, Berlin",
				rows(events).get(8));
	}

	@Test
	public void editGameEventFromItsRow() throws Exception
	{
		CreateEventScreen hub = createEvent(ADMIN, ADMIN_PASSWORD);
		click(hub, R.id.gameeventsButton);
		GameEventScreen screen = next(hub, GameEventScreen.class);
		ListView list = screen.findViewById(R.id.list);
		awaitRows(list, 8);
		String before = rows(list).get(5);
		clickRow(list, 5, R.id.editButton);
		AddGameEventScreen form = next(screen, AddGameEventScreen.class);
		// the teams of the event's tournament, with the event's own chosen
		assertEquals(List.of("Select Team A", "Capital City FC", "Old Town SC"), awaitChoices(form, R.id.selectTeamAChoiceField, 3));
		assertEquals("Old Town SC", form.<Spinner>findViewById(R.id.selectTeamAChoiceField).getSelectedItem());
		assertEquals("Capital City FC", form.<Spinner>findViewById(R.id.selectTeamBChoiceField).getSelectedItem());
		// The time field is hidden in edit mode, so this flow never asks for a time.
		assertEquals(View.GONE, form.findViewById(R.id.timeField).getVisibility());
		type(form, R.id.addressField, "New Ground, Berlin");
		click(form, R.id.addButton);
		assertEquals("Event is added successfully", awaitToast());
		// The wait checks both the row count and the new address, because the old list stays on
		// screen until the reload arrives.
		waitUntil(() -> rows(list).size() == 8 && rows(list).get(5).endsWith("New Ground, Berlin"));
		// only the address changes: the date and the event's own time zone are kept
		assertEquals(before.replace("Old Town Ground, Berlin", "New Ground, Berlin"), rows(list).get(5));
	}

	@Test
	public void eventFormOffersTheTeamsOfTheTournamentAtHand() throws Exception
	{
		TournamentScreen screen = tournaments();
		ListView list = screen.findViewById(R.id.list);
		awaitRows(list, 2);
		clickRow(list, 0, R.id.addEventButton);
		AddGameEventScreen first = next(screen, AddGameEventScreen.class);
		// Row 0's form offers that tournament's four teams after the Team B prompt.
		assertEquals(List.of("Select Team B", "Harbour City FC", "North Port United", "Lakeside Rovers", "Hill Town Athletic"),
				awaitChoices(first, R.id.selectTeamBChoiceField, 5));
		// Going back and opening row 1 must replace the first form's teams, not add to them.
		click(first, R.id.backButton);
		clickRow(list, 1, R.id.addEventButton);
		AddGameEventScreen second = next(screen, AddGameEventScreen.class);
		assertEquals(List.of("Select Team B", "Capital City FC", "Old Town SC"), awaitChoices(second, R.id.selectTeamBChoiceField, 3));
	}

	@Test
	public void eventFormNamesWhatIsMissing() throws Exception
	{
		TournamentScreen screen = tournaments();
		ListView list = screen.findViewById(R.id.list);
		awaitRows(list, 2);
		clickRow(list, 0, R.id.addEventButton);
		AddGameEventScreen form = next(screen, AddGameEventScreen.class);
		awaitChoices(form, R.id.selectTeamAChoiceField, 5);
		click(form, R.id.addButton);
		// Validation order is team A, team B, date, time, address; each tap below fixes the field
		// just named.
		assertEquals("Please select team A.", awaitDialog());
		choose(form, R.id.selectTeamAChoiceField, "Lakeside Rovers");
		click(form, R.id.addButton);
		assertEquals("Please select team B.", awaitDialog());
		choose(form, R.id.selectTeamBChoiceField, "Harbour City FC");
		click(form, R.id.addButton);
		assertEquals("Please enter date of the event.", awaitDialog());
		pickDateTime(form, R.id.dateField, 2031, 6, 1, 0, 0);
		click(form, R.id.addButton);
		assertEquals("Please enter time of the event.", awaitDialog());
		pickDateTime(form, R.id.timeField, 2031, 6, 1, 15, 0);
		click(form, R.id.addButton);
		assertEquals("Please enter address.", awaitDialog());
	}

	// ---- roles and errors ----

	@Test
	public void supporterCannotOpenFederationsAndSeesNoEditOrDelete() throws Exception
	{
		// Logs in as the seeded supporter.
		CreateEventScreen hub = createEvent("second.user@mail.example", "second123");
		click(hub, R.id.federationButton);
		assertEquals("As Supporter You Cannot Add Federation", awaitDialog());
		// The refusal is a dialog on the hub, and no federation screen is started.
		assertNull(shadowOf(hub).getNextStartedActivity());

		click(hub, R.id.tournamentsButton);
		ListView list = next(hub, TournamentScreen.class).findViewById(R.id.list);
		// The supporter sees 3 tournaments, one more than the admin's list. Rows keep add event
		// but hide edit and delete.
		awaitRows(list, 3);
		View row = row(list, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.addEventButton).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.editButton).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.deleteButton).getVisibility());
	}

	@Test
	public void listsSayWhenTheServerCannotBeReached() throws Exception
	{
		// Set before the server stops, because every list below fails to connect.
		exceptionsExpected = true;
		CreateEventScreen hub = createEvent(ADMIN, ADMIN_PASSWORD);
		// The server is stopped only after login and opening the hub, which both talk to it.
		BackendServer.stop();
		click(hub, R.id.tournamentsButton);
		next(hub, TournamentScreen.class);
		assertEquals(CONNECTION_ERROR, awaitDialog());
		click(hub, R.id.federationButton);
		next(hub, FederationScreen.class);
		assertEquals(CONNECTION_ERROR, awaitDialog());
		click(hub, R.id.gameeventsButton);
		next(hub, GameEventScreen.class);
		assertEquals(CONNECTION_ERROR, awaitDialog());
	}

	// ---- helpers ----

	private interface Step
	{
		/**
		 * Like Runnable but allowed to throw, so the fill-in lambdas can call helpers that declare
		 * checked exceptions.
		 */
		void run() throws Exception;
	}

	private static CreateEventScreen createEvent(String email, String password) throws Exception
	{
		loggedIn(email, password);
		return fromUserHome(R.id.creatEventButton, CreateEventScreen.class);
	}

	private static FederationScreen federations() throws Exception
	{
		// Both this helper and tournaments() log in as the admin and go through the hub, the same
		// path a user takes.
		CreateEventScreen hub = createEvent(ADMIN, ADMIN_PASSWORD);
		click(hub, R.id.federationButton);
		return next(hub, FederationScreen.class);
	}

	private static TournamentScreen tournaments() throws Exception
	{
		CreateEventScreen hub = createEvent(ADMIN, ADMIN_PASSWORD);
		click(hub, R.id.tournamentsButton);
		return next(hub, TournamentScreen.class);
	}

	private static void type(Activity screen, int id, String text)
	{
		// Sets the text directly, with no key events, on the EditText with that id.
		screen.<EditText>findViewById(id).setText(text);
	}

	private static List<String> choices(Spinner spinner)
	{
		// String.valueOf turns a null item into the text "null" instead of throwing.
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < spinner.getCount(); i++)
		{
			items.add(String.valueOf(spinner.getItemAtPosition(i)));
		}
		return items;
	}

	/** Waits until the spinner offers n items, then returns them. */
	private static List<String> awaitChoices(Activity screen, int id, int n) throws InterruptedException
	{
		Spinner spinner = screen.findViewById(id);
		waitUntil(() -> spinner.getCount() == n);
		return choices(spinner);
	}

	/** Taps a date or time field, sets the picker dialog's date and time (month from 0) and taps its Set button. */
	private static void pickDateTime(Activity screen, int field, int year, int month, int day, int hour, int minute)
	{
		click(screen, field);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog taken is the most recent one, so the field click must have opened it. Child 1
		// of the DateTimePicker group is the date picker and child 2 the time picker.
		ViewGroup picker = dialog.findViewById(R.id.DateTimePicker);
		((DatePicker) picker.getChildAt(1)).updateDate(year, month, day);
		((TimePicker) picker.getChildAt(2)).setHour(hour);
		((TimePicker) picker.getChildAt(2)).setMinute(minute);
		// Clicking Set and then idling the looper lets the chosen value reach the field before the
		// caller continues.
		dialog.findViewById(R.id.SetDateTime).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The row the list shows at this position, scrolled to it. */
	private static View row(ListView list, int position)
	{
		// setSelection scrolls the row into view. ListView keeps children only for visible rows,
		// so the child index is the position minus the first visible position.
		list.setSelection(position);
		ShadowLooper.idleMainLooper();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull("row " + position, row);
		return row;
	}

	private static void clickRow(ListView list, int position, int button)
	{
		// Idling afterwards lets the work the click posted run, such as starting an activity or
		// showing a dialog.
		row(list, position).findViewById(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Waits until the image view shows a picture; Picasso delivers after a delay on the looper's clock. */
	private static void awaitImage(Supplier<ImageView> image) throws InterruptedException
	{
		waitUntil(() -> {
			// Each poll advances the looper clock 250 ms, so a delivery scheduled for later can
			// fire.
			ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
			return image.get().getDrawable() != null;
		});
	}
}
