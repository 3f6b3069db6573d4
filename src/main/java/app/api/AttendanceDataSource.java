/*
 * Every call builds a path under ServerConfig.serverBaseUrl, fetches it through HttpHelper, and
 * maps the JSON reply onto model objects field by field. get and encode are the shared plumbing:
 * get turns a path into a response body, and encode URL-encodes free-text arguments such as
 * semester names and id lists. Parsing is all or nothing, because one missing key or malformed
 * element raises JSONException and the whole list becomes null. submitRecords is the only POST,
 * and it sends the marks as one JSON string in a form field.
 */
package app.api;

import android.content.Context;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.AttendanceRecord;
import app.model.AttendanceStatRecord;
import app.model.CourseSchedule;
import app.model.ReportInfo;
import app.model.ServerConfig;
import app.model.StudentInfo;
import app.model.UserSession;

/**
 * Class attendance on the server: a teacher's courses with their classes and students, the
 * roll-call marks of a course and their upload, and the attendance records of a student or an
 * organisation. A failed call gives null (fetchLastDate gives "").
 */
public class AttendanceDataSource {

	/**
	 * Sends a GET for the full URL, carried in ReportInfo.reportTitle, through HttpHelper and
	 * returns the body read by HttpHelper.readResponse.
	 */
	private static String get(String path) {
		ReportInfo r = new ReportInfo();
		r.reportTitle = ServerConfig.serverBaseUrl + path;
		HttpResponse response = HttpHelper.get(r);
		return HttpHelper.readResponse(response);
	}

	/**
	 * A null input encodes as the empty string, and an encoding failure also gives "", so callers
	 * always get a string to append.
	 */
	private static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** The current teacher's courses of a semester. */
	public static List fetchCourses(Context ctx, String semesterName) {
		List courses = new ArrayList();
		try {
			JSONArray array = new JSONArray(get("api/apiattendance/getcourses?userid=" + UserSession.userId + "&semester="
					+ encode(semesterName)));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				CourseSchedule course = new CourseSchedule();
				// Every key is read with getString, so each one must be present in every element.
				course.courseTableId = item.getString("CourseTableId");
				course.courseId = item.getString("CourseId");
				course.courseName = item.getString("CourseName");
				course.lessonOfDay = item.getString("LessonOfDay");
				course.credit = item.getString("Credit");
				course.classRoom = item.getString("ClassRoom");
				course.dayOfWeek = item.getString("DayOfWeek");
				course.weekBits = item.getString("WeekBits");
				course.peopleCount = item.getString("PeopleCount");
				// The reply carries no semester, so the requested name is stamped on each course.
				course.semesterName = semesterName;
				JSONArray classes = item.getJSONArray("Classes");
				for (int j = 0; j < classes.length(); j++) {
					JSONObject c = classes.getJSONObject(j);
					// StudentInfo serves both as a class, holding classId and name, and as each
					// student nested in that class's students list.
					StudentInfo group = new StudentInfo();
					group.classId = c.getString("ClassId");
					group.name = c.getString("ClassName");
					JSONArray students = c.getJSONArray("Students");
					for (int k = 0; k < students.length(); k++) {
						JSONObject s = students.getJSONObject(k);
						StudentInfo student = new StudentInfo();
						student.id = s.getString("Id");
						student.number = s.getString("Number");
						student.name = s.getString("Name");
						student.imageUrl = s.getString("Photo");
						group.students.add(student);
					}
					course.classes.add(group);
				}
				courses.add(course);
			}
			return courses;
		} catch (JSONException e) {
			return null;
		}
	}

	/** Every uploaded roll-call mark of a course; date as yyyyMMdd. */
	public static List fetchRecords(String courseTableId, String userId) {
		List records = new ArrayList();
		try {
			JSONArray array = new JSONArray(get("api/apiattendance/getrecords?coursetableid=" + encode(courseTableId)
					+ "&userid=" + userId));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				AttendanceRecord r = new AttendanceRecord();
				r.id = item.getString("Id");
				r.classId = item.getString("ClassId");
				r.studentId = item.getString("StudentId");
				r.date = item.getString("Date");
				// Type and IsWhite go into status and corrected, which are the fields
				// AttendanceStuDetailAdapter reads for its label.
				r.status = item.getString("Type");
				r.corrected = item.getString("IsWhite");
				r.createTime = item.getString("CreateTime");
				// syncFlag is not part of the reply; every record read here is set to "1".
				r.syncFlag = "1";
				records.add(r);
			}
			return records;
		} catch (JSONException e) {
			return null;
		}
	}

	/** The date (yyyy-MM-dd) the roll call of these classes (ids joined by ",") was taken on the given date, or "-1". */
	public static String fetchLastDate(String classIds, String date) {
		// The reply body is returned trimmed and unparsed. classIds is encoded so that the comma
		// list stays one parameter, while date is appended as it is.
		return get("api/apiattendance/getlastdate?classids=" + encode(classIds) + "&date=" + date).trim();
	}

	/** Uploads roll-call marks of a course; true when the server stored them. */
	public static boolean submitRecords(String userId, String courseTableId, List records) {
		try {
			JSONArray array = new JSONArray();
			// Only these six fields are sent; id and syncFlag are not.
			for (Object o : records) {
				AttendanceRecord r = (AttendanceRecord) o;
				array.put(new JSONObject().put("ClassId", r.classId).put("StudentId", r.studentId).put("Date", r.date)
						.put("Type", r.status).put("IsWhite", r.corrected).put("CreateTime", r.createTime));
			}
			ReportInfo info = new ReportInfo();
			info.reportTitle = ServerConfig.serverBaseUrl + "api/apiattendance/submit";
			info.reportItems = new ArrayList();
			info.reportItems.add(new BasicNameValuePair("userid", userId));
			info.reportItems.add(new BasicNameValuePair("coursetableid", courseTableId));
			info.reportItems.add(new BasicNameValuePair("records", array.toString()));
			// Returns true only when the reply parses and its result is "1". A failure while
			// building the JSON or parsing the reply returns false.
			return new JSONObject(HttpHelper.readResponse(HttpHelper.post(info))).getString("result").equals("1");
		} catch (JSONException e) {
			return false;
		}
	}

	/** The current student's own records with an id above maxId. */
	public static List fetchAttendance(String maxId, String semesterName) {
		// The argument order differs from the three-argument overload: here maxId comes first.
		return records("api/apiattendance/getmyattendance?userid=" + UserSession.userId + "&semester="
				+ encode(semesterName) + "&maxid=" + maxId);
	}

	/** The records of an organisation's students with an id above maxId. */
	public static List fetchAttendance(String orgId, String semesterName, String maxId) {
		return records("api/apiattendance/getorgattendance?userid=" + UserSession.userId + "&orgid=" + orgId
				+ "&semester=" + encode(semesterName) + "&maxid=" + maxId);
	}

	/**
	 * Keys here use the "ID" casing, such as CourseTableID and StudentID, unlike the "Id" keys in
	 * fetchRecords, and the results are AttendanceStatRecord objects.
	 */
	private static List records(String path) {
		List records = new ArrayList();
		try {
			JSONArray array = new JSONArray(get(path));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				AttendanceStatRecord r = new AttendanceStatRecord();
				r.recordId = item.getString("ID");
				r.courseTableId = item.getString("CourseTableID");
				r.courseTableName = item.getString("CourseTableName");
				r.day = item.getString("Day");
				r.lessonOfDay = item.getString("LessonOfDay");
				r.studentId = item.getString("StudentID");
				r.studentName = item.getString("StudentName");
				r.studentNumber = item.getString("StudentNumber");
				r.className = item.getString("ClassName");
				r.semesterName = item.getString("SemesterName");
				r.teacherId = item.getString("TeacherID");
				r.teacherName = item.getString("TeacherName");
				r.absenceType = item.getString("AbsenceType");
				r.createTime = item.getString("CreateTime");
				r.isWhite = item.getString("IsWhite");
				records.add(r);
			}
			return records;
		} catch (JSONException e) {
			return null;
		}
	}
}
