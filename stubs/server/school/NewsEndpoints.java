package school;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * News articles and club activities (NewsApi, ActivityApi): modules, lists paged by id (newest
 * first), an article, an activity (each view counts a click), its pictures, comments and counts.
 * Data: newsModels, news, activityModels, activities (with their images), activityComments.
 */
class NewsEndpoints {

    static void register(SchoolServer server) {
        server.on("api/apinews/getnewsmodels", req -> models(server, "newsModels"));
        server.on("api/apinews/list", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject n : page(server, "news", "newsModels", req.get("newsid"), req.get("isLatest"), req.get("limitSize"), req.get("modelid"))) {
                out.put(pick(n, "ID", "title", "createTime", "summary", "imageURL", "modelID", "modelName"));
                server.given(req.get("userid"), "news", n.getLong("ID"));
            }
            return SchoolServer.json(out);
        });
        server.on("api/apinews/get", req -> {
            JSONObject n = server.find("news", "ID", req.get("id"));
            return n == null ? SchoolServer.json(404, "{}")
                    : SchoolServer.json(pick(n, "ID", "title", "content", "imageURL", "source", "createTime", "creator"));
        });
        server.on("api/apiactivity/GetActivityModels", req -> models(server, "activityModels"));
        server.on("api/apiactivity/GetActivities", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject a : page(server, "activities", "activityModels", req.get("activityid"), req.get("isLatest"), req.get("limitsize"), req.get("modelid"))) {
                out.put(counted(server, a, "ID", "title", "summary", "imageURL", "creatorID", "creator", "createTime", "modelID", "modelName"));
                server.given(req.get("userid"), "activities", a.getLong("ID"));
            }
            return SchoolServer.json(out);
        });
        server.on("api/apiactivity/getactivity", req -> {
            JSONObject a = server.find("activities", "ID", req.get("id"));
            if (a == null) return SchoolServer.json(404, "{}");
            a.put("clickCount", a.optInt("clickCount") + 1);
            return SchoolServer.json(counted(server, a, "title", "content", "imageURL", "creatorID", "creator", "createTime"));
        });
        server.on("api/apiactivity/GetActivityImages", req -> {
            JSONObject a = server.find("activities", "ID", req.get("activityid"));
            JSONArray images = a == null ? null : a.optJSONArray("images");
            return SchoolServer.json(images == null ? new JSONArray() : images);
        });
        server.on("api/apiactivity/GetActivityCounts", req -> {
            JSONArray out = new JSONArray();
            for (String id : req.get("ids").split(",")) {
                JSONObject a = server.find("activities", "ID", id.trim());
                if (a != null) out.put(counted(server, a, "ID"));
            }
            return SchoolServer.json(out);
        });
        server.on("api/apiactivity/GetActivitycomments", req -> {
            JSONArray out = new JSONArray();
            JSONArray all = server.list("activityComments");
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject c = all.getJSONObject(i);
                if (c.optString("activityID").equals(req.get("activityid"))) {
                    out.put(pick(c, "ID", "comment", "commenterID", "commenter", "commentTime", "imageURL"));
                }
            }
            return SchoolServer.json(out);
        });
        server.on("api/apiactivity/createActivitycomment", req -> {
            JSONObject user = server.find("users", "id", req.get("commenterID"));
            if (!"POST".equals(req.method()) || user == null || server.find("activities", "ID", req.get("activityID")) == null
                    || req.get("comment").trim().isEmpty()) {
                return SchoolServer.json(400, "-1");
            }
            JSONObject c = new JSONObject().put("ID", server.nextId("activityComments", "ID"))
                    .put("activityID", req.get("activityID")).put("comment", req.get("comment"))
                    .put("commenterID", user.getString("id")).put("commenter", user.getString("name"))
                    .put("commentTime", SchoolServer.now())
                    .put("imageURL", user.optString("imageUrl"));
            server.list("activityComments").put(c);
            return SchoolServer.json(201, c);
        });

        // The pictures named by the data, served by the file server as small PNGs.
        List<String> urls = new ArrayList<>();
        for (String key : new String[] {"news", "activities"}) {
            JSONArray list = server.list(key);
            for (int i = 0; i < list.length(); i++) {
                urls.add(list.optJSONObject(i).optString("imageURL"));
                JSONArray images = list.optJSONObject(i).optJSONArray("images");
                for (int j = 0; images != null && j < images.length(); j++) urls.add(images.optJSONObject(j).optString("url"));
            }
        }
        for (String url : urls) {
            if (url.startsWith("~/")) server.files.put((server.data.optString("fileServer") + url.substring(2)).toLowerCase(), png(url.hashCode()));
        }
    }

    static SchoolServer.Res models(SchoolServer server, String key) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray list = server.list(key);
        for (int i = 0; i < list.length(); i++) out.put(pick(list.getJSONObject(i), "id", "name"));
        return SchoolServer.json(out);
    }

    /**
     * Items of a module ("0" or "" = all), newest first: from "0" the newest, with isLatest "1" those
     * newer than fromId, otherwise those older; at most limit of them. Each gets its modelName.
     */
    static List<JSONObject> page(SchoolServer server, String key, String modelKey, String fromId, String isLatest, String limit, String modelId) throws Exception {
        long from = fromId.isEmpty() ? 0 : Long.parseLong(fromId);
        boolean newer = from == 0 || isLatest.equals("1");
        List<JSONObject> items = new ArrayList<>();
        JSONArray list = server.list(key);
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            long id = o.getLong("ID");
            if ((modelId.isEmpty() || modelId.equals("0") || modelId.equals(o.optString("modelID"))) && (from == 0 || (newer ? id > from : id < from))) {
                JSONObject model = server.find(modelKey, "id", o.optString("modelID"));
                items.add(new JSONObject(o.toString()).put("modelName", model == null ? "" : model.optString("name")));
            }
        }
        items.sort((a, b) -> Long.compare(b.optLong("ID"), a.optLong("ID")));
        int n = limit.isEmpty() ? items.size() : Math.min(items.size(), Integer.parseInt(limit));
        return items.subList(0, n);
    }

    static JSONObject pick(JSONObject from, String... keys) throws Exception {
        JSONObject out = new JSONObject();
        for (String k : keys) out.put(k, from.opt(k) == null ? "" : from.opt(k));
        return out;
    }

    /** The picked fields plus clickCount and commentCount (the stored comments of the activity). */
    static JSONObject counted(SchoolServer server, JSONObject activity, String... keys) throws Exception {
        int comments = 0;
        JSONArray all = server.list("activityComments");
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optString("activityID").equals(activity.optString("ID"))) comments++;
        }
        return pick(activity, keys).put("clickCount", activity.optInt("clickCount")).put("commentCount", comments);
    }

    static byte[] png(int color) {
        try {
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) image.setRGB(x, y, color);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
