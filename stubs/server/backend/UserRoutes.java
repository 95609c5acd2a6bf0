/* Backend replacement: users (app/api/UserApi.java) and favourites (FavoriteApi.java), per user from the Authorization header. */
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UserRoutes {
    /** One user's state on this server. */
    public static final class Account {
        public final String key;
        public String name;
        public boolean initialised;
        public long membershipExpireAt;
        /** news id -> when it was added. */
        public final Map<String, Long> favorites = new LinkedHashMap<>();
        /** chat messages used in the current quota period, and when that period ends (ms). */
        public int chatUsed;
        public long quotaPeriodEnd;
        public final Map<String, ChatRoutes.Conversation> conversations = new LinkedHashMap<>();

        Account(String key) {
            this.key = key;
        }

        public boolean isMember() {
            return membershipExpireAt > System.currentTimeMillis();
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();

    /**
     * The caller's account, from the sign-in stand-in's header "Authorization: Bearer <jwt>" (an unsigned
     * JWT whose payload names userId, userName, appId and exp). Null when absent, malformed or expired.
     */
    public Account user(Request r) {
        String header = r.header("Authorization");
        if (header == null || !header.startsWith("Bearer ")) {
            return null;
        }
        String[] parts = header.substring(7).trim().split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            JsonObject payload = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (payload.has("exp") && payload.get("exp").getAsLong() * 1000 < System.currentTimeMillis()) {
                return null;
            }
            String key = payload.has("appId") ? payload.get("appId").getAsString() + ":" : "";
            key += payload.get("userId").getAsString();
            Account account = accounts.computeIfAbsent(key, Account::new);
            if (payload.has("userName")) {
                account.name = payload.get("userName").getAsString();
            }
            return account;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Test set-up: the account of a user id (the Pluto stand-in's numeric userId), created when new. */
    public Account account(String appId, long userId) {
        return accounts.computeIfAbsent(appId + ":" + userId, Account::new);
    }

    /** Test set-up: sets a user's membership expiry (ms since epoch; in the past = expired). */
    public void setMembership(String appId, long userId, long expireAt) {
        account(appId, userId).membershipExpireAt = expireAt;
    }

    /** Test set-up: the same by the user's name (the sign-in name), for a user who has called this server. */
    public void setMembership(String userName, long expireAt) {
        Account account = accounts.values().stream().filter(a -> userName.equals(a.name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no user " + userName + " has called the backend"));
        account.membershipExpireAt = expireAt;
    }

    /** Extends a user's membership by whole months (30 days each) from now or from its current end. */
    public synchronized void extendMembership(Account account, int months) {
        long from = Math.max(System.currentTimeMillis(), account.membershipExpireAt);
        account.membershipExpireAt = from + months * 30L * 24 * 3600 * 1000;
    }

    public static JsonObject membership(Account account) {
        JsonObject m = new JsonObject();
        m.addProperty("isMembership", account != null && account.isMember());
        m.addProperty("membershipExpireAt", account == null ? 0L : account.membershipExpireAt);
        return m;
    }

    static Reply unauthorized() {
        return BackendServer.error(401, 401);
    }

    void register(BackendServer server, NewsRoutes news) {
        server.route("PUT", "v1/user/init", r -> {
            Account a = user(r);
            if (a == null) {
                return unauthorized();
            }
            JsonObject result = new JsonObject();
            synchronized (a) {
                result.addProperty("created", !a.initialised);
                a.initialised = true;
            }
            return BackendServer.ok(result);
        });
        server.route("GET", "v1/user/profile", r -> {
            Account a = user(r);
            if (a == null) {
                return unauthorized();
            }
            JsonObject result = new JsonObject();
            result.add("membership", membership(a));
            return BackendServer.ok(result);
        });
        server.route("DELETE", "v1/user", r -> {
            Account a = user(r);
            if (a == null) {
                return unauthorized();
            }
            accounts.remove(a.key);
            return BackendServer.ok(null);
        });

        // Favourites: newest first, pages of `size` (page 1 is the first); size in the answer is the total.
        server.route("GET", "v4/favorite/list", r -> {
            Account a = user(r);
            if (a == null) {
                return unauthorized();
            }
            int size = Integer.parseInt(r.param("size", "20"));
            int page = Integer.parseInt(r.param("page", "1"));
            List<Map.Entry<String, Long>> all;
            synchronized (a) {
                all = new ArrayList<>(a.favorites.entrySet());
            }
            all.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
            JsonArray favorites = new JsonArray();
            for (Map.Entry<String, Long> entry : BackendServer.slice(all, (Math.max(page, 1) - 1) * size, size)) {
                NewsRoutes.Article article = news.find(entry.getKey());
                JsonObject f = new JsonObject();
                f.addProperty("id", "fav-" + a.key + "-" + article.id);
                f.addProperty("createAt", entry.getValue());
                f.add("news", news.item(article, a, r));
                favorites.add(f);
            }
            JsonObject result = new JsonObject();
            result.add("favorites", favorites);
            result.addProperty("size", all.size());
            result.addProperty("page", page);
            return BackendServer.ok(result);
        });
        server.route("GET", "v1/news/favorite_state/([^/]+)", r -> {
            Account a = user(r);
            NewsRoutes.Article article = news.find(r.group(1));
            if (a == null) {
                return unauthorized();
            }
            if (article == null) {
                return BackendServer.error(404, 404);
            }
            JsonObject result = new JsonObject();
            synchronized (a) {
                result.addProperty("favorite", a.favorites.containsKey(article.id));
            }
            return BackendServer.ok(result);
        });
        server.route("POST", "v1/favorite/add", r -> favorite(r, news, true));
        server.route("DELETE", "v1/favorite/remove", r -> favorite(r, news, false));
    }

    private Reply favorite(Request r, NewsRoutes news, boolean add) {
        Account a = user(r);
        NewsRoutes.Article article = news.find(r.param("newsId", ""));
        if (a == null) {
            return unauthorized();
        }
        if (article == null) {
            return BackendServer.error(404, 404);
        }
        // Adding one already there answers error 2001, removing one not there 2002 (the app takes both as done).
        synchronized (a) {
            if (add && a.favorites.putIfAbsent(article.id, System.currentTimeMillis()) != null) {
                return BackendServer.error(400, 2001);
            }
            if (!add && a.favorites.remove(article.id) == null) {
                return BackendServer.error(400, 2002);
            }
        }
        return BackendServer.ok(null);
    }
}
