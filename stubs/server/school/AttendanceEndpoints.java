/*
 * Registers request handlers on a SchoolServer for class attendance: the module list, the courses
 * of a teacher or of a student's class with a per-week bit string and class rosters, the stored
 * roll-call marks of one course, a check whether any of the given classes has marks on a date,
 * mark uploads, and attendance listings filtered by student or by organisation. The shared state
 * is the server's "attendanceRecords" list and the "attendanceLastId" counter in server.data. An
 * upload first removes any earlier mark for the same course, class, student and date, then appends
 * a mark with the next id and raises the student's "myAttendanceCount". Dates are stored without
 * dashes, so the date check strips them from the request date before comparing. The listing helper
 * skips records whose id is not above the request's maxid, looks up the student, course, teacher
 * and semester for each record, and maps the numeric mark type to a label through TYPES.
 */
package school;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class attendance: a teacher's courses with their classes (the course's orgIds) and students (the
 * users under a class), the roll-call marks a teacher uploads (kept in "attendanceRecords"), and
 * the attendance records of a student or an organisation computed from those marks.
 */
class AttendanceEndpoints {
    static final String[] TYPES = { "", "请假", "迟到", "早退", "旷课", "正常" };

    static void register(SchoolServer server) {
        // The modules ("models"); the statistics tree starts at the organisations of the "XG" one.
        server.on("api/apimodel/getmodels", req -> SchoolServer.json(server.list("models")));
        // A teacher's courses, or a student's: the courses of the student's class. The week mask has
        // one character per week of the semester at least.
        server.on("api/apiattendance/getcourses", req -> {
            JSONArray res = new JSONArray();
            JSONArray courses = server.list("courses");
            JSONObject user = server.find("users", "id", req.get("userid"));
            String classOfStudent = user != null && user.optString("role").equals("student") ? user.optString("orgId") : null;
            int semesterWeeks = semesterWeeks(server.find("semesters", "name", req.get("semester")));
            for (int i = 0; i < courses.length(); i++) {
                JSONObject c = courses.getJSONObject(i);
                if (!c.optString("teacherId").equals(req.get("userid"))
                        && !SchoolServer.strings(c.optJSONArray("orgIds")).contains(classOfStudent)) continue;
                StringBuilder weeks = new StringBuilder();
                for (int w = 1; w <= Math.max(c.optInt("endWeek"), semesterWeeks); w++) {
                    weeks.append(w >= c.optInt("beginWeek") && w <= c.optInt("endWeek") ? '1' : '0');
                }
                JSONArray classes = new JSONArray();
                int people = 0;
                for (String classId : SchoolServer.strings(c.optJSONArray("orgIds"))) {
                    JSONArray students = new JSONArray();
                    for (JSONObject u : students(server, classId)) {
                        students.put(new JSONObject().put("Id", u.getString("id")).put("Number", u.optString("studentNo"))
                                .put("Name", u.getString("name")).put("Photo", ""));
                    }
                    people += students.length();
                    classes.put(new JSONObject().put("ClassId", classId).put("ClassName", server.orgName(classId))
                            .put("Students", students));
                }
                res.put(new JSONObject().put("CourseTableId", c.getString("id")).put("CourseId", c.getString("id"))
                        .put("CourseName", c.optString("name")).put("LessonOfDay", c.optString("lessons"))
                        .put("Credit", c.optString("credit")).put("ClassRoom", c.optString("room"))
                        .put("DayOfWeek", c.optString("weekday")).put("WeekBits", weeks.toString())
                        .put("PeopleCount", String.valueOf(people)).put("Classes", classes));
            }
            return SchoolServer.json(res);
        });
        // The marks of one course.
        server.on("api/apiattendance/getrecords", req -> {
            JSONArray res = new JSONArray();
            for (JSONObject r : server.objects("attendanceRecords")) {
                if (!r.getString("courseTableId").equals(req.get("coursetableid"))) continue;
                res.put(new JSONObject().put("Id", r.get("id").toString()).put("ClassId", r.get("classId"))
                        .put("StudentId", r.get("studentId")).put("Date", r.get("date")).put("Type", r.get("type"))
                        .put("IsWhite", r.get("isWhite")).put("CreateTime", r.get("createTime")));
            }
            return SchoolServer.json(res);
        });
        // The given date (yyyy-MM-dd) when a roll call of one of the classes was uploaded for it, else "-1".
        server.on("api/apiattendance/getlastdate", req -> {
            List<String> classIds = Arrays.asList(req.get("classids").split(","));
            String date = req.get("date").replace("-", "");
            for (JSONObject r : server.objects("attendanceRecords")) {
                if (classIds.contains(r.getString("classId")) && r.getString("date").equals(date)) return SchoolServer.text(req.get("date"));
            }
            return SchoolServer.text("-1");
        });
        // Stores uploaded marks; a mark replaces the one of the same course, class, student and date
        // and takes a new, larger id.
        server.on("api/apiattendance/submit", req -> {
            JSONArray sent = new JSONArray(req.get("records"));
            JSONArray all = server.list("attendanceRecords");
            for (int i = 0; i < sent.length(); i++) {
                JSONObject s = sent.getJSONObject(i);
                for (int j = all.length() - 1; j >= 0; j--) {
                    JSONObject r = all.getJSONObject(j);
                    if (r.getString("courseTableId").equals(req.get("coursetableid")) && r.getString("classId").equals(s.getString("ClassId"))
                            && r.getString("studentId").equals(s.getString("StudentId")) && r.getString("date").equals(s.getString("Date"))) {
                        all.remove(j);
                    }
                }
                int id = server.data.optInt("attendanceLastId") + 1;
                server.data.put("attendanceLastId", id);
                all.put(new JSONObject().put("id", id).put("courseTableId", req.get("coursetableid")).put("classId", s.getString("ClassId"))
                        .put("studentId", s.getString("StudentId")).put("date", s.getString("Date")).put("type", s.getString("Type"))
                        .put("isWhite", s.getString("IsWhite")).put("createTime", s.getString("CreateTime")).put("teacherId", req.get("userid")));
                server.raise(s.getString("StudentId"), "myAttendanceCount");
            }
            return SchoolServer.json(new JSONObject().put("result", "1"));
        });
        // A student's own records, and the records of an organisation's students.
        server.on("api/apiattendance/getmyattendance", req -> attendance(server, req, "studentId", req.get("userid")));
        server.on("api/apiattendance/getorgattendance", req -> attendance(server, req, "orgId", req.get("orgid")));
    }

    private static SchoolServer.Res attendance(SchoolServer server, SchoolServer.Req req, String field, String value) throws Exception {
        JSONArray res = new JSONArray();
        long maxId = Long.parseLong(req.get("maxid").isEmpty() ? "0" : req.get("maxid"));
        for (JSONObject r : server.objects("attendanceRecords")) {
            JSONObject student = server.find("users", "id", r.getString("studentId"));
            JSONObject sem = server.semesterOf(r.getString("date"));
            String semester = sem == null ? "" : sem.optString("name");
            if (r.getLong("id") <= maxId || student == null
                    || !(field.equals("studentId") ? r.getString("studentId") : student.optString("orgId")).equals(value)
                    || !(req.get("semester").isEmpty() || req.get("semester").equals(semester))) continue;
            JSONObject course = server.find("courses", "id", r.getString("courseTableId"));
            JSONObject teacher = server.find("users", "id", r.getString("teacherId"));
            res.put(new JSONObject().put("ID", r.get("id").toString()).put("CourseTableID", r.get("courseTableId"))
                    .put("CourseTableName", course == null ? "" : course.optString("name"))
                    .put("Day", r.get("date")).put("LessonOfDay", course == null ? "" : course.optString("lessons"))
                    .put("StudentID", r.get("studentId")).put("StudentName", student.optString("name"))
                    .put("StudentNumber", student.optString("studentNo")).put("ClassName", server.orgName(r.getString("classId")))
                    .put("SemesterName", semester).put("TeacherID", r.get("teacherId"))
                    .put("TeacherName", teacher == null ? "" : teacher.optString("name"))
                    .put("AbsenceType", TYPES[Integer.parseInt(r.getString("type"))]).put("CreateTime", r.get("createTime"))
                    .put("OrgID", student.optString("orgId")).put("IsWhite", r.get("isWhite")));
        }
        return SchoolServer.json(res);
    }

    /** The number of weeks of a semester, counted from the Monday of its first week (0 when there is none). */
    private static int semesterWeeks(JSONObject semester) {
        if (semester == null) return 0;
        LocalDate begin = LocalDate.parse(semester.optString("beginDate")).with(DayOfWeek.MONDAY);
        return (int) (ChronoUnit.DAYS.between(begin, LocalDate.parse(semester.optString("endDate"))) / 7) + 1;
    }

    /** The students of a class: the users with role student under it. */
    private static List<JSONObject> students(SchoolServer server, String classId) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray users = server.list("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.optJSONObject(i);
            if (u.optString("role").equals("student") && u.optString("orgId").equals(classId)) list.add(u);
        }
        return list;
    }
}
