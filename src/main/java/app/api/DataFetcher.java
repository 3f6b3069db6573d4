/*
 * Talks to the school server's user, authority and semester endpoints and turns the JSON answers
 * into model objects. login must run first, because it stores the token and user id in
 * UserSession. Every later request reads those values: the token goes out through HttpHelper's
 * header, and the id goes into the query of fetchAuthorities and fetchSemesters. Failures become
 * null, except in fetchAuthorities, which lets exceptions reach the caller.
 */
package app.api;

import app.model.ClassItem;
import app.model.ReportInfo;
import app.model.SchoolInfo;
import app.model.ServerConfig;
import app.model.UniversityInfo;
import app.model.UserLogin;
import app.model.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/** Login, the user's menu permissions and the semesters. */
public class DataFetcher {

	/**
	 * Logs in: on success fills UserSession and returns the login to keep; a refused login gives null.
	 */
	public static UserLogin login(String account, String password) {
		ReportInfo reportInfo = new ReportInfo();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("account", account));
		params.add(new BasicNameValuePair("password", password));
		reportInfo.reportItems = params;
		reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apiuser/login";
		try {
			HttpResponse response = HttpHelper.post(reportInfo);
			// Only status 200 counts as accepted. A null response from a failed request throws
			// here, and the catch turns that into null as well.
			if (response.getStatusLine().getStatusCode() != 200) return null;
			JSONObject json = new JSONObject(HttpHelper.readResponse(response));
			UserLogin login = new UserLogin();
			// id and, below, token are read with getString, so an answer lacking either throws and
			// the whole login fails. Every other field falls back to "" through optString.
			login.id = json.getString("id");
			login.name = json.optString("name");
			login.imageUrl = json.optString("imageUrl");
			login.userAccount = json.optString("userAccount");
			login.type = json.optString("type");
			login.address = json.optString("address");
			login.qq = json.optString("qq");
			login.email = json.optString("email");
			login.phone = json.optString("phone");
			login.sex = json.optString("sex");
			login.lastLoginTime = json.optString("lastLoginTime");
			login.idCardNo = json.optString("idCardNo");
			login.isValid = 1;
			JSONObject uni = json.optJSONObject("university");
			if (uni != null) {
				login.university = new UniversityInfo();
				login.university.universityId = uni.optString("id");
				login.university.universityName = uni.optString("name");
				login.university.universityLogo = uni.optString("logo");
			}
			// The token is stored before the ProblemApi call below, so any HttpHelper request made
			// there already carries it in its header.
			UserSession.token = json.getString("token");
			UserSession.userId = login.id;
			UserSession.userName = login.name;
			UserSession.userType = login.type;
			UserSession.roleName = json.optString("roleName");
			UserSession.phone = login.phone;
			UserSession.university = login.university;
			UserSession.role = ProblemApi.getLeaveProcessType();
			return login;
		} catch (Exception e) {
			return null;
		}
	}

	/** The menu permissions (module codes M02xx) of the logged-in user. */
	public static List fetchAuthorities() throws Exception {
		ReportInfo reportInfo = new ReportInfo();
		reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apiauthority/getauthorities?userid=" + UserSession.userId;
		// There is no try here. A failed request reads as "", new JSONArray("") throws, and the
		// exception goes to the caller, as does a missing modelId.
		JSONArray array = new JSONArray(HttpHelper.readResponse(HttpHelper.sendRequest(reportInfo)));
		List list = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			ClassItem item = new ClassItem();
			item.groupId = json.optString("groupId");
			item.modelId = json.getString("modelId");
			list.add(item);
		}
		return list;
	}

	/**
	 * The semesters, in the fields SemesterModelDao stores: name, begin date, end date and the
	 * current flag ("1").
	 */
	public static List<SchoolInfo> fetchSemesters() {
		ReportInfo reportInfo = new ReportInfo();
		reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apisemester/getsemesters?userid=" + UserSession.userId;
		try {
			JSONArray array = new JSONArray(HttpHelper.readResponse(HttpHelper.sendRequest(reportInfo)));
			List<SchoolInfo> list = new ArrayList<SchoolInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				SchoolInfo info = new SchoolInfo();
				// Semester data is kept in reused fields: schoolName holds the name, collegeName
				// the begin date, className the end date and studentNo the current flag. Any
				// missing key throws, and the whole list becomes null.
				info.schoolName = json.getString("name");
				info.collegeName = json.getString("beginDate");
				info.className = json.getString("endDate");
				info.studentNo = json.getString("isCurrent");
				list.add(info);
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}
}
