// Stand-in for the Oblix (CoreID) identity and access servers behind the com.oblix.access SDK and
// the com.oblix.www.v10g.wsdl.* web-service clients: one in-memory store of users (attributes and
// password), groups (uniquemember) and sessions, shared by every stand-in class in this JVM.
// No network. Seeded once from an LDIF-like file, see load().
package com.oblix.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.UUID;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ObStore {

	/** System property naming the seed file (a path, else a class path resource). */
	public static final String SEED_PROPERTY = "oblix.standin.seed";

	/** Seed read from the class path when the system property is not set. */
	public static final String DEFAULT_SEED = "OblixStandIn.ldif";

	/** Session states, as the access SDK numbers them. */
	public static final int LOGGEDIN = 1;
	public static final int LOGGEDOUT = 2;
	public static final int ERR_NO_USER = 101;
	public static final int ERR_WRONG_PASSWORD = 103;
	public static final int ERR_NOT_LOGGED_IN = 107;

	private static Logger logger = Logger.getLogger(ObStore.class.getName());

	private static ObStore instance = null;

	/** Normalized DN to Entry, users and groups alike. */
	private Hashtable entries = new Hashtable();

	/** Token to Session. */
	private Hashtable sessions = new Hashtable();

	private static class Entry {
		String dn;
		/** Lower-case attribute name to Vector of String values. */
		Hashtable attrs = new Hashtable();
		boolean group;
	}

	private static class Session {
		String dn;
		int status;
	}

	public static synchronized ObStore getInstance() {
		if (instance == null) {
			instance = new ObStore();
			instance.load();
		}
		return instance;
	}

	/**
	 * Reads the seed: entries separated by blank lines, each a "dn: ..." line followed by
	 * "name: value" lines (a name may repeat for more values). An entry with an objectclass
	 * naming a group, or with uniquemember values, is a group; the others are users, whose
	 * password is the userpassword value. Lines starting with # are comments.
	 */
	private void load() {
		String seed = System.getProperty(SEED_PROPERTY, DEFAULT_SEED);
		InputStream in = null;
		try {
			File file = new File(seed);
			if (file.isFile()) {
				in = new FileInputStream(file);
			} else {
				in = ObStore.class.getClassLoader().getResourceAsStream(seed);
			}
			if (in == null) {
				logger.warn("No seed [" + seed + "]: the store starts empty.");
				return;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			Entry entry = null;
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0) {
					entry = store(entry);
					continue;
				}
				if (line.startsWith("#") || line.indexOf(':') < 0) {
					continue;
				}
				String name = line.substring(0, line.indexOf(':')).trim().toLowerCase();
				String value = line.substring(line.indexOf(':') + 1).trim();
				if (name.equals("dn")) {
					store(entry);
					entry = new Entry();
					entry.dn = value;
				} else if (entry != null) {
					values(entry, name, true).add(value);
					if (name.equals("uniquemember")
							|| (name.equals("objectclass") && value.toLowerCase().indexOf("group") >= 0)) {
						entry.group = true;
					}
				}
			}
			store(entry);
			logger.debug("Seed [" + seed + "] loaded: " + entries.size() + " entries.");
		} catch (IOException e) {
			logger.error("Unable to read seed [" + seed + "]", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					logger.debug(e);
				}
			}
		}
	}

	private Entry store(Entry entry) {
		if (entry != null) {
			entries.put(normalize(entry.dn), entry);
		}
		return null;
	}

	/** Lower case, no blanks around "," and "=": "cn=A B, ou=x" and "CN=a b,OU=X" are one DN. */
	public static String normalize(String dn) {
		if (dn == null) {
			return null;
		}
		return dn.trim().toLowerCase().replaceAll("\\s*,\\s*", ",").replaceAll("\\s*=\\s*", "=");
	}

	private static Vector values(Entry entry, String name, boolean create) {
		Vector v = (Vector) entry.attrs.get(name.toLowerCase());
		if (v == null && create) {
			v = new Vector();
			entry.attrs.put(name.toLowerCase(), v);
		}
		return v;
	}

	private Entry user(String dn) {
		Entry e = (Entry) entries.get(normalize(dn == null ? "" : dn));
		return (e == null || e.group) ? null : e;
	}

	private Entry group(String dn) {
		Entry e = (Entry) entries.get(normalize(dn == null ? "" : dn));
		return (e == null || !e.group) ? null : e;
	}

	private Entry userByUid(String uid) {
		for (Enumeration en = entries.elements(); en.hasMoreElements();) {
			Entry e = (Entry) en.nextElement();
			Vector v = values(e, "uid", false);
			if (!e.group && v != null && uid != null && v.contains(uid)) {
				return e;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- users

	/** The stored DN of a user, or null. */
	public synchronized String getUserDn(String dn) {
		Entry e = user(dn);
		return e == null ? null : e.dn;
	}

	/** A copy of a user's attributes (name to String[]), or null if there is no such user. */
	public synchronized Hashtable getAttributes(String dn) {
		Entry e = user(dn);
		if (e == null) {
			return null;
		}
		Hashtable copy = new Hashtable();
		for (Enumeration en = e.attrs.keys(); en.hasMoreElements();) {
			String name = (String) en.nextElement();
			Vector v = (Vector) e.attrs.get(name);
			if (v.size() > 0) {
				copy.put(name, (String[]) v.toArray(new String[0]));
			}
		}
		return copy;
	}

	/** 0 when the uid (or DN) and password match a user, else ERR_NO_USER or ERR_WRONG_PASSWORD. */
	public synchronized int checkPassword(String login, String password) {
		Entry e = userByUid(login);
		if (e == null) {
			e = user(login);
		}
		if (e == null) {
			return ERR_NO_USER;
		}
		Vector v = values(e, "userpassword", false);
		return (v != null && password != null && v.contains(password)) ? 0 : ERR_WRONG_PASSWORD;
	}

	/** The DN of the user with this uid (or DN), or null. */
	public synchronized String findDn(String login) {
		Entry e = userByUid(login);
		if (e == null) {
			e = user(login);
		}
		return e == null ? null : e.dn;
	}

	/**
	 * DNs of the users matching every condition. Operations: OEM equals, OSM contains, OBW
	 * begins with, OEW ends with, OGE / OLE compare; all case-insensitive; any other (OSL
	 * sounds-like) is taken as equals.
	 */
	public synchronized Vector search(String[] attrs, String[] ops, String[] values) {
		Vector found = new Vector();
		for (Enumeration en = entries.elements(); en.hasMoreElements();) {
			Entry e = (Entry) en.nextElement();
			boolean all = !e.group && attrs.length > 0;
			for (int i = 0; all && i < attrs.length; i++) {
				all = matches(values(e, attrs[i], false), ops[i], values[i]);
			}
			if (all) {
				found.add(e.dn);
			}
		}
		return found;
	}

	private static boolean matches(Vector stored, String op, String wanted) {
		if (stored == null || wanted == null) {
			return false;
		}
		String w = wanted.toLowerCase();
		for (int i = 0; i < stored.size(); i++) {
			String s = ((String) stored.get(i)).toLowerCase();
			boolean hit;
			if ("OSM".equals(op)) {
				hit = s.indexOf(w) >= 0;
			} else if ("OBW".equals(op)) {
				hit = s.startsWith(w);
			} else if ("OEW".equals(op)) {
				hit = s.endsWith(w);
			} else if ("OGE".equals(op)) {
				hit = s.compareTo(w) >= 0;
			} else if ("OLE".equals(op)) {
				hit = s.compareTo(w) <= 0;
			} else {
				hit = s.equals(w);
			}
			if (hit) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Changes one attribute of an entry. ADD adds the new values, DELETE removes them (all values
	 * when none are given), REPLACE_ALL puts the new values in place of the old ones; null or
	 * blank values are dropped, and an attribute left with no value is removed. Returns null, or
	 * an error text.
	 */
	public synchronized String modify(String dn, String attr, String op, String[] newValues) {
		Entry e = (Entry) entries.get(normalize(dn == null ? "" : dn));
		if (e == null) {
			return "No entry found for " + dn;
		}
		if (attr == null || attr.trim().length() == 0) {
			return "Attribute name missing";
		}
		Vector v = values(e, attr, true);
		if ("REPLACE_ALL".equalsIgnoreCase(op) || "REPLACE".equalsIgnoreCase(op)) {
			v.clear();
			addAll(v, newValues);
		} else if ("ADD".equalsIgnoreCase(op)) {
			addAll(v, newValues);
		} else if ("DELETE".equalsIgnoreCase(op)) {
			if (newValues == null || newValues.length == 0) {
				v.clear();
			}
			for (int i = 0; newValues != null && i < newValues.length; i++) {
				for (int j = v.size() - 1; j >= 0; j--) {
					if (normalize((String) v.get(j)).equals(normalize(newValues[i]))) {
						v.remove(j);
					}
				}
			}
		} else {
			return "Invalid attribute operation " + op;
		}
		if (v.isEmpty()) {
			e.attrs.remove(attr.toLowerCase());
		}
		return null;
	}

	private static void addAll(Vector v, String[] values) {
		for (int i = 0; values != null && i < values.length; i++) {
			if (values[i] != null && values[i].trim().length() > 0 && !v.contains(values[i])) {
				v.add(values[i]);
			}
		}
	}

	/**
	 * Adds a user under dn with the given attributes (name to String[]) and password. Returns
	 * null, or an error text.
	 */
	public synchronized String register(String dn, Hashtable attrs, String password) {
		if (entries.containsKey(normalize(dn))) {
			return "User already exists: " + dn;
		}
		Entry e = new Entry();
		e.dn = dn;
		for (Enumeration en = attrs.keys(); en.hasMoreElements();) {
			String name = (String) en.nextElement();
			addAll(values(e, name, true), (String[]) attrs.get(name));
		}
		if (password != null) {
			values(e, "userpassword", true).add(password);
		}
		entries.put(normalize(dn), e);
		return null;
	}

	// ---------------------------------------------------------------- groups

	/** The stored DN of a group, or null. */
	public synchronized String getGroupDn(String dn) {
		Entry e = group(dn);
		return e == null ? null : e.dn;
	}

	/** DNs of the groups holding memberDn as a uniquemember. */
	public synchronized Vector groupsOf(String memberDn) {
		Vector found = new Vector();
		String m = normalize(memberDn);
		for (Enumeration en = entries.elements(); en.hasMoreElements();) {
			Entry e = (Entry) en.nextElement();
			if (e.group && isMember(e, m)) {
				found.add(e.dn);
			}
		}
		return found;
	}

	private static boolean isMember(Entry group, String normalizedMember) {
		Vector v = values(group, "uniquemember", false);
		for (int i = 0; v != null && i < v.size(); i++) {
			if (normalize((String) v.get(i)).equals(normalizedMember)) {
				return true;
			}
		}
		return false;
	}

	/** DNs of the users that are direct members of the group. */
	public synchronized Vector staticMembers(String groupDn) {
		Vector found = new Vector();
		Entry g = group(groupDn);
		Vector v = g == null ? null : values(g, "uniquemember", false);
		for (int i = 0; v != null && i < v.size(); i++) {
			Entry u = user((String) v.get(i));
			if (u != null) {
				found.add(u.dn);
			}
		}
		return found;
	}

	/** DNs of the users that are members through groups held in the group, at any depth. */
	public synchronized Vector nestedMembers(String groupDn) {
		Vector found = new Vector();
		Vector seen = new Vector();
		collectNested(group(groupDn), found, seen);
		return found;
	}

	private void collectNested(Entry g, Vector found, Vector seen) {
		Vector v = g == null ? null : values(g, "uniquemember", false);
		for (int i = 0; v != null && i < v.size(); i++) {
			Entry inner = group((String) v.get(i));
			if (inner != null && !seen.contains(inner.dn)) {
				seen.add(inner.dn);
				Vector direct = staticMembers(inner.dn);
				for (int j = 0; j < direct.size(); j++) {
					if (!found.contains(direct.get(j))) {
						found.add(direct.get(j));
					}
				}
				collectNested(inner, found, seen);
			}
		}
	}

	/** Adds a user to a group. Returns null, or an error text. */
	public synchronized String subscribe(String groupDn, String userDn) {
		Entry g = group(groupDn);
		if (g == null) {
			return "There is no profile configured for the group " + groupDn;
		}
		if (user(userDn) == null) {
			return "No user found for " + userDn;
		}
		if (isMember(g, normalize(userDn))) {
			return "Already static member of the group " + g.dn;
		}
		values(g, "uniquemember", true).add(user(userDn).dn);
		return null;
	}

	/** Removes a user from a group. Returns null, or an error text. */
	public synchronized String unsubscribe(String groupDn, String userDn) {
		Entry g = group(groupDn);
		if (g == null) {
			return "There is no profile configured for the group " + groupDn;
		}
		if (!isMember(g, normalize(userDn))) {
			return "Not a static member of the group " + g.dn;
		}
		return modify(g.dn, "uniquemember", "DELETE", new String[] { userDn });
	}

	// ---------------------------------------------------------------- sessions

	/** Opens a session for a checked user and returns its token. */
	public synchronized String openSession(String dn) {
		Session s = new Session();
		s.dn = dn;
		s.status = LOGGEDIN;
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, s);
		return token;
	}

	/** LOGGEDIN, LOGGEDOUT, or ERR_NOT_LOGGED_IN for a token the store never issued. */
	public synchronized int getSessionStatus(String token) {
		Session s = token == null ? null : (Session) sessions.get(token);
		return s == null ? ERR_NOT_LOGGED_IN : s.status;
	}

	/** The DN of the session's user, or null for an unknown token. */
	public synchronized String getSessionUser(String token) {
		Session s = token == null ? null : (Session) sessions.get(token);
		return s == null ? null : s.dn;
	}

	public synchronized void closeSession(String token) {
		Session s = token == null ? null : (Session) sessions.get(token);
		if (s != null) {
			s.status = LOGGEDOUT;
		}
	}
}
