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
        server.on("api/apicalendar/getcalendars", req -> SchoolServer.json(newer(server.list("yearCalendars"), req, null)));
        // the month events: ID, year ("yyyy"), month ("MM"), title, content
        server.on("api/apimonthevent/getmonthevents", req -> SchoolServer.json(newer(server.list("monthEvents"), req, null)));
        // the schedules of the user's organisation, its parents and the whole school (orgId ""):
        // ID, title, content, beginDate, endDate ("yyyy-MM-dd"), type
        server.on("api/apiorgschedule/getorgschedules", req -> {
            Set<String> orgs = new HashSet<>();
            orgs.add("");
            JSONObject user = server.find("users", "id", req.get("userid"));
            String orgId = user == null ? "" : user.optString("orgId");
            while (orgId.length() > 0 && orgs.add(orgId)) {
                JSONObject org = server.find("orgs", "id", orgId);
                orgId = org == null ? "" : org.optString("parentId");
            }
            return SchoolServer.json(newer(server.list("orgSchedules"), req, orgs));
        });
    }

    /** The items with an ID above the request's `id` (and, when orgs is given, an orgId in it). */
    private static JSONArray newer(JSONArray items, SchoolServer.Req req, Set<String> orgs) {
        long after = req.get("id").matches("\\d+") ? Long.parseLong(req.get("id")) : 0;
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item.optLong("ID") > after && (orgs == null || orgs.contains(item.optString("orgId")))) {
                out.put(item);
            }
        }
        return out;
    }
}
