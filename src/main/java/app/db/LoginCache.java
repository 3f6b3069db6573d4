/*
 * Wraps UserLoginDao for callers that hold only a Context. Each method opens a DatabaseHelper,
 * runs one DAO call or query, swallows any exception and closes the helper in finally.
 * loadUserLogin turns the top row of the login table into a UserLogin, giving null when there is
 * no row or the read fails.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;

import app.model.ContactInfo;
import app.model.UniversityInfo;
import app.model.UserLogin;

public class LoginCache {

	public static void saveUserInfo(Context context, ContactInfo details) {
		//写入数据库
		DatabaseHelper helper = new DatabaseHelper(context);
		try {
			if (details != null) {
				UserLoginDao.updateUserInfo(helper,details);
			}
		} catch (Exception ex) {

		} finally {
			helper.close();
		}
	}

	/**
	 * 本地缓存登录信息
	 * 
	 * @param context
	 * @param login
	 */
	public static void saveUserLogin(Context context, UserLogin login) {
		//写入数据库
		DatabaseHelper helper = new DatabaseHelper(context);
		try {
			if (login != null) {
				// insertUserLogin also empties the whole table before inserting, so after a
				// successful call the table holds only this login.
				UserLoginDao.deleteUserLogin(helper, login.id);
				UserLoginDao.insertUserLogin(helper, login);
			}
		} catch (Exception ex) {

		} finally {
			helper.close();
		}
	}

	/**
	 * 读取用户登录信息
	 * 
	 * @param context
	 * @return
	 */
	public static UserLogin loadUserLogin(Context context) {
		UserLogin login = new UserLogin();
		DatabaseHelper helper = new DatabaseHelper(context);
		Cursor cu = null;
		try {
			cu = UserLoginDao.queryUserLogins(helper);
			// queryUserLogins sorts valid logins first and then by the newest userPKID, so this
			// reads the preferred cached login.
			if (cu.moveToFirst()) {
				cu.moveToFirst();
				login.id = cu.getString(0);
				login.name = cu.getString(1);
				login.imageUrl = cu.getString(2);
				login.userAccount = cu.getString(3);
				login.type = cu.getString(4);
				login.address = cu.getString(5);
				login.qq = cu.getString(6);
				login.email = cu.getString(7);
				login.phone = cu.getString(8);
				login.sex = cu.getString(9);
				login.lastLoginTime = cu.getString(10);
				// A null or non-numeric validity value throws here, and the catch turns the whole
				// result into null.
				login.isValid = Integer.parseInt(cu.getString(11));
				// index 12为userPKID
				login.idCardNo=cu.getString(13);
				login.university = new UniversityInfo();
				login.university.universityId = cu.getString(14);
				login.university.universityName = cu.getString(15);
				login.university.universityLogo = cu.getString(16);
			} else {
				login = null;
			}

			cu.close();
		} catch (Exception ex) {
			login = null;
			if (cu != null) cu.close();
		} finally {
			helper.close();
		}
		return login;
	}
	
	public static void updateImageUrl(Context context, String url) {
		DatabaseHelper helper = new DatabaseHelper(context);
		try {
			UserLoginDao.updateImageUrl(helper,url);
		} catch (Exception ex) {
		} finally {
			helper.close();
		}
	}
}
