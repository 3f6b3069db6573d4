package school;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The replacement server's start and login endpoints (see SchoolServer): login, menu permissions,
 * semesters, the file-server address and password recovery.
 */
class CoreEndpoints {

    static void register(SchoolServer server) {
        // Login: the user's record for the app, with a new session token; 401 for a wrong account or password.
        server.on("api/apiuser/login", req -> {
            JSONObject user = server.find("users", "account", req.get("account"));
            if (user == null || !user.optString("password").equals(req.get("password"))) {
                return SchoolServer.json(401, new JSONObject().put("message", "账号或密码错误"));
            }
            user.put("token", UUID.randomUUID().toString());
            JSONObject res = new JSONObject(user.toString());
            res.remove("password");
            res.remove("answer");
            res.put("userAccount", user.getString("account"));
            res.put("university", server.data.getJSONObject("university"));
            return SchoolServer.json(res);
        });
        // Menu permissions of a user: one entry per permission code.
        server.on("api/apiauthority/getauthorities", req -> {
            JSONObject user = server.find("users", "id", req.get("userid"));
            JSONArray codes = user == null ? new JSONArray() : user.optJSONArray("permissions");
            JSONArray res = new JSONArray();
            for (int i = 0; codes != null && i < codes.length(); i++) {
                res.put(new JSONObject().put("groupId", "").put("modelId", codes.getString(i)));
            }
            return SchoolServer.json(res);
        });
        server.on("api/apisemester/getsemesters", req -> SchoolServer.json(server.list("semesters")));
        // The file server is this server: its address plus the files' folder.
        server.on("api/apisysparameter/getfileserver", req ->
                SchoolServer.json(new JSONObject().put("address", server.baseUrl() + server.data.optString("fileServer"))));
        // Password recovery: the security question of the user with this account, name and ID card
        // (the password when the user has no question); 404 when none matches.
        server.on("api/apiuser/findpassword", req -> {
            JSONObject user = server.find("users", "account", req.get("account"));
            if (user == null || !user.optString("name").equals(req.get("name"))
                    || !user.optString("idCardNo").equalsIgnoreCase(req.get("idcard"))) {
                return SchoolServer.json(404, new JSONObject());
            }
            String question = user.optString("question");
            return SchoolServer.json(question.isEmpty() ? new JSONObject().put("password", user.getString("password"))
                    : new JSONObject().put("securityQuestion", question));
        });
        server.on("api/apiuser/answerquestion", req -> {
            JSONObject user = server.find("users", "account", req.get("account"));
            if (user == null || user.optString("answer").isEmpty() || !user.optString("answer").equals(req.get("answer"))) {
                return SchoolServer.json(404, new JSONObject());
            }
            return SchoolServer.json(new JSONObject().put("password", user.getString("password")));
        });
    }
}
