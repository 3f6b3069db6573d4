package school;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

/**
 * The replacement server's sign-in endpoints (see SchoolServer). State: "signPlans"
 * (an organisation's daily time window between two dates, on the listed days of the week, 1 =
 * Monday), "signTasks" (one per plan and day, made when a day is first asked for) and "signIns"
 * (who signed which task, when, how and where).
 */
class SignEndpoints {

    static void register(SchoolServer server) {
        // My tasks (those of my organisation) above maxid and dated up to today, today's made first, with my sign-in.
        server.on("api/apisign/gettasks", req -> {
            JSONObject user = server.find("users", "id", req.get("userid"));
            makeTasks(server, LocalDate.now().toString());
            JSONArray res = new JSONArray();
            JSONArray tasks = server.list("signTasks");
            for (int i = 0; user != null && i < tasks.length(); i++) {
                JSONObject task = tasks.getJSONObject(i);
                JSONObject plan = server.find("signPlans", "id", task.getString("planId"));
                if (task.getInt("id") <= parse(req.get("maxid")) || !plan.getString("orgId").equals(user.getString("orgId"))) continue;
                JSONObject in = signIn(server, task.getString("id"), user.getString("id"));
                res.put(new JSONObject().put("id", task.getString("id")).put("name", plan.getString("desc"))
                        .put("date", task.getString("date")).put("beginTime", plan.getString("beginTime"))
                        .put("endTime", plan.getString("endTime")).put("signedDate", in.optString("signedDate"))
                        .put("way", in.optString("way")).put("location", in.optString("location"))
                        .put("longitude", in.optString("longitude")).put("latitude", in.optString("latitude")));
            }
            return SchoolServer.json(res);
        });
        // Signs a task of my organisation dated today once; answers the time it was stored.
        server.on("api/apisign/signin", req -> {
            JSONObject user = server.find("users", "id", req.get("userid"));
            JSONObject task = server.find("signTasks", "id", req.get("taskid"));
            JSONObject plan = task == null ? null : server.find("signPlans", "id", task.getString("planId"));
            if (user == null || plan == null || !plan.getString("orgId").equals(user.optString("orgId"))) {
                return SchoolServer.json(404, new JSONObject().put("message", "没有这个签到任务"));
            }
            if (!task.getString("date").equals(LocalDate.now().toString())) {
                return SchoolServer.json(403, new JSONObject().put("message", "不是今天的签到任务"));
            }
            if (signIn(server, task.getString("id"), user.getString("id")).length() > 0) {
                return SchoolServer.json(409, new JSONObject().put("message", "已签到"));
            }
            JSONObject in = new JSONObject().put("id", String.valueOf(server.nextId("signIns", "id")))
                    .put("taskId", task.getString("id")).put("userId", user.getString("id"))
                    .put("signedDate", SchoolServer.now())
                    .put("way", req.get("way")).put("location", req.get("location"))
                    .put("longitude", req.get("longitude")).put("latitude", req.get("latitude"));
            server.list("signIns").put(in);
            return SchoolServer.json(new JSONObject().put("signedDate", in.getString("signedDate")));
        });
        // The organisations whose sign-ins I watch: those I manage and those of my plans.
        server.on("api/apisign/getmanageorgs", req -> {
            JSONArray res = new JSONArray();
            for (String id : managedOrgs(server, req.get("userid"))) {
                JSONObject org = server.find("orgs", "id", id);
                if (org != null) res.put(new JSONObject().put("id", id).put("name", org.getString("name")));
            }
            return SchoolServer.json(res);
        });
        // The tasks of an organisation on a day, with their signed and unsigned counts.
        server.on("api/apisign/getmanagetasks", req -> {
            String orgId = req.get("orgid"), date = req.get("date");
            if (!managedOrgs(server, req.get("userid")).contains(orgId)) return SchoolServer.json(new JSONArray());
            makeTasks(server, date);
            JSONArray res = new JSONArray();
            JSONArray tasks = server.list("signTasks");
            for (int i = 0; i < tasks.length(); i++) {
                JSONObject task = tasks.getJSONObject(i);
                JSONObject plan = server.find("signPlans", "id", task.getString("planId"));
                if (!task.getString("date").equals(date) || !plan.getString("orgId").equals(orgId)) continue;
                JSONArray people = people(server, task, plan);
                int signed = 0;
                for (int j = 0; j < people.length(); j++) if (people.getJSONObject(j).getString("isSigned").equals("1")) signed++;
                JSONObject teacher = server.find("users", "id", plan.optString("teacherId"));
                res.put(new JSONObject().put("id", task.getString("id")).put("executeDate", date).put("orgId", orgId)
                        .put("orgName", server.orgName(orgId))
                        .put("teacherName", teacher == null ? "" : teacher.getString("name"))
                        .put("beginTime", plan.getString("beginTime")).put("endTime", plan.getString("endTime"))
                        .put("signinPlanId", plan.getString("id")).put("signinCount", String.valueOf(signed))
                        .put("unsigninCount", String.valueOf(people.length() - signed)).put("taskName", plan.getString("desc")));
            }
            return SchoolServer.json(res);
        });
        // Everyone of a task's organisation, signed ("1") or not ("0").
        server.on("api/apisign/gettaskdetails", req -> {
            JSONObject task = server.find("signTasks", "id", req.get("taskid"));
            if (task == null) return SchoolServer.json(new JSONArray());
            return SchoolServer.json(people(server, task, server.find("signPlans", "id", task.getString("planId"))));
        });
        // The plans of the organisations I watch, above maxid.
        server.on("api/apisign/getplans", req -> {
            Set<String> orgs = managedOrgs(server, req.get("userid"));
            JSONArray res = new JSONArray();
            JSONArray plans = server.list("signPlans");
            for (int i = 0; i < plans.length(); i++) {
                JSONObject plan = plans.getJSONObject(i);
                if (plan.getInt("id") <= parse(req.get("maxid")) || !orgs.contains(plan.getString("orgId"))) continue;
                res.put(new JSONObject(plan.toString()).put("orgName", server.orgName(plan.getString("orgId"))));
            }
            return SchoolServer.json(res);
        });
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Makes the missing tasks of a day ("yyyy-MM-dd") that has come: one per plan that covers it.
     * A later day gets none yet, so its tasks take ids above those the students' apps have seen.
     */
    private static void makeTasks(SchoolServer server, String date) throws Exception {
        LocalDate day;
        try {
            day = LocalDate.parse(date);
        } catch (Exception e) {
            return;
        }
        if (day.isAfter(LocalDate.now())) return;
        JSONArray plans = server.list("signPlans");
        for (int i = 0; i < plans.length(); i++) {
            JSONObject plan = plans.getJSONObject(i);
            if (date.compareTo(plan.getString("beginDate")) < 0 || date.compareTo(plan.getString("endDate")) > 0
                    || !("," + plan.getString("dayOfWeek") + ",").contains("," + day.getDayOfWeek().getValue() + ",")) continue;
            boolean made = false;
            JSONArray tasks = server.list("signTasks");
            for (int j = 0; j < tasks.length(); j++) {
                JSONObject task = tasks.getJSONObject(j);
                made |= task.getString("planId").equals(plan.getString("id")) && task.getString("date").equals(date);
            }
            if (made) continue;
            tasks.put(new JSONObject().put("id", String.valueOf(server.nextId("signTasks", "id")))
                    .put("planId", plan.getString("id")).put("date", date));
            // a task of today is new for the students of its organisation
            if (!day.equals(LocalDate.now())) continue;
            for (JSONObject u : server.objects("users")) {
                if (u.optString("orgId").equals(plan.getString("orgId")) && u.optString("type").equals("2")) {
                    server.raise(u.getString("id"), "signInCount");
                }
            }
        }
    }

    private static JSONObject signIn(SchoolServer server, String taskId, String userId) {
        JSONArray ins = server.list("signIns");
        for (int i = 0; i < ins.length(); i++) {
            JSONObject in = ins.optJSONObject(i);
            if (in.optString("taskId").equals(taskId) && in.optString("userId").equals(userId)) return in;
        }
        return new JSONObject();
    }

    private static Set<String> managedOrgs(SchoolServer server, String userId) {
        Set<String> orgs = new HashSet<>();
        JSONObject user = server.find("users", "id", userId);
        orgs.addAll(SchoolServer.strings(user == null ? null : user.optJSONArray("managedOrgIds")));
        JSONArray plans = server.list("signPlans");
        for (int i = 0; i < plans.length(); i++) {
            if (plans.optJSONObject(i).optString("teacherId").equals(userId)) orgs.add(plans.optJSONObject(i).optString("orgId"));
        }
        return orgs;
    }

    /** The students of the plan's organisation, each with their sign-in of the task. */
    private static JSONArray people(SchoolServer server, JSONObject task, JSONObject plan) throws Exception {
        JSONArray res = new JSONArray();
        JSONArray users = server.list("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (!user.optString("orgId").equals(plan.getString("orgId")) || !user.optString("type").equals("2")) continue;
            JSONObject in = signIn(server, task.getString("id"), user.getString("id"));
            res.put(new JSONObject().put("userName", user.getString("name")).put("phone", user.optString("phone"))
                    .put("userId", user.getString("id")).put("userNumber", user.optString("studentNo"))
                    .put("isSigned", in.length() > 0 ? "1" : "0").put("id", in.optString("id"))
                    .put("signinAddress", in.optString("location")).put("signinDate", in.optString("signedDate"))
                    .put("signinWay", in.optString("way")).put("remark", in.optString("remark"))
                    .put("x", in.optString("longitude")).put("y", in.optString("latitude")));
        }
        return res;
    }
}
