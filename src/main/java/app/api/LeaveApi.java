package app.api;

import android.util.Log;

import app.model.CourseSchedule;
import app.model.KeyValue;
import app.model.LeaveInfo;
import app.model.LeaveRequest;
import app.model.NoticeInfo;
import app.model.ReportData;
import app.model.ReportInfo;
import app.model.ServerConfig;
import app.model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveApi {
    public static LeaveRequest createLeave(LeaveRequest leave, String courseTableIds, String managerId, String managerName) {
        ReportInfo r = new ReportInfo();
        List nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("userId", UserSession.userId));
        nameValuePairs.add(new BasicNameValuePair("reason", leave.reason));
        nameValuePairs.add(new BasicNameValuePair("leaveType", leave.leaveType));
        nameValuePairs.add(new BasicNameValuePair("beginTime", leave.beginTime));
        nameValuePairs.add(new BasicNameValuePair("endTime", leave.endTime));
        nameValuePairs.add(new BasicNameValuePair("parentName", leave.parentName));
        nameValuePairs.add(new BasicNameValuePair("parentPhone", leave.parentPhone));
        nameValuePairs.add(new BasicNameValuePair("studentPhone", leave.studentPhone));
        nameValuePairs.add(new BasicNameValuePair("courseTableIds", courseTableIds));
        nameValuePairs.add(new BasicNameValuePair("managerId", managerId));
        nameValuePairs.add(new BasicNameValuePair("managerName", managerName));
        r.reportItems = nameValuePairs;
        Log.i("test", nameValuePairs.toString());
        r.reportTitle = ServerConfig.serverBaseUrl + "api/ApiLeave/CreateLeave0416";
        try {
            HttpResponse response = HttpHelper.post(r);
            String result = HttpHelper.readResponse(response);
            if (response.getStatusLine().getStatusCode() == 200) {
                leave.id = result;
                return leave;
            }
        } catch (Exception ex) {
        }
        return null;
    }

    public static LeaveRequest createLeaveWithFiles(LeaveRequest leave, String courseTableIds, List filesPathes, String managerId, String managerName) {
        Map<String, String> mapPairs = new HashMap<String, String>();
        mapPairs.put("reason", leave.reason);
        mapPairs.put("leaveType", leave.leaveType);
        mapPairs.put("beginTime", leave.beginTime);
        mapPairs.put("endTime", leave.endTime);
        mapPairs.put("parentName", leave.parentName);
        mapPairs.put("parentPhone", leave.parentPhone);
        mapPairs.put("studentPhone", leave.studentPhone);
        mapPairs.put("courseTableIds", courseTableIds);
        mapPairs.put("managerId", managerId);
        mapPairs.put("managerName", managerName);
        HttpResponse response = HttpHelper.postWithFiles(mapPairs, filesPathes, ServerConfig.serverBaseUrl + "api/ApiLeave/CreateWithFiles0416?userId=" + UserSession.userId);
        try {
            String result = HttpHelper.readResponse(response);
            if (response.getStatusLine().getStatusCode() == 200) {
                leave.id = result;
                return leave;
            }
        } catch (Exception ex) {
        }
        return null;
    }

    public static LeaveRequest getLeaveDetail(String leaveId) {
        ReportInfo r = new ReportInfo();
        String rtnStr = "";

        try {
            r.reportTitle = ServerConfig.serverBaseUrl + "api/ApiLeave/GetLeaveDetail?leaveId=" + leaveId;
            HttpResponse response = HttpHelper.get(r);
            rtnStr = HttpHelper.readResponse(response);
            if (rtnStr.length() <= 0 || rtnStr.equals("") || rtnStr.equals("{}") || rtnStr.equals("[]")) {
                return null;
            } else {
                JSONObject jsonObj = new JSONObject(rtnStr);
                LeaveRequest leaveRequest = new LeaveRequest();
                leaveRequest.comment = jsonObj.getString("comment");
                leaveRequest.parentName = jsonObj.getString("parentName");
                leaveRequest.parentPhone = jsonObj.getString("parentPhone");
                leaveRequest.studentName = jsonObj.getString("studentName");
                leaveRequest.studentPhone = jsonObj.getString("studentPhone");
                leaveRequest.beginTime = jsonObj.getString("beginTime");
                leaveRequest.endTime = jsonObj.getString("endTime");
                leaveRequest.leaveType = jsonObj.getString("leaveType");
                leaveRequest.reason = jsonObj.getString("reason");
                leaveRequest.state = jsonObj.getString("managerState");
                leaveRequest.managerName = jsonObj.getString("managerName");
                leaveRequest.className = jsonObj.getString("org");

                String leaveDetailModels = jsonObj.has("leaveDetailModels") ? jsonObj.getString("leaveDetailModels") : "";
                leaveRequest.details = new ArrayList<ReportData>();
                if (leaveDetailModels.length() > 0 && !leaveDetailModels.equals("") && !leaveDetailModels.equals("{}") && !leaveDetailModels.equals("[]")) {
                    JSONArray jsonArray = new JSONArray(leaveDetailModels);
                    JSONObject object = null;

                    for (int k = 0; k < jsonArray.length(); k++) {
                        object = (JSONObject) jsonArray.get(k);
                        ReportData reportData = new ReportData();
                        reportData.reportTitle = object.getString("CourseName");
                        reportData.reportStatus = object.getString("TeacherState");
                        reportData.reportNote = object.getString("comment");
                        reportData.reportDate = object.getString("TeacherName");
                        String time = object.getString("Time");
                        reportData.reportEntries = new ArrayList<LeaveInfo>();
                        if (time.length() > 0 && !time.equals("") && !time.equals("{}") && !time.equals("[]")) {
                            JSONArray timeArray = new JSONArray(time);
                            JSONObject timeObj = null;
                            for (int j = 0; j < timeArray.length(); j++) {
                                timeObj = (JSONObject) timeArray.get(j);
                                LeaveInfo leaveInfo = new LeaveInfo();
                                leaveInfo.leaveType = timeObj.getString("Day");
                                leaveInfo.leaveReason = timeObj.getString("DayOfWeek");
                                leaveInfo.leaveStart = timeObj.getString("Week");
                                leaveInfo.leaveEnd = timeObj.getString("LessonOfDay");
                                leaveInfo.leaveStatus = timeObj.getString("State");
                                reportData.reportEntries.add(leaveInfo);
                            }
                        }
                        leaveRequest.details.add(reportData);
                    }
                }
                String leavefile = jsonObj.has("leavefile") ? jsonObj.getString("leavefile") : "";
                leaveRequest.files = new ArrayList<NoticeInfo>();
                if (leavefile.length() > 0 && !leavefile.equals("") && !leavefile.equals("{}") && !leavefile.equals("[]")) {
                    JSONArray jsonArray = new JSONArray(leavefile);
                    JSONObject object = null;

                    for (int k = 0; k < jsonArray.length(); k++) {
                        object = (JSONObject) jsonArray.get(k);
                        NoticeInfo fileModel = new NoticeInfo();
                        fileModel.noticeTitle = object.getString("Id");
                        fileModel.noticeContent = object.getString("FileName");
                        fileModel.noticeDate = object.getString("Url");
                        leaveRequest.files.add(fileModel);
                    }
                }
                return leaveRequest;
            }
        } catch (JSONException e1) {
        }
        return null;
    }


    public static List getStudentLeaves() {
        List leaves = new ArrayList();
        ReportInfo r = new ReportInfo();
        String rtnStr = "";

        try {
            r.reportTitle = ServerConfig.serverBaseUrl + "api/ApiLeave/GetStudentLeave?userId=" + UserSession.userId;
            HttpResponse response = HttpHelper.get(r);
            rtnStr = HttpHelper.readResponse(response);
            JSONArray jsonArray = new JSONArray(rtnStr);
            JSONObject item = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                LeaveRequest leaveRequest = new LeaveRequest();
                item = (JSONObject) jsonArray.get(i);
                leaveRequest.id = item.getString("leaveId");
                leaveRequest.state = item.getString("state");
                leaveRequest.createTime = item.getString("createTime");
                leaveRequest.latestTag = leaveRequest.createTime;
                leaveRequest.semester = item.getString("semester");
                leaveRequest.managerName = item.getString("managerName");
                leaveRequest.beginTime = item.getString("beginTime");
                leaveRequest.endTime = item.getString("endTime");
                leaveRequest.leaveType = item.getString("leaveType");

                leaveRequest.deleteOrNot = item.getString("deleteOrNot");
                leaveRequest.teacherStatus = item.getString("allowClasses");

                leaveRequest.teacherCount = item.has("classCount") ? item.getString("classCount") : "0";
                leaveRequest.teacherAgreedCount = item.has("allowCount") ? item.getString("allowCount") : "0";
                leaveRequest.teacherDisagreedCount = item.getString("refuseCount");

                leaves.add(leaveRequest);
            }
            return leaves;
        } catch (JSONException e1) {
        }
        return null;
    }

    public static List getLeaveClasses(String beignTime, String endTime) {
        List classes = new ArrayList();
        ReportInfo r = new ReportInfo();
        String rtnStr = "";

        try {
            r.reportTitle = ServerConfig.serverBaseUrl + "api/ApiLeave/LeaveClass?userId=" + UserSession.userId
                    + "&beginTime=" + beignTime + "&endTime=" + endTime;
            HttpResponse response = HttpHelper.get(r);
            rtnStr = HttpHelper.readResponse(response);
            JSONArray jsonArray = new JSONArray(rtnStr);
            JSONObject item = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                CourseSchedule couserTable = new CourseSchedule();
                item = (JSONObject) jsonArray.get(i);
                couserTable.courseName = item.getString("CourseName");
                couserTable.courseId = item.getString("CourseTableId");
                couserTable.teacherName = item.getString("TeacherName");
                couserTable.teacherId = item.getString("TeacherId");
                couserTable.lessonOfDay = item.getString("LessonOfDay");
                couserTable.dayOfWeek = item.getString("DayOfWeek");
                couserTable.lessonOfWeek = item.getString("LessonOfWeek");
                couserTable.classId = item.getString("ClassId");
                couserTable.className = item.getString("ClassName");
                classes.add(couserTable);
            }
            return classes;
        } catch (JSONException e1) {
        }

        return null;

    }

    public static List getTeacherOrderLeaves(String leaveid, String courseid, String classid, String searchtType, String islatest, String limitsize) {
        List leaves = new ArrayList();
        ReportInfo r = new ReportInfo();
        String rtnStr = "";

        try {
            r.reportTitle = ServerConfig.serverBaseUrl + "api/ApiLeave/teacherOrderLeaves?userid=" + UserSession.userId
                    + "&leaveid=" + leaveid + "&courseid=" + courseid + "&classId=" + classid + "&check=" + searchtType
                    + "&universityId=" + (UserSession.university == null ? "0" : UserSession.university.universityId)
                    + "&islatest=" + (leaveid.equals("0") ? "1" : islatest) + "&limitsize=" + limitsize;
            HttpResponse response = HttpHelper.get(r);
            rtnStr = HttpHelper.readResponse(response);
            JSONArray jsonArray = new JSONArray(rtnStr);
            JSONObject item = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                LeaveRequest leaveRequest = new LeaveRequest();
                item = (JSONObject) jsonArray.get(i);
                // the server marks leaves with attachments as "有" ("yes")
                leaveRequest.hasFile = item.getString("hasFile").equals("有") ? "1" : "0";
                leaveRequest.id = item.getString("Id");
                leaveRequest.studentId = item.getString("StudentId");
                leaveRequest.studentName = item.getString("StudentName");
                leaveRequest.managerName = item.getString("ManagerName");
                leaveRequest.className = item.getString("Org");
                leaveRequest.beginTime = item.getString("BeginTime");
                leaveRequest.endTime = item.getString("EndTime");
                leaveRequest.reason = item.getString("Reason");
                leaveRequest.leaveType = item.getString("LeaveType");
                leaveRequest.state = item.getString("TeacherState");
                leaveRequest.courseName = item.getString("CourseName");
                leaveRequest.createTime = item.getString("CreateTime");

                leaves.add(leaveRequest);
            }
            return leaves;
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return null;

    }

    public static List getManagerOrderLeaves(String leaveid, String utype, String startTime, String endTime, String uId, String searchtType, String islatest, String limitsize) {
        List leaves = new ArrayList();
        ReportInfo r = new ReportInfo();
        String rtnStr = "";

        try {
            r.reportTitle = ServerConfig.serverBaseUrl + "api/ApiLeave/ManagerOrderLeaves?userid=" + UserSession.userId
                    + "&leaveid=" + leaveid + "&IdOrName=" + android.net.Uri.encode(utype) + "&beginTime=" + startTime + "&endtime=" + endTime
                    + "&searchtype=" + 2 + "&check=" + searchtType
                    + "&islatest=" + (leaveid.equals("0") ? "1" : islatest) + "&limitsize=" + limitsize;
            HttpResponse response = HttpHelper.get(r);
            rtnStr = HttpHelper.readResponse(response);
            Log.i("test", rtnStr);
            JSONArray jsonArray = new JSONArray(rtnStr);
            JSONObject item = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                LeaveRequest leaveRequest = new LeaveRequest();
                item = (JSONObject) jsonArray.get(i);
                leaveRequest.hasFile = item.getString("hasFile").equals("有") ? "1" : "0";
                leaveRequest.id = item.getString("Id");
                leaveRequest.studentId = item.getString("StudentId");
                leaveRequest.studentName = item.getString("StudentName");
                leaveRequest.managerName = item.getString("ManagerName");
                leaveRequest.className = item.getString("Org");
                leaveRequest.beginTime = item.getString("BeginTime");
                leaveRequest.endTime = item.getString("EndTime");
                leaveRequest.reason = item.getString("Reason");
                leaveRequest.leaveType = item.getString("LeaveType");
                leaveRequest.state = item.getString("ManagerState");
                leaveRequest.createTime = item.getString("CreateTime");

                leaves.add(leaveRequest);

            }

            return leaves;
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return null;

    }

    public static String agreeLeaveByManager(String leaveId, String comment) {
        String rtnStr = "";
        try {
            ReportInfo r = new ReportInfo();
            r.reportTitle = ServerConfig.serverBaseUrl + "api/ApiLeave/ManagerAgreeLeave?leaveid=" + leaveId + "&comment=" + android.net.Uri.encode(comment);

            HttpResponse response = HttpHelper.post(r);
            String result = HttpHelper.readResponse(response);

            if (!result.equals("") && !result.equals("[]") && !result.equals("[{}]") && !result.equals("[]")) {
                JSONObject jsonObj = new JSONObject(result);
                rtnStr = jsonObj.getString("state");
            }
            return rtnStr;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rtnStr;
    }

    public static List getManagers() {
        List leaves = new ArrayList();
        ReportInfo r = new ReportInfo();
        String rtnStr = "";

        try {
            r.reportTitle = ServerConfig.serverBaseUrl + "api/ApiLeave/GetManagers?userId=" + UserSession.userId;
            HttpResponse response = HttpHelper.get(r);
            rtnStr = HttpHelper.readResponse(response);
            JSONArray jsonArray = new JSONArray(rtnStr);
            JSONObject item = null;

            for (int i = 0; i < jsonArray.length(); i++) {
                KeyValue keyValue = new KeyValue();
                item = (JSONObject) jsonArray.get(i);
                keyValue.key = item.getString("ManagerId");
                keyValue.value = item.getString("ManagerName");

                leaves.add(keyValue);
            }
            return leaves;
        } catch (JSONException e1) {
        }

        return null;

    }

    public static boolean deleteLeave(String leaveid) {
        boolean isDelete = false;
        try {
            ReportInfo r = new ReportInfo();
            r.reportTitle = ServerConfig.serverBaseUrl + "api/ApiLeave/LeaveDelete?userId=" + UserSession.userId + "&unagreeid=" + leaveid;
            HttpResponse response = HttpHelper.delete(r);
            int rtnStr = response.getStatusLine().getStatusCode();
            if (rtnStr == 204) isDelete = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isDelete;
    }

    public static LeaveRequest getLeaveDetailByManager(String leaveId) {
        LeaveRequest leaveRequest = null;
        ReportInfo r = new ReportInfo();
        String rtnStr = "";
        try {
            r.reportTitle = ServerConfig.serverBaseUrl + "api/ApiLeave/GetLeaveDetailByManager?leaveid=" + leaveId;
            HttpResponse response = HttpHelper.get(r);
            rtnStr = HttpHelper.readResponse(response);

            if (rtnStr.length() > 0 && !rtnStr.equals("") && !rtnStr.equals("{}") && !rtnStr.equals("[]")) {
                JSONObject jsonObj = new JSONObject(rtnStr);
                leaveRequest = new LeaveRequest();
                leaveRequest.studentId = jsonObj.getString("StudentId");
                leaveRequest.studentName = jsonObj.getString("StudentName");
                leaveRequest.reason = jsonObj.getString("Reason");
                leaveRequest.studentPhone = jsonObj.getString("StudentPhone");
                leaveRequest.state = jsonObj.getString("ManagerState");
                leaveRequest.comment = jsonObj.getString("ManagerComment");
                leaveRequest.parentName = jsonObj.getString("ParentName");
                leaveRequest.parentPhone = jsonObj.getString("ParentPhone");
                leaveRequest.className = jsonObj.getString("orgName");

                leaveRequest.managerName = jsonObj.getString("ManagerName");
                leaveRequest.beginTime = jsonObj.getString("BeginTime");
                leaveRequest.endTime = jsonObj.getString("EndTime");
                leaveRequest.leaveType = jsonObj.getString("LeaveType");
                String leaveDetail = jsonObj.has("leaveDetail") ? jsonObj.getString("leaveDetail") : "";
                leaveRequest.details = new ArrayList<ReportData>();
                if (leaveDetail.length() > 0 && !leaveDetail.equals("") && !leaveDetail.equals("{}") && !leaveDetail.equals("[]")) {
                    JSONArray jsonArray = new JSONArray(leaveDetail);
                    JSONObject object = null;

                    for (int k = 0; k < jsonArray.length(); k++) {
                        object = (JSONObject) jsonArray.get(k);
                        ReportData reportData = new ReportData();
                        reportData.reportTitle = object.getString("CourseName");
                        reportData.reportStatus = object.getString("TeacherState");
                        reportData.reportNote = object.getString("Comment");
                        reportData.reportDate = object.getString("TeacherName");
                        String time = object.getString("Time");
                        reportData.reportEntries = new ArrayList<LeaveInfo>();
                        if (time.length() > 0 && !time.equals("") && !time.equals("{}") && !time.equals("[]")) {
                            JSONArray timeArray = new JSONArray(time);
                            JSONObject timeObj = null;
                            for (int j = 0; j < timeArray.length(); j++) {
                                timeObj = (JSONObject) timeArray.get(j);
                                LeaveInfo leaveInfo = new LeaveInfo();
                                leaveInfo.leaveType = timeObj.getString("Day");
                                leaveInfo.leaveReason = timeObj.getString("DayOfWeek");
                                leaveInfo.leaveStart = timeObj.getString("Week");
                                leaveInfo.leaveEnd = timeObj.getString("LessonOfDay");
                                leaveInfo.leaveStatus = timeObj.getString("State");
                                reportData.reportEntries.add(leaveInfo);
                            }
                        }
                        leaveRequest.details.add(reportData);
                    }
                }

                String leavefile = jsonObj.has("leaveFile") ? jsonObj.getString("leaveFile") : "";
                leaveRequest.files = new ArrayList<NoticeInfo>();
                if (leavefile.length() > 0 && !leavefile.equals("") && !leavefile.equals("{}") && !leavefile.equals("[]")) {
                    JSONArray jsonArray = new JSONArray(leavefile);
                    JSONObject object = null;

                    for (int k = 0; k < jsonArray.length(); k++) {
                        object = (JSONObject) jsonArray.get(k);
                        NoticeInfo fileModel = new NoticeInfo();
                        fileModel.noticeTitle = object.getString("Id");
                        fileModel.noticeContent = object.getString("FileName");
                        fileModel.noticeDate = object.getString("Url");
                        leaveRequest.files.add(fileModel);
                    }
                }


            }
            return leaveRequest;
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return null;
    }


    public static String refuseLeaveByManager(String leaveId, String comment) {
        String rtnStr = "";
        try {
            ReportInfo r = new ReportInfo();
            r.reportTitle = ServerConfig.serverBaseUrl + "api/ApiLeave/ManagerrefuseLeave?leaveid=" + leaveId + "&comment=" + android.net.Uri.encode(comment);
            HttpResponse response = HttpHelper.post(r);
            String result = HttpHelper.readResponse(response);

            if (!result.equals("") && !result.equals("[]") && !result.equals("[{}]") && !result.equals("[]")) {
                JSONObject jsonObj = new JSONObject(result);
                rtnStr = jsonObj.getString("state");
            }
            return rtnStr;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rtnStr;
    }

    public static LeaveRequest getLeaveDetailByTeacher(String leaveId) {
        LeaveRequest leaveRequest = null;
        ReportInfo r = new ReportInfo();
        String rtnStr = "";
        try {
            r.reportTitle = ServerConfig.serverBaseUrl + "api/ApiLeave/GetLeaveDetailByTeacher?leaveid=" + leaveId;
            HttpResponse response = HttpHelper.get(r);
            rtnStr = HttpHelper.readResponse(response);

            if (rtnStr.length() > 0 && !rtnStr.equals("") && !rtnStr.equals("{}") && !rtnStr.equals("[]")) {
                JSONObject jsonObj = new JSONObject(rtnStr);
                leaveRequest = new LeaveRequest();
                leaveRequest.studentId = jsonObj.getString("StudentId");
                leaveRequest.studentName = jsonObj.getString("StudentName");
                leaveRequest.reason = jsonObj.getString("Reason");
                leaveRequest.state = jsonObj.getString("ManagerState");
                leaveRequest.comment = jsonObj.getString("ManagerComment");
                leaveRequest.parentName = jsonObj.getString("ParentName");
                leaveRequest.parentPhone = jsonObj.getString("ParentPhone");
                leaveRequest.className = jsonObj.getString("Org");
                leaveRequest.teacherClassName = jsonObj.getString("ClassName");
                leaveRequest.managerName = jsonObj.getString("ManagerName");
                leaveRequest.leaveType = jsonObj.getString("LeaveType");
                leaveRequest.studentPhone = jsonObj.getString("StudentPhone");
                leaveRequest.details = new ArrayList<ReportData>();
                ReportData reportData = new ReportData();
                reportData.reportTitle = jsonObj.getString("CourseName");
                reportData.reportStatus = jsonObj.getString("TeacherState");
                reportData.reportNote = jsonObj.getString("Comment");
                String time = jsonObj.getString("Time");
                reportData.reportEntries = new ArrayList<LeaveInfo>();
                if (time.length() > 0 && !time.equals("") && !time.equals("{}") && !time.equals("[]")) {
                    JSONArray timeArray = new JSONArray(time);
                    JSONObject timeObj = null;
                    for (int j = 0; j < timeArray.length(); j++) {
                        timeObj = (JSONObject) timeArray.get(j);
                        LeaveInfo leaveInfo = new LeaveInfo();
                        leaveInfo.leaveType = timeObj.getString("Day");
                        leaveInfo.leaveReason = timeObj.getString("DayOfWeek");
                        leaveInfo.leaveStart = timeObj.getString("Week");
                        leaveInfo.leaveEnd = timeObj.getString("LessonOfDay");
                        leaveInfo.leaveStatus = timeObj.getString("State");
                        reportData.reportEntries.add(leaveInfo);
                    }
                }
                leaveRequest.details.add(reportData);


                String leavefile = jsonObj.has("leaveFile") ? jsonObj.getString("leaveFile") : "";
                leaveRequest.files = new ArrayList<NoticeInfo>();
                if (leavefile.length() > 0 && !leavefile.equals("") && !leavefile.equals("{}") && !leavefile.equals("[]")) {
                    JSONArray jsonArray = new JSONArray(leavefile);
                    JSONObject object = null;

                    for (int k = 0; k < jsonArray.length(); k++) {
                        object = (JSONObject) jsonArray.get(k);
                        NoticeInfo fileModel = new NoticeInfo();
                        fileModel.noticeTitle = object.getString("Id");
                        fileModel.noticeContent = object.getString("FileName");
                        fileModel.noticeDate = object.getString("Url");
                        leaveRequest.files.add(fileModel);
                    }
                }
            }
            return leaveRequest;
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return null;
    }

    public static String agreeLeaveByTeacher(String leaveId, String comment) {
        String rtnStr = "";
        try {
            ReportInfo r = new ReportInfo();
            r.reportTitle = ServerConfig.serverBaseUrl + "api/ApiLeave/teacheragreeLeave?userid=" + UserSession.userId
                    + "&leaveid=" + leaveId + "&comment=" + android.net.Uri.encode(comment) + "&universityId=" + (UserSession.university == null ? "0" : UserSession.university.universityId);
            HttpResponse response = HttpHelper.post(r);
            String result = HttpHelper.readResponse(response);

            if (!result.equals("") && !result.equals("[]") && !result.equals("[{}]") && !result.equals("[]")) {
                JSONObject jsonObj = new JSONObject(result);
                rtnStr = jsonObj.getString("state");
            }
            return rtnStr;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rtnStr;
    }

    public static String refuseLeaveByTeacher(String leaveId, String comment) {
        String rtnStr = "";
        try {
            ReportInfo r = new ReportInfo();
            r.reportTitle = ServerConfig.serverBaseUrl + "api/ApiLeave/teacherrefuseLeave?leaveid=" + leaveId + "&comment=" + android.net.Uri.encode(comment);
            HttpResponse response = HttpHelper.post(r);
            String result = HttpHelper.readResponse(response);

            if (!result.equals("") && !result.equals("[]") && !result.equals("[{}]") && !result.equals("[]")) {
                JSONObject jsonObj = new JSONObject(result);
                rtnStr = jsonObj.getString("state");
            }
            return rtnStr;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rtnStr;
    }

    public static Map deleteLeaveByManager(String leaveId, String comment) {
        Map map = new HashMap<String, String>();
        try {
            ReportInfo r = new ReportInfo();
            r.reportTitle = ServerConfig.serverBaseUrl + "api/ApiLeave/DeleteLeaveByManager?userId=" + UserSession.userId
                    + "&leaveId=" + leaveId + "&comment=" + android.net.Uri.encode(comment);
            HttpResponse response = HttpHelper.post(r);
            String result = HttpHelper.readResponse(response);

            if (response.getStatusLine().getStatusCode() == 200) {
                JSONObject jsonObj = new JSONObject(result);
                map.put("isSuccess","1");
                map.put("comment",jsonObj.getString("Comment"));
            } else {
                map.put("isSuccess","0");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            map.put("isSuccess","0");
        }
        return map;
    }
}
