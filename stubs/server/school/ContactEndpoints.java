/*
 * At registration, each base64 entry of "voiceFiles" in server.data is decoded into server.files
 * under its path. The handlers then serve the address book, user search, notices with their
 * replies and readers, and one-to-one messages. A notice keeps its receiverIds and a readIds array
 * that is created on first access; when a receiver fetches a notice's replies, that receiver is
 * marked as having read it. Fetching messages sets the messages sent to the caller to read ("1").
 * New replies and messages take their ids from server.nextId and their send time from now(). The
 * conversation list combines one notices row, built from the last matching notice in list order
 * with the caller's unread count, with one row per person, built from the newest message exchanged
 * with that person; all rows are then sorted by sendTime as strings, newest first.
 */
package school;

import static school.SchoolServer.now;
import static school.SchoolServer.strings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

/**
 * The replacement server's contacts-and-messages endpoints (see SchoolServer): the address book and the user
 * search (from users/orgs/courses), notices with their replies and readers, and the messages between
 * two people. State: "notices" (receiverIds, readIds), "noticeReplies", "messages"; "voiceFiles"
 * (path → base64) are put on the file server.
 */
class ContactEndpoints {

    static void register(SchoolServer server) {
        JSONObject voices = server.data.optJSONObject("voiceFiles");
        for (Iterator<String> it = voices == null ? null : voices.keys(); it != null && it.hasNext(); ) {
            String path = it.next();
            server.files.put(path, Base64.getDecoder().decode(voices.optString(path)));
        }

        // orgid 0: my managed organisations, the organisations I belong to (my own and those above
        // it), the teachers of my organisation's courses; otherwise that organisation's sub-organisations
        // and members
        server.on("api/apiuser/getaddressbook", req -> {
            JSONObject me = server.find("users", "id", req.get("userid"));
            if (me == null) return SchoolServer.json(404, new JSONObject());
            String orgId = req.get("orgid");
            JSONObject res = new JSONObject();
            if (orgId.equals("0")) {
                JSONArray managed = new JSONArray(), belonged = new JSONArray(), teachers = new JSONArray();
                List<String> managedIds = strings(me.optJSONArray("managedOrgIds"));
                for (String id : managedIds) {
                    JSONObject o = server.find("orgs", "id", String.valueOf(id));
                    if (o != null) managed.put(org(o));
                }
                for (JSONObject o = server.find("orgs", "id", me.optString("orgId")); o != null;
                        o = server.find("orgs", "id", o.optString("parentId"))) {
                    if (!managedIds.contains(o.getString("id"))) belonged.put(org(o));
                }
                List<String> seen = new ArrayList<>();
                JSONArray courses = server.list("courses");
                for (int i = 0; i < courses.length(); i++) {
                    JSONObject c = courses.getJSONObject(i);
                    String tid = c.optString("teacherId");
                    JSONObject t = server.find("users", "id", tid);
                    if (t == null || seen.contains(tid) || !strings(c.getJSONArray("orgIds")).contains(me.optString("orgId"))) continue;
                    seen.add(tid);
                    teachers.put(new JSONObject().put("ID", tid).put("name", t.getString("name")).put("phone", t.optString("phone"))
                            .put("imageURL", t.optString("imageUrl")).put("orgName", server.orgName(t.optString("orgId"))));
                }
                res.put("managedOrgs", managed).put("belongedOrgs", belonged).put("teachers", teachers);
            } else {
                JSONArray subOrgs = new JSONArray(), users = new JSONArray();
                JSONArray orgs = server.list("orgs");
                for (int i = 0; i < orgs.length(); i++) {
                    if (orgs.getJSONObject(i).optString("parentId").equals(orgId)) subOrgs.put(org(orgs.getJSONObject(i)));
                }
                JSONArray all = server.list("users");
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i).optString("orgId").equals(orgId)) users.put(user(server, all.getJSONObject(i)));
                }
                res.put("subOrgs", subOrgs).put("users", users);
            }
            return SchoolServer.json(res);
        });

        // keyword in name, account, phone or student number; type "1" students, "2" staff, else all
        server.on("api/apiuser/Search", req -> {
            String keyword = req.get("keyword").trim(), type = req.get("type");
            JSONArray res = new JSONArray();
            JSONArray all = server.list("users");
            for (int i = 0; keyword.length() > 0 && i < all.length(); i++) {
                JSONObject u = all.getJSONObject(i);
                boolean student = u.optString("role").equals("student");
                if ((type.equals("1") && !student) || (type.equals("2") && student)) continue;
                if ((u.optString("name") + "\n" + u.optString("account") + "\n" + u.optString("phone") + "\n"
                        + u.optString("studentNo")).contains(keyword)) {
                    res.put(user(server, u).put("orgs", server.orgName(u.optString("orgId"))));
                }
            }
            return SchoolServer.json(res);
        });

        // the notices I sent or received, newest first; the counts are the sender's
        server.on("api/apimessage/getnotices", req -> {
            String me = req.get("userid");
            JSONArray res = new JSONArray();
            JSONArray notices = server.list("notices");
            for (int i = notices.length() - 1; i >= 0; i--) {
                JSONObject n = notices.getJSONObject(i);
                boolean sender = n.optString("senderId").equals(me);
                List<String> receivers = strings(n.getJSONArray("receiverIds")), read = strings(readIds(n));
                if (!sender && !receivers.contains(me)) continue;
                JSONObject s = server.find("users", "id", n.optString("senderId"));
                res.put(new JSONObject().put("ID", n.get("id")).put("title", n.optString("title")).put("content", n.optString("content"))
                        .put("imageURL", n.optString("imageUrl")).put("type", n.optString("type", "1"))
                        .put("senderID", n.optString("senderId")).put("senderName", s == null ? "" : s.optString("name"))
                        .put("senderImageURL", s == null ? "" : s.optString("imageUrl")).put("sendTime", n.optString("sendTime"))
                        .put("readCount", read.size()).put("unreadCount", receivers.size() - read.size())
                        .put("replyCount", replies(server, n, me).length())
                        .put("isRead", sender || read.contains(me) ? "1" : "0"));
            }
            return SchoolServer.json(res);
        });

        // the replies this user may see; a receiver fetching them has opened the notice: it is read
        server.on("api/apimessage/getnoticereplies", req -> {
            JSONObject n = server.find("notices", "id", req.get("noticeid"));
            if (n == null) return SchoolServer.json(404, new JSONArray());
            String me = req.get("userid");
            if (strings(n.getJSONArray("receiverIds")).contains(me) && !strings(readIds(n)).contains(me)) readIds(n).put(me);
            return SchoolServer.json(replies(server, n, me));
        });

        // the receivers who have ("1") or have not ("0") read the notice
        server.on("api/apimessage/getnoticereaders", req -> {
            JSONObject n = server.find("notices", "id", req.get("noticeid"));
            if (n == null) return SchoolServer.json(404, new JSONArray());
            List<String> read = strings(readIds(n));
            JSONArray res = new JSONArray();
            for (String id : strings(n.getJSONArray("receiverIds"))) {
                JSONObject u = server.find("users", "id", id);
                if (u != null && read.contains(id) == req.get("isread").equals("1"))
                    res.put(new JSONObject().put("ID", id).put("name", u.optString("name")).put("imageURL", u.optString("imageUrl")));
            }
            return SchoolServer.json(res);
        });

        // a reply of the sender or a receiver, to one person (toUserID) or to all ("")
        server.on("api/apimessage/replynotice", req -> {
            JSONObject n = server.find("notices", "id", req.get("noticeID"));
            String me = req.get("userID");
            if (n == null || req.get("content").trim().isEmpty()
                    || !(n.optString("senderId").equals(me) || strings(n.getJSONArray("receiverIds")).contains(me))) {
                return SchoolServer.json(400, new JSONObject());
            }
            int id = server.nextId("noticeReplies", "id");
            server.list("noticeReplies").put(new JSONObject().put("id", id).put("noticeId", n.optString("id")).put("userId", me)
                    .put("toUserId", req.get("toUserID")).put("replyTime", req.get("replyTime"))
                    .put("content", req.get("content")).put("sendTime", now()));
            return SchoolServer.json(201, new JSONObject().put("ID", id));
        });

        // the notices row and one row per person I exchanged messages with, newest first
        server.on("api/apimessage/getconversations", req -> {
            String me = req.get("userid");
            List<JSONObject> rows = new ArrayList<>();
            JSONArray notices = server.list("notices");
            JSONObject latest = null;
            int unread = 0;
            for (int i = 0; i < notices.length(); i++) {
                JSONObject n = notices.getJSONObject(i);
                boolean received = strings(n.getJSONArray("receiverIds")).contains(me);
                if (!received && !n.optString("senderId").equals(me)) continue;
                latest = n;
                if (received && !strings(readIds(n)).contains(me)) unread++;
            }
            if (latest != null) rows.add(row("1", "0", "通知", "", "0", latest.optString("title"), latest.optString("sendTime"), unread));
            JSONArray messages = server.list("messages");
            List<String> others = new ArrayList<>();
            for (int i = messages.length() - 1; i >= 0; i--) {
                JSONObject m = messages.getJSONObject(i);
                String other = m.optString("fromId").equals(me) ? m.optString("toId") : m.optString("fromId");
                if (!m.optString("toId").equals(me) && !m.optString("fromId").equals(me) || others.contains(other)) continue;
                others.add(other);
                int count = 0;
                for (int j = 0; j < messages.length(); j++) {
                    JSONObject k = messages.getJSONObject(j);
                    if (k.optString("fromId").equals(other) && k.optString("toId").equals(me) && k.optString("read").equals("0")) count++;
                }
                JSONObject u = server.find("users", "id", other);
                rows.add(row("4", other, u == null ? other : u.optString("name"), u == null ? "" : u.optString("imageUrl"),
                        m.optString("msgType"), m.optString("msgType").equals("0") ? m.optString("text") : "", m.optString("sendTime"), count));
            }
            rows.sort((a, b) -> b.optString("sendTime").compareTo(a.optString("sendTime")));
            return SchoolServer.json(new JSONArray(rows));
        });

        // the messages between the two, oldest first; those to me are read from now on
        server.on("api/apimessage/getmessages", req -> {
            String me = req.get("userid"), other = req.get("otherid");
            JSONArray res = new JSONArray();
            JSONArray messages = server.list("messages");
            for (int i = 0; i < messages.length(); i++) {
                JSONObject m = messages.getJSONObject(i);
                String from = m.optString("fromId"), to = m.optString("toId");
                if (!(from.equals(me) && to.equals(other)) && !(from.equals(other) && to.equals(me))) continue;
                JSONObject u = server.find("users", "id", from);
                res.put(new JSONObject().put("ID", m.get("id")).put("fromID", from).put("msgType", m.optString("msgType"))
                        .put("text", m.optString("text")).put("seconds", m.optString("seconds")).put("imagePath", m.optString("imagePath"))
                        .put("sendTime", m.optString("sendTime")).put("read", m.optString("read"))
                        .put("imageURL", u == null ? "" : u.optString("imageUrl")));
                if (to.equals(me)) m.put("read", "1");
            }
            return SchoolServer.json(res);
        });

        server.on("api/apimessage/sendmessage", req -> {
            if (server.find("users", "id", req.get("toID")) == null || req.get("text").trim().isEmpty()) {
                return SchoolServer.json(400, new JSONObject());
            }
            int id = server.nextId("messages", "id");
            server.list("messages").put(new JSONObject().put("id", id).put("fromId", req.get("fromID")).put("toId", req.get("toID"))
                    .put("msgType", "0").put("text", req.get("text")).put("seconds", "").put("imagePath", "")
                    .put("sendTime", now()).put("read", "0"));
            return SchoolServer.json(201, new JSONObject().put("ID", id));
        });
    }

    private static JSONObject org(JSONObject o) throws JSONException {
        return new JSONObject().put("ID", o.getString("id")).put("name", o.getString("name")).put("imageURL", "")
                .put("modelID", o.optString("type")).put("modelName", o.optString("typeName"));
    }

    private static JSONObject user(SchoolServer server, JSONObject u) throws JSONException {
        return new JSONObject().put("ID", u.getString("id")).put("name", u.getString("name")).put("number", u.optString("studentNo"))
                .put("phone", u.optString("phone")).put("type", u.optString("role").equals("student") ? "1" : "2")
                .put("imageURL", u.optString("imageUrl"));
    }

    private static JSONArray readIds(JSONObject notice) throws JSONException {
        if (!notice.has("readIds")) notice.put("readIds", new JSONArray());
        return notice.getJSONArray("readIds");
    }

    /** The sender sees every reply; a receiver his own, those to him and those to all. */
    private static JSONArray replies(SchoolServer server, JSONObject notice, String me) throws JSONException {
        boolean sender = notice.optString("senderId").equals(me);
        JSONArray res = new JSONArray();
        JSONArray all = server.list("noticeReplies");
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            String to = r.optString("toUserId");
            if (!r.optString("noticeId").equals(notice.optString("id"))
                    || !(sender || r.optString("userId").equals(me) || to.equals(me) || to.isEmpty())) continue;
            JSONObject u = server.find("users", "id", r.optString("userId"));
            res.put(new JSONObject().put("ID", r.get("id")).put("userID", r.optString("userId"))
                    .put("name", u == null ? "" : u.optString("name")).put("imageURL", u == null ? "" : u.optString("imageUrl"))
                    .put("content", r.optString("content")).put("sendTime", r.optString("sendTime")));
        }
        return res;
    }

    private static JSONObject row(String type, String id, String title, String image, String contentType, String content,
            String sendTime, int unread) throws JSONException {
        return new JSONObject().put("type", type).put("ID", id).put("title", title).put("imageURL", image)
                .put("contentType", contentType).put("content", content).put("sendTime", sendTime).put("unreadCount", unread);
    }
}
