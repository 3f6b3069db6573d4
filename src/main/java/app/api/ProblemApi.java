package app.api;

import android.util.Log;

import app.model.AddressInfo;
import app.model.ReportInfo;
import app.model.StatusInfo;
import app.model.ServerConfig;
import app.model.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProblemApi {

	/**
	 * 获取问题类型
	 * @return
	 */
	public static List getProblemTypes() {
		// Uses HttpHelper.defaultRequestType.
		return getProblemTypes(HttpHelper.defaultRequestType);
	}
	
	/**
	 * 获取问题类型
	 * @param requestType
	 * @return
	 */
	public static List getProblemTypes(int requestType) {
		// 声明变量
		List types = new ArrayList();
		ReportInfo reportInfo = new ReportInfo();
		
		try {
			// 设置信息
			reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apiproblemtype/GetProblemTypes?userId=" + UserSession.userId;
			
			// 发送请求
			HttpResponse httpResponse = HttpHelper.sendRequestOfType(reportInfo, requestType);
			// The body is not checked for empty or sentinel values. Any parse failure returns the
			// types added so far, possibly none, and never null.
			String result = HttpHelper.readResponse(httpResponse);
			
			// 解析结果值
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				// 得到每个对象
				JSONObject item = (JSONObject)jsonArray.get(i);
				
				// 加入列表中
				StatusInfo type = new StatusInfo();
				// A non-numeric ID throws NumberFormatException. It is caught below and leaves the
				// types parsed so far.
				type.code = Integer.valueOf(item.getString("ID"));
				type.message = item.getString("name");
				types.add(type);
			}
		} catch (JSONException e) {
		} catch (Exception e) {
			Log.d("事故类型-Get", e.toString());
		}
		
		// 返回结果
		return types;
	}

	/**
	 *  获取请假类型配置
	 * @return
	 */
	public static String getLeaveProcessType() {
		return getLeaveProcessType(HttpHelper.defaultRequestType);
	}
	
	/**
	 *  获取请假类型配置
	 * @param requestType
	 * @return
	 */
	public static String getLeaveProcessType(int requestType) {
		// 声明变量
		ReportInfo reportInfo = new ReportInfo();
		
		// The raw body is returned unparsed. An empty or "{}"/"[]" body, or any exception (a null
		// UserSession.university included), yields "".
		try {
			// 设置信息
			reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/ApiLeave/GetStudentLeaveProcessType?univercityID=" + UserSession.university.universityId;
			
			// 发送请求
			HttpResponse httpResponse = HttpHelper.sendRequestOfType(reportInfo, requestType);
			String result = HttpHelper.readResponse(httpResponse);
			
			// 解析结果值
			if (result != null && result.length() > 0 && !result.equals("{}") && !result.equals("[]")) {
				return result;
			} else {
				return "";
			}
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * 获取资源文件的服务器地址
	 * @return
	 */
	public static String getFileServerAddress() {
		return getFileServerAddress(HttpHelper.defaultRequestType);
	}
	
	/**
	 * 获取资源文件的服务器地址
	 * @return
	 */
	public static String getFileServerAddress(int requestType) {
		// 声明变量
		String result = "";
		ReportInfo reportInfo = new ReportInfo();
		
		// Every failure, including an empty body or a missing "address" key, leaves the result as
		// "".
		try {
			// 设置信息
			reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apisysparameter/getfileserver";
			
			// 发送请求
			HttpResponse httpResponse = HttpHelper.sendRequestOfType(reportInfo, requestType);
			String serverAddress = HttpHelper.readResponse(httpResponse);
			
			// 解析结果值
			if (serverAddress != null && serverAddress.length() > 0 && !serverAddress.equals("{}") && !serverAddress.equals("[]")) {
				// 解析值
				JSONObject jsonObject = new JSONObject(serverAddress);
				
				// 得到值
				result = jsonObject.has("address") ? jsonObject.getString("address") : "";
			}
		} catch (Exception e) {
		}
		
		// 返回结果
		return result;
	}
	
	/**
	 * 获取模块名称
	 * @return
	 */
	public static List getModels() {
		return getModels(HttpHelper.defaultRequestType);
	}
	
	/**
	 * 获取模块名称
	 * @param requestType
	 * @return
	 */
	public static List getModels(int requestType) {
		// 声明变量
		List models = new ArrayList();
		ReportInfo reportInfo = new ReportInfo();
		
		try {
			// 设置信息
			reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apimodel/getmodels?universityid=" + (UserSession.university == null ? "0" : UserSession.university.universityId);
			
			// 发送请求
			HttpResponse httpResponse = HttpHelper.sendRequestOfType(reportInfo, requestType);
			String result = HttpHelper.readResponse(httpResponse);
			
			// 解析结果值
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				// 得到每个对象
				JSONObject item = (JSONObject)jsonArray.get(i);
				
				// 加入列表中
				AddressInfo model = new AddressInfo();
				model.addressLine = item.getString("id");
				model.city = item.getString("name");
				// The enumName value is kept in postalCode, alongside the id in addressLine and
				// the name in city.
				model.postalCode = item.getString("enumName");
				models.add(model);
			}
		} catch (JSONException e) {
		} catch (Exception e) {
		}
		
		// 返回结果
		return models;
	}
}
