package school;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The replacement server's school-calendar endpoints (see SchoolServer). Each
 * answers the items whose ID is greater than the `id` asked for.
 */
class CalendarEndpoints {

    static void register(SchoolServer server) {
        // the academic years' campus events: ID, year ("2026-2027"), content (HTML)
        server.on("api/apicalendar/getcalendars", req -> SchoolServer.json(newer(server, "yearCalendars", req, null)));
        // the month events: ID, year ("yyyy"), month ("MM"), title, content
        server.on("api/apimonthevent/getmonthevents", req -> SchoolServer.json(newer(server, "monthEvents", req, null)));
        // the schedules of the user's organisation, its parents and the whole school (orgId ""):
        // ID, title, content, beginDate, endDate ("yyyy-MM-dd"), type
        server.on("api/apiorgschedule/getorgschedules", req -> SchoolServer.json(newer(server, "orgSchedules", req, orgs(server, req.get("userid")))));
    }

    /** The organisations whose schedules a user sees: his own, its parents and the whole school (""). */
    static Set<String> orgs(SchoolServer server, String userId) {
        Set<String> orgs = new HashSet<>();
        orgs.add("");
        JSONObject user = server.find("users", "id", userId);
        String orgId = user == null ? "" : user.optString("orgId");
        while (orgId.length() > 0 && orgs.add(orgId)) {
            JSONObject org = server.find("orgs", "id", orgId);
            orgId = org == null ? "" : org.optString("parentId");
        }
        return orgs;
    }

    /** The items of a list with an ID above the request's `id` (and, when orgs is given, an orgId in it), given to the user's app. */
    private static JSONArray newer(SchoolServer server, String key, SchoolServer.Req req, Set<String> orgs) {
        JSONArray items = server.list(key);
        long after = req.get("id").matches("\\d+") ? Long.parseLong(req.get("id")) : 0;
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item.optLong("ID") > after && (orgs == null || orgs.contains(item.optString("orgId")))) {
                out.put(item);
                server.given(req.get("userid"), key, item.optLong("ID"));
            }
        }
        return out;
    }
}
