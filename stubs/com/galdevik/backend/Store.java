/*
 * Backend replacement: the in-memory data of the app's web backend (users, federations, tournaments,
 * teams, game events, predictions, friend requests, uploaded images) and the rules computed from it
 * (prediction points, predicted averages, open and live games, map coordinates). Filled from the seed
 * file by Seed, changed by the calls in Routes. Callers hold the lock of the Store while they use it.
 */
package com.galdevik.backend;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class Store {

	static final class User {
		String id, name, email, password, country = "", gender = "", role = "supporter", continent = "";
		String facebookId = "", profilePic = "", suspend = "1";
	}

	static final class Federation {
		String id, name, logo = "", ownerEmail = "";
	}

	static final class Tournament {
		String id, level = "", continent = "", country = "", state = "", address = "", city = "", contact = "";
		String league = "", ownerEmail = "", icon = "", date = "", federationId = "", latitude = "", longitude = "";
	}

	static final class Team {
		String id, name, logo = "", tournamentId;
	}

	static final class Event {
		String id, tournamentId, teamOne, teamTwo, date = "", time = "", timeZone = "", address = "";
		String status = "pending", ownerEmail = "", latitude = "", longitude = "";
		Integer finalOne, finalTwo;
	}

	static final class Prediction {
		String id, email, eventId, video = "";
		int scoreOne, scoreTwo;
	}

	static final class FriendRequest {
		String id, senderId, recipientId;
		boolean accepted;
	}

	static final class Place {
		String name, latitude, longitude;
	}

	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("M/dd/yyyy");

	final List<User> users = new ArrayList<>();
	final List<Federation> federations = new ArrayList<>();
	final List<Tournament> tournaments = new ArrayList<>();
	final List<Team> teams = new ArrayList<>();
	final List<Event> events = new ArrayList<>();
	final List<Prediction> predictions = new ArrayList<>();
	final List<FriendRequest> friendRequests = new ArrayList<>();
	final List<Place> places = new ArrayList<>();
	/** Image bytes by path without the leading slash, e.g. "tourimages/1442345678901.png". */
	final Map<String, byte[]> images = new HashMap<>();
	/** The level whose tournaments find_tournament&amt lists (the app's level list entry 1). */
	String amtLevel = "";
	private int lastId;
	private final Random random = new Random();

	String newId() {
		return String.valueOf(++lastId);
	}

	String newPassword() {
		String letters = "abcdefghjkmnpqrstuvwxyz23456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++) sb.append(letters.charAt(random.nextInt(letters.length())));
		return sb.toString();
	}

	/** Sets the final score of a game (no app call writes final scores). Returns false for an unknown game. */
	public synchronized boolean setFinalScore(String eventId, int scoreOne, int scoreTwo) {
		Event e = event(eventId);
		if (e == null) return false;
		e.finalOne = scoreOne;
		e.finalTwo = scoreTwo;
		e.status = "finished";
		return true;
	}

	// ---- look-ups ----

	User userById(String id) {
		for (User u : users) if (u.id.equals(id)) return u;
		return null;
	}

	User userByEmail(String email) {
		for (User u : users) if (u.email.equalsIgnoreCase(email.trim())) return u;
		return null;
	}

	User userByFacebookId(String facebookId) {
		if (facebookId.isEmpty()) return null;
		for (User u : users) if (u.facebookId.equals(facebookId)) return u;
		return null;
	}

	Federation federation(String id) {
		for (Federation f : federations) if (f.id.equals(id)) return f;
		return null;
	}

	Federation federationByName(String name) {
		for (Federation f : federations) if (f.name.equalsIgnoreCase(name.trim())) return f;
		return null;
	}

	Tournament tournament(String id) {
		for (Tournament t : tournaments) if (t.id.equals(id)) return t;
		return null;
	}

	Team team(String id) {
		for (Team t : teams) if (t.id.equals(id)) return t;
		return null;
	}

	Team teamByName(String tournamentId, String name) {
		for (Team t : teams) if (t.tournamentId.equals(tournamentId) && t.name.equalsIgnoreCase(name)) return t;
		return null;
	}

	List<Team> teamsOf(String tournamentId) {
		List<Team> list = new ArrayList<>();
		for (Team t : teams) if (t.tournamentId.equals(tournamentId)) list.add(t);
		return list;
	}

	String teamLogo(String tournamentId, String name) {
		Team t = teamByName(tournamentId, name);
		return t == null ? "" : t.logo;
	}

	Event event(String id) {
		for (Event e : events) if (e.id.equals(id)) return e;
		return null;
	}

	List<Event> eventsOf(String tournamentId) {
		List<Event> list = new ArrayList<>();
		for (Event e : events) if (e.tournamentId.equals(tournamentId)) list.add(e);
		return list;
	}

	List<Prediction> predictionsOf(String eventId) {
		List<Prediction> list = new ArrayList<>();
		for (Prediction p : predictions) if (p.eventId.equals(eventId)) list.add(p);
		return list;
	}

	FriendRequest friendRequest(String id) {
		for (FriendRequest r : friendRequests) if (r.id.equals(id)) return r;
		return null;
	}

	/** The request or friendship from sender to recipient (one direction only). */
	FriendRequest friendRequest(String senderId, String recipientId) {
		for (FriendRequest r : friendRequests) {
			if (r.senderId.equals(senderId) && r.recipientId.equals(recipientId)) return r;
		}
		return null;
	}

	boolean areFriends(String userA, String userB) {
		FriendRequest one = friendRequest(userA, userB), two = friendRequest(userB, userA);
		return (one != null && one.accepted) || (two != null && two.accepted);
	}

	// ---- deletes ----

	void deleteTournament(Tournament t) {
		tournaments.remove(t);
		teams.removeIf(team -> team.tournamentId.equals(t.id));
		for (Event e : eventsOf(t.id)) {
			predictions.removeIf(p -> p.eventId.equals(e.id));
			events.remove(e);
		}
	}

	void deleteUser(User u) {
		users.remove(u);
		friendRequests.removeIf(r -> r.senderId.equals(u.id) || r.recipientId.equals(u.id));
	}

	// ---- computed values ----

	/** 3 points for the exact final score, 1 for the right outcome (win, draw, loss), 0 otherwise or before the end. */
	int points(Prediction p) {
		Event e = event(p.eventId);
		if (e == null || e.finalOne == null || e.finalTwo == null) return 0;
		if (p.scoreOne == e.finalOne && p.scoreTwo == e.finalTwo) return 3;
		return Integer.signum(p.scoreOne - p.scoreTwo) == Integer.signum(e.finalOne - e.finalTwo) ? 1 : 0;
	}

	/** A user's prediction score: the sum of the points of all their predictions. */
	int score(String email) {
		int sum = 0;
		for (Prediction p : predictions) if (p.email.equalsIgnoreCase(email)) sum += points(p);
		return sum;
	}

	/** The average predicted score of one side of a game, rounded; 0 when nobody predicted it. */
	int predictedScore(Event e, boolean sideOne) {
		List<Prediction> list = predictionsOf(e.id);
		if (list.isEmpty()) return 0;
		int sum = 0;
		for (Prediction p : list) sum += sideOne ? p.scoreOne : p.scoreTwo;
		return Math.round((float) sum / list.size());
	}

	/** The game's day, from the M/dd/yyyy the app sends (or M-dd-yyyy); null if it cannot be read. */
	static LocalDate day(Event e) {
		try {
			return LocalDate.parse(e.date.trim().replace('-', '/'), DateTimeFormatter.ofPattern("M/d/yyyy"));
		} catch (Exception ex) {
			return null;
		}
	}

	/** Today in a time zone (a zone id such as the app sends), or in the server's zone when it is not one. */
	static LocalDate today(String timeZone) {
		try {
			return LocalDate.now(ZoneId.of(timeZone));
		} catch (Exception ex) {
			return LocalDate.now();
		}
	}

	/** Open for prediction: no final score yet and not dated before today. */
	static boolean isOpen(Event e) {
		LocalDate d = day(e);
		return e.finalOne == null && (d == null || !d.isBefore(today(e.timeZone)));
	}

	/** Live: dated today. */
	static boolean isLive(Event e) {
		LocalDate d = day(e);
		return d != null && d.equals(today(e.timeZone));
	}

	/** Map position of a game: its own, else a known place named in its address, else its tournament's. */
	String[] position(Event e) {
		if (!e.latitude.isEmpty()) return new String[] {e.latitude, e.longitude};
		Place p = placeIn(e.address);
		if (p != null) return new String[] {p.latitude, p.longitude};
		Tournament t = tournament(e.tournamentId);
		if (t == null) return new String[] {"", ""};
		if (!t.latitude.isEmpty()) return new String[] {t.latitude, t.longitude};
		p = placeIn(t.city + " " + t.address + " " + t.state);
		if (p != null) return new String[] {p.latitude, p.longitude};
		return new String[] {"", ""};
	}

	private Place placeIn(String text) {
		String lower = text.toLowerCase();
		for (Place p : places) if (lower.contains(p.name.toLowerCase())) return p;
		return null;
	}
}
