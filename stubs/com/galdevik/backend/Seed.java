/*
 * Backend replacement: reads the seed file, the data no app call writes (the first accounts, final
 * scores, map coordinates) and sample content for a fresh start. One record a line:
 *   kind|name=value|name=value...
 * Blank lines and lines starting with # are skipped. Records refer to earlier ones by e-mail
 * (users), federation name, tournament league, team name and event key. A date "today", "today+N" or
 * "today-N" is that many days from the day of loading. Logos named in the seed are served as generated
 * placeholder images.
 */
package com.galdevik.backend;

import com.galdevik.backend.Store.Event;
import com.galdevik.backend.Store.Federation;
import com.galdevik.backend.Store.FriendRequest;
import com.galdevik.backend.Store.Place;
import com.galdevik.backend.Store.Prediction;
import com.galdevik.backend.Store.Team;
import com.galdevik.backend.Store.Tournament;
import com.galdevik.backend.Store.User;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

final class Seed {

	private Seed() {
	}

	static Store load(String path) throws IOException {
		Store s = new Store();
		Map<String, Event> eventsByKey = new HashMap<>();
		int lineNumber = 0;
		for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
			lineNumber++;
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] parts = line.split("\\|");
			Map<String, String> f = new HashMap<>();
			for (int i = 1; i < parts.length; i++) {
				int eq = parts[i].indexOf('=');
				if (eq > 0) f.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
			}
			try {
				add(s, parts[0].trim(), f, eventsByKey);
			} catch (RuntimeException e) {
				throw new IOException(path + " line " + lineNumber + ": " + e.getMessage(), e);
			}
		}
		return s;
	}

	private static void add(Store s, String kind, Map<String, String> f, Map<String, Event> eventsByKey) {
		switch (kind) {
			case "setting":
				s.amtLevel = get(f, "amt_level");
				break;
			case "place": {
				Place p = new Place();
				p.name = need(f, "name");
				p.latitude = need(f, "lat");
				p.longitude = need(f, "lng");
				s.places.add(p);
				break;
			}
			case "user": {
				User u = new User();
				u.id = s.newId();
				u.name = need(f, "name");
				u.email = need(f, "email");
				u.password = need(f, "password");
				u.role = Routes.role(need(f, "role"));
				u.country = get(f, "country");
				u.gender = get(f, "gender");
				u.continent = get(f, "continent");
				u.facebookId = get(f, "facebook_id");
				u.profilePic = logo(s, "userimage", get(f, "picture"));
				u.suspend = get(f, "active").equals("0") ? "0" : "1";
				s.users.add(u);
				break;
			}
			case "federation": {
				Federation fed = new Federation();
				fed.id = s.newId();
				fed.name = need(f, "name");
				fed.logo = logo(s, "tourimages", get(f, "logo"));
				fed.ownerEmail = user(s, need(f, "owner")).email;
				s.federations.add(fed);
				break;
			}
			case "tournament": {
				Tournament t = new Tournament();
				t.id = s.newId();
				t.league = need(f, "league");
				t.federationId = f.containsKey("federation") ? federation(s, f.get("federation")).id : "";
				t.level = get(f, "level");
				t.continent = get(f, "continent");
				t.country = get(f, "country");
				t.state = get(f, "state");
				t.city = get(f, "city");
				t.address = get(f, "address");
				t.contact = get(f, "phone");
				t.date = date(get(f, "date"), "");
				t.icon = logo(s, "tourimages", get(f, "icon"));
				t.ownerEmail = user(s, need(f, "owner")).email;
				t.latitude = get(f, "lat");
				t.longitude = get(f, "lng");
				s.tournaments.add(t);
				break;
			}
			case "team": {
				Team t = new Team();
				t.id = s.newId();
				t.name = need(f, "name");
				t.tournamentId = tournament(s, need(f, "tournament")).id;
				t.logo = logo(s, "tourimages", get(f, "logo"));
				s.teams.add(t);
				break;
			}
			case "event": {
				Event e = new Event();
				e.id = s.newId();
				e.tournamentId = tournament(s, need(f, "tournament")).id;
				e.teamOne = need(f, "team_one");
				e.teamTwo = need(f, "team_two");
				e.timeZone = get(f, "time_zone");
				e.date = date(need(f, "date"), e.timeZone);
				e.time = get(f, "time");
				e.address = get(f, "address");
				e.ownerEmail = user(s, need(f, "owner")).email;
				e.latitude = get(f, "lat");
				e.longitude = get(f, "lng");
				if (f.containsKey("final")) {
					String[] score = f.get("final").split(":");
					e.finalOne = Integer.parseInt(score[0]);
					e.finalTwo = Integer.parseInt(score[1]);
					e.status = "finished";
				}
				s.events.add(e);
				eventsByKey.put(need(f, "key"), e);
				break;
			}
			case "prediction": {
				Prediction p = new Prediction();
				p.id = s.newId();
				p.email = user(s, need(f, "user")).email;
				Event e = eventsByKey.get(need(f, "event"));
				if (e == null) throw new IllegalArgumentException("unknown event " + f.get("event"));
				p.eventId = e.id;
				String[] score = need(f, "score").split(":");
				p.scoreOne = Integer.parseInt(score[0]);
				p.scoreTwo = Integer.parseInt(score[1]);
				p.video = get(f, "video");
				s.predictions.add(p);
				break;
			}
			case "friend": {
				FriendRequest r = new FriendRequest();
				r.id = s.newId();
				r.senderId = user(s, need(f, "from")).id;
				r.recipientId = user(s, need(f, "to")).id;
				r.accepted = get(f, "state").equals("accepted");
				s.friendRequests.add(r);
				break;
			}
			default:
				throw new IllegalArgumentException("unknown record " + kind);
		}
	}

	private static String get(Map<String, String> f, String name) {
		String value = f.get(name);
		return value == null ? "" : value;
	}

	private static String need(Map<String, String> f, String name) {
		String value = get(f, name);
		if (value.isEmpty()) throw new IllegalArgumentException("missing " + name);
		return value;
	}

	private static User user(Store s, String email) {
		User u = s.userByEmail(email);
		if (u == null) throw new IllegalArgumentException("unknown user " + email);
		return u;
	}

	private static Federation federation(Store s, String name) {
		Federation fed = s.federationByName(name);
		if (fed == null) throw new IllegalArgumentException("unknown federation " + name);
		return fed;
	}

	private static Tournament tournament(Store s, String league) {
		for (Tournament t : s.tournaments) if (t.league.equalsIgnoreCase(league)) return t;
		throw new IllegalArgumentException("unknown tournament " + league);
	}

	/** A logo file named in the seed: served as a placeholder image. */
	private static String logo(Store s, String folder, String name) {
		if (!name.isEmpty()) s.images.put(folder + "/" + name, BackendServer.placeholder(name));
		return name;
	}

	/** "today", "today+N", "today-N" (in the time zone) as M/dd/yyyy, the format the app sends; other text as it is. */
	private static String date(String text, String timeZone) {
		if (!text.startsWith("today")) return text;
		String offset = text.substring(5);
		return Store.today(timeZone).plusDays(offset.isEmpty() ? 0 : Integer.parseInt(offset.replace("+", ""))).format(Store.DATE);
	}
}
