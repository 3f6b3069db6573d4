/*
 * Reads news articles, news models and paged news lists from the apinews endpoints and maps them
 * onto ActivityDetail and AddressInfo objects. Each call builds a URL from
 * ServerConfig.serverBaseUrl, sends it with HttpHelper.sendRequest, reads it with
 * HttpHelper.readResponse, and parses the JSON field by field. The list calls need
 * UserSession.userId to be set, and they return an empty list for sentinel bodies and null when
 * parsing fails.
 */
package app.api;

import android.util.Log;

import app.model.ActivityDetail;
import app.model.AddressInfo;
import app.model.ReportInfo;
import app.model.ServerConfig;
import app.model.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//---------------------------------------------------------------------------------------------------------
// 说明：广场文章相关接口
//---------------------------------------------------------------------------------------------------------
public class NewsApi {

	/**
	 * 获取广场文章详情
	 * @param newsId
	 * @return
	 */
	public static ActivityDetail getNews(String newsId) {
		// 声明变量
		ActivityDetail news = new ActivityDetail();
		ReportInfo reportInfo = new ReportInfo();
		
		try {
			// 设置数据信息
			reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apinews/get?id=" + newsId;
			
			// 提交请求，并返回结果
			String result = HttpHelper.readResponse(HttpHelper.sendRequest(reportInfo));
			
			// 解析结果，并加入数据中
			JSONObject jsonObject = new JSONObject(result);
			// Any JSONException, such as a missing key, makes the whole result null. This differs
			// from getActivity, which keeps a partly filled item.
			news.id = jsonObject.getString("ID");
			news.title = jsonObject.getString("title");
			news.content = jsonObject.getString("content");
			news.imageUrl = jsonObject.getString("imageURL");
			// source is the only field allowed to be JSON null, in which case it becomes "".
			news.source = jsonObject.isNull("source") ? "" : jsonObject.getString("source");
			news.createTime = jsonObject.getString("createTime");
			news.creator = jsonObject.getString("creator");
		} catch (JSONException e) {
			news = null;
		} catch (Exception e) {
			Log.d("广场列表详细-Get", e.toString());
			news = null;
		}
		
		// 返回结果
		return news;
	}
	
	/**
	 * 获取广场Models
	 * @return
	 */
	public static List getNewsModels() {
		// 声明变量
		List models = new ArrayList();
		ReportInfo reportInfo = new ReportInfo();
		JSONArray jsonArray = null;
		
		try {
			// 设置数据信息
			reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apinews/getnewsmodels?userid=" + UserSession.userId;
			
			// 提交请求，并返回结果
			String result = HttpHelper.readResponse(HttpHelper.sendRequest(reportInfo));
			// The same sentinel bodies as the activity lists give an empty list. A body that fails
			// to parse as an array returns null, and non-JSON exceptions in this try reach the
			// caller.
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
				
				// 加入列表中
				AddressInfo model = new AddressInfo();
				// As with the activity models, addressLine receives the model id and city its
				// name.
				model.addressLine = item.getString("id");
				model.city = item.getString("name");
				models.add(model);
			}
		} catch (JSONException e) {
			models = null;
		} catch (Exception e) {
			models = null;
		}
		
		// 返回结果
		return models;
	}
	
	/**
	 * 获取广场文章列表
	 * @param initialNewsId
	 * @param isLatest
	 * @param limitSize
	 * @param modelId
	 * @return
	 */
	public static List getNewsList(String initialNewsId, String isLatest, String limitSize, String modelId) {
		// 声明变量
		List news = new ArrayList();
		ReportInfo reportInfo = new ReportInfo();
		JSONArray jsonArray = null;
		
		// The query names and their order differ from GetActivities (newsid, isLatest, limitSize,
		// modelid). As there, an initialNewsId of "0" sends isLatest=1; for example, ("0", "0",
		// "15", "2") sends isLatest=1.
		try {
			// 设置数据信息
			reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apinews/list?userid=" + UserSession.userId
				+ "&newsid=" + initialNewsId
				+ "&isLatest=" + (initialNewsId.equals("0") ? 1 : isLatest)
				+ "&limitSize=" + limitSize
				+ "&modelid=" + modelId;
			
			// 提交请求，并返回结果
			String result = HttpHelper.readResponse(HttpHelper.sendRequest(reportInfo));
			if (result != null && !result.equals("") && !result.equals("{[]}") && !result.equals("[{}]") && !result.equals("{}") && !result.equals("[]") && !result.equals("-1")) {
				jsonArray = new JSONArray(result);
			}
			if (jsonArray == null) {
				return news;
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
				
				// 加入列表中
				ActivityDetail n = new ActivityDetail();
				n.id = item.getString("ID");
				n.title = item.getString("title");
				n.createTime = item.getString("createTime");
				n.summary = item.getString("summary");
				n.imageUrl = item.getString("imageURL");
				n.model = new AddressInfo();
				n.model.addressLine = item.getString("modelID");
				// modelName is required here, unlike the activity list, so an entry without it
				// nulls the whole list.
				n.model.city = item.getString("modelName");
				news.add(n);
			}
		} catch (JSONException e) {
			news = null;
		} catch (Exception e) {
			// Any non-JSON failure during parsing, such as an element that is not an object, also
			// gives null.
			Log.d("广场列表-Get", e.toString());
			news = null;
		}
		
		// 返回结果
		return news;
	}
	
}
