/* Backend replacement: the news lists (app/api/NewsApi.java: latest blocks, search/list pages), articles generated from data/news.json. */
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class NewsRoutes {
    /** A paragraph (or the title) built from its tokens: text, furigana "start,length,reading|...", morphemes, sentences. */
    public static final class Para {
        public final String id;
        public final String text;
        public final String furigana;
        public final JsonArray morphemes = new JsonArray();
        /** Characters of each sentence, in order (the voice timeline has one segment per sentence). */
        public final List<Integer> sentences = new ArrayList<>();
        public final JsonObject translations;

        Para(String id, String tokens, String suffix, JsonObject translations) {
            this.id = id;
            this.translations = translations;
            StringBuilder text = new StringBuilder();
            List<String> furigana = new ArrayList<>();
            int sentenceStart = 0;
            for (String token : tokens.trim().split(" +")) {
                Matcher m = TOKEN.matcher(token);
                if (!m.matches()) {
                    throw new IllegalStateException("bad token " + token);
                }
                String surface = m.group(1);
                String reading = m.group(2) == null ? surface : m.group(2);
                int position = text.length();
                text.append(surface);
                // Furigana covers the kanji part: the kana ending that surface and reading share is left out.
                if (surface.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN)) {
                    int s = surface.length();
                    int r = reading.length();
                    while (s > 1 && r > 1 && surface.charAt(s - 1) == reading.charAt(r - 1)) {
                        s--;
                        r--;
                    }
                    furigana.add(position + "," + s + "," + reading.substring(0, r));
                }
                JsonObject morpheme = new JsonObject();
                morpheme.addProperty("pos", POS.getOrDefault(m.group(3), "other"));
                morpheme.addProperty("baseform", m.group(4) == null ? surface : m.group(4));
                morpheme.addProperty("position", position);
                morpheme.addProperty("length", surface.length());
                morpheme.addProperty("reading", katakana(reading));
                morpheme.addProperty("pronunciation", katakana(reading));
                morphemes.add(morpheme);
                if (surface.equals("。")) {
                    sentences.add(text.length() - sentenceStart);
                    sentenceStart = text.length();
                }
            }
            text.append(suffix);
            if (text.length() > sentenceStart) {
                sentences.add(text.length() - sentenceStart);
            }
            this.text = text.toString();
            this.furigana = String.join("|", furigana);
        }

        /** The voice timeline "<characters>,<seconds>|...": each sentence takes 0.12 s a character (at least 1 s), times the voice's pace. */
        public String timeline(double pace) {
            return sentences.stream().map(n -> n + "," + String.format(Locale.ROOT, "%.2f", seconds(n) * pace))
                    .collect(Collectors.joining("|"));
        }

        public static double seconds(int characters) {
            return Math.max(1.0, characters * 0.12);
        }

        public String translation(String language) {
            JsonElement list = translations == null ? null
                    : translations.get(language.equals("zhT") ? "zh" : language.equals("ja") ? "en" : language);
            if (list == null) {
                list = translations == null ? null : translations.get("en");
            }
            return list == null ? null : list.getAsString();
        }
    }

    /** One generated article. */
    public static final class Article {
        public int index;
        public String id;
        public String newsId;
        public String date;
        public long publicAt;
        public String category;
        public int level;
        public String visibility;
        public Long visibilityExpiresAt;
        public boolean hasMovie;
        public Integer explanationVideoBaseId;
        public Para title;
        public final List<Para> paragraphs = new ArrayList<>();
        public volatile int pv;
    }

    static final Pattern TOKEN = Pattern.compile("([^\\[:]+)(?:\\[([^\\]]+)])?:([a-z.])(?:=(.+))?");
    static final java.util.Map<String, String> POS = java.util.Map.of("n", "noun", "p", "particle", "v", "verb",
            "a", "adverb", "j", "adjective", "x", "auxiliary", ".", "punctuation", "o", "other");
    static final LocalDate NEWEST = LocalDate.of(2026, 12, 15);
    static final ZoneId TOKYO = ZoneId.of("Asia/Tokyo");

    private final UserRoutes users;
    public final List<Article> articles = new ArrayList<>();
    private final JsonArray categories;
    final JsonArray words;

    NewsRoutes(UserRoutes users) {
        this.users = users;
        JsonObject data = BackendServer.data("news.json").getAsJsonObject();
        categories = data.getAsJsonArray("categories");
        words = data.getAsJsonArray("words");
        JsonArray templates = data.getAsJsonArray("templates");
        long started = System.currentTimeMillis();
        int count = data.get("count").getAsInt();
        for (int i = 0; i < count; i++) {
            // Article i (0 is the newest) takes template and category i % 4, a level 1..3 and one day a step back.
            int t = i % templates.size();
            JsonObject template = templates.get(t).getAsJsonObject();
            Article a = new Article();
            a.index = i;
            a.id = "news-" + (i + 1);
            a.newsId = "k" + (10000 + i + 1);
            LocalDate day = NEWEST.minusDays(i);
            a.date = day.toString();
            a.publicAt = day.atTime(9, 0).atZone(TOKYO).toInstant().toEpochMilli();
            a.category = categories.get(i % categories.size()).getAsJsonObject().get("identifier").getAsString();
            a.level = (i / templates.size()) % 3 + 1;
            if (i % 5 == 3) {
                a.visibility = "MEMBERSHIP_VISIBLE";
            } else if (i % 7 == 5) {
                // Free for a while, then for members: the newer ones are still free.
                a.visibility = "TIME_LIMIT_VISIBLE";
                a.visibilityExpiresAt = started + (i < 20 ? 7L : -1L) * 24 * 3600 * 1000;
            } else {
                a.visibility = "VISIBLE";
            }
            a.hasMovie = i % 3 == 0;
            a.explanationVideoBaseId = t == 0 ? Integer.valueOf(101) : t == 1 ? Integer.valueOf(201) : null;
            a.title = new Para(a.newsId + "-t", template.get("title").getAsString(), "（" + (i + 1) + "）", null);
            JsonArray paragraphs = template.getAsJsonArray("paragraphs");
            for (int p = 0; p < paragraphs.size(); p++) {
                JsonObject translations = new JsonObject();
                for (String language : new String[]{"en", "zh"}) {
                    translations.add(language, template.getAsJsonArray(language).get(p));
                }
                a.paragraphs.add(new Para(a.newsId + "-p" + (p + 1), paragraphs.get(p).getAsString(), "", translations));
            }
            a.pv = 100 + (count - i) * 7;
            articles.add(a);
        }
    }

    /** An article by its id or its newsId. */
    public Article find(String id) {
        for (Article a : articles) {
            if (a.id.equals(id) || a.newsId.equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** The list item (model newslist/News). */
    public JsonObject item(Article a, UserRoutes.Account user, Request r) {
        String base = r.base();
        JsonObject n = new JsonObject();
        n.addProperty("id", a.id);
        n.addProperty("newsId", a.newsId);
        n.addProperty("date", a.date);
        n.addProperty("publicAt", a.publicAt);
        n.addProperty("title", a.title.text);
        n.addProperty("titleFurigana", a.title.furigana);
        n.addProperty("newsWebUrl", base + "web/news/" + a.newsId + ".html");
        n.addProperty("imageUrl", base + "media/image/" + a.category + ".png");
        n.addProperty("category", a.category);
        n.addProperty("level", a.level);
        n.addProperty("hasMovie", a.hasMovie);
        n.addProperty("voiceUrl", base + "media/voice/" + a.newsId + "-BASIC_VOICE.wav");
        n.addProperty("voiceMp3Url", base + "media/voice/" + a.newsId + "-BASIC_VOICE.wav");
        n.addProperty("visibility", a.visibility);
        n.addProperty("visibilityExpiresAt", a.visibilityExpiresAt);
        boolean favorite;
        if (user == null) {
            favorite = false;
        } else {
            synchronized (user) {
                favorite = user.favorites.containsKey(a.id);
            }
        }
        n.addProperty("favorite", favorite);
        n.addProperty("explanationVideoBaseId", a.explanationVideoBaseId);
        n.addProperty("pv", a.pv);
        return n;
    }

    JsonObject category(JsonObject c, String language, Request r) {
        JsonObject names = c.getAsJsonObject("names");
        JsonObject out = new JsonObject();
        out.addProperty("identifier", c.get("identifier").getAsString());
        out.addProperty("name", (names.has(language) ? names.get(language) : names.get("en")).getAsString());
        out.addProperty("iconUrl", r.base() + "media/image/" + c.get("identifier").getAsString() + ".png");
        return out;
    }

    void register(BackendServer server) {
        // Latest: one block per category with its five newest articles.
        server.route("GET", "public/v5/news/latest/(\\w+)", r -> {
            UserRoutes.Account user = users.user(r);
            JsonArray blocks = new JsonArray();
            for (JsonElement c : categories) {
                String id = c.getAsJsonObject().get("identifier").getAsString();
                List<Article> list = articles.stream().filter(a -> a.category.equals(id)).limit(5).collect(Collectors.toList());
                JsonObject block = new JsonObject();
                block.add("category", category(c.getAsJsonObject(), r.group(1), r));
                block.addProperty("lastPublicAt", list.isEmpty() ? 0L : list.get(0).publicAt);
                JsonArray news = new JsonArray();
                list.forEach(a -> news.add(item(a, user, r)));
                block.add("news", news);
                blocks.add(block);
            }
            JsonObject result = new JsonObject();
            result.add("blocks", blocks);
            return BackendServer.ok(result);
        });
        server.route("POST", "public/v5/news/search", this::search);
    }

    /**
     * Search and lists: any of title (a part of it), date (yyyy-MM-dd), category, level, visibilities
     * (VisibilityType names); newest first; page (1-based) and size when given, else every match.
     * The answer's size is the number of matches.
     */
    private Reply search(Request r) {
        JsonObject body = r.json();
        String title = string(body, "title");
        String date = string(body, "date");
        String category = string(body, "category");
        Integer level = body.has("level") && !body.get("level").isJsonNull() ? body.get("level").getAsInt() : null;
        Set<String> visibilities = new HashSet<>();
        if (body.has("visibilities") && body.get("visibilities").isJsonArray()) {
            body.getAsJsonArray("visibilities").forEach(v -> visibilities.add(v.getAsString()));
        }
        if (date != null) {
            try {
                LocalDate.parse(date);
            } catch (DateTimeParseException e) {
                return BackendServer.error(400, 400);
            }
        }
        List<Article> matches = articles.stream()
                .filter(a -> title == null || a.title.text.contains(title))
                .filter(a -> date == null || a.date.equals(date))
                .filter(a -> category == null || a.category.equals(category))
                .filter(a -> level == null || a.level == level)
                .filter(a -> visibilities.isEmpty() || visibilities.contains(a.visibility))
                .collect(Collectors.toList());
        int page = body.has("page") ? body.get("page").getAsInt() : 1;
        int size = body.has("size") ? body.get("size").getAsInt() : Math.max(1, matches.size());
        UserRoutes.Account user = users.user(r);
        JsonArray news = new JsonArray();
        BackendServer.slice(matches, (Math.max(page, 1) - 1) * size, size).forEach(a -> news.add(item(a, user, r)));
        JsonObject result = new JsonObject();
        result.add("news", news);
        result.addProperty("size", matches.size());
        result.addProperty("page", page);
        return BackendServer.ok(result);
    }

    static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsString();
    }

    static String katakana(String kana) {
        StringBuilder out = new StringBuilder();
        for (char c : kana.toCharArray()) {
            out.append(c >= 'ぁ' && c <= 'ゖ' ? (char) (c + 0x60) : c);
        }
        return out.toString();
    }

    static String hiragana(String kana) {
        StringBuilder out = new StringBuilder();
        for (char c : kana.toCharArray()) {
            out.append(c >= 'ァ' && c <= 'ヶ' ? (char) (c - 0x60) : c);
        }
        return out.toString();
    }
}
