/*
 * Calls the user endpoints for forgotten passwords and contact lookup, URL-encoding every query
 * value as UTF-8 so spaces and non-ASCII names stay one parameter. Each method accepts only status
 * 200 and maps the JSON body. Any exception, including the one a null response causes, becomes the
 * method's failure value.
 */
package app.api;

import app.model.ContactInfo;
import app.model.ReportInfo;
import app.model.ServerConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

/** Password recovery for a user who forgot it. */
public class PasswordService {

	/**
	 * Looks the account up by name and ID-card number: the map holds "securityQuestion" (to be
	 * answered) or "password"; null when the account is not found.
	 */
	public static Map<String, String> lookupAccount(String account, String name, String idCard) {
		try {
			ReportInfo reportInfo = new ReportInfo();
			// A null account, name or idCard makes URLEncoder throw, which also ends in null.
			reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apiuser/findpassword?account=" + URLEncoder.encode(account, "UTF-8")
					+ "&name=" + URLEncoder.encode(name, "UTF-8") + "&idcard=" + URLEncoder.encode(idCard, "UTF-8");
			HttpResponse response = HttpHelper.sendRequest(reportInfo);
			if (response.getStatusLine().getStatusCode() != 200) return null;
			JSONObject json = new JSONObject(HttpHelper.readResponse(response));
			Map<String, String> result = new HashMap<String, String>();
			// Only the two known keys are copied, so a 200 answer with neither gives an empty map,
			// not null.
			for (String key : new String[] { "securityQuestion", "password" }) {
				if (json.has(key)) result.put(key, json.getString(key));
			}
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	/** The password for the right answer to the security question; "" otherwise. */
	public static String recoverPassword(String account, String answer) {
		try {
			ReportInfo reportInfo = new ReportInfo();
			reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apiuser/answerquestion?account=" + URLEncoder.encode(account, "UTF-8")
					+ "&answer=" + URLEncoder.encode(answer, "UTF-8");
			HttpResponse response = HttpHelper.sendRequest(reportInfo);
			// "" comes back for a wrong answer and for any failure alike, so callers cannot tell
			// the two apart.
			if (response.getStatusLine().getStatusCode() != 200) return "";
			return new JSONObject(HttpHelper.readResponse(response)).getString("password");
		} catch (Exception e) {
			return "";
		}
	}

	/** The contact (name, phone, type) of a user by id, e.g. a problem's reporter; null on failure. */
	public static ContactInfo fetchContact(String userId) {
		try {
			ReportInfo reportInfo = new ReportInfo();
			reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apiuser/getcontact?userid=" + URLEncoder.encode(userId, "UTF-8");
			// Calls get directly, so this stays a GET whatever HttpHelper.defaultRequestType
			// holds, unlike the two methods above.
			HttpResponse response = HttpHelper.get(reportInfo);
			if (response.getStatusLine().getStatusCode() != 200) return null;
			JSONObject json = new JSONObject(HttpHelper.readResponse(response));
			ContactInfo contact = new ContactInfo();
			// All five keys are required; one missing key makes the whole lookup null.
			contact.userId = json.getString("id");
			contact.name = json.getString("name");
			contact.phone = json.getString("phone");
			contact.type = json.getString("type");
			contact.imageUrl = json.getString("imageURL");
			return contact;
		} catch (Exception e) {
			return null;
		}
	}
}
