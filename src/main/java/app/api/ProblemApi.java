/*
 * Talks to the problem-report endpoints: it lists problem types and models, submits a report with
 * or without an image, polls status, lists the user's own and managed reports, and posts or reads
 * replies. Each call builds a URL from ServerConfig.serverBaseUrl, most of them adding
 * UserSession.userId, and goes through HttpHelper get, post, sendRequestOfType or postWithFile.
 * The list readers mostly swallow errors and return whatever was parsed. In contrast,
 * getProblemReplies returns null on a parse error and submitProblem returns null on a status other
 * than 200. The single-argument overloads only forward HttpHelper.defaultRequestType.
 */
package app.api;

import android.util.Log;

import app.model.AddressInfo;
import app.model.Problem;
import app.model.ReportInfo;
import app.model.StatusInfo;
import app.model.ServerConfig;
import app.model.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static request methods and no fields; all shared state comes from UserSession and
 * ServerConfig.
 */
public class ProblemApi {

	/**
	 * 获取问题类型
	 * @return
	 */
	public static List getProblemTypes() {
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
			String result = HttpHelper.readResponse(httpResponse);
			
			// 解析结果值
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				// 得到每个对象
				JSONObject item = (JSONObject)jsonArray.get(i);
				
				// 加入列表中
				StatusInfo type = new StatusInfo();
				// ID arrives as a string and is parsed to an int. A non-numeric ID throws
				// NumberFormatException, which the generic catch logs, leaving the types parsed
				// before it.
				type.code = Integer.valueOf(item.getString("ID"));
				type.message = item.getString("name");
				types.add(type);
			}
		} catch (JSONException e) {
		} catch (Exception e) {
			// Errors never propagate, so the caller may get an empty or partial list but never
			// null.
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
		
		// Requires UserSession.university to be set. If it is null, the resulting
		// NullPointerException is caught and "" is returned.
		try {
			// 设置信息
			reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/ApiLeave/GetStudentLeaveProcessType?univercityID=" + UserSession.university.universityId;
			
			// 发送请求
			HttpResponse httpResponse = HttpHelper.sendRequestOfType(reportInfo, requestType);
			String result = HttpHelper.readResponse(httpResponse);
			
			// 解析结果值
			if (result != null && result.length() > 0 && !result.equals("{}") && !result.equals("[]")) {
				// The raw body is returned unparsed, and an empty body, "{}" or "[]" gives "".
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
		
		try {
			// 设置信息
			reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apisysparameter/getfileserver";
			
			// 发送请求
			HttpResponse httpResponse = HttpHelper.sendRequestOfType(reportInfo, requestType);
			// The reply is a JSON object whose "address" value is returned. A missing key, an
			// empty reply or any exception gives "".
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
		
		// With no university in the session, the query uses universityid=0.
		try {
			// 设置信息
			reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apimodel/getmodels?universityid=" + (UserSession.university == null ? "0" : UserSession.university.universityId);
			
			// 发送请求
			HttpResponse httpResponse = HttpHelper.sendRequestOfType(reportInfo, requestType);
			String result = HttpHelper.readResponse(httpResponse);
			
			// 解析结果值
			JSONArray jsonArray = new JSONArray(result);
			// Every error is swallowed, so the list may be empty or hold the entries read before a
			// failure.
			for (int i = 0; i < jsonArray.length(); i++) {
				// 得到每个对象
				JSONObject item = (JSONObject)jsonArray.get(i);
				
				// 加入列表中
				AddressInfo model = new AddressInfo();
				model.addressLine = item.getString("id");
				model.city = item.getString("name");
				// Each model also carries enumName, which is stored in postalCode.
				model.postalCode = item.getString("enumName");
				models.add(model);
			}
		} catch (JSONException e) {
		} catch (Exception e) {
		}
		
		// 返回结果
		return models;
	}
	
	/**
	 * 提交信息
	 * @param problem 事故信息
	 * @param who 为0时不带图片提交，否则连同图片一起提交
	 * @param imageFile 要上传的图片文件，提交后删除
	 * @return 提交成功返回事故信息，失败返回null
	 */
	public static Problem submitProblem(Problem problem, int who, File imageFile)
	{
		HttpResponse response;
		
		ReportInfo rpt = new ReportInfo();
		// who selects the transport. 0 posts form fields with an empty imageName and imageUrl; any
		// other value uploads imageFile as multipart through postWithFile, so imageFile must then
		// be non-null.
		if (who == 0)
		{
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("content",problem.content));
			params.add(new BasicNameValuePair("TypeId",problem.typeId));
			// The reporter is taken from UserSession.userId, not from problem.
			params.add(new BasicNameValuePair("userId",UserSession.userId));		
			params.add(new BasicNameValuePair("imageName",""));		
			params.add(new BasicNameValuePair("imageUrl",""));
			params.add(new BasicNameValuePair("creatorName",problem.creatorName));
			params.add(new BasicNameValuePair("phone",problem.phone));
			params.add(new BasicNameValuePair("address",problem.address));
			rpt.reportItems = params;
			rpt.reportTitle = ServerConfig.serverBaseUrl + "api/apiproblem/send";
			response = HttpHelper.post(rpt);
			// Success here means status 200, unlike the 201 that the reply and done calls expect.
			// Any other code returns null.
			if(response.getStatusLine().getStatusCode() == 200){
				String result = HttpHelper.readResponse(response);
				try {
					JSONObject jsonObj = new JSONObject(result);							
					// If the body lacks createTime, the JSONException is only printed and the
					// problem is still returned, without a createTime.
					problem.createTime  = jsonObj.getString("createTime");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else
				problem = null;
		}
		else
		{
			Map<String,String> para = new HashMap<String, String>();
			para.put("TypeId", String.valueOf(problem.typeId));
			para.put("content", problem.content);
			para.put("creatorName",problem.creatorName);
			para.put("phone",problem.phone);
			para.put("address",problem.address);							
						
			// userId travels in the query string, while the other fields go as multipart parts
			// next to the file.
			response = HttpHelper.postWithFile(para, imageFile, ServerConfig.serverBaseUrl + "api/apiproblem/sendwithimage?userId="+UserSession.userId);
			
			if(response.getStatusLine().getStatusCode() == 200){
				String result = HttpHelper.readResponse(response);
				try {
					JSONObject jsonObj = new JSONObject(result);							
					problem.createTime  = jsonObj.getString("createTime");
					// On success, the image URL returned by the server replaces problem.imageUrl.
					problem.imageUrl  = jsonObj.getString("imageURL");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The local image file is deleted once a response arrives, whatever its status, so
				// the caller cannot reuse the file after this returns.
				if (imageFile.exists()) {
					imageFile.delete();	
				}
			}else {
				if (imageFile.exists()) {
					imageFile.delete();	
				}		
				problem = null;
			}
			
		}
		return problem;
	}
	
	/**
	 * 获取事故处理的最新状态
	 * @param problemIds 事故ID，ID间以逗号分隔，如"2,3,4,33"
	 * @return 事故状态列表
	 */
	public static List getProblemStatus(String problemIds) {	
		
		ReportInfo rptInfo = new ReportInfo();
		// problemIds is sent as given in the ids query value.
		rptInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apiproblem/getproblemstatus?ids=" + problemIds;
		
		List list = new ArrayList();
		try
		{
		   HttpResponse response = HttpHelper.get(rptInfo);
		   String result = HttpHelper.readResponse(response);
		   
		   // Besides empty bodies, "-1" is treated as no result and yields the empty list.
		   if(result!=null && !result.equals("") && !result.equals("-1") && !result.equals("{}") && !result.equals("[]")){
				JSONArray jsonObjs = new JSONArray(result);
				
				if(jsonObjs != null){
					for(int i=0;i<jsonObjs.length();i++){
						JSONObject jsonObj = (JSONObject)jsonObjs.get(i);
						Problem problem = new Problem();
						problem.id = jsonObj.getString("ID");
						problem.status = jsonObj.getString("resolved");						
						// read is optional and defaults to "0". updateUserId falls back to
						// creatorID when it is absent or JSON null.
						problem.isRead = jsonObj.has("read")?jsonObj.getString("read"):"0";
						problem.updateUserId = (jsonObj.has("updateUserId") && !jsonObj.isNull("updateUserId")) ? jsonObj.getString("updateUserId"):jsonObj.getString("creatorID");
						 
						list.add(problem);						
					}
				}
		   }
		}catch(JSONException ex){			
		}
		catch(Exception ex)
		{
			// Errors are logged or ignored, and the list built so far is returned, never null.
			Log.d("事故状态-Get", ex.toString());
		}
		return list;
	}
	
	/**
	 * 获取区域管理员所管理的事故列表
	 * @param problemId 事故Id  等于0时无条件使用最新模式
	 * @param isLatest 是否拉取最新信息
	 * @param limitSize 最大返回数量
	 * @return 事故列表
	 */
	public static List getManagedProblems(String problemId, String isLatest, String limitSize) {		
		ReportInfo rptInfo = new ReportInfo();
		// A problemId of "0" forces isLatest to "1". For example, ("0", "0", "20") sends
		// problemId=0&isLatest=1&limitSize=20.
		rptInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apiproblem/GetManagedProblems?userid="+UserSession.userId + "&problemId="+ problemId + "&isLatest="+ (problemId.equals("0")?"1":isLatest) + "&limitSize=" + limitSize;
		
		List list = new ArrayList();
		try
		{
		   HttpResponse response = HttpHelper.get(rptInfo);
		   String result = HttpHelper.readResponse(response);
		   
		   if(result!=null && !result.equals("") && !result.equals("{}") && !result.equals("[]")){
				JSONArray jsonObjs = new JSONArray(result);
				
				if(jsonObjs != null){
					for(int i=0;i<jsonObjs.length();i++){
						JSONObject jsonObj = (JSONObject)jsonObjs.get(i);
						Problem problem = new Problem();
						problem.id = jsonObj.getString("ID");
						problem.content = jsonObj.getString("content");
						problem.typeId = jsonObj.getString("typeID");
						problem.createTime = jsonObj.getString("createTime");
						// Managed reports are marked as not the current user's (isMine "0") and
						// the creator comes from the reply.
						problem.sourceFlag = "0";   //此为用户提交事故，故设为0
						problem.isMine = "0";
						problem.typeName  = jsonObj.getString("typeName");
						problem.status = jsonObj.getString("resolved");
						problem.userId = jsonObj.getString("creatorID");
						problem.creatorOrgName = jsonObj.getString("creatorOrgName");
						problem.userName = jsonObj.getString("creator");	
						problem.imageUrl  = jsonObj.getString("imageURL");
						// creatorName, phone and address are optional and default to "". The other
						// keys are required, and a missing one stops the loop.
						problem.creatorName = (jsonObj.has("creatorName") && !jsonObj.isNull("creatorName")) ? jsonObj.getString("creatorName"):"";
						problem.phone = (jsonObj.has("phone") && !jsonObj.isNull("phone")) ? jsonObj.getString("phone"):"";
						problem.address = (jsonObj.has("address") && !jsonObj.isNull("address")) ? jsonObj.getString("address"):"";
						problem.updateUserId = (jsonObj.has("updateUserId") && !jsonObj.isNull("updateUserId")) ? jsonObj.getString("updateUserId"):jsonObj.getString("creatorID");
						 
						list.add(problem);						
					}
				}
		   }
		}catch(JSONException ex){
			// A JSONException leaves the reports parsed before it in the returned list.
			Log.d("事故处理列表-Get", ex.toString());
		}
		catch(Exception ex)
		{
			Log.d("事故处理列表-Get", ex.toString());
		}
		return list;
	}
	
	/**
	 * 发送事故回复，回复用户为当前登录用户
	 * @param userId   未使用
	 * @param problemId 事故ID
	 * @param content 回复内容
	 * @param isManager 是否由管理员回复
	 * @return 服务器返回201时为true
	 */
	public static boolean sendProblemReply(String userId, String problemId, String content, boolean isManager) {	
		boolean bRet = false;
		ReportInfo rptInfo = new ReportInfo();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The replier is always the session user; the userId parameter is not read.
		params.add(new BasicNameValuePair("userID",String.valueOf(UserSession.userId)));
		params.add(new BasicNameValuePair("problemID",problemId));
		params.add(new BasicNameValuePair("content",content));
		// isManager is sent as the text "true" or "false".
		params.add(new BasicNameValuePair("byManager",String.valueOf(isManager)));
		rptInfo.reportItems = params;
		rptInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apiproblemreply/send";
		
		try{
		   HttpResponse response = HttpHelper.post(rptInfo);
		   // Only status 201 returns true, and an exception leaves false.
		   if(response.getStatusLine().getStatusCode() == 201) bRet=true;
		   else bRet = false;
		}
		catch(Exception ex){
		}
		return bRet;
	}
	
	/**
	 * Lists the replies to one problem as maps, renaming server keys: replyTime becomes
	 * repliedDate, replier becomes repliedUser and imageURL becomes userPhoto. The request runs
	 * before the try, so only JSONException is handled here, and it makes the result null.
	 */
	public static List getProblemReplies(String problemId) {		
		ReportInfo reportInfo = new ReportInfo();
		reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apiproblemreply/getproblemreplies?userid="+UserSession.userId + "&problemid="+problemId;
		HttpResponse response = HttpHelper.get(reportInfo);
		List list = new ArrayList();
		try {
			String result = HttpHelper.readResponse(response);
			if(result!=null && !result.equals("") && !result.equals("{}") && !result.equals("[]")){
				JSONArray jsonObj = new JSONArray(result);
				if(jsonObj != null){
					for(int i=0;i<jsonObj.length();i++){
						JSONObject jobj = (JSONObject)jsonObj.get(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("id",jobj.getString("ID"));
						map.put("content",jobj.getString("content"));
						map.put("problemId",jobj.getString("problemID"));
						map.put("repliedDate",jobj.getString("replyTime"));
						map.put("repliedUser",jobj.getString("replier"));
						map.put("userPhoto",jobj.getString("imageURL"));
						list.add(map);
					}
				}
			}
		} catch (JSONException e){
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	
	 /**
	 * 获取事故列表
	 * @param problemId 事故Id  等于0则为全部拉取，此时无条件使用最新模式
	 * @param isLatest 是否拉取最新新信息   0否 1是
	 * @param limitSize 最大返回数量 
	 * @return 事故列表
	 */
	public static List getProblems(String problemId, String isLatest, String limitSize) {		
		ReportInfo rptInfo = new ReportInfo();
		// Same paging rule as getManagedProblems: a problemId of "0" forces islatest=1. The query
		// uses the lower-case names islatest and limitsize.
		rptInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apiproblem/getproblems?userid="+UserSession.userId + "&problemid="+ problemId +"&islatest="+(problemId.equals("0")?"1":isLatest) + "&limitsize=" + limitSize;
		
		List list = new ArrayList();
		try
		{
		   HttpResponse response = HttpHelper.get(rptInfo);
		   String result = HttpHelper.readResponse(response);
		   
		   if(result!=null && !result.equals("") && !result.equals("{}") && !result.equals("[]")){
				JSONArray jsonObjs = new JSONArray(result);
				
				if(jsonObjs != null){
					for(int i=0;i<jsonObjs.length();i++){
						JSONObject jsonObj = (JSONObject)jsonObjs.get(i);
						Problem problem = new Problem();
						problem.id = jsonObj.getString("ID");
						problem.content = jsonObj.getString("content");
						problem.typeId = jsonObj.getString("typeID");
						problem.createTime = jsonObj.getString("createTime");
						problem.sourceFlag = "0";
						problem.isMine = "1";  //此为我提交的事故
						problem.typeName  = jsonObj.getString("typeName");
						problem.status = jsonObj.getString("resolved");
						// These are the session user's own reports, so userId and userName come
						// from UserSession rather than from the reply.
						problem.userId = UserSession.userId;
						problem.userName = UserSession.userName;	
						problem.imageUrl  = jsonObj.getString("imageURL");
						problem.isRead = jsonObj.has("read") ? jsonObj.getString("read") : "0";
						problem.creatorName = (jsonObj.has("creatorName") && !jsonObj.isNull("creatorName")) ? jsonObj.getString("creatorName"):"";
						problem.phone = (jsonObj.has("phone") && !jsonObj.isNull("phone")) ? jsonObj.getString("phone"):"";
						problem.address = (jsonObj.has("address") && !jsonObj.isNull("address")) ? jsonObj.getString("address"):"";
						// When updateUserId is absent or JSON null, it falls back to the session
						// user instead of a creator id.
						problem.updateUserId = (jsonObj.has("updateUserId") && !jsonObj.isNull("updateUserId")) ? jsonObj.getString("updateUserId"):UserSession.userId;
						
						list.add(problem);						
					}
				}
		   }
		}catch(JSONException ex){
			Log.d("事故处理列表-Get", ex.toString());
		}
		catch(Exception ex)
		{
			Log.d("事故处理列表-Get", ex.toString());
		}
		return list;
	}
	
	
	/**
	 * 标记事故处理为完成
	 * @param problemId
	 * @return 服务器返回201时为true
	 */
	public static boolean markProblemDone(String problemId) {	
		boolean bRet = false;
		ReportInfo rptInfo = new ReportInfo();
		// The id goes in the query string, and the post carries no form items.
		rptInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apiproblem/done?problemid="+problemId;
		try
		{
		   HttpResponse response = HttpHelper.post(rptInfo);
		   // Status 201 means done; any other code or an exception gives false.
		   if(response.getStatusLine().getStatusCode() == 201) bRet = true;
		   else bRet = false;
		}catch(Exception ex)
		{
		}
		return bRet;	
	}
}
