/* Backend replacement: authors, videos and video courses (app/api/VideoApi.java) from data/media.json; their media (WAV stand-ins). */
package backend;

import backend.BackendServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class VideoRoutes {
    private final JsonObject data = BackendServer.data("media.json").getAsJsonObject();

    private JsonObject find(String list, long id) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A video the backend lists: one of media.json's, or item i (from 1) of a course, listed with the id course id * 100 + i. */
    private JsonObject listed(long id) {
        JsonObject v = find("videos", id), course = find("videos", id / 100);
        JsonArray items = v != null || course == null ? null : course.getAsJsonArray("items");
        if (items == null || id % 100 < 1 || id % 100 > items.size()) {
            return v;
        }
        v = course.deepCopy();
        v.addProperty("id", id);
        v.add("baseId", course.get("id"));
        v.addProperty("type", "VIDEO");
        v.addProperty("title", id % 100 + ". " + items.get((int) (id % 100) - 1).getAsString());
        v.addProperty("seconds", 4);
        return v;
    }

    private JsonObject author(long id, Request r) {
        JsonObject a = find("authors", id).deepCopy();
        a.addProperty("avatar", r.base() + "media/image/" + a.get("avatar").getAsString() + ".png");
        return a;
    }

    /** Video v was published v days (id order) before the newest news day; a course's item with its course. */
    private static long publicAt(JsonObject v) {
        long id = v.get(v.has("baseId") ? "baseId" : "id").getAsLong();
        return NewsRoutes.NEWEST.minusDays(id % 100 * 3 + id / 100).atTime(12, 0).atZone(NewsRoutes.TOKYO).toInstant().toEpochMilli();
    }

    /** Model video/VideoDetail. */
    private JsonObject video(JsonObject v, Request r) {
        JsonObject o = new JsonObject();
        o.add("id", v.get("id"));
        o.add("type", v.get("type"));
        o.add("title", v.get("title"));
        o.addProperty("cover", r.base() + "media/image/video" + v.get(v.has("baseId") ? "baseId" : "id").getAsString() + ".png");
        o.addProperty("publicAt", publicAt(v));
        o.addProperty("pv", 50 + v.get("id").getAsInt() % 100 * 11);
        o.addProperty("videoUrl", v.get("type").getAsString().equals("VIDEO_COURSE") ? null
                : r.base() + "media/video/" + v.get("id").getAsString() + ".wav");
        o.add("author", author(v.get("author").getAsLong(), r));
        return o;
    }

    void register(BackendServer server) {
        // An author's videos, newest first: `page` is the number of videos the app already has (an offset), as VideoListViewModel sends it.
        server.route("GET", "public/v1/author/(\\d+)/video/all", r -> {
            long authorId = Long.parseLong(r.group(1));
            if (find("authors", authorId) == null) {
                return BackendServer.error(404, 404);
            }
            int size = Integer.parseInt(r.param("size", "20"));
            int page = Integer.parseInt(r.param("page", "0"));
            List<JsonObject> list = new ArrayList<>();
            data.getAsJsonArray("videos").forEach(v -> {
                if (v.getAsJsonObject().get("author").getAsLong() == authorId) {
                    list.add(v.getAsJsonObject());
                }
            });
            list.sort((x, y) -> Long.compare(publicAt(y), publicAt(x)));
            JsonArray videos = new JsonArray();
            BackendServer.slice(list, page, size).forEach(v -> videos.add(video(v, r)));
            JsonObject result = new JsonObject();
            result.add("videoBases", videos);
            result.addProperty("page", page);
            result.addProperty("size", list.size());
            return BackendServer.ok(result);
        });
        server.route("GET", "public/v2/video/(\\d+)/detail/(\\w+)", r -> {
            JsonObject v = listed(Long.parseLong(r.group(1)));
            if (v == null) {
                return BackendServer.error(404, 404);
            }
            JsonObject info = new JsonObject();
            info.add("video", video(v, r));
            info.addProperty("html", "<h2>" + v.get("title").getAsString() + "</h2><p>"
                    + find("authors", v.get("author").getAsLong()).get("name").getAsString() + "</p>");
            JsonObject result = new JsonObject();
            result.add("videoDetail", info);
            return BackendServer.ok(result);
        });
        server.route("GET", "public/v2/video/course/(\\d+)/detail", r -> {
            JsonObject v = find("videos", Long.parseLong(r.group(1)));
            if (v == null || !v.has("items")) {
                return BackendServer.error(404, 404);
            }
            JsonObject author = author(v.get("author").getAsLong(), r);
            JsonObject course = new JsonObject();
            course.add("id", v.get("id"));
            course.addProperty("createAt", publicAt(v));
            course.addProperty("updateAt", publicAt(v));
            course.addProperty("publicAt", publicAt(v));
            course.add("title", v.get("title"));
            course.addProperty("introduction", v.get("title").getAsString() + "：全" + v.getAsJsonArray("items").size() + "回");
            course.addProperty("cover", r.base() + "media/image/video" + v.get("id").getAsString() + ".png");
            course.addProperty("pv", 120);
            course.add("price", v.get("price"));
            course.add("discountPrice", v.get("discountPrice"));
            course.add("author", author);
            JsonArray videos = new JsonArray();
            JsonArray items = v.getAsJsonArray("items");
            for (int i = 0; i < items.size(); i++) {
                long id = v.get("id").getAsLong() * 100 + i + 1;
                JsonObject item = new JsonObject();
                item.addProperty("id", id);
                item.add("baseId", v.get("id"));
                item.addProperty("createAt", publicAt(v));
                item.addProperty("updateAt", publicAt(v));
                item.addProperty("publicAt", publicAt(v));
                item.add("title", listed(id).get("title"));
                item.add("introduction", items.get(i));
                item.add("cover", course.get("cover"));
                item.addProperty("videoPlaylistUrl", r.base() + "media/video/" + id + ".wav");
                item.addProperty("videoUrl", r.base() + "media/video/" + id + ".wav");
                item.addProperty("pv", 30 + i);
                item.addProperty("sequence", i + 1);
                item.addProperty("duration", 4);
                item.add("author", author);
                videos.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("course", course);
            result.add("videos", videos);
            result.addProperty("isPurchased", false);
            return BackendServer.ok(result);
        });
        // The media stand-in: tones as long as the video (a course item: 4 s).
        server.route("GET", "media/video/(\\d+)\\.wav", r -> {
            JsonObject v = find("videos", Long.parseLong(r.group(1)));
            double[] seconds = new double[v == null ? 4 : Math.max(1, v.get("seconds").getAsInt())];
            java.util.Arrays.fill(seconds, 1.0);
            return BackendServer.bytes(MediaRoutes.wav(seconds, 349), "audio/wav");
        });
    }
}
