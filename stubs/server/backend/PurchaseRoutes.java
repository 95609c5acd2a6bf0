/* Backend replacement: membership products, Google Play validation, WeChat orders (app/api/PurchaseApi.java) and redeem codes (RedeemApi.java). */
package backend;

import backend.BackendServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * No store is here, so no purchase is real: validation accepts only a purchase token that a test set up
 * with {@link #accept(String, String)} (for that product), once, and then extends the caller's membership
 * by the product's months. Redeem codes likewise come only from {@link #acceptRedeemCode(String, String)}.
 */
public final class PurchaseRoutes {
    private final UserRoutes users;
    private final JsonArray products = BackendServer.data("products.json").getAsJsonArray();
    /** purchase token -> product id, as a test set them up; token -> account key once used. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> usedTokens = new ConcurrentHashMap<>();
    private final Map<String, String> redeemCodes = new ConcurrentHashMap<>();

    PurchaseRoutes(UserRoutes users) {
        this.users = users;
    }

    /** Test set-up: the store "sold" productId with this purchase token. */
    public void accept(String purchaseToken, String productId) {
        tokens.put(purchaseToken, productId);
    }

    /** Test set-up: a redeem code worth one product's membership. */
    public void acceptRedeemCode(String code, String productId) {
        redeemCodes.put(code, productId);
    }

    private JsonObject product(String productId) {
        for (JsonElement p : products) {
            if (p.getAsJsonObject().get("productId").getAsString().equals(productId)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject list(JsonArray products) {
        JsonObject result = new JsonObject();
        result.add("products", products);
        return result;
    }

    void register(BackendServer server) {
        server.route("GET", "public/v1/purchase/googlePlay/products/membership", r -> BackendServer.ok(list(products)));
        server.route("GET", "public/v1/purchase/cny/products/membership/(\\w+)", r -> BackendServer.ok(list(products)));

        // Validation: 401 signed out; 400 (error 4001) for a token no test set up, for another product, or used by another user.
        server.route("POST", "v1/purchase/googlePlay/validate", r -> {
            UserRoutes.Account a = users.user(r);
            if (a == null) {
                return UserRoutes.unauthorized();
            }
            String token = r.param("purchaseToken", "");
            String productId = r.param("productId", "");
            JsonObject product = product(productId);
            synchronized (this) {
                String owner = usedTokens.get(token);
                if (owner == null) {
                    if (product == null || !productId.equals(tokens.get(token))) {
                        return BackendServer.error(400, 4001);
                    }
                    tokens.remove(token);
                    usedTokens.put(token, a.key);
                    users.extendMembership(a, product.get("months").getAsInt());
                } else if (!owner.equals(a.key)) {
                    return BackendServer.error(400, 4001);
                }
            }
            JsonObject result = new JsonObject();
            result.add("membership", UserRoutes.membership(a));
            return BackendServer.ok(result);
        });

        // A WeChat order: an order number and the pay request the WeChat app would take (it is not installed here).
        server.route("POST", "v2/purchase/wechat/order/(\\w+)/app", r -> {
            if (users.user(r) == null) {
                return UserRoutes.unauthorized();
            }
            if (product(r.param("productId", "")) == null) {
                return BackendServer.error(400, 4002);
            }
            String tradeNo = UUID.randomUUID().toString().replace("-", "");
            JsonObject pay = new JsonObject();
            pay.addProperty("appId", "wx-standin");
            pay.addProperty("nonceStr", tradeNo.substring(0, 16));
            pay.addProperty("packageValue", "Sign=WXPay");
            pay.addProperty("partnerId", "standin");
            pay.addProperty("prepayId", "prepay-" + tradeNo);
            pay.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.addProperty("sign", "standin");
            JsonObject result = new JsonObject();
            result.addProperty("tradeType", "APP");
            result.addProperty("tradeNo", tradeNo);
            result.add("payRequest", pay);
            return BackendServer.ok(result);
        });

        // Redeem: a code a test set up, once; it extends membership like the product it names.
        server.route("PATCH", "v1/redeem/use", r -> {
            UserRoutes.Account a = users.user(r);
            if (a == null) {
                return UserRoutes.unauthorized();
            }
            String code = r.param("code", "");
            String productId = redeemCodes.remove(code);
            JsonObject product = productId == null ? null : product(productId);
            if (product == null) {
                JsonObject error = new JsonObject();
                error.addProperty("error", 4004);
                error.addProperty("message", "This redeem code is not valid or has been used.");
                return BackendServer.json(400, error);
            }
            users.extendMembership(a, product.get("months").getAsInt());
            JsonObject result = new JsonObject();
            result.addProperty("code", code);
            // The app's names of the redeemable memberships (RedeemCoroutine), by length.
            int months = product.get("months").getAsInt();
            result.addProperty("redeemProduct", months == 12 ? "MEMBERSHIP_YEAR" : months == 6 ? "MEMBERSHIP_HALF_YEAR"
                    : months == 3 ? "MEMBERSHIP_SEASON" : "MEMBERSHIP_MONTH");
            result.addProperty("purchaseProduct", productId);
            result.addProperty("purchaseProductType", "membership");
            result.addProperty("productName", product.get("productName").getAsString());
            result.addProperty("expireAt", a.membershipExpireAt);
            result.addProperty("redeemAt", System.currentTimeMillis());
            return BackendServer.ok(result);
        });
    }
}
