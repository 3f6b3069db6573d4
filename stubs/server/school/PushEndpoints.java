package school;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The push channel of the app (socket.tf.PushService): what is new for a user, by the app's BadgeCounts
 * names. The other endpoints raise a user's counts as they change the state (SchoolServer.raise); news,
 * club activities and calendar entries count when newer than the newest the user's app has been given.
 * Each is handed out once.
 */
class PushEndpoints {

    static void register(SchoolServer server) {
        server.on("api/apipush/getcounts", req -> {
            String user = req.get("userid");
            newer(server, user, "news", "newsCount", null);
            newer(server, user, "activities", "activityCount", null);
            newer(server, user, "yearCalendars", "schoolMapCount", null);
            newer(server, user, "monthEvents", "schoolMapCount", null);
            newer(server, user, "orgSchedules", "schoolMapCount", CalendarEndpoints.orgs(server, user));
            Map<String, Integer> mine = server.counts.remove(user);
            return SchoolServer.json(new JSONObject(mine == null ? new HashMap<>() : mine));
        });
    }

    /**
     * Counts the items of a list (of the organisations, when given) newer than the newest the user's app
     * has been given, and gives them. Before the first, what a list holds counts as given.
     */
    static void newer(SchoolServer server, String user, String key, String module, Set<String> orgs) {
        Long given = server.newest.get(user + "/" + key);
        server.given(user, key, 0);
        for (JSONObject o : server.objects(key)) {
            if (given != null && o.optLong("ID") > given && (orgs == null || orgs.contains(o.optString("orgId")))) server.raise(user, module);
            server.given(user, key, o.optLong("ID"));
        }
    }
}
