/*
 * Registers leave handlers under the "api/ApiLeave/" prefix, all reading and writing the "leaves"
 * list. Two routes share one create handler. It stores the request fields, turns each
 * courseTableIds entry of the form courseId#classId#teacherId into a course entry, saves uploaded
 * files under "files/leave/..." in part-name order, and raises a counter for the manager and for
 * each distinct teacher. A leave can be deleted only while its state is "0" and no course entry is
 * agreed or refused. A manager's decision sets the state of the whole leave, while a teacher's
 * decision sets only that teacher's course entries; both are rejected once the state is "3".
 * Closing requires state "1" and records the close date as yyyyMMdd. Lists come from leaves()
 * newest first and are paged by an anchor id and a limit. Lesson dates come from slots(), which
 * steps day by day for at most 366 days and keeps the days whose weekday and teaching week,
 * counted within the containing semester, match the course.
 */
package school;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * The replacement server's leave endpoints (api/ApiLeave/..., see SchoolServer). A request is stored in
 * "leaves" as {id, userId, leaveType, beginTime, endTime, reason, parentName, parentPhone, studentPhone,
 * managerId, managerName, state, comment, closeDate, createTime, courses:[{courseId, classId, teacherId,
 * state, comment}], files:[{Id, FileName, Url}]}; states: "0" pending, "1" agreed, "2" refused, "3" closed.
 * Every list and detail is computed from that state.
 */
class LeaveEndpoints {
    static final String P = "api/ApiLeave/";

    static void register(SchoolServer s) {
        s.on(P + "GetStudentLeaveProcessType", req -> SchoolServer.text(s.data.optString("leaveProcessType")));
        s.on(P + "GetManagers", req -> {
            JSONObject stu = s.find("users", "id", req.get("userId"));
            JSONArray out = new JSONArray();
            JSONArray users = s.list("users");
            for (int i = 0; stu != null && i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                JSONArray orgs = u.optJSONArray("managedOrgIds");
                if (SchoolServer.strings(orgs).contains(stu.optString("orgId")))
                    out.put(new JSONObject().put("ManagerId", u.getString("id")).put("ManagerName", u.getString("name")));
            }
            return SchoolServer.json(out);
        });
        s.on(P + "LeaveClass", req -> {
            JSONObject stu = s.find("users", "id", req.get("userId"));
            JSONArray out = new JSONArray();
            JSONArray courses = s.list("courses");
            for (int i = 0; stu != null && i < courses.length(); i++) {
                JSONObject c = courses.getJSONObject(i);
                String org = stu.optString("orgId");
                if (!SchoolServer.strings(c.optJSONArray("orgIds")).contains(org)) continue;
                for (String[] slot : slots(s, c, req.get("beginTime"), req.get("endTime")))
                    out.put(new JSONObject().put("CourseName", c.getString("name")).put("CourseTableId", c.getString("id"))
                            .put("TeacherName", c.getString("teacherName")).put("TeacherId", c.getString("teacherId"))
                            .put("LessonOfDay", c.getString("lessons")).put("DayOfWeek", slot[1]).put("LessonOfWeek", slot[2])
                            .put("ClassId", org).put("ClassName", s.orgName(org)));
            }
            return SchoolServer.json(out);
        });
        SchoolServer.Handler create = req -> {
            JSONObject stu = s.find("users", "id", req.get("userId"));
            if (stu == null || req.get("reason").isEmpty() || req.get("beginTime").isEmpty() || req.get("endTime").isEmpty())
                return SchoolServer.json(400, "\"missing field\"");
            int id = s.nextId("leaves", "id");
            JSONObject l = new JSONObject().put("id", String.valueOf(id)).put("userId", stu.getString("id")).put("state", "0").put("comment", "")
                    .put("closeDate", "").put("createTime", SchoolServer.now());
            for (String k : new String[] { "leaveType", "beginTime", "endTime", "reason", "parentName", "parentPhone",
                    "studentPhone", "managerId", "managerName" })
                l.put(k, req.get(k));
            JSONArray courses = new JSONArray();
            for (String v : req.get("courseTableIds").split(",")) {
                String[] p = v.split("#", -1);
                if (p.length == 3)
                    courses.put(new JSONObject().put("courseId", p[0]).put("classId", p[1]).put("teacherId", p[2])
                            .put("state", "0").put("comment", ""));
            }
            JSONArray files = new JSONArray();
            for (String part : new TreeMap<>(req.files).keySet()) {
                String name = req.fileNames.get(part);
                String path = "leave/" + id + "_" + files.length() + name.substring(Math.max(0, name.lastIndexOf('.'))).toLowerCase();
                s.files.put("files/" + path, req.files.get(part));
                files.put(new JSONObject().put("Id", String.valueOf(files.length() + 1)).put("FileName", name).put("Url", "~/" + path));
            }
            s.list("leaves").put(l.put("courses", courses).put("files", files));
            s.raise(l.getString("managerId"), "leaveCount");
            courses(l, null).stream().map(c -> c.optString("teacherId")).distinct().forEach(t -> s.raise(t, "courseLeaveApprovalCount"));
            return SchoolServer.text(String.valueOf(id));
        };
        s.on(P + "CreateLeave0416", create);
        s.on(P + "CreateWithFiles0416", create);
        s.on(P + "GetStudentLeave", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject l : leaves(s)) {
                if (!l.getString("userId").equals(req.get("userId"))) continue;
                int agreed = count(l, "1"), refused = count(l, "2"), all = l.getJSONArray("courses").length();
                out.put(new JSONObject().put("leaveId", l.getString("id")).put("state", l.getString("state"))
                        .put("createTime", l.getString("createTime")).put("semester", semester(s, l.getString("beginTime")))
                        .put("managerName", l.getString("managerName")).put("beginTime", l.getString("beginTime"))
                        .put("endTime", l.getString("endTime")).put("leaveType", l.getString("leaveType"))
                        .put("deleteOrNot", l.getString("state").equals("0") && agreed + refused == 0 ? "1" : "0")
                        .put("allowClasses", refused > 0 ? "2" : all > 0 && agreed == all ? "1" : "0")
                        .put("classCount", String.valueOf(all)).put("allowCount", String.valueOf(agreed))
                        .put("refuseCount", String.valueOf(refused)));
            }
            return SchoolServer.json(out);
        });
        s.on(P + "LeaveDelete", req -> {
            JSONArray list = s.list("leaves");
            for (int i = 0; i < list.length(); i++) {
                JSONObject l = list.getJSONObject(i);
                if (l.getString("id").equals(req.get("unagreeid")) && l.getString("userId").equals(req.get("userId"))
                        && l.getString("state").equals("0") && count(l, "1") + count(l, "2") == 0) {
                    list.remove(i);
                    return new SchoolServer.Res(204, new byte[0], "text/plain");
                }
            }
            return SchoolServer.json(400, "\"not deletable\"");
        });
        s.on(P + "GetLeaveDetail", req -> {
            JSONObject l = leave(s, req.get("leaveId"));
            if (l == null) return SchoolServer.text("");
            JSONObject stu = s.find("users", "id", l.getString("userId"));
            JSONArray details = new JSONArray();
            for (JSONObject c : courses(l, null))
                details.put(new JSONObject().put("CourseName", course(s, c).getString("name")).put("TeacherState", c.getString("state"))
                        .put("comment", c.getString("comment")).put("TeacherName", course(s, c).getString("teacherName"))
                        .put("Time", times(s, l, c)));
            return SchoolServer.json(new JSONObject().put("comment", l.getString("comment")).put("parentName", l.getString("parentName"))
                    .put("parentPhone", l.getString("parentPhone")).put("studentName", stu.getString("name"))
                    .put("studentPhone", l.getString("studentPhone")).put("beginTime", l.getString("beginTime"))
                    .put("endTime", l.getString("endTime")).put("leaveType", l.getString("leaveType")).put("reason", l.getString("reason"))
                    .put("managerState", l.getString("state")).put("managerName", l.getString("managerName"))
                    .put("org", s.orgName(stu.optString("orgId"))).put("leaveDetailModels", details).put("leavefile", l.getJSONArray("files")));
        });
        s.on(P + "ManagerOrderLeaves", req -> page(s, req, req.get("userid"), null));
        s.on(P + "teacherOrderLeaves", req -> page(s, req, null, req.get("userid")));
        s.on(P + "GetLeaveDetailByManager", req -> {
            JSONObject l = leave(s, req.get("leaveid"));
            if (l == null) return SchoolServer.text("");
            JSONArray details = new JSONArray();
            for (JSONObject c : courses(l, null))
                details.put(new JSONObject().put("CourseName", course(s, c).getString("name")).put("TeacherState", c.getString("state"))
                        .put("Comment", c.getString("comment")).put("TeacherName", course(s, c).getString("teacherName"))
                        .put("Time", times(s, l, c)));
            return SchoolServer.json(head(s, l).put("StudentPhone", l.getString("studentPhone")).put("orgName", head(s, l).get("Org"))
                    .put("BeginTime", l.getString("beginTime")).put("EndTime", l.getString("endTime"))
                    .put("leaveDetail", details).put("leaveFile", l.getJSONArray("files")));
        });
        s.on(P + "GetLeaveDetailByTeacher", req -> {
            JSONObject l = leave(s, req.get("leaveid"));
            if (l == null) return SchoolServer.text("");
            List<JSONObject> mine = courses(l, teacherOf(s, req));
            JSONArray time = new JSONArray();
            StringBuilder names = new StringBuilder();
            for (JSONObject c : mine) {
                names.append(names.length() > 0 ? "," : "").append(course(s, c).getString("name"));
                JSONArray t = times(s, l, c);
                for (int i = 0; i < t.length(); i++) time.put(t.get(i));
            }
            JSONObject first = mine.isEmpty() ? new JSONObject().put("state", "0").put("comment", "").put("classId", "") : mine.get(0);
            return SchoolServer.json(head(s, l).put("StudentPhone", l.getString("studentPhone")).put("ClassName", s.orgName(first.getString("classId")))
                    .put("CourseName", names.toString()).put("TeacherState", first.getString("state"))
                    .put("Comment", first.getString("comment")).put("Time", time).put("leaveFile", l.getJSONArray("files")));
        });
        s.on(P + "ManagerAgreeLeave", req -> manager(s, req, "1"));
        s.on(P + "ManagerrefuseLeave", req -> manager(s, req, "2"));
        s.on(P + "teacheragreeLeave", req -> teacher(s, req, "1"));
        s.on(P + "teacherrefuseLeave", req -> teacher(s, req, "2"));
        s.on(P + "DeleteLeaveByManager", req -> {
            JSONObject l = leave(s, req.get("leaveId"));
            if (l == null || !l.getString("state").equals("1"))
                return SchoolServer.json(400, "\"not closable\"");
            if (!req.get("comment").isEmpty()) l.put("comment", req.get("comment"));
            l.put("state", "3").put("closeDate", new SimpleDateFormat("yyyyMMdd").format(new Date()));
            return SchoolServer.json(new JSONObject().put("Comment", l.getString("comment")));
        });
    }

    /** Counsellor agrees or refuses: a closed leave cannot change (empty answer = failure). */
    static SchoolServer.Res manager(SchoolServer s, SchoolServer.Req req, String state) throws Exception {
        JSONObject l = leave(s, req.get("leaveid"));
        if (l == null || l.getString("state").equals("3")) return SchoolServer.text("");
        l.put("state", state).put("comment", req.get("comment"));
        s.raise(l.getString("userId"), "leaveCount");
        return SchoolServer.json(new JSONObject().put("state", state));
    }

    /** A teacher agrees or refuses the leave for his courses in it. */
    static SchoolServer.Res teacher(SchoolServer s, SchoolServer.Req req, String state) throws Exception {
        JSONObject l = leave(s, req.get("leaveid"));
        List<JSONObject> mine = l == null ? new ArrayList<>() : courses(l, teacherOf(s, req));
        if (mine.isEmpty() || l.getString("state").equals("3")) return SchoolServer.text("");
        for (JSONObject c : mine) c.put("state", state).put("comment", req.get("comment"));
        s.raise(l.getString("userId"), "leaveCount");
        return SchoolServer.json(new JSONObject().put("state", state));
    }

    /** The teacher a request speaks for: the given user, or (no user sent) the one whose login token it carries. */
    static String teacherOf(SchoolServer s, SchoolServer.Req req) {
        if (!req.get("userid").isEmpty()) return req.get("userid");
        JSONObject caller = s.find("users", "token", req.exchange.getRequestHeaders().getFirst("token"));
        return caller == null ? "" : caller.optString("id");
    }

    /**
     * One page of the counsellor's (managerId) or the teacher's (teacherId) list, newest first: check "0"
     * pending, "1" handled; leaveid "0" the newest page, islatest 1 newer than leaveid, 0 older.
     */
    static SchoolServer.Res page(SchoolServer s, SchoolServer.Req req, String managerId, String teacherId) throws Exception {
        int anchor = Integer.parseInt(req.get("leaveid").isEmpty() ? "0" : req.get("leaveid"));
        boolean newer = anchor == 0 || req.get("islatest").equals("1");
        int limit = Integer.parseInt(req.get("limitsize").isEmpty() ? "50" : req.get("limitsize"));
        String key = req.get("IdOrName"), begin = req.get("beginTime"), end = req.get("endtime"), course = req.get("courseid"),
                classId = req.get("classId");
        JSONArray out = new JSONArray();
        for (JSONObject l : leaves(s)) {
            int id = l.getInt("id");
            if (anchor != 0 && (newer ? id <= anchor : id >= anchor) || out.length() >= limit) continue;
            JSONObject row = head(s, l);
            String state = l.getString("state");
            if (managerId != null) {
                if (!l.getString("managerId").equals(managerId)) continue;
                if (!key.isEmpty() && !row.getString("StudentId").contains(key) && !row.getString("StudentName").contains(key)) continue;
                if (!begin.isEmpty() && l.getString("endTime").compareTo(begin) < 0 || !end.isEmpty() && l.getString("beginTime").compareTo(end) > 0) continue;
            } else {
                List<JSONObject> mine = courses(l, teacherId);
                if (mine.isEmpty() || !course.isEmpty() && !course.equals("0") && courses(l, null).stream().noneMatch(c -> c.optString("courseId").equals(course))
                        || !classId.isEmpty() && !classId.equals("0") && courses(l, null).stream().noneMatch(c -> c.optString("classId").equals(classId)))
                    continue;
                state = mine.get(0).getString("state");
                StringBuilder names = new StringBuilder();
                for (JSONObject c : mine) names.append(names.length() > 0 ? "," : "").append(course(s, c).getString("name"));
                row.put("TeacherState", state).put("CourseName", names.toString());
            }
            if (req.get("check").equals("0") != state.equals("0")) continue;
            out.put(row.put("hasFile", l.getJSONArray("files").length() > 0 ? "有" : "无").put("Id", l.getString("id"))
                    .put("BeginTime", l.getString("beginTime")).put("EndTime", l.getString("endTime"))
                    .put("CreateTime", l.getString("createTime")));
        }
        return SchoolServer.json(out);
    }

    /** The fields every list row and approval detail shares. */
    static JSONObject head(SchoolServer s, JSONObject l) throws Exception {
        JSONObject stu = s.find("users", "id", l.getString("userId"));
        return new JSONObject().put("StudentId", stu.optString("studentNo")).put("StudentName", stu.getString("name"))
                .put("Org", s.orgName(stu.optString("orgId"))).put("ManagerName", l.getString("managerName"))
                .put("Reason", l.getString("reason")).put("LeaveType", l.getString("leaveType"))
                .put("ManagerState", l.getString("state")).put("ManagerComment", l.getString("comment"))
                .put("ParentName", l.getString("parentName")).put("ParentPhone", l.getString("parentPhone"));
    }

    /** All requests, newest first. */
    static List<JSONObject> leaves(SchoolServer s) throws Exception {
        List<JSONObject> out = s.objects("leaves");
        out.sort((a, b) -> b.optInt("id") - a.optInt("id"));
        return out;
    }

    static JSONObject leave(SchoolServer s, String id) throws Exception {
        return s.find("leaves", "id", id);
    }

    /** The request's courses (of one teacher when teacherId is given). */
    static List<JSONObject> courses(JSONObject l, String teacherId) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray list = l.getJSONArray("courses");
        for (int i = 0; i < list.length(); i++)
            if (teacherId == null || list.getJSONObject(i).getString("teacherId").equals(teacherId)) out.add(list.getJSONObject(i));
        return out;
    }

    static int count(JSONObject l, String state) throws Exception {
        int n = 0;
        for (JSONObject c : courses(l, null)) if (c.getString("state").equals(state)) n++;
        return n;
    }

    static JSONObject course(SchoolServer s, JSONObject c) throws Exception {
        JSONObject course = s.find("courses", "id", c.getString("courseId"));
        return course != null ? course : new JSONObject().put("name", "").put("teacherName", "").put("lessons", "");
    }

    /** The lessons of a course the request misses; those after the day it was closed are cancelled ("0"). */
    static JSONArray times(SchoolServer s, JSONObject l, JSONObject c) throws Exception {
        JSONArray out = new JSONArray();
        JSONObject course = course(s, c);
        if (!course.has("weekday")) return out;
        for (String[] slot : slots(s, course, l.getString("beginTime"), l.getString("endTime"))) {
            boolean cancelled = l.getString("state").equals("3") && slot[0].compareTo(l.getString("closeDate")) > 0;
            out.put(new JSONObject().put("Day", slot[0]).put("DayOfWeek", slot[1]).put("Week", slot[2])
                    .put("LessonOfDay", course.getString("lessons")).put("State", cancelled ? "0" : "1"));
        }
        return out;
    }

    /** The days {yyyyMMdd, weekday 1-7, teaching week} between begin and end on which the course meets. */
    static List<String[]> slots(SchoolServer s, JSONObject course, String begin, String end) throws Exception {
        List<String[]> out = new ArrayList<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(day.parse(begin.substring(0, 10)));
            Date last = day.parse(end.substring(0, 10));
            for (int n = 0; !cal.getTime().after(last) && n < 366; n++, cal.add(Calendar.DATE, 1)) {
                int weekday = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
                JSONObject sem = s.semesterOf(day.format(cal.getTime()));
                if (sem == null || weekday != course.getInt("weekday")) continue;
                int week = (int) ((cal.getTimeInMillis() - day.parse(sem.getString("beginDate")).getTime()) / (7 * 86400000L)) + 1;
                if (week >= course.getInt("beginWeek") && week <= course.getInt("endWeek"))
                    out.add(new String[] { new SimpleDateFormat("yyyyMMdd").format(cal.getTime()), String.valueOf(weekday), String.valueOf(week) });
            }
        } catch (Exception e) {
            // a date the app did not fill: no lessons
        }
        return out;
    }

    static String semester(SchoolServer s, String date) throws Exception {
        JSONObject sem = date.length() >= 10 ? s.semesterOf(date.substring(0, 10)) : null;
        return sem == null ? "" : sem.getString("name");
    }
}
