/* Backend replacement: podcasts and episodes (app/api/PodcastApi.java) from data/media.json, episodes generated, paged and sorted; their audio. */
package backend;

import backend.BackendServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class PodcastRoutes {
    /** One generated episode: its podcast, number (1 is the oldest), text (an article template) and times. */
    static final class Episode {
        int id;
        int podcastId;
        int number;
        long createAt;
        boolean membersOnly;
        NewsRoutes.Article text;
        String title;

        int seconds() {
            return (int) Math.ceil(java.util.Arrays.stream(MediaRoutes.segments(text.paragraphs, 1.0)).sum());
        }
    }

    private final NewsRoutes news;
    private final UserRoutes users;
    private final JsonArray podcasts = BackendServer.data("media.json").getAsJsonObject().getAsJsonArray("podcasts");
    private final List<Episode> episodes = new ArrayList<>();

    PodcastRoutes(NewsRoutes news, UserRoutes users) {
        this.news = news;
        this.users = users;
        long day = 24 * 3600 * 1000L;
        long newest = NewsRoutes.NEWEST.atTime(18, 0).atZone(NewsRoutes.TOKYO).toInstant().toEpochMilli();
        for (JsonElement p : podcasts) {
            JsonObject podcast = p.getAsJsonObject();
            int count = podcast.get("episodes").getAsInt();
            for (int k = 1; k <= count; k++) {
                // Episode k of n: one every two days up to the newest; every fourth is for members.
                Episode e = new Episode();
                e.podcastId = podcast.get("id").getAsInt();
                e.id = e.podcastId * 1000 + k;
                e.number = k;
                e.createAt = newest - (count - k) * 2 * day - e.podcastId * 3600_000L;
                e.membersOnly = k % 4 == 0;
                e.text = news.articles.get(k % 4);
                e.title = podcast.get("title").getAsString() + " 第" + k + "回";
                episodes.add(e);
            }
        }
    }

    private Episode episode(int id) {
        return episodes.stream().filter(e -> e.id == id).findFirst().orElse(null);
    }

    private JsonObject item(Episode e, Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", e.id);
        o.addProperty("createAt", e.createAt);
        o.addProperty("updateAt", e.createAt);
        o.addProperty("publicAt", e.createAt);
        o.addProperty("visibility", e.membersOnly ? "MEMBERSHIP_VISIBLE" : "VISIBLE");
        o.addProperty("title", e.title);
        o.addProperty("description", e.text.paragraphs.get(0).text);
        o.addProperty("duration", e.seconds());
        o.addProperty("voiceUrl", r.base() + "media/episode/" + e.id + ".wav");
        return o;
    }

    private JsonObject podcast(int id) {
        for (JsonElement p : podcasts) {
            if (p.getAsJsonObject().get("id").getAsInt() == id) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    void register(BackendServer server) {
        server.route("GET", "public/v1/podcast", r -> {
            JsonArray items = new JsonArray();
            for (JsonElement p : podcasts) {
                JsonObject podcast = p.getAsJsonObject();
                int id = podcast.get("id").getAsInt();
                Episode latest = episodes.stream().filter(e -> e.podcastId == id)
                        .max(Comparator.comparingLong(e -> e.createAt)).orElse(null);
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("createAt", latest == null ? 0 : latest.createAt);
                o.addProperty("updateAt", latest == null ? 0 : latest.createAt);
                o.add("title", podcast.get("title"));
                o.add("type", podcast.get("type"));
                o.add("author", podcast.get("author"));
                o.addProperty("coverUrl", r.base() + "media/image/" + podcast.get("cover").getAsString() + ".png");
                o.add("latestEpisodeItem", latest == null ? null : item(latest, r));
                items.add(o);
            }
            JsonObject result = new JsonObject();
            result.add("items", items);
            return BackendServer.ok(result);
        });
        server.route("GET", "public/v1/podcast/(\\d+)", r -> {
            JsonObject podcast = podcast(Integer.parseInt(r.group(1)));
            if (podcast == null) {
                return BackendServer.error(404, 404);
            }
            JsonObject o = new JsonObject();
            for (String name : new String[]{"id", "title", "subtitle", "type", "author", "description"}) {
                o.add(name, podcast.get(name));
            }
            o.addProperty("createAt", NewsRoutes.NEWEST.minusYears(1).atStartOfDay(NewsRoutes.TOKYO).toInstant().toEpochMilli());
            o.addProperty("updateAt", NewsRoutes.NEWEST.atStartOfDay(NewsRoutes.TOKYO).toInstant().toEpochMilli());
            o.addProperty("coverUrl", r.base() + "media/image/" + podcast.get("cover").getAsString() + ".png");
            JsonObject result = new JsonObject();
            result.add("item", o);
            return BackendServer.ok(result);
        });
        // Episodes of a podcast: condition.podcastId, page (1-based), size, sortItems [{column CREATE_AT, direction ASC|DESC}].
        server.route("POST", "public/v1/episode/search", r -> {
            JsonObject body = r.json();
            int podcastId = body.getAsJsonObject("condition").get("podcastId").getAsInt();
            int page = body.has("page") ? body.get("page").getAsInt() : 1;
            int size = body.has("size") ? body.get("size").getAsInt() : 20;
            boolean ascending = false;
            if (body.has("sortItems") && !body.getAsJsonArray("sortItems").isEmpty()) {
                ascending = "ASC".equalsIgnoreCase(body.getAsJsonArray("sortItems").get(0).getAsJsonObject().get("direction").getAsString());
            }
            List<Episode> list = new ArrayList<>();
            episodes.stream().filter(e -> e.podcastId == podcastId).forEach(list::add);
            Comparator<Episode> order = Comparator.comparingLong(e -> e.createAt);
            list.sort(ascending ? order : order.reversed());
            JsonArray items = new JsonArray();
            BackendServer.slice(list, (Math.max(page, 1) - 1) * size, size).forEach(e -> items.add(item(e, r)));
            JsonObject result = new JsonObject();
            result.addProperty("total", list.size());
            result.add("items", items);
            return BackendServer.ok(result);
        });
        // An episode: a members-only one, for anyone but a member, is limited to its first paragraph and a preview.
        server.route("GET", "public/v1/episode/(\\d+)/detail/(\\w+)", r -> {
            Episode e = episode(Integer.parseInt(r.group(1)));
            if (e == null) {
                return BackendServer.error(404, 404);
            }
            UserRoutes.Account user = users.user(r);
            boolean limit = e.membersOnly && (user == null || !user.isMember());
            JsonArray paragraphs = new JsonArray();
            for (int i = 0; i < (limit ? 1 : e.text.paragraphs.size()); i++) {
                paragraphs.add(DetailRoutes.paragraph(e.text.paragraphs.get(i), i + 1, r.group(2)));
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", e.id);
            o.addProperty("createAt", e.createAt);
            o.addProperty("updateAt", e.createAt);
            o.addProperty("title", e.title);
            o.addProperty("description", e.text.paragraphs.get(0).text);
            o.addProperty("voiceUrl", r.base() + "media/episode/" + e.id + (limit ? "-preview" : "") + ".wav");
            o.addProperty("duration", e.seconds());
            o.add("paragraphs", paragraphs);
            o.addProperty("limit", limit);
            JsonObject result = new JsonObject();
            result.add("item", o);
            return BackendServer.ok(result);
        });
        server.route("GET", "media/episode/(\\d+)(-preview)?\\.wav", r -> {
            Episode e = episode(Integer.parseInt(r.group(1)));
            if (e == null) {
                return BackendServer.error(404, 404);
            }
            List<NewsRoutes.Para> paras = r.group(2) == null ? e.text.paragraphs : e.text.paragraphs.subList(0, 1);
            return BackendServer.bytes(MediaRoutes.wav(MediaRoutes.segments(paras, 1.0), 392), "audio/wav");
        });
    }
}
