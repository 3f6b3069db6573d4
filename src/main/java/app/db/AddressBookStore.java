/*
 * Caches the address book in one SQLite table scoped to UserSession.userId. Every read goes
 * through query, which appends the user filter, and every write stamps the user id. Entries are
 * StudentInfo rows keyed by id and by the organisation they were listed under, so saveOrgs
 * replaces one organisation's children at a time. The load methods read them back by parent id.
 * Reads and writes share the class lock through the synchronized query and save methods.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.model.ContactInfo;
import app.model.StudentInfo;
import app.model.UserSession;

/**
 * The address book of the current user: organisations ("#" before the name, type "1") and people
 * (type "2" staff, "3" student), each stored under the organisation it was listed in.
 */
public class AddressBookStore {
	private static final String TABLE = "AddressBook";

	public static void createAddressBookTable(SQLiteDatabase db) {
		// Dropping first means a call discards every stored entry of every user.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		db.execSQL("create table " + TABLE + "(abID varchar(12),abName varchar(100),abNumber varchar(20),"
				+ "abPhone varchar(20),abType varchar(2),abImageUrl varchar(200),abCategory varchar(2),"
				+ "abParentOrgID varchar(12),abModelID varchar(12),abModelName varchar(50),abOrgs varchar(200),"
				+ "abCurUserID varchar(12))");
	}

	/** Replaces the entries stored under parentOrgId with the given ones. */
	public static synchronized void saveOrgs(Context ctx, List entries, String parentOrgId) {
		DatabaseHelper helper = new DatabaseHelper(ctx);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Deleting inside the transaction means a failed insert rolls back to the old
			// children, for example when an entry is not a StudentInfo. The exception still
			// reaches the caller after the helper is closed.
			db.delete(TABLE, "abParentOrgID=? and abCurUserID=?", new String[] { parentOrgId, UserSession.userId });
			for (Object o : entries) {
				db.insert(TABLE, null, values((StudentInfo) o, parentOrgId));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			helper.close();
		}
	}

	/** Top-level organisations of the given model ("-1" matches nothing). */
	public static List loadRootOrgs(Context ctx, String modelId) {
		// The args fill the placeholders in order, and query adds the user id last. So
		// ("0","1",modelId) means parent 0, type 1, that model and this user.
		return query(ctx, "abParentOrgID=? and abType=? and abModelID=?", "0", "1", modelId);
	}

	/**
	 * The entries of one type stored under parentOrgId; a category other than "" or "0" must
	 * also match. Never null.
	 */
	public static List listContacts(Context ctx, String parentOrgId, String category, String type) {
		// A null category throws here; "" and "0" both mean any category.
		if (category.equals("") || category.equals("0")) {
			return query(ctx, "abParentOrgID=? and abType=?", parentOrgId, type);
		}
		return query(ctx, "abParentOrgID=? and abType=? and abCategory=?", parentOrgId, type, category);
	}

	/** The stored entry with this id, or null. */
	public static StudentInfo findStudent(String id, Context ctx) {
		List found = query(ctx, "abID=?", id);
		// When the id is stored under several organisations, only the first match is returned.
		return found.isEmpty() ? null : (StudentInfo) found.get(0);
	}

	/** Stores one contact: updates the entries with its id, or adds it outside any organisation ("-1"). */
	public static synchronized void saveContact(Context ctx, ContactInfo contact) {
		StudentInfo s = new StudentInfo();
		s.id = text(contact.userId);
		s.name = text(contact.name);
		s.phone = text(contact.phone);
		s.type = text(contact.type);
		s.imageUrl = text(contact.imageUrl);
		DatabaseHelper helper = new DatabaseHelper(ctx);
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues v = new ContentValues();
			v.put("abName", s.name);
			v.put("abPhone", s.phone);
			v.put("abType", s.type);
			v.put("abImageUrl", s.imageUrl);
			// The update changes only name, phone, type and image, in every row with this id, so
			// each entry keeps its organisation, number and category. When no row matches, the
			// contact is inserted under "-1" with those other fields unset.
			if (db.update(TABLE, v, "abID=? and abCurUserID=?", new String[] { s.id, UserSession.userId }) == 0) {
				db.insert(TABLE, null, values(s, "-1"));
			}
		} finally {
			helper.close();
		}
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	private static ContentValues values(StudentInfo s, String parentOrgId) {
		ContentValues v = new ContentValues();
		v.put("abID", s.id);
		v.put("abName", s.name);
		v.put("abNumber", s.number);
		v.put("abPhone", s.phone);
		v.put("abType", s.type);
		v.put("abImageUrl", s.imageUrl);
		v.put("abCategory", s.category);
		v.put("abParentOrgID", parentOrgId);
		v.put("abModelID", s.modelId);
		v.put("abModelName", s.modelName);
		v.put("abOrgs", s.orgs);
		v.put("abCurUserID", UserSession.userId);
		return v;
	}

	private static synchronized List query(Context ctx, String where, String... args) {
		List ret = new ArrayList();
		String[] all = new String[args.length + 1];
		System.arraycopy(args, 0, all, 0, args.length);
		// The user id is always the last argument, matching the " and abCurUserID=?" added to
		// every where clause. A caller's where must therefore hold exactly as many ? as args.
		all[args.length] = UserSession.userId;
		DatabaseHelper helper = new DatabaseHelper(ctx);
		try {
			Cursor c = helper.getReadableDatabase().query(TABLE, new String[] { "abID", "abName", "abNumber", "abPhone",
					"abType", "abImageUrl", "abCategory", "abParentOrgID", "abModelID", "abModelName", "abOrgs" },
					where + " and abCurUserID=?", all, null, null, null);
			while (c.moveToNext()) {
				StudentInfo s = new StudentInfo();
				// Every column passes through text, so a null stored value comes back as "" and no
				// field of a returned entry is null.
				s.id = text(c.getString(0));
				s.name = text(c.getString(1));
				s.number = text(c.getString(2));
				s.phone = text(c.getString(3));
				s.type = text(c.getString(4));
				s.imageUrl = text(c.getString(5));
				s.category = text(c.getString(6));
				s.orgId = text(c.getString(7));
				s.modelId = text(c.getString(8));
				s.modelName = text(c.getString(9));
				s.orgs = text(c.getString(10));
				ret.add(s);
			}
			c.close();
		} finally {
			helper.close();
		}
		return ret;
	}
}
