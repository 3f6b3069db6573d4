/*
 * Fetches three kinds of calendar data from the server with GET requests and turns each JSON array
 * reply into a list of model objects. Each method puts a URL built from
 * ServerConfig.serverBaseUrl, UserSession.userId and the given id into a ReportInfo, sends it with
 * HttpHelper.get and reads the body with HttpHelper.readResponse. It then copies string fields
 * from each array element into a new object. Any caught exception makes the method return null,
 * while a body matching an empty marker yields an empty list.
 */
package app.api;

import android.util.Log;

import app.model.AllScheduleEvent;
import app.model.RecordInfo;
import app.model.ReportInfo;
import app.model.MonthEvent;
import app.model.UserSession;
import app.model.ServerConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarApi {
	
	/**
	 * 获得所有日历编号
	 * @param id
	 * @return 日历列表，出错时为null
	 */
	public static List getCalendars(String id)
	{
		
		List calendars = new ArrayList();
		ReportInfo reportInfo = new ReportInfo();
		// The request URL is carried in reportTitle, which is what HttpHelper.get receives; userId
		// is read from the shared session at call time.
		reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apicalendar/getcalendars?userid="+UserSession.userId + "&id="+ id;
		HttpResponse response;
		
		String result = new String();
		try
		{
		   response = HttpHelper.get(reportInfo);
		   result = HttpHelper.readResponse(response);
		   
		   Log.i("校历所有事件", result);
		   // An empty body or one of the listed markers, such as "[]" or "-1", leaves the list
		   // empty; any other text must parse as a JSON array, or the JSONException path returns
		   // null.
		   if(result!=null && !result.equals("") && !result.equals("{}") && !result.equals("[]") && !result.equals("{[]}") && !result.equals("[{}]") && !result.equals("-1")){
				JSONArray jsonObjs = new JSONArray(result);
				
				for(int i=0;i<jsonObjs.length();i++){
					AllScheduleEvent year = new AllScheduleEvent();
					// A non-object element fails this cast, and getString throws when a key is
					// missing, so one bad element discards the whole list.
					JSONObject jsonObj = (JSONObject)jsonObjs.get(i);
					year.id = jsonObj.getString("ID");
					year.year = jsonObj.getString("year");
					year.content = jsonObj.getString("content");
					 
					calendars.add(year);						
				}			
		   }
		}catch(JSONException ex)
		{
			// JSON errors return null without logging, while other exceptions are logged at debug
			// level first.
			calendars = null;
		}
		catch(Exception ex)
		{
			Log.d("所有校历事件-Get", ex.toString());
			calendars = null;
		}
		return calendars;
	}
	/**
	 * 获取月事件
	 * @param id
	 * @return 月事件列表，出错时为null
	 */
	public static List getMonthEvents(String id){			
		ReportInfo reportInfo = new ReportInfo();
		reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apimonthevent/getmonthevents?userid="+UserSession.userId + "&id="+ id;
		HttpResponse response;
		
		String result = new String();
		List list = new ArrayList();
		try
		{
		   response = HttpHelper.get(reportInfo);
		   result = HttpHelper.readResponse(response);
		   
		   Log.i("校历月事件", result);
		   if(result!=null && !result.equals("") && !result.equals("{}") && !result.equals("[]") && !result.equals("{[]}") && !result.equals("[{}]") && !result.equals("-1")){
				JSONArray jsonObjs = new JSONArray(result);
				
				for(int i=0;i<jsonObjs.length();i++){
					MonthEvent monthEvent = new MonthEvent();
					JSONObject jsonObj = (JSONObject)jsonObjs.get(i);
					// All five keys are required; an element with ID "3", year "2014" and month
					// "9" becomes a MonthEvent holding those same strings.
					monthEvent.id = jsonObj.getString("ID");
					monthEvent.year = jsonObj.getString("year");
					monthEvent.month = jsonObj.getString("month");
					monthEvent.content = jsonObj.getString("content");
					monthEvent.title = jsonObj.getString("title");
					 
					list.add(monthEvent);						
				}			
		   }
		}catch(JSONException ex)
		{
			list = null;
		}
		catch(Exception ex)
		{
			Log.d("校历月事件-Get", ex.toString());
			list = null;
		}
        return list;
	}
	
	/**
	 * 获取校历
	 * @param id
	 * @return 校历列表，出错时为null
	 */
	public static List getOrgSchedules(String id){			
		ReportInfo reportInfo = new ReportInfo();
		reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apiorgschedule/getorgschedules?id="+ id + "&userid=" + UserSession.userId;
		HttpResponse response;
		
		String result = new String();
		List list = new ArrayList();
		try
		{
		   response = HttpHelper.get(reportInfo);
		   result = HttpHelper.readResponse(response);
		   
		   Log.i("校历月事件", result);
		   if(result!=null && !result.equals("") && !result.equals("{}") && !result.equals("[]") && !result.equals("{[]}") && !result.equals("[{}]") && !result.equals("-1")){
				JSONArray jsonObjs = new JSONArray(result);
				
				for(int i=0;i<jsonObjs.length();i++){
					RecordInfo record = new RecordInfo();
					JSONObject jsonObj = (JSONObject)jsonObjs.get(i);
					// Schedule fields go into RecordInfo by position: ID to recordName, title to
					// recordCode, content to recordDate, beginDate to recordStatus, endDate to
					// recordNote and type to recordOwner, so readers must use this mapping.
					record.recordName = jsonObj.getString("ID");
					record.recordCode = jsonObj.getString("title");
					record.recordDate = jsonObj.getString("content");
					record.recordStatus = jsonObj.getString("beginDate");
					record.recordNote = jsonObj.getString("endDate");
					record.recordOwner = jsonObj.getString("type");
					 
					list.add(record);						
				}			
		   }
		}catch(JSONException ex)
		{
			list = null;
		}
		catch(Exception ex)
		{
			Log.d("校历月事件-Get", ex.toString());
			list = null;
		}
        return list;
	}
}
