/* Backend replacement: article detail and voice (app/api/NewsApi.java), dictionary words (DictionaryApi.java) and the word/explanation reports. */
package backend;

import backend.BackendServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DetailRoutes {
    /** The voice types: pace (a factor on the timings) and tone (Hz); PREMIUM_CHILD is listed but not available. */
    static final Map<String, double[]> VOICES = Map.of(
            "BASIC_VOICE", new double[]{1.0, 440},
            "PREMIUM_MALE", new double[]{1.1, 220},
            "PREMIUM_FEMALE", new double[]{0.95, 520});
    static final String[] VOICE_ORDER = {"BASIC_VOICE", "PREMIUM_MALE", "PREMIUM_FEMALE", "PREMIUM_CHILD"};

    private final NewsRoutes news;
    private final UserRoutes users;
    /** Reported words and explanation ids, as received. */
    public final List<String> reports = new CopyOnWriteArrayList<>();

    DetailRoutes(NewsRoutes news, UserRoutes users) {
        this.news = news;
        this.users = users;
    }

    /** A paragraph as model newsdetail/NewsDetailParagraph, with its basic-voice timeline and the asked translation. */
    static JsonObject paragraph(NewsRoutes.Para p, int sequence, String language) {
        JsonObject o = new JsonObject();
        o.addProperty("paragraphId", p.id);
        o.addProperty("paragraph", p.text);
        o.addProperty("furigana", p.furigana);
        o.addProperty("sequence", sequence);
        o.addProperty("translationId", p.id + "-" + language);
        o.addProperty("translation", p.translation(language));
        o.addProperty("language", language);
        o.add("morphemes", p.morphemes);
        o.addProperty("timeline", p.timeline(1.0));
        o.addProperty("translationType", "CLICK_AND_SHOW");
        return o;
    }

    void register(BackendServer server) {
        server.route("GET", "public/v6/news/([^/]+)/detail/(\\w+)", r -> {
            NewsRoutes.Article a = news.find(r.group(1));
            if (a == null) {
                return BackendServer.error(404, 404);
            }
            a.pv++;
            String language = r.group(2);
            UserRoutes.Account user = users.user(r);
            JsonObject item = news.item(a, user, r);
            JsonObject d = new JsonObject();
            d.addProperty("id", a.id);
            d.addProperty("createdAt", a.publicAt - 3600_000L);
            d.addProperty("updateAt", a.publicAt);
            for (String name : new String[]{"newsId", "date", "publicAt", "title", "titleFurigana", "newsWebUrl", "imageUrl"}) {
                d.add(name, item.get(name));
            }
            d.addProperty("movieUrl", a.hasMovie ? r.base() + "media/movie/" + a.newsId + ".wav" : null);
            d.add("movieMapUrl", null);
            d.addProperty("category", a.category);
            d.add("favorite", item.get("favorite"));
            JsonArray paragraphs = new JsonArray();
            for (int i = 0; i < a.paragraphs.size(); i++) {
                paragraphs.add(paragraph(a.paragraphs.get(i), i + 1, language));
            }
            d.add("paragraphs", paragraphs);
            d.addProperty("explanationVideoBaseId", a.explanationVideoBaseId);
            JsonArray voices = new JsonArray();
            for (String type : VOICE_ORDER) {
                JsonObject v = new JsonObject();
                v.addProperty("type", type);
                v.addProperty("available", VOICES.containsKey(type));
                voices.add(v);
            }
            d.add("availableVoices", voices);
            d.addProperty("visibility", a.visibility);
            d.addProperty("visibilityExpiresAt", a.visibilityExpiresAt);
            JsonObject result = new JsonObject();
            result.add("newsDetail", d);
            return BackendServer.ok(result);
        });

        // The voice of an article: one audio file (MediaRoutes makes it) whose sentences last as the timelines say.
        server.route("GET", "public/v1/news/voice/([^/]+)/(\\w+)", r -> {
            NewsRoutes.Article a = news.find(r.group(1));
            double[] voice = VOICES.get(r.group(2));
            if (a == null || voice == null) {
                return BackendServer.error(404, 404);
            }
            JsonArray timelines = new JsonArray();
            timelines.add(timeline(a.title, "TITLE", voice[0]));
            a.paragraphs.forEach(p -> timelines.add(timeline(p, "BODY", voice[0])));
            JsonObject v = new JsonObject();
            v.add("voiceM3u8Url", null);
            v.addProperty("voiceMp3Url", r.base() + "media/voice/" + a.newsId + "-" + r.group(2) + ".wav");
            v.add("timelines", timelines);
            JsonObject result = new JsonObject();
            result.add("newsVoice", v);
            return BackendServer.ok(result);
        });

        // Dictionary: words whose writing or reading (kana of either kind) matches; explanations in the asked language.
        server.route("GET", "v1/search/word", r -> {
            String language = r.param("language", "ja");
            String writing = r.param("writing", "");
            String pronunciation = NewsRoutes.hiragana(r.param("pronunciation", ""));
            JsonArray words = new JsonArray();
            for (JsonElement e : news.words) {
                JsonArray w = e.getAsJsonArray();
                String wWriting = w.get(0).getAsString();
                String wReading = w.get(1).getAsString();
                if (!wWriting.equals(writing) && !(wReading.equals(pronunciation) && !pronunciation.isEmpty())
                        && !wReading.equals(NewsRoutes.hiragana(writing))) {
                    continue;
                }
                JsonObject word = new JsonObject();
                // This is not a measured word frequency. It is 1000 minus the number of words
                // already matched in this answer, so the first match gets 1000, the second 999,
                // and so on.
                word.addProperty("frequency", 1000 - words.size());
                word.addProperty("pronunciation", wReading);
                word.addProperty("pos", w.get(2).getAsString());
                JsonArray surfaces = new JsonArray();
                surfaces.add(surface("writing", wWriting));
                surfaces.add(surface("pronunciation", wReading));
                word.add("surfaces", surfaces);
                JsonArray explanations = new JsonArray();
                int column = language.equals("en") ? 4 : language.startsWith("zh") ? 5 : 3;
                JsonObject x = new JsonObject();
                x.addProperty("id", (long) news.words.size() * column + indexOf(e));
                x.addProperty("language", language);
                x.addProperty("text", w.get(column).getAsString());
                explanations.add(x);
                word.add("explanations", explanations);
                words.add(word);
            }
            JsonObject result = new JsonObject();
            result.addProperty("pronunciation", r.param("pronunciation", ""));
            result.addProperty("writing", writing);
            result.add("words", words);
            return BackendServer.ok(result);
        });
        server.route("POST", "public/v1/report/word", r -> {
            // A report is only appended to the reports list for a test to read; nothing else is
            // done with it.
            reports.add("word " + r.param("surface", ""));
            return BackendServer.ok(null);
        });
        server.route("POST", "public/v1/report/explanation", r -> {
            reports.add("explanation " + r.param("explanationId", ""));
            return BackendServer.ok(null);
        });

        // The article's web page (newsWebUrl).
        server.route("GET", "web/news/([^/]+)\\.html", r -> {
            NewsRoutes.Article a = news.find(r.group(1));
            if (a == null) {
                return BackendServer.error(404, 404);
            }
            StringBuilder html = new StringBuilder("<html><body><h1>").append(a.title.text).append("</h1>");
            a.paragraphs.forEach(p -> html.append("<p>").append(p.text).append("</p>"));
            return BackendServer.bytes(html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8),
                    "text/html; charset=utf-8");
        });
    }

    private int indexOf(JsonElement word) {
        for (int i = 0; i < news.words.size(); i++) {
            if (news.words.get(i) == word) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject timeline(NewsRoutes.Para p, String type, double pace) {
        JsonObject t = new JsonObject();
        t.addProperty("paragraphId", p.id);
        t.addProperty("paragraphType", type);
        t.addProperty("timeline", p.timeline(pace));
        return t;
    }

    private static JsonObject surface(String type, String text) {
        JsonObject s = new JsonObject();
        s.addProperty("type", type);
        s.addProperty("text", text);
        return s;
    }
}
