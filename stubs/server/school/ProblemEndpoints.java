package school;

import static school.SchoolServer.now;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Problem (accident) reports: state "problems" (ID, creatorID, typeID, content, address,
 * creatorName, phone, imageURL, createTime, resolved 0 pending / 1 replied / 2 handled, read = the
 * reporter has seen the last manager reply, updateUserId), "problemReplies" and the seeded
 * "problemTypes"; photos go into server.files. Also the contact of a user by id.
 */
class ProblemEndpoints {

    static void register(SchoolServer server) {
        server.on("api/apiproblemtype/GetProblemTypes", req -> SchoolServer.json(server.list("problemTypes")));
        server.on("api/apiproblem/send", req -> create(server, req, req.get("userId"), ""));
        server.on("api/apiproblem/sendwithimage", req -> {
            if (req.files.isEmpty()) return SchoolServer.json(400, new JSONObject().put("message", "no image"));
            String name = req.fileNames.values().iterator().next();
            String path = "upload/problem" + server.nextId("problems", "ID") + name.substring(Math.max(0, name.lastIndexOf('.')));
            server.files.put((server.data.optString("fileServer") + path).toLowerCase(), req.files.values().iterator().next());
            return create(server, req, req.get("userId"), "~/" + path);
        });
        // Latest state of the given problems.
        server.on("api/apiproblem/getproblemstatus", req -> {
            JSONArray res = new JSONArray();
            for (String id : req.get("ids").split(",")) {
                JSONObject p = server.find("problems", "ID", id.trim());
                if (p != null) {
                    res.put(new JSONObject().put("ID", id.trim()).put("resolved", p.getString("resolved"))
                            .put("read", p.getString("read")).put("updateUserId", p.getString("updateUserId"))
                            .put("creatorID", p.getString("creatorID")));
                }
            }
            return SchoolServer.json(res);
        });
        server.on("api/apiproblem/GetManagedProblems", req -> {
            JSONObject user = server.find("users", "id", req.get("userid"));
            if (user == null) return SchoolServer.json(new JSONArray());
            return page(server, req, p -> !p.getString("creatorID").equals(user.getString("id"))
                    && manages(server, orgs(user), p.getString("creatorID")));
        });
        server.on("api/apiproblem/getproblems", req ->
                page(server, req, p -> p.getString("creatorID").equals(req.get("userid"))));
        // A reply; a manager's reply moves a pending problem to replied and is unread for the reporter.
        server.on("api/apiproblemreply/send", req -> {
            JSONObject p = server.find("problems", "ID", req.get("problemID"));
            if (p == null || server.find("users", "id", req.get("userID")) == null || req.get("content").trim().isEmpty()) {
                return SchoolServer.json(400, new JSONObject().put("message", "bad reply"));
            }
            JSONObject reply = new JSONObject().put("ID", server.nextId("problemReplies", "ID")).put("problemID", p.getInt("ID"))
                    .put("userID", req.get("userID")).put("content", req.get("content")).put("replyTime", now());
            server.list("problemReplies").put(reply);
            if (req.get("byManager").equals("true")) {
                if (p.getString("resolved").equals("0")) p.put("resolved", "1");
                p.put("read", "0");
                server.raise(p.getString("creatorID"), "accidentReportCount");
            }
            return SchoolServer.json(201, reply);
        });
        // The replies, oldest first; the reporter asking has now read them.
        server.on("api/apiproblemreply/getproblemreplies", req -> {
            JSONObject p = server.find("problems", "ID", req.get("problemid"));
            if (p == null) return SchoolServer.json(404, new JSONObject());
            if (p.getString("creatorID").equals(req.get("userid"))) p.put("read", "1");
            JSONArray res = new JSONArray();
            JSONArray replies = server.list("problemReplies");
            for (int i = 0; i < replies.length(); i++) {
                JSONObject r = replies.getJSONObject(i);
                if (r.getString("problemID").equals(p.getString("ID"))) {
                    JSONObject u = server.find("users", "id", r.getString("userID"));
                    res.put(new JSONObject(r.toString()).put("replier", u.getString("name")).put("imageURL", u.optString("imageURL")));
                }
            }
            return SchoolServer.json(res);
        });
        // The reporter marks the problem handled.
        server.on("api/apiproblem/done", req -> {
            JSONObject p = server.find("problems", "ID", req.get("problemid"));
            if (p == null) return SchoolServer.json(404, new JSONObject());
            p.put("resolved", "2").put("updateUserId", p.getString("creatorID"));
            server.raise(p.getString("creatorID"), "accidentReportCount");
            return SchoolServer.json(201, new JSONObject().put("ID", p.getInt("ID")));
        });
        server.on("api/apiuser/getcontact", req -> {
            JSONObject u = server.find("users", "id", req.get("userid"));
            if (u == null) return SchoolServer.json(404, new JSONObject());
            return SchoolServer.json(new JSONObject().put("id", u.getString("id")).put("name", u.getString("name"))
                    .put("phone", u.optString("phone")).put("type", u.optString("type")).put("imageURL", u.optString("imageURL")));
        });
    }

    static SchoolServer.Res create(SchoolServer server, SchoolServer.Req req, String userId, String imageUrl) throws Exception {
        JSONObject type = server.find("problemTypes", "ID", req.get("TypeId"));
        if (server.find("users", "id", userId) == null || type == null || req.get("content").trim().isEmpty()) {
            return SchoolServer.json(400, new JSONObject().put("message", "bad report"));
        }
        JSONObject p = new JSONObject().put("ID", server.nextId("problems", "ID")).put("creatorID", userId)
                .put("typeID", type.getString("ID")).put("typeName", type.getString("name")).put("content", req.get("content"))
                .put("address", req.get("address")).put("creatorName", req.get("creatorName")).put("phone", req.get("phone"))
                .put("imageURL", imageUrl).put("createTime", now()).put("resolved", "0").put("read", "1").put("updateUserId", "");
        server.list("problems").put(p);
        for (JSONObject u : server.objects("users")) {
            if (!u.getString("id").equals(userId) && SchoolServer.strings(u.optJSONArray("permissions")).contains("M0214")
                    && manages(server, orgs(u), userId)) server.raise(u.getString("id"), "accidentHandlingCount");
        }
        return SchoolServer.json(new JSONObject().put("createTime", p.getString("createTime")).put("imageURL", imageUrl));
    }

    interface Filter {
        boolean test(JSONObject p) throws Exception;
    }

    /** Newest first: isLatest 1 those after problemId (all for 0), else those before; at most limitSize. */
    static SchoolServer.Res page(SchoolServer server, SchoolServer.Req req, Filter filter) throws Exception {
        int from = Integer.parseInt(req.get("problemId"));
        boolean latest = req.get("isLatest").equals("1");
        int limit = Integer.parseInt(req.get("limitSize"));
        JSONArray all = server.list("problems");
        List<JSONObject> res = new ArrayList<>();
        for (int i = all.length() - 1; i >= 0 && res.size() < limit; i--) {
            JSONObject p = all.getJSONObject(i);
            int id = p.getInt("ID");
            if ((latest ? id > from : id < from) && filter.test(p)) {
                JSONObject u = server.find("users", "id", p.getString("creatorID"));
                res.add(new JSONObject(p.toString()).put("creator", u.getString("name"))
                        .put("creatorOrgName", server.orgName(u.optString("orgId"))));
            }
        }
        return SchoolServer.json(new JSONArray(res));
    }

    /** The orgs whose problems a manager handles: his own and those he manages. */
    static Set<String> orgs(JSONObject manager) {
        Set<String> orgs = new HashSet<>(SchoolServer.strings(manager.optJSONArray("managedOrgIds")));
        orgs.add(manager.optString("orgId"));
        return orgs;
    }

    /** Whether the user's org or one above it is among the manager's orgs. */
    static boolean manages(SchoolServer server, Set<String> orgs, String userId) throws Exception {
        JSONObject u = server.find("users", "id", userId);
        for (JSONObject org = u == null ? null : server.find("orgs", "id", u.optString("orgId")); org != null;
                org = server.find("orgs", "id", org.optString("parentId"))) {
            if (orgs.contains(org.getString("id"))) return true;
        }
        return false;
    }
}
