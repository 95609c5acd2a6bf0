/* Backend replacement: chat (app/api/ChatApi.java) and translation (TranslateApi.java): bots from data/chat.json, quota, conversations and messages per user. */
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ChatRoutes {
    /** One conversation of a user; times in seconds as the app reads them. */
    public static final class Conversation {
        public String id;
        public JsonObject bot;
        public long createdAt;
        public long updatedAt;
        public String title;
        public final List<JsonObject> memories = new ArrayList<>();
    }

    /** Quota exhausted / conversation full: the codes the chat screen tells apart. */
    static final int OUT_OF_QUOTA = 21002;
    static final int CONVERSATION_FULL = 21006;

    private final UserRoutes users;
    private final JsonObject data = BackendServer.data("chat.json").getAsJsonObject();
    /** Uploaded voice files by name. */
    private final Map<String, byte[]> voices = new ConcurrentHashMap<>();

    ChatRoutes(UserRoutes users) {
        this.users = users;
    }

    private JsonArray bots(String list, Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject bot = e.getAsJsonObject().deepCopy();
            bot.addProperty("avatar_url", r.base() + "media/image/" + bot.remove("avatar").getAsString() + ".png");
            out.add(bot);
        }
        return out;
    }

    private JsonObject bot(int id, Request r) {
        for (String list : new String[]{"bots", "explainers"}) {
            for (JsonElement e : bots(list, r)) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The user's quota for the current period (30 days): members get more messages. */
    private JsonObject quota(UserRoutes.Account a) {
        JsonObject q = data.getAsJsonObject("quota");
        long now = System.currentTimeMillis();
        if (a.quotaPeriodEnd <= now) {
            a.quotaPeriodEnd = now + q.get("days").getAsLong() * 24 * 3600 * 1000;
            a.chatUsed = 0;
        }
        int total = q.get(a.isMember() ? "member" : "free").getAsInt();
        JsonObject out = new JsonObject();
        out.addProperty("total", total);
        out.addProperty("balance", Math.max(0, total - a.chatUsed));
        out.addProperty("expires_at", a.quotaPeriodEnd / 1000);
        return out;
    }

    /** The bot's reply: a plain stand-in computed from the user's text. */
    static String reply(JsonObject bot, String input) {
        // Unlike a chat service that writes its own answer, this reply is a fixed Japanese
        // template with the user's text inserted. For explainer bots the template also gives the
        // text's length in characters, so the input "abc" always gives the same sentence with 3.
        // Any other bot type gets the second template with the bot's name.
        if (bot.get("type").getAsString().equals("explainer")) {
            return "【解説】「" + input + "」は" + input.length() + "文字の文です。文末の形に注目しましょう。";
        }
        return "「" + input + "」ですね。" + bot.get("name").getAsString() + "です。もう少し話してください。";
    }

    private static JsonObject memory(String parent, String input, String output) {
        JsonObject m = new JsonObject();
        m.addProperty("memory_id", UUID.randomUUID().toString());
        m.addProperty("parent_memory_id", parent == null ? "" : parent);
        m.addProperty("input", input);
        m.addProperty("output", output);
        m.add("input_voice_url", null);
        m.add("input_user_voice_url", null);
        m.add("output_voice_url", null);
        m.addProperty("created_at", System.currentTimeMillis() / 1000);
        return m;
    }

    private static JsonObject summary(Conversation c) {
        JsonObject o = new JsonObject();
        o.addProperty("chatbot_id", c.bot.get("id").getAsInt());
        o.addProperty("chatbot_name", c.bot.get("name").getAsString());
        o.addProperty("chatbot_avatar_url", c.bot.get("avatar_url").getAsString());
        o.addProperty("conversation_id", c.id);
        o.addProperty("created_at", c.createdAt);
        o.addProperty("updated_at", c.updatedAt);
        o.addProperty("total_messages", c.memories.size());
        o.addProperty("max_messages", c.bot.get("max_messages").getAsInt());
        o.addProperty("title", c.title);
        o.addProperty("last_message", c.memories.isEmpty() ? null : c.memories.get(c.memories.size() - 1).get("output").getAsString());
        return o;
    }

    private interface Handler {
        Reply handle(Request r, UserRoutes.Account a);
    }

    /** Signed-in calls: the account, locked while the handler runs; 401 without a valid header. */
    private void authed(BackendServer server, String method, String path, Handler handler) {
        server.route(method, path, r -> {
            UserRoutes.Account a = users.user(r);
            if (a == null) {
                return BackendServer.gptError(r, 401, 401, "unauthorized");
            }
            synchronized (a) {
                return handler.handle(r, a);
            }
        });
    }

    void register(BackendServer server) {
        server.route("GET", "v2/chat/bots", r -> BackendServer.gptOk(bots("bots", r)));
        server.route("GET", "v2/chat/bots/explainer", r -> BackendServer.gptOk(bots("explainers", r)));
        authed(server, "GET", "v1/chat/quota", (r, a) -> BackendServer.gptOk(quota(a)));
        authed(server, "GET", "v1/azurespeech/accesstoken", (r, a) -> {
            JsonObject t = new JsonObject();
            // The token is not issued by Azure Speech. It is the URL-safe Base64 of the account
            // key and the current time in milliseconds, and the region is always the fixed value
            // local, so the token cannot be used against that service.
            t.addProperty("token", "standin-" + Base64.getUrlEncoder().withoutPadding()
                    .encodeToString((a.key + ":" + System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8)));
            t.addProperty("region", "local");
            return BackendServer.gptOk(t);
        });

        // A new conversation: with opening_id the bot opens with that opening; with opening_string that
        // text is the user's first message (it uses the quota) and the bot answers it.
        authed(server, "POST", "v1/chat/conversation", (r, a) -> {
            JsonObject body = r.json();
            JsonObject bot = bot(body.get("chatbot_id").getAsInt(), r);
            if (bot == null) {
                return BackendServer.gptError(r, 404, 404, "no such bot");
            }
            JsonObject memory;
            String title;
            if (body.has("opening_string")) {
                JsonObject q = quota(a);
                if (q.get("balance").getAsInt() <= 0) {
                    return BackendServer.gptError(r, 429, OUT_OF_QUOTA, "out of quota");
                }
                a.chatUsed++;
                String input = body.get("opening_string").getAsString();
                memory = memory(null, input, reply(bot, input));
                title = input.length() > 20 ? input.substring(0, 20) : input;
            } else {
                JsonArray openings = bot.getAsJsonArray("opening");
                JsonObject opening = openings.isEmpty() ? null : openings.get(0).getAsJsonObject();
                for (JsonElement e : openings) {
                    if (body.has("opening_id") && e.getAsJsonObject().get("id").getAsInt() == body.get("opening_id").getAsInt()) {
                        opening = e.getAsJsonObject();
                    }
                }
                memory = memory(null, "", opening == null ? "こんにちは。" : opening.get("text").getAsString());
                title = opening == null ? bot.get("name").getAsString() : opening.get("title").getAsString();
            }
            Conversation c = new Conversation();
            c.id = UUID.randomUUID().toString();
            c.bot = bot;
            c.createdAt = c.updatedAt = System.currentTimeMillis() / 1000;
            c.title = title;
            c.memories.add(memory);
            a.conversations.put(c.id, c);
            JsonObject out = new JsonObject();
            out.addProperty("chatbot_id", bot.get("id").getAsInt());
            out.addProperty("chatbot_name", bot.get("name").getAsString());
            out.addProperty("conversation_id", c.id);
            out.addProperty("create_at", c.createdAt);
            out.addProperty("update_at", c.updatedAt);
            out.add("opening_memory", memory);
            out.addProperty("title", title);
            return BackendServer.gptOk(out);
        });

        // A message: the quota and the bot's message limit apply; the reply is a stand-in.
        authed(server, "POST", "v1/chat", (r, a) -> {
            JsonObject body = r.json();
            Conversation c = a.conversations.get(NewsRoutes.string(body, "conversation_id"));
            if (c == null) {
                return BackendServer.gptError(r, 404, 404, "no such conversation");
            }
            if (quota(a).get("balance").getAsInt() <= 0) {
                return BackendServer.gptError(r, 429, OUT_OF_QUOTA, "out of quota");
            }
            if (c.memories.size() >= c.bot.get("max_messages").getAsInt()) {
                return BackendServer.gptError(r, 400, CONVERSATION_FULL, "conversation is full");
            }
            a.chatUsed++;
            String input = body.has("message") ? body.get("message").getAsString() : "";
            String parent = NewsRoutes.string(body, "parent_memory_id");
            if (parent == null) {
                parent = c.memories.get(c.memories.size() - 1).get("memory_id").getAsString();
            }
            JsonObject m = memory(parent, input, reply(c.bot, input));
            c.memories.add(m);
            c.updatedAt = System.currentTimeMillis() / 1000;
            JsonObject out = new JsonObject();
            out.add("message", m.get("output"));
            out.add("memory_id", m.get("memory_id"));
            out.addProperty("count", c.memories.size());
            return BackendServer.gptOk(out);
        });
        authed(server, "GET", "v1/chat/memories", (r, a) -> {
            Conversation c = a.conversations.get(r.param("conversation_id", ""));
            if (c == null) {
                return BackendServer.gptError(r, 404, 404, "no such conversation");
            }
            JsonArray out = new JsonArray();
            c.memories.forEach(out::add);
            return BackendServer.gptOk(out);
        });
        // The user's conversations, last updated first; chatbot_id 0 lists every bot's.
        authed(server, "GET", "v1/chat/conversations", (r, a) -> {
            int limit = Integer.parseInt(r.param("limit", "20"));
            int offset = Integer.parseInt(r.param("offset", "0"));
            int botId = Integer.parseInt(r.param("chatbot_id", "0"));
            List<Conversation> list = new ArrayList<>(a.conversations.values());
            list.removeIf(c -> botId != 0 && c.bot.get("id").getAsInt() != botId);
            list.sort((x, y) -> Long.compare(y.updatedAt, x.updatedAt));
            JsonArray out = new JsonArray();
            BackendServer.slice(list, offset, limit).forEach(c -> out.add(summary(c)));
            return BackendServer.gptOk(out);
        });
        authed(server, "DELETE", "v1/chat/conversation", (r, a) -> {
            String id = NewsRoutes.string(r.json(), "conversation_id");
            if (id == null || a.conversations.remove(id) == null) {
                return BackendServer.gptError(r, 404, 404, "no such conversation");
            }
            return BackendServer.gptOk(null);
        });

        // A voice for a message (multipart, the part named input_voice / output_voice / input_user_voice).
        authed(server, "POST", "v1/chat/memory/voice", (r, a) -> {
            Conversation c = a.conversations.get(r.param("conversation_id", ""));
            JsonObject m = null;
            for (JsonObject memory : c == null ? List.<JsonObject>of() : c.memories) {
                if (memory.get("memory_id").getAsString().equals(r.param("memory_id", ""))) {
                    m = memory;
                }
            }
            String[] part = part(r);
            if (m == null || part == null || !List.of("input_voice", "output_voice", "input_user_voice").contains(part[0])) {
                return BackendServer.gptError(r, 404, 404, "no such message");
            }
            String file = UUID.randomUUID() + ".mp3";
            voices.put(file, java.util.Arrays.copyOfRange(r.raw, Integer.parseInt(part[1]), Integer.parseInt(part[2])));
            m.addProperty(part[0] + "_url", r.base() + "v1/chat/voice/" + file);
            JsonObject out = new JsonObject();
            out.add("memory_id", m.get("memory_id"));
            for (String kind : new String[]{"input_voice_url", "input_user_voice_url", "output_voice_url"}) {
                out.addProperty(kind, m.get(kind).isJsonNull() ? "" : m.get(kind).getAsString());
            }
            return BackendServer.gptOk(out);
        });
        server.route("GET", "v1/chat/voice/([\\w.-]+)", r -> voices.containsKey(r.group(1))
                ? BackendServer.bytes(voices.get(r.group(1)), "audio/mpeg") : BackendServer.error(404, 404));

        // Translation stand-in: the text marked with the target language.
        server.route("POST", "v1/translate", r -> {
            JsonObject body = r.json();
            JsonObject out = new JsonObject();
            // Nothing is translated. The answer is the given text prefixed with the target
            // language in brackets: text "猫" with targetLanguage "en" gives "[en] 猫". A missing
            // field is written as null by string concatenation.
            out.addProperty("text", "[" + NewsRoutes.string(body, "targetLanguage") + "] " + NewsRoutes.string(body, "text"));
            return BackendServer.ok(out);
        });
    }

    /** The first multipart part: {name, start, end} of its bytes in the raw body; null when none. */
    static String[] part(Request r) {
        String type = r.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String text = new String(r.raw, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        int start = text.indexOf(boundary);
        int headersEnd = text.indexOf("\r\n\r\n", start);
        int end = text.indexOf("\r\n" + boundary, headersEnd);
        java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]+)\"")
                .matcher(start < 0 || headersEnd < 0 ? "" : text.substring(start, headersEnd));
        if (end < 0 || !name.find()) {
            return null;
        }
        return new String[]{name.group(1), String.valueOf(headersEnd + 4), String.valueOf(end)};
    }
}
