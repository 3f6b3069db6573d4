/*
 * Fetches the contact directory and user search results for the session user and flattens them
 * into StudentInfo rows. getAddressBook handles two reply shapes. An orgId of "0" yields a
 * top-level object with managedOrgs, belongedOrgs and teachers, in that order. Any other orgId
 * yields the subOrgs and users of that organization. Rows are tagged through the type and category
 * strings, and group names get a "#" prefix, so readers of the list tell groups from people by
 * these fields. Entries with a blank name are dropped, and a JSONException anywhere returns null.
 */
package app.api;

import app.model.ReportInfo;
import app.model.ServerConfig;
import app.model.StudentInfo;
import app.model.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//---------------------------------------------------------------------------------------------------------
// 说明：通讯录相关接口
//---------------------------------------------------------------------------------------------------------
public class AddressBookApi {

	/**
	 * 获取通讯录
	 * 
	 * @param orgId
	 * @return
	 */
	public static List getAddressBook(String orgId) {
		// Delegates with HttpHelper.defaultRequestType. The two-argument form lets callers choose
		// the request type passed to sendRequestOfType.
		return getAddressBook(orgId, HttpHelper.defaultRequestType);
	}
	
	/**
	 * 获取通讯录
	 * 
	 * @param orgId
	 * @param requestType
	 * @return
	 */
	public static List getAddressBook(String orgId, int requestType) {
		// 声明变量
		List addressBook = new ArrayList();
		ReportInfo reportInfo = new ReportInfo();
		String result = new String("");

		try {
			// 设置信息
			reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apiuser/getaddressbook?userid=" + UserSession.userId + "&orgid=" + orgId;

			// 发送请求
			HttpResponse httpResponse = HttpHelper.sendRequestOfType(reportInfo, requestType);
			// The body must be a JSON object. Each section inside it is read as a string with
			// getString and then parsed again as a JSONArray below.
			result = HttpHelper.readResponse(httpResponse);

			// 解析结果
			JSONObject jsonObject = new JSONObject(result);

			// 根据不同的类型进行设置和解析
			if (orgId.equals("0")) {
				// 设置返回值
				String managedOrgs = jsonObject.has("managedOrgs") ? jsonObject.getString("managedOrgs") : "";
				String belongedOrgs = jsonObject.has("belongedOrgs") ? jsonObject.getString("belongedOrgs") : "";
				String teachers = jsonObject.has("teachers") ? jsonObject.getString("teachers") : "";

				// 有值才进行解析
				if (managedOrgs.length() != 0 && !managedOrgs.equals("-1") && !managedOrgs.equals("{}") && !managedOrgs.equals("[]")) {
					JSONArray jsonArray = new JSONArray(managedOrgs);
					for (int i = 0; i < jsonArray.length(); i++) {
						StudentInfo studentInfo = new StudentInfo();
						JSONObject item = (JSONObject) jsonArray.get(i);

						// 如果有空名称,不予显示
						if (item.getString("name").trim().equals("")) {
							// An entry whose name is empty after trimming is skipped before any
							// other field is read, so its other keys need not be present.
							continue;
						}
						
						// 设置信息
						studentInfo.id = item.getString("ID");
						// Managed organizations get "#" + name, type "1" and category "2", with
						// the model id and name copied from the entry.
						studentInfo.name = "#" + item.getString("name");
						studentInfo.number = "";
						studentInfo.phone = "";
						studentInfo.type = "1";
						studentInfo.imageUrl = item.getString("imageURL");
						studentInfo.category = "2";
						// orgId records the organization that was requested, which is "0" in this
						// branch.
						studentInfo.orgId = orgId;
						studentInfo.modelId = item.getString("modelID");
						studentInfo.modelName = item.getString("modelName");
						addressBook.add(studentInfo);
					}
				}
				if (belongedOrgs.length() != 0 && !belongedOrgs.equals("-1") && !belongedOrgs.equals("{}") && !belongedOrgs.equals("[]")) {
					JSONArray jsonArray = new JSONArray(belongedOrgs);
					for (int i = 0; i < jsonArray.length(); i++) {
						StudentInfo studentInfo = new StudentInfo();
						JSONObject item = (JSONObject) jsonArray.get(i);

						// 如果有空名称,不予显示
						if (item.getString("name").trim().equals("")) {
							continue;
						}
						
						// 设置信息
						studentInfo.id = item.getString("ID");
						studentInfo.name = "#" + item.getString("name");
						studentInfo.number = "";
						studentInfo.phone = "";
						studentInfo.type = "1";
						studentInfo.imageUrl = item.getString("imageURL");
						// Belonged organizations differ from managed ones only in category "1".
						studentInfo.category = "1";
						studentInfo.orgId = orgId;
						studentInfo.modelId = item.getString("modelID");
						studentInfo.modelName = item.getString("modelName");
						addressBook.add(studentInfo);
					}
				}
				if (teachers.length() != 0 && !teachers.equals("-1") && !teachers.equals("{}") && !teachers.equals("[]")) {
					JSONArray jsonArray = new JSONArray(teachers);
					for (int i = 0; i < jsonArray.length(); i++) {
						StudentInfo studentInfo = new StudentInfo();
						JSONObject item = (JSONObject) jsonArray.get(i);

						// 如果有空名称,不予显示
						if (item.getString("name").trim().equals("")) {
							continue;
						}
						
						// 设置信息
						studentInfo.id = item.getString("ID");
						// Teachers keep their plain name and phone, get type "2" and category "3",
						// and store orgName in modelName. modelId is not set.
						studentInfo.name = item.getString("name");
						studentInfo.number = "";
						studentInfo.phone = item.getString("phone");
						studentInfo.type = "2";
						studentInfo.imageUrl = item.getString("imageURL");
						studentInfo.category = "3";
						studentInfo.orgId = orgId;
						studentInfo.modelName = item.getString("orgName");
						addressBook.add(studentInfo);
					}
				}
			} else {
				// 设置返回值
				String subOrgs = jsonObject.has("subOrgs") ? jsonObject.getString("subOrgs") : "";
				String users = jsonObject.has("users") ? jsonObject.getString("users") : "";

				// 有值才进行解析
				if (subOrgs.length() != 0 && !subOrgs.equals("-1") && !subOrgs.equals("{}") && !subOrgs.equals("[]")) {
					JSONArray jsonArray = new JSONArray(subOrgs);
					for (int i = 0; i < jsonArray.length(); i++) {
						StudentInfo studentInfo = new StudentInfo();
						JSONObject item = (JSONObject) jsonArray.get(i);

						// 如果有空名称,不予显示
						if (item.getString("name").trim().equals("")) {
							continue;
						}
						
						// 设置信息
						studentInfo.id = item.getString("ID");
						// Sub-organizations use the same shape as belonged organizations: a "#"
						// name, type "1" and category "1".
						studentInfo.name = "#" + item.getString("name");
						studentInfo.number = "";
						studentInfo.phone = "";
						studentInfo.type = "1";
						studentInfo.imageUrl = item.getString("imageURL");
						studentInfo.category = "1";
						studentInfo.orgId = orgId;
						studentInfo.modelId = item.getString("modelID");
						studentInfo.modelName = item.getString("modelName");
						addressBook.add(studentInfo);
					}
				}
				if (users.length() != 0 && !users.equals("-1") && !users.equals("{}") && !users.equals("[]")) {
					JSONArray jsonArray = new JSONArray(users);
					for (int i = 0; i < jsonArray.length(); i++) {
						StudentInfo studentInfo = new StudentInfo();
						JSONObject item = (JSONObject) jsonArray.get(i);

						// 如果有空名称,不予显示
						if (item.getString("name").trim().equals("")) {
							continue;
						}
						
						// 设置信息
						studentInfo.id = item.getString("ID");
						studentInfo.name = item.getString("name");
						// number is optional here and defaults to "".
						studentInfo.number = item.has("number") ? item.getString("number") : "";
						studentInfo.phone = item.getString("phone");
						// Server type "1" maps to "3" and every other value maps to "2". For
						// example, "1" gives "3" and "0" gives "2".
						studentInfo.type = item.getString("type").equals("1") ? "3" : "2";
						studentInfo.imageUrl = item.getString("imageURL");
						studentInfo.category = "2";
						studentInfo.orgId = orgId;
						addressBook.add(studentInfo);
					}
				}
			}
		} catch (JSONException e) {
			// Only JSONException is caught. A null orgId or a request failure reaches the caller.
			addressBook = null;
		}

		// 返回结果
		return addressBook;
	}
	
	/**
	 * 搜索人员
	 * 
	 * @param keyWords
	 * @param keyType
	 * @return
	 */
	public static List searchUsers(String keyWords, String keyType) {
		// 声明变量
		List students = new ArrayList();
		ReportInfo reportInfo = new ReportInfo();
		String result = new String("");
		
		// The keyword is URI-encoded with android.net.Uri.encode, so spaces and non-ASCII text
		// survive in the query. keyType is appended as is.
		try {
			// 设置信息
			reportInfo.reportTitle = ServerConfig.serverBaseUrl + "api/apiuser/Search?userid=" + UserSession.userId + "&keyword=" + android.net.Uri.encode(keyWords) + "&type=" + keyType;

			// 发送请求
			HttpResponse httpResponse = HttpHelper.sendRequest(reportInfo);
			result = HttpHelper.readResponse(httpResponse);
			
			// 解析结果
			JSONArray jsonArray = new JSONArray(result);
			// Unlike getAddressBook, the body must be a bare JSON array, and there is no check for
			// empty sentinel bodies.
			for (int i = 0; i < jsonArray.length(); i++) {
				// 得到每个对象
				JSONObject item = (JSONObject) jsonArray.get(i);

				// 加入列表中
				StudentInfo student = new StudentInfo();
				student.id = item.getString("ID");
				student.name = item.getString("name");
				// number, phone and orgs are required, and a missing one ends the search with
				// null.
				student.number = item.getString("number");
				student.phone = item.getString("phone");
				student.category = "";
				student.type = item.getString("type").equals("1") ? "3" : "2";
				// Search results belong to no requested organization, so orgId is set to "-1" and
				// category to "".
				student.orgId = "-1";
				// A JSON null imageURL becomes "" instead of the text that getString would give.
				student.imageUrl = item.isNull("imageURL") ? "" : item.getString("imageURL");
				student.orgs = item.getString("orgs");
				students.add(student);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse error returns null instead of an empty list.
			students = null;
		}

		// 返回结果
		return students;
	}

}
