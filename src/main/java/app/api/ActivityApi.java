/*
 * Wraps the activity endpoints under api/apiactivity: each static method builds a URL from
 * ServerConfig.serverBaseUrl plus query values, sends it through HttpHelper, and maps the JSON
 * reply onto model objects. Several calls put UserSession.userId into the request, so the session
 * must be filled in before they run. The list readers treat a small set of sentinel bodies as an
 * empty result and return an empty list. Apart from getActivityCounts, they return null when
 * parsing fails, so callers must tell an empty list apart from null. Posting a comment uses
 * HttpHelper.post with form pairs, and success is decided by the status code alone.
 */
package app.api;

import android.util.Log;

import app.model.ActivityItem;
import app.model.AddressInfo;
import app.model.RecordItem;
import app.model.ReportInfo;
import app.model.ServerConfig;
import app.model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//---------------------------------------------------------------------------------------------------------
// 说明：社团活动相关接口
//---------------------------------------------------------------------------------------------------------
public class ActivityApi {

	/**
	 * 获取社团活动文章内容
	 * @param item
	 * @return
	 */
	public static ActivityItem getActivity(ActivityItem item) {
		// 声明变量
		ReportInfo reportInfo = new ReportInfo();
		
		// 具体处理
		try {
			// 设置数据信息
			reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apiactivity/getactivity?id=" + item.id;

			// 提交请求，并返回结果
			String result = HttpHelper.readResponse(HttpHelper.sendRequest(reportInfo));
			
			// 解析结果，并加入数据中
			JSONObject jsonObject = new JSONObject(result);
			// Fills the caller's item in place and returns that same object. Every key is read
			// with getString and must be present, so a reply without, say, commentCount throws
			// JSONException partway through.
			item.title = jsonObject.getString("title");
			item.content = jsonObject.getString("content");
			item.imageUrl = jsonObject.getString("imageURL");
			item.creatorId = jsonObject.getString("creatorID");
			item.creator = jsonObject.getString("creator");
			item.createTime = jsonObject.getString("createTime");
			item.clickCount = jsonObject.getString("clickCount");
			item.commentCount = jsonObject.getString("commentCount");
		} catch (JSONException e) {
		} catch (Exception e) {
			// Only non-JSON failures, such as an error while sending or reading, turn the result
			// into null. The JSONException catch above does nothing, so the item comes back
			// holding whatever fields were set before the failing key.
			Log.d("社团活动-Get", e.toString());
			item = null;
		}
		
		// 返回结果
		return item;
	}
	
	/**
	 * 获取社团活动Models
	 * @return
	 */
	public static List getActivityModels() {
		// 声明变量
		List models = new ArrayList();
		ReportInfo reportInfo = new ReportInfo();
		JSONArray jsonArray = null;
		
		try {
			// 设置数据信息
			reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apiactivity/GetActivityModels?userid=" + UserSession.userId;
			
			// 提交请求，并返回结果
			String result = HttpHelper.readResponse(HttpHelper.sendRequest(reportInfo));
			// Bodies that mean no data ("", "-1", "{}", "[]", "{[]}", "[{}]") leave jsonArray
			// null, and the check below then returns the empty list rather than null. Any other
			// body must parse as a JSON array.
			if (result != null && !result.equals("") && !result.equals("{[]}") && !result.equals("[{}]") && !result.equals("{}") && !result.equals("[]") && !result.equals("-1")) {
				jsonArray = new JSONArray(result);
			}
			if (jsonArray == null) {
				return models;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A body that is not an array gives null, which differs from the empty list returned
			// for a sentinel body. This try catches only JSONException, so other exceptions from
			// sending or reading reach the caller.
			return null;
		}
		
		try {
			// 解析结果
			for (int i = 0; i < jsonArray.length(); i++) {
				// 得到每个对象
				JSONObject item = (JSONObject)jsonArray.get(i);
				
				// 加入列表中
				AddressInfo model = new AddressInfo();
				// Each model is carried in an AddressInfo: addressLine receives the model id and
				// city receives its display name.
				model.addressLine = item.getString("id");
				model.city = item.getString("name");
				models.add(model);
			}
		} catch (JSONException e) {
			// One bad element discards the whole list, including entries already added.
			models = null;
		} catch (Exception e) {
			models = null;
		}
		
		// 返回结果
		return models;
	}
	
	/**
	 * 获取相关活动图片
	 * @param activityId
	 * @return
	 */
	public static List getActivityImages(String activityId) {
		// 声明变量
		List models = new ArrayList();
		ReportInfo reportInfo = new ReportInfo();
		JSONArray jsonArray = null;
		
		try {
			// 设置数据信息
			reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apiactivity/GetActivityImages?activityid=" + activityId;
			
			// 提交请求，并返回结果
			String result = HttpHelper.readResponse(HttpHelper.sendRequest(reportInfo));
			// This is the same empty-body rule as getActivityModels, so the listed sentinels give
			// an empty list for an activity with no images.
			if (result != null && !result.equals("") && !result.equals("{[]}") && !result.equals("[{}]") && !result.equals("{}") && !result.equals("[]") && !result.equals("-1")) {
				jsonArray = new JSONArray(result);
			}
			if (jsonArray == null) {
				return models;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		try {
			// 解析结果
			for (int i = 0; i < jsonArray.length(); i++) {
				// 得到每个对象
				JSONObject item = (JSONObject)jsonArray.get(i);
				
				// 设置属性
				RecordItem image = new RecordItem();
				// RecordItem holds the image description in itemNote and the image URL in
				// itemName.
				image.itemNote = item.getString("desc");
				image.itemName = item.getString("url");
				models.add(image);
			}
		} catch (JSONException e) {
			models = null;
		} catch (Exception e) {
			Log.d("社团活动-Get", e.toString());
			models = null;
		}
		
		// 返回结果
		return models;
	}
	
	/**
	 * 获取活动文章列表
	 * @param initialNewsId
	 * @param isLatest
	 * @param limitSize
	 * @param modelId
	 * @return
	 */
	public static List getActivities(String initialNewsId, String isLatest, String limitSize, String modelId) {
		// 声明变量
		List activities = new ArrayList();
		ReportInfo reportInfo = new ReportInfo();
		JSONArray jsonArray = null;
		
		// An initialNewsId of "0" forces isLatest=1 whatever the caller passed. For example, ("0",
		// "0", "10", "3") sends ...&activityid=0&limitsize=10&isLatest=1. Otherwise isLatest is
		// sent as given. initialNewsId must be non-null because equals is called on it.
		try {
			// 设置数据信息
			reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apiactivity/GetActivities?userid=" + UserSession.userId
				+ "&modelid=" + modelId
				+ "&activityid=" + initialNewsId
				+ "&limitsize=" + limitSize
				+ "&isLatest=" + (initialNewsId.equals("0") ? 1 : isLatest);
			
			// 提交请求，并返回结果
			String result = HttpHelper.readResponse(HttpHelper.sendRequest(reportInfo));
			if (result != null && !result.equals("") && !result.equals("{[]}") && !result.equals("[{}]") && !result.equals("{}") && !result.equals("[]") && !result.equals("-1")) {
				jsonArray = new JSONArray(result);
			}
			if (jsonArray == null) {
				return activities;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		try {
			// 解析返回结果
			for (int i = 0; i < jsonArray.length(); i++) {
				// 得到每个对象
				JSONObject item = (JSONObject)jsonArray.get(i);
				
				// 设置属性
				ActivityItem activity = new ActivityItem();
				// List entries are read with the key "ID", not the "creatorID"-style keys alone as
				// in getActivity, and they carry a summary instead of content.
				activity.id = item.getString("ID");
				activity.title = item.getString("title");
				activity.summary = item.getString("summary");
				activity.imageUrl = item.getString("imageURL");
				activity.creatorId = item.getString("creatorID");
				activity.creator = item.getString("creator");
				activity.createTime = item.getString("createTime");
				activity.clickCount = item.getString("clickCount");
				activity.commentCount = item.getString("commentCount");
				activity.model = new AddressInfo();
				activity.model.addressLine = item.getString("modelID");
				// modelName is optional and defaults to "", while modelID is required and its
				// absence nulls the whole list.
				activity.model.city = item.has("modelName") ? item.getString("modelName") : "";
				activities.add(activity);
			}
		} catch (JSONException e) {
			activities = null;
		} catch (Exception e) {
			Log.d("社团活动-Get", e.toString());
			activities = null;
		}
		
		// 返回结果
		return activities;
	}
	
	/**
	 * 添加社团活动评论
	 * @param activityId
	 * @param commentContent
	 */
	public static boolean addActivityComment(String activityId, String commentContent) {
		// 声明变量
		boolean result = false;
		ReportInfo reportInfo = new ReportInfo();
		List params = new ArrayList();
		
		// 设置数据信息
		params.add(new BasicNameValuePair("activityID", activityId));
		params.add(new BasicNameValuePair("comment", commentContent));
		// The commenter is always the session user; it is not taken from a parameter.
		params.add(new BasicNameValuePair("commenterID", String.valueOf(UserSession.userId)));
		reportInfo.reportItems = params;
		reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apiactivity/createActivitycomment";
		
		try {
			// 提交创建请求
			HttpResponse httpResponse = HttpHelper.post(reportInfo);
			// Only status 201 counts as success. Any other code, or any exception from the post,
			// leaves result false.
			if (httpResponse.getStatusLine().getStatusCode() == 201) {
				result = true;
			}
		} catch(Exception e) {
		}
		
		// 返回结果
		return result;
	}
	
	/**
	 * 根据社团活动Id获取评论列表
	 * @param activityId
	 * @return
	 */
	public static List getActivityComments(String activityId) {
		// 声明变量
		ReportInfo reportInfo = new ReportInfo();
		reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apiactivity/GetActivitycomments?activityid=" + activityId;
		// The request is sent before the try, and only JSONException is caught in this method.
		// Errors from sending or reading therefore reach the caller.
		HttpResponse httpResponse = HttpHelper.sendRequest(reportInfo);
		String result = new String("");
		List comments = new ArrayList();
		
		try {
			// 获取结果
			result = HttpHelper.readResponse(httpResponse);
			
			// 如果有结果，就开始解析
			if (result != null && !result.equals("") && !result.equals("{}") && !result.equals("[]")) {
				// 声明变量
				JSONArray jsonArray = new JSONArray(result);
				
				// 解析
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						// 得到声明对象
						JSONObject item = (JSONObject)jsonArray.get(i);
						// Each comment becomes a HashMap. The server's "ID" is stored as "id", and
						// the other keys keep their server names.
						HashMap comment = new HashMap();
						
						// 设置值
						comment.put("id", item.getString("ID"));
						comment.put("comment", item.getString("comment"));
						comment.put("commenterID", item.getString("commenterID"));
						comment.put("commenter", item.getString("commenter"));
						comment.put("commentTime", item.getString("commentTime"));
						comment.put("imageURL", item.getString("imageURL"));
						
						// 添加到列表中
						comments.add(comment);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse error returns null rather than a partial or empty list.
			comments = null;
		}
		
		// 返回结果
		return comments;
	}
	
	/**
	 * 根据社团活动Id获取点击和评论数量
	 * @param ids
	 * @return
	 */
	public static List getActivityCounts(String ids) {
		// 声明变量
		ReportInfo reportInfo = new ReportInfo();
		// ids is appended to the query unencoded, so the caller must supply the id list in the
		// form the server expects.
		reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apiactivity/GetActivityCounts?ids=" + ids;
		String result = new String("");
		List activities = new ArrayList();
		
		try {
			// 获取结果
			result = HttpHelper.readResponse(HttpHelper.sendRequest(reportInfo));
			
			// 如果有结果，就开始解析
			if (result != null && !result.equals("") && !result.equals("-1") && !result.equals("{}") && !result.equals("[]")) {
				// 声明变量
				JSONArray jsonArray = new JSONArray(result);
				
				// 解析
				if (jsonArray != null) {
					// Only id, clickCount and commentCount are filled on each ActivityItem, so
					// these objects serve as count updates and not as full activities.
					for (int i = 0; i < jsonArray.length(); i++) {
						// 得到声明对象
						JSONObject item = (JSONObject)jsonArray.get(i);
						ActivityItem activity = new ActivityItem();
						
						// 设置值
						activity.id = item.getString("ID");
						activity.clickCount = item.getString("clickCount");
						activity.commentCount = item.getString("commentCount");
						
						// 添加到列表中
						activities.add(activity);
					}
				}
			}
		} catch (JSONException e) {
		} catch (Exception e) {
			// Every failure is swallowed here. The method never returns null, and it may return
			// the items parsed before the error.
			Log.d("活动数量-Get", e.toString());
		}
		
		// 返回结果
		return activities;
	}
	
}
