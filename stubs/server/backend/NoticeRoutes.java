/* Backend replacement: notices and their content (app/api/NoticeApi.java) from data/notices.json; the terms/privacy Markdown (ui/settings/AgreementActivity). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public final class NoticeRoutes {
    private final JsonArray notices = BackendServer.data("notices.json").getAsJsonArray();

    private static long time(JsonObject n) {
        return LocalDate.parse(n.get("date").getAsString()).atTime(10, 0).atZone(NewsRoutes.TOKYO).toInstant().toEpochMilli();
    }

    void register(BackendServer server) {
        // Visible notices, pinned first then newest, paged (page 0 is the first, as NoticeListActivity asks); size is the total.
        server.route("GET", "public/v1/notice/list", r -> {
            int size = Integer.parseInt(r.param("size", "20"));
            int page = Integer.parseInt(r.param("page", "0"));
            List<JsonObject> list = new ArrayList<>();
            notices.forEach(n -> {
                if (n.getAsJsonObject().get("visible").getAsBoolean()) {
                    list.add(n.getAsJsonObject());
                }
            });
            list.sort((x, y) -> x.get("top").getAsBoolean() != y.get("top").getAsBoolean()
                    ? (x.get("top").getAsBoolean() ? -1 : 1) : Long.compare(time(y), time(x)));
            JsonArray out = new JsonArray();
            for (JsonObject n : BackendServer.slice(list, page * size, size)) {
                JsonObject o = new JsonObject();
                o.add("id", n.get("id"));
                o.addProperty("createAt", time(n));
                o.addProperty("updateAt", time(n));
                o.add("titles", n.get("titles"));
                o.add("top", n.get("top"));
                o.add("visible", n.get("visible"));
                out.add(o);
            }
            JsonObject result = new JsonObject();
            result.add("notices", out);
            result.addProperty("size", list.size());
            result.addProperty("page", page);
            return BackendServer.ok(result);
        });
        // A notice's title and HTML in the asked language (zhT falls back to zh, others to en).
        server.route("GET", "public/v1/notice/(\\d+)/content/(\\w+)", r -> {
            for (JsonElement e : notices) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("id").getAsLong() == Long.parseLong(r.group(1))) {
                    JsonObject o = new JsonObject();
                    o.add("id", n.get("id"));
                    o.addProperty("createAt", time(n));
                    o.addProperty("updateAt", time(n));
                    o.add("title", pick(n.getAsJsonObject("titles"), r.group(2)));
                    o.add("html", pick(n.getAsJsonObject("html"), r.group(2)));
                    JsonObject result = new JsonObject();
                    result.add("noticeContent", o);
                    return BackendServer.ok(result);
                }
            }
            return BackendServer.error(404, 404);
        });
        // Agreements: <appPath>terms/<lang>.md and privacy/<lang>.md (also under docs/); one English text each.
        server.route("GET", "(?:docs/)?(terms|privacy)/(\\w+)\\.md", r -> BackendServer.bytes(
                BackendServer.text(r.group(1) + ".md").getBytes(StandardCharsets.UTF_8), "text/markdown; charset=utf-8"));
    }

    static JsonElement pick(JsonObject byLanguage, String language) {
        if (byLanguage.has(language)) {
            return byLanguage.get(language);
        }
        return byLanguage.get(language.equals("zhT") && byLanguage.has("zh") ? "zh" : "en");
    }
}
