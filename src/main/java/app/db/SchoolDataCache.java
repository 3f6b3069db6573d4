/*
 * Caches school reference data locally: semesters, feature modules, notice types, problem types
 * and menu authorities. Each kind has a write method that takes a DatabaseHelper, plus a save or
 * load method that takes a Context, builds the helper and delegates. Row mapping is done here,
 * while the SQL lives in SemesterModelDao, AuthorityTable, ProblemTable and MessageNoticeStore.
 * Exceptions from the queries and writes are caught, so a failed read gives null, zero or a
 * partial list, and a failed write leaves no sign.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;

import app.model.AddressInfo;
import app.model.ClassItem;
import app.model.ContactInfo;
import app.model.SchoolInfo;
import app.model.StatusInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Methods that take a Context create and close their own helper. readAuthorities, writeSemesters,
 * writeNoticeTypes and writeModelItems close the helper they are given, so it must not be
 * reused. writeProblemTypes, writeAuthorities and loadCurrentSemester leave it open.
 */
public class SchoolDataCache {

	public static void saveModelItems(Context context, List<AddressInfo> list) {
		writeModelItems(new DatabaseHelper(context), list);
	}

	/**
	 * Returns 1 when at least one authority row matches the group and module, otherwise 0. A query
	 * failure also yields 0.
	 */
	public static int queryExists(Context context, String groupId, String modelId) {
		int isExists = 0;
		DatabaseHelper helper = new DatabaseHelper(context);
		try {
			Cursor cu = AuthorityTable.queryByModelAndGroup(helper, groupId, modelId);
			if (cu.moveToFirst()) {
				isExists = 1;
			} else {
				isExists = 0;
			}
			cu.close();
		} catch (Exception ex) {
		} finally {
			helper.close();
		}
		return isExists;
	}

	/**
	 * Returns null when no module has that enum name for the current user, or when the query
	 * fails.
	 */
	public static AddressInfo loadModelItem(Context context, String enumName) {
		AddressInfo model = null;
		DatabaseHelper helper = new DatabaseHelper(context);
		try {
			// Columns are read in the layout insertModels writes: mID at 0, mEnumName at 1 and
			// mName at 2. So the enum name goes to postalCode and the display name to city.
			Cursor cu = SemesterModelDao.queryModelByEnum(helper, enumName);
			if (cu.moveToFirst()) {
				cu.moveToFirst();
				model = new AddressInfo();
				//返回数据库中的第一个值
				model.addressLine = cu.getString(0);
				model.city = cu.getString(2);
				//返回数据库中的第二个值
				model.postalCode = cu.getString(1);
			} else {
				model = null;
			}
			cu.close();
		} catch (Exception ex) {
		} finally {
			helper.close();
		}
		return model;
	}

	/**
	 * 读取本地缓存数据
	 * 
	 * @param context
	 * @return
	 */
	public static List<StatusInfo> loadProblemTypes(Context context) {
		List<StatusInfo> list = new ArrayList<StatusInfo>();
		DatabaseHelper helper = new DatabaseHelper(context);
		try {
			Cursor cu = ProblemTable.queryProblemTypes(helper);
			if (cu.moveToFirst()) {
				cu.moveToFirst();
				while (!cu.isAfterLast()) {
					StatusInfo item = new StatusInfo();
					// The code column is parsed as an int. A non-numeric value stops the walk, and
					// the items read so far are returned.
					item.code = Integer.parseInt(cu.getString(0));
					item.message = cu.getString(1);
					list.add(item);
					cu.moveToNext();
				}
			}
			cu.close();
		} catch (Exception ex) {
		} finally {
			helper.close();
		}
		return list;
	}

	/**
	 * Returns null if no semester row is flagged current for the user.
	 */
	public static SchoolInfo loadCurrentSemester(Context context) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SchoolInfo model;
		model = loadCurrentSemester(helper);
		helper.close();
		return model;
	}

	public static SchoolInfo loadCurrentSemester(DatabaseHelper helper) {
		SchoolInfo model = null;
		try {
			Cursor cu = SemesterModelDao.querySemesterInfo(helper);
			if (cu.moveToFirst()) {
				cu.moveToFirst();
				model = new SchoolInfo();
				// Columns follow the semester table: sName, sBeginDate and sEndDate fill
				// schoolName, collegeName and className, the reverse of the mapping in
				// insertSemesters.
				model.schoolName = cu.getString(0);
				model.collegeName = cu.getString(1);
				model.className = cu.getString(2);
			} else {
				model = null;
			}
			cu.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return model;
	}

	public static List<ClassItem> readAuthorities(DatabaseHelper helper) {
		List<ClassItem> list = new ArrayList<ClassItem>();
		try {
			// Every row from queryByUser becomes a ClassItem, and an empty cursor gives an empty
			// list.
			Cursor cu = AuthorityTable.queryByUser(helper);
			if (cu.moveToFirst()) {
				cu.moveToFirst();
				cu.moveToFirst();
				while (!cu.isAfterLast()) {
					ClassItem model = new ClassItem();
					model.groupId = cu.getString(0);
					model.modelId = cu.getString(1);
					list.add(model);
					cu.moveToNext();
				}
			}
			cu.close();
		} catch (Exception ex) {
		} finally {
			helper.close();
		}
		return list;
	}

	/**
	 * 写入学期数据
	 * 
	 * @param helper
	 * @param list
	 */
	public static void writeSemesters(DatabaseHelper helper, List<SchoolInfo> list) {
		try {
			if (list != null) {
				// A null list skips the write entirely, so the old semesters stay cached.
				SemesterModelDao.insertSemesters(helper, list);
			}
		} catch (Exception ex) {
		} finally {
			helper.close();
		}
	}

	/**
	 * 读取本地缓存的模块数据
	 * 
	 * @param context
	 * @return
	 */
	public static List<AddressInfo> loadNoticeTypes(Context context) {
		List<AddressInfo> list = new ArrayList<AddressInfo>();
		DatabaseHelper helper = new DatabaseHelper(context);
		try {
			// Column 0 becomes addressLine and column 1 becomes city. Any failure returns the rows
			// read so far.
			Cursor cu = MessageNoticeStore.queryNoticeTypes(helper);
			if (cu.moveToFirst()) {
				cu.moveToFirst();
				while (!cu.isAfterLast()) {
					AddressInfo item = new AddressInfo();
					item.addressLine = cu.getString(0);
					item.city = cu.getString(1);
					list.add(item);
					cu.moveToNext();
				}
			}
			cu.close();
		} catch (Exception ex) {
		} finally {
			helper.close();
		}
		return list;
	}

	/**
	 * 写入通知类型数据
	 * 
	 * @param helper
	 * @param list
	 */
	public static void writeNoticeTypes(DatabaseHelper helper, List<AddressInfo> list) {
		try {
			if (list != null) {
				// A null list leaves the cached notice types untouched.
				MessageNoticeStore.replaceNoticeTypes(helper, list);
			}
		} catch (Exception ex) {
		} finally {
			helper.close();
		}
	}

	/**
	 * 写入模块数据
	 * 
	 * @param helper
	 * @param list
	 */
	public static void writeModelItems(DatabaseHelper helper, List<AddressInfo> list) {
		try {
			if (list != null) {
				// A null list leaves the cached modules untouched; otherwise insertModels replaces
				// every module row.
				SemesterModelDao.insertModels(helper, list);
			}
		} catch (Exception ex) {
		} finally {
			helper.close();
		}
	}

	public static void saveNoticeTypes(Context context, List<AddressInfo> list) {
		writeNoticeTypes(new DatabaseHelper(context), list);
	}

	/**
	 * write the problem types
	 * 
	 * @param helper
	 * @param list
	 */
	public static void writeProblemTypes(DatabaseHelper helper, List<StatusInfo> list) {
		// Does not close the helper; saveProblemTypes closes it.
		if (list != null) {
			try {
				ProblemTable.saveProblemTypes(helper, list);

			} catch (Exception ex) {

			}
		}
	}

	/**
	 * write the menu authorities
	 * 
	 * @param helper
	 * @param list
	 */
	public static void writeAuthorities(DatabaseHelper helper, List<ClassItem> list) {
		if (list != null) {
			try {
				AuthorityTable.saveAll(helper, list);

			} catch (Exception ex) {

			}
		}
	}

	public static void saveProblemTypes(Context context, List<StatusInfo> list) {
		DatabaseHelper helper = new DatabaseHelper(context);
		writeProblemTypes(helper, list);
		// writeProblemTypes catches its own errors, so a failed write still reaches this close.
		helper.close();
	}

	public static void saveAuthorities(Context context, List<ClassItem> list) {
		DatabaseHelper helper = new DatabaseHelper(context);
		writeAuthorities(helper, list);
		helper.close();
	}

	public static void saveSemesters(Context context, List<SchoolInfo> list) {
		writeSemesters(new DatabaseHelper(context), list);
	}

	public static List<ClassItem> loadAuthorities(Context context) {
		return readAuthorities(new DatabaseHelper(context));
	}
}
