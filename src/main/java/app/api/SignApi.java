/*
 * Reads and writes sign-in data for the logged-in user. signIn posts one task's way and position.
 * The lists are GETs whose JSON arrays are read either by hand or by readList, which fills models
 * by reflection. All GETs go through read, which turns a missing or non-200 answer into an
 * exception that each caller catches as null.
 */
package app.api;

import app.model.CourseInfo;
import app.model.ReportInfo;
import app.model.ServerConfig;
import app.model.SignManageTask;
import app.model.SignManageTaskDetail;
import app.model.SignPlan;
import app.model.SignTask;
import app.model.UserSession;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

//---------------------------------------------------------------------------------------------------------
// 说明：签到相关接口。Each list call answers null when the server cannot be read.
//---------------------------------------------------------------------------------------------------------
public class SignApi {

	/**
	 * 获取我的签到任务（id 大于 maxTaskId 的）
	 */
	public static List getSignTasks(String maxTaskId) {
		return readList("api/apisign/gettasks?userid=" + UserSession.userId + "&maxid=" + maxTaskId, SignTask.class);
	}

	/**
	 * 签到：发送方式与位置，返回服务器记下的签到时间，失败时为 null
	 */
	public static String signIn(SignTask task) {
		try {
			ReportInfo reportInfo = new ReportInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userId", UserSession.userId));
			params.add(new BasicNameValuePair("taskId", task.id));
			params.add(new BasicNameValuePair("way", task.way));
			params.add(new BasicNameValuePair("location", task.location));
			params.add(new BasicNameValuePair("longitude", task.longitude));
			params.add(new BasicNameValuePair("latitude", task.latitude));
			reportInfo.reportItems = params;
			reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apisign/signin";
			HttpResponse response = HttpHelper.post(reportInfo);
			if (response == null || response.getStatusLine().getStatusCode() != 200)
				return null;
			// The answer must hold signedDate. Without it the sign-in reads as failed and null
			// comes back, even though the server answered 200.
			return new JSONObject(HttpHelper.readResponse(response)).getString("signedDate");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 获取我监控签到的组织（CourseInfo：courseId、courseName，weekIndex 0 即 OrgInfo 的类型 0）
	 */
	public static List getManageOrgs() {
		try {
			JSONArray array = read("api/apisign/getmanageorgs?userid=" + UserSession.userId);
			List list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				CourseInfo org = new CourseInfo();
				// Each organisation needs both id and name; one missing key makes the whole list
				// null.
				org.courseId = array.getJSONObject(i).getString("id");
				org.courseName = array.getJSONObject(i).getString("name");
				org.weekIndex = 0;
				list.add(org);
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 获取组织某天的签到任务
	 */
	public static List getSignManageTasks(String orgId, String executeDate) {
		// orgId and executeDate go into the query as given, without URL encoding.
		return readList("api/apisign/getmanagetasks?userid=" + UserSession.userId + "&orgid=" + orgId + "&date="
				+ executeDate, SignManageTask.class);
	}

	/**
	 * 获取签到任务的人员（已签与未签）
	 */
	public static List getSignManageTaskDetails(String taskId) {
		return readList("api/apisign/gettaskdetails?userid=" + UserSession.userId + "&taskid=" + taskId,
				SignManageTaskDetail.class);
	}

	/**
	 * 获取签到计划（id 大于 maxPlanId 的）
	 */
	public static List getSignPlans(String maxPlanId) {
		return readList("api/apisign/getplans?userid=" + UserSession.userId + "&maxid=" + maxPlanId, SignPlan.class);
	}

	private static JSONArray read(String path) throws Exception {
		ReportInfo reportInfo = new ReportInfo();
		reportInfo.reportTitle = ServerConfig.serverBaseUrl + path;
		HttpResponse response = HttpHelper.get(reportInfo);
		// A null response and any status other than 200 both throw, so callers need only one
		// catch.
		if (response == null || response.getStatusLine().getStatusCode() != 200)
			throw new IllegalStateException("no answer");
		return new JSONArray(HttpHelper.readResponse(response));
	}

	/** The answer's objects as models: each public String field from the key of its name. */
	private static List readList(String path, Class type) {
		try {
			JSONArray array = read(path);
			List list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				// The model class needs a public no-argument constructor, or newInstance throws
				// and the list is null.
				Object model = type.newInstance();
				// getFields returns every public field, inherited ones included. Each is set from
				// the key of the same name, with "" for a missing key. A public field that is not
				// a String makes set throw, and the list becomes null.
				for (Field field : type.getFields()) {
					field.set(model, item.optString(field.getName()));
				}
				list.add(model);
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}
}
